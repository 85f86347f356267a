package bussinessLogic.rulesets;

import bussinessLogic.DriverAcumBL;
import bussinessLogic.EventBL;
import bussinessLogic.rulesets.canada.EventManagerCanada;
import bussinessLogic.split.SplitManagerBL;

import java.util.ArrayList;
import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.EventInformation;
import modelClasses.Violation;

import utils.Core;
import utils.DBHelper;
import utils.Utils;

/**
 * The one hours-of-service engine; the rule-set managers and their dynamic classes extend it, so
 * EventManagerUtil's calls on them reach it: the recap update for a duty status
 * change, the recalculation of stored events, and the cycle, day, personal-use and
 * adverse-condition rules. Limits and violation codes come from EventManagerUtil's tables. Canada
 * differs in its off-duty accumulator (offAcum), sleeper split and daily off-duty counters.
 */
public class HosEngineBL {

    private static final String TAG = HosEngineBL.class.getSimpleName();
    private static final long DAY = 24 * 60 * 60;
    // Bit of the device configuration value that holds the adverse-condition setting.
    private static final int ADVERSE_CONDITION = 1;

    /**
     * Personal use needs the driver's personal-use flag and is never allowed while driving.
     */
    public static boolean ActivatePersonalUse(Driver driver, DriverAcum driverRecap, Event e) {
        return driver.getPersonalUse() == 1 && !"D".equals(EventBL.GetNewDutyStatus(e));
    }

    /**
     * The device configuration value with the adverse-condition setting switched on.
     */
    public static int EnableAdverseCondition(int newDeviceConfiguration) {
        return newDeviceConfiguration | ADVERSE_CONDITION;
    }

    public static boolean IsAdverseConditionEnable(int newDeviceConfiguration) {
        return (newDeviceConfiguration & ADVERSE_CONDITION) != 0;
    }

    /**
     * The first start of a 24-hour day (days counted from startTimestamp) after from, if it comes
     * before to; otherwise 0.
     */
    public static long GetStartDayInsideStatus(long startTimestamp, long from, long to) {
        if (startTimestamp <= 0) {
            return 0;
        }
        long dayStart = startTimestamp + (Math.floorDiv(from - startTimestamp, DAY) + 1) * DAY;
        return dayStart < to ? dayStart : 0;
    }

    /**
     * The start of the recap's 24-hour day (days counted from its day start) that holds the timestamp.
     */
    public static long GetDayStart(DriverAcum recap, long timestamp) {
        return recap.getDayStartTimestamp() + Math.floorDiv(timestamp - recap.getDayStartTimestamp(), DAY) * DAY;
    }

    /**
     * The duty status in force at from, followed by the driver's changes up to to.
     */
    public static List<Event> GetStatuses(int hosDriverId, long from, long to) {
        List<Event> events = EventBL.GetEventsByTimestamps(hosDriverId, from, to);
        Event before = EventBL.GetEvent(hosDriverId, from);
        if (before != null && (events.isEmpty() || events.get(0).getTimestamp() != before.getTimestamp())) {
            events.add(0, before);
        }
        return events;
    }

    /**
     * Hours in D, ON or YM between two epoch seconds, from the stored events.
     */
    public static double getOnDutyCycle(int hosDriverId, long from, long to) {
        double hours = 0;
        List<Event> events = GetStatuses(hosDriverId, from, to);
        for (int i = 0; i < events.size(); i++) {
            if (isWorking(EventBL.GetNewDutyStatus(events.get(i)))) {
                long end = i + 1 < events.size() ? events.get(i + 1).getTimestamp() : to;
                hours += Math.max(0, end - Math.max(from, events.get(i).getTimestamp())) / 3600d;
            }
        }
        return hours;
    }

    /**
     * Completed driving hours of the driver in the list from since on; each event lasts until the
     * next one, so the last (open) event is not counted.
     */
    public static double getDrivingHoursSince(List<Event> events, long since, int driverId) {
        double hours = 0;
        for (int i = 0; i + 1 < events.size(); i++) {
            Event event = events.get(i);
            if (event.getHosDriverId() == driverId && "D".equals(EventBL.GetNewDutyStatus(event))) {
                hours += Math.max(0, events.get(i + 1).getTimestamp() - Math.max(since, event.getTimestamp())) / 3600d;
            }
        }
        return hours;
    }

