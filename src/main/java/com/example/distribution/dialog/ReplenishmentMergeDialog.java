/*
 * Asks the user to choose between two actions on a dialog that touches outside cannot close. Each
 * choice dismisses the dialog first and then forwards the clicked view to the caller's listener.
 * Both setters attach to views found in onCreate, so they need it to have run first.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;

public class ReplenishmentMergeDialog extends BaseDialog {
    private TextView continueMerge;
    private TextView startRepair;

    public ReplenishmentMergeDialog(Activity activity) {
        super(activity);
        // Touching outside the dialog does not cancel it, so one of the two buttons is expected to
        // close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_replenishment_merge, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        continueMerge = (TextView) findViewById(R.id.continueMerge);
        startRepair = (TextView) findViewById(R.id.startRepair);

    }

    public void setOnContinueMerge(final View.OnClickListener onContinueMerge) {
        // Dismisses before forwarding, so the listener runs with this dialog already closing.
        continueMerge.setOnClickListener(view -> {
            dismiss();
            onContinueMerge.onClick(view);
        });
    }

    public void setOnStartRepair(final View.OnClickListener onStartRepair) {
        startRepair.setOnClickListener(view -> {
            dismiss();
            onStartRepair.onClick(view);
        });
    }
}
