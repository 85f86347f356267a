package bussinessLogic;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import modelClasses.Driver;
import modelClasses.DriverCMV;

import utils.DBHelper;
import utils.MySingleton;
import utils.Utils;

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

    /**
     * The client's drivers who have records on the CMV from one epoch second to another.
     */
    public static List<DriverCMV> GetDriversByCMV(int clientId, String tractorNumber, String tractorVin, long from, long to) {
        List<DriverCMV> drivers = new ArrayList<>();
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase().rawQuery("SELECT DISTINCT d.hosDriverId, d.firstName, d.lastName "
                        + "FROM drivers d JOIN events e ON e.hosDriverId = d.hosDriverId WHERE d.hosClientId = ? AND e.tractorNumber = ? "
                        + "AND e.tractorVin = ? AND e.timestamp >= ? AND e.timestamp <= ? ORDER BY d.hosDriverId",
                new String[]{String.valueOf(clientId), tractorNumber, tractorVin, String.valueOf(from), String.valueOf(to)})) {
            while (cursor.moveToNext()) {
                DriverCMV driverCMV = new DriverCMV();
                driverCMV.setHosDriverId(cursor.getInt(0));
                driverCMV.setFirstName(cursor.getString(1));
                driverCMV.setLastName(cursor.getString(2));
                drivers.add(driverCMV);
            }
        } catch (Exception e) {
            Utils.CreateLogFile("DriverBL.GetDriversByCMV: " + e.getMessage());
        }
        return drivers;
    }
}
