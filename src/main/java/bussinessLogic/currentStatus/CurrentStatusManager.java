/*
 * Computes live hours-of-service totals for the active driver: driving in the shift, on duty in
 * the shift, on duty in the cycle, and hours since the last break. Each total starts from a stored
 * accumulator, adds the time spent so far in the current duty status, and drops to zero once rest
 * reaches the ruleset's reset hours. USA-family rulesets also subtract the hours behind a
 * split-rest partner event. UpdateRemainingTimes drives the other methods: it loads the driver,
 * the last duty event and the accumulators, picks hour limits and the next violation, and writes
 * everything into the shared widget status held by MySingleton.
 */
package bussinessLogic.currentStatus;

import android.content.Intent;

import apollo.hos.R;

import bussinessLogic.DriverAcumBL;
import bussinessLogic.EventBL;
import bussinessLogic.adverseConditions.AdverseConditionFactory;
import bussinessLogic.adverseConditions.AdverseConditionsManager;
import bussinessLogic.rulesets.EventManagerUtil;
import bussinessLogic.rulesets.canada.EventManagerCanada;
import bussinessLogic.rulesets.mexico.EventManagerMexico;
import bussinessLogic.split.SplitManagerBL;
import bussinessLogic.violations.ViolationFactory;
import bussinessLogic.violations.ViolationManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ecm.connection.ConnectionManager;
import ecm.data.ECMDataManager;

import java.util.List;
import java.util.Locale;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.Violation;

import services.FloatingSmallViewService;

import utils.Core;
import utils.MyApplication;
import utils.MySingleton;
import utils.Utils;

/**
 * Holds only static methods with no fields, so every call reads fresh data through EventBL,
 * DriverAcumBL and the system clock.
 */
public class CurrentStatusManager {

