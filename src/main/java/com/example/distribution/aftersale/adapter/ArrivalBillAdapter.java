/*
 * Binds arrival-notice orders to rows using the same view ids as the after-sale list, so the
 * layout reads alike. The notice number, status and date fill the ids named for after-sale number,
 * status and creation time. The SKU count and warehouse name are prefixed with the same labels as
 * the after-sale list.
 */
package com.example.distribution.aftersale.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.common.bean.DeliveryOrderBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * @describe 入库通知单适配器
 */

public class ArrivalBillAdapter extends BaseQuickAdapter<DeliveryOrderBean, BaseViewHolder> {

    public ArrivalBillAdapter(List<DeliveryOrderBean> data) {
        super(R.layout.dis_item_arrival_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryOrderBean item) {
        // The notice number goes into the view id named for an after-sale number.
        helper.setText(R.id.tradeAfterNo, item.getNoticeNo());
        helper.setText(R.id.processStatusDesc, item.getNoticeStatusMsg());
        helper.setText(R.id.goodsCount, Util.getString(R.string.dis_return_return_count_format)
                + CountUtil.countToStr(item.getSkuCount()));
        helper.setText(R.id.warehouseName, Util.getString(R.string.dis_return_return_warehouse_name)
                + StringUtil.val(item.getWarehouseName()));
        helper.setText(R.id.gmtCreate, Util.getString(R.string.dis_return_create_time_format)
                + TimeUtil.stampToDetailDate(item.getNoticeDate()));
    }
}
