/*
 * Collects a logistics company choice and a logistics number, then hands both to a listener. The
 * caller passes the company list and an optional preselected company. onCreate inflates the layout
 * and wires clicks and scans: tapping the company label opens a popup that replaces mLogisticBean,
 * and each scan fills the number field. Pressing ok checks that a company is chosen and that the
 * trimmed number is non-empty, then plays a success sound, calls the listener and dismisses;
 * cancel only dismisses.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.ModifyLogisticBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.widget.NewScanEditText;

import java.util.List;

public class ModifyLogisticDialog extends BaseDialog implements View.OnClickListener, NewScanEditText.OnScanListener {

    /**
     * Options shown in the company popup; the popup's positions index into this list.
     */
    private final List<ModifyLogisticBean> mList;
    private ModifyLogisticBean mLogisticBean;
    private TextView selectLogistic;
    private NewScanEditText logisticNoEt;
    private Button cancel;
    private Button ok;
    private OnOkListener mOnOkListener;

    /**
     * initData writes to selectLogistic, which is only assigned in onCreate, so it depends on
     * onCreate having already run inside super(activity).
     */
    public ModifyLogisticDialog(Activity activity, List<ModifyLogisticBean> list, ModifyLogisticBean logisticBean) {
        super(activity);
        this.mList = list;
        this.mLogisticBean = logisticBean;

        initData();
    }

    private void initData() {
        // A null bean or a blank name leaves the label showing its layout text.
        if (mLogisticBean != null && !TextUtils.isEmpty(mLogisticBean.getLogisticName())) {
            selectLogistic.setText(mLogisticBean.getLogisticName());
        }
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_modify_logistic, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        selectLogistic = findViewById(R.id.selectLogistic);
        logisticNoEt = findViewById(R.id.logisticNo);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);

        initEvent();
    }

    private void initEvent() {
        selectLogistic.setOnClickListener(this);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        logisticNoEt.setOnScanListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == selectLogistic) {
            showChooseWindow(view, mList);
        } else if (view == ok) {
            if (mLogisticBean == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_choose_logistic_company);
                return;
            }
            // Both checks are needed: a field holding "   " passes the first and fails the second,
            // while "  AB123  " passes both and is sent as "AB123".
            if (TextUtils.isEmpty(logisticNoEt.getText()) || TextUtils.isEmpty(logisticNoEt.getText().toString().trim())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_scan_logisitc_barcode);
                return;
            }

            // With no listener set the dialog still closes, but no success sound plays.
            if (mOnOkListener != null) {
                Util.playSuccess();
                mOnOkListener.onOk(mLogisticBean,logisticNoEt.getText().toString().trim());
            }
            dismiss();
        } else if (view == cancel) {
            dismiss();
        }
    }

    private void showChooseWindow(View view, List<ModifyLogisticBean> mList) {
        // The callback's position indexes mList, and the chosen bean becomes the one that ok
        // submits.
        DialogUtil.popupNew(mList, view, position -> {
            mLogisticBean = mList.get(position);
            selectLogistic.setText(mLogisticBean.getLogisticName());
        });
    }

    @Override
    public boolean onScan(String s) {
        // Empty scans are ignored and keep the current text; every scan returns false.
        if (!TextUtils.isEmpty(s)){
            logisticNoEt.setTextNew(s);
        }
        return false;
    }

    public interface OnOkListener {
        void onOk(ModifyLogisticBean logisticBean, String logisticNo);
    }

    public void setOnOkListener(OnOkListener mOnOkListener) {
        this.mOnOkListener = mOnOkListener;
    }
}
