// Stand-in for the serial reader SDK's ReaderConnector. The reader is a device and is not rebuilt:
// no reader is attached here, so the serial link never opens.
package com.rfid;

import android.content.Context;

import com.module.interaction.ModuleConnector;

public class ReaderConnector implements ModuleConnector {
    @Override
    public boolean connectCom(String port, int baudRate, Context context) {
        return false;
    }

    @Override
    public void disConnect(Context context) {
    }
}