    /**
     * Once the rolling cycle window (EventManagerUtil.GetDaysCycleTimestamp) starts after the cycle
     * start, the cycle total becomes the on-duty hours inside the window, and the recap is saved.
     */
    public static void checkAdjustCycle(DriverAcum driverRecap, Driver driver) {
        long windowStart = EventManagerUtil.GetDaysCycleTimestamp(driverRecap, driver.getRuleSet());
        Event last = EventBL.GetLastActiveDutyStatusChangeWithDriver(driver.getHosDriverId());
        if (driverRecap != null && last != null && windowStart > driverRecap.getCycleStartTimestamp()) {
            driverRecap.setOnCycleAcum(getOnDutyCycle(driver.getHosDriverId(), windowStart, last.getTimestamp()));
            DriverAcumBL.SaveDriverAcum(driverRecap);
        }
    }

    /**
     * Applies a recorded duty status change to the driver's stored recap, saves both and returns
     * the recap. The violation texts are in English whatever the language; the event information
     * is not used.
     */
    public static DriverAcum UpdateValuesForDutyStatusChange(Event lastEvent, Event previousEvent, Driver driver, List<Violation> violations,
                                                             int language, EventInformation eventInformation) {
        DriverAcum driverRecap = DriverAcumBL.GetDriverAcum(driver.getHosDriverId());
        driverRecap = UpdateValues(lastEvent, previousEvent, driver, driverRecap, new ArrayList<>(), violations, violations,
                EventManagerUtil.GetDaysCycleTimestamp(driverRecap, driver.getRuleSet()));
        DriverAcumBL.SaveDriverAcum(driverRecap);
        if (lastEvent.getEventId() > 0) {
            EventBL.UpdateEvent(lastEvent);
        }
        // The adverse-condition claim lasts until a new shift starts; then it ends, as at the login.
        if (previousEvent != null && driverRecap.getShiftStartTimestamp() == lastEvent.getTimestamp()) {
            driver.setAdverseConditions(0);
            DBHelper.getInstance().getWritableDatabase().execSQL("UPDATE drivers SET adverseConditions = 0 WHERE hosDriverId = ?",
                    new Object[]{driver.getHosDriverId()});
        }
        return driverRecap;
    }

