package bussinessLogic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import modelClasses.DriverAcum;

import utils.DBHelper;
import utils.Utils;

/**
 * The drivers' recaps, one row each in the recaps table.
 */
public class DriverAcumBL {

    private static final String TAG = DriverAcumBL.class.getSimpleName();

    /**
     * The driver's recap, or null before the first duty status change.
     */
    public static DriverAcum GetDriverAcum(int driverId) {
        DriverAcum driverAcum = null;
        try (Cursor cursor = DBHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM recaps WHERE hosDriverId = ?",
                new String[]{String.valueOf(driverId)})) {
            if (cursor.moveToFirst()) {
                driverAcum = new DriverAcum();
                driverAcum.ConvertToEntity(cursor);
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".GetDriverAcum: " + e.getMessage());
        }
        return driverAcum;
    }

    /**
     * Stores the recap in place of the driver's previous one.
     */
    public static void SaveDriverAcum(DriverAcum driverAcum) {
        try {
            DBHelper.getInstance().getWritableDatabase().insertWithOnConflict("recaps", null, driverAcum.ConvertToValues(),
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".SaveDriverAcum: " + e.getMessage());
        }
    }
}
