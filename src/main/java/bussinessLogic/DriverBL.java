package bussinessLogic;

/**
 * Driver-level queries over the stored events.
 */
public class DriverBL {

    /**
     * The driver's current duty status ("OFF", "SB", "D", "ON", "PU", "YM"), "" with no event yet.
     */
    public static String GetNewDutyStatus(int driverId) {
        return EventBL.GetNewDutyStatus(EventBL.GetLastActiveDutyStatusChangeWithDriver(driverId));
    }
}
