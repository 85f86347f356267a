package bussinessLogic.rulesets.asphalt;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Asphalt: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicAsphaltBL extends HosEngineBL {
}
