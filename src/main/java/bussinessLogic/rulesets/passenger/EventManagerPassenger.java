package bussinessLogic.rulesets.passenger;

import bussinessLogic.rulesets.HosEngineBL;

/**
 * Passenger rule sets (9, 10): the shared engine, with this family's limits.
 */
public class EventManagerPassenger extends HosEngineBL {
}
