/*
 * Centered dialog listing orders whose picking was cancelled, drawn by CancelWaveOrderAdapter with
 * a divider under each row. A single OK button dismisses it and then calls the optional submit
 * listener.
 */
package jky.df.pda.goodslocation.dialogs;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.CancelOrderBean;
import df.jky.pda.common.util.ItemDecorationUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.adapter.CancelWaveOrderAdapter;

/**
 * 拣货撤销弹框
 */
public class ShowCancelWaveOrderDialog extends BaseDialog {

    private OnSubmitClickListener mOnClickListener;

    public ShowCancelWaveOrderDialog(List<CancelOrderBean> orderBeans, Activity activity, OnSubmitClickListener onSubmitClickListener) {
        super(activity);

        // The views are looked up inside the constructor, right after super(activity), rather than
        // in onCreate. The listener field is assigned only after initView, which still works
        // because the click lambda reads mOnClickListener when OK is tapped, not when the lambda
        // is created.
        initView(orderBeans);
        mOnClickListener = onSubmitClickListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.location_dialog_show_cancel_wave_order, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private void initView(List<CancelOrderBean> orderBeans) {
        findViewById(R.id.ok).setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onSubmit();
            }
        });


        RecyclerView recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CancelWaveOrderAdapter cancelWaveOrderAdapter = new CancelWaveOrderAdapter(orderBeans);
        recyclerView.addItemDecoration(ItemDecorationUtil.bottomDivider(1, R.color.bg_line));
        recyclerView.setAdapter(cancelWaveOrderAdapter);
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }
}