    // CALCULATES TOTAL DRIVING (USA, FLORIDA, ALASKA, CALIFORNIA,ASPHALT, CANADA)
    public static double GetDrivingShift(DriverAcum currentDrvShift, Event currentDuty, int ruleSet) {
        // Returns 0 when either argument is null; otherwise starts from the shift's stored driving
        // hours and adjusts them for the current status.
        double nWorkingTodayDurationHours = 0d;
        if (currentDrvShift != null && currentDuty != null) {
            String sDutyStatus = EventBL.GetNewDutyStatus(currentDuty);
            // Times are epoch seconds; dividing by 3600.0 gives fractional hours, so an event 5400
            // s old yields 1.5 h.
            long currentTS = System.currentTimeMillis() / 1000;
            double currentDutyDurationHours = (currentTS - currentDuty.getTimestamp()) / 3600.0;
            nWorkingTodayDurationHours = currentDrvShift.getDrvShiftAcum();

            boolean isOffDuty = "SB".equals(sDutyStatus) || "OFF".equals(sDutyStatus) || "PU".equals(sDutyStatus) ||
                    "ON-WT".equals(sDutyStatus);

            // While driving, the elapsed time is added live: 6.0 stored plus 1.5 elapsed reports
            // 7.5.
            if (sDutyStatus.equals("D")) {
                nWorkingTodayDurationHours += currentDutyDurationHours;
            } else if (isOffDuty) {
                // Rest length is the rest already counted before this event plus the elapsed time.
                // With 8 prior plus 2.5 elapsed and reset hours of 10, 10.5 ≥ 10 ends the shift
                // and returns 0.
                double dutyDuration = EventManagerUtil.getOffDutyDuration(ruleSet, currentDuty) + currentDutyDurationHours;
                if (dutyDuration >= EventManagerUtil.getShiftResetHours(ruleSet)) {
                    nWorkingTodayDurationHours = 0;
                    return nWorkingTodayDurationHours;
                }

                boolean isUsaRuleSet = Utils.isUSA(ruleSet) || Utils.isFlorida(ruleSet) || Utils.isAlaska(ruleSet) ||
                        Utils.isCalifornia(ruleSet) || Utils.isAsphalt(ruleSet);
                if (isUsaRuleSet) {
                    // A sleeper stretch of 7 h or more, with the off-split flag set to 1, looks
                    // for a split partner among the events since the shift start and removes that
                    // event's driving accumulation.
                    if ("SB".equals(sDutyStatus) && currentDutyDurationHours >= 7 && currentDrvShift.getOffSplit() == 1) {
                        List<Event> events = EventBL.GetEventsByTimestamps(currentDuty.getHosDriverId(), currentDrvShift.getShiftStartTimestamp(), currentTS);
                        if (events.size() > 0) {
                            Event event = SplitManagerBL.checkOffTimeEventForSplit(currentDrvShift.getShiftStartTimestamp(), currentDutyDurationHours, events);
                            // The partner must be neither the current event nor the shift-start
                            // event, so the current rest is never paired with itself or with the
                            // shift start.
                            if (event != null && event.getTimestamp() != currentDuty.getTimestamp() && event.getTimestamp() != currentDrvShift.getShiftStartTimestamp())
                                nWorkingTodayDurationHours -= event.getdAcum();
                        }
                    } else if (dutyDuration >= 2) {

                        // The search window runs from before the shift start, by the rest
                        // accumulated at the shift-start event, up to the start of the current
                        // rest block. For example, a start of 36000 with 1.5 h of accumulated rest
                        // gives 30600.
                        Event nInitParkTs = EventBL.GetEvent(currentDuty.getHosDriverId(), currentDrvShift.getShiftStartTimestamp());
                        long nlastClosestSB = currentDrvShift.getShiftStartTimestamp();
                        if (nInitParkTs != null)
                            nlastClosestSB = currentDrvShift.getShiftStartTimestamp() - (long) (nInitParkTs.getOffAcumUSA() * 3600);
                        long nlastClosestParking = currentDuty.getTimestamp() - (long) (currentDuty.getOffAcumUSA() * 3600);

                        Event splittedEvent = SplitManagerBL.checkSBEventForSplit(currentDutyDurationHours, EventBL.GetEventsByTimestamps(currentDuty.getHosDriverId(), nlastClosestSB, nlastClosestParking));
                        // Driving is reduced only when the current event carries less than 2 h of
                        // earlier rest and the partner lies after the shift start.
                        if (splittedEvent != null && currentDuty.getOffAcumUSA() < 2
                                && splittedEvent.getTimestamp() > currentDrvShift.getShiftStartTimestamp())
                            nWorkingTodayDurationHours -= splittedEvent.getdAcum();
                    }
                } else if (Utils.isCanada(ruleSet)) {
                    // For Canada, sleeper time counts toward a split only from 4 h for a team or 2
                    // h for a solo driver. The split total reaching 8 h, or 10 h for a solo driver
                    // in CANADA_SOUTH, resets the shift. For example, 6 + 2.5 = 8.5 ≥ 8 returns 0.
                    boolean isTeam = EventManagerCanada.IsTeamDriver(currentDuty);
                    if (sDutyStatus.equals("SB")) {
                        if ((currentDutyDurationHours >= 4 && isTeam) || (currentDutyDurationHours >= 2 && !isTeam)) {
                            double maxSBDuration = 8d;
                            if (currentDutyDurationHours >= 2 && !isTeam && currentDuty.getJurisdictionCode() == Core.JurisdictionCoordinates.CANADA_SOUTH.getCode())
                                maxSBDuration = 10d;
                            if (currentDrvShift.getSbSplitDuration() + currentDutyDurationHours >= maxSBDuration) {
                                nWorkingTodayDurationHours = 0;
                                return nWorkingTodayDurationHours;
                            }
                        }
                    }
                }
            }
        }

        // For rest in any other ruleset, the stored driving total is returned without adding the
        // elapsed time.
        return nWorkingTodayDurationHours;
    }

