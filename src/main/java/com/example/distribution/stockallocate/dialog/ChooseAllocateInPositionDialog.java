/*
 * Small dialog that cannot be cancelled and collects an inbound position by scan. Each non-empty
 * scan clears the shown position and the input, then passes the position TextView and the scanned
 * text to OnSubmitListener.onScan, which is left to fill the position in. Submit hands the shown
 * position name and the dialog itself to onSubmit, and the dialog stays open unless the listener
 * closes it. show schedules focus and the soft keyboard 300 ms later; dismiss cancels that pending
 * task and clears the input.
 */
package com.example.distribution.stockallocate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.widget.ScanEditText;

public class ChooseAllocateInPositionDialog extends Dialog {
    private final OnSubmitListener mSubmitListener;
    private ScanEditText mScanEditText;
    private Handler mHandler;

    public ChooseAllocateInPositionDialog(Context context, OnSubmitListener listener) {
        super(context, R.style.Theme_setCountDialog);
        mSubmitListener = listener;
        // Both calls stop back presses and outside taps from closing the dialog, so only Cancel or
        // the listener can dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_dialog_choose_allocate_in_position);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        TextView positionNameTv = findViewById(R.id.positionName);
        TextView reset = findViewById(R.id.reset);

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        reset.setOnClickListener(view -> {
            positionNameTv.setText("");
            mScanEditText.setText("");
            mScanEditText.requestFocus();
        });
        tvCancel.setOnClickListener(view -> dismiss());
        // An empty position ends the submit with a fail sound and a prompt, so onSubmit never
        // receives an empty name.
        tvSubmit.setOnClickListener(view -> {
            //提交
            if(TextUtils.isEmpty(positionNameTv.getText())){
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_scan_allocate_to_position_first));
                return ;
            }
            String positionName = positionNameTv.getText().toString();
            if(mSubmitListener != null){
                mSubmitListener.onSubmit(this, positionName);
            }
        });
        // Empty scans and a null listener are ignored, and the handler returns false in every
        // case.
        mScanEditText.setOnScanListener(result -> {
            if(!TextUtils.isEmpty(result) && mSubmitListener != null){
                positionNameTv.setText("");
                mScanEditText.setText("");
                mSubmitListener.onScan(positionNameTv, result);
            }
            return false;
        });

    }
    @Override
    public void show() {
        super.show();
        // The Handler uses the calling thread's looper and is kept in a field so dismiss can drop
        // the focus task if the dialog closes within 300 ms.
        mHandler = new Handler();
        mHandler.postDelayed(() -> {
            if(mScanEditText != null) {
                mScanEditText.setFocusableInTouchMode(true);
                mScanEditText.requestFocus();
                InputMethodUtil.showInput(mScanEditText);
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mHandler != null) {
            // A null token removes every pending callback and message on this handler, including
            // the delayed focus task.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(mScanEditText != null) {
            mScanEditText.setText("");
        }
    }

    public interface OnSubmitListener{
        void onSubmit(Dialog dialog, String positionName);

        void onScan(TextView positionNameTv, String result);
    }
}
