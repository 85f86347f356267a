package bussinessLogic.rulesets.mexico;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Mexico: recalculation of the stored events and the recap through the shared engine.
 */
public class EventDynamicManagerMexicoBL extends HosEngineBL {
}