    /**
     * The duty status change: closes the previous status (its hours go to the shift and cycle
     * totals, or to the consecutive off time), resets the shift and cycle after the table's off
     * hours, adds the violations of the limits passed (cycle ones to cycleViolations), and stores
     * the totals on the event, which is added to updatedEvents. Nothing is saved. A null recap
     * starts a new one; with daysCycleTimestamp after the cycle start, the cycle total is the on-duty
     * time since then.
     */
    public static DriverAcum UpdateValues(Event event, Event previousEvent, Driver driver, DriverAcum driverRecap, List<Event> updatedEvents,
                                          List<Violation> violations, List<Violation> cycleViolations, long daysCycleTimestamp) {
        int ruleSet = driver.getRuleSet();
        int jurisdiction = driver.getJurisdictionCode();
        boolean canada = Utils.isCanada(ruleSet);
        long to = event.getTimestamp();
        DriverAcum recap = driverRecap != null ? driverRecap : new DriverAcum();
        recap.setHosDriverId(driver.getHosDriverId());
        if (recap.getCycleStartTimestamp() == 0) {
            recap.setCycleStartTimestamp(EventManagerUtil.GetStartingCycleTimestamp(driver, to));
            recap.setShiftStartTimestamp(to);
            recap.setLastBreakTimestamp(to);
            if (recap.getDayStartTimestamp() == 0) {
                recap.setDayStartTimestamp(recap.getCycleStartTimestamp());
            }
        }
        double offRun = 0;
        if (previousEvent != null) {
            String status = EventBL.GetNewDutyStatus(previousEvent);
            long from = previousEvent.getTimestamp();
            double hours = (to - from) / 3600d;
            boolean extension = EventManagerUtil.useAdveverseCondition(ruleSet) && driver.getAdverseConditions() == 1;
            if (countsForShift(ruleSet, status, hours)) {
                if (isWorking(status)) {
                    check(violations, EventManagerUtil.getOnDutyShiftViolationCode(ruleSet),
                            EventManagerUtil.getOnDutyShiftHoursAmount(ruleSet, jurisdiction, extension), recap.getOnShiftAcum(), hours, from, "On-duty shift");
                }
                recap.setOnShiftAcum(recap.getOnShiftAcum() + hours);
            }
            if (isWorking(status)) {
                check(cycleViolations, EventManagerUtil.getOnDutyCycleViolationCode(ruleSet),
                        EventManagerUtil.getOnDutyCycleHoursAmount(ruleSet, jurisdiction), recap.getOnCycleAcum(), hours, from, "On-duty cycle");
                check(violations, EventManagerUtil.getShiftViolationCode(ruleSet), EventManagerUtil.getShiftHoursAmount(ruleSet, jurisdiction),
                        (from - recap.getShiftStartTimestamp()) / 3600d, hours, from, "Shift");
                recap.setOnCycleAcum(recap.getOnCycleAcum() + hours);
            }
            if ("D".equals(status)) {
                check(violations, EventManagerUtil.getDrivingShiftViolationCode(ruleSet),
                        EventManagerUtil.getDrivingShiftHoursAmount(ruleSet, jurisdiction, extension), recap.getDrvShiftAcum(), hours, from, "Driving shift");
                double sinceBreak = getDrivingHoursSince(EventBL.GetEventsByTimestamps(driver.getHosDriverId(), recap.getLastBreakTimestamp(), from),
                        recap.getLastBreakTimestamp(), driver.getHosDriverId());
                check(violations, EventManagerUtil.getShiftBreakViolationCode(ruleSet), EventManagerUtil.GetShiftBreakHoursAmount(ruleSet),
                        sinceBreak, hours, from, "Driving without a break");
                recap.setDrvShiftAcum(recap.getDrvShiftAcum() + hours);
            }
            if (canada && isWorking(status)) {
                // Canada's daily limits count the hours of the recap's 24-hour day in which the status began.
                long dayStart = GetDayStart(recap, from);
                double dayHours = (Math.min(to, dayStart + DAY) - from) / 3600d;
                check(violations, EventManagerUtil.getOnDutyDailyViolationCode(ruleSet), EventManagerUtil.getOnDutyDailyHoursAmount(ruleSet, jurisdiction, extension),
                        getOnDutyCycle(driver.getHosDriverId(), dayStart, from), dayHours, from, "Daily on-duty");
                if ("D".equals(status)) {
                    check(violations, EventManagerUtil.getDrivingDailyViolationCode(ruleSet, recap.getDeferralDay(), jurisdiction),
                            EventManagerUtil.getDrivingDailyHoursAmount(ruleSet, jurisdiction, recap.getDeferralDay(), extension),
                            getDrivingHoursSince(GetStatuses(driver.getHosDriverId(), dayStart, from), dayStart, driver.getHosDriverId()), dayHours, from, "Daily driving");
                }
            }
            if (isOff(status)) {
                offRun = EventManagerUtil.getOffDutyDuration(ruleSet, previousEvent) + hours;
                if (offRun >= 0.5) {
                    recap.setLastBreakTimestamp(to);
                }
                if (offRun >= 2) {
                    recap.setOffSplit(1);
                }
                boolean newShift = offRun >= EventManagerUtil.getShiftResetHours(ruleSet);
                // Canada: sleeper periods of 2 h (4 h for a team) add up to 8 h (10 h for a solo
                // driver in the south) to reset the shift, as CurrentStatusManager counts them.
                boolean team = canada && EventManagerCanada.IsTeamDriver(previousEvent);
                if (canada && "SB".equals(status) && hours >= (team ? 4 : 2)) {
                    boolean south = previousEvent.getJurisdictionCode() == Core.JurisdictionCoordinates.CANADA_SOUTH.getCode();
                    recap.setSbSplitDuration(recap.getSbSplitDuration() + hours);
                    newShift |= recap.getSbSplitDuration() >= (!team && south ? 10 : 8);
                }
                if (newShift) {
                    recap.setShiftStartTimestamp(to);
                    recap.setDrvShiftAcum(0);
                    recap.setOnShiftAcum(0);
                    recap.setOffSplit(0);
                    recap.setSbSplitDuration(0);
                }
                // US split sleeper: when the second period of a legal pair closes, driving and the
                // on-duty shift count again from the end of the first period, without the second.
                if (!newShift && offRun >= 2 && usaLike(ruleSet) && !isOff(EventBL.GetNewDutyStatus(event))) {
                    long secondStart = to - Math.round(offRun * 3600);
                    event.setOffAcumUSA(offRun);
                    Event first = "SB".equals(status) && hours >= 7 ? SplitManagerBL.checkOffTimeEventForSplit(recap.getShiftStartTimestamp(), offRun,
                            EventBL.GetEventsByTimestamps(driver.getHosDriverId(), recap.getShiftStartTimestamp(), secondStart)) : EventManagerUtil.VerifyExistSplit(event, recap, offRun);
                    if (first != null) {
                        Event firstEnd = EventBL.GetEventsByTimestamps(driver.getHosDriverId(), first.getTimestamp() + 1, to).get(0);
                        Event second = EventBL.GetEvent(driver.getHosDriverId(), secondStart);
                        boolean inShift = firstEnd.getTimestamp() > recap.getShiftStartTimestamp();
                        recap.setDrvShiftAcum(second.getdAcum() - (inShift ? firstEnd.getdAcum() : 0));
                        recap.setOnShiftAcum(second.getOnAcum() - (inShift ? firstEnd.getOnAcum() : 0));
                        recap.setShiftStartTimestamp(Math.max(recap.getShiftStartTimestamp(), firstEnd.getTimestamp()));
                    }
                }
                int cycleResetHours = EventManagerUtil.getCycleResetHours(ruleSet, recap);
                if (cycleResetHours > 0 && offRun >= cycleResetHours) {
                    recap.setCycleStartTimestamp(EventManagerUtil.GetStartingCycleTimestamp(driver, to));
                    recap.setOnCycleAcum(0);
                }
            }
            if (canada) {
                updateDailyCounters(recap, ruleSet, status, from, to, offRun);
            }
        }
        if (daysCycleTimestamp > recap.getCycleStartTimestamp()) {
            recap.setOnCycleAcum(getOnDutyCycle(driver.getHosDriverId(), daysCycleTimestamp, to));
        }
        event.setdAcum(recap.getDrvShiftAcum());
        event.setOnAcum(recap.getOnShiftAcum());
        if (canada) {
            event.setOffAcum(offRun);
        } else {
            event.setOffAcumUSA(offRun);
        }
        updatedEvents.add(event);
        return recap;
    }

