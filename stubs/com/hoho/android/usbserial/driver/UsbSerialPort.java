package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * Small working replacement for usb-serial-for-android (not served here): the adapter's serial
 * port, opened by claiming the device's data interface over a UsbDeviceConnection.
 */
public class UsbSerialPort {

    private final UsbDevice device;

    UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (device.getInterfaceCount() == 0)
            throw new IOException("No interface on " + device.getDeviceName());
        UsbInterface dataInterface = device.getInterface(0);
        if (!connection.claimInterface(dataInterface, true))
            throw new IOException("Could not claim interface of " + device.getDeviceName());
    }
}
