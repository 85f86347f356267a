package bussinessLogic.rulesets.canada;

import bussinessLogic.rulesets.HosEngineBL;

import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.EventInformation;
import modelClasses.Violation;

/**
 * Canada: recalculation of the stored events and the recap through the shared engine.
 */
public class EventDynamicManagerCanadaBL extends HosEngineBL {

    /**
     * Applies a duty status change to the recap in memory (nothing is saved): the event is added
     * to updatedEvents, shift violations to violations and cycle ones to cycleViolations.
     */
    public static DriverAcum updateValuesForNewDutyStatusChange(Event event, Event previousEvent, EventInformation eventInformation, Driver driver,
                                                                DriverAcum driverRecap, List<Event> updatedEvents, List<Violation> violations,
                                                                List<Violation> cycleViolations, long daysCycleTimestamp) {
        return HosEngineBL.UpdateValues(event, previousEvent, driver, driverRecap, updatedEvents, violations, cycleViolations, daysCycleTimestamp);
    }
}
