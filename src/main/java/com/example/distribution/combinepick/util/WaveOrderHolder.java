/*
 * Process-wide in-memory holder that passes a pick list, a type and order ids between screens.
 * setPickBeanList sets all three together. clear resets them, with -1 as the "no type" marker.
 * Nothing is persisted, and the lists are kept by reference.
 */
package com.example.distribution.combinepick.util;

import com.example.distribution.combinepick.bean.StartPickBean;

import java.util.List;

public class WaveOrderHolder {

    private WaveOrderHolder() {
    }

    private static List<StartPickBean> pickBeanList;

    private static int type;

    public static void setPickBeanList(List<StartPickBean> pickBeanList, int type, List<String> orderIds) {
        WaveOrderHolder.pickBeanList = pickBeanList;
        WaveOrderHolder.type = type;
        WaveOrderHolder.orderIds = orderIds;
    }

    public static int getType() {
        return type;
    }

    public static List<StartPickBean> getPickBeanList() {
        return pickBeanList;
    }

    private static List<String> orderIds;

    public static List<String> getOrderIds() {
        return orderIds;
    }

    public static void clear() {
        WaveOrderHolder.pickBeanList = null;
        // -1 marks the cleared state; before any set call the int field is 0.
        type = -1;
        orderIds = null;
    }
}
