package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

/**
 * Small working replacement for usb-serial-for-android (not served here): the driver of a
 * single-port USB serial adapter.
 */
public class UsbSerialDriver {

    private final List<UsbSerialPort> ports;

    UsbSerialDriver(UsbDevice device) {
        ports = Collections.singletonList(new UsbSerialPort(device));
    }

    public List<UsbSerialPort> getPorts() {
        return ports;
    }
}
