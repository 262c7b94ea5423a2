/*
 * Persists the split-package settings as JSON under one fixed key in StringCache and reads them
 * back. When nothing is stored or the stored text fails to parse, loading falls back to a new
 * SplitPackSetVo with only logistics printing switched on, so getConfig always returns a non-null
 * object.
 */
package com.example.distribution.splitpack.util;

import android.text.TextUtils;

import com.example.distribution.splitpack.vo.SplitPackSetVo;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/***
 *
 * 拆包裹功能设置页面的配置缓存
 */
public class SplitPackSetCacheUtil extends StringCache {

    private static final String KEY = "SplitPackSet";

    /***
     * 保存配置
     * */
    public static void saveConfig(SplitPackSetVo setBean) {
        put(KEY, GsonUtil.toJson(setBean));
    }

    /***
     * 获取配置
     */
    public static SplitPackSetVo getConfig() {
        String jsonCache = get(KEY, "");
        SplitPackSetVo setBean = null;
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                // A parse failure is printed and swallowed; setBean stays null, so the default
                // below is used instead.
                setBean = GsonUtil.fromJson(jsonCache, SplitPackSetVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (setBean == null)
        {
            setBean = new SplitPackSetVo();
            //默认就只设置物流单打印
            setBean.setPrintLogistic(true);
        }
        return setBean;
    }
}
