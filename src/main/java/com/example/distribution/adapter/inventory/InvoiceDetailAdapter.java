/*
 * Fills one dis_item_invoice row per order bean with the order number and labelled owner,
 * warehouse, logistics, channel, recipient, phone and address fields. Each field value passes
 * through Util.getText before it is joined to its label.
 */
package com.example.distribution.adapter.inventory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.OrderBean;

import df.jky.pda.common.util.Util;

import java.util.List;

public class InvoiceDetailAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public InvoiceDetailAdapter(List<OrderBean> data) {
        super(R.layout.dis_item_invoice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        helper.setText(R.id.tv_order_num, item.getOrderNo());
        helper.setText(R.id.tv_owner, Util.getString(R.string.dis_owner) + Util.getText(item.getOwnerName()));
        // Unlike the other rows, the warehouse text is built with String.format, so the
        // common_ware_house string must carry a format placeholder for the warehouse name. The
        // other rows simply put a label in front.
        helper.setText(R.id.tv_warehouse, String.format(Util.getString(R.string.common_ware_house), Util.getText(item.getWarehouseName())));
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_logistics_company1) + Util.getText(item.getLogisticName()));
        helper.setText(R.id.tv_logistics_num, Util.getString(R.string.dis_logistic_num) + Util.getText(item.getLogisticNo()));
        helper.setText(R.id.tv_channel, Util.getString(R.string.dis_wave_item_sales_channels) + Util.getText(item.getShopName()));
        helper.setText(R.id.tv_user_name, Util.getString(R.string.dis_recipient) + Util.getText(item.getBuyerName()));
        helper.setText(R.id.tv_phone, Util.getString(R.string.dis_telephone) + Util.getText(item.getPhone()));
        helper.setText(R.id.tv_address, Util.getString(R.string.dis_address) + Util.getText(item.getAddress()));

    }
}
