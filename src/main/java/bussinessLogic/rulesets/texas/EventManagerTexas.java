package bussinessLogic.rulesets.texas;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Texas rule sets (7, 16): the shared engine, with this family's limits.
 */
public class EventManagerTexas extends HosEngineBL {
}
