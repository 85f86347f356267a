package bussinessLogic.rulesets.asphalt;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Asphalt rule sets (13, 14): the shared engine, with this family's limits.
 */
public class EventManagerAsphalt extends HosEngineBL {
}
