/*
 * Shows a one-button tip dialog whose message and optional button label are passed in at
 * construction and applied in onCreate.
 */
package df.jky.pda.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import df.jky.pda.dialog.R;

public class TipDialog extends Dialog {
    private final CharSequence mTip;
    private final CharSequence mSubmit;
    private final OnSubmitClickListener mOnClickListener;
    private TextView textView;

    /**
     * Tip-only form: the button keeps the layout's own label, and a click just dismisses.
     */
    public TipDialog(Context context, CharSequence tip) {
        this(context, tip, null, null);
    }

    public TipDialog(Context context, CharSequence tip, CharSequence submit, OnSubmitClickListener onClickListener) {
        super(context, R.style.Theme_setCountDialog);
        mTip = tip;
        mSubmit = submit;
        mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        textView = findViewById(R.id.hint);
        TextView submitTv = findViewById(R.id.ok);
        textView.setText(mTip);
        if (!TextUtils.isEmpty(mSubmit)) {
            submitTv.setText(mSubmit);
        }
        // Dismisses before calling onSubmit, so the listener receives a dialog that is already
        // dismissed.
        submitTv.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onSubmit(this);
            }
        });
    }

    /**
     * 设置TextView重心
     */
    public void setTextViewGravity(int gravity) {
        // textView is assigned in onCreate, so this works only after the dialog has been created,
        // such as after show().
        textView.setGravity(gravity);
    }
    public interface OnSubmitClickListener {
        void onSubmit(Dialog dialog);
    }
}
