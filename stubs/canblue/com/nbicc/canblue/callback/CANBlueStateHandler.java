// Stand-in for the Bluetooth pick-cart SDK's CANBlueStateHandler: told of the cart link and of
// its tags' events.
package com.nbicc.canblue.callback;

import android.bluetooth.BluetoothDevice;

import com.nbicc.canblue.service.LightMode;

public interface CANBlueStateHandler {
    void onDeviceConnected(BluetoothDevice device);

    void onConnectionFailed(BluetoothDevice device);

    void onSetAddressCallback(boolean success, short maxAddr);

    void onReplaceTag(String macAddr, int channel);

    void onPushButton(int addr, LightMode lightMode, short num, int buttonStatus);
}
