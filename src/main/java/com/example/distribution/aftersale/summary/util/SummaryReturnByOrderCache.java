/*
 * Saves the summary-return settings as JSON in a string cache under one fixed key, and rebuilds
 * them with defaults when nothing can be read. getConfig and saveConfig use the same key, so
 * whatever the settings screen saves is what the next load returns.
 */
package com.example.distribution.aftersale.summary.util;

import android.text.TextUtils;

import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class SummaryReturnByOrderCache extends StringCache {

    private static final String KEY = "bySummaryOrderReturn";


    public static SummaryReturnGoodsSetBean getConfig() {
        SummaryReturnGoodsSetBean combinePickSetBean = GsonUtil.fromJson(get(KEY), SummaryReturnGoodsSetBean.class);
        // Defaults are only applied when the stored JSON is missing or can't be parsed into a
        // bean. A bean that loads from JSON keeps whatever fields it has, even empty ones.
        if (combinePickSetBean == null) {
            combinePickSetBean = new SummaryReturnGoodsSetBean();
            if (TextUtils.isEmpty(combinePickSetBean.getShowType())) {
                combinePickSetBean.setShowType("窗格分布");
            }
            // A zero or negative count becomes 5, which lies inside the 4 to 8 range offered by
            // getColumnCounts.
            if (combinePickSetBean.getColumnCount() <= 0) {
                combinePickSetBean.setColumnCount(5);
            }
            if (TextUtils.isEmpty(combinePickSetBean.getScanGoodsType())) {
                combinePickSetBean.setScanGoodsType("逐件扫描");
            }
            if (TextUtils.isEmpty(combinePickSetBean.getPositionSwitchType())) {
                combinePickSetBean.setPositionSwitchType("自动跳转");
            }
            if (TextUtils.isEmpty(combinePickSetBean.getSummaryReturnType())) {
                combinePickSetBean.setSummaryReturnType("typeGoods");
            }
        }
        return combinePickSetBean;
    }

    public static void saveConfig(SummaryReturnGoodsSetBean combinePickSetBean) {
        // Overwrites the previous value under the same key that getConfig reads.
        put(KEY, GsonUtil.toJson(combinePickSetBean));
    }
}
