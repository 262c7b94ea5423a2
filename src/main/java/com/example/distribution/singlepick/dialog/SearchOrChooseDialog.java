/*
 * Asks for a position code, typed into the box or picked from a popup of mList, and passes it to
 * OnSubmitListener without closing, so the listener decides whether to dismiss. A popup pick fills
 * the box with the position name and remembers the bean in mData, which is sent along with the box
 * text. mData stays null until a pick is made and is not reset by edits or submits, so it can
 * differ from the submitted code. Releasing Enter triggers the submit button.
 */
package com.example.distribution.singlepick.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

/**
 * 描述：扫描或选择 菜单弹框
 */
public class SearchOrChooseDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    private final OnSubmitListener mSubmitListener;
    private final List<ChangePickPositionBean> mList;
    private View btnSubmit;
    private ChangePickPositionBean mData;

    public SearchOrChooseDialog(final Activity activity,
                                final List<ChangePickPositionBean> list,
                                final String title,
                                final String hint,
                                final OnSubmitListener onSubmitListener) {
        super(activity);
        setCanceledOnTouchOutside(false);
        mList = list;
        mSubmitListener = onSubmitListener;
        initView(title, hint);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_search_or_choose);
        setGravity(Gravity.CENTER);
        setOnKeyListener(this);
    }

    private void initView(final String title, final String hint) {
        TextView view = findViewById(R.id.titleTv);
        view.setText(title);
        final ScanEditText editText = findViewById(R.id.edt_goods_barcode);
        editText.setHint(hint);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        View.OnClickListener selectListener = v -> {
            TwoItemPopupWindow window = new TwoItemPopupWindow(mList);
            window.setOnItemClicklistener(position -> {
                mData = mList.get(position);
                String positionName = StringUtil.val(mData.getPositionName());
                editText.setText(positionName);
                editText.setSelection(positionName.length());
            });
            window.show(editText, editText.getWidth());
        };
        findViewById(R.id.choosePosition).setOnClickListener(selectListener);
        btnSubmit = findViewById(R.id.tv_submit);
        btnSubmit.setOnClickListener(v -> {
            String pickPositionCode = editText.getText().toString();
            if (TextUtils.isEmpty(pickPositionCode)) {
                // An empty box shows the hint itself as the error message.
                ToastUtil.toastFail(hint);
            } else {
                mSubmitListener.onSubmit(this, pickPositionCode, mData);
                // Clearing after a submit readies the box for the next code while the dialog stays
                // open.
                editText.setText("");
            }
        });
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-up half of Enter submits, so one press submits once. The null check covers
        // keys that arrive before initView stores btnSubmit, because the key listener is set in
        // onCreate.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP
                && btnSubmit != null) {
            btnSubmit.performClick();
            return true;
        }
        return false;
    }

    /**
     * 提交选择的数据
     */
    public interface OnSubmitListener {

        void onSubmit(SearchOrChooseDialog dialog, String positionCode, ChangePickPositionBean data);
    }
}
