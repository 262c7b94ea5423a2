/*
 * Centered text-input dialog for editing a reason under a caller-given title. show pre-fills the
 * previous reason, sets the title and a "please enter" hint, and after a delay focuses the field
 * and raises the keyboard. Confirming hands the field text to OnSubmitClickListener before
 * closing, while cancelling closes without a callback. A main-looper Handler carries the delayed
 * focus step, and dismiss clears it.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.InputMethodUtil;

public class ContentInputDialog extends BaseDialog implements View.OnClickListener {
    private final    String         title;
    private final    String         reason;
    private          Handler        mHandler;
    private          EditText       mEditText;
    private          TextView       mTitle;
    private final    OnSubmitClickListener mOnSubmitClickListener;

    public ContentInputDialog(Activity activity, String title, String reason, OnSubmitClickListener onSubmitClickListener) {
        super(activity);
        // Bound to the main looper, so the delayed focus task runs on the UI thread that owns the
        // views.
        mHandler = new Handler(Looper.getMainLooper());
        this.reason = reason;
        this.title = title;
        this.mOnSubmitClickListener = onSubmitClickListener;
        // Taps outside the window do not close this dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_un_qualify_reason_input, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        mEditText = (EditText) findViewById(R.id.tv_content);
        mTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    private void setTitleHint(String title) {
        mTitle.setText(title);
        // The hint is the localized prompt string followed by the title itself, so the title also
        // serves as the field's name.
        mEditText.setHint(ContextHolder.getString(R.string.common_please_enter) + title);
    }

    @Override
    public void show() {
        if (!TextUtils.isEmpty(reason)) {
            mEditText.setText(reason);
            // Puts the cursor after the pre-filled text so that typing appends to it.
            mEditText.setSelection(reason.length());
        }
        setTitleHint(title);
        super.show();
        // Focus and the soft keyboard are requested 300 ms after super.show, which gives the
        // window time to appear first.
        mHandler.postDelayed(() -> {
            if (mEditText != null) {
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                InputMethodUtil.showInput(mEditText);
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            // Drops the pending focus task, so the keyboard is not raised for a dialog that was
            // closed within those 300 ms.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // The callback runs while the dialog is still showing; dismiss follows it.
            doBack();
            dismiss();
        } else if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

    private void doBack() {
        String reason = EditTextUtil.getString(mEditText);
        if (mOnSubmitClickListener != null)
            mOnSubmitClickListener.onSubmitClick(reason);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any existing input filters with a single length limit.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        mEditText.setFilters(fArray);
    }

    public interface OnSubmitClickListener {
        void onSubmitClick(String reason);
    }

}
