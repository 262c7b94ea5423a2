// Stand-in for the Bluetooth pick-cart SDK's CANBlueAPI. The cart is a device and is not rebuilt:
// no cart can be reached from here, so a connection attempt reports onConnectionFailed, a tag
// update reports onFail, and a self-check finds no tags. Answers come on the main thread.
package com.nbicc.canblue.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nbicc.canblue.callback.CANBlueStateHandler;
import com.nbicc.canblue.callback.CheckSelfCallback;
import com.nbicc.canblue.callback.UpdateScreenTagCallback;

import java.util.ArrayList;

public class CANBlueAPI {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CANBlueStateHandler stateHandler;

    private CANBlueAPI() {
    }

    public static synchronized void startApi(Context context, CANBlueStateHandler handler) {
        stateHandler = handler;
    }

    public static synchronized void stopApi() {
        stateHandler = null;
    }

    public static void connectDevice(final BluetoothDevice device) {
        MAIN.post(() -> {
            CANBlueStateHandler handler = stateHandler;
            if (handler != null) {
                handler.onConnectionFailed(device);
            }
        });
    }

    public static void updateTagScreen(byte addr, LightMode mode, byte num, byte status, final UpdateScreenTagCallback callback) {
        if (callback != null) {
            MAIN.post(callback::onFail);
        }
    }

    public static void checkSelf(byte fromAddr, byte toAddr, final CheckSelfCallback callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(new ArrayList<Integer>()));
        }
    }

    /** Asks the tags for their physical addresses; no cart is linked to ask. */
    public static void getTagPhysicalAddr() {
    }
}
