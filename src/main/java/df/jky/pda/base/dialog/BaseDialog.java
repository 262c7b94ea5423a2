/*
 * Abstract dialog base built with a full-screen style, whose constructor immediately runs the
 * subclass's onCreate. Content set through either setContentView overload makes outside touches
 * cancel the dialog and then sizes the window. show and dismiss swallow any exception by printing
 * its stack trace.
 */
package df.jky.pda.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import df.jky.pda.dialog.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity, R.style.base_FullScreenDialog);
        // onCreate runs before the subclass constructor body and before its field initializers, so
        // subclass fields are still at their default values while it executes.
        onCreate();
    }

    protected abstract void onCreate();

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Both dimensions default to wrap content; because this overload is final, other sizes go
        // through the three-argument overload.
        setContentView(layoutResID, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContentView(int layoutResID, int layoutWidth, int layoutHeihth) {
        setCanceledOnTouchOutside(true);
        super.setContentView(layoutResID);

        // The size is applied only after the content is set, and is skipped when there is no
        // window.
        if (getWindow() != null) {
            getWindow().setLayout(layoutWidth, layoutHeihth);
        }
    }

    protected final void setGravity(int gravity) {
        if (getWindow() != null) {
            getWindow().setGravity(gravity);
        }
    }
}
