/*
 * Keeps the print settings bean as one JSON string under a fixed key through StringCache. getPrint
 * parses the stored string and, when it is missing, empty or parses to null, returns defaults from
 * newPrintBean. Those defaults are not saved, so every read rebuilds them until putPrint stores a
 * bean.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PrintCache extends StringCache {
    private static final String KEY = "PRINT_CONTENT";


    /**
     * 存入
     */
    public static void putPrint(PrintBean printBean) {
        put(KEY, GsonUtil.gsonString(printBean));
    }

    /**
     * 获取
     */
    public static PrintBean getPrint() {
        String string = get(KEY);
        PrintBean printBean = null;
        if (!TextUtils.isEmpty(string)) {
            printBean = GsonUtil.gsonToBean(string, PrintBean.class);
        }
        if (printBean == null) {//初始化
            printBean = newPrintBean();
        }
        return printBean;
    }

    private static PrintBean newPrintBean() {
        PrintBean printBean = new PrintBean();
        printBean.setWaveBillType("仅物流单");
        printBean.setWavePrintTime("开始拣货");
        printBean.setTwoPickBillType("仅物流单");
        printBean.setTwoPickPrintTime("开始分拣");
        printBean.setWavePrintMode("自动打印");
        printBean.setWaveSetBtn(false);
        printBean.setTwoPickSetBtn(false);
        return printBean;
    }

    /**
     * After this, getPrint returns fresh unsaved defaults again.
     */
    public static boolean clean() {
        return remove(KEY);
    }
}
