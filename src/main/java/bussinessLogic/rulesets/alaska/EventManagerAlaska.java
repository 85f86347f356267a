package bussinessLogic.rulesets.alaska;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Alaska rule sets (17, 18): the shared engine, with this family's limits.
 */
public class EventManagerAlaska extends HosEngineBL {
}
