/*
 * Asks for a scanned location code. Submit ignores a null text, toasts on empty text, and
 * otherwise calls the listener, clears the field and dismisses. Enter key events are routed to the
 * submit button.
 */
package df.jky.pda.common.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.widget.ScanEditText;
import df.jky.pda.util.ContextHelper;

/**
 * 扫描位置弹窗
 */
public class SearchPositionDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private final OnSubmitListener mSubmitListener;
    private ScanEditText edtGoodsBarcode;
    private TextView btnSubmit;

    public SearchPositionDialog(FragmentActivity context, OnSubmitListener onSubmitListener) {
        super(context);
        mSubmitListener = onSubmitListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_search_position, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);

        btnCancel.setOnClickListener(v -> dismiss());

        // A null Editable returns silently, and empty text shows a toast and keeps the dialog
        // open. When no listener is set, even valid text leaves the dialog open and unchanged.
        btnSubmit.setOnClickListener(v -> {
            if (edtGoodsBarcode.getText() == null) {
                return;
            }
            String editContent = edtGoodsBarcode.getText().toString();
            if (TextUtils.isEmpty(editContent)) {
                ToastUtil.toastFail(ContextHelper.getString(R.string.common_scan_other_locations));
                return;
            }
            if (mSubmitListener != null) {
                mSubmitListener.onSubmit(editContent);
                edtGoodsBarcode.setText("");
                dismiss();
            }
        });
        setOnKeyListener(this);
    }

    /**
     * Performs a submit click for every Enter key event received, with no check of its action, and
     * consumes the event. Other keys return false.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //点击回车触发确定事件
        if (keyCode == KeyEvent.KEYCODE_ENTER && null != btnSubmit) {
            btnSubmit.performClick();
            return true;
        }
        return false;
    }
    /**
     * 提交接口
     */
    public interface OnSubmitListener {
        /**
         * Receives the raw field text, untrimmed. The field is cleared and the dialog closed after
         * this call.
         */
        void onSubmit(String barCode);
    }

}
