package bussinessLogic.rulesets.alaska;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Alaska: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicAlaskaBL extends HosEngineBL {
}