    /**
     * Reports driving since the last break, with 0 when either accumulator or event is null.
     * Unlike the other calculators, it reads selectedDriver without a null check.
     */
    public static double GetHoursSinceBreak(Driver selectedDriver, DriverAcum activeDriverAcum, Event currentDuty) {
        double nWorkingTodayDurationHours = 0d;
        if (activeDriverAcum != null && currentDuty != null) {
            String sDutyStatus = EventBL.GetNewDutyStatus(currentDuty);
            List<Event> eventlist = EventBL.GetEventsByTimestamps(selectedDriver.getHosDriverId(),activeDriverAcum.getLastBreakTimestamp() , 0);
            // Fetches the events from the last break onward and lets the Mexico helper sum their
            // driving hours.
            double drivingHoursSince = EventManagerMexico.getDrivingHoursSince(eventlist,activeDriverAcum.getLastBreakTimestamp(),selectedDriver.getHosDriverId());

            long currentTS = System.currentTimeMillis() / 1000;
            if (sDutyStatus.equals("D")) {
                // While driving, the current stint is added: 0.5 elapsed plus 3.0 earlier gives
                // 3.5.
                nWorkingTodayDurationHours = (currentTS - currentDuty.getTimestamp()) / 3600.0 + drivingHoursSince;
            } else if ("OFF".equals(sDutyStatus) || "SB".equals(sDutyStatus) || "PU".equals(sDutyStatus)) {
                // break accumulated within the last 5.5 hours resets the count
                long assumeSleepTime = EventManagerMexico.getLast30BreakAccumulated(activeDriverAcum.getLastBreakTimestamp(), currentTS - 19800, currentDuty, selectedDriver.getHosDriverId(), currentTS);
                // A value of 0 or less means no qualifying break was found, so driving since the
                // break is kept; a positive value leaves the result at 0.
                if (assumeSleepTime <= 0) {
                    nWorkingTodayDurationHours = drivingHoursSince;
                }
            } else {
                // Other statuses, such as plain on duty, report the earlier driving without adding
                // the elapsed time.
                nWorkingTodayDurationHours = drivingHoursSince;
            }
        }
        return nWorkingTodayDurationHours;
    }

    // CALCULATES ON DUTY (USA, FLORIDA, ALASKA, CALIFORNIA,ASPHALT, CANADA)
    public static double GetOnDutyCycle(DriverAcum activeDriverAcum, Event currentDuty, int ruleSet) {
        // Starts from the cycle's stored on-duty hours. D, ON and YM add the elapsed time, and
        // every other status tests for a cycle reset.
        double nWorkingTodayDurationHours = 0d;
        if (activeDriverAcum != null && currentDuty != null) {

            String sDutyStatus = EventBL.GetNewDutyStatus(currentDuty);
            long currentTS = System.currentTimeMillis() / 1000;
            double currentDutyDurationHours = (currentTS - currentDuty.getTimestamp()) / 3600.0;
            nWorkingTodayDurationHours = activeDriverAcum.getOnCycleAcum();
            if (sDutyStatus.equals("D") || sDutyStatus.equals("ON") || sDutyStatus.equals("YM")) {
                nWorkingTodayDurationHours += currentDutyDurationHours;
            } else {
                // Reset hours come from the ruleset and may depend on the accumulator. A value of
                // 0 or less disables the reset, so the stored total is returned unchanged.
                int cycleResetHours = EventManagerUtil.getCycleResetHours(ruleSet, activeDriverAcum);
                double dutyDuration = EventManagerUtil.getOffDutyDuration(ruleSet, currentDuty) + currentDutyDurationHours;
                // With reset hours of 34, 30 prior plus 5 elapsed gives 35 ≥ 34 and returns 0.
                if (cycleResetHours > 0 && dutyDuration >= cycleResetHours) {
                    nWorkingTodayDurationHours = 0;
                    return nWorkingTodayDurationHours;
                }
            }
        }

        return nWorkingTodayDurationHours;
    }

