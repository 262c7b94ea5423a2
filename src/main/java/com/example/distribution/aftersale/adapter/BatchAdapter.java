/*
 * Binds one row per BatchBean inside a goods card, showing batch number, count, lock checkbox, SN
 * button and a detail link. The host adapter handles the lock, count and SN taps through the
 * child-click listener, since this class only registers those views. Counts display in base units
 * unless a conversion source is set through setIQuantityConversion.
 */
package com.example.distribution.aftersale.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.bean.IQuantityConversion;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

/**
 * 货品批次适配器
 */
public class BatchAdapter extends BaseQuickAdapter<BatchBean, BaseViewHolder> {

    private final boolean isShowBatchSn, isHideNum;
    private final String skuId, ownerId;
    /**
     * Null unless set. When set, counts are converted from its unit to its target unit for display
     * only, and the BatchBean keeps the unconverted count.
     */
    private IQuantityConversion conversionBean;

    public BatchAdapter(List<BatchBean> data, boolean isShowBatchSn, boolean isHideNum, String skuId, String ownerId) {
        super(R.layout.dis_item_return_batch, data);
        this.isShowBatchSn = isShowBatchSn;
        this.isHideNum = isHideNum;
        this.skuId = skuId;
        this.ownerId = ownerId;
    }

    /**
     * 设置计量单位换算参数
     *
     * @param conversionBean 实现接口的对象
     */
    public void setIQuantityConversion(IQuantityConversion conversionBean) {
        this.conversionBean = conversionBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BatchBean item) {
        // Only the first row shows the batch label, so the list reads as one titled group.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.batch).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.batch).setVisibility(View.GONE);
        }
        helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
        //根据配置决定是否显示数量
        helper.setText(R.id.batchCount, isHideNum ? "XXX" : conversionBean != null ? CountUtil.countToStr(BarcodeUtil.countConvert(conversionBean.getUnitList(), conversionBean.getUnit(), conversionBean.getTargetUnit(), item.getChooseCount())) : CountUtil.countToStr(item.getChooseCount()));
        helper.setChecked(R.id.batchLock, item.isLock());
        // A locked batch gets the gray count button, matching the host rule that a tap on a locked
        // count opens no entry dialog.
        helper.getView(R.id.batchCount).setBackgroundResource(item.isLock() ? R.drawable.common_btn_gray : R.drawable.common_bg_red_circle);
        helper.setVisible(R.id.snBatchFlag, isShowBatchSn);
        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.batchCount);
        helper.addOnClickListener(R.id.snBatchFlag);
        //批次详情
        helper.setVisible(R.id.detail, !TextUtils.isEmpty(item.getBatchNo()));
        helper.getView(R.id.detail).setOnClickListener(v -> {
            final Context context = helper.itemView.getContext();
            // Batch details open only when the row's context is an Activity. Otherwise the tap
            // does nothing.
            if (context instanceof Activity) {
                BatchDetailUtil.showBatchDetail((Activity) context, item.getBatchNo(), skuId, ownerId);
            }
        });
    }
}
