package bussinessLogic;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import bussinessLogic.rulesets.EventManagerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import modelClasses.CMV;
import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.VehicleProfile;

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
    private static final String DUTY_STATUS_CHANGES = "hosDriverId = ? AND eventStatus = 1 "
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
            AddEvent(event, driver);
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
     * Stores an event of the driver under the device's next sequence id, with its event data check
     * value.
     */
    public static void AddEvent(Event event, Driver driver) {
        SQLiteDatabase db = DBHelper.getInstance().getWritableDatabase();
        event.setEventSequenceId((int) (DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(eventSequenceId) + 1, 0) FROM events", null) & 0xFFFF));
        Event ignition = getEarlierIgnitionByCMV(new CMV(event.getTractorNumber(), event.getTractorVin()), event.getTimestamp() + 1);
        event.setDataCheckValue(Utils.CalculateEventDataCheckValue(event, ignition, driver));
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
                AddEvent(cleared, driver);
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

    private static List<Event> GetDutyStatusChanges(String where, int driverId, long from, long to) {
        return GetEventsWhere(where, String.valueOf(driverId), String.valueOf(Core.EventType.DUTY_STATUS.ordinal()),
                String.valueOf(Core.EventType.ALLOWED_CONDITIONS.ordinal()), String.valueOf(from), String.valueOf(to));
    }

    /**
     * The records of the driver or of this device (mobile id) from one epoch second to another,
     * both included, in time order: what the ELD output file lists.
     */
    public static List<Event> GetEventsByDriverAndELDForExportELDData(int driverId, String mobileId, long from, long to) {
        return GetEventsWhere("(hosDriverId = ? OR mobileId = ?) AND timestamp >= ? AND timestamp <= ? ORDER BY timestamp",
                String.valueOf(driverId), mobileId, String.valueOf(from), String.valueOf(to));
    }

    /**
     * The driver's last active duty status before the timestamp, or null.
     */
    public static Event GetBefore(int driverId, long timestamp) {
        return GetBefore(driverId, "", "'" + Core.EventType.DUTY_STATUS.ordinal() + "'", timestamp);
    }

    /**
     * The driver's last active event before the timestamp whose code and type are in the given
     * lists of quoted numbers ("'1','3'"; "" for any), or null.
     */
    public static Event GetBefore(int driverId, String eventCodeList, String eventTypeList, long timestamp) {
        List<String> args = new ArrayList<>(Arrays.asList(String.valueOf(driverId), String.valueOf(timestamp)));
        String where = "hosDriverId = ? AND eventStatus = 1 AND timestamp < ?" + InList("eventCode", eventCodeList, args)
                + InList("eventType", eventTypeList, args) + " ORDER BY timestamp DESC LIMIT 1";
        List<Event> events = GetEventsWhere(where, args.toArray(new String[0]));
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * The CMVs the driver's events name, in the order first used, then the vehicle profile's
     * tractor if it is not among them.
     */
    public static List<CMV> GetCMVs(int driverId, List<Event> events, VehicleProfile vehicleProfile) {
        List<CMV> cmvs = new ArrayList<>();
        for (Event event : events) {
            if (event.getHosDriverId() == driverId) {
                AddCMV(cmvs, event.getTractorNumber(), event.getTractorVin());
            }
        }
        AddCMV(cmvs, vehicleProfile.getTractorNumber(), vehicleProfile.getTractorVin());
        return cmvs;
    }

    /**
     * Every record of the CMV (any driver or none) from one epoch second to another, in time order.
     */
    public static List<Event> GetEventsByCMVForExportELDData(CMV cmv, long from, long to) {
        return GetEventsWhere("tractorNumber = ? AND tractorVin = ? AND timestamp >= ? AND timestamp <= ? ORDER BY timestamp",
                cmv.getTractorNumber(), cmv.getTractorVin(), String.valueOf(from), String.valueOf(to));
    }

    /**
     * The engine power-up among the CMV's records (cmvEvents, in time order) that comes before the
     * first record on that CMV, its own or the driver's (events); null if the first ones have none.
     */
    public static Event getIgnitionOnBeforeEvents(CMV cmv, List<Event> cmvEvents, List<Event> events) {
        long first = cmvEvents.isEmpty() ? Long.MAX_VALUE : cmvEvents.get(0).getTimestamp();
        for (Event event : events) {
            if (cmv.getTractorNumber().equals(event.getTractorNumber()) && cmv.getTractorVin().equals(event.getTractorVin())) {
                first = Math.min(first, event.getTimestamp());
            }
        }
        return getPreviousIgnitionOn(cmvEvents, first, cmv.getTractorNumber(), cmv.getTractorVin());
    }

    /**
     * The CMV's last engine power-up before the timestamp, or null.
     */
    public static Event getEarlierIgnitionByCMV(CMV cmv, long timestamp) {
        List<Event> events = GetEventsWhere("tractorNumber = ? AND tractorVin = ? AND eventType = ? AND eventCode IN (1, 2) "
                        + "AND timestamp < ? ORDER BY timestamp DESC LIMIT 1", cmv.getTractorNumber(), cmv.getTractorVin(),
                String.valueOf(Core.EventType.ENGINE_ON_OFF.ordinal()), String.valueOf(timestamp));
        return events.isEmpty() ? null : events.get(0);
    }

    /**
     * The last engine power-up (codes 1 and 2) of the tractor at or before the timestamp in the
     * list (in time order), or null.
     */
    public static Event getPreviousIgnitionOn(List<Event> events, long timestamp, String tractorNumber, String tractorVin) {
        Event ignition = null;
        for (Event event : events) {
            if (event.getTimestamp() <= timestamp && event.getEventType() == Core.EventType.ENGINE_ON_OFF.ordinal()
                    && event.getEventCode() <= 2 && event.getTractorNumber().equals(tractorNumber) && event.getTractorVin().equals(tractorVin)) {
                ignition = event;
            }
        }
        return ignition;
    }

    /**
     * The driver's active records from one epoch second (included) to another, in time order.
     */
    public static List<Event> GetActiveEventsByTimestamp(int driverId, long from, long to) {
        return GetEventsWhere("hosDriverId = ? AND eventStatus = 1 AND timestamp >= ? AND timestamp < ? ORDER BY timestamp",
                String.valueOf(driverId), String.valueOf(from), String.valueOf(to));
    }

    /**
     * The device's active records with no driver from one epoch second (included) to another.
     */
    public static List<Event> GetUnidentifiedEventsByTimestampsForReport(String mobileId, long from, long to) {
        return GetEventsWhere("hosDriverId = 0 AND mobileId = ? AND eventStatus = 1 AND timestamp >= ? AND timestamp < ? ORDER BY timestamp",
                mobileId, String.valueOf(from), String.valueOf(to));
    }

    private static void AddCMV(List<CMV> cmvs, String tractorNumber, String tractorVin) {
        if (tractorNumber != null && tractorNumber.length() > 0 && HeaderBL.GetPosition(cmvs, tractorNumber, tractorVin) < 0) {
            cmvs.add(new CMV(tractorNumber, tractorVin));
        }
    }

    /**
     * " AND column IN (?, ...)" for a list of quoted numbers, its values added to args; "" for "".
     */
    private static String InList(String column, String list, List<String> args) {
        if (list.isEmpty()) {
            return "";
        }
        String[] values = list.replace("'", "").split(",");
        for (String value : values) {
            args.add(value.trim());
        }
        return " AND " + column + " IN (" + TextUtils.join(", ", Collections.nCopies(values.length, "?")) + ")";
    }

    private static List<Event> GetEventsWhere(String where, String... args) {
        List<Event> events = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM events WHERE " + where, args)) {
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.ConvertToEntity(cursor);
                events.add(event);
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".GetEventsWhere: " + e.getMessage());
        }
        return events;
    }
}
