package bussinessLogic.rulesets.usa;

import bussinessLogic.rulesets.HosEngineBL;

import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Violation;

/**
 * USA and Florida: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicUSABL {

    public static void UpdateValuesForDutyStatusChange(Driver driver, long lastEventTimestamp) {
        HosEngineBL.Recompute(driver, lastEventTimestamp, null, null);
    }

    public static void UpdateValuesForDutyStatusChange(Driver driver, DriverAcum initialDriverRecap, List<Violation> violations) {
        HosEngineBL.Recompute(driver, 0, initialDriverRecap, violations);
    }
}
