/*
 * Fills one list row per summary return order with its row number, return number, quantity,
 * warehouse, reason, logistics number, sales number and creation time. Each label is a string
 * resource followed by the field value, and the delete button's taps go to the owning screen
 * through the item child click listener.
 */
package com.example.distribution.aftersale.summary.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.summary.bean.SummaryOrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class SummaryReturnGoodsAdapter extends BaseQuickAdapter<SummaryOrderBean, BaseViewHolder> {
    public SummaryReturnGoodsAdapter(final List<SummaryOrderBean> data) {
        super(R.layout.dis_item_summary_return_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SummaryOrderBean billBean) {
        // The row number is shown with a "#" prefix and is not passed through StringUtil.val.
        helper.setText(R.id.tv_wave_index, "#" + billBean.getRowNo());
        helper.setText(R.id.tv_wave_code, StringUtil.val(billBean.getTradeAfterNo()));
        helper.setText(R.id.tv_goods_num, Util.getString(R.string.dis_quantity_of_returns) + CountUtil.countToStr(billBean.getGoodsTotal()));
        helper.setText(R.id.tvWarehouseName, Util.getString(R.string.dis_return_return_warehouse_name) + StringUtil.val(billBean.getWarehouseName()));
        helper.setText(R.id.tvReturnReason, Util.getString(R.string.dis_reasons_for_return) + StringUtil.val(billBean.getReturnReason()));
        helper.setText(R.id.tvLogisticNo, Util.getString(R.string.dis_logistic_num) + StringUtil.val(billBean.getLogisticNo()));
        helper.setText(R.id.tvErpNo, Util.getString(R.string.dis_sale_no) + StringUtil.val(billBean.getTradeNo()));
        // The creation timestamp is turned into a full date-time text by TimeUtil.
        helper.setText(R.id.tv_shipping_time, Util.getString(R.string.common_create_time) + TimeUtil.stampToDetailDate(billBean.getCreateTime()));
        // The adapter only registers the click; removing the order is left to the screen's
        // listener.
        helper.addOnClickListener(R.id.delete);
    }
}
