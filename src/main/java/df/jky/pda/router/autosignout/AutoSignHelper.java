/*
 * Chooses the auto sign-out strategy from user settings and passes user-activity timestamps to it.
 * Everything here is static, so one strategy serves the whole process. DefaultAutoSignOutImpl
 * ignores every timestamp until onConfigChanged runs. The first onConfigChanged always installs a
 * Close or Open strategy, because the stored choice starts as null and never equals the chosen
 * value.
 */
package df.jky.pda.router.autosignout;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.autosignout.oprprocess.CloseAutoSignOutImpl;
import df.jky.pda.router.autosignout.oprprocess.DefaultAutoSignOutImpl;
import df.jky.pda.router.autosignout.oprprocess.IAutoSignOut;
import df.jky.pda.router.autosignout.oprprocess.OpenAutoSignOutImpl;
import df.jky.pda.router.cache.UserCache;

/**
 * 自动登出功能
 */
public class AutoSignHelper {

    private static AutoSingOutTimeEnum sAutoSingOutTime;
    // 默认实现 不进行判断
    private static IAutoSignOut sAutoSingOut = new DefaultAutoSignOutImpl();

    public static void onConfigChanged() {
        // 默认实现
        AutoSingOutTimeEnum autoSingOutTime = AutoSingOutTimeEnum.NEVER;

        // Auto sign-out counts as enabled only when the flag is exactly "1". If it is not, or the
        // saved time id matches no constant, the choice stays NEVER.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_AUTO_SIGNOUT_ENABLE))) {
            String key = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_AUTO_SIGNOUT);
            for (AutoSingOutTimeEnum asote : AutoSingOutTimeEnum.values()) {
                if (asote.getId().equals(key)) {
                    autoSingOutTime = asote;
                    break;
                }
            }
        }

        // The strategy is rebuilt only when the choice changes, so repeated calls keep the running
        // OpenAutoSignOutImpl and its in-memory times.
        if (sAutoSingOutTime != autoSingOutTime) {
            sAutoSingOutTime = autoSingOutTime;
            if (autoSingOutTime == AutoSingOutTimeEnum.NEVER) {
                sAutoSingOut = new CloseAutoSignOutImpl();
            } else {
                sAutoSingOut = new OpenAutoSignOutImpl(sAutoSingOutTime);
            }
        }
    }

    public static void setLatestOperateTime(long latestTime) {
        sAutoSingOut.setLatestOperateTime(latestTime);
    }

    /**
     * 只记录一下时间 不判断是否登出
     */
    public static void onlyUpdateLatestOperateTime(long latestTime) {
        sAutoSingOut.onlyUpdateLatestOperateTime(latestTime);
    }
}
