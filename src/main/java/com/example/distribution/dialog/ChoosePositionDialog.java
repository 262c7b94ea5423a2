/*
 * Modal position picker. Tapping the position text opens a popup over the given list. The chosen
 * item is stored and its name is shown. Submit refuses when nothing is chosen: it plays the fail
 * sound and shows a toast. Submitting does not dismiss the dialog. The listener gets the dialog
 * and decides whether to close it.
 */
package com.example.distribution.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 选择货位 dialog
 */
public class ChoosePositionDialog<T extends IHeadPopup> extends Dialog {

    private TextView mPositionTv;
    /**
     * Used both as the popup data and for index lookup, so both calls see the same order.
     */
    private final List<T> mPositions;
    /**
     * Null until the user picks from the popup; it stays set until another pick replaces it.
     */
    private T mChooseData;
    private final String title;
    private final OnChooseSubmitListener<T> mSubmitListener;

    public ChoosePositionDialog(Context context, String title, List<T> positions, OnChooseSubmitListener<T> submitListener) {
        super(context, R.style.Theme_setCountDialog);
        this.title = title;
        this.mPositions = positions;
        this.mSubmitListener = submitListener;
        // Back and outside touches cannot close the dialog, so closing is left to the cancel
        // button or the submit listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_dialog_choose_position);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        TextView btnSubmit = findViewById(R.id.tv_submit);
        TextView titleTv = findViewById(R.id.title);
        mPositionTv = findViewById(R.id.positionName);
        titleTv.setText(title);
        // The popup reports an index into mPositions, the same list it was given, so get(i)
        // returns the item shown at that row.
        mPositionTv.setOnClickListener(v -> DialogUtil.popupNew(mPositions, v, i -> {
            T t = mPositions.get(i);
            mChooseData = t;
            mPositionTv.setText(t.getName());
        }));
        btnCancel.setOnClickListener(v -> dismiss());
        // Validation happens here rather than on selection, because the user may press submit
        // without ever opening the popup.
        btnSubmit.setOnClickListener(v -> {
            if (mChooseData == null) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_dialog_choose_position_tip));
                return;
            }
            if (mSubmitListener != null) {
                // The dialog stays open after this call unless the listener dismisses it through
                // the passed reference.
                mSubmitListener.onSubmit(this, mChooseData);
            }
        });
    }

    public interface OnChooseSubmitListener<T> {
        void onSubmit(Dialog dialog, T t);
    }
}
