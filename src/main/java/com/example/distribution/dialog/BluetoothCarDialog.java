/*
 * Reuses the add-reason dialog layout to ask for a scanned Bluetooth address. onCreate hides the
 * reason row and sets the title, hint and cancel text. Callers attach submit and cancel listeners
 * and read the entered text with getEdittext. These helpers use the fields that onCreate assigns,
 * so they only work once onCreate has run.
 */
package com.example.distribution.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class BluetoothCarDialog extends BaseDialog {
    private TextView btnCancel, btnSubmit;
    private ScanEditText scanEditText;

    public BluetoothCarDialog(FragmentActivity activityRx) {
        super(activityRx);
    }

    @Override
    protected void onCreate() {
        // The layout is shared with the reason dialog, which is why rows not needed here are
        // hidden below.
        setContentView(R.layout.dialog_add_reason, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        TextView tvtitle = findViewById(R.id.tv_title);
        scanEditText = findViewById(R.id.edt_goods_barcode);
        RelativeLayout rl_reason = findViewById(R.id.rl_reason);

        scanEditText.setHint(Util.getString(R.string.dis_scan_bluetooth_address));
        // Hides the reason input so that only the scan field and the buttons remain.
        rl_reason.setVisibility(View.GONE);
        tvtitle.setText(Util.getString(R.string.dis_scanning_bluetooth_address));
        btnCancel.setText(Util.getString(R.string.dis_cancel));


    }

    public void setSubmitOnclicklistener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    /**
     * Reads the current text of the scan field through EditTextUtil when the caller needs the
     * address, typically inside its submit listener.
     */
    public String getEdittext() {
        return EditTextUtil.getString(scanEditText);
    }

    public void setIgnoreOnclicklistener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }


    /**
     * Exposes the field so callers can wire scan input directly.
     */
    public ScanEditText getScanEdit() {
        return scanEditText;
    }
}
