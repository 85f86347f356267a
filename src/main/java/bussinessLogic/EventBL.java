package bussinessLogic;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import modelClasses.Event;

import utils.Core;
import utils.DBHelper;
import utils.Utils;

/**
 * Stored events. The duty status queries read a driver's active duty status and allowed-condition
 * (PU, YM) events in time order.
 */
public class EventBL {

    private static final String TAG = EventBL.class.getSimpleName();
    private static final String DUTY_STATUS_CHANGES = "SELECT * FROM events WHERE hosDriverId = ? AND eventStatus = 1 "
            + "AND eventType IN (?, ?) AND timestamp >= ? AND timestamp <= ? ORDER BY timestamp";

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
