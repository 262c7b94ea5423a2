/*
 * Stores an unboxing configuration as one JSON string under a single fixed key in the inherited
 * string cache, and rebuilds it on read. If the stored text is null or empty, a fresh bean is
 * returned with its box-code creation type set to a fixed literal; this default is not saved.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import jky.df.pda.goodslocation.bean.UnBoxingConfigBean;

public class UnBoxingSettingCache extends StringCache {

    private static final String UNBOXING_SETTING_KEY = "unboxing_setting_key";

    public static void putUnBoxingConfigBean(UnBoxingConfigBean unBoxingConfigBean) {
        put(UNBOXING_SETTING_KEY, GsonUtil.gsonString(unBoxingConfigBean));
    }

    public static UnBoxingConfigBean getUnBoxingConfigBean() {
        String text = get(UNBOXING_SETTING_KEY);
        if (!TextUtils.isEmpty(text)) {
            return GsonUtil.gsonToBean(text, UnBoxingConfigBean.class);
        } else {
            UnBoxingConfigBean unBoxingConfigBean = new UnBoxingConfigBean();
            unBoxingConfigBean.setBoxCodeCreatedType("自动生成");
            return unBoxingConfigBean;
        }
    }

}
