/*
 * Persists summary-return settings as JSON under one string-cache key. getConfig parses the cached
 * string and builds a bean with defaults when parsing gives null; saveConfig writes the bean back
 * as JSON.
 */
package com.example.distribution.features.returngoods.util;

import android.text.TextUtils;

import com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class ReturnBySummarySetCache extends StringCache {

    private static final String RETURN_BY_SUMMARY_SET = "ReturnBySummarySet";

    public static ReturnBySummarySetBean getConfig() {
        String value = get(RETURN_BY_SUMMARY_SET);
        ReturnBySummarySetBean bean = GsonUtil.fromJson(value, ReturnBySummarySetBean.class);
        // Defaults apply only when parsing yields null; a bean that parses is returned as stored,
        // even if some fields are empty. In this branch the bean is new, so each check sees its
        // initial field values.
        if (bean == null) {
            bean = new ReturnBySummarySetBean();
            if (TextUtils.isEmpty(bean.getShowType())) {
                bean.setShowType("窗格分布");
            }
            if (bean.getColumnCount()<=0) {
                // The default of 5 columns lies inside the 4–8 range offered by the settings
                // presenter.
                bean.setColumnCount(5);
            }
            if (TextUtils.isEmpty(bean.getScanGoodsType())) {
                bean.setScanGoodsType("逐件扫描");
            }
            if (TextUtils.isEmpty(bean.getPositionSwitchType())) {
                bean.setPositionSwitchType("自动跳转");
            }

        }
        return bean;
    }

    public static void saveConfig(ReturnBySummarySetBean returnBySummarySetBean){
        put(RETURN_BY_SUMMARY_SET, GsonUtil.toJson(returnBySummarySetBean));
    }

}
