/*
 * Stores the occupy-position settings object as JSON in the string cache under one fixed key, and
 * reads it back.
 */
package jky.df.pda.goodslocation.occupyposition.util;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import jky.df.pda.goodslocation.occupyposition.bean.OccupyPositionSetVo;

/**
 *
 * 缓存配置信息
 */
public class OccupyPositionSetCacheUtil extends StringCache {

    private static final String KEY = "OccPosiSet";

    public static void saveConfig(OccupyPositionSetVo mVo) {
        put(KEY, GsonUtil.toJson(mVo));
    }

    public static OccupyPositionSetVo getConfig() {
        OccupyPositionSetVo mVo = null;
        String json = get(KEY, null);
        if (!TextUtils.isEmpty(json)) {
            mVo = GsonUtil.fromJson(json, OccupyPositionSetVo.class);
        }
        // Never returns null: a missing or empty entry, or a null parse result, yields a fresh
        // default settings object.
        return mVo == null ? new OccupyPositionSetVo() : mVo;
    }
}
