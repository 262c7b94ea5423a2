/*
 * Shows APK download progress in two ways, a dialog over the given activity and a notification,
 * each enabled by its own constructor flag. showTip creates each one at most once, updateProgress
 * sends the same value to whichever exists, and hideTip removes them. showTip and updateProgress
 * catch errors on each channel separately, so an exception in one does not stop the other.
 */
package df.jky.pda.router.upgrade.util;

import android.app.Activity;

import df.jky.pda.router.upgrade.ProgressNotification;
import df.jky.pda.router.upgrade.dialog.DownloadProgressDialog;
import df.jky.pda.router.util.ContextHolder;

/**
 * Describe:apk下载过程的提示
 */
public class DownloadApkTip {
    private final Activity mActivity;
    private final boolean showDialog;
    private final boolean showNotify;

    private ProgressNotification mProgressNotification;
    private DownloadProgressDialog mProgressDialog;

    public DownloadApkTip(Activity activity, boolean showNotify, boolean showDialog) {
        this.mActivity = activity;
        this.showDialog = showDialog;
        this.showNotify = showNotify;
    }

    public void showTip() {
        try {
            // The null check makes repeated showTip calls harmless; a null activity skips the
            // dialog but still allows the notification.
            if (mProgressDialog == null && showDialog && null != mActivity) {
                mProgressDialog = new DownloadProgressDialog(mActivity);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (null == mProgressNotification && showNotify) {
                mProgressNotification = new ProgressNotification(ContextHolder.getContext());
                mProgressNotification.showNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProgress(int progress) {
        // Negative values are ignored; non-negative values are passed to both channels unchanged,
        // with no upper limit applied here.
        if (progress < 0) {
            return;
        }

        try {
            if (null != mProgressNotification) {
                mProgressNotification.updateProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (null != mProgressDialog) {
                mProgressDialog.setProgress(progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideTip() {
        if (null != mProgressNotification) {
            try {
                mProgressNotification.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reference is cleared even if cancel throws, so a later showTip can build a
                // fresh notification.
                mProgressNotification = null;
            }
        }
        if (null != mProgressDialog) {
            // A dialog that is not showing keeps its reference, so a later showTip will not create
            // a new one.
            if (mProgressDialog.isShowing()){
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mProgressDialog = null;
                }
            }
        }
    }
}
