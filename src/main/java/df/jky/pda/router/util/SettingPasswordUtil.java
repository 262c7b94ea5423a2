/*
 * Decides from user config whether a settings page needs a password, and returns that password.
 * The feature switch is checked first, then the node list, then the stored password text is
 * returned.
 */
package df.jky.pda.router.util;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.cache.UserCache;

/**
 * 设置页面的进入密码, 来自系统配置:
 * Cfg_PDA_Password_Verification_By_Local_Enable 为 "1" 时启用,
 * Cfg_PDA_Password_Verification_Node 列出要校验的节点(本地设置 "1", 系统设置 "2"),
 * 密码为 Cfg_PDA_Local_Verification_Password_Text
 */
public final class SettingPasswordUtil {

    static final String NODE_LOCAL_SETTING = "1";
    static final String NODE_SYSTEM_SETTING = "2";

    private SettingPasswordUtil() {
    }

    /**
     * @param isLocal true 本地设置页面, false 系统设置页面
     * @return 该类页面需要校验的密码; 不需要校验时为 ""
     */
    public static String getPassword(boolean isLocal) {
        if (!"1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_BY_LOCAL_ENABLE))) {
            return "";
        }
        String node = UserCache.getCfgValue(UserConfigKeys.CFG_PDA_PASSWORD_VERIFICATION_NODE);
        // This is a substring test on the node value, so a value such as "1,2" turns the check on
        // for both local and system pages.
        if (!node.contains(isLocal ? NODE_LOCAL_SETTING : NODE_SYSTEM_SETTING)) {
            return "";
        }
        return UserCache.getCfgValue(UserConfigKeys.CFG_PDA_LOCAL_VERIFICATION_PASSWORD_TEXT);
    }
}
