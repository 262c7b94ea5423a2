/*
 * Collects a barcode either from a scan event on ScanEditText or from text entered and confirmed
 * with the submit button. Each path calls its own listener with the trimmed value and the dialog
 * itself. The dialog does not close itself on either path while a listener is set, so callers
 * decide when to dismiss. show schedules focus and the soft keyboard 300 ms later, and dismiss
 * cancels that pending task and clears the field.
 */
package df.jky.pda.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import df.jky.pda.dialog.R;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 扫码输入弹窗
 */
public class ScanInputDialog extends Dialog {

    private final String descInfo;
    private final String title;
    private final String scanHint;
    private final OnSubmitListener mOnSubmitListener;
    private final OnScanListener mOnScanListener;
    private ScanEditText mScanEditText;
    private Handler mHandler;

    /**
     * Delegates with a null description, so the description view is left untouched.
     */
    public ScanInputDialog(final Context context, final String title, final String scanHint, final OnScanListener onScanListener, final OnSubmitListener onSubmitListener) {
        this(context, title, scanHint, null, onScanListener, onSubmitListener);
    }


    public ScanInputDialog(final Context context, final String title, final String scanHint, final String descInfo, final OnScanListener onScanListener, final OnSubmitListener onSubmitListener) {
        super(context, R.style.Theme_setCountDialog);
        // The back key and outside touches do not close the dialog. Only the cancel button or a
        // dismiss call closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.title = title;
        this.scanHint = scanHint;
        this.descInfo = descInfo;
        this.mOnSubmitListener = onSubmitListener;
        mOnScanListener = onScanListener;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_input);
        final TextView cancelBtn = findViewById(R.id.tv_cancel);
        final TextView submitBtn = findViewById(R.id.tv_submit);
        final TextView tvDesc = findViewById(R.id.descTv);
        final TextView titleTv = findViewById(R.id.title);
        titleTv.setText(title);

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mScanEditText.setHint(scanHint);

        // The description is shown only when it is non-empty. Otherwise the view keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(descInfo)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(descInfo);
        }
        cancelBtn.setOnClickListener(view -> dismiss());

        // The submitted text is trimmed but may be empty; for example, " A1 " arrives as "A1".
        // With no submit listener, the button just closes the dialog.
        submitBtn.setOnClickListener(view -> {
            final String value = mScanEditText.getEditableText().toString();
            if (mOnSubmitListener != null) {
                mOnSubmitListener.onSubmit(ScanInputDialog.this, mScanEditText, value.trim());
            } else {
                dismiss();
            }
        });
        // Empty scans are ignored. With no scan listener, a non-empty scan closes the dialog.
        mScanEditText.setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                if (mOnScanListener != null) {
                    mOnScanListener.onScan(ScanInputDialog.this, mScanEditText, barcode.trim());
                } else {
                    dismiss();
                }
            }
            return false;
        });
    }

    @Override
    public void show() {
        super.show();
        // A new Handler is created on every show. Focus and the keyboard are requested 300 ms
        // after the window has been shown rather than inline.
        mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if (mScanEditText != null) {
                mScanEditText.setFocusableInTouchMode(true);
                mScanEditText.requestFocus();
                InputMethodUtil.showInput(mScanEditText);
            }
        }, 300L);
    }

    @Override
    public void dismiss() {
        // Removing all callbacks keeps a pending focus task from raising the keyboard after close.
        // Clearing the text means a reopened dialog starts empty.
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mScanEditText != null) {
            mScanEditText.setText("");
        }
    }

    /**
     * Gets the dialog and the edit field, so the caller can dismiss it or clear and refocus the
     * field after handling the value.
     */
    public interface OnSubmitListener {
        void onSubmit(final Dialog dialog, final ScanEditText scanEditText, final String barcode);
    }

    /**
     * Called only for non-empty scans, with the scanned text trimmed.
     */
    public interface OnScanListener {
        void onScan(final Dialog dialog, final ScanEditText scanEditText, final String barcode);
    }
}
