/*
 * A centered dialog for adding a code, with an optional scan row and a unit selector. The dialog
 * attaches no click handlers of its own. Cancel, submit and the unit pull-down each stay inert
 * until the caller sets them. A typical flow is that the caller's pull-down handler lets the user
 * pick a unit and writes it back with setUnitText. On submit, the caller reads getEditText. All
 * views are looked up in onCreate, so every other method needs onCreate to have run first.
 */
package df.jky.pda.common.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

public class AssistCodeAddDialog extends BaseDialog {

    private TextView btnCancel;
    private TextView btnSubmit;
    private RelativeLayout rlGoodsUnitSelect;
    private ScanEditText scanEditText;
    private RelativeLayout rlScantext;
    private TextView title;
    private TextView tvGoodsUnit;

    public AssistCodeAddDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_assist_code_add, WRAP_CONTENT, WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        rlGoodsUnitSelect = (RelativeLayout) findViewById(R.id.rl_goods_unit_select);
        tvGoodsUnit = (TextView) findViewById(R.id.tv_goods_unit);
        title = (TextView) findViewById(R.id.title);
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        rlScantext = (RelativeLayout) findViewById(R.id.rlScantext);
    }

    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }

    /**
     * Returns the scan field's text with leading and trailing whitespace removed.
     */
    public String getEditText() {
        return EditTextUtil.getString(scanEditText).trim();
    }

    /**
     * Nothing dismisses the dialog on cancel unless the listener given here does so.
     */
    public void setIgnoreOnclicklistener(View.OnClickListener onclicklistener) {
        btnCancel.setOnClickListener(onclicklistener);
    }

    public void setUnitPullDownOnclicklistener(View.OnClickListener onclicklistener) {
        rlGoodsUnitSelect.setOnClickListener(onclicklistener);
    }

    public void setUnitText(String text) {
        tvGoodsUnit.setText(text);
    }

    /**
     * Hands out the label view itself, so callers can read or restyle the chosen unit directly.
     */
    public TextView getUnitText() {
        return tvGoodsUnit;
    }

    /**
     * Exposes the scan field so callers can attach listeners or set its text.
     */
    public ScanEditText getScanEdit() {
        return scanEditText;
    }

    public void setTitleText(String text){
        title.setText(text);
    }
    public void setScanLayoutVisibility(boolean visible){
        // GONE removes the scan row from the layout entirely, rather than just hiding it.
        rlScantext.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
