/*
 * Behaves like the scan input dialog, with an added drop-down. An icon opens a HeadPopupWindow
 * over popArray, and picking an entry writes it into the field without submitting. Scan events and
 * the submit button each call their own listener with the trimmed value and the dialog. Neither
 * closes the dialog while a listener is set. show focuses the field and opens the keyboard after
 * 300 ms, and dismiss cancels that task and clears the text.
 */
package df.jky.pda.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

/**
 * 可下拉选择的扫码输入弹窗
 */
public class ScanInputSelectDialog extends Dialog {

    private final String descInfo;
    private final String title;
    private final String scanHint;
    private final OnSubmitListener mOnSubmitListener;
    private final OnScanListener mOnScanListener;
    private ScanEditText mScanEditText;
    private Handler mHandler;
    /**
     * The options shown in the popup. The item click indexes into this same list to get the text
     * it fills in.
     */
    private final List<String> popArray;
    /**
     * Created on first use and reused for every later showPopView call.
     */
    private HeadPopupWindow popupWindow;

    public ScanInputSelectDialog(final Context context, final String title, final String scanHint, final List<String> popArray, final OnScanListener onScanListener, final OnSubmitListener onSubmitListener) {
        // Delegates with a null description, so the description view is left untouched.
        this(context, title, scanHint, null, popArray, onScanListener, onSubmitListener);
    }


    public ScanInputSelectDialog(final Context context, final String title, final String scanHint, final String descInfo, final List<String> popArray, final OnScanListener onScanListener, final OnSubmitListener onSubmitListener) {
        super(context, R.style.Theme_setCountDialog);
        setCancelable(false);
        // Back and outside touches do not close the dialog; only cancel or an explicit dismiss
        // does.
        setCanceledOnTouchOutside(false);
        this.title = title;
        this.scanHint = scanHint;
        this.descInfo = descInfo;
        this.mOnSubmitListener = onSubmitListener;
        mOnScanListener = onScanListener;
        this.popArray = popArray;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_scan_input_select);
        final TextView cancelBtn = findViewById(R.id.tv_cancel);
        final TextView submitBtn = findViewById(R.id.tv_submit);
        final TextView tvDesc = findViewById(R.id.descTv);
        final TextView titleTv = findViewById(R.id.title);
        final ImageView ivSelect = findViewById(R.id.iv_select);
        titleTv.setText(title);

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        mScanEditText.setHint(scanHint);

        // The description is shown only when it is non-empty.
        if (!TextUtils.isEmpty(descInfo)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(descInfo);
        }
        cancelBtn.setOnClickListener(view -> dismiss());

        // Passes the trimmed text, which may be empty. With no listener, the button closes the
        // dialog.
        submitBtn.setOnClickListener(view -> {
            final String value = mScanEditText.getEditableText().toString();
            if (mOnSubmitListener != null) {
                mOnSubmitListener.onSubmit(ScanInputSelectDialog.this, mScanEditText, value.trim());
            } else {
                dismiss();
            }
        });
        // Empty scans are ignored. A non-empty scan goes to the scan listener, or closes the
        // dialog when there is none.
        mScanEditText.setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                if (mOnScanListener != null) {
                    mOnScanListener.onScan(ScanInputSelectDialog.this, mScanEditText, barcode.trim());
                } else {
                    dismiss();
                }
            }
            return false;
        });

        ivSelect.setOnClickListener(view -> showPopView());

    }

    /**
     * initPope and the click handler are set up only once, when the popup is first created.
     * Clicking position i puts popArray.get(i) into the field and closes the popup. The listener
     * is not called, so the user still has to submit. The popup is anchored to the field and given
     * its current width.
     */
    public void showPopView() {
        if (popupWindow == null) {
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position ->
            {
                mScanEditText.setText(popArray.get(position));
                popupWindow.dismiss();
            });
        }
        popupWindow.show(mScanEditText, mScanEditText.getWidth());
    }

    @Override
    public void show() {
        super.show();
        // Each show creates a new Handler. Focus and the keyboard are requested 300 ms after the
        // dialog is shown.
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
        // Cancelling pending callbacks stops a late focus request on a closed dialog. Clearing the
        // text resets the field for the next show.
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
     * Receives the dialog and the field, so the caller can close it or reset input after handling
     * the value.
     */
    public interface OnSubmitListener {
        void onSubmit(final Dialog dialog, final ScanEditText scanEditText, final String barcode);
    }

    public interface OnScanListener {
        void onScan(final Dialog dialog, final ScanEditText scanEditText, final String barcode);
    }
}
