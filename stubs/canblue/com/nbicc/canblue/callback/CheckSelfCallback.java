// Stand-in for the Bluetooth pick-cart SDK's self-check callback: the tag addresses that answered.
package com.nbicc.canblue.callback;

import java.util.List;

public interface CheckSelfCallback {
    void onResult(List<Integer> integers);
}
