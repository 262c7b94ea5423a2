/*
 * Persists the goods-ordering settings as one JSON string under KEY in the StringCache and
 * rebuilds the bean from that string on read.
 */
package com.example.distribution.bean.orderforgoods;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class OrderForGoodsSetCache extends StringCache {
    private static final String KEY = "ORDER_FOR_GOODS_SET";


    /**
     * 保存订货设置缓存
     *
     * @param orderForGoodsSetBean 待保存的内容
     */
    public static void putOrderForGoodsSet(OrderForGoodsSetBean orderForGoodsSetBean) {
        // Serialises the whole bean with Gson.
        put(KEY, GsonUtil.gsonString(orderForGoodsSetBean));
    }

    /**
     * 获取订货设置缓存
     *
     * @return 已保存的内容
     */
    public static OrderForGoodsSetBean getOrderForGoodsSet() {
        String json = get(KEY);
        // With nothing saved, a new bean is returned; its getOrderType then yields the default
        // label and both flags read false.
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.gsonToBean(json, OrderForGoodsSetBean.class);
        }
        return new OrderForGoodsSetBean();
    }

    /**
     * 清除缓存的信息
     *
     * @return 操作结果
     */
    public static boolean clean() {
        return remove(KEY);
    }
}
