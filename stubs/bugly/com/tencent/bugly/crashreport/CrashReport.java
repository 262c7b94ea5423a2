// Stand-in for the crash-report service's SDK (a remote service, not rebuilt here): it keeps the user data
// and writes caught exceptions to the log instead of sending them anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static final Map<String, String> USER_DATA = new HashMap<>();

    public static void putUserData(Context context, String key, String value) {
        USER_DATA.put(key, value);
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Log.i(TAG, "crash reports stay local; channel " + (strategy == null ? null : strategy.getAppChannel()));
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception, user data " + USER_DATA, throwable);
    }

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }
}
