/*
 * Reports whether RFID reading is switched on in the cached settings.
 */
package df.jky.pda.rfid;

import df.jky.pda.rfid.util.RFIDCacheUtil;
import df.jky.pda.rfid.vo.RFIDSetVo;

public class RFIDManager {

    public static boolean isRFIDConfigOpen() {
        RFIDSetVo setVo = RFIDCacheUtil.getRFIDConfig();
        return setVo.isOpen();
    }
}
