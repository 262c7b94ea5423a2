/*
 * Keeps one ShelfSettingBean in the inherited string cache as serialized text under SHELF_SETTING;
 * putBean writes it and getBean reads it back.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.shelfsetting.bean.ShelfSettingBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class ShelfSettingCache extends StringCache {
    private final static String KEY = "SHELF_SETTING";

    /**
     * 放入
     */
    public static void putBean(ShelfSettingBean shelfSettingBean) {
        put(KEY, GsonUtil.gsonString(shelfSettingBean));
    }


    /**
     * 获取
     */
    public static ShelfSettingBean getBean() {
        String string = get(KEY);
        ShelfSettingBean bean = TextUtils.isEmpty(string) ? null : GsonUtil.gsonToBean(string, ShelfSettingBean.class);
        // When nothing is stored or parsing returns null, a fresh bean is returned without being
        // saved, so getBean never returns null.
        if (bean == null) {
            bean = new ShelfSettingBean();
        }
        return bean;
    }


}
