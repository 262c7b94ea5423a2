/*
 * Lists the cancelled orders of a wave in a divided list with a single OK button. The list and the
 * button are bound from the constructors, after the base class has been built. OK always closes
 * the dialog, and it calls back only when a listener was supplied.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.CancelWaveOrderAdapter;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.CancelOrderBean;
import df.jky.pda.common.util.ItemDecorationUtil;

import java.util.List;

/**
 * 波次中已取消订单的展示弹窗
 */
public class ShowCancelWaveOrderDialog extends BaseDialog {
    /**
     * Null with the two-argument constructor, in which case OK only closes the dialog.
     */
    private OnSubmitClickListener mOnClickListener;


    public ShowCancelWaveOrderDialog(final List<CancelOrderBean> orderBeans, Activity context) {
        super(context);
        initView(orderBeans);
    }

    public ShowCancelWaveOrderDialog(final List<CancelOrderBean> orderBeans, Activity context, OnSubmitClickListener onSubmitClickListener) {
        super(context);
        initView(orderBeans);
        // Assigned after initView, which is harmless because the click lambda reads this field
        // only when OK is tapped.
        mOnClickListener = onSubmitClickListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_show_cancel_wave_order, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private void initView(final List<CancelOrderBean> orderBeans) {
        // The dialog closes before the callback runs, so the callback may open another dialog.
        findViewById(R.id.ok).setOnClickListener(v -> {
            dismiss();
            if (mOnClickListener != null) {
                mOnClickListener.onSubmit();
            }
        });
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        CancelWaveOrderAdapter cancelWaveOrderAdapter = new CancelWaveOrderAdapter(orderBeans);
        // Each row gets a 1-unit bottom divider in the bg_line colour.
        recycleView.addItemDecoration(ItemDecorationUtil.bottomDivider(1, R.color.bg_line));
        recycleView.setAdapter(cancelWaveOrderAdapter);
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }
}
