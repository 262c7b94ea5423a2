/*
 * Persists the pick-and-send settings bean as JSON under one key and rebuilds it on read.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.bean.PickAndSendSettingBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PickAndSendSettingCache extends StringCache {

    private static final String KEY = "PICK_AND_SEND_SETTING_CACHE";

    public static void putPickAndSendSetting(PickAndSendSettingBean pickAndSendSettingBean) {
        put(KEY, GsonUtil.gsonString(pickAndSendSettingBean));
    }

    public static PickAndSendSettingBean getPickAndSendSetting() {
        String pickAndSendSetting = get(KEY);
        // Only a missing or empty value gives a default bean. Any other text goes to the parser,
        // and its result is returned without the null check that HandoverCache applies.
        if (!TextUtils.isEmpty(pickAndSendSetting)) {
            return GsonUtil.gsonToBean(pickAndSendSetting, PickAndSendSettingBean.class);
        }
        return new PickAndSendSettingBean();
    }

    public static boolean clean() {
        return remove(KEY);
    }

}
