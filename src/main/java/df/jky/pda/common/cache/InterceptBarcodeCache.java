/*
 * Saves four barcode-interception settings as JSON strings in the string cache, each under its own
 * key: goods position, SN, order number, and inbound order number. Each put turns the bean into
 * JSON with GsonUtil, and each get parses it back. When there is nothing to parse, get returns a
 * new default bean, so callers never receive null. The position and order-number settings use the
 * same InterceptSetBean type but have separate keys, so writing one never changes the other.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.bean.InOrderInterceptSetBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SnInterceptSetBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

/**
 * 拦截条码类型缓存
 */
public class InterceptBarcodeCache extends StringCache {
    /**
     * Saved JSON is looked up by these key strings. Renaming a key orphans what was saved under
     * the old name, and the matching getter then returns defaults.
     */
    private static final String INTERCEPT_IN_ORDER_NO_BARCODE = "i_in_order_no_barcode";
    private static final String INTERCEPT_ORDER_NO_BARCODE = "i_order_no_barcode";
    private static final String INTERCEPT_GOODS_POSITION_BARCODE = "IS_INTERCEPT_BARCODE";
    private static final String INTERCEPT_GOODS_SN_BARCODE = "IS_INTERCEPT_SN_BARCODE";

    /**
     * 记住拦截条码相关设置
     */
    public static void putInterceptBarcodeSet(InterceptSetBean interceptSetBean) {
        put(INTERCEPT_GOODS_POSITION_BARCODE, GsonUtil.gsonString(interceptSetBean));
    }

    /**
     * 记住拦截条码相关设置
     */
    public static InterceptSetBean getInterceptBarcodeSet() {
        String json = get(INTERCEPT_GOODS_POSITION_BARCODE);
        // An empty or null string skips parsing. If that happens, or gsonToBean yields null, the
        // next line substitutes a fresh InterceptSetBean holding its field defaults.
        InterceptSetBean interceptSetBean = !TextUtils.isEmpty(json) ? GsonUtil.gsonToBean(json, InterceptSetBean.class) : null;
        return interceptSetBean != null ? interceptSetBean : new InterceptSetBean();
    }

    /**
     * 记住拦截条码相关设置
     */
    public static void putInterceptSnBarcodeSet(SnInterceptSetBean snInterceptSetBean) {
        put(INTERCEPT_GOODS_SN_BARCODE, GsonUtil.gsonString(snInterceptSetBean));
    }

    /**
     * 记住拦截条码相关设置
     */
    public static SnInterceptSetBean getInterceptSnBarcodeSet() {
        String json = get(INTERCEPT_GOODS_SN_BARCODE);
        SnInterceptSetBean snInterceptSetBean = !TextUtils.isEmpty(json) ? GsonUtil.gsonToBean(json, SnInterceptSetBean.class) : null;
        return snInterceptSetBean != null ? snInterceptSetBean : new SnInterceptSetBean();
    }

    /**
     * This writes to its own key, separate from putInterceptBarcodeSet, even though both store an
     * InterceptSetBean.
     */
    public static void putOrderNoBarcodeSet(InterceptSetBean interceptSetBean) {
        put(INTERCEPT_ORDER_NO_BARCODE, GsonUtil.gsonString(interceptSetBean));
    }

    public static InterceptSetBean getOrderNoBarcodeSet() {
        String json = get(INTERCEPT_ORDER_NO_BARCODE);
        InterceptSetBean interceptSetBean = !TextUtils.isEmpty(json) ? GsonUtil.gsonToBean(json, InterceptSetBean.class) : null;
        return interceptSetBean != null ? interceptSetBean : new InterceptSetBean();
    }

    /**
     * 入库--记住拦截条码相关设置
     */
    public static void putInOrderNoBarcodeSet(InOrderInterceptSetBean interceptSetBean) {
        put(INTERCEPT_IN_ORDER_NO_BARCODE, GsonUtil.gsonString(interceptSetBean));
    }

    /**
     * 入库--记住拦截条码相关设置
     */
    public static InOrderInterceptSetBean getInOrderNoBarcodeSet() {
        String json = get(INTERCEPT_IN_ORDER_NO_BARCODE);
        InOrderInterceptSetBean interceptSetBean = !TextUtils.isEmpty(json) ? GsonUtil.gsonToBean(json, InOrderInterceptSetBean.class) : null;
        return interceptSetBean != null ? interceptSetBean : new InOrderInterceptSetBean();
    }

    /**
     * Removes only the position and order-number keys; the SN and inbound keys stay. The boolean
     * returned comes from the order-number removal alone.
     */
    public static boolean clean() {
        remove(INTERCEPT_GOODS_POSITION_BARCODE);
        return remove(INTERCEPT_ORDER_NO_BARCODE);
    }
}