    public static double GetOnDutyShift(DriverAcum currentDrvShift, Event currentDuty, int ruleSet){

        // Returns 0 when either argument is null; otherwise starts from the shift's stored on-duty
        // hours.
        double nWorkingTodayDurationHours = 0;

        if (currentDrvShift != null && currentDuty != null) {
            String sDutyStatus = EventBL.GetNewDutyStatus(currentDuty);
            long currentTS = System.currentTimeMillis() / 1000;
            double currentDutyDurationHours = (currentTS - currentDuty.getTimestamp()) / 3600.0;
            nWorkingTodayDurationHours = currentDrvShift.getOnShiftAcum();
            // dutyDuration stays 0 unless the status is OFF, PU or SB, so ON-WT never meets the 2
            // h split test further down.
            double dutyDuration = 0;
            if ("OFF".equals(sDutyStatus) || "PU".equals(sDutyStatus) || "SB".equals(sDutyStatus)) {
                dutyDuration = EventManagerUtil.getOffDutyDuration(ruleSet, currentDuty) + currentDutyDurationHours;
                if (dutyDuration >= EventManagerUtil.getShiftResetHours(ruleSet)) {
                    nWorkingTodayDurationHours = 0;
                    return nWorkingTodayDurationHours;
                }
            }
            boolean isUsaRuleSet = Utils.isUSA(ruleSet) || Utils.isFlorida(ruleSet) || Utils.isAlaska(ruleSet) ||
                    Utils.isCalifornia(ruleSet) || Utils.isAsphalt(ruleSet);
            if (isUsaRuleSet) {
                boolean isSBreak1 = "SB".equals(sDutyStatus) || "OFF".equals(sDutyStatus) || "PU".equals(sDutyStatus) || "ON-WT".equals(sDutyStatus);
                // The elapsed time is added for every status except PU and a sleeper stretch of 7
                // h or more, so OFF time keeps extending the on-duty shift.
                boolean addDuration = !("SB".equals(sDutyStatus) && currentDutyDurationHours >= 7) && !"PU".equals(sDutyStatus);
                // The same partner search as in GetDrivingShift, but here the partner's on-duty
                // accumulation is removed instead of its driving hours.
                if ("SB".equals(sDutyStatus) && currentDutyDurationHours >= 7 && currentDrvShift.getOffSplit() == 1) {
                    List<Event> events = EventBL.GetEventsByTimestamps(currentDuty.getHosDriverId(), currentDrvShift.getShiftStartTimestamp(), currentTS);
                    if (events.size() > 0) {
                        Event event = SplitManagerBL.checkOffTimeEventForSplit(currentDrvShift.getShiftStartTimestamp(), currentDutyDurationHours, events);
                        if (event != null && event.getTimestamp() != currentDuty.getTimestamp() && event.getTimestamp() != currentDrvShift.getShiftStartTimestamp())
                            nWorkingTodayDurationHours -= event.getOnAcum();
                    }
                    if (addDuration)
                        nWorkingTodayDurationHours += currentDutyDurationHours;
                } else if (isSBreak1 && dutyDuration >= 2) {
                    Event nInitParkTs = EventBL.GetEvent(currentDuty.getHosDriverId(), currentDrvShift.getShiftStartTimestamp());
                    long nlastClosestSB = currentDrvShift.getShiftStartTimestamp();
                    if (nInitParkTs != null)
                        nlastClosestSB = currentDrvShift.getShiftStartTimestamp() - (long) (nInitParkTs.getOffAcumUSA() * 3600);
                    long nlastClosestParking = currentDuty.getTimestamp() - (long) (currentDuty.getOffAcumUSA() * 3600);
                    // Unlike GetDrivingShift, this passes the total rest length, prior plus
                    // elapsed, to the split check.
                    Event splittedEvent = SplitManagerBL.checkSBEventForSplit(dutyDuration, EventBL.GetEventsByTimestamps(currentDuty.getHosDriverId(), nlastClosestSB, nlastClosestParking));
                    if (splittedEvent != null) {
                        // When a partner is found, the current rest's earlier hours are always
                        // removed, and the partner's on-duty hours are removed too if it follows
                        // the shift start. For example, 9 - (4 + 1) = 4. No elapsed time is added
                        // in this case.
                        if (currentDuty.getOffAcumUSA() < 2) {
                            if (splittedEvent.getTimestamp() > currentDrvShift.getShiftStartTimestamp())
                                nWorkingTodayDurationHours -= splittedEvent.getOnAcum() + currentDuty.getOffAcumUSA();
                            else
                                nWorkingTodayDurationHours -= currentDuty.getOffAcumUSA();
                        }
                    } else {
                        // Without a partner, the shift grows by the elapsed time as usual.
                        if (addDuration)
                            nWorkingTodayDurationHours += currentDutyDurationHours;
                    }
                } else {
                    if (addDuration)
                        nWorkingTodayDurationHours += currentDutyDurationHours;
                }
            } else if (Utils.isCanada(ruleSet)) {
                // Canada uses the same sleeper-split reset as GetDrivingShift, then adds the
                // elapsed time only for PS, D, ON and YM.
                boolean isTeam = EventManagerCanada.IsTeamDriver(currentDuty);
                if (sDutyStatus.equals("SB")) {
                    if ((currentDutyDurationHours >= 4 && isTeam) || (currentDutyDurationHours >= 2 && !isTeam)) {
                        double maxSBDuration = 8d;
                        if (currentDutyDurationHours >= 2 && !isTeam && currentDuty.getJurisdictionCode()== Core.JurisdictionCoordinates.CANADA_SOUTH.getCode())
                            maxSBDuration = 10d;
                        if (currentDrvShift.getSbSplitDuration() + currentDutyDurationHours >= maxSBDuration) {
                            nWorkingTodayDurationHours = 0;
                            return nWorkingTodayDurationHours;
                        }
                    }
                }
                if (sDutyStatus.equals("PS") || sDutyStatus.equals("D") || sDutyStatus.equals("ON") || sDutyStatus.equals("YM"))
                    nWorkingTodayDurationHours += currentDutyDurationHours;
            } else {
                // For oilfield rulesets, the elapsed time counts unless the status is a rest
                // status. OFF counts as rest only after 2 h, so 1 h of OFF is added but 3 h is
                // not. Other rulesets add the elapsed time only for D, ON and YM.
                boolean isRestStatus = sDutyStatus.equals("SB") || (sDutyStatus.equals("OFF") && currentDutyDurationHours >= 2) || "PU".equals(sDutyStatus) || "ON-WT".equals(sDutyStatus);
                if (Utils.isOilfield(ruleSet) ? !isRestStatus
                        : sDutyStatus.equals("D") || sDutyStatus.equals("ON") || sDutyStatus.equals("YM"))
                    nWorkingTodayDurationHours += currentDutyDurationHours;
            }

        }

        return nWorkingTodayDurationHours;
    }

