/*
 * Stores the single-pick settings and the paused-position map as JSON strings through the
 * inherited StringCache get and put. getLocalSetVo never returns null: a missing or unreadable
 * record yields a new settings object with a default scan type and default quick codes. Empty
 * print time, type or mode are filled with defaults whether or not the record was stored. The
 * paused-position methods are package-private and, in the code shown, are called from
 * SinglePickPositionHelper.
 */
package com.example.distribution.singlepick.util;

import android.text.TextUtils;

import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.Map;

/**
 * 配送, 拣货缓存
 */

public class SinglePickCache extends StringCache {

    private static final String SINGLE_PICK_CACHE = "SinglePickCache";
    private static final String SINGLE_PICK_PAUSED_POSITION = "s_p_p_position";

    public static SinglePickLocalSetVo getLocalSetVo() {
        SinglePickLocalSetVo localSet = null;
        // Parse errors are caught and printed, so a corrupt stored value falls back to the
        // defaults below instead of failing.
        try {
            String val = get(SINGLE_PICK_CACHE, "");
            localSet = GsonUtil.gsonToBean(val, SinglePickLocalSetVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (localSet == null) {
            localSet = new SinglePickLocalSetVo();
            localSet.setScanType("逐件扫描");
            localSet.setQuickCodeEnable(true);
            localSet.setFinishPickQuickCode("JOK");
            localSet.setPausePickQuickCode("JKYZTJH");
            localSet.setResetQuickCode("JKYCZ");
        }
        // These checks also run on stored settings, so a saved record that lacks a print field
        // still gets its default.
        if (TextUtils.isEmpty(localSet.getPrintTime())) {
            localSet.setPrintTime("拣货完成");
        }
        if (TextUtils.isEmpty(localSet.getPrintType())) {
            localSet.setPrintType("仅物流单");
        }
        if (TextUtils.isEmpty(localSet.getPrintMode())) {
            localSet.setPrintMode("自动打印");
        }
        return localSet;
    }

    public static void saveLocalSetVo(SinglePickLocalSetVo setVo) {
        put(SINGLE_PICK_CACHE, GsonUtil.toJson(setVo));
    }

    static Map<String, String> getPausedPositions() {
        return GsonUtil.gsonToMaps(get(SINGLE_PICK_PAUSED_POSITION));
    }

    static void savePausedPositions(Map<String, String> maps) {
        put(SINGLE_PICK_PAUSED_POSITION, GsonUtil.toJson(maps));
    }

}
