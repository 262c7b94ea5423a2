/*
 * Contract through which AutoSignHelper hands activity timestamps to the active strategy.
 */
package df.jky.pda.router.autosignout.oprprocess;

public interface IAutoSignOut {
    void setLatestOperateTime(long latestTime);

    /**
     * 只记录一下时间 不判断是否登出
     */
    void onlyUpdateLatestOperateTime(long latestTime);
}
