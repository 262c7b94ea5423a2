/*
 * Binds each batch row of an allocation list, showing position name, batch number, the chosen
 * count, the batch stock and a lock checkbox. When storage-unit selection is allowed, both counts
 * are converted with the goods' unit list before formatting; otherwise the raw counts are shown.
 * Clicks on the lock and on the count field are only registered as child clicks, so the screen
 * that owns the list decides what they do.
 */
package com.example.distribution.stockallocate.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

class PositionBatchAdapter extends BaseQuickAdapter<BatchBean, BaseViewHolder> {
    private final boolean isBatch;
    private final AllocateGoodsBean goodsBean;
    private final boolean allowSelectStorageUnit;

    PositionBatchAdapter(List<BatchBean> data, boolean isBatch, AllocateGoodsBean goodsBean, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_allocate_position_batch, data);
        this.isBatch = isBatch;
        this.goodsBean = goodsBean;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    protected void convert(BaseViewHolder helper, BatchBean item) {
        helper.setText(R.id.positionName, StringUtil.val(item.getPositionName()));
        helper.setText(R.id.batch, StringUtil.val(item.getBatchNo()));
        // Conversion goes from the goods' unit name to its storage unit, so the figure shown is in
        // the unit the user picked rather than the stored one.
        helper.setText(R.id.batchCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean.getStorageUnit(), item.getChooseCount())) : CountUtil.countToStr(item.getChooseCount()));
        helper.setText(R.id.stock, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean.getStorageUnit(), item.getBatchAmount())) : CountUtil.countToStr(item.getBatchAmount()));
        helper.setChecked(R.id.batchLock, item.isLock());
        // A locked row cannot have its count edited, though its lock checkbox stays clickable.
        helper.getView(R.id.batchCount).setEnabled(!item.isLock());
        // The lock shows for batch-managed goods, or for any row that carries a position name.
        helper.setVisible(R.id.batchLock, isBatch || !TextUtils.isEmpty(item.getPositionName()));
        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.batchCount);
    }

}
