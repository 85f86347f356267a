package bussinessLogic.rulesets.oilfield;

import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;

/**
 * Oilfield: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicOilfieldBL {

    public static void UpdateValuesForDutyStatusChange(Driver driver, long lastEventTimestamp) {
        HosEngineBL.Recompute(driver, lastEventTimestamp, null, null);
    }
}