    // Updates the widget status with the active driver's remaining times.
    public static void UpdateRemainingTimes() {

        // Any exception only logs its message, and widget fields already set before the failure
        // keep their new values.
        try {

            // Skips all work while the principal activity is showing.
            if(!MySingleton.getInstance().getWidgetStatus().isPrincipalActivityShow()) {
                // An empty string means there is no upcoming violation to display.
                String nextViolation = "";

                long currentTS = System.currentTimeMillis() / 1000;

                Driver activeDriver = MySingleton.getInstance().getActiveDriver();
                // The ECM and Bluetooth flags are refreshed even when there is no active driver or
                // duty event.
                MySingleton.getInstance().getWidgetStatus().setActiveECM(ECMDataManager.getInstance().isECMConnected());
                MySingleton.getInstance().getWidgetStatus().setActiveBluetooth(ConnectionManager.getInstance().isDeviceConnected());

                if (activeDriver != null) {
                    Event currentDuty = EventBL.GetLastActiveDutyStatusChangeWithDriver(activeDriver.getHosDriverId());
                    DriverAcum activeDriverAcum = DriverAcumBL.GetDriverAcum(activeDriver.getHosDriverId());
                    int ruleSet = activeDriver.getRuleSet();
                    boolean showConfirmAdverseConditionRules = EventManagerUtil.useAdveverseCondition(activeDriver.getRuleSet());
                    int cycleHours = EventManagerUtil.getOnDutyCycleHoursAmount(ruleSet, activeDriver.getJurisdictionCode());


                    // Adverse-condition limits apply to the shift amounts only when the ruleset
                    // uses adverse conditions and the driver's flag equals 1.
                    int onDutyShiftHours = EventManagerUtil.getOnDutyShiftHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), showConfirmAdverseConditionRules && activeDriver.getAdverseConditions() == 1);
                    int drivingShiftHours = EventManagerUtil.getDrivingShiftHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), showConfirmAdverseConditionRules && activeDriver.getAdverseConditions() == 1);


