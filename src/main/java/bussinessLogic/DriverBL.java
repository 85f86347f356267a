package bussinessLogic;

import modelClasses.Driver;

import utils.MySingleton;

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

    /**
     * Notifications are acted on except while the active driver is driving.
     */
    public static boolean canCheckNotification() {
        Driver activeDriver = MySingleton.getInstance().getActiveDriver();
        return activeDriver == null || !"D".equals(GetNewDutyStatus(activeDriver.getHosDriverId()));
    }
}
