/*
 * Manages downloading and installing app packages from a single shared instance. init must run
 * first: it stores the application context that every path lookup and download uses, and it starts
 * CheckVersionWorker. loadHkApk and loadTtsApk delete any cached copy and download a fixed URL.
 * loadPdaApk gives whitelisted members a versioned file that can resume; other members go through
 * loadApk, which uses one fixed path. Both download routes show progress through DownloadApkTip
 * and pass the finished file to InstallUtil.installApk. The static gray flag is read by
 * UpgradeUrlUtil.buildUrl to pick which package URL to offer.
 */
package df.jky.pda.router.upgrade;

import android.app.Activity;
import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.router.R;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.upgrade.util.DownloadApkTip;
import df.jky.pda.router.upgrade.util.InstallUtil;
import df.jky.pda.router.upgrade.worker.CheckVersionWorker;
import df.jky.pda.router.util.AppPathUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.SoundUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App升级管理
 * 1、启动版本检查任务
 * 2、下载并安装安装包
 */
public class UpgradeManager {
    /**
     * Prefix for every log line written by the download listeners below.
     */
    public static final String TAG = "FileDownloader-upgrade:";
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    /**
     * Stored by setServerVersion for other code to read; loadPdaApk takes its own version argument
     * instead of this field.
     */
    private int mServerVersion = 0;
    private Context mContext;

