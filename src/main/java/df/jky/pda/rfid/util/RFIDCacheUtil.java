/*
 * Saves the RFID settings as JSON under a single key in the inherited string cache and reads them
 * back. Defaults are built when nothing usable is stored.
 */
package df.jky.pda.rfid.util;

import android.text.TextUtils;

import df.jky.pda.rfid.rfid.RFIDType;
import df.jky.pda.rfid.vo.RFIDSetVo;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class RFIDCacheUtil extends StringCache {
    private static final String KEY = "rfid_set";

    public static void setRFIDConfig(RFIDSetVo vo) {
        cache().edit().putString(KEY, GsonUtil.toJson(vo)).commit();
    }

    public static RFIDSetVo getRFIDConfig() {
        String data = cache().getString(KEY, "");
        RFIDSetVo config = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // A parse failure is printed and swallowed, leaving config null so the defaults
                // below apply.
                config = GsonUtil.fromJson(data, RFIDSetVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Missing, empty or unparsable data all give a new object with batch read on and the
        // KANGLIDA type; other fields keep Java defaults.
        if (config == null) {
            config = new RFIDSetVo();
            config.setBatchRead(true);
            config.setDeviceType(RFIDType.KANGLIDA.getType());
        }
        return config;
    }
}