                    if (activeDriverAcum != null && currentDuty != null) {
                        String sDutyStatus = EventBL.GetNewDutyStatus(currentDuty);

                        // The daily amounts take the driver's adverse flag directly, without the
                        // ruleset gate used for the shift amounts.
                        int drivingDailyHours = EventManagerUtil.getDrivingDailyHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), activeDriverAcum.getDeferralDay(),
                                activeDriver.getAdverseConditions() == 1);
                        int onDutyDailyHours = EventManagerUtil.getOnDutyDailyHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), activeDriver.getAdverseConditions() == 1);
                        String adverseConditionStatus = checkAdverseConditionStatus(ruleSet, activeDriver.getJurisdictionCode(), sDutyStatus, currentDuty, activeDriverAcum);
                        // NORMAL_COND recomputes all four limits without adverse conditions; any
                        // other status, including "", keeps the values chosen above.
                        if (adverseConditionStatus.equals("NORMAL_COND")){
                            drivingShiftHours = EventManagerUtil.getDrivingShiftHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), false);
                            onDutyShiftHours = EventManagerUtil.getOnDutyShiftHoursAmount(ruleSet, activeDriver.getJurisdictionCode(),false);
                            drivingDailyHours = EventManagerUtil.getDrivingDailyHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), activeDriverAcum.getDeferralDay(),
                                    false);
                            onDutyDailyHours = EventManagerUtil.getOnDutyDailyHoursAmount(ruleSet, activeDriver.getJurisdictionCode(), false);
                        }

                        // Rulesets without a violation manager leave nextViolation empty.
                        ViolationManager vm = ViolationFactory.MakeViolationManager(ruleSet);
                        if (vm != null) {
                            Violation violation = vm.getNextViolation(activeDriver, currentDuty, activeDriverAcum, ruleSet, drivingShiftHours, onDutyShiftHours, cycleHours, drivingDailyHours, onDutyDailyHours);
                            // Only a violation still in the future is shown, as a countdown in
                            // hours and minutes followed by a new line and the violation text.
                            if (violation != null && violation.getViolationTimestamp() > currentTS) {
                                String violationDateForTimer = Utils.FormatDateToString(violation.getViolationTimestamp(), currentTS, "h ", "m");
                                violationDateForTimer +=  System.lineSeparator() + violation.getViolation();
                                // Code -1 marks a reset rather than a violation, so the "reset in"
                                // title is used.
                                if (violation.getViolationCode() == -1) {
                                    String title = Utils.getLocalizedResources(MyApplication.GetAppContext(), Locale.getDefault(), R.string.reset_in);
                                    nextViolation = title + " " + violationDateForTimer;
                                } else {
                                    String title = Utils.getLocalizedResources(MyApplication.GetAppContext(), Locale.getDefault(), R.string.possible_violation_in);
                                    nextViolation = title + " " + violationDateForTimer;
                                }
                            }
                        }
                        // The driving shift is computed for every ruleset, and only the second and
                        // third gauges differ.
                        double nWorkingTodayDurationHours = GetDrivingShift(activeDriverAcum, currentDuty, ruleSet);
                        // For Mexico, the shift gauge shows hours since the last break, and the
                        // cycle gauge and its limit are set to zero.
                        if (Utils.isMexico(ruleSet)) {

                            double hoursSinceBreak = GetHoursSinceBreak(activeDriver,activeDriverAcum,currentDuty);
                            MySingleton.getInstance().getWidgetStatus().setCurrentAmountDriving(nWorkingTodayDurationHours);
                            MySingleton.getInstance().getWidgetStatus().setCurrentAmountShift(hoursSinceBreak);
                            MySingleton.getInstance().getWidgetStatus().setCurrentAmountCycle(0.0);
                            MySingleton.getInstance().getWidgetStatus().setDrivingShiftHoursAmount(drivingShiftHours);
                            MySingleton.getInstance().getWidgetStatus().setOnDutyShiftHoursAmount(onDutyShiftHours);
                            MySingleton.getInstance().getWidgetStatus().setCycleHoursAmount(0);

                        } else {
                            double onDutyShift = GetOnDutyShift(activeDriverAcum, currentDuty, ruleSet);
                            double onDutyCycle = GetOnDutyCycle(activeDriverAcum, currentDuty, ruleSet);

                            MySingleton.getInstance().getWidgetStatus().setCurrentAmountDriving(nWorkingTodayDurationHours);
                            MySingleton.getInstance().getWidgetStatus().setCurrentAmountShift(onDutyShift);
                            MySingleton.getInstance().getWidgetStatus().setCurrentAmountCycle(onDutyCycle);
                            MySingleton.getInstance().getWidgetStatus().setDrivingShiftHoursAmount(drivingShiftHours);
                            MySingleton.getInstance().getWidgetStatus().setOnDutyShiftHoursAmount(onDutyShiftHours);
                            MySingleton.getInstance().getWidgetStatus().setCycleHoursAmount(cycleHours);

                        }
                        // Time in the current status, in seconds.
                        long workingTodayDurationSeconds = currentTS - currentDuty.getTimestamp();

                        String timeStatus = "";
                        // Spans of 400000 hours or more leave the status text empty instead of
                        // formatting an unreasonable value.
                        if (workingTodayDurationSeconds / 3600.0 < 400000)
                            timeStatus = Utils.FormatSecondToString(workingTodayDurationSeconds);

                        MySingleton.getInstance().getWidgetStatus().setNextViolation(nextViolation);
                        MySingleton.getInstance().getWidgetStatus().setTimeStatus(timeStatus);
                        MySingleton.getInstance().getWidgetStatus().setUserName(activeDriver.getHosUserName());

                        // updating small floating view with current status update
                        if (FloatingSmallViewService.isRunning()) {
                            // Only a running floating view receives the "updateServiceView"
                            // broadcast, sent after all widget fields are written.
                            Intent intent = new Intent("updateServiceView");
                            MyApplication.GetAppContext().sendBroadcast(intent);
                        }

                    }
                }

            }
        } catch (Exception ex){
            // Logs only the exception message to Crashlytics, and no stack trace is recorded.
            FirebaseCrashlytics.getInstance().log(ex.getMessage());
        }
    }

    /**
     * Asks the ruleset's adverse-condition manager for a status and passes through only
     * ENABLE_ADV_COND, DISABLE_ADV_COND or NORMAL_COND. Any other value, or a ruleset without a
     * manager, yields "".
     */
    public static String checkAdverseConditionStatus(int ruleSet, int stateCode, String dutyStatus, Event lastEvent, DriverAcum lastDriverAcum){
        AdverseConditionsManager adverseConditionManager = AdverseConditionFactory.MakeAdverseConditionsManager(ruleSet);
        if (adverseConditionManager != null) {
            String adverseConditionStatus = adverseConditionManager.getAdverseConditionStatus(ruleSet, lastDriverAcum, stateCode,lastEvent);
            switch (adverseConditionStatus){
                case "ENABLE_ADV_COND", "DISABLE_ADV_COND", "NORMAL_COND" -> {
                    return adverseConditionStatus;
                }
            }
        }
        return "";
    }



}
