package bussinessLogic.rulesets.asphalt;

import bussinessLogic.rulesets.HosEngineBL;

import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Violation;

/**
 * Asphalt: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicAsphaltBL {

    public static void UpdateValuesForDutyStatusChange(Driver driver) {
        HosEngineBL.Recompute(driver, 0, null, null);
    }

    public static void UpdateValuesForDutyStatusChange(Driver driver, DriverAcum initialDriverRecap, List<Violation> violations) {
        HosEngineBL.Recompute(driver, 0, initialDriverRecap, violations);
    }
}
