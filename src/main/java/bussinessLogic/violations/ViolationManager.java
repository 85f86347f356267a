package bussinessLogic.violations;

import bussinessLogic.EventBL;
import bussinessLogic.currentStatus.CurrentStatusManager;
import bussinessLogic.rulesets.EventManagerUtil;
import bussinessLogic.rulesets.HosEngineBL;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.Violation;

/**
 * The next limit the driver's open duty status runs into: the soonest future passing of the
 * driving and on-duty shift, break, cycle and daily limits given, at the live amounts of
 * CurrentStatusManager, with the code of EventManagerUtil's tables. Off duty, the time the running
 * off-duty period completes a shift reset (or else a cycle reset), with code -1.
 */
public class ViolationManager {

    private static final long DAY = 24 * 60 * 60;

    public Violation getNextViolation(Driver driver, Event currentDuty, DriverAcum recap, int ruleSet, int drivingShiftHours, int onDutyShiftHours,
                                      int cycleHours, int drivingDailyHours, int onDutyDailyHours) {
        long now = System.currentTimeMillis() / 1000;
        String status = EventBL.GetNewDutyStatus(currentDuty);
        Violation next = null;
        if ("D".equals(status) || "ON".equals(status) || "YM".equals(status)) {
            // Daily amounts count from the start of the current 24-hour day of the recap.
            long dayStart = HosEngineBL.GetDayStart(recap, now);
            if ("D".equals(status)) {
                next = soonest(next, EventManagerUtil.getDrivingShiftViolationCode(ruleSet), drivingShiftHours,
                        CurrentStatusManager.GetDrivingShift(recap, currentDuty, ruleSet), now, Long.MAX_VALUE, "Driving shift");
                next = soonest(next, EventManagerUtil.getShiftBreakViolationCode(ruleSet), EventManagerUtil.GetShiftBreakHoursAmount(ruleSet),
                        CurrentStatusManager.GetHoursSinceBreak(driver, recap, currentDuty), now, Long.MAX_VALUE, "Driving without a break");
                double drivingToday = HosEngineBL.getDrivingHoursSince(HosEngineBL.GetStatuses(driver.getHosDriverId(), dayStart, now), dayStart,
                        driver.getHosDriverId()) + (now - Math.max(dayStart, currentDuty.getTimestamp())) / 3600d;
                next = soonest(next, EventManagerUtil.getDrivingDailyViolationCode(ruleSet, recap.getDeferralDay(), driver.getJurisdictionCode()),
                        drivingDailyHours, drivingToday, now, dayStart + DAY, "Daily driving");
            }
            next = soonest(next, EventManagerUtil.getOnDutyShiftViolationCode(ruleSet), onDutyShiftHours,
                    CurrentStatusManager.GetOnDutyShift(recap, currentDuty, ruleSet), now, Long.MAX_VALUE, "On-duty shift");
            next = soonest(next, EventManagerUtil.getOnDutyCycleViolationCode(ruleSet), cycleHours,
                    CurrentStatusManager.GetOnDutyCycle(recap, currentDuty, ruleSet), now, Long.MAX_VALUE, "On-duty cycle");
            next = soonest(next, EventManagerUtil.getOnDutyDailyViolationCode(ruleSet), onDutyDailyHours,
                    EventManagerUtil.GetOnDutyCycle(driver, dayStart, now), now, dayStart + DAY, "Daily on-duty");
        } else if ("OFF".equals(status) || "SB".equals(status) || "PU".equals(status)) {
            long offStart = currentDuty.getTimestamp() - (long) (EventManagerUtil.getOffDutyDuration(ruleSet, currentDuty) * 3600);
            int shiftResetHours = EventManagerUtil.getShiftResetHours(ruleSet);
            int cycleResetHours = EventManagerUtil.getCycleResetHours(ruleSet, recap);
            if (offStart + shiftResetHours * 3600L > now) {
                next = new Violation(-1, offStart + shiftResetHours * 3600L, "Shift reset of " + shiftResetHours + " h");
            } else if (offStart + cycleResetHours * 3600L > now) {
                next = new Violation(-1, offStart + cycleResetHours * 3600L, "Cycle reset of " + cycleResetHours + " h");
            }
        }
        return next;
    }

    /**
     * The earlier of next and the moment the amount reaches the limit, if that moment lies between
     * now and until and the rule set has the limit (code and limit above 0).
     */
    private static Violation soonest(Violation next, int code, int limit, double hours, long now, long until, String name) {
        long timestamp = now + (long) ((limit - hours) * 3600);
        if (code > 0 && limit > 0 && timestamp > now && timestamp < until && (next == null || timestamp < next.getViolationTimestamp())) {
            return new Violation(code, timestamp, name + " limit of " + limit + " h");
        }
        return next;
    }
}
