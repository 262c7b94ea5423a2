/*
 * Runs a periodic background check for a newer app version. startWork cancels all queued work and
 * enqueues a request that repeats every 30 minutes after a 10-minute initial delay and needs a
 * network connection. Each run does nothing outside 08:00–10:59 in the device's default time zone.
 * Inside that window it starts UpgradeModel.getVersion and, when a new version is reported,
 * records the gray flag and the server version in UpgradeManager.
 */
package df.jky.pda.router.upgrade.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import df.jky.pda.router.upgrade.UpgradeManager;
import df.jky.pda.router.upgrade.VersionCallBack;
import df.jky.pda.router.upgrade.bean.VersionBean;
import df.jky.pda.router.upgrade.model.UpgradeModel;
import df.jky.pda.router.util.LogUtil;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Describe:检查版本更新 定时任务
 */
public class CheckVersionWorker extends Worker {

    private final static int START_HOUR = 8;
    private final static int END_HOUR = 11;
    /**
     * 每间隔 30 分钟校验一次
     */
    private final static int REPEAT_INTERVAL = 30;

    public CheckVersionWorker(final Context context, final WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // 获取当前小时
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        LogUtil.i("CheckVersionWorker:hour " + hour);
        // Example: hour 7 or hour 11 returns at once, while hour 10 goes on to check.
        if (hour < START_HOUR || hour >= END_HOUR) {
            // 不在运行时间段，直接返回
            return Result.success();
        }

        UpgradeModel.getVersion(getApplicationContext(), new VersionCallBack() {
            @Override
            public void onNewVersion(VersionBean versionBean, boolean isGray) {
                UpgradeManager.setIsGray(isGray);
                UpgradeManager.getInstance().setServerVersion(versionBean.getVersion());
            }
        });

        // Returns success right after starting the request, without waiting for any callback to
        // fire.
        return Result.success();
    }

    /**
     * 启动定时任务
     */
    public static void startWork(final Context context) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(CheckVersionWorker.class, REPEAT_INTERVAL, TimeUnit.MINUTES)
                .setInitialDelay(10, TimeUnit.MINUTES)
                .setConstraints(constraints);
        PeriodicWorkRequest request = builder.build();
        WorkManager manager = WorkManager.getInstance(context.getApplicationContext());
        // 先清除之前的任务
        manager.cancelAllWork();
        manager.enqueue(request);
    }

}
