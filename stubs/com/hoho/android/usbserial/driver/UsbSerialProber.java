package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

/**
 * Small working replacement for usb-serial-for-android (not served here), with only what the app
 * calls: the prober recognises the Prolific PL2303 serial adapter (vendor 0x067B, product 0x2303)
 * and gives its driver; any other device gives null.
 */
public class UsbSerialProber {

    private static final UsbSerialProber defaultProber = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return defaultProber;
    }

    public UsbSerialDriver probeDevice(UsbDevice device) {
        if (device != null && device.getVendorId() == 0x067B && device.getProductId() == 0x2303) {
            return new UsbSerialDriver(device);
        }
        return null;
    }
}
