package bussinessLogic.rulesets.usa;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * USA rule sets (0 to 2) and Florida (11, 12): the shared engine, with this family's limits.
 */
public class EventManagerUSA extends HosEngineBL {
}
