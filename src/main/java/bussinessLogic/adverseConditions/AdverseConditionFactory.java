package bussinessLogic.adverseConditions;

import bussinessLogic.rulesets.EventManagerUtil;

/**
 * Makes the adverse-condition manager of a rule set.
 */
public class AdverseConditionFactory {

    /**
     * The manager for the rule sets that use adverse conditions, or null.
     */
    public static AdverseConditionsManager MakeAdverseConditionsManager(int ruleSet) {
        return EventManagerUtil.useAdveverseCondition(ruleSet) ? new AdverseConditionsManager() : null;
    }
}
