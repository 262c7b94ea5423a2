/*
 * Opens the system package installer for an apk on disk. It first checks that the file exists. It
 * then builds a content URI through FileProvider on Android 7.0 and later, or a file URI before
 * that, and starts an ACTION_VIEW activity.
 */
package df.jky.pda.router.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import df.jky.pda.router.util.LogUtil;

import java.io.File;

/**
 * 调起系统安装器安装下载好的 apk
 */
public final class InstallUtil {

    /**
     * FileProvider 的 authority: 包名 + ".router.fileprovider" (清单中需声明, 路径见 xml/router_file_paths)
     */
    public static final String AUTHORITY_SUFFIX = ".router.fileprovider";

    private InstallUtil() {
    }

    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        // A missing file only logs and returns, so the caller gets no error back.
        if (!apk.exists()) {
            LogUtil.e("InstallUtil", "apk not found: " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed when the context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + AUTHORITY_SUFFIX, apk);
            // Gives the installer read access to this one content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
