package bussinessLogic.rulesets.canada;

import bussinessLogic.DriverBL;
import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;

import utils.MySingleton;

/**
 * Canadian rule sets (5, 6): the shared engine, with this family's limits.
 */
public class EventManagerCanada extends HosEngineBL {

    /**
     * As in the other rule sets, and not while the logged driver drives the vehicle.
     */
    public static boolean ActivatePersonalUse(Driver driver, Driver loggedDriver, DriverAcum driverRecap, Event e) {
        return HosEngineBL.ActivatePersonalUse(driver, driverRecap, e)
                && (loggedDriver == null || !"D".equals(DriverBL.GetNewDutyStatus(loggedDriver.getHosDriverId())));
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
}
