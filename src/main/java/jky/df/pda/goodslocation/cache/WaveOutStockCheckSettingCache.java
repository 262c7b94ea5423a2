/*
 * Saves and loads the wave out-stock check settings as one JSON string under a fixed key in the
 * inherited string cache. When nothing is stored, a read builds a new default bean. Its
 * show-materials flag comes from a separate boolean cache entry, or false if that is unset, and
 * the default is not written back.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class WaveOutStockCheckSettingCache extends StringCache {

    public static final String WAVE_OUTSTOCK_CHECK_SETTING_KEY = "WaveOutStockCheckSetting";

    public static void putSettingBean(PrintBean setting) {
        put(WAVE_OUTSTOCK_CHECK_SETTING_KEY, GsonUtil.gsonString(setting));
    }

    public static PrintBean getSettingBean() {
        String jsonSetting = get(WAVE_OUTSTOCK_CHECK_SETTING_KEY);
        if (!TextUtils.isEmpty(jsonSetting)) {
            return GsonUtil.gsonToBean(jsonSetting, PrintBean.class);
        } else {
            return newSettingBean();
        }
    }

    private static PrintBean newSettingBean() {
        PrintBean printBean = new PrintBean();
        printBean.setShowMaterials(BooleanCache.getBoolean("WAVE_CHECK_OUT_SHOW_MATERIALS", false));
        return printBean;
    }

}
