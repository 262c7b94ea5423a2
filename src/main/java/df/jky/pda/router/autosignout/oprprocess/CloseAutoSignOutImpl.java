/*
 * Strategy for the "never" setting: every timestamp is ignored.
 */
package df.jky.pda.router.autosignout.oprprocess;

import df.jky.pda.router.storage.DFCacheHelper;

/**
 * 选择的 从不 的功能实现
 */
public class CloseAutoSignOutImpl implements IAutoSignOut {

    public CloseAutoSignOutImpl() {
        // Storing 0 makes a later OpenAutoSignOutImpl treat the cache as empty and start counting
        // from the current time.
        DFCacheHelper.putLatestOprTime(0);
    }

    @Override
    public void setLatestOperateTime(long latestTime) {
    }

    @Override
    public void onlyUpdateLatestOperateTime(long latestTime) {
    }
}
