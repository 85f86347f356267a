package bussinessLogic.violations;

import bussinessLogic.rulesets.EventManagerUtil;

/**
 * Makes the violation manager of a rule set.
 */
public class ViolationFactory {

    /**
     * The manager for a known rule set (one with a shift reset in EventManagerUtil's table), or
     * null.
     */
    public static ViolationManager MakeViolationManager(int ruleSet) {
        return EventManagerUtil.getShiftResetHours(ruleSet) > 0 ? new ViolationManager() : null;
    }
}
