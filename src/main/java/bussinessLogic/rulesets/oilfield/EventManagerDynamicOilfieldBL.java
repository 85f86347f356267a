package bussinessLogic.rulesets.oilfield;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Oilfield: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicOilfieldBL extends HosEngineBL {
}
