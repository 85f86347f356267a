/*
 * Chooses, from a driver's integer rule set, which per-rule-set hours-of-service implementation
 * handles a request, and supplies lookup tables of hour limits, reset periods, cycle lengths and
 * violation codes keyed by that same number. The dispatching methods test ruleSet < 3 or
 * Utils.isFlorida first, then the other rule-set predicates in a fixed order, so the first
 * matching branch wins and an unmatched rule set falls through to a default result. Those
 * dispatchers catch every exception and return that default, and several log it through
 * Utils.CreateLogFile with the TAG prefix. The table methods are plain switches with no shared
 * state. Several hour-limit tables have a violation-code counterpart that splits the rule sets
 * into matching groups, so a change to one usually needs the other.
 */
package bussinessLogic.rulesets;

import bussinessLogic.DriverBL;
import bussinessLogic.EventBL;
import bussinessLogic.rulesets.alaska.EventManagerAlaska;
import bussinessLogic.rulesets.alaska.EventManagerDynamicAlaskaBL;
import bussinessLogic.rulesets.asphalt.EventManagerAsphalt;
import bussinessLogic.rulesets.asphalt.EventManagerDynamicAsphaltBL;
import bussinessLogic.rulesets.california.EventManagerCalifornia;
import bussinessLogic.rulesets.california.EventManagerDynamicCaliforniaBL;
import bussinessLogic.rulesets.canada.EventDynamicManagerCanadaBL;
import bussinessLogic.rulesets.canada.EventManagerCanada;
import bussinessLogic.rulesets.mexico.EventDynamicManagerMexicoBL;
import bussinessLogic.rulesets.mexico.EventManagerMexico;
import bussinessLogic.rulesets.oilfield.EventManagerDynamicOilfieldBL;
import bussinessLogic.rulesets.oilfield.EventManagerOilfield;
import bussinessLogic.rulesets.passenger.EventManagerDynamicPassengerBL;
import bussinessLogic.rulesets.passenger.EventManagerPassenger;
import bussinessLogic.rulesets.texas.EventDynamicManagerTexasBL;
import bussinessLogic.rulesets.texas.EventManagerTexas;
import bussinessLogic.rulesets.usa.EventManagerDynamicUSABL;
import bussinessLogic.rulesets.usa.EventManagerUSA;
import bussinessLogic.split.SplitManagerBL;

import ecm.connection.ConnectionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import modelClasses.Driver;
import modelClasses.DriverAcum;
import modelClasses.Event;
import modelClasses.EventInformation;
import modelClasses.Violation;

import utils.Core;
import utils.Utils;

/**
 * Holds only static methods and one constant, so it keeps no per-driver state; every value it
 * needs comes in through the arguments or from the rule-set classes it calls.
 */
public class EventManagerUtil {

    /**
     * Prefix for log lines written through Utils.CreateLogFile; it comes from the simple class
     * name, so renaming the class changes the prefix in the log output.
     */
    private static final String TAG = EventManagerUtil.class.getSimpleName();

