package bussinessLogic.rulesets.california;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * California: recalculation of the stored events and the recap through the shared engine.
 */
public class EventManagerDynamicCaliforniaBL extends HosEngineBL {
}
