/*
 * Asks for a code in a scan field, plus an optional batch field, with submit and ignore buttons. A
 * non-empty scan clicks submit, which runs the listener set through setSubmitOnclicklistener. The
 * batch row is shown only for batch-managed goods outside the isWdgjNormal mode. Getters expose
 * the inner views so callers can attach their own behaviour.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class HwBindEditTextDialog extends BaseDialog {
    private TextView btnCancel;
    private TextView btnSubmit;
    private TextView tvTitle;
    private ScanEditText scanEditText;
    private ScanEditText edtGoodsBatch;
    private ImageView ivBatchSelect;
    private RelativeLayout rlGoodsBatchSelect;
    /**
     * Value of isBatch that marks batch-managed goods.
     */
    private static final String IS_BATCH = "1";

    public HwBindEditTextDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_goods_hw_bind, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        tvTitle = findViewById(R.id.tv_title);
        ivBatchSelect = findViewById(R.id.iv_batch_select);
        rlGoodsBatchSelect = findViewById(R.id.rl_goods_batch_select);

        scanEditText = findViewById(R.id.edt_goods_barcode);
        edtGoodsBatch = findViewById(R.id.edt_goods_batch);
        // Empty scans are ignored, so submit runs only when a code arrived.
        scanEditText.setOnScanListener(barCode -> {
            if (!TextUtils.isEmpty(barCode)) {
                btnSubmit.performClick();
            }
            return false;
        });
    }

    public void setGoodsIsBatch(String isBatch) {
        // A null or other isBatch value hides the row, since the constant is compared against the
        // argument.
        rlGoodsBatchSelect.setVisibility(IS_BATCH.equals(isBatch) && !PdaTypeUtil.isWdgjNormal() ? View.VISIBLE : View.GONE);
    }


    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }

    /**
     * Returns the code trimmed of surrounding whitespace.
     */
    public String getHwEdittext() {
        return EditTextUtil.getString(scanEditText).trim();
    }

    public ScanEditText getBatchEdit() {
        return edtGoodsBatch;
    }

    public ScanEditText getHwEdit() {
        return scanEditText;
    }

    public ImageView getIvBatchSelect() {
        return ivBatchSelect;
    }

    /**
     * The cancel button has no default action; this listener is its only behaviour.
     */
    public void setIgnoreOnclicklistener(View.OnClickListener onclicklistener) {
        btnCancel.setOnClickListener(onclicklistener);
    }

    /**
     * Clears both the code and batch fields.
     */
    public void setEditTextNull() {
        scanEditText.setText("");
        edtGoodsBatch.setText("");
    }

    public void setHint(String str) {
        scanEditText.setHint(str);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setCancelText(String cancel) {
        btnCancel.setText(cancel);
    }

}
