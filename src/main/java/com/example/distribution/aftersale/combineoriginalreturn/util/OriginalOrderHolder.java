/*
 * Holds the return beans and order ids of a combined return in static fields so one screen can
 * hand them to another. The values stay until clear is called or setPickBeanList replaces them.
 */
package com.example.distribution.aftersale.combineoriginalreturn.util;

import com.example.distribution.aftersale.combineoriginalreturn.bean.DoStartReturnBean;

import java.util.List;

/**
 * 合并退货数据的临时存储。
 */

public class OriginalOrderHolder {
    private static List<DoStartReturnBean> pickBeanList;

    private static List<String> orderIds;

    public static int getType() {
        return 1;
    }

    private OriginalOrderHolder() {

    }

    /**
     * Stores both references as given and replaces the previous pair together, so the two lists
     * always come from the same call.
     */
    public static void setPickBeanList(List<DoStartReturnBean> list, List<String> orderIds) {
        pickBeanList = list;
        OriginalOrderHolder.orderIds = orderIds;
    }

    public static List<DoStartReturnBean> getPickBeanList() {
        return pickBeanList;
    }

    public static List<String> getOrderIds() {
        return orderIds;
    }

    public static void clear() {
        pickBeanList = null;
        orderIds = null;
    }

}
