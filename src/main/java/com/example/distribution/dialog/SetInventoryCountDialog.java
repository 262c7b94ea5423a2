/*
 * Asks for a counted inventory quantity and shows the stock on hand next to it, highlighted in
 * red. showCount holds the current value: the text watcher parses typed input into it, and the
 * minus and plus buttons change it and write it back through setTextCount. setTextCount detaches
 * the watcher during that write, so the watcher does not run again. OK checks that the field is
 * not empty and not negative before passing the value to the listener. show focuses the field and
 * raises the keyboard after a delay, and dismiss cancels that callback if it is still pending.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.SpannableUtil;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 商品盘点弹窗
 */
public class SetInventoryCountDialog extends Dialog implements View.OnClickListener {

    private TextView mSub;
    private TextView mAdd;
    private TextView mCancel;
    private TextView mOk;
    private ScanEditText mEditText;
    /**
     * Changed by typing, truncation and the buttons; OK reparses the text rather than trusting
     * this value.
     */
    private Double showCount = 0d;
    private final OnButtonClickListener mOnButtonClickListener;
    /**
     * dismiss sets this to null, so show recreates it, and the dialog can be shown again.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mContext;
    private final Double mStockCount;
    private final String unitName;

    public SetInventoryCountDialog(Activity context, Double stockCount, String unitName, OnButtonClickListener onButtonClickListener) {
        super(context, R.style.Theme_setCountDialog);
        mContext = context;
        mStockCount = stockCount;
        this.unitName = unitName;
        mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public void show() {
        super.show();
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Runs 300 ms after show; the null check skips focusing if the field has not been bound.
        mHandler.postDelayed(() -> {
            if (mEditText != null) {
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                //弹出键盘
                InputMethodUtil.showInput(mEditText);
            }
        }, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_dialog_set_inventory_count);
        mSub = findViewById(R.id.tv_minus);
        mAdd = findViewById(R.id.tv_add);
        mCancel = findViewById(R.id.btn_cancel);
        mOk = findViewById(R.id.btn_ok);
        TextView stockCount = findViewById(R.id.stockTv);
        mEditText = findViewById(R.id.et_count);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(Util.getString(R.string.common_input_inventory_count));
        // String.valueOf on a Double gives text such as "5.0", and that same text is coloured red
        // inside the formatted message.
        String text = String.valueOf(mStockCount);
        stockCount.setText(SpannableUtil.buildColorString(String.format(Util.getString(R.string.common_inventory_count_format), text, unitName), text, ContextCompat.getColor(getContext(), R.color.tv_red)));
        mEditText.addTextChangedListener(textWatcher);
        mSub.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
    }

    private final TextWatcher textWatcher = new TextWatcherImpl() {

        // A single change that inserts 3 or more characters at once, as a scanned barcode would,
        // is not taken as a typed count without confirmation.
        private static final int MAX_SCAN_NUMBER_COUNT = 3;
        private static final int MAX_LENGTH = 12;

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (count >= MAX_SCAN_NUMBER_COUNT) {
                SoundUtil.playFail();
                // Detached while the confirm dialog is open, so the text edits made in either
                // callback do not run the watcher again; each callback reattaches it.
                mEditText.removeTextChangedListener(textWatcher);
                DialogUtil.confirm(mContext,
                        String.format(getContext().getString(R.string.dialog_set_count_scan_number_format), charSequence),
                        view -> {
                            // Confirm keeps the text; passing false makes any truncation write
                            // straight to the field, since the watcher is already detached.
                            doAfterTextChanged(charSequence, false);
                            mEditText.addTextChangedListener(textWatcher);
                        },
                        view -> {
                            // Reject keeps only the text before the insertion point, e.g. "12"
                            // followed by a 7-character scan at start 2 goes back to "12";
                            // anything after the insertion is dropped too.
                            CharSequence cutChar = charSequence.subSequence(0, start);
                            mEditText.setText(cutChar);
                            mEditText.setSelection(cutChar.length());
                            mEditText.addTextChangedListener(textWatcher);
                        });
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            doAfterTextChanged(editable, true);
        }

        // Input longer than 12 characters is cut to its first 12, e.g. "1234567890123" becomes
        // "123456789012", reparsed and written back; otherwise the text is parsed as is and the
        // cursor moves to the end.
        private void doAfterTextChanged(CharSequence charSequence, boolean isAfterTextChanged) {
            if (charSequence.toString().length() > MAX_LENGTH) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.common_inventory_input_number_too_large));
                String text = charSequence.toString().substring(0, MAX_LENGTH);
                showCount = NumberUtil.parseDouble(text);
                if (isAfterTextChanged) {
                    // This path runs inside afterTextChanged, so the write goes through
                    // setTextCount to avoid calling the watcher again.
                    setTextCount(CountUtil.countToStr(showCount));
                } else {
                    mEditText.setText(CountUtil.countToStr(showCount));
                    mEditText.setSelection(CountUtil.countToStr(showCount).length());
                }
            } else {
                showCount = NumberUtil.parseDouble(charSequence.toString());
                mEditText.setSelection(charSequence.length());
            }
        }
    };


    @Override
    public void onClick(View view) {
        if (view == mSub) {
            // Minus clamps at 0: 0.5 becomes -0.5, which triggers the warning and is reset to 0.
            showCount -= 1d;
            if (DoubleUtil.small(showCount, 0d)) {
                smallThanMin();
                showCount = 0d;
            }
            setTextCount(CountUtil.countToStr(showCount));
        } else if (view == mAdd) {
            // Plus has no upper bound here, and because setTextCount bypasses the watcher, the
            // 12-character limit is not applied to this result.
            showCount += 1d;
            setTextCount(CountUtil.countToStr(showCount));
        } else if (view == mCancel) {
            dismiss();
        } else if (view == mOk) {
            if (mOnButtonClickListener != null) {
                // Any exception from parsing or from the listener is swallowed, and the dialog
                // still closes below; without a listener, OK only closes the dialog.
                try {
                    // Empty input warns with a sound, a toast and speech, then returns while
                    // keeping the dialog open.
                    if (mEditText.getText() == null || TextUtils.isEmpty(mEditText.getText().toString())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_please_input_count);
                        DFSpeeckUtil.speeck(ContextHolder.getString(R.string.common_please_input_count));
                        return;
                    }
                    // Reparsed from the field, so the value sent matches exactly what is shown.
                    showCount = NumberUtil.parseDouble(mEditText.getText().toString());
                    //数量不能小于0
                    if (DoubleUtil.small(showCount, 0d)) {
                        smallThanMin();
                        return;
                    }
                    mOnButtonClickListener.onButtonClick(showCount);
                } catch (Exception ignored) {
                }
            }
            dismiss();
        }
    }

    /**
     * The watcher is detached so that writing a value already held in showCount does not reparse
     * it or move the cursor.
     */
    private void setTextCount(String text) {
        mEditText.removeTextChangedListener(textWatcher);
        mEditText.setText(text);
        mEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Shared warning for a count below zero: a fail sound and a toast.
     */
    private void smallThanMin() {
        Util.playFail();
        PrintUtil.toastMakeText(Util.getString(R.string.common_move_count_unless_zero));
    }

    public interface OnButtonClickListener {
        void onButtonClick(Double count);
    }

}
