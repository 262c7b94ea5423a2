/*
 * Reads and writes the settings for combined return by original order as one JSON string under a
 * single key, using the inherited string cache. getConfig parses the stored string and builds a
 * default bean when the parse gives nothing back. saveConfig serializes a bean back under the same
 * key.
 */
package com.example.distribution.aftersale.combineoriginalreturn.util;

import android.text.TextUtils;

import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class CombineReturnByOriginalOrderCache extends StringCache {
    private static final String COMBINE_RETURN_BY_ORIGINAL_ORDER = "byOriginalOrderReturn";

    /**
     * 获取-按原单合并退货设置数据
     */
    public static CombineReturnGoodsSetBean getConfig() {
        CombineReturnGoodsSetBean setBean = GsonUtil.fromJson(get(COMBINE_RETURN_BY_ORIGINAL_ORDER), CombineReturnGoodsSetBean.class);
        // Defaults are filled in only when the parse returns null. A stored bean is returned as it
        // was saved, so any blank fields in it are not backfilled.
        if (setBean == null) {
            setBean = new CombineReturnGoodsSetBean();
            //显示形式-默认为窗格分布
            if (TextUtils.isEmpty(setBean.getShowType())) {
                setBean.setShowType("\u7a97\u683c\u5206\u5e03");
            }
            //默认5列
            if (setBean.getColumnCount() <= 0) {
                setBean.setColumnCount(5);
            }
            //扫商品方式-默认逐件扫描
            if (TextUtils.isEmpty(setBean.getScanGoodsType())) {
                setBean.setScanGoodsType("\u9010\u4ef6\u626b\u63cf");
            }

            //货位切换方式-默认自动跳转
            if (TextUtils.isEmpty(setBean.getPositionSwitchType())) {
                setBean.setPositionSwitchType("\u81ea\u52a8\u8df3\u8f6c");
            }
        }
        return setBean;
    }

    /**
     * 保存-按原单合并退货设置数据
     */
    public static void saveConfig(CombineReturnGoodsSetBean combinePickSetBean) {
        // Overwrites any earlier settings under the same key, so the next getConfig parses this
        // bean's serialized fields.
        put(COMBINE_RETURN_BY_ORIGINAL_ORDER, GsonUtil.toJson(combinePickSetBean));
    }
}
