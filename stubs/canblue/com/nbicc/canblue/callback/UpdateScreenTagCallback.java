// Stand-in for the Bluetooth pick-cart SDK's UpdateScreenTagCallback: whether a tag took a new display.
package com.nbicc.canblue.callback;

public interface UpdateScreenTagCallback {
    void onSuccess();

    void onFail();
}
