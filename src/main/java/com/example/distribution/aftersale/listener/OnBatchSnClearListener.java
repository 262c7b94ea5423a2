/*
 * Callback that hands a list of SerialAndSerial2Bean items to its implementer through
 * onBatchSnClear.
 */
package com.example.distribution.aftersale.listener;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public interface OnBatchSnClearListener {
    void onBatchSnClear(List<SerialAndSerial2Bean> datas);
}
