/*
 * Enforces an idle timeout. The constructor restores the last operation time from DFCacheHelper;
 * if the cache holds 0, it uses the current time and saves it. setLatestOperateTime compares each
 * timestamp with that time. When the gap reaches the configured duration, it saves the new time,
 * shows a toast and posts ReLoginBean on EventBus. Otherwise it only records the time. Writes to
 * the cache happen at most once per SAVE_INTERVAL.
 */
package df.jky.pda.router.autosignout.oprprocess;

import df.jky.pda.router.R;
import df.jky.pda.router.autosignout.AutoSingOutTimeEnum;
import df.jky.pda.router.net.bean.ReLoginBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择的 5分钟 15分钟等功能的实现
 */
public class OpenAutoSignOutImpl implements IAutoSignOut {

    //最后一次操作时间保存间隔时间
    private static final long SAVE_INTERVAL = 60_000; // 60s 保存一次

    private final AutoSingOutTimeEnum mAutoSingOutTime;
    private long sLatestOperateTime = 0;
    private long sLatestSaveTime = 0;

    public OpenAutoSignOutImpl(AutoSingOutTimeEnum autoSingOutTime) {
        mAutoSingOutTime = autoSingOutTime;

        if (0 == sLatestOperateTime) {
            //从缓存中查询上次记录的操作时间
            sLatestOperateTime = DFCacheHelper.getLatestOprTime();
            if (sLatestOperateTime == 0) {
                //缓存中没有记录 以当前时间为准
                sLatestOperateTime = System.currentTimeMillis();
                saveLatestOperateTime();
            }
        }
    }

    @Override
    public void setLatestOperateTime(long latestTime) {
        // With MINUTE_5 (300000 ms), a last time of 1000000 and a new time of 1300000 give a gap
        // of 300000, which triggers sign-out. A new time of 1299999 only updates the stored time.
        if (latestTime - sLatestOperateTime >= mAutoSingOutTime.getTimeMills()) {
            // The sign-out moment becomes the new baseline, so the next timeout is measured from
            // it.
            sLatestOperateTime = latestTime;
            //超过设定时间未操作 提示并重新登录
            saveLatestOperateTime();
            DFToast.toast(String.format(ContextHolder.getString(R.string.router_auto_signout_tip_format),
                    ContextHolder.getString(mAutoSingOutTime.getResId())));
            EventBus.getDefault().post(new ReLoginBean("", 2));
        } else {
            onlyUpdateLatestOperateTime(latestTime);
        }
    }

    /**
     * 只记录一下时间 不判断是否登出
     */
    @Override
    public void onlyUpdateLatestOperateTime(long latestTime) {
        sLatestOperateTime = latestTime;
        //判断两次时间间隔大于SAVE_INTERVAL，则重新存储操作时间
        if (sLatestOperateTime - sLatestSaveTime >= SAVE_INTERVAL) {
            saveLatestOperateTime();
        }
    }

    private void saveLatestOperateTime() {
        // Recording the written value makes the interval count from the last actual write.
        sLatestSaveTime = sLatestOperateTime;
        DFCacheHelper.putLatestOprTime(sLatestOperateTime);
    }
}
