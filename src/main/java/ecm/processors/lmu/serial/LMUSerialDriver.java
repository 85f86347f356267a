/*
 * Keeps one lazily created instance that holds the open USB serial port and the link state.
 * connect moves the state to CONNECTING, then to CONNECTED once the port opens, or back to
 * DISCONNECTED if opening throws. Detachment is noticed only when getConnectionState is called: it
 * looks the port's device up in the system's attached-device list and clears the port when the
 * device is missing.
 */
package ecm.processors.lmu.serial;

import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import utils.MyApplication;
import utils.Utils;

/**
 * Driver of the engine-data device reached through the USB serial adapter: it opens the adapter's
 * port and keeps the link's state as a BluetoothProfile.STATE_* value (disconnected once the
 * adapter is no longer attached).
 */
public class LMUSerialDriver {

    private final static String TAG = LMUSerialDriver.class.getSimpleName();
    private static LMUSerialDriver lmuSerialDriver = null;

    /**
     * Only connect and getConnectionState change this value.
     */
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private UsbSerialPort serialPort;

    public static LMUSerialDriver getInstance() {
        try {
            if (lmuSerialDriver == null) {
                lmuSerialDriver = new LMUSerialDriver();
            }
        } catch (Exception e) {
            Utils.CreateLogFile(TAG + ".getInstance(): " + e.getMessage());
        }
        return lmuSerialDriver;
    }

    public void connect(UsbDeviceConnection connection, UsbSerialPort port) {
        connectionState = BluetoothProfile.STATE_CONNECTING;
        try {
            port.open(connection);
            // The port is kept only after open succeeds; a failed open leaves this field as it
            // was.
            serialPort = port;
            connectionState = BluetoothProfile.STATE_CONNECTED;
        } catch (Exception e) {
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Utils.CreateLogFile(TAG + ".connect: " + e.getMessage());
        }
    }

    public int getConnectionState() {
        UsbManager usbManager = (UsbManager) MyApplication.GetAppContext().getSystemService(Context.USB_SERVICE);
        // The attached-device map is keyed by device name; clearing the port here makes every
        // later call return DISCONNECTED until connect runs again.
        if (serialPort != null && !usbManager.getDeviceList().containsKey(serialPort.getDevice().getDeviceName())) {
            serialPort = null;
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
        }
        return connectionState;
    }
}
