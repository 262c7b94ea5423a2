/*
 * Stores the chosen print service device as a JSON string under one key in StringCache. The get
 * method never returns null: a missing or empty string, or a parse that yields null, gives a new
 * empty DevicesBean, so callers must inspect its fields to tell whether one was saved.
 */
package df.jky.pda.common.printManager.util;

import android.text.TextUtils;

import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PrintServiceCache extends StringCache {
    private static final String KEY = "PRINT_SERVICE_SET";

    public static void putPrintService(DevicesBean printBean) {
        PrintServiceCache.put(KEY, GsonUtil.gsonString(printBean));
    }

    public static void clearPrintService() {
        // Stores null under the key, whereas clean removes the key itself.
        PrintServiceCache.put(KEY, null);
    }

    public static DevicesBean getPrintService(){
        DevicesBean mDevicesBean;
        String    deviceBeanString = PrintServiceCache.get(KEY);
        if (!TextUtils.isEmpty(deviceBeanString)) {
            mDevicesBean = GsonUtil.gsonToBean(deviceBeanString, DevicesBean.class);
        } else {
            mDevicesBean = null;
        }
        if (mDevicesBean == null) {
            mDevicesBean = new DevicesBean();
        }
        return mDevicesBean;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
