/*
 * Two independent preference slots, one for suspend data and one for pick data. Each holds a
 * single CombinePositionPickInfoBean as JSON in DFCacheHelper. Saving a slot overwrites it,
 * reading returns null when the slot is empty, and clearing removes the key. The class has only
 * static methods, and its private constructor blocks instances.
 */
package com.example.distribution.combinepick.util;

import android.text.TextUtils;

import com.example.distribution.combinepick.bean.CombinePositionPickInfoBean;

import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

public final class SuspendUtil {

    private SuspendUtil() {

    }

    private static final String SUSPEND_KEY = "suspend_key";

    /**
     * 保存挂起后的位置信息及拣货信息
     */
    public static void saveSuspendInfo(final CombinePositionPickInfoBean bean) {
        DFCacheHelper.setPrefString(SUSPEND_KEY, GsonUtil.toJson(bean));
    }

    public static CombinePositionPickInfoBean getSuspendInfo() {
        // An absent key falls back to the empty string, so the check below returns null instead of
        // parsing nothing.
        String json = DFCacheHelper.getString(SUSPEND_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.fromJson(json, CombinePositionPickInfoBean.class);
        }

        return null;
    }

    public static void clearSuspendInfo() {
        DFCacheHelper.remove(SUSPEND_KEY);
    }

    /**
     * Separate key, so clearing the pick data leaves the suspend data in place and the reverse
     * holds too.
     */
    private static final String COMBINE_KEY = "combine_key";

    public static void savePickInfo(final CombinePositionPickInfoBean bean) {
        DFCacheHelper.setPrefString(COMBINE_KEY, GsonUtil.toJson(bean));
    }

    public static CombinePositionPickInfoBean getPickInfo() {
        String json = DFCacheHelper.getString(COMBINE_KEY, "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtil.fromJson(json, CombinePositionPickInfoBean.class);
        }

        return null;
    }

    public static void clearPickInfo() {
        DFCacheHelper.remove(COMBINE_KEY);
    }

}
