/*
 * Saves a ConfirmOutOrderSettingBean as one JSON string under a fixed key in StringCache and reads
 * it back. When the stored string is missing or empty, the reader hands back a fresh default bean
 * instead of null.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class ConfirmOutOrderSettingCache extends StringCache {

    private static final String CONFIRM_OUT_ORDER_SETTING_KEY = "CONFIRM_OUT_ORDER_SETTING_KEY";

    public static void putSettingBean(ConfirmOutOrderSettingBean user) {
        put(CONFIRM_OUT_ORDER_SETTING_KEY, GsonUtil.gsonString(user));
    }

    public static ConfirmOutOrderSettingBean getSettingBean() {
        String obj = get(CONFIRM_OUT_ORDER_SETTING_KEY);
        // A missing or empty string returns a new bean with both flags false. That bean is not
        // written back, so nothing is stored until putSettingBean is called.
        if (!TextUtils.isEmpty(obj)) {
            return GsonUtil.gsonToBean(obj, ConfirmOutOrderSettingBean.class);
        } else {
            return newBean();
        }
    }

    private static ConfirmOutOrderSettingBean newBean() {
        return new ConfirmOutOrderSettingBean();
    }
}
