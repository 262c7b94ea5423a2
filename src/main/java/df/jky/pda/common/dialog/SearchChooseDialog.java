/*
 * Lets the user type a value or pick an IItemName entry from a searchable popup built over the
 * current list. Picking an entry fills the field with its name and remembers the entry. Submit
 * requires non-empty text, then passes the dialog, the text and the remembered entry to the
 * listener and clears the field. Enter key presses are routed to the submit button.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.popupwindow.SearchPopupWindow;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

public class SearchChooseDialog<T extends IItemName> extends BaseDialog implements DialogInterface.OnKeyListener {
    private final OnSubmitListener<T> mSubmitListener;
    private View choosePosition;
    private View btnSubmit;
    /**
     * Holds the last entry picked in the popup. It is replaced only by another pick, so submitting
     * and clearing the field leave it unchanged.
     */
    private T mData;
    private List<T> mList;

    public SearchChooseDialog(Activity activity, List<T> list, String title, String hint, OnSubmitListener<T> onSubmitListener) {
        super(activity);
        setCanceledOnTouchOutside(false);
        mList = list;
        mSubmitListener = onSubmitListener;
        // Title and hint are applied once. The hint is also used as the toast text when submit
        // finds the field empty.
        initView(title, hint);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_search_or_choose);
        setGravity(Gravity.CENTER);
        setOnKeyListener(this);
    }

    /**
     * After the list is replaced, a click on the choose view opens a fresh popup over the new data
     * when that view exists.
     */
    public void setNewData(List<T> list) {
        mList = list;
        if (null != choosePosition) {
            choosePosition.performClick();
        }
    }

    private void initView(String title, String hint) {
        TextView tvTitle = findViewById(R.id.titleTv);
        tvTitle.setText(title);
        ScanEditText edtGoods = findViewById(R.id.edt_goods_barcode);
        edtGoods.setHint(hint);
        View btnCancel = findViewById(R.id.tv_cancel);
        btnCancel.setOnClickListener(v -> dismiss());
        choosePosition = findViewById(R.id.choosePosition);
        choosePosition.setOnClickListener(v -> {
            // A new popup is built on every click over whatever mList holds at that moment.
            SearchPopupWindow<T> searchPopupWindow = new SearchPopupWindow<T>(mList);
            searchPopupWindow.setOnItemClicklistener(data ->
            {
                mData = data;
                String opName = StringUtil.val(data.getName());
                edtGoods.setText(opName);
                // The cursor is placed after the inserted name. StringUtil.val supplies the name
                // text that is measured here.
                edtGoods.setSelection(opName.length());
            });
            searchPopupWindow.show(edtGoods, edtGoods.getWidth());
        });
        btnSubmit = findViewById(R.id.tv_submit);
        btnSubmit.setOnClickListener(v -> {
            String editContent = edtGoods.getText().toString();
            if (TextUtils.isEmpty(editContent)) {
                ToastUtil.toastFail(hint);
                return;
            }
            // The dialog is not dismissed here. The listener gets the dialog itself and decides,
            // and the field is cleared after the call.
            mSubmitListener.onSubmit(this, editContent, mData);
            edtGoods.setText("");
        });
    }

    /**
     * Enter is consumed on both key down and key up, but the submit click runs only on key up, so
     * one press submits once. Other keys return false and keep their default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //点击回车触发确定事件
        if (keyCode == KeyEvent.KEYCODE_ENTER && null != btnSubmit) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                btnSubmit.performClick();
            }
            return true;
        }
        return false;
    }

    public interface OnSubmitListener<T extends IItemName> {
        void onSubmit(final SearchChooseDialog<T> dialog, final String content, final T objBean);
    }
}
