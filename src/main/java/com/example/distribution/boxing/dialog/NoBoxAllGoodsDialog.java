/*
 * Shows a confirmation dialog when boxing ends with goods still unpacked, listing the given goods
 * in a horizontal RecyclerView. Confirm closes the dialog and then runs the caller's click
 * listener. Cancel only closes it, and neither back press nor an outside touch can close it.
 */
package com.example.distribution.boxing.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.boxing.adapter.PickTaskBoxingAdapter;
import com.example.distribution.boxing.bean.PickTaskGoodsBean;

import df.jky.pda.base.dialog.BaseDialog;

import java.util.List;

/**
 * 装箱完成，但没有全部装完，提示当前放入容器为最后一箱
 * 列出未装箱商品
 * */
public class NoBoxAllGoodsDialog extends BaseDialog{

    private final List<PickTaskGoodsBean> updateList;
    private final Activity activity;
    private TextView tvCancel;
    private TextView tvSubmit;
    private RecyclerView recyclerView;
    private final View.OnClickListener onOkClickListener;

    public NoBoxAllGoodsDialog(Activity context, List<PickTaskGoodsBean> updateList, View.OnClickListener onOkClickListener) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.activity = context;
        this.updateList = updateList;
        this.onOkClickListener = onOkClickListener;
        // initData uses the views that onCreate looks up, so onCreate must have run before this
        // point or the listener setup would reach null views.
        initData();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_no_box_all_goods,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initData() {

        tvCancel.setOnClickListener(view -> dismiss());
        // The dialog is dismissed first, then onOkClickListener runs and receives the submit view.
        tvSubmit.setOnClickListener(view -> {
            dismiss();
            onOkClickListener.onClick(view);
        });

        PickTaskBoxingAdapter mAdapter = new PickTaskBoxingAdapter(updateList,true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

    }


}
