/*
 * Shows a goods item's name, number, spec and old barcode next to a newly scanned barcode, so the
 * user can confirm replacing it. The dialog cannot be closed with back or an outside touch. Cancel
 * dismisses it, and the submit button does only what the listener given to setSubmitClickListener
 * does.
 */
package df.jky.pda.common.dialog;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.IGoodsInfo;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.util.ContextHelper;

public class GoodsUpdateBarcodeDetailsDialog<T extends IGoodsInfo> extends BaseDialog {

    private TextView btnSubmit;
    private TextView tvName;
    private TextView tvNo;
    private TextView tvSpec;
    private TextView tvPreBarcode;
    private TextView tvCurrentBarcode;

    public GoodsUpdateBarcodeDetailsDialog(Activity activity) {
        super(activity);
        // Blocking back-press and outside-touch cancel leaves Cancel or the submit listener as the
        // only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_update_barcode_detail, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        tvName = findViewById(R.id.tv_name);
        tvNo = findViewById(R.id.tv_no);
        tvSpec = findViewById(R.id.tv_spec);
        tvPreBarcode = findViewById(R.id.tv_pre_barcode);
        tvCurrentBarcode = findViewById(R.id.tv_current_barcode);

        btnCancel.setOnClickListener(v -> dismiss());
    }

    /**
     * Fills every field and then shows the dialog. The new barcode is appended as given, unlike
     * the other values, which pass through StringUtil.val.
     */
    public void setMessage(T entityBean, String currentBarCode) {
        tvName.setText(StringUtil.val(entityBean.getName()));
        tvNo.setText(ContextHelper.getString(R.string.dialog_goods_no) + StringUtil.val(entityBean.getGoodsNo()));
        tvSpec.setText(ContextHelper.getString(R.string.dialog_specs) + StringUtil.val(entityBean.getGoodsSpec()));
        tvPreBarcode.setText(ContextHelper.getString(R.string.dialog_pre_barcode) + StringUtil.val(entityBean.getGoodsBarcode()));
        tvCurrentBarcode.setText(ContextHelper.getString(R.string.dialog_new_barcode) + currentBarCode);
        show();
    }

    /**
     * The button is assigned in onCreate, so this must be called after that. The dialog does not
     * dismiss itself on submit.
     */
    public void setSubmitClickListener(View.OnClickListener listener) {
        this.btnSubmit.setOnClickListener(listener);
    }
}
