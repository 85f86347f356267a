package bussinessLogic.rulesets.texas;

import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;

/**
 * Texas: recalculation of the stored events and the recap through the shared engine.
 */
public class EventDynamicManagerTexasBL {

    public static void UpdateValuesForDutyStatusChange(Driver driver, long lastEventTimestamp) {
        HosEngineBL.Recompute(driver, lastEventTimestamp, null, null);
    }
}
