package df.jky.pda.common.sncheckout;

import java.util.List;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

/**
 * The stock status of a serial number (the server's residualQuantity): 1 in stock, 0 shipped
 * out, 2 unknown to the stock, 3 not yet received. The setting KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE
 * lists (comma separated) the statuses that may not leave the warehouse.
 */
public class SnStatusUtil {
    public static final String IN_STOCK = "1";
    public static final String OUT_STOCK = "0";
    public static final String NOT_EXIST = "2";
    public static final String NOT_RECEIVED = "3";

    /** Whether a serial of this status may be checked out under the limit setting. */
    public static boolean snEnabledOut(String limitTypes, String status) {
        String s = normalize(status);
        if (IN_STOCK.equals(s)) {
            return true;
        }
        if (limitTypes == null || limitTypes.trim().isEmpty()) {
            return true;
        }
        for (String t : limitTypes.split(",")) {
            if (t.trim().equals(s)) {
                return false;
            }
        }
        return true;
    }

    /** A short text telling the status, to follow the serial number in a message. */
    public static String getStatusText(String status) {
        switch (normalize(status)) {
            case IN_STOCK:
                return Util.getString(R.string.common_sn_status_in_stock);
            case OUT_STOCK:
                return Util.getString(R.string.common_sn_status_out_stock);
            case NOT_RECEIVED:
                return Util.getString(R.string.common_sn_status_not_received);
            default:
                return Util.getString(R.string.common_sn_status_not_exist);
        }
    }

    /**
     * Whether a read serial, by front or back serial and ignoring case, belongs to a failed item.
     */
    public static boolean isUnAvailableSn(String sn, List<SerizDetailBean> details, List<String> unAvailableSns) {
        for (SerizDetailBean bean : details) {
            if ((sn.equalsIgnoreCase(bean.getSerialNo()) || sn.equalsIgnoreCase(bean.getSerialNo2()))
                    && StringUtil.containsIgnoreCase(unAvailableSns, bean.getSerialNo())) {
                return true;
            }
        }
        return StringUtil.containsIgnoreCase(unAvailableSns, sn);
    }

    /** "1.0" and "1" are the same status. */
    private static String normalize(String status) {
        if (status == null) {
            return NOT_EXIST;
        }
        try {
            return String.valueOf((int) Double.parseDouble(status.trim()));
        } catch (NumberFormatException e) {
            return status.trim();
        }
    }
}
