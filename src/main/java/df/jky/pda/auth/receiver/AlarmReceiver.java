/*
 * Receives the alarm broadcast scheduled by RefreshTokenService and starts that service again. The
 * restarted service refreshes the token and schedules the next alarm, which keeps the cycle
 * repeating. Null intents and intents with any other action are ignored.
 */
package df.jky.pda.auth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import df.jky.pda.auth.service.RefreshTokenService;
import df.jky.pda.router.util.LogUtil;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Must match the action RefreshTokenService sets on its alarm intent.
     */
    public static final String ACTION_REFRESH_TOKEN = "action_refresh_token";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REFRESH_TOKEN.equals(intent.getAction())) {
            LogUtil.d("ACTION_REFRESH_TOKEN");
            Intent service = new Intent(context, RefreshTokenService.class);
            // From Android 8.0 a background app may not call startService; the service calls
            // startForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        }
    }
}
