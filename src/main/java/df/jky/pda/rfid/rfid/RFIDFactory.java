/*
 * Chooses the IRFID implementation from the device type string stored in RFIDCacheUtil's config.
 */
package df.jky.pda.rfid.rfid;

import android.content.Context;

import df.jky.pda.rfid.util.RFIDCacheUtil;

public class RFIDFactory {

    public static IRFID getRFID(Context context) {
        String deviceType = RFIDCacheUtil.getRFIDConfig().getDeviceType();
        // KANGLIDA and CHAINWAY_C72 share one type string, so either check selects KangLiDaRFID.
        if (RFIDType.KANGLIDA.getType().equals(deviceType)
                || RFIDType.CHAINWAY_C72.getType().equals(deviceType)) {
            return new KangLiDaRFID();
        } else if (RFIDType.NLS.getType().equals(deviceType)) {
            return new NLSRFID();
        } else if (RFIDType.IDATA_UM.getType().equals(deviceType)) {
            return new IDataUmRFID();
        } else if (RFIDType.IDATA_SLR.getType().equals(deviceType)) {
            return new IDataSlrRFID();
        }else if (RFIDType.UROVO_DT50.getType().equals(deviceType)) {
            return new UrovoRFID(context);
        }
        // An unknown or unset device type returns null, so callers must check before use. context
        // is used only for UrovoRFID.
        return null;
    }
}
