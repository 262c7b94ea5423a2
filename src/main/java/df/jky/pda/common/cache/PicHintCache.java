/*
 * Saves one PicHintBean as JSON under a single key; put, get and clean all act on that key.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/**
 * 拣货复核是否提示拣货照片
 */
public class PicHintCache extends StringCache {

    private static final String KEY = "PICK_HINT_CONTENT";

    public static void putPicHintBean(PicHintBean priceBean) {
        put(KEY, GsonUtil.gsonString(priceBean));
    }

    /**
     * An empty string, or a null from gsonToBean, yields a new PicHintBean with all four flags
     * false.
     */
    public static PicHintBean getPicHintBean() {
        String json = get(KEY);
        PicHintBean picHintBean = !TextUtils.isEmpty(json) ? GsonUtil.gsonToBean(json, PicHintBean.class) : null;
        return picHintBean != null ? picHintBean : new PicHintBean();
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
