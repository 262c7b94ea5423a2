/*
 * Does nothing. AutoSignHelper uses it only until onConfigChanged first runs.
 */
package df.jky.pda.router.autosignout.oprprocess;

/**
 * 不做任何操作的默认实现
 */
public class DefaultAutoSignOutImpl implements IAutoSignOut {

    @Override
    public void setLatestOperateTime(long latestTime) {
    }

    @Override
    public void onlyUpdateLatestOperateTime(long latestTime) {
    }
}
