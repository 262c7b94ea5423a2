/*
 * Loads and saves the quick-replenishment options as JSON in preferences through DFCacheHelper
 * directly, rather than through the StringCache base that the other caches use.
 */
package com.example.distribution.cache;

import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

public class QuickReplenishmentSetCache {
    private static final String KEY = "QuickReplenishSet";

    private QuickReplenishmentSetCache() {
    }

    public static QuickReplenishmentSetBean getConfig() {
        final String set = DFCacheHelper.getString(KEY, "");
        QuickReplenishmentSetBean setConfig = null;
        // Blank or whitespace-only text and a null parse result both give a default bean with both
        // flags false.
        if (set.trim().length() > 0) {
            setConfig = GsonUtil.fromJson(set, QuickReplenishmentSetBean.class);
        }
        return setConfig == null ? new QuickReplenishmentSetBean() : setConfig;
    }

    public static void saveConfig(final QuickReplenishmentSetBean config) {
        DFCacheHelper.setPrefString(KEY, GsonUtil.toJson(config));

    }
}
