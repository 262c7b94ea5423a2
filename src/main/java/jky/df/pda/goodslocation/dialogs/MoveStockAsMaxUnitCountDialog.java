/*
 * Plain themed Android dialog that shows an image tip with a single OK button; tapping it
 * dismisses the dialog first and then, if a listener was given, passes this dialog to onSubmit.
 */
package jky.df.pda.goodslocation.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import jky.df.pda.goodslocation.R;

public class MoveStockAsMaxUnitCountDialog extends Dialog {
    private final OnSubmitClickListener mOnClickListener;

    public MoveStockAsMaxUnitCountDialog(Context context, OnSubmitClickListener onSubmitClickListener) {
        super(context, R.style.Theme_setCountDialog);
        mOnClickListener = onSubmitClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_dialog_image_tip);

        TextView tvOk = findViewById(R.id.ok);
        tvOk.setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onSubmit(MoveStockAsMaxUnitCountDialog.this);
            }
        });
    }

    /**
     * Receives a dialog that is already dismissed, so the handler need not close it itself.
     */
    public interface OnSubmitClickListener {
        void onSubmit(Dialog dialog);
    }
}