    /**
     * Static, so it holds across the whole process; UpgradeUrlUtil.buildUrl reads it on each call.
     */
    private static boolean isGray = false;
    /**
     * Member names compared against DFCacheHelper.getMemberName() in loadPdaApk; an empty list
     * sends every member down the loadApk route.
     */
    private List<String> resumeDownloadWhiteList = new ArrayList<>();

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context rather than the passed one means this long-lived
        // singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        CheckVersionWorker.startWork(mContext);
    }

    public int getServerVersion() {
        return mServerVersion;
    }

    public void setServerVersion(int version) {
        this.mServerVersion = version;
    }

    public void loadHkApk(final Activity activity) {
        reportUserAction(activity, UserAction.OSS_DOWNLOAD_HK_APK);
        String name = "hk.apk";
        //先删除之前缓存安装包
        String path = AppPathUtil.getApkPath(mContext, name);
        File file = new File(path);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        String url = UpgradeUrlUtil.HAIKANG_APK;
        downloadFile(activity, url, path);
    }

    public void loadTtsApk(final Activity activity) {
        reportUserAction(activity, UserAction.OSS_DOWNLOAD_TTS_APK);
        String name = "tts.apk";
        //先删除之前缓存安装包
        String path = AppPathUtil.getApkPath(mContext, name);
        File file = new File(path);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        String url = UpgradeUrlUtil.SPEECH_ENGINE;
        downloadFile(activity, url, path);
    }

    /**
     * 设置断点续传白名单，名单内的用户下载安装包时支持断点续传
     */
    public void setResumeDownloadWhiteList(final List<String> list) {
        // The caller's list object is stored as is, so clearResumeDownloadWhiteList later empties
        // that same list.
        resumeDownloadWhiteList = list;
    }

    public void clearResumeDownloadWhiteList() {
        resumeDownloadWhiteList.clear();
    }

    /**
     * For a whitelisted member the file name carries the version, so an unfinished download of
     * that version can resume. For example, with isJyk() true and serverVersion 123, the target is
     * "jky123.apk" and its partial file is taken to be "jky123.apk.temp".
     */
    public void loadPdaApk(final Activity activity, final String url, final int serverVersion) {
        if (resumeDownloadWhiteList.contains(DFCacheHelper.getMemberName())) {
            reportUserAction(activity, UserAction.OSS_DOWNLOAD_JKY_APK);
            String prefix;
            if (PdaTypeUtil.isJyk()) {
                prefix = "jky";
            } else {
                prefix = "wdgj";
            }
            String name = prefix + serverVersion + ".apk";
            String path = AppPathUtil.getApkPath(mContext, name);
            // A version of zero or less gives a name such as "jky0.apk" that does not identify a
            // real version, so the file and its partial file are removed and the download starts
            // from scratch.
            if (serverVersion <= 0) {
                // 先删除之前缓存安装包
                File file = new File(path);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
                //删除断点续传的临时文件
                String tempPath = AppPathUtil.getApkPath(mContext, name + ".temp");
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    tempFile.delete();
                }
            } else {
                // 先清空缓存文件夹中的旧文件
                File fileDir = AppPathUtil.getFileDir(mContext);
                // listFiles returns null if the directory is missing or cannot be read; the null
                // check turns that into "nothing to prune".
                File[] fileArr = fileDir.listFiles();
                if (fileArr != null && fileArr.length > 0) {
                    for (File file : fileArr) {
                        String fileName = file.getName();
                        // 同前缀的其他版本安装包及临时文件
                        boolean isJkyApk = fileName.startsWith(prefix)
                                && (fileName.endsWith(".apk") || fileName.endsWith(".apk.temp"))
                                && !fileName.equals(name)
                                && !fileName.equals(name + ".temp");
                        if (isJkyApk) {
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                        }
                    }
                }
            }
            downloadFile(activity, url, path);
        } else {
            // Members not on the whitelist download to loadApk's single fixed path with both the
            // notification and the dialog enabled.
            loadApk(url, activity, true, true);
        }
    }

    private void reportUserAction(Activity activity, UserAction userAction) {
        // A null activity is reported with an empty UI name.
        String currentUi = activity == null ? "" : activity.getClass().getSimpleName();
        UserEventManager.getInstance().reportUserActionImmediately(userAction, currentUi);
    }

    private void downloadFile(final Activity activity, final String url, final String apkLocalPath) {
        // Setup runs with the application context on every call, so it has already run before
        // getImpl() is used.
        FileDownloader.setup(mContext);
        //关闭FileDownloader的Log
        FileDownloadLog.NEED_LOG = false;
        // Both flags are fixed to true here; loadApk instead takes them from its caller.
        final DownloadApkTip downloadApkTip = new DownloadApkTip(activity, true, true);
        DFToast.toast(R.string.router_reader_to_download);
        FileDownloader.getImpl().create(url)
                .setPath(apkLocalPath)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.i(TAG + "pending");
                        DFToast.toast(R.string.router_start_download);
                        // The tip appears only once the library reports the task as pending, not
                        // when the task is created.
                        downloadApkTip.showTip();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.i(TAG + "progress");
                        // Multiplying by 100D makes the division floating point before truncation;
                        // for example, 5,000,000 of 20,000,000 bytes gives 25.
                        downloadApkTip.updateProgress((int) (soFarBytes * 100D / totalBytes));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.i(TAG + "paused");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.i(TAG + "completed");
                        downloadApkTip.hideTip();
                        // Installs from the same path the download wrote to, after the tip is
                        // hidden.
                        InstallUtil.installApk(mContext, apkLocalPath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.i(TAG + "error");
                        SoundUtil.playFail();
                        DFToast.toast("下载失败！" + e.getMessage());
                        // On error the partial file is left in place; only the tip is hidden.
                        downloadApkTip.hideTip();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtil.i(TAG + "warn");
                    }
                }).start();
    }

    /**
     * 下载文件
     */
    @Deprecated
    private void loadApk(String url, final Activity activity, boolean showNotify, boolean showDialog) {
        // Chooses the reported action by comparing the URL with the two fixed SDK URLs; any other
        // URL counts as an app package. Every download here shares one fixed path, which is
        // deleted first, so nothing carries over between calls.
        LogUtil.i("version", "loadApk@" + activity);
        UserAction userAction;
        if (UpgradeUrlUtil.HAIKANG_APK.equals(url)) {       // 海康SDK
            userAction = UserAction.OSS_DOWNLOAD_HK_APK;
        } else if (UpgradeUrlUtil.SPEECH_ENGINE.equals(url)) {       // 语音合成SDK
            userAction = UserAction.OSS_DOWNLOAD_TTS_APK;
        } else {
            userAction = UserAction.OSS_DOWNLOAD_JKY_APK;
        }
        String currentUi = activity == null ? "" : activity.getClass().getSimpleName();
        UserEventManager.getInstance().reportUserActionImmediately(userAction, currentUi);
        // 先删除之前缓存安装包
        final String apkLocalPath = AppPathUtil.getApkPath(mContext);
        File file = new File(apkLocalPath);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }

        FileDownloader.setup(mContext);
        //关闭FileDownloader的Log
        FileDownloadLog.NEED_LOG = false;
        final DownloadApkTip downloadApkTip = new DownloadApkTip(activity, showNotify, showDialog);
        DFToast.toast(R.string.router_reader_to_download);
        FileDownloader.getImpl().create(url)
                .setPath(apkLocalPath)
                .setListener(new FileDownloadLargeFileListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.i(TAG + "pending");
                        DFToast.toast(R.string.router_start_download);
                        downloadApkTip.showTip();
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.i(TAG + "progress");
                        downloadApkTip.updateProgress((int) (soFarBytes * 100D / totalBytes));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                        LogUtil.i(TAG + "paused");
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LogUtil.i(TAG + "completed");
                        downloadApkTip.hideTip();
                        InstallUtil.installApk(mContext, apkLocalPath);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        LogUtil.i(TAG + "error");
                        SoundUtil.playFail();
                        DFToast.toast("下载失败！" + e.getMessage());
                        downloadApkTip.hideTip();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        LogUtil.i(TAG + "warn");
                    }
                }).start();
    }

    /**
     * Changing the flag affects only buildUrl calls made after the change.
     */
    public static boolean isIsGray() {
        return isGray;
    }

    public static void setIsGray(boolean gray) {
        isGray = gray;
    }
}
