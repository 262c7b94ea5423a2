/*
 * Caches a list of goods serial-number beans as one JSON array string, which each put replaces
 * whole.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.bean.GoodsSnBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SerialNumCache extends StringCache {
    private static final String KEY = "SERIAL_NUMBER";
    private static final String BRACKETS = "[]";

    public static void putGoodsSn(List<GoodsSnBean> goodsSnBean) {
        put(KEY, GsonUtil.gsonString(goodsSnBean));
    }

    public static List<GoodsSnBean> getGoodsSn() {
        String goodSn = get(KEY);
        // Empty text or an empty array skips the parser and gives a new empty list.
        if (!TextUtils.isEmpty(goodSn) && !BRACKETS.equals(goodSn))
            return GsonUtil.jsonToList(goodSn, GoodsSnBean.class);
        return new ArrayList<>();
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
