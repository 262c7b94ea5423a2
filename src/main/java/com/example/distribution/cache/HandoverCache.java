/*
 * Keeps one handover record as JSON in the string cache and hands it back only to the member who
 * saved it.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import com.example.distribution.bean.repairgoods.HandoverBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

public class HandoverCache extends StringCache {

    private static final String KEY = "HANDOVER_CACHE";

    public static void putHandover(HandoverBean handoverBean) {
        put(KEY, GsonUtil.gsonString(handoverBean));
    }

    public static HandoverBean getHandover() {
        String handover = get(KEY);
        if (!TextUtils.isEmpty(handover)) {
            HandoverBean bean = GsonUtil.gsonToBean(handover, HandoverBean.class);
            // A null parse result, or a record whose member name differs from the current member,
            // is replaced by a new empty bean, so one member never receives another member's saved
            // handover.
            return bean != null && DFCacheHelper.getMemberName().equals(bean.getMemberName()) ? bean : new HandoverBean();
        }
        return new HandoverBean();
    }

    public static boolean clean() {
        return remove(KEY);
    }

}
