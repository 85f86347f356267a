package bussinessLogic.rulesets.mexico;

import bussinessLogic.EventBL;
import bussinessLogic.rulesets.HosEngineBL;

import java.util.List;

import modelClasses.Event;

/**
 * Mexican rule set (8): the shared engine, with this family's limits, and its driving break.
 */
public class EventManagerMexico extends HosEngineBL {

    /**
     * The epoch second at which 30 minutes of off-duty time (OFF, SB, PU) had built up since the
     * later of the last break and the window start, counting the current duty status up to now;
     * 0 when there is less.
     */
    public static long getLast30BreakAccumulated(long lastBreakTimestamp, long windowStart, Event currentDuty, int driverId, long now) {
        long from = Math.max(lastBreakTimestamp, windowStart);
        List<Event> events = HosEngineBL.GetStatuses(driverId, from, now);
        if (currentDuty != null && (events.isEmpty() || events.get(events.size() - 1).getTimestamp() < currentDuty.getTimestamp())) {
            events.add(currentDuty);
        }
        long off = 0;
        for (int i = 0; i < events.size(); i++) {
            String status = EventBL.GetNewDutyStatus(events.get(i));
            if ("OFF".equals(status) || "SB".equals(status) || "PU".equals(status)) {
                long start = Math.max(from, events.get(i).getTimestamp());
                long end = i + 1 < events.size() ? events.get(i + 1).getTimestamp() : now;
                if (off + end - start >= 1800) {
                    return start + 1800 - off;
                }
                off += Math.max(0, end - start);
            }
        }
        return 0;
    }
}