    /**
     * The recalculation from the last cycle reset before the timestamp (Recompute).
     */
    public static void UpdateValuesForDutyStatusChange(Driver driver, long lastEventTimestamp) {
        Recompute(driver, lastEventTimestamp, null, null);
    }

    /**
     * The recalculation of all the driver's events (Recompute).
     */
    public static void UpdateValuesForDutyStatusChange(Driver driver) {
        Recompute(driver, 0, null, null);
    }

    /**
     * The recalculation from an initial recap (Recompute).
     */
    public static void UpdateValuesForDutyStatusChange(Driver driver, DriverAcum initialDriverRecap, List<Violation> violations) {
        Recompute(driver, 0, initialDriverRecap, violations);
    }

    /**
     * Recomputes the driver's stored events in time order through UpdateValues and saves them and
     * the recap. An initial recap is the state as its shift began, and the events after the shift
     * start are replayed onto it; otherwise a new recap replays them from the last cycle reset before the timestamp (from the
     * first event when there is none, or for a timestamp of 0).
     */
    public static DriverAcum Recompute(Driver driver, long timestamp, DriverAcum initialDriverRecap, List<Violation> violations) {
        int ruleSet = driver.getRuleSet();
        DriverAcum recap = initialDriverRecap;
        long from = 0;
        try {
            if (recap != null) {
                from = recap.getShiftStartTimestamp() + 1;
            } else {
                DriverAcum stored = DriverAcumBL.GetDriverAcum(driver.getHosDriverId());
                recap = new DriverAcum();
                if (stored != null) {
                    recap.setDayStartTimestamp(stored.getDayStartTimestamp());
                    recap.setDeferralDay(stored.getDeferralDay());
                    recap.setLongHaulTimestamp(stored.getLongHaulTimestamp());
                }
                int cycleResetHours = EventManagerUtil.getCycleResetHours(ruleSet, stored);
                for (Event event : EventBL.GetEventsByTimestamps(driver.getHosDriverId(), 0, timestamp - 1)) {
                    if (cycleResetHours > 0 && EventManagerUtil.getOffDutyDuration(ruleSet, event) >= cycleResetHours) {
                        from = event.getTimestamp();
                    }
                }
            }
            Event previousEvent = EventBL.GetEvent(driver.getHosDriverId(), from - 1);
            List<Event> updatedEvents = new ArrayList<>();
            for (Event event : EventBL.GetEventsByTimestamps(driver.getHosDriverId(), from, 0)) {
                recap = UpdateValues(event, previousEvent, driver, recap, updatedEvents, violations, violations, 0);
                EventBL.UpdateEvent(event);
                previousEvent = event;
            }
            DriverAcumBL.SaveDriverAcum(recap);
            checkAdjustCycle(recap, driver);
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".Recompute: " + e.getMessage());
        }
        return recap;
    }

    /**
     * Canada's counters for the current 24-hour day: off-duty and sleeper hours, the longest
     * consecutive off time, and off time taken in periods of 30 minutes or more outside a shift
     * reset. They start again when a day starts inside the closed status.
     */
    private static void updateDailyCounters(DriverAcum recap, int ruleSet, String status, long from, long to, double offRun) {
        long dayStart = GetDayStart(recap, to);
        if (dayStart != recap.getDayStartTimestamp()) {
            recap.setDayStartTimestamp(dayStart);
            recap.setOffDailyAcum(0);
            recap.setSbDailyAcum(0);
            recap.setOff10HDaily(0);
            recap.setOff2HDailyAcum(0);
        }
        if (isOff(status)) {
            double hours = (to - Math.max(from, dayStart)) / 3600d;
            recap.setOffDailyAcum(recap.getOffDailyAcum() + hours);
            if ("SB".equals(status)) {
                recap.setSbDailyAcum(recap.getSbDailyAcum() + hours);
            }
            recap.setOff10HDaily(Math.max(recap.getOff10HDaily(), Math.min(offRun, (to - dayStart) / 3600d)));
            if (offRun >= 0.5 && offRun < EventManagerUtil.getShiftResetHours(ruleSet)) {
                recap.setOff2HDailyAcum(recap.getOff2HDailyAcum() + hours);
            }
        }
    }

    /**
     * Whether the hours of a closed status count toward the on-duty shift, as CurrentStatusManager
     * counts the open one: the USA-like rule sets count all but PU and a sleeper period of 7 h or
     * more, Oilfield all but its rest statuses, the others D, ON and YM.
     */
    private static boolean countsForShift(int ruleSet, String status, double hours) {
        if (usaLike(ruleSet)) {
            return !"PU".equals(status) && !("SB".equals(status) && hours >= 7);
        } else if (Utils.isOilfield(ruleSet)) {
            return !("SB".equals(status) || ("OFF".equals(status) && hours >= 2) || "PU".equals(status));
        }
        return isWorking(status);
    }

    private static boolean usaLike(int ruleSet) {
        return Utils.isUSA(ruleSet) || Utils.isFlorida(ruleSet) || Utils.isAlaska(ruleSet) || Utils.isCalifornia(ruleSet) || Utils.isAsphalt(ruleSet);
    }

    private static boolean isOff(String status) {
        return "OFF".equals(status) || "SB".equals(status) || "PU".equals(status);
    }

    private static boolean isWorking(String status) {
        return "D".equals(status) || "ON".equals(status) || "YM".equals(status);
    }

    /**
     * Adds a violation when hours added to a total take it past a limit (0: no limit), stamped at
     * the moment it was passed.
     */
    private static void check(List<Violation> violations, int code, int limit, double total, double hours, long from, String name) {
        if (violations != null && limit > 0 && total + hours > limit) {
            violations.add(new Violation(code, from + (long) (Math.max(0, limit - total) * 3600), name + " limit of " + limit + " h"));
        }
    }
}
