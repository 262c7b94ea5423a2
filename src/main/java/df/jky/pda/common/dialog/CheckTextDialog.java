/*
 * Shows a centered password check: the user types or scans a value into the input field, and
 * confirming compares it with the password given to the constructor. A match closes the dialog and
 * then fires the OnOkClickListener callback. A mismatch keeps the dialog open and shows a failure
 * toast. The views are only looked up in onCreate, so setTvTitle and setHint depend on that having
 * run.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class CheckTextDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle;
    private ScanEditText edtGoodsBarcode;
    private final OnOkClickListener onOkClickListener;
    /**
     * Expected value. It is compared with equals, so it must match the text returned by
     * EditTextUtil exactly, including case.
     */
    private final String pwd;

    public CheckTextDialog(Activity activity, String pwd, OnOkClickListener onOkClickListener) {
        super(activity);
        this.pwd = pwd;
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_check_text, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        edtGoodsBarcode = (ScanEditText)findViewById(R.id.edt_goods_barcode);

        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            String trim = EditTextUtil.getString(edtGoodsBarcode);
            // Because of the emptiness check, an empty input never passes, even when pwd itself is
            // empty.
            if (!TextUtils.isEmpty(trim) && trim.equals(pwd)){
                // The dialog is dismissed first, so it is already closed when the callback runs.
                // The listener may be null, in which case only the dismiss happens.
                dismiss();
                if(onOkClickListener != null){
                    onOkClickListener.onButtonClick();
                }
            } else {
                ToastUtil.toastFail(ContextHolder.getString(R.string.common_wrong_password));
            }
        }
    }

    public void setTvTitle(String  title){
        tvTitle.setText(title);
    }
    public void setHint(String  hint){
        edtGoodsBarcode.setHint(hint);
    }

    public interface OnOkClickListener{
        void onButtonClick();
    }

}
