package bussinessLogic.rulesets.texas;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Texas: recalculation of the stored events and the recap through the shared engine.
 */
public class EventDynamicManagerTexasBL extends HosEngineBL {
}
