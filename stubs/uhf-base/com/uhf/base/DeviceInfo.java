// Stand-in for the handheld UHF SDK's device description (model code, serial port, power line,
// trigger key). Here it describes this machine: its model, no reader port, no trigger.
package com.uhf.base;

import android.os.Build;

public class DeviceInfo {
    private final String deviceCode;

    DeviceInfo() {
        this.deviceCode = Build.MODEL == null ? "" : Build.MODEL;
    }

    public boolean isIfHaveTrigger() {
        return false;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    /** No serial port leads to a reader here. */
    public String getSerialPortName() {
        return "";
    }

    /** No power line for a reader here. */
    public String getPowerManagerName() {
        return "";
    }
}
