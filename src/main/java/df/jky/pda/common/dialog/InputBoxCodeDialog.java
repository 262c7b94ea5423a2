/*
 * Collects a box code by scan or typed entry and hands it to the listener given at construction.
 * The scan listener and the submit button run the same check. Text with any non-whitespace
 * character goes to onButtonClick untrimmed, and anything else shows a failure toast with the hint
 * text. In both cases the field is cleared afterwards. Cancel dismisses the dialog; submit leaves
 * it open for further codes.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class InputBoxCodeDialog extends BaseDialog implements View.OnClickListener {
    private ScanEditText edtGoodsBarcode;
    /**
     * Called for each accepted code, from both scan and submit.
     */
    private final OnOkClickListener onOkClickListener;
    /**
     * Used as the failure toast text; it stays null until setHint is called.
     */
    private String mhint;
    private TextView tvTitle;

    public InputBoxCodeDialog(Activity activity, OnOkClickListener listener) {
        super(activity);
        onOkClickListener = listener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_input_box_no, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        tvTitle = findViewById(R.id.tv_title);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        TextView btnSubmit = findViewById(R.id.tv_submit);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        edtGoodsBarcode.setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.trim())) {
                onOkClickListener.onButtonClick(s);
            } else {
                ToastUtil.toastFail(mhint);
            }
            // Clearing after every attempt, accepted or not, leaves the field empty for the next
            // scan.
            edtGoodsBarcode.setText("");
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        String code;
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            code = EditTextUtil.getString(edtGoodsBarcode);
            if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(code.trim())) {
                onOkClickListener.onButtonClick(code);
            } else {
                ToastUtil.toastFail(mhint);
            }
            edtGoodsBarcode.setText("");
        }
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Needs onCreate to have run, since the field is looked up there.
     */
    public void setHint(String hint) {
        mhint = hint;
        edtGoodsBarcode.setHint(hint);
    }

    public interface OnOkClickListener {
        void onButtonClick(String msg);
    }
}
