/*
 * Saves the selected store bean as JSON under one key and reads it back.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.replenishmentandstorage.bean.StoreBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class StoreCache extends StringCache {

    private static final String KEY = "STORE_CACHE";

    public static void putStore(StoreBean storeBean) {
        put(KEY, GsonUtil.gsonString(storeBean));
    }

    public static StoreBean getStore() {
        String store = get(KEY);
        // There is no default bean here: with nothing saved this returns null, so callers must
        // check for it.
        if (!TextUtils.isEmpty(store)) {
            return GsonUtil.gsonToBean(store, StoreBean.class);
        }
        return null;
    }

    public static boolean clean() {
        return remove(KEY);
    }

}
