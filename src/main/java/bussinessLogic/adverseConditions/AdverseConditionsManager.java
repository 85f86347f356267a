package bussinessLogic.adverseConditions;

import bussinessLogic.EventBL;
import bussinessLogic.rulesets.EventManagerUtil;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;

import utils.MySingleton;

/**
 * The state of a logged driver's adverse-condition claim (Driver.adverseConditions, read through
 * EventManagerUtil.isAdverseConditionEnable): ENABLE_ADV_COND while it is on and extends the
 * shift's limits, DISABLE_ADV_COND while it is off, and NORMAL_COND once the running off-duty
 * period has completed a shift reset, so the next shift has the normal limits.
 */
public class AdverseConditionsManager {

    public String getAdverseConditionStatus(int ruleSet, DriverAcum recap, int stateCode, Event lastEvent) {
        String status = EventBL.GetNewDutyStatus(lastEvent);
        if (("OFF".equals(status) || "SB".equals(status) || "PU".equals(status)) && EventManagerUtil.getOffDutyDuration(ruleSet, lastEvent)
                + (System.currentTimeMillis() / 1000 - lastEvent.getTimestamp()) / 3600d >= EventManagerUtil.getShiftResetHours(ruleSet)) {
            return "NORMAL_COND";
        }
        Driver driver = MySingleton.getInstance().getActiveDriver();
        if (driver != null && driver.getHosDriverId() != lastEvent.getHosDriverId()) {
            driver = MySingleton.getInstance().getCoDriver();
        }
        return driver != null && driver.getHosDriverId() == lastEvent.getHosDriverId()
                && EventManagerUtil.isAdverseConditionEnable(ruleSet, driver.getAdverseConditions()) ? "ENABLE_ADV_COND" : "DISABLE_ADV_COND";
    }
}
