/*
 * Draws pick-task batches, showing the batch number, the count for the current box, the unboxed
 * count, a lock checkbox and, for serial goods, a serial flag. Taps on the lock, the count and the
 * serial flag are child clicks for the outer adapter. The detail button opens batch detail with
 * the skuId and ownerId given at construction. With showOnly set, the row is read-only: the lock,
 * serial flag and detail controls are hidden, and the count is disabled with an error-style
 * background.
 */
package com.example.distribution.boxing.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.boxing.bean.PickTaskBatchBean;

import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

class PickTaskBatchAdapter extends BaseQuickAdapter<PickTaskBatchBean, BaseViewHolder> {
    private final boolean isSn;
    private final String skuId;
    private final String ownerId;
    private final boolean showOnly;

    PickTaskBatchAdapter(List<PickTaskBatchBean> data, boolean isSn, String skuId,
                         String ownerId, boolean showOnly) {
        super(R.layout.dis_item_pick_task_batch, data);
        this.isSn = isSn;
        this.skuId = skuId;
        this.ownerId = ownerId;
        this.showOnly = showOnly;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PickTaskBatchBean item) {
        // Only the first row shows the batch label. INVISIBLE keeps the space so later rows line
        // up.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.batch).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.batch).setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.batchId, StringUtil.val(item.getBatchNo()));
        // batchCount holds the amount for the current box, and unBoxCount holds what is still
        // unboxed.
        helper.setText(R.id.batchCount, CountUtil.countToStr(item.getCurBoxCount()));

        // A locked batch's count cannot be tapped to edit.
        helper.getView(R.id.batchCount).setEnabled(!item.isLock());
        helper.setText(R.id.unBoxCount, CountUtil.countToStr(item.getUnBoxCount()));
        helper.setVisible(R.id.batchLock, true);
        helper.setChecked(R.id.batchLock, item.isLock());

        helper.setVisible(R.id.snBatchFlag, isSn);

        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.batchCount);
        helper.addOnClickListener(R.id.snBatchFlag);

        helper.setVisible(R.id.detail, !TextUtils.isEmpty(item.getBatchNo()));
        helper.getView(R.id.detail).setOnClickListener(view -> {
            Context context = helper.itemView.getContext();
            // Batch detail needs an Activity. If the row's context is not one, the tap does
            // nothing.
            if(context instanceof Activity){
                BatchDetailUtil.showBatchDetail((Activity) context, item.getBatchNo(),skuId,ownerId);
            }
        });

        // 仅展示时, 不能被操作
        if (showOnly) {
            // This runs after the setup above, so in showOnly mode it overrides the visibility and
            // lock-based enabled state set earlier.
            helper.setVisible(R.id.snBatchFlag, false);
            helper.setVisible(R.id.batchLock, false);
            helper.setVisible(R.id.detail, false);

            helper.getView(R.id.batchCount).setEnabled(false);
            helper.getView(R.id.batchCount).setBackgroundResource(R.drawable.common_bg_error_circle);

        }
    }
}
