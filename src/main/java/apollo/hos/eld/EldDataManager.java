package apollo.hos.eld;

import android.content.Context;

import apollo.hos.R;

import modelClasses.Driver;
import modelClasses.ELDInformation;

import utils.MyApplication;
import utils.Utils;

/**
 * The ELD's own data: its registration id and model identifier, kept as the app's settings
 * (res/values/strings.xml).
 */
public class EldDataManager {

    private static final String TAG = EldDataManager.class.getSimpleName();
    private static EldDataManager eldDataManager = null;

    public static EldDataManager getInstance() {
        try {
            if (eldDataManager == null) {
                eldDataManager = new EldDataManager();
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + e.getMessage());
        }
        return eldDataManager;
    }

    /**
     * The same ELD records every driver, so the values do not depend on the driver.
     */
    public ELDInformation GetEldInformation(Driver driver) {
        Context context = MyApplication.GetAppContext();
        return new ELDInformation(context.getString(R.string.eld_registration_id), context.getString(R.string.eld_model_identifier));
    }
}
