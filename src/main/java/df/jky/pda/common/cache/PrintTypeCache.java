/*
 * Persists the print type settings as one JSON string under a fixed key through StringCache.
 * getPrint returns the parsed bean, or newPrintBean's result when nothing usable is stored. That
 * result is not saved back.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PrintTypeCache extends StringCache {
    private static final String KEY = "PRINT_TYPE_SET";


    /**
     * 存入
     */
    public static void putPrint(PrintTypeSetBean printBean) {
        put(KEY, GsonUtil.gsonString(printBean));
    }

    /**
     * 获取
     */
    public static PrintTypeSetBean getPrint() {
        String string = get(KEY);
        PrintTypeSetBean printBean = null;
        if (!TextUtils.isEmpty(string)) {
            printBean = GsonUtil.gsonToBean(string, PrintTypeSetBean.class);
        }
        if (printBean == null) {//初始化
            printBean = newPrintBean();
        }
        return printBean;
    }

    /**
     * Adds no settings of its own, so defaults are whatever PrintTypeSetBean's constructor gives.
     */
    private static PrintTypeSetBean newPrintBean() {
        return new PrintTypeSetBean();
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
