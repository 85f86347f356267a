package bussinessLogic;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import bussinessLogic.rulesets.EventManagerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;

import utils.Core;
import utils.DBHelper;
import utils.MySingleton;
import utils.Utils;

/**
 * Stored events. The duty status queries read a driver's active duty status and allowed-condition
 * (PU, YM; not their clearing, code 0) events in time order; AddDutyStatusChange records one through the rule engine.
 */
public class EventBL {

    private static final String TAG = EventBL.class.getSimpleName();
    private static final String DUTY_STATUS_CHANGES = "SELECT * FROM events WHERE hosDriverId = ? AND eventStatus = 1 "
            + "AND eventType IN (?, ?) AND eventCode > 0 AND timestamp >= ? AND timestamp <= ? ORDER BY timestamp";
    private static final List<String> DUTY_STATUS_CODES = Arrays.asList("OFF", "SB", "D", "ON");

    /**
     * The status an event changes to, "" for a null event.
     */
    public static String GetNewDutyStatus(Event event) {
        return event != null && event.getNewDriverStatus() != null ? event.getNewDriverStatus() : "";
    }

    /**
     * The driver's duty status changes from one epoch second to another, both included; a to of 0
     * means up to now.
     */
    public static List<Event> GetEventsByTimestamps(int driverId, long from, long to) {
        return GetDutyStatusChanges(DUTY_STATUS_CHANGES, driverId, from, to == 0 ? System.currentTimeMillis() / 1000 : to);
    }

    /**
     * The duty status change in force at the timestamp (the last one at or before it), or null.
     */
    public static Event GetEvent(int driverId, long timestamp) {
        List<Event> events = GetDutyStatusChanges(DUTY_STATUS_CHANGES + " DESC LIMIT 1", driverId, Long.MIN_VALUE, timestamp);
        return events.isEmpty() ? null : events.get(0);
    }

    public static Event GetLastActiveDutyStatusChangeWithDriver(int driverId) {
        return GetEvent(driverId, Long.MAX_VALUE);
    }

    /**
     * Records a duty status change (timestamp and newDriverStatus set by the caller) for the driver:
     * fills in its ELD type and code, driver, device, sequence id and old status, stores it and runs
     * the rule engine, recomputing the later events when it lies in the past. Returns the new recap.
     */
    public static DriverAcum AddDutyStatusChange(Event event, Driver driver) {
        try {
            String status = GetNewDutyStatus(event);
            int code = DUTY_STATUS_CODES.indexOf(status) + 1;
            event.setEventType((code > 0 ? Core.EventType.DUTY_STATUS : Core.EventType.ALLOWED_CONDITIONS).ordinal());
            event.setEventCode(code > 0 ? code : "PU".equals(status) ? 1 : 2);
            event.setHosDriverId(driver.getHosDriverId());
            event.setMobileId(MySingleton.getInstance().getMobileId());
            event.setEventStatus(1);
            Event previous = GetEvent(driver.getHosDriverId(), event.getTimestamp());
            Event last = GetLastActiveDutyStatusChangeWithDriver(driver.getHosDriverId());
            event.setOldDriverStatus(GetNewDutyStatus(previous));
            AddEvent(event);
            if (last != null && last.getTimestamp() > event.getTimestamp()) {
                EventManagerUtil.UpdateEventsForDutyStatusChange(driver, event.getTimestamp());
            } else {
                EventManagerUtil.UpdateValuesForDutyStatusChange(event, previous, driver, new ArrayList<>(), 0, null);
            }
            return DriverAcumBL.GetDriverAcum(driver.getHosDriverId());
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".AddDutyStatusChange: " + e.getMessage());
        }
        return null;
    }

    /**
     * Stores an event under the device's next sequence id.
     */
    public static void AddEvent(Event event) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        event.setEventSequenceId((int) (DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(eventSequenceId) + 1, 0) FROM events", null) & 0xFFFF));
        event.setEventId(db.insert("events", null, event.ConvertToValues()));
    }

    /**
     * Ends the driver's personal use or yard move: records the clearing event (allowed condition
     * code 0) and the change to off duty (from PU) or on duty (from YM) through the rule engine.
     */
    public static void ExitOfPersonalUseYardMove(Driver driver, Driver otherDriver) {
        try {
            String status = driver == null ? "" : DriverBL.GetNewDutyStatus(driver.getHosDriverId());
            if ("PU".equals(status) || "YM".equals(status)) {
                long timestamp = System.currentTimeMillis() / 1000;
                Event cleared = new Event();
                cleared.setTimestamp(timestamp);
                cleared.setHosDriverId(driver.getHosDriverId());
                cleared.setMobileId(MySingleton.getInstance().getMobileId());
                cleared.setEventType(Core.EventType.ALLOWED_CONDITIONS.ordinal());
                cleared.setEventCode(0);
                cleared.setEventStatus(1);
                cleared.setEventOrigin(2);
                cleared.setOldDriverStatus(status);
                cleared.setNewDriverStatus(status);
                AddEvent(cleared);
                Event change = new Event();
                change.setTimestamp(timestamp);
                change.setEventOrigin(2);
                change.setNewDriverStatus("PU".equals(status) ? "OFF" : "ON");
                AddDutyStatusChange(change, driver);
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".ExitOfPersonalUseYardMove: " + e.getMessage());
        }
    }

    /**
     * A driver still driving when the driving prompt is dismissed is put on duty by an automatic
     * event.
     */
    public static void ValidateDriving(Driver driver, Driver coDriver) {
        for (Driver each : new Driver[]{driver, coDriver}) {
            if (each != null && "D".equals(DriverBL.GetNewDutyStatus(each.getHosDriverId()))) {
                Event change = new Event();
                change.setTimestamp(System.currentTimeMillis() / 1000);
                change.setEventOrigin(1);
                change.setNewDriverStatus("ON");
                AddDutyStatusChange(change, each);
            }
        }
    }

    /**
     * Writes a stored event's values back (the engine's accumulators after a recalculation).
     */
    public static void UpdateEvent(Event event) {
        try {
            DBHelper.getInstance().getWritableDatabase().update("events", event.ConvertToValues(), "eventId = ?",
                    new String[]{String.valueOf(event.getEventId())});
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".UpdateEvent: " + e.getMessage());
        }
    }

    private static List<Event> GetDutyStatusChanges(String sql, int driverId, long from, long to) {
        List<Event> events = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(driverId),
                String.valueOf(Core.EventType.DUTY_STATUS.ordinal()), String.valueOf(Core.EventType.ALLOWED_CONDITIONS.ordinal()),
                String.valueOf(from), String.valueOf(to)})) {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.ConvertToEntity(cursor);
                events.add(event);
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".GetDutyStatusChanges: " + e.getMessage());
        }
        return events;
    }
}
