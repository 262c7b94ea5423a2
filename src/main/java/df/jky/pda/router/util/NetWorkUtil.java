/*
 * Reports whether the active network is connected, using the application context from
 * ContextHelper. A missing connectivity service or no active network both count as offline.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import df.jky.pda.util.ContextHelper;

public class NetWorkUtil {
    /**
     * 获取设备网络连接状态
     */
    public static boolean isAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextHelper.
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        }
        return false;
    }
}
