package bussinessLogic.rulesets.passenger;

import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;

/**
 * Passenger: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicPassengerBL {

    public static void UpdateValuesForDutyStatusChange(Driver driver) {
        HosEngineBL.Recompute(driver, 0, null, null);
    }
}
