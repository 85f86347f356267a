package ecm.connection;

import utils.Utils;

/**
 * The app's view of the engine-data device, whichever link it uses: the USB serial adapter or the
 * VeoSphere device.
 */
public class ConnectionManager {

    private final static String TAG = ConnectionManager.class.getSimpleName();
    private static ConnectionManager connectionManager = null;

    public static ConnectionManager getInstance() {
        try {
            if (connectionManager == null) {
                connectionManager = new ConnectionManager();
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + e.getMessage());
        }
        return connectionManager;
    }

    public boolean isDeviceConnected() {
        return LMUSerialConnectionManager.getInstance().isDeviceConnected()
                || VeoSphereConnectionManager.getInstance().isDeviceConnected();
    }
}
