/*
 * Dialog asking for an SMS code. Cancel dismisses it. Submit passes the typed code to the
 * listener, or shows a toast when the field is empty. A popup list lets the user pick a code type:
 * the hint label shows the chosen text and its tag keeps the 1-based position as a string, which
 * callers read back. All view fields are assigned only in onCreate, so the setters and getters
 * work only after it has run.
 */
package df.jky.pda.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import df.jky.pda.R;
import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.popupwindow.ChangeSmsTypePopupWindow;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

public class CheckSmsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Receives the non-empty code on submit; the dialog does not dismiss itself afterwards.
     */
    private final OnOkClickListener onOkClickListener;
    private TextView tvTitle;

    /**
     * Shows the selected type; its tag holds that type's 1-based index as a string.
     */
    private TextView tvTvTitleHint;
    private TextView btnGetSms;
    private ScanEditText edtGoodsBarcode;

    public CheckSmsDialog(FragmentActivity context, OnOkClickListener listener) {
        super(context);
        this.onOkClickListener=listener;
    }

    /**
     * create dialog
     */
    protected void onCreate() {
        //set view
        setContentView(R.layout.app_dialog_check_sms, -2, -2);
        setGravity(Gravity.CENTER);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvTvTitleHint= (TextView) findViewById(R.id.tv_title_hint);
        // Starting the tag at "1" makes getTvTitleHintTag return the first type before any popup
        // choice. It also keeps the tag non-null for the toString call there.
        tvTvTitleHint.setTag("1");
        btnGetSms= (TextView) findViewById(R.id.btn_get_sms);
        edtGoodsBarcode=(ScanEditText) findViewById(R.id.edt_goods_barcode);
        //add listener
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // This routes to onClick, which has no branch for btn_get_sms. A click does nothing until
        // setOnGetSmsClickListener replaces this listener.
        btnGetSms.setOnClickListener(this);

    }
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (v.getId() == R.id.tv_submit) {
            // Reads the field through EditTextUtil; an empty result takes the toast branch and
            // leaves the dialog open.
            String smsCode = EditTextUtil.getString(edtGoodsBarcode);
            if(!TextUtils.isEmpty(smsCode)){
                onOkClickListener.onButtonClick( smsCode);
            }else{
                ToastUtil.toastFail( Util.getString(R.string.app_please_enter_sms));
            }

        }
    }
    /**
     * Builds a new popup from listPop on every call and anchors it at the hint label. The lambda
     * indexes listPop, so the list must not shrink while the popup is open.
     */
    public void setHeadPopupWindow(final List<String> listPop) {
        final ChangeSmsTypePopupWindow changeSmsTypePopupWindow = new ChangeSmsTypePopupWindow(listPop);
        changeSmsTypePopupWindow.initPope();
        changeSmsTypePopupWindow.setNewData(listPop);
        changeSmsTypePopupWindow.setOnItemClicklistener(position -> {
            tvTvTitleHint.setText(listPop.get(position));
            // Stores position plus one: picking row 0 sets tag "1", picking row 2 sets tag "3".
            tvTvTitleHint.setTag( String.valueOf(position+1));
        });
        changeSmsTypePopupWindow.show(tvTvTitleHint);
    }
    public void setTvTitle(String text) {
        tvTitle.setText(text);
    }

    public void setHint(String message) {
        edtGoodsBarcode.setHint(message);
    }

    /**
     * Exposes the get-code button so callers can drive it directly, for example to change its
     * text.
     */
    public TextView getGetSms() {
        return btnGetSms;
    }

    /**
     * Returns the current type index, "1" until a popup choice changes it.
     */
    public String getTvTitleHintTag() {
        return tvTvTitleHint.getTag().toString();
    }
    public void setTvTitleHint(String message){
        tvTvTitleHint.setText( message);

    }
    public void setOnGetSmsClickListener(View.OnClickListener listener){
        btnGetSms.setOnClickListener(listener);
    }
    /**
     * A caller can open setHeadPopupWindow from this listener to let the user change the type.
     */
    public void setOnChangeTypeClickListener(View.OnClickListener listener){
        tvTvTitleHint.setOnClickListener(listener);
    }
    /**
     * Button listener interface
     */
    public interface OnOkClickListener {
        public void onButtonClick( String txt);
    }

}
