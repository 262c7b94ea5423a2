/*
 * Persists a single SplitPdSetBean as JSON under one cache key and reads it back, returning a
 * default instance when nothing usable is stored.
 */
package df.jky.pda.dialog.inventory.util;

import df.jky.pda.dialog.inventory.bean.SplitPdSetBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

public final class SplitPdSetUtil {

    private static final String KEY_SPLIT_PD_SET = "SplitPdSet";

    public static SplitPdSetBean getConfig() {
        String pdConfig = DFCacheHelper.getString(KEY_SPLIT_PD_SET, "");
        SplitPdSetBean splitPdSetBean = null;
        // An empty stored string skips parsing; a null parse result is also replaced below.
        if (pdConfig.length() > 0) {
            splitPdSetBean = GsonUtil.fromJson(pdConfig, SplitPdSetBean.class);
        }
        if (splitPdSetBean == null) {
            splitPdSetBean = new SplitPdSetBean();
        }
        return splitPdSetBean;
    }

    public static void saveConfig(SplitPdSetBean config) {
        DFCacheHelper.setPrefString(KEY_SPLIT_PD_SET, GsonUtil.toJson(config));
    }
}
