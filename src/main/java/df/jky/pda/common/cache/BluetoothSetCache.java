/*
 * Persists the Bluetooth print settings as one JSON string under a single key and rebuilds the
 * settings object when they are read back.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.cpclprint.bean.BluetoothPrintSetBean;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class BluetoothSetCache extends StringCache {
    private static final String KEY = "BLUETOOTH_PRINT_CONTENT";

    public static void putPrint(BluetoothPrintSetBean printBean) {
        put(KEY, GsonUtil.gsonString(printBean));
    }

    /**
     * Never returns null: an empty stored string, or a parse that yields null, falls back to a
     * fresh default bean.
     */
    public static BluetoothPrintSetBean getPrint() {
        String json = get(KEY);
        BluetoothPrintSetBean bean = TextUtils.isEmpty(json) ? null : GsonUtil.gsonToBean(json, BluetoothPrintSetBean.class);

        return bean == null ? new BluetoothPrintSetBean() : bean;
    }

    public static boolean clean() {
        return remove(KEY);
    }
}
