/*
 * Stores the list of Bluetooth printer template settings as one JSON array under a single key and
 * reads it back only for the current member. On read, the whole list is dropped when its first
 * entry belongs to another member, and an empty list replaces null.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.cpclprint.bean.TemplateSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalPrinterTemplateSetCache extends StringCache {
    private static final String KEY = "LOCAL_PRINTER_BLUETOOTH_TEMPLATE_SET";

    public static void putTemplateSet(List<TemplateSetBean> printBeans) {
        put(KEY, GsonUtil.gsonString(printBeans));
    }

    public static List<TemplateSetBean> getTemplateSet() {
        String json = get(KEY);
        List<TemplateSetBean> printBeans = !TextUtils.isEmpty(json) ? GsonUtil.jsonToList(json, TemplateSetBean.class) : null;
        // 缓存的模板属于其他账户时不使用
        if (!CollectionUtil.isEmpty(printBeans)) {
            // Only the first entry's member name is checked. For example, a list saved by member A
            // and read while member B is current comes back as an empty list.
            if (!DFCacheHelper.getMemberName().equals(printBeans.get(0).getMemberName())) {
                printBeans = new ArrayList<>();
            }
        }
        return printBeans != null ? printBeans : new ArrayList<>();
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
