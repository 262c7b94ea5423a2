/*
 * Shows a centered dialog with two text buttons whose click handlers the caller supplies; both
 * setters attach to views looked up in onCreate, so they need it to have run first.
 */
package com.example.distribution.dialog;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;

/**
 * 提货/补货
 */

public class PickUpDialog extends BaseDialog {
    private TextView tvPickUp;
    private TextView tvRepair;

    public PickUpDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_pickup, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        tvPickUp = (TextView) findViewById(R.id.tv_pick_up);
        tvRepair = (TextView) findViewById(R.id.tv_repair);
    }

    /**
     * Replaces any earlier handler on the button; nothing in this dialog dismisses it on click.
     */
    public void setPickUpListener(View.OnClickListener onclicklistener) {
        tvPickUp.setOnClickListener(onclicklistener);
    }

    public void setRepairListener(View.OnClickListener onclicklistener) {
        tvRepair.setOnClickListener(onclicklistener);
    }
}
