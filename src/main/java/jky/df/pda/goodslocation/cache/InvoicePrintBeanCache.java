/*
 * Persists an InvoicePrintBean as JSON under one key and reads it back with defaults. A missing or
 * empty entry, or one that parses to null, gives a fresh bean with preset mode, timing and
 * order-type strings. A stored bean has its copy-count type filled in when blank.
 */
package jky.df.pda.goodslocation.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class InvoicePrintBeanCache extends StringCache {

    private static final String INVOICE_PRINT_KEY = "INVOICE_PRINT_KEY";

    public static void putPrintBean(InvoicePrintBean user) {
        put(INVOICE_PRINT_KEY, GsonUtil.gsonString(user));
    }

    public static InvoicePrintBean getPrint() {
        String obj = get(INVOICE_PRINT_KEY);
        if (!TextUtils.isEmpty(obj)) {
            InvoicePrintBean bean = GsonUtil.gsonToBean(obj, InvoicePrintBean.class);
            // A null parse result falls back to the default bean, so getPrint does not return null
            // here.
            if (bean != null) {
                // The filled-in copy-count type is not saved, so the fix-up is repeated on every
                // read until putPrintBean stores the bean.
                if (TextUtils.isEmpty(bean.getPrintCountType())){
                    bean.setPrintCountType("货品数量");
                }
                return bean;
            } else {
                return newPrintBean();
            }

        } else {
            return newPrintBean();
        }
    }

    private static InvoicePrintBean newPrintBean() {
        InvoicePrintBean printBean = new InvoicePrintBean();
        //报表打印
        printBean.setPrintMode("自动打印");
        printBean.setPrintOpportunity("查看发货单");
        printBean.setPrintOrderType("仅物流单");
        // The field is always null on a brand-new bean, so this check always sets "货品数量", the same
        // value getPrint applies to stored beans.
        if (TextUtils.isEmpty(printBean.getPrintCountType())){
            printBean.setPrintCountType("货品数量");
        }
        return printBean;
    }

}
