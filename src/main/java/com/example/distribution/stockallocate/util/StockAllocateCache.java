/*
 * Stores the allocation settings bean as a JSON string under one fixed key, using the StringCache
 * get and put helpers, and reads it back as an object.
 */
package com.example.distribution.stockallocate.util;

import android.text.TextUtils;

import com.example.distribution.stockallocate.bean.StockAllocateSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/**
 * 调拨设置缓存类
 */

public class StockAllocateCache extends StringCache {

    public static final String KEY = "STOCK_ALLOCATE";

    public StockAllocateCache() {
    }

    public static void putBean(StockAllocateSetBean bean) {
        put(KEY, GsonUtil.gsonString(bean));
    }

    /**
     * 获取调拨设置缓存，没有缓存时返回新的默认对象
     */
    public static StockAllocateSetBean getBean() {
        StockAllocateSetBean bean = null;
        String json = get(KEY);
        if (!TextUtils.isEmpty(json)) {
            bean = GsonUtil.gsonToBean(json, StockAllocateSetBean.class);
        }
        // An absent or empty entry, or JSON that Gson maps to null, yields a new default bean, so
        // getBean never returns null.
        if(bean == null){
            bean = new StockAllocateSetBean();
        }
        return bean;
    }
}
