/*
 * Saves one FilterWaveBean as a JSON string under a fixed key in StringCache and rebuilds it on
 * read. getFilterWave never returns null: it falls back to a new bean with the default filters.
 */
package com.example.distribution.bean.wave.wavelist;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class FilterWaveCache extends StringCache {
    private static final String KEY = "FILTER_CONDITION";
    public static void putFilterWave(FilterWaveBean filterWaveBean) {
        put(KEY, GsonUtil.gsonString(filterWaveBean));
    }

    public static FilterWaveBean getFilterWave() {
        String json = get(KEY);
        FilterWaveBean filterWaveBean = null;
        if (!TextUtils.isEmpty(json)) {
            filterWaveBean = GsonUtil.gsonToBean(json, FilterWaveBean.class);
        }
        // Covers both a missing or empty entry and a parse that yields null.
        if (filterWaveBean == null) {
            filterWaveBean = new FilterWaveBean();
        }
        return filterWaveBean;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
