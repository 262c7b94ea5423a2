/*
 * Remembers the last wave-list search filter as JSON and restores it on read. A missing value
 * gives a default with every product-type and status flag false and an empty logistics-name list.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.bean.wave.wavelist.SearchWaveBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;

public class SearchHistoryCache extends StringCache {

    private static final String KEY = "WAVE_SEARCH";

    private static final String BRACKETS = "[]";

    public static void putHistoryCache(SearchWaveBean searchWaveBean) {
        put(KEY, GsonUtil.gsonString(searchWaveBean));
    }

    public static SearchWaveBean historyCache() {
        String historyCache = get(KEY);
        // A stored empty JSON array counts as no history, just like an empty string.
        if (!TextUtils.isEmpty(historyCache) && !BRACKETS.equals(historyCache)) {
            SearchWaveBean searchWaveBean = GsonUtil.gsonToBean(historyCache, SearchWaveBean.class);
            // A null picking flag marks a saved filter whose status fields were never set. All
            // five status flags are then set to false, while the product-type flags and the
            // logistics list keep their saved values.
            if (searchWaveBean != null && searchWaveBean.getPicking() == null) {
                searchWaveBean.setNotPrinted(false);
                searchWaveBean.setPrinted(false);
                searchWaveBean.setToBePicked(false);
                searchWaveBean.setPicking(false);
                searchWaveBean.setPicked(false);
            }
            // Because of the null check above, a null parse result is returned as it is; only
            // initCache builds a replacement.
            return searchWaveBean;
        }
        return initCache();
    }

    private static SearchWaveBean initCache() {
        SearchWaveBean searchWaveBean = new SearchWaveBean();
        searchWaveBean.setSingleProduct(false);
        searchWaveBean.setMultipin(false);
        searchWaveBean.setSameProduct(false);
        searchWaveBean.setNonIdentical(false);
        searchWaveBean.setNotPrinted(false);
        searchWaveBean.setPrinted(false);
        searchWaveBean.setToBePicked(false);
        searchWaveBean.setPicking(false);
        searchWaveBean.setPicked(false);
        searchWaveBean.setLogisticNameList(new ArrayList<>());
        return searchWaveBean;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
