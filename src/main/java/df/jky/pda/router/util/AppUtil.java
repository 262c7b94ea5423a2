/*
 * Reads this app's version code and version name from PackageManager. The getters fall back to 0
 * and "" when the lookup fails.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 本应用的版本信息
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * Looks up the app's own package and returns null only when NameNotFoundException is thrown.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 本地版本号(versionCode), 取不到时为 0
     */
    public static long getLocalVersion(Context context) {
        PackageInfo info = packageInfo(context);
        if (info == null) {
            return 0;
        }
        // From API 28, getLongVersionCode also holds versionCodeMajor in the upper 32 bits.
        // Earlier versions read the int versionCode. With versionCode 105 and no major part, both
        // paths return 105.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return info.getLongVersionCode();
        }
        return info.versionCode;
    }

    /**
     * 本地版本名(versionName), 取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }
}
