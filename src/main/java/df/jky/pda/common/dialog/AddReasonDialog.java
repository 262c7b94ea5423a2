/*
 * A small centered dialog that collects a scanned code and a reason in two text fields. Cancel
 * always just dismisses it, while submit does nothing until the caller attaches a handler through
 * setSubmitOnclicklistener. The caller then reads both fields through the trimmed getters. Every
 * view field is assigned in onCreate, so the setters and getters here must only be called after
 * onCreate has run.
 */
package df.jky.pda.common.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class AddReasonDialog extends BaseDialog {

    private TextView btnSubmit;
    private ScanEditText scanEditText;
    private ScanEditText etReason;

    public AddReasonDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_add_reason, WRAP_CONTENT, WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        TextView btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        etReason = (ScanEditText) findViewById(R.id.et_reason);
        // Cancel is wired inside the dialog itself; submit is left for the caller.
        btnCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }

    public String getEdittext() {
        // Surrounding whitespace is removed, so a scanned "  A12 " comes back as "A12".
        return EditTextUtil.getString(scanEditText).trim();
    }

    public String getEtReason() {
        return EditTextUtil.getString(etReason).trim();
    }

    public void setEtReason(String str) {
        etReason.setText(str);
    }

    /**
     * This sets the hint shown while the code field is empty, not its text.
     */
    public void setScanEditText(String title) {
        scanEditText.setHint(title);
    }

    public void setScanEdit(String code) {
        scanEditText.setText(code);
        // After the code is filled in, input focus moves to that field.
        scanEditText.requestFocus();
    }
}
