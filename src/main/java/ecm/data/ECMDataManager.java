package ecm.data;

import java.util.Date;

import ecm.connection.ConnectionManager;

import utils.Utils;

/**
 * The latest engine readings (odometer in miles, engine hours), set by the device side.
 */
public class ECMDataManager {

    private final static String TAG = ECMDataManager.class.getSimpleName();
    private static ECMDataManager ecmDataManager = null;

    private ECMDoubleValue odometer = new ECMDoubleValue(0.0d, new Date(0));
    private ECMDoubleValue engineHours = new ECMDoubleValue(0.0d, new Date(0));

    public static ECMDataManager getInstance() {
        try {
            if (ecmDataManager == null) {
                ecmDataManager = new ECMDataManager();
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + e.getMessage());
        }
        return ecmDataManager;
    }

    /**
     * The engine is reached through the engine-data device, so it is connected while the device is.
     */
    public boolean isECMConnected() {
        return ConnectionManager.getInstance().isDeviceConnected();
    }

    public ECMDoubleValue getEngineHours() {
        return engineHours;
    }

    public ECMDoubleValue getOdometer() {
        return odometer;
    }

    public void setEngineHours(ECMDoubleValue engineHours) {
        this.engineHours = engineHours;
    }

    public void setOdometer(ECMDoubleValue odometer) {
        this.odometer = odometer;
    }
}
