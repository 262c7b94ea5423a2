/*
 * Saves and loads one OrderForGoodsSetBean as a JSON string through StringCache under a single
 * fixed key. A missing or empty stored string gives a new bean with default settings, and clean
 * removes the entry and returns what remove reports.
 */
package com.ixvivel.simplifiedversion.bean.orderforgoods;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class OrderForGoodsSetCache extends StringCache {
    private static final String KEY = "ORDER_FOR_GOODS_SET";

    public static void putOrderForGoodsSet(OrderForGoodsSetBean orderForGoodsSetBean) {
        put(KEY, GsonUtil.gsonString(orderForGoodsSetBean));
    }

    public static OrderForGoodsSetBean getOrderForGoodsSet() {
        String str = get(KEY);
        if (!TextUtils.isEmpty(str)) {
            return GsonUtil.gsonToBean(str, OrderForGoodsSetBean.class);
        }
        return new OrderForGoodsSetBean();
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
