/*
 * Saves a FreezeMarkVo as JSON under one key in the inherited string cache and reads it back. When
 * nothing usable is stored, it returns a fresh object with only freeze selected.
 */
package com.example.distribution.freezemark.util;

import android.text.TextUtils;

import com.example.distribution.freezemark.vo.FreezeMarkVo;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class FreezeMarkCacheUtil extends StringCache {
    /**
     * One fixed key, so each save replaces the previous one.
     */
    private static final String FREEZE_MARK_SP = "freeze_mark";

    /**
     * 保存 FreezeMarkVo
     *
     * @param vo vo
     */
    public static void saveVo(FreezeMarkVo vo) {
        // operateTypeVal is transient, so Gson leaves it out and it is not restored by getVo.
        put(FREEZE_MARK_SP, GsonUtil.toJson(vo));
    }

    /**
     * 获取 FreezeMarkVo
     *
     * @return FreezeMarkVo
     */
    public static FreezeMarkVo getVo() {
        FreezeMarkVo vo = null;
        String s = get(FREEZE_MARK_SP, "");
        if (!TextUtils.isEmpty(s)) {
            try {
                vo = GsonUtil.fromJson(s, FreezeMarkVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An empty value, a parse exception or a null result all end here; the default has freeze
        // true, the other flags false and the memos null.
        if (vo == null) {
            vo = new FreezeMarkVo();
            vo.setFreeze(true);
        }
        return vo;
    }
}
