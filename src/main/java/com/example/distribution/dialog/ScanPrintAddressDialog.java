/*
 * Collects a printer service address, typed or scanned, in a centered dialog that cannot be
 * cancelled by the usual dismiss actions; only the cancel button closes it. The views are assigned
 * in onCreate, so the setters and getter below must run after it. A scan presses submit and then
 * clears the field, so the caller's submit listener reads the value through getEdittext.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class ScanPrintAddressDialog extends BaseDialog {
    private ScanEditText scanEditText;
    private TextView btnSubmit;
    public ScanPrintAddressDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_scan_print_address, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        scanEditText.setHint(R.string.common_scan_printer_service_addr);
        setCancelable(false);
        btnCancel.setOnClickListener(v -> dismiss());
        // performClick runs the submit listener synchronously, so it reads the scanned text before
        // setText("") empties the field for the next scan.
        scanEditText.setOnScanListener(text -> {
            btnSubmit.performClick();
            scanEditText.setText("");
            return false;
        });
    }

    public void setSubmitOnclicklistener(View.OnClickListener onClickListener) {
        btnSubmit.setOnClickListener(onClickListener);
    }

    /**
     * Trimmed, so a scan that ends in a space or line break still yields the bare address.
     */
    public String getEdittext() {
        return EditTextUtil.getString(scanEditText).trim();
    }

    public void setScanEditText(String service_addr) {
        scanEditText.setText(service_addr);
    }
}
