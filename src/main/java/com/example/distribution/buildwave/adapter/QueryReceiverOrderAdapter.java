/*
 * Lists receiving orders, giving each row a labelled receipt number, receiving time, supplier and
 * handler, plus a checkbox that mirrors the item's isCheck flag.
 */
package com.example.distribution.buildwave.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.ReceiverOrderBean;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class QueryReceiverOrderAdapter extends BaseQuickAdapter<ReceiverOrderBean, BaseViewHolder> {
    public QueryReceiverOrderAdapter(List<ReceiverOrderBean> list) {
        super(R.layout.dis_item_query_receiver_order, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiverOrderBean item) {
        helper.setText(R.id.orderNumber,  Util.getString(R.string.dis_receipt_number) + StringUtil.val(item.getReceiveNo()));
        helper.setText(R.id.receiverTime, Util.getString(R.string.dis_receiving_time) + StringUtil.val(item.getReceiveTime()));
        helper.setText(R.id.supplier, Util.getString(R.string.dis_supplier)+StringUtil.val(item.getProviderName()));
        helper.setText(R.id.operator, Util.getString(R.string.dis_agent)+ StringUtil.val(item.getHandlerOperator()));
        // The checkbox is set from the bean on every bind so a recycled row never keeps another
        // item's state. No click listener is registered here, so whatever handles taps must update
        // isCheck and refresh the row for the box to follow.
        helper.setChecked(R.id.checked, item.isCheck());
    }

}
