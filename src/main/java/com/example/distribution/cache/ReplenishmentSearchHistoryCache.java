/*
 * Remembers the last replenishment search filter as JSON and restores it. With nothing saved, it
 * falls back to a filter with all three status flags false and empty area lists.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.bean.repairgoods.SearchReplenishmentBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;

public class ReplenishmentSearchHistoryCache extends StringCache {

    private static final String KEY = "REPLENISHMENT_SEARCH";

    private static final String BRACKETS = "[]";

    public static void putHistoryCache(SearchReplenishmentBean searchReplenishmentBean) {
        put(KEY, GsonUtil.gsonString(searchReplenishmentBean));
    }

    public static SearchReplenishmentBean historyCache() {
        String historyCache = get(KEY);
        // An empty value or a literal empty JSON array counts as nothing saved; any other text is
        // parsed as the bean.
        if (!TextUtils.isEmpty(historyCache) && !BRACKETS.equals(historyCache))
            return GsonUtil.gsonToBean(historyCache, SearchReplenishmentBean.class);
        return initCache();
    }

    /**
     * Builds the default filter explicitly, so callers get non-null source and repair area lists
     * they can add to directly.
     */
    private static SearchReplenishmentBean initCache() {
        SearchReplenishmentBean waveTop = new SearchReplenishmentBean();
        waveTop.setCbToBeAssigned(false);
        waveTop.setCbAssigned(false);
        waveTop.setCbCompleted(false);
        waveTop.setSourceAreaList(new ArrayList<>());
        waveTop.setRepairAreaList(new ArrayList<>());
        return waveTop;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
