/*
 * Shows a goods item's stock per batch, with an inventory action on each row and an OK button that
 * only closes the dialog. A tap on a row's inventory view closes the dialog and hands that row's
 * batch to the listener, which can then start the count.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.ShowGoodsBatchStockAdapter;
import com.example.distribution.bean.repairgoods.GoodsBatchStockBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.ItemDecorationUtil;

import java.util.List;

/**
 * @desc 商品批次库存dialog
 */
public class ShowGoodsBatchStockDialog extends BaseDialog {

    /**
     * Called without a null check, so it must be non-null whenever an inventory tap can happen.
     */
    private final OnBatchInventoryListener mInventoryListener;

    public ShowGoodsBatchStockDialog(Activity context, final List<GoodsBatchStockBean> orderBeans, final OnBatchInventoryListener onBatchInventoryListener) {
        super(context);
        this.mInventoryListener = onBatchInventoryListener;

        initView(orderBeans);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_show_goods_batch_stock, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private void initView(final List<GoodsBatchStockBean> orderBeans) {
        findViewById(R.id.ok).setOnClickListener(view -> {
            dismiss();
        });
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        ShowGoodsBatchStockAdapter goodsBatchStockAdapter = new ShowGoodsBatchStockAdapter(orderBeans);
        // Only the view with id inventory reacts; taps on other child views are ignored.
        goodsBatchStockAdapter.setOnItemChildClickListener(((adapter, view, position) -> {
            if (view.getId() == R.id.inventory) {
                dismiss();
                // position indexes the same list the adapter was built from, so the batch passed
                // matches the tapped row.
                mInventoryListener.onInventory(orderBeans.get(position));
            }
        }));
        // Each row gets a 1-unit bottom divider in the bg_line colour.
        recycleView.addItemDecoration(ItemDecorationUtil.bottomDivider(1, R.color.bg_line));
        recycleView.setAdapter(goodsBatchStockAdapter);
    }

    public interface OnBatchInventoryListener {
        void onInventory(GoodsBatchStockBean goodsBatchStockBean);
    }
}
