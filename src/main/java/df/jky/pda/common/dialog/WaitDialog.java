/*
 * Wraps WaitDialogImpl so that show and dismiss are skipped when the activity is missing or
 * finishing. If the activity was null or finishing at construction, no dialog is made and every
 * later call does nothing.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;

public class WaitDialog {

    private final Activity mActivity;
    private final WaitDialogImpl mWaitDialog;

    public WaitDialog(Activity context) {
        mActivity = context;
        if (context == null || context.isFinishing()) {
            mWaitDialog = null;
        } else {
            mWaitDialog = new WaitDialogImpl(context);
        }
    }

    public void show() {
        // Skipping when already showing makes repeated show calls harmless.
        if (mActivity == null || mActivity.isFinishing() || mWaitDialog == null || mWaitDialog.isShowing()) {
            return;
        }
        mWaitDialog.show();
    }

    public void dismiss() {
        // Also does nothing when the dialog is not showing, so dismiss can be called freely.
        if (mActivity == null || mActivity.isFinishing() || mWaitDialog == null || !mWaitDialog.isShowing()) {
            return;
        }
        mWaitDialog.dismiss();
    }
}
