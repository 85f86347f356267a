package bussinessLogic.rulesets.mexico;

import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;

/**
 * Mexico: recalculation of the stored events and the recap through the shared engine.
 */
public class EventDynamicManagerMexicoBL {

    public static void UpdateValuesForDutyStatusChange(Driver driver) {
        HosEngineBL.Recompute(driver, 0, null, null);
    }
}
