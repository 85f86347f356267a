package bussinessLogic.rulesets.usa;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * USA and Florida: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicUSABL extends HosEngineBL {
}
