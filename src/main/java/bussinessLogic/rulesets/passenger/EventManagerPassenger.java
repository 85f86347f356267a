package bussinessLogic.rulesets.passenger;

import bussinessLogic.rulesets.HosEngineBL;

import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.EventInformation;
import modelClasses.Violation;

/**
 * Passenger rule sets (9, 10): the shared engine, with this family's limits.
 */
public class EventManagerPassenger {

    public static boolean ActivatePersonalUse(Driver driver, DriverAcum driverRecap, Event e) {
        return HosEngineBL.ActivatePersonalUse(driver, driverRecap, e);
    }

    public static void checkAdjustCycle(DriverAcum driverRecap, Driver driver) {
        HosEngineBL.checkAdjustCycle(driverRecap, driver);
    }

    public static long GetStartDayInsideStatus(long startTimestamp, long from, long to) {
        return HosEngineBL.GetStartDayInsideStatus(startTimestamp, from, to);
    }

    public static double getOnDutyCycle(int hosDriverId, long dayStartTimestamp, long timestamp) {
        return HosEngineBL.getOnDutyCycle(hosDriverId, dayStartTimestamp, timestamp);
    }

    public static DriverAcum UpdateValuesForDutyStatusChange(Event lastEvent, Event previousEvent, Driver driver, List<Violation> violations,
                                                             int language, EventInformation eventInformation) {
        return HosEngineBL.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations);
    }
}
