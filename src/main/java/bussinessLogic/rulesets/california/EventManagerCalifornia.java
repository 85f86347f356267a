package bussinessLogic.rulesets.california;

import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;
import modelClasses.DriverAcum;

/**
 * California rule set (15): the shared engine, with this family's limits.
 */
public class EventManagerCalifornia extends HosEngineBL {

    public static void checkAdjustCycle(Driver driver, DriverAcum driverRecap) {
        HosEngineBL.checkAdjustCycle(driverRecap, driver);
    }
}
