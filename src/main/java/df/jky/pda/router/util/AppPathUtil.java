/*
 * Resolves the directories this app writes to, preferring a "JKY" folder on external storage and
 * falling back to the context's cache directory. The static block decides once, when the class
 * loads, whether external storage is mounted. If it is not, both roots stay null, and every getter
 * except getAppEnvConfigFile uses the cache directory instead.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class AppPathUtil {

    private static File ROOT_SD_PATH;
    private static File ROOT_APP_PATH;

    static {
        // Creates JKY when it is missing, so callers can build file paths under it straight away.
        if (hasSdCard()) {
            ROOT_SD_PATH = Environment.getExternalStorageDirectory();//获取跟目录
            ROOT_APP_PATH = new File(ROOT_SD_PATH, "JKY");
            if (!ROOT_APP_PATH.exists()){
                if (!ROOT_APP_PATH.mkdirs()){   // JKY目录
                    ROOT_APP_PATH.mkdirs();
                }
            }
        } else {
            ROOT_SD_PATH = null;
            ROOT_APP_PATH = null;
        }
    }

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Points at download/PDAURL_BATE.txt under the external root without checking that it exists.
     * Returns null when storage was not mounted at load.
     */
    public static File getAppEnvConfigFile() {
        if (ROOT_SD_PATH != null) {
            String downloadDir = ROOT_SD_PATH.getAbsolutePath() + File.separator + "download";
            try {
                return new File(downloadDir, "PDAURL_BATE.txt");
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getCameraPath(final Context context) {
        String tempDir;
        if (ROOT_APP_PATH != null) {
            tempDir = ROOT_APP_PATH.getAbsolutePath() + File.separator + "JCamera";
        } else {
            tempDir = context.getCacheDir().getAbsolutePath() + File.separator + "JCamera";
        }
        File f = new File(tempDir);
        // Creates the JCamera folder if it is absent, so the returned path can be written to at
        // once.
        if (!f.exists()) f.mkdirs();
        return tempDir;
    }

    @Deprecated
    public static String getApkPath(final Context context) {
        // The file name is the package name followed by "_.apk".
        String pkgName = context.getPackageName() + "_.apk";
        if (ROOT_APP_PATH != null)
            return ROOT_APP_PATH.getAbsolutePath() + File.separator + pkgName;
        return context.getCacheDir().getAbsolutePath() + File.separator + pkgName;
    }

    public static String getApkPath(final Context context, final String apkName) {
        if (ROOT_APP_PATH != null)
            return ROOT_APP_PATH.getAbsolutePath() + File.separator + apkName;
        return context.getCacheDir().getAbsolutePath() + File.separator + apkName;
    }

    public static File getFileDir(final Context context) {
        File appPath = ROOT_APP_PATH;
        if (appPath == null){
            appPath = context.getCacheDir();
        }
        return appPath;
    }

}
