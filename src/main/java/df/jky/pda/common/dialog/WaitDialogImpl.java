/*
 * Inflates dialog_wait at wrap-content size through BaseDialog and, from construction on, ignores
 * touches outside it.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.WindowManager;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

class WaitDialogImpl extends BaseDialog {

    public WaitDialogImpl(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_wait, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
