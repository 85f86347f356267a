package bussinessLogic.rulesets.canada;

import bussinessLogic.DriverBL;
import bussinessLogic.rulesets.HosEngineBL;

import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.EventInformation;
import modelClasses.Violation;

import utils.MySingleton;

/**
 * Canadian rule sets (5, 6): the shared engine, with this family's limits.
 */
public class EventManagerCanada {

    /**
     * As in the other rule sets, and not while the logged driver drives the vehicle.
     */
    public static boolean ActivatePersonalUse(Driver driver, Driver loggedDriver, DriverAcum driverRecap, Event e) {
        return HosEngineBL.ActivatePersonalUse(driver, driverRecap, e)
                && (loggedDriver == null || !"D".equals(DriverBL.GetNewDutyStatus(loggedDriver.getHosDriverId())));
    }

    public static void checkAdjustCycle(DriverAcum driverRecap, Driver driver) {
        HosEngineBL.checkAdjustCycle(driverRecap, driver);
    }

    public static int EnableAdverseCondition(int newDeviceConfiguration) {
        return HosEngineBL.EnableAdverseCondition(newDeviceConfiguration);
    }

    public static boolean IsAdverseConditionEnable(int newDeviceConfiguration) {
        return HosEngineBL.IsAdverseConditionEnable(newDeviceConfiguration);
    }

    /**
     * True when the event belongs to one of two logged drivers (active driver and co-driver).
     */
    public static boolean IsTeamDriver(Event event) {
        Driver activeDriver = MySingleton.getInstance().getActiveDriver();
        Driver coDriver = MySingleton.getInstance().getCoDriver();
        return event != null && activeDriver != null && coDriver != null
                && (event.getHosDriverId() == activeDriver.getHosDriverId() || event.getHosDriverId() == coDriver.getHosDriverId());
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
