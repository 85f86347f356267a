package bussinessLogic.rulesets.passenger;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Passenger: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicPassengerBL extends HosEngineBL {
}
