/*
 * getInstance creates the instance once but calls connect on every call, so each later call
 * retries the link after it has fallen back to DISCONNECTED. connect takes the first bonded device
 * found whose name matches, sets CONNECTING on the caller's thread and opens the socket on a new
 * thread, which then sets CONNECTED or DISCONNECTED and broadcasts the result. The state field is
 * volatile because that worker thread writes it while other threads read it.
 */
package ecm.processors.veosphere;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import java.util.UUID;

import utils.MyApplication;
import utils.Utils;

/**
 * Driver of the VeoSphere engine-data device, reached over a Bluetooth serial (RFCOMM) link to the
 * paired device whose name starts with "VeoSphere". Obtaining the instance starts the link
 * while it is neither connected nor connecting; the device's data protocol is not handled here.
 */
public class VeoShpereDriver {

    /**
     * Action and extra key under which sendConnectionState publishes the state.
     */
    public static final String ACTION_CONNECTION_STATE = "ECM_CONNECTION_STATE";
    public static final String EXTRA_STATE = "state";
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final static String TAG = VeoShpereDriver.class.getSimpleName();
    private static VeoShpereDriver veoShpereDriver = null;

    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private BluetoothSocket socket;

    public static VeoShpereDriver getInstance() {
        try {
            if (veoShpereDriver == null)
                veoShpereDriver = new VeoShpereDriver();
            veoShpereDriver.connect();
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + e.getMessage());
        }
        return veoShpereDriver;
    }

    private void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returning here changes no state and sends no broadcast, so a call while connecting or
        // connected, or with Bluetooth off or absent, has no effect.
        if (connectionState != BluetoothProfile.STATE_DISCONNECTED || adapter == null || !adapter.isEnabled())
            return;
        for (final BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getName() != null && device.getName().toLowerCase().startsWith("veosphere")) {
                // Set before the thread starts, so a getInstance call made while the socket is
                // still opening stops at the guard above instead of starting a second attempt.
                connectionState = BluetoothProfile.STATE_CONNECTING;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                            socket.connect();
                            connectionState = BluetoothProfile.STATE_CONNECTED;
                        } catch (Exception e) {
                            connectionState = BluetoothProfile.STATE_DISCONNECTED;
                            Utils.CreateLogFile(TAG + ".connect: " + e.getMessage());
                        }
                        // Broadcast after both success and failure.
                        sendConnectionState();
                    }
                }).start();
                // Only the first matching device is tried; with no match the state stays
                // DISCONNECTED and nothing is broadcast.
                return;
            }
        }
    }

    public boolean isConnected() {
        return connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Broadcasts the link's state (a BluetoothProfile.STATE_* value) to the app.
     */
    public void sendConnectionState() {
        Intent intent = new Intent(ACTION_CONNECTION_STATE);
        intent.putExtra(EXTRA_STATE, connectionState);
        MyApplication.GetAppContext().sendBroadcast(intent);
    }
}
