package bussinessLogic.rulesets.oilfield;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Oilfield rule sets (3, 4): the shared engine, with this family's limits.
 */
public class EventManagerOilfield extends HosEngineBL {
}
