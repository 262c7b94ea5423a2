/*
 * Persists the logistics print settings as one JSON string under a fixed key through StringCache.
 * getPrintLogisticsSet returns the parsed bean, or a bare new instance when nothing usable is
 * stored. That instance is not saved, so its values come only from the bean's own construction.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.cpclprint.bean.PrintLogisticsSetBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PrintLogisticsSetCache extends StringCache {
    private static final String KEY = "PRINT_LOGISTICS_SET";


    /**
     * 存入
     */
    public static void putPrintLogisticsSet(PrintLogisticsSetBean printSetBean) {
        put(KEY, GsonUtil.gsonString(printSetBean));
    }

    /**
     * 获取
     */
    public static PrintLogisticsSetBean getPrintLogisticsSet() {
        String string = get(KEY);
        PrintLogisticsSetBean printBean = null;
        if (!TextUtils.isEmpty(string)) {
            printBean = GsonUtil.gsonToBean(string, PrintLogisticsSetBean.class);
        }
        // Covers an absent or empty string and a parse that returned null.
        if (printBean == null) {//初始化
            printBean = new PrintLogisticsSetBean();
        }
        return printBean;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
