/*
 * Deletes the app's internal cache directory and, when an SD card is present, the external one
 * too, the directories themselves included.
 */
package df.jky.pda.common.util;

import android.content.Context;

import df.jky.pda.router.util.AppPathUtil;

import java.io.File;

/**
 * 清理缓存
 */
public class CleanCacheUtil {

    /**
     * 清除本应用的缓存目录
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (AppPathUtil.hasSdCard()) {
            deleteDir(context.getExternalCacheDir());
        }
    }


    /**
     * Works depth-first, because File.delete fails on a non-empty directory; the first failure
     * stops the walk with false, and a null directory counts as success.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        return dir == null || dir.delete();
    }

}
