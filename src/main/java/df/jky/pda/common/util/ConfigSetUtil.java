/*
 * Reads the current user's settings from UserCache to decide pick-limit behaviour. getCheckType
 * returns the configured password only when the limit type value is "1". The three boolean getters
 * report whether a pick-mode code appears in the limit-node value, and they do so only while the
 * limit switch value is "1". Each call reads the cache again, so the results follow whatever
 * settings are cached at that moment.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.cache.UserCache;

public class ConfigSetUtil {

    /**
     * Pick-mode codes that are looked for inside the limit-node value.
     */
    private static final String WMS_WAVE_PICK = "1"; // 波次拣货
    private static final String WMS_PICK_BY_ORDER = "2"; // 单张拣货
    private static final String WMS_BULK_ORDER_SUM_PICK = "4"; // 批量订单汇总拣货

    /** 拣货限制中，类型是密码，则返回密码，否则返回空字符串 */
    public static String getCheckType() {

        // Putting the constant first means a null cached type gives "" instead of throwing.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT_TYPE))) {
            return UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT_PWD);
        } else {
            return "";
        }
    }

    public static boolean getWavePickPwdVerification() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT))) {
            String node = UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT_NODE);
            // contains is a substring test, so a node value such as "1,4" makes both the wave
            // check and the bulk-summary check return true.
            return node.contains(WMS_WAVE_PICK);
        }
        return false;
    }

    public static boolean getSinglePickPwdVerification() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT))) {
            String node = UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT_NODE);
            // Same switch test as the wave check, but looks for code "2" in the node value.
            return node.contains(WMS_PICK_BY_ORDER);
        }
        return false;
    }


    public static boolean getBulkOrderSummaryPwdVerification() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT))) {
            String node = UserCache.getCfgValue(UserConfigKeys.CFG_PDA_DIRECTLY_SEND_LIMIT_NODE);
            // Same switch test, but looks for code "4" in the node value.
            return node.contains(WMS_BULK_ORDER_SUM_PICK);
        }
        return false;
    }
}
