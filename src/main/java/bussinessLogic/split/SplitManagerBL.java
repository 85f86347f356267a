package bussinessLogic.split;

import bussinessLogic.EventBL;

import java.util.List;

import modelClasses.Event;

/**
 * The US split sleeper pairing: a sleeper period of at least 7 h and another off period of at
 * least 2 h that make 10 h together. Each event in a list lasts until the next one, so the last
 * (open) event is never paired.
 */
public class SplitManagerBL {

    /**
     * The latest sleeper event of 7 h or more that pairs with an off period of the given hours, or
     * null.
     */
    public static Event checkSBEventForSplit(double hours, List<Event> events) {
        return findPair(0, 7, hours, events);
    }

    /**
     * The latest off or sleeper event of 2 h or more since the shift start that pairs with a
     * sleeper period of the given hours, or null.
     */
    public static Event checkOffTimeEventForSplit(long shiftStartTimestamp, double hours, List<Event> events) {
        return findPair(shiftStartTimestamp, 2, hours, events);
    }

    private static Event findPair(long from, double minHours, double hours, List<Event> events) {
        Event pair = null;
        for (int i = 0; i + 1 < events.size(); i++) {
            Event event = events.get(i);
            String status = EventBL.GetNewDutyStatus(event);
            double duration = (events.get(i + 1).getTimestamp() - event.getTimestamp()) / 3600d;
            if ((minHours < 7 && "OFF".equals(status) || "SB".equals(status)) && event.getTimestamp() >= from
                    && duration >= minHours && duration + hours >= 10) {
                pair = event;
            }
        }
        return pair;
    }
}
