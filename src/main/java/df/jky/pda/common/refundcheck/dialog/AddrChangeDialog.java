/*
 * A dialog that shows an address change: title, subtitle, raw address block, platform text, a
 * checkbox, and cancel and submit buttons. onCreate inflates the layout and binds every view into
 * the fields. Each setter dereferences a field assigned there, so onCreate must have run before
 * any setter or listener method is called.
 */
package df.jky.pda.common.refundcheck.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.R;

public class AddrChangeDialog extends BaseDialog {
    private TextView titleTv;
    private TextView tvSubTitle;
    private TextView tvRaw;
    private TextView tvPlatform;
    private View buyerRawAddr;
    private TextView btnCancel;
    private CheckBox checkBox;
    private TextView btnSubmit;

    public AddrChangeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.common_dialog_addr_change, -2, -2);
        setGravity(Gravity.CENTER);

        titleTv = (TextView) findViewById(R.id.titleTv);
        tvSubTitle = (TextView) findViewById(R.id.tv_subTitle);
        tvRaw = (TextView) findViewById(R.id.tv_raw);
        tvPlatform = (TextView) findViewById(R.id.tv_platform);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        buyerRawAddr = findViewById(R.id.buyerRawAddr);

        // This default only dismisses the dialog. setOnCancelListener replaces it, so a custom
        // cancel listener must dismiss the dialog itself if that is wanted.
        btnCancel.setOnClickListener(view -> dismiss());
    }

    public void setTitle(String title) {
        this.titleTv.setText(title);
    }

    public void setSubTitle(String subTitle) {
        this.tvSubTitle.setText(subTitle);
    }

    public void setRaw(String raw) {
        tvRaw.setText(raw);
    }

    /**
     * Hides the whole raw address container, not just the text set by setRaw.
     */
    public void hideRawAddr() {
        buyerRawAddr.setVisibility(View.GONE);
    }

    public void setPlatform(String platform) {
        tvPlatform.setText(platform);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Submit has no listener of its own, so until this is called, tapping it does nothing.
     */
    public void setOnSubmitListener(View.OnClickListener onClickListener) {
        btnSubmit.setOnClickListener(onClickListener);
    }

    public void setOnCancelListener(View.OnClickListener onClicklistener) {
        btnCancel.setOnClickListener(onClicklistener);
    }
}
