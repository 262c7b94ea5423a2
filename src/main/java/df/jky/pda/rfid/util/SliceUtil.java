/*
 * Trims an EPC string to the start and end positions from the settings.
 */
package df.jky.pda.rfid.util;

import df.jky.pda.rfid.vo.RFIDSetVo;

public class SliceUtil {

    public static String slice(String epc, RFIDSetVo vo) {
        int startCount = vo.getStartCount();
        if (startCount < 0) startCount = 0;
        int endCount = vo.getEndCount();
        int length = epc.length();
        // For example, length 24, start 4 and end 30 clamp to substring(4, 24). If end is not
        // above start, the text is kept from start onward. If start is at or past the length, the
        // text is returned unchanged.
        endCount = Math.min(endCount, length);
        if (endCount > startCount) {
            epc = epc.substring(startCount, endCount);
        } else if (startCount < length) {
            epc = epc.substring(startCount);
        }
        return epc;
    }
}
