/*
 * Stores a list of WaveMarkBean as one JSON string under its own key in StringCache and rebuilds
 * it on read. getWaveMark never returns null and gives an empty list when nothing usable is
 * stored.
 */
package com.example.distribution.bean.wave.wavelist;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveMarkCache extends StringCache {
    private static final String KEY = "WAVE_MARK";
    public static void putWaveMark(List<WaveMarkBean> waveMarkBeans) {
        put(KEY, GsonUtil.gsonString(waveMarkBeans));
    }

    public static List<WaveMarkBean> getWaveMark() {
        String json = get(KEY);
        List<WaveMarkBean> waveMarkBeans = null;
        if (!TextUtils.isEmpty(json)) {
            waveMarkBeans = GsonUtil.jsonToList(json, WaveMarkBean.class);
        }
        // Catches both a missing entry and a parse that yields null.
        if (waveMarkBeans == null) {
            waveMarkBeans = new ArrayList<>();
        }
        return waveMarkBeans;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
