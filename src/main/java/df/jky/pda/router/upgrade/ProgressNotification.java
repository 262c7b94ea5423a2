/*
 * Shows one download-progress notification under a fixed id, so each update replaces the previous
 * one. The constructor creates the high-importance channel on Android 8.0 and later, and builds
 * the notification. showNotification posts it, and updateProgress sets the bar and percentage text
 * and then reposts. cancel removes the notification and drops the builder, so later progress
 * updates are ignored.
 */
package df.jky.pda.router.upgrade;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import df.jky.pda.router.R;
import df.jky.pda.router.util.ContextHolder;

public class ProgressNotification {
    /**
     * notify and cancel both use this id, so they address the same notification.
     */
    private final int notificationId = 101;
    private final static String CHANNEL_ID = "Jackyun";
    private final static String CHANNEL_NAME = "PDA";


    private final NotificationManager manager;
    private NotificationCompat.Builder mBuilder;

    public ProgressNotification(Context context) {
        manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels are required from Android O; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) { // 8.0
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        // setOnlyAlertOnce keeps each repeated notify from a progress update from alerting again.
        mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setTicker(context.getString(R.string.router_start_download_file))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.router_ic_icon)
                .setOnlyAlertOnce(true)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.router_ic_icon))
                .setAutoCancel(true);
    }

    public void showNotification() {
        if (manager != null) {
            manager.notify(notificationId, mBuilder.build());
        }
    }

    public void cancel() {
        if (manager != null) {
            manager.cancel(notificationId);
        }

        mBuilder = null;
    }

    public void updateProgress(int progress) {
        if (mBuilder == null) {
            return;
        }

        // The maximum is 100, so progress is a percentage. For example, 42 fills the bar to 42 of
        // 100, and the text reads the downloaded label followed by "42%".
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText(ContextHolder.getString(R.string.router_downloaded) + progress + "%");

        if (manager != null) {
            manager.notify(notificationId, mBuilder.build());
        }
    }
}
