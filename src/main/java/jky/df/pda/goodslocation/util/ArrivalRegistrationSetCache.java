/*
 * Stores the arrival registration settings as one JSON string under a fixed key in StringCache,
 * and rebuilds the settings object on each read.
 */
package jky.df.pda.goodslocation.util;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import jky.df.pda.goodslocation.bean.ArrivalRegistrationSetVo;

public class ArrivalRegistrationSetCache extends StringCache {
    private static final String KEY = "ArrRegSet";

    public static final String TYPE_APP_ORDER = "appOrder";
    public static final String TYPE_AFTER_SALE_ORDER = "afterSale";

    /**
     * 从缓存中获取配置信息
     */
    public static ArrivalRegistrationSetVo getConfig() {
        ArrivalRegistrationSetVo setVo = null;
        String json = get(KEY);
        if (!TextUtils.isEmpty(json)) {
            setVo = GsonUtil.fromJson(json, ArrivalRegistrationSetVo.class);
        }
        // When nothing is cached or fromJson returns null, fresh settings with regType set to
        // TYPE_APP_ORDER are returned, so getConfig never returns null.
        if (setVo == null) {
            setVo = new ArrivalRegistrationSetVo();
            setVo.setRegType(TYPE_APP_ORDER);
        }
        return setVo;
    }

    /**
     * 把配置保存到缓存中
     */
    public static void saveConfig(final ArrivalRegistrationSetVo setVo) {
        put(KEY, GsonUtil.toJson(setVo));
    }
}
