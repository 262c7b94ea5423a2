/*
 * Shows the batch rows of one goods record. Each row's chosen count and batch amount are converted
 * into the goods' storage unit when that is allowed. The goods bean is used only for its unit list
 * and unit names, and taps on the lock box and the count are passed on as child clicks.
 */
package com.example.distribution.stockallocate.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

/**
 * 批次
 */

class BatchAdapter extends BaseQuickAdapter<BatchBean, BaseViewHolder> {

    private final boolean allowSelectStorageUnit;
    private final boolean isBatch;

    /**
     * Supplies the unit list, base unit name and storage unit that every batch row of this goods
     * shares.
     */
    private final AllocateGoodsBean goodsBean;

    BatchAdapter(List<BatchBean> data, boolean isBatch, AllocateGoodsBean goodsBean, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_stock_allocate_batch, data);
        this.isBatch = isBatch;
        this.goodsBean = goodsBean;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    protected void convert(BaseViewHolder holder, BatchBean item) {

        holder.setText(R.id.batchId, " ( " + StringUtil.val(item.getBatchNo()) + " ) ");

        // The conversion goes from the goods' unit name to its storage unit; without it the stored
        // count is formatted as is.
        holder.setText(R.id.batchCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil
                .countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean.getStorageUnit(),
                        item.getChooseCount())) : CountUtil.countToStr(Double.valueOf(item.getChooseCount())));

        holder.setText(R.id.stock, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil
                .countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean.getStorageUnit(),
                        item.getBatchAmount())) : CountUtil.countToStr(Double.valueOf(item.getBatchAmount())));

        holder.setChecked(R.id.batchLock, item.isLock());
        // A locked batch's count view is disabled, so taps on it are ignored until the batch is
        // unlocked.
        holder.getView(R.id.batchCount).setEnabled(!item.isLock());


        // 仅第一条显示批次标题
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.batch).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.batch).setVisibility(View.INVISIBLE);
        }


        // The lock box is hidden for goods without batch management, but it is still registered
        // for clicks.
        holder.setVisible(R.id.batchLock, isBatch);
        holder.addOnClickListener(R.id.batchLock);
        holder.addOnClickListener(R.id.batchCount);

    }

}
