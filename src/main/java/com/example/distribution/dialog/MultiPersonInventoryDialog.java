/*
 * Shows a list of task records in a dialog that the user leaves through its buttons. The
 * constructor stores the two callbacks and, through initView, binds the records to a
 * DuplicateItemAdapter and wires cancel, submit and the ignore-tip checkbox. onCreate sets the
 * centred layout and turns off cancelling by an outside touch, and onKeyDown swallows the back
 * key.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.DuplicateItemAdapter;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskCallBackBean;

import df.jky.pda.base.dialog.BaseDialog;

import java.util.List;

public class MultiPersonInventoryDialog extends BaseDialog {
    private final OnSubmitListener mOnSubmitListener;
    private final OnCbListener mOnCbListener;
    private final Context context;

    /**
     * initView calls findViewById, so the layout from onCreate has to be in place once
     * super(context) returns.
     */
    public MultiPersonInventoryDialog(Activity context, List<MultiplePeopleInventoryTaskCallBackBean> orderBeans, OnSubmitListener onSubmitListener, OnCbListener onCbListener) {
        super(context);
        mOnSubmitListener = onSubmitListener;
        mOnCbListener = onCbListener;
        this.context = context;

        initView(orderBeans);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_multi_person_inventory, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    private void initView(List<MultiplePeopleInventoryTaskCallBackBean> orderBeans){
        findViewById(R.id.cancel).setOnClickListener(v-> dismiss());
        findViewById(R.id.tvSubmit).setOnClickListener(v->{
            // Dismisses before notifying, so the callback runs with the dialog already closing.
            dismiss();
            mOnSubmitListener.onSubmit();
        });
        ((CheckBox)findViewById(R.id.cbIgnoreTip)).setOnCheckedChangeListener((buttonView, isChecked) -> mOnCbListener.onChecked(isChecked));

        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(new DuplicateItemAdapter(orderBeans));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, marking it handled, and false for every other key.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
    public interface OnCbListener {
        void onChecked(boolean isChecked);
    }
}
