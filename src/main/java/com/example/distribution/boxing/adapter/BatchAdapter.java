/*
 * Draws one row per BatchBean with its batch number, count, lock checkbox and an optional
 * serial-number flag. Taps on the lock, the count and the serial flag are reported as child
 * clicks, and the outer adapter acts on them. Only the detail button is handled here: it opens
 * batch detail using the batch number plus the skuId and ownerId given at construction.
 */
package com.example.distribution.boxing.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.BatchBean;

import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

class BatchAdapter extends BaseQuickAdapter<BatchBean, BaseViewHolder> {
    private final boolean isShowBatchSn;
    private final String skuId;
    private final String ownerId;

    BatchAdapter(List<BatchBean> data, boolean isShowBatchSn, String skuId, String ownerId) {
        super(R.layout.dis_item_batch, data);
        this.isShowBatchSn = isShowBatchSn;
        this.skuId = skuId;
        this.ownerId = ownerId;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BatchBean item) {
        helper.setText(R.id.batchId, " ( " + StringUtil.val(item.getBatchNo()) + " ) ");
        helper.setText(R.id.batchCount, CountUtil.countToStr(item.getBatchCount()));
        helper.setChecked(R.id.batchLock, item.isLock());
        // A locked batch's count cannot be tapped to edit.
        helper.getView(R.id.batchCount).setEnabled(!item.isLock());

        // Only the first row shows the batch label. INVISIBLE keeps its space, so later rows stay
        // lined up.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.batch).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.batch).setVisibility(View.INVISIBLE);
        }

        helper.setVisible(R.id.batchLock, true);
        helper.setVisible(R.id.snBatchFlag, isShowBatchSn);

        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.batchCount);
        helper.addOnClickListener(R.id.snBatchFlag);

        // The detail button appears only when the batch has a number.
        helper.setVisible(R.id.detail, !TextUtils.isEmpty(item.getBatchNo()));
        helper.getView(R.id.detail).setOnClickListener(view -> {
            Context context = helper.itemView.getContext();
            // Batch detail needs an Activity. If the row's context is not one, the tap does
            // nothing.
            if(context instanceof Activity){
                BatchDetailUtil.showBatchDetail((Activity) context, item.getBatchNo(),skuId,ownerId);
            }
        });
    }
}
