// Stand-in for the serial-port SDK's SerialPortControl. Device IO lines are not rebuilt: this
// machine has none, so no line can be switched.
package com.cyd.serialport;

public class SerialPortControl {
    private SerialPortControl() {
    }

    /** Writes a value to a device IO line; false, as there is no such line here. */
    public static boolean ioControl(String deviceName, byte value) {
        return false;
    }
}
