/*
 * Keeps the combine-pick settings as one JSON string under a single key, using StringCache get/put
 * and GsonUtil. When GsonUtil yields no bean, it builds one with default values. getConfig and
 * saveConfig are the only path between the presenter and storage.
 */
package com.example.distribution.combinepick.util;

import android.text.TextUtils;

import com.example.distribution.combinepick.bean.CombinePickSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class CombinePickSetCache extends StringCache {

    /**
     * Single storage key: every save replaces the whole settings object.
     */
    private static final String COMBINE_PICK_SET = "CombinePickSet";

    public static CombinePickSetBean getConfig() {
        CombinePickSetBean combinePickSetBean = GsonUtil.fromJson(get(COMBINE_PICK_SET), CombinePickSetBean.class);
        // Defaults are applied only when GsonUtil returns null. A saved bean that has an empty
        // field keeps it empty, because these checks never run for it.
        if (combinePickSetBean == null) {
            combinePickSetBean = new CombinePickSetBean();
            if (TextUtils.isEmpty(combinePickSetBean.getCombineType()))
                combinePickSetBean.setCombineType("按发货单汇总配货");
            if (TextUtils.isEmpty(combinePickSetBean.getShowType()))
                combinePickSetBean.setShowType("窗格分布");
            // The default of 5 lies inside the 4 to 8 range the presenter offers for the column
            // count.
            if (combinePickSetBean.getColumnCount()<=0)
                combinePickSetBean.setColumnCount(5);
            if (TextUtils.isEmpty(combinePickSetBean.getScanGoodsType()))
                combinePickSetBean.setScanGoodsType("逐件扫描");
            if (TextUtils.isEmpty(combinePickSetBean.getPositionSwitchType()))
                combinePickSetBean.setPositionSwitchType("自动跳转");
            if (TextUtils.isEmpty(combinePickSetBean.getPrintTime()))
                combinePickSetBean.setPrintTime("开始拣货");
            if (TextUtils.isEmpty(combinePickSetBean.getReceiptType()))
                combinePickSetBean.setReceiptType("汇总单(边拣边分)");
        }
        return combinePickSetBean;
    }

    public static void saveConfig(CombinePickSetBean combinePickSetBean) {
        // Serialises the whole bean and overwrites the previous entry.
        put(COMBINE_PICK_SET, GsonUtil.toJson(combinePickSetBean));
    }
}
