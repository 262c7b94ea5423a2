// Stand-in for the reader module SDK's ModuleConnector: opens and closes the link to a reader.
package com.module.interaction;

import android.content.Context;

public interface ModuleConnector {
    boolean connectCom(String port, int baudRate, Context context);

    void disConnect(Context context);
}
