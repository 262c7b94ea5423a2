/*
 * A service that refreshes the login token each time it is started and then arms a one-shot alarm
 * for AlarmReceiver 1.5 hours later, which starts it again. On API 26 and above, onCreate creates
 * a minimum-importance notification channel and calls startForeground. This is required because
 * its starters use startForegroundService. The channel id depends on PdaTypeUtil.isJyk. The
 * refresh runs on a pool thread, so the network call stays off the main thread.
 */
package df.jky.pda.auth.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import df.jky.pda.R;
import df.jky.pda.auth.receiver.AlarmReceiver;
import df.jky.pda.auth.util.Login;
import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

public class RefreshTokenService extends Service {

    /**
     * 1.5个小时的毫秒数
     */
    private static final int AN_HOUR = (int) (3600f * 1.5f * 1000);
    /**
     * Notification id for startForeground; the platform rejects 0.
     */
    private static final int ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId;
            if (PdaTypeUtil.isJyk()) {
                channelId = "jackyun";
            } else {
                channelId = "gj-j";
            }
            NotificationChannel channel = new NotificationChannel(
                    channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN
            );
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Notification notification = new NotificationCompat.Builder(this, channelId)
                    // 小图标
                    .setSmallIcon(R.mipmap.router_ic_icon)

                    // 标题
                    .setContentTitle(getString(R.string.app_name))

                    // 通知内容
                    .setContentText(getString(R.string.app_pda_is_running))
                    .build();

            startForeground(ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ThreadPoolUtil.getInstance().execute(() -> login());

        // 使用AlarmManager执行定时任务
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 3600 × 1.5 × 1000 = 5,400,000 ms after the current elapsed time. The elapsed clock keeps
        // counting through deep sleep, and the WAKEUP type wakes the device when the alarm fires.
        long triggerAtTime = SystemClock.elapsedRealtime() + AN_HOUR;
        Intent i = new Intent(this, AlarmReceiver.class);
        i.setAction(AlarmReceiver.ACTION_REFRESH_TOKEN);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same request code (0) and an equal intent yield the same PendingIntent. Each
            // start therefore replaces the pending alarm rather than adding another one.
            pendingIntent = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, 0, i, 0);
        }

        // On API 19 and above, set is inexact, so delivery may come later than the trigger time.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * With no cached refresh token there is nothing to exchange, so the call only logs.
     */
    private synchronized void login() {

        if (TextUtils.isEmpty(DFCacheHelper.getRefreshToken())) {
            LogUtil.e("refreshToken fail: RefreshToken is empty");
            return;
        }

        Login login = new Login(this);
        login.refreshToken();
    }
}
