/*
 * Centered dialog with a scan-capable input field, a title, an optional hint row with a checkbox,
 * and cancel and submit buttons whose click listeners the caller supplies. A non-empty scan
 * triggers the submit button's click, so scanning acts like pressing submit. Ticking the checkbox
 * grays and locks the field, clears it, and makes later scans only clear the text. Unticking
 * restores the frame and the auto-submit scan. The setters reach views that are assigned in
 * onCreate.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Description:编辑框对话框
 */
public class EditTextDialog extends BaseDialog {
    private ScanEditText scanEditText;
    private TextView btnCancel;
    private TextView btnSubmit, tvTitle, tvHintText;
    private CheckBox checkBox;
    private LinearLayout layout_2;

    public EditTextDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_edittext, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHintText = (TextView) findViewById(R.id.tv_hint_text);
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        layout_2 = (LinearLayout) findViewById(R.id.layout);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // Default hint until the caller overrides it with setHint.
        scanEditText.setHint(R.string.common_input_pick_car_barcode);
        //添加扫描接口监听
        scanEditText.setOnScanListener(text -> {
            //扫描后自动点击事件
            if (!TextUtils.isEmpty(text)) {
                // performClick runs whatever listener setSubmitOnclicklistener installed.
                btnSubmit.performClick();
            }
            return false;
        });
        setCheckBox();
    }

    private void setCheckBox(){
        // Each toggle replaces the scan listener, so the checkbox state decides whether a scan
        // submits or is discarded.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                scanEditText.setBackgroundResource(R.drawable.common_shape_bg_gray);
                scanEditText.setFocusableInTouchMode(false);
                scanEditText.setFocusable(false);
                // Clearing the field means getEdittext returns empty while the box is ticked,
                // unless setEditText writes into it.
                scanEditText.setText("");
                scanEditText.setOnScanListener(text -> {
                    // While ticked, a scan only clears the field and never triggers submit.
                    scanEditText.setText("");
                    return false;
                });
            }else{
                scanEditText.setBackgroundResource(R.drawable.common_shape_frame);
                scanEditText.setFocusableInTouchMode(true);
                scanEditText.setFocusable(true);
                scanEditText.setOnScanListener(text -> {
                    //扫描后自动点击事件
                    if (!TextUtils.isEmpty(text)) {
                        btnSubmit.performClick();
                    }
                    return false;
                });
            }
        });
    }

    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }
    public String getEdittext() {
        // Trimmed copy of the field text, which is what callers read on submit.
        return EditTextUtil.getString(scanEditText).trim();
    }
    public ScanEditText getEditTextView()
    {
        return scanEditText;
    }

    public boolean getChecked(){
        return checkBox.isChecked();
    }

    public void setIgnoreOnclicklistener(View.OnClickListener onclicklistener) {
        btnCancel.setOnClickListener(onclicklistener);
    }

    public void setEditText(String editText) {
        scanEditText.setText(editText);
    }

    public void setHint(String text) {
        //输入框提示语
        scanEditText.setHint(text);
    }

    public void setTitleText(String text) {
        //标题文字
        tvTitle.setText(text);
    }

    /**
     * Besides setting the hint row and checkbox, every call to this method hides the cancel
     * button, leaving only submit.
     */
    public void setTvHintText(final boolean showCheckBox,final String text) {
        // The hint row is shown only for non-empty text; showCheckBox decides the checkbox's
        // visibility separately.
        if(!TextUtils.isEmpty(text)){
            layout_2.setVisibility(View.VISIBLE);
        }else{
            layout_2.setVisibility(View.GONE);
        }
        tvHintText.setText(text);
        if(showCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        //隐藏取消按钮
        btnCancel.setVisibility(View.GONE);
    }

    public void setCancelText(String text) {
        //取消的文字
        btnCancel.setText(text);
    }

    public void setMaxLength(int maxLength) {
        // Replaces all input filters with a single length limit.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        scanEditText.setFilters(fArray);
    }
}
