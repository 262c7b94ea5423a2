/*
 * Holds the paused position of each order in a static map, keyed as member name plus "$$" plus
 * order number, so different members do not share entries. initData reloads the map from
 * SinglePickCache, and flushData writes it back and empties it, so changes between the two calls
 * exist only in memory. getPausedPosition removes the entry it returns, so each saved position is
 * handed out once.
 */
package com.example.distribution.singlepick.util;

import com.example.distribution.singlepick.bean.SinglePickOrderBean;

import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 拣货货位管理Helper
 */
public class SinglePickPositionHelper {

    private static final Map<String, String> ORDER_POSITION_MAP = new HashMap<>(16);

    public static void initData() {
        ORDER_POSITION_MAP.clear();
        Map<String, String> map = SinglePickCache.getPausedPositions();
        if (map != null) {
            ORDER_POSITION_MAP.putAll(map);
        }
    }

    public static String getPausedPosition(SinglePickOrderBean orderBean) {
        return ORDER_POSITION_MAP.remove(key(orderBean));
    }

    public static void savePausedPosition(SinglePickOrderBean orderBean, String position) {
        ORDER_POSITION_MAP.put(key(orderBean), position);
    }

    public static void clearPausedPosition(SinglePickOrderBean orderBean) {
        ORDER_POSITION_MAP.remove(key(orderBean));
    }

    public static void flushData() {
        SinglePickCache.savePausedPositions(ORDER_POSITION_MAP);
        ORDER_POSITION_MAP.clear();
    }

    private static String key(SinglePickOrderBean orderBean) {
        return DFCacheHelper.getMemberName() + "$$" + orderBean.getOrderNo();
    }
}
