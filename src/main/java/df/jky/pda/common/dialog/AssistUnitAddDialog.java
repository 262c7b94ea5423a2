/*
 * A centered dialog for defining an extra unit: a unit picked by the caller, a count, and a
 * conversion value against a basic unit. The caller supplies the cancel, submit and unit pull-down
 * handlers, and the dialog attaches none itself. The picked unit is written with setUnitText and
 * the basic unit with setBasicUnitText. On submit, the caller reads the count and conversion as
 * trimmed strings. Views are bound in onCreate, which must run before any other method.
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
import df.jky.pda.router.widget.InputEditText;

public class AssistUnitAddDialog extends BaseDialog {

    private TextView btnCancel;
    private TextView btnSubmit;
    private RelativeLayout rlGoodsUnitSelect;
    private InputEditText etCount;
    private InputEditText etConvert;
    private TextView title;
    private TextView tvUnit;
    private TextView tvBasicUnit;
    private TextView tvGoodsUnit;


    public AssistUnitAddDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_assist_unit_add, WRAP_CONTENT, WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        rlGoodsUnitSelect = (RelativeLayout) findViewById(R.id.rl_goods_unit_select);
        tvGoodsUnit = (TextView) findViewById(R.id.tv_goods_unit);
        tvBasicUnit = (TextView) findViewById(R.id.tvBasicUnit);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        title = (TextView) findViewById(R.id.title);
        etCount = (InputEditText) findViewById(R.id.et_count);
        etConvert = (InputEditText) findViewById(R.id.et_convert);
    }

    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }

    public String getAssistUnitCount() {
        // The text is returned unparsed and may be empty, so the caller has to validate and
        // convert it.
        return EditTextUtil.getString(etCount).trim();
    }

    public String getAssistUnitConvert() {
        // Same as the count: a trimmed string that may be empty or non-numeric.
        return EditTextUtil.getString(etConvert).trim();
    }

    public void setIgnoreOnclicklistener(View.OnClickListener onclicklistener) {
        btnCancel.setOnClickListener(onclicklistener);
    }

    public void setUnitPullDownOnclicklistener(View.OnClickListener onclicklistener) {
        rlGoodsUnitSelect.setOnClickListener(onclicklistener);
    }

    /**
     * Restores the defaults for a new entry. The count goes back to "1", and the unit labels and
     * conversion field are cleared.
     */
    public void resetUnitAndCount() {
        tvGoodsUnit.setText("");
        etCount.setText("1");
        etConvert.setText("");
        tvUnit.setText("");
    }

    /**
     * The chosen unit is shown in two places, the selector label and the second unit label, so
     * both are written together.
     */
    public void setUnitText(String text) {
        tvGoodsUnit.setText(text);
        tvUnit.setText(text);
    }

    public void setBasicUnitText(String text){
        tvBasicUnit.setText(text);
    }

    /**
     * Returns the selector label view itself rather than its text.
     */
    public TextView getUnitText() {
        return tvGoodsUnit;
    }

    public void setTitleText(String text){
        title.setText(text);
    }
}
