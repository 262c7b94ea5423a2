/*
 * Saves the package-reweigh settings as one JSON string under a fixed key in StringCache, and
 * reads them back into a bean.
 */
package com.example.distribution.packreweight.util;

import android.text.TextUtils;

import com.example.distribution.packreweight.bean.PackReWeighSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/**
 * 类描述：包裹重称 缓存
 */
public class PackReWeighCache extends StringCache {
    private static final String KEY = "PACK_RE_WEIGH";

    public static void putBean(PackReWeighSetBean bean) {
        put(KEY, GsonUtil.gsonString(bean));
    }

    public static PackReWeighSetBean getBean() {
        String json = get(KEY);
        PackReWeighSetBean bean = null;
        if (!TextUtils.isEmpty(json)) {
            bean = GsonUtil.gsonToBean(json, PackReWeighSetBean.class);
        }
        // Never returns null. An empty or missing entry, or JSON that parses to null, gives a new
        // default bean, so callers can use the result directly.
        return bean == null ? new PackReWeighSetBean() : bean;
    }
}