    /**
     * Asks the rule-set class chosen by driver.getRuleSet() whether personal use may be activated
     * for event e. Only the Canada branch also receives loggedDriver. A null driver, a rule set
     * that matches no branch, or any exception in the callee all give true, so the default lets
     * personal use proceed.
     */
    public static boolean ActivatePersonalUse(Driver driver, Driver loggedDriver, DriverAcum driverRecap, Event e) {
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                // Rule sets 0, 1 and 2, plus Florida, share the USA implementation; because this
                // test comes first, it takes those numbers even if a later predicate would also
                // match them.
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    return EventManagerUSA.ActivatePersonalUse(driver, driverRecap, e);
                } else if (Utils.isOilfield(ruleSet)) {
                    return EventManagerOilfield.ActivatePersonalUse(driver, driverRecap, e);
                } else if (Utils.isTexas(ruleSet)) {
                    return EventManagerTexas.ActivatePersonalUse(driver, driverRecap, e);
                } else if (Utils.isCanada(ruleSet)) {
                    return EventManagerCanada.ActivatePersonalUse(driver, loggedDriver, driverRecap, e);
                } else if (Utils.isPassenger(ruleSet)) {
                    return EventManagerPassenger.ActivatePersonalUse(driver, driverRecap, e);
                } else if (Utils.isAsphalt(ruleSet)) {
                    return EventManagerAsphalt.ActivatePersonalUse(driver, driverRecap, e);
                } else if (Utils.isCalifornia(ruleSet)) {
                    return EventManagerCalifornia.ActivatePersonalUse(driver, driverRecap, e);
                } else if (Utils.isAlaska(ruleSet)) {
                    return EventManagerAlaska.ActivatePersonalUse(driver, driverRecap, e);
                }
            }
        } catch (Exception e1) {
        }
        // Reached for a null driver, an unmatched rule set or a swallowed exception.
        return true;
    }

    /**
     * Returns the epoch second at which the rolling cycle window starts for the recap's rule set,
     * anchored on today's date at the time of day of the recap's cycle start, in the default time
     * zone. Returns 0 for a null recap, for rule sets whose getDaysCycle is 0 (daysCycle then
     * becomes -1 and the guard fails), or on any exception.
     */
    public static long GetDaysCycleTimestamp(DriverAcum driverRecap, int ruleSet) {
        long daysCycleTimestamp = 0;
        try {
            if (driverRecap != null) {
                // One day is taken off the cycle length because today counts as the first day of
                // the window; a 7-day rule set steps back 6 days and an 8-day one steps back 7.
                int daysCycle = getDaysCycle(ruleSet) - 1;
                if (daysCycle > 0) {
                    long timestamp = System.currentTimeMillis() / 1000;
                    Date date = new Date(driverRecap.getCycleStartTimestamp() * 1000);
                    Calendar driverCalendar = Calendar.getInstance();
                    driverCalendar.setTime(date);

                    // A fresh calendar keeps today's date and receives only the hour, minute and
                    // second of the cycle start, giving today's occurrence of that start time. Its
                    // milliseconds stay as they were, but the later division by 1000 drops them.
                    Calendar cycleStartTimestamp = Calendar.getInstance();
                    cycleStartTimestamp.set(Calendar.HOUR_OF_DAY, driverCalendar.get(Calendar.HOUR_OF_DAY));
                    cycleStartTimestamp.set(Calendar.MINUTE, driverCalendar.get(Calendar.MINUTE));
                    cycleStartTimestamp.set(Calendar.SECOND, driverCalendar.get(Calendar.SECOND));

                    long cycleTimestamp = cycleStartTimestamp.getTimeInMillis() / 1000;
                    // If today's start time is still ahead of now, the window must reach back one
                    // extra day. Example with an 8-day rule set and cycle start at 06:00: at 09:00
                    // the result is today 06:00 minus 7 × 86400 = 604800 s; at 05:00 it is today
                    // 06:00 minus 8 × 86400 = 691200 s.
                    daysCycleTimestamp = cycleTimestamp - ((timestamp < cycleTimestamp ? daysCycle + 1 : daysCycle) * 24 * 60 * 60);
                }
            }
        } catch (Exception e) {
        }
        return daysCycleTimestamp;
    }


    /**
     * Returns the epoch second at the local midnight that begins the cycle window, in the time
     * zone named by timeZone. The full cycle length is subtracted here, unlike
     * GetDaysCycleTimestamp. Example: 8-day rule set, so midnight today minus 8 × 86400 = 691200
     * s. Returns 0 for rule sets with no cycle length or on any exception.
     */
    public static long GetDaysCycleTimestampForUnidentified(int ruleSet, String timeZone) {
        // Stays 0 when the rule set has no cycle length or when anything in the try block throws.
        long daysCycleTimestamp = 0;
        try {

            long timestamp = System.currentTimeMillis() / 1000;
            int daysCycle = getDaysCycle(ruleSet);

            if (daysCycle > 0) {
                Calendar timestampCalendar = Calendar.getInstance();
                timestampCalendar.setTimeInMillis(timestamp * 1000);
                // Changing the zone after setting the instant keeps that instant and recomputes
                // the date fields in the given zone. The following field sets therefore produce
                // midnight in that zone rather than in the device's default zone; an ID that
                // TimeZone does not recognise yields GMT.
                timestampCalendar.setTimeZone(TimeZone.getTimeZone(timeZone));
                timestampCalendar.set(Calendar.HOUR_OF_DAY, 0);
                timestampCalendar.set(Calendar.MINUTE, 0);
                timestampCalendar.set(Calendar.SECOND, 0);

                long cycleTimestamp = timestampCalendar.getTimeInMillis() / 1000;
                // Integer arithmetic is enough here: the longest cycle, 14 days, is 1209600 s.
                daysCycleTimestamp = cycleTimestamp - (daysCycle * 24 * 60 * 60);
            }
        } catch (Exception e) {
        }
        return daysCycleTimestamp;
    }

    /**
     * Returns the on-duty hours the selected rule-set class counts for the driver's HOS id between
     * dayStartTimestamp and timestamp. A null driver, an unmatched rule set or an exception gives
     * 0; exceptions are also logged.
     */
    public static double GetOnDutyCycle(Driver driver, long dayStartTimestamp, long timestamp) {
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    return EventManagerUSA.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isOilfield(ruleSet)) {
                    return EventManagerOilfield.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isTexas(ruleSet)) {
                    return EventManagerTexas.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isCanada(ruleSet)) {
                    return EventManagerCanada.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isPassenger(ruleSet)) {
                    return EventManagerPassenger.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isAsphalt(ruleSet)) {
                    return EventManagerAsphalt.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isCalifornia(ruleSet)) {
                    return EventManagerCalifornia.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                } else if (Utils.isAlaska(ruleSet)) {
                    return EventManagerAlaska.getOnDutyCycle(driver.getHosDriverId(), dayStartTimestamp, timestamp);
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".checkAdjustCycle: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Hours used for the shift-break rule: 8 for the USA, Oilfield, Florida, Asphalt and
     * California groups, 5 for Mexico, and 0 for everything else. getShiftBreakViolationCode
     * returns a nonzero code for the same six groups.
     */
    public static int GetShiftBreakHoursAmount(int ruleSet) {
        int amount = 0;
        if (Utils.isUSA(ruleSet) || Utils.isOilfield(ruleSet) || Utils.isFlorida(ruleSet) || Utils.isAsphalt(ruleSet) || Utils.isCalifornia(ruleSet)) {
            amount = 8;
        } else if (Utils.isMexico(ruleSet)) {
            amount = 5;
        }
        return amount;
    }

    /**
     * Asks the selected rule-set class for a timestamp inside [from, to] that is anchored on a
     * recap timestamp; returns 0 for a null driver, an unmatched rule set, or an exception, which
     * is logged. A null driverRecap throws when it is read, so it also ends in the logged 0.
     */
    public static long GetStartDayInsideStatus(Driver driver, DriverAcum driverRecap, long from, long to) {
        long timestamp = 0;
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                // The USA, Florida, Oilfield and Texas branches anchor on the recap's cycle start
                // timestamp.
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    timestamp = EventManagerUSA.GetStartDayInsideStatus(driverRecap.getCycleStartTimestamp(), from, to);
                } else if (Utils.isOilfield(ruleSet)) {
                    timestamp = EventManagerOilfield.GetStartDayInsideStatus(driverRecap.getCycleStartTimestamp(), from, to);
                } else if (Utils.isTexas(ruleSet)) {
                    timestamp = EventManagerTexas.GetStartDayInsideStatus(driverRecap.getCycleStartTimestamp(), from, to);
                } else if (Utils.isCanada(ruleSet)) {
                    // From here on, the Canada, Passenger, Asphalt, California and Alaska branches
                    // anchor on the recap's day start timestamp instead.
                    timestamp = EventManagerCanada.GetStartDayInsideStatus(driverRecap.getDayStartTimestamp(), from, to);
                } else if (Utils.isPassenger(ruleSet)) {
                    timestamp = EventManagerPassenger.GetStartDayInsideStatus(driverRecap.getDayStartTimestamp(), from, to);
                } else if (Utils.isAsphalt(ruleSet)) {
                    timestamp = EventManagerAsphalt.GetStartDayInsideStatus(driverRecap.getDayStartTimestamp(), from, to);
                } else if (Utils.isCalifornia(ruleSet)) {
                    timestamp = EventManagerCalifornia.GetStartDayInsideStatus(driverRecap.getDayStartTimestamp(), from, to);
                } else if (Utils.isAlaska(ruleSet)) {
                    timestamp = EventManagerAlaska.GetStartDayInsideStatus(driverRecap.getDayStartTimestamp(), from, to);
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".IsStartDayInsideStatus: " + e.getMessage());
        }
        return timestamp;
    }

    /**
     * Returns the epoch second from which a driver's cycle is counted for the given moment.
     * Drivers whose starting 24-hour time is MIDNIGHT get the preceding midnight in their own time
     * zone; other drivers get timestamp unchanged; a null driver gives -1.
     */
    public static long GetStartingCycleTimestamp(Driver driver, long timestamp) {
        Calendar cycleCalendar = Calendar.getInstance();
        if (driver != null) {
            // The setting is compared against the ordinal of Core.Starting24hTime.MIDNIGHT, so
            // reordering that enum would change which stored value means midnight.
            if (driver.getStarting24hTime() == Core.Starting24hTime.MIDNIGHT.ordinal()) {
                cycleCalendar.setTimeInMillis(timestamp * 1000);
                // The zone is applied after the instant, so the hour, minute and second fields
                // that follow are zeroed in the driver's zone. The input is in whole seconds, so
                // the millisecond field is already 0 and the result is an exact midnight.
                cycleCalendar.setTimeZone(TimeZone.getTimeZone(driver.TimeZone()));
                cycleCalendar.set(Calendar.HOUR_OF_DAY, 0);
                cycleCalendar.set(Calendar.MINUTE, 0);
                cycleCalendar.set(Calendar.SECOND, 0);
                return cycleCalendar.getTimeInMillis() / 1000;
            } else {
                return timestamp;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns a numeric verdict on deferral for Canada rule sets: 3 when a daily or sleeper
     * off-duty total has reached 10 hours, 4 when the 2-hour off-duty total has reached 2, 1
     * otherwise, and 2 when there is no last event. A non-Canada rule set, a null driver or any
     * exception gives 0.
     */
    public static int IsDeferralAvailable(Driver driver, Event lastEvent, DriverAcum driverRecap) {
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                if (Utils.isCanada(ruleSet)) {
                    if (lastEvent != null) {
                        Event event = new Event();
                        event.setTimestamp(System.currentTimeMillis() / 1000);
                        event.setHosDriverId(driver.getHosDriverId());
                        // A hypothetical status change timestamped now is built from the last
                        // event's new duty status: OFF or SB becomes ON, and any other status
                        // becomes OFF.
                        event.setNewDriverStatus("OFF".equals(EventBL.GetNewDutyStatus(lastEvent)) || "SB".equals(EventBL.GetNewDutyStatus(lastEvent)) ? "ON" : "OFF");
                        event.setOldDriverStatus(EventBL.GetNewDutyStatus(lastEvent));
                        long daysCycleTimestamp = GetDaysCycleTimestamp(driverRecap, ruleSet);
                        // The hypothetical event is run through the Canada dynamic update with
                        // empty event and violation lists and the cycle window from
                        // GetDaysCycleTimestamp. The recap is read only after this call, so
                        // whatever the call writes into it is what the thresholds below see.
                        EventDynamicManagerCanadaBL.updateValuesForNewDutyStatusChange(event, lastEvent, null, driver, driverRecap, new ArrayList<Event>(), new ArrayList<>(), new ArrayList<>(), daysCycleTimestamp);
                        if (driverRecap != null) {
                            // The 10-hour tests are checked before the 2-hour test, so a recap
                            // with offDailyAcum 10.5 and off2HDailyAcum 3 returns 3, not 4.
                            if (driverRecap.getOff10HDaily() >= 10 || driverRecap.getOffDailyAcum() >= 10 || driverRecap.getSbDailyAcum() >= 10) {
                                return 3;
                            } else if (driverRecap.getOff2HDailyAcum() >= 2) {
                                return 4;
                            } else {
                                return 1;
                            }
                        }
                    }
                    // Reached with no last event, or with a null recap if the update call above
                    // did not throw on it.
                    return 2;
                }
            }
        } catch (Exception e) {
        }
        // Returned for a null driver, a rule set other than Canada, or a swallowed exception.
        return 0;
    }

    /**
     * Recomputes stored values after a duty status change through the dynamic class for the
     * driver's rule set. The Mexico, Passenger and Asphalt updates receive only the driver, while
     * the others also receive lastEventTimestamp. Nothing is returned; failures are logged.
     */
    public static void UpdateEventsForDutyStatusChange(Driver driver, long lastEventTimestamp) {
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                // Rule sets 0 to 2 and Florida go to the USA dynamic class, as in the other
                // dispatchers.
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    EventManagerDynamicUSABL.UpdateValuesForDutyStatusChange(driver, lastEventTimestamp);
                } else if (Utils.isOilfield(ruleSet)) {
                    EventManagerDynamicOilfieldBL.UpdateValuesForDutyStatusChange(driver, lastEventTimestamp);
                } else if (Utils.isTexas(ruleSet)) {
                    EventDynamicManagerTexasBL.UpdateValuesForDutyStatusChange(driver, lastEventTimestamp);
                } else if (Utils.isCanada(ruleSet)) {
                    EventDynamicManagerCanadaBL.UpdateValuesForDutyStatusChange(driver, lastEventTimestamp);
                } else if (Utils.isMexico(ruleSet)) {
                    // Unlike the two dispatchers above this one, this branch includes Mexico.
                    EventDynamicManagerMexicoBL.UpdateValuesForDutyStatusChange(driver);
                } else if (Utils.isPassenger(ruleSet)) {
                    EventManagerDynamicPassengerBL.UpdateValuesForDutyStatusChange(driver);
                } else if (Utils.isAsphalt(ruleSet)) {
                    EventManagerDynamicAsphaltBL.UpdateValuesForDutyStatusChange(driver);
                } else if (Utils.isCalifornia(ruleSet)) {
                    EventManagerDynamicCaliforniaBL.UpdateValuesForDutyStatusChange(driver, lastEventTimestamp);
                } else if (Utils.isAlaska(ruleSet)) {
                    EventManagerDynamicAlaskaBL.UpdateValuesForDutyStatusChange(driver, lastEventTimestamp);
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".UpdateEventsForDutyStatusChange: " + e.getMessage());
        }
    }

    /**
     * Overload that passes a starting recap and a violations list; only the USA/Florida, Asphalt,
     * California and Alaska branches do any work. The empty branch for Oilfield, Texas, Canada,
     * Mexico and Passenger also prevents those rule sets from reaching any later branch whose
     * predicate might match them too.
     */
    public static void UpdateEventsForDutyStatusChange(Driver driver, DriverAcum initialDriverRecap, List<Violation> violations) {
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    EventManagerDynamicUSABL.UpdateValuesForDutyStatusChange(driver, initialDriverRecap, violations);
                } else if (Utils.isOilfield(ruleSet) || Utils.isTexas(ruleSet) || Utils.isCanada(ruleSet) || Utils.isMexico(ruleSet) || Utils.isPassenger(ruleSet)) {
                    // No recap-based update for these rulesets
                } else if (Utils.isAsphalt(ruleSet)) {
                    EventManagerDynamicAsphaltBL.UpdateValuesForDutyStatusChange(driver, initialDriverRecap, violations);
                } else if (Utils.isCalifornia(ruleSet)) {
                    EventManagerDynamicCaliforniaBL.UpdateValuesForDutyStatusChange(driver, initialDriverRecap, violations);
                } else if (Utils.isAlaska(ruleSet)) {
                    EventManagerDynamicAlaskaBL.UpdateValuesForDutyStatusChange(driver, initialDriverRecap, violations);
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".UpdateEventsForDutyStatusChange: " + e.getMessage());
        }
    }


    /**
     * Returns the recap that the selected rule-set class computes for the change from
     * previousEvent to lastEvent, passing along violations, language and eventInformation. The
     * result is null for a null driver, an unmatched rule set, or an exception, which is logged,
     * so callers must handle null.
     */
    public static DriverAcum UpdateValuesForDutyStatusChange(Event lastEvent, Event previousEvent, Driver driver, List<Violation> violations, int language, EventInformation eventInformation) {
        DriverAcum driverRecap = null;
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    driverRecap = EventManagerUSA.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isOilfield(ruleSet)) {
                    driverRecap = EventManagerOilfield.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isTexas(ruleSet)) {
                    driverRecap = EventManagerTexas.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isCanada(ruleSet)) {
                    driverRecap = EventManagerCanada.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isMexico(ruleSet)) {
                    driverRecap = EventManagerMexico.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isPassenger(ruleSet)) {
                    driverRecap = EventManagerPassenger.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isAsphalt(ruleSet)) {
                    driverRecap = EventManagerAsphalt.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isCalifornia(ruleSet)) {
                    driverRecap = EventManagerCalifornia.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                } else if (Utils.isAlaska(ruleSet)) {
                    driverRecap = EventManagerAlaska.UpdateValuesForDutyStatusChange(lastEvent, previousEvent, driver, violations, language, eventInformation);
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".UpdateValuesForDutyStatusChange: " + e.getMessage());
        }
        return driverRecap;
    }

    /**
     * Looks for the first sleeper-berth event that SplitManagerBL accepts as part of a split,
     * searching the events between the off-duty period before the current shift and the off-duty
     * period ending at sbEvent. Returns null when none is found, or when sbEvent or driverRecap is
     * null, because the resulting exception is swallowed.
     */
    public static Event VerifyExistSplit(Event sbEvent, DriverAcum driverRecap, double shiftSplitExtHours) {

        try {
            Event previousEvent = EventBL.GetEvent(sbEvent.getHosDriverId(), driverRecap.getShiftStartTimestamp());
            // The window start backs up from the shift start by the off-duty hours recorded on the
            // event at that moment, converted to seconds and truncated. Example: shift start
            // 1000000 with 10.5 off hours gives 1000000 − 37800 = 962200; if no event exists
            // there, the shift start is used as it is.
            long initialDate = previousEvent != null ? driverRecap.getShiftStartTimestamp() - (long) (previousEvent.getOffAcumUSA() * 3600) : driverRecap.getShiftStartTimestamp();
            // The window end is the start of the off-duty stretch that ends at sbEvent; for
            // example, a timestamp of 1100000 with 2.25 off hours gives 1100000 − 8100 = 1091900.
            long finalDate = sbEvent.getTimestamp() - (long) (sbEvent.getOffAcumUSA() * 3600);
            List<Event> events = EventBL.GetEventsByTimestamps(sbEvent.getHosDriverId(), initialDate, finalDate);
            // The search uses shiftSplitExtHours together with the events fetched for the window.
            Event firstSplitEvent = SplitManagerBL.checkSBEventForSplit(shiftSplitExtHours, events);
            if (firstSplitEvent != null) {
                return firstSplitEvent;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Decides whether the yard-move control should be enabled. It is disabled when the driver is
     * null or has yard move set to 0, and for Canada rule sets when no device is connected. When a
     * logged driver is given, it is also disabled while that driver's current status is YM, D or
     * PU.
     */
    public static boolean activateYardMoveButton(Driver driver, Driver loggedDriver) {
        try {
            if (driver != null && driver.getYardMove() != 0) {
                // Non-Canada rule sets skip the connection check; for Canada the device must be
                // connected before anything else is considered.
                if (!Utils.isCanada(driver.getRuleSet()) || ConnectionManager.getInstance().isDeviceConnected()) {
                    if (loggedDriver != null) {
                        String newDutyStatus = DriverBL.GetNewDutyStatus(loggedDriver.getHosDriverId());
                        // The status checked is that of loggedDriver, not driver, so the two may
                        // differ in a team setup.
                        return !("YM".equals(newDutyStatus) || "D".equals(newDutyStatus) || "PU".equals(newDutyStatus));
                    }
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            Utils.CreateLogFile("PrincipalActivity" + ".activateYardMoveButton: " + e.getMessage());
        }
        // An exception leaves the control enabled; the log line uses its own prefix rather than
        // TAG.
        return true;
    }

    /**
     * Has the selected rule-set class adjust the recap's cycle for the driver; Mexico and
     * unmatched rule sets do nothing, and exceptions are logged.
     */
    public static void checkAdjustCycle(DriverAcum driverRecap, Driver driver) {
        try {
            if (driver != null) {
                int ruleSet = driver.getRuleSet();
                if (ruleSet < 3 || Utils.isFlorida(ruleSet)) {
                    EventManagerUSA.checkAdjustCycle(driverRecap, driver);
                } else if (Utils.isOilfield(ruleSet)) {
                    EventManagerOilfield.checkAdjustCycle(driverRecap, driver);
                } else if (Utils.isTexas(ruleSet)) {
                    EventManagerTexas.checkAdjustCycle(driverRecap, driver);
                } else if (Utils.isCanada(ruleSet)) {
                    EventManagerCanada.checkAdjustCycle(driverRecap, driver);
                } else if (Utils.isPassenger(ruleSet)) {
                    EventManagerPassenger.checkAdjustCycle(driverRecap, driver);
                } else if (Utils.isAsphalt(ruleSet)) {
                    EventManagerAsphalt.checkAdjustCycle(driverRecap, driver);
                } else if (Utils.isCalifornia(ruleSet)) {
                    // The California method takes driver first and recap second, the reverse of
                    // the other branches.
                    EventManagerCalifornia.checkAdjustCycle(driver, driverRecap);
                } else if (Utils.isAlaska(ruleSet)) {
                    EventManagerAlaska.checkAdjustCycle(driverRecap, driver);
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".checkAdjustCycle: " + e.getMessage());
        }
    }

    /**
     * Returns the adverse-condition code from the USA implementation for rule sets 0 to 2, Florida
     * and Alaska, from the Canada implementation for Canada, and 0 for others or on a logged
     * exception.
     */
    public static int enableAdverseCondition(int ruleSet, int newDeviceConfiguration) {
        int code = 0;
        try {
            if (ruleSet < 3 || Utils.isFlorida(ruleSet) || Utils.isAlaska(ruleSet)) {
                code = EventManagerUSA.EnableAdverseCondition(newDeviceConfiguration);
            } else if (Utils.isCanada(ruleSet)) {
                code = EventManagerCanada.EnableAdverseCondition(newDeviceConfiguration);
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".enableAdverseCondition: " + e.getMessage());
        }
        return code;
    }

    /**
     * Hours of rest that reset the cycle, per rule set number; unlisted numbers give 0.
     */
    public static int getCycleResetHours(int ruleSet, DriverAcum recap) {
        int cycleHours = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 2:
            case 7:
            case 11:
            case 12:
            case 15:
            case 17:
            case 18:
                cycleHours = 34;
                break;
            case 3:
            case 4:
            case 16:
                cycleHours = 24;
                break;
            case 5:
                cycleHours = 36;
                break;
            case 6:
                cycleHours = 72;
                break;
            case 13:
            case 14:
                // Rule sets 13 and 14 depend on the recap: a long-haul timestamp of 0 means 24
                // hours, any other value means 34, and a null recap falls back to 24.
                if (recap != null) {
                    cycleHours = recap.getLongHaulTimestamp() == 0 ? 24 : 34;
                } else {
                    cycleHours = 24;
                }
                break;
        }
        return cycleHours;
    }

    /**
     * Length of the cycle in days for each rule set number: 7, 8 or 14, and 0 for unlisted
     * numbers. A 0 here makes both cycle-timestamp methods return 0.
     */
    public static int getDaysCycle(int ruleSet) {
        int daysCycle = 0;
        switch (ruleSet) {
            case 0:
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
            case 13:
            case 15:
            case 16:
            case 17:
                daysCycle = 7;
                break;
            case 1:
            case 2:
            case 4:
            case 10:
            case 12:
            case 14:
            case 18:
                daysCycle = 8;
                break;
            case 6:
                daysCycle = 14;
                break;
        }
        return daysCycle;
    }

    /**
     * Daily driving limit in hours. Canada starts at 13, becomes 15 when the jurisdiction equals
     * the CANADA_NORTH code, and becomes 26 when option is 2, which overrides the jurisdiction.
     * Other rule sets start at 0. With extensionAccount, the driving extension for the rule set is
     * added; for example, Canada with option 1 and a rule set listed in the extension table gives
     * 13 + 2 = 15.
     */
    public static int getDrivingDailyHoursAmount(int ruleSet, int jurisdiction, int option, boolean extensionAccount) {
        int hoursAmount = 0;
        if (Utils.isCanada(ruleSet)) {
            hoursAmount = 13;
            try {
                // Jurisdiction codes of 0 or below skip the comparison and keep the base value.
                if (jurisdiction > 0) {
                    if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                        hoursAmount = 15;
                    }
                }
            } catch (Exception e) {
                hoursAmount = 13;
            }
            if (option == 2) {
                hoursAmount = 26;
            }
        }
        // The extension is added even when the base is 0, so a non-Canada rule set in the
        // extension table returns 2.
        if (extensionAccount) {
            try {
                hoursAmount += getDrivingHoursExtensionAmount(ruleSet);
            } catch (Exception e) {
            }
        }
        return hoursAmount;
    }

    /**
     * Violation code matching getDrivingDailyHoursAmount: 6 for Canada, 29 for CANADA_NORTH, 7
     * when option is 2, otherwise 0. Note that the argument order here is option before
     * jurisdiction, unlike the hours method.
     */
    public static int getDrivingDailyViolationCode(int ruleSet, int option, int jurisdiction) {
        int violationCode = 0;
        if (Utils.isCanada(ruleSet)) {
            violationCode = 6;
            try {
                if (jurisdiction > 0) {
                    if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                        violationCode = 29;
                    }
                }
            } catch (Exception e) {
            }
            if (option == 2) {
                violationCode = 7;
            }
        }
        return violationCode;
    }

    /**
     * Extra driving hours allowed by an extension: 2 for the listed rule sets, and 0 for 8, 13, 14
     * and any unlisted number. The missing break does no harm because this is the last group.
     */
    public static int getDrivingHoursExtensionAmount(int ruleSet) {
        int amount = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
                amount = 2;
        }
        return amount;
    }

    /**
     * Per-shift driving limit in hours by rule set number, with the driving extension added when
     * extensionAccount is set. Example: rule set 2 with extension gives 12 + 2 = 14, while rule
     * set 8 with extension stays at 14 because 8 has no extension.
     */
    public static int getDrivingShiftHoursAmount(int ruleSet, int jurisdiction, boolean extensionAccount) {
        int amount = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 13:
            case 14:
                amount = 11;
                break;
            case 2:
            case 7:
            case 11:
            case 12:
            case 16:
                amount = 12;
                break;
            case 5:
            case 6:
                amount = 13;
                // Only rule sets 5 and 6 consider the jurisdiction: 13 hours, raised to 15 when it
                // equals the CANADA_NORTH code.
                try {
                    if (jurisdiction > 0) {
                        if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                            amount = 15;
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 8:
                amount = 14;
                break;
            case 9:
            case 10:
            case 15:
                amount = 10;
                break;
            case 17:
            case 18:
                amount = 15;
                break;
        }
        if (extensionAccount) {
            amount += getDrivingHoursExtensionAmount(ruleSet);
        }
        return amount;
    }

    /**
     * Violation code for exceeding getDrivingShiftHoursAmount. The groups follow that table,
     * except that 15 shares the 10-hour limit with 9 and 10 but has its own code; unlisted numbers
     * give 0.
     */
    public static int getDrivingShiftViolationCode(int ruleSet) {
        int violationCode = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 13:
            case 14:
                violationCode = 3;
                break;
            case 2:
            case 7:
            case 11:
            case 12:
            case 16:
                violationCode = 18;
                break;
            case 5:
            case 6:
                violationCode = 8;
                break;
            case 8:
                violationCode = 22;
                break;
            case 9:
            case 10:
                violationCode = 25;
                break;
            case 15:
                violationCode = 26;
                break;
            case 17:
            case 18:
                violationCode = 27;
                break;
        }
        return violationCode;
    }

    /**
     * Off-duty hours accumulated up to previousEvent: Canada reads getOffAcum and every other rule
     * set reads getOffAcumUSA. A null event gives 0, and exceptions are logged and also give 0.
     */
    public static double getOffDutyDuration(int ruleSet, Event previousEvent) {
        double duration = 0;
        try {
            if (previousEvent != null) {
                if (Utils.isCanada(ruleSet)) {
                    duration = previousEvent.getOffAcum();
                } else {
                    duration = previousEvent.getOffAcumUSA();
                }
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getOffDutyDuration: " + e.getMessage());
        }
        return duration;
    }

    /**
     * Cycle on-duty limit in hours by rule set number: 60, 70, 80 or 120, and 0 for unlisted
     * numbers.
     */
    public static int getOnDutyCycleHoursAmount(int ruleSet, int jurisdiction) {
        int hoursAmount = 0;
        switch (ruleSet) {
            case 0:
            case 3:
            case 9:
            case 13:
            case 15:
                hoursAmount = 60;
                break;
            case 1:
            case 4:
            case 7:
            case 10:
            case 11:
            case 14:
            case 16:
            case 17:
                hoursAmount = 70;
                break;
            case 2:
            case 12:
            case 18:
                hoursAmount = 80;
                break;
            // Rule set 5 alone consults the jurisdiction here: 70 hours, or 80 when it equals the
            // CANADA_NORTH code.
            case 5:
                hoursAmount = 70;
                try {
                    if (jurisdiction > 0) {
                        if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                            hoursAmount = 80;
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 6:
                hoursAmount = 120;
                break;
        }
        return hoursAmount;
    }

    /**
     * Violation code for exceeding getOnDutyCycleHoursAmount, using the same groups. Rule set 5
     * returns 12 whichever jurisdiction raised its limit.
     */
    public static int getOnDutyCycleViolationCode(int ruleSet) {
        int violationCode = 0;
        switch (ruleSet) {
            case 0:
            case 3:
            case 9:
            case 13:
            case 15:
                violationCode = 1;
                break;
            case 1:
            case 4:
            case 7:
            case 10:
            case 11:
            case 14:
            case 16:
            case 17:
                violationCode = 5;
                break;
            case 2:
            case 12:
            case 18:
                violationCode = 20;
                break;
            case 5:
                violationCode = 12;
                break;
            case 6:
                violationCode = 13;
                break;
        }
        return violationCode;
    }

    /**
     * Daily on-duty limit: Canada gets 14, or 18 when the jurisdiction equals the CANADA_NORTH
     * code, and other rule sets get 0. With extensionAccount, the on-duty extension is added, so a
     * non-Canada rule set in the extension table returns 2.
     */
    public static int getOnDutyDailyHoursAmount(int ruleSet, int jurisdiction, boolean extensionAccount) {
        int hoursAmount = 0;
        if (Utils.isCanada(ruleSet)) {
            hoursAmount = 14;
            try {
                if (jurisdiction > 0) {
                    if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                        hoursAmount = 18;
                    }
                }
            } catch (Exception e) {
                hoursAmount = 14;
            }
        }
        if (extensionAccount) {
            hoursAmount += getOnDutyHoursExtensionAmount(ruleSet);
        }
        return hoursAmount;
    }

    /**
     * Code for exceeding the daily on-duty limit: 2 for Canada, 0 otherwise.
     */
    public static int getOnDutyDailyViolationCode(int ruleSet) {
        int violationCode = 0;
        if (Utils.isCanada(ruleSet)) {
            violationCode = 2;
        }
        return violationCode;
    }

    /**
     * Extra on-duty hours from an extension; it lists the same rule sets and amount as
     * getDrivingHoursExtensionAmount but is private to this class.
     */
    private static int getOnDutyHoursExtensionAmount(int ruleSet) {
        int amount = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
            case 16:
            case 17:
            case 18:
                amount = 2;
        }
        return amount;
    }

    /**
     * Per-shift on-duty limit in hours by rule set number, plus the on-duty extension when
     * extensionAccount is set. Example: rule set 17 with extension gives 20 + 2 = 22; rule sets 5
     * and 6 give 14, or 18 for CANADA_NORTH.
     */
    public static int getOnDutyShiftHoursAmount(int ruleSet, int jurisdiction, boolean extensionAccount) {
        int amount = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 13:
            case 14:
            case 15:
                amount = 14;
                break;
            case 2:
            case 11:
            case 12:
                amount = 16;
                break;
            case 5:
            case 6:
                amount = 14;
                try {
                    if (jurisdiction > 0) {
                        if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                            amount = 18;
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 7:
            case 9:
            case 10:
            case 16:
                amount = 15;
                break;
            case 17:
            case 18:
                amount = 20;
                break;
        }
        if (extensionAccount) {
            amount += getOnDutyHoursExtensionAmount(ruleSet);
        }
        return amount;
    }

    /**
     * Violation code for exceeding getOnDutyShiftHoursAmount. Rule sets 7 and 16 share 21 and 9
     * and 10 share 24, although all four have a 15-hour limit; 15 falls in the 14-hour group with
     * code 2.
     */
    public static int getOnDutyShiftViolationCode(int ruleSet) {
        int violationCode = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 13:
            case 14:
            case 15:
                violationCode = 2;
                break;
            case 2:
            case 11:
            case 12:
                violationCode = 19;
                break;
            case 5:
            case 6:
                violationCode = 9;
                break;
            case 7:
            case 16:
                violationCode = 21;
                break;
            case 9:
            case 10:
                violationCode = 24;
                break;
            case 17:
            case 18:
                violationCode = 28;
        }
        return violationCode;
    }

    /**
     * Code 4 for the same six groups that get a nonzero break amount from
     * GetShiftBreakHoursAmount, 0 otherwise.
     */
    public static int getShiftBreakViolationCode(int ruleSet) {
        int violationCode = 0;
        if (Utils.isUSA(ruleSet) || Utils.isOilfield(ruleSet) || Utils.isFlorida(ruleSet) || Utils.isAsphalt(ruleSet) || Utils.isCalifornia(ruleSet) || Utils.isMexico(ruleSet)) {
            violationCode = 4;
        }
        return violationCode;
    }

    /**
     * Canada shift window in hours: 16, or 20 when the jurisdiction equals the CANADA_NORTH code;
     * other rule sets get 0. There is no positive-jurisdiction guard here, unlike the other
     * jurisdiction checks.
     */
    public static int getShiftHoursAmount(int ruleSet, int jurisdiction) {
        int amount = 0;
        if (Utils.isCanada(ruleSet)) {
            amount = 16;
            if (jurisdiction == Core.JurisdictionCoordinates.CANADA_NORTH.getCode()) {
                amount = 20;
            }
        }
        return amount;
    }

    /**
     * Off-duty hours that reset a shift: 10 or 8 by rule set number, and 0 for unlisted numbers.
     */
    public static int getShiftResetHours(int ruleSet) {
        int shiftResetHours = 0;
        switch (ruleSet) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
                shiftResetHours = 10;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 16:
                shiftResetHours = 8;
                break;
        }
        return shiftResetHours;
    }

    /**
     * Code for exceeding getShiftHoursAmount: 10 for Canada, 0 otherwise.
     */
    public static int getShiftViolationCode(int ruleSet) {
        int violationCode = 0;
        if (Utils.isCanada(ruleSet)) {
            violationCode = 10;
        }
        return violationCode;
    }

    /**
     * Whether the adverse condition is on for the given device configuration. The routing matches
     * enableAdverseCondition, and unmatched rule sets or a logged exception give false.
     */
    public static boolean isAdverseConditionEnable(int ruleSet, int newDeviceConfiguration) {
        boolean adverseDriving = false;
        try {
            if (ruleSet < 3 || Utils.isFlorida(ruleSet) || Utils.isAlaska(ruleSet)) {
                adverseDriving = EventManagerUSA.IsAdverseConditionEnable(newDeviceConfiguration);
            } else if (Utils.isCanada(ruleSet)) {
                adverseDriving = EventManagerCanada.IsAdverseConditionEnable(newDeviceConfiguration);
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".isAdverseConditionEnable: " + e.getMessage());
        }
        return adverseDriving;
    }

    /**
     * Tells whether the rule set offers adverse conditions at all, without looking at any device
     * configuration; the test uses Utils.isUSA rather than the numeric ruleSet < 3 check used by
     * the two methods above.
     */
    public static boolean useAdveverseCondition(int ruleSet) {
        return Utils.isUSA(ruleSet) || Utils.isFlorida(ruleSet) || Utils.isCanada(ruleSet) || Utils.isAlaska(ruleSet);
    }

}
