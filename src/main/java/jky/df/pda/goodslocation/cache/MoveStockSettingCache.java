/*
 * Saves a MoveStockConfigBean as a JSON string under one fixed key in StringCache and reads it
 * back. When nothing is stored, it returns a newly constructed bean that carries whatever defaults
 * that class gives itself.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import jky.df.pda.goodslocation.bean.MoveStockConfigBean;

public class MoveStockSettingCache extends StringCache {

    private static final String MOVE_STOCK_SETTING_KEY = "Move_Stock_setting_key";

    /**
     * 保存移动库存配置信息
     */
    public static void putMoveStockConfigBean(MoveStockConfigBean configBean) {
        put(MOVE_STOCK_SETTING_KEY, GsonUtil.gsonString(configBean));
    }

    public static MoveStockConfigBean getMoveStockConfigBean() {
        String moveStockConfigString = get(MOVE_STOCK_SETTING_KEY);

        // Only a missing or empty string is handled here. The parse result is returned without a
        // null check, unlike InvoicePrintBeanCache.getPrint, so callers that may meet unusable
        // JSON need their own check.
        if (!TextUtils.isEmpty(moveStockConfigString)) {
            return GsonUtil.gsonToBean(moveStockConfigString, MoveStockConfigBean.class);
        } else {
            return new MoveStockConfigBean();
        }
    }
}
