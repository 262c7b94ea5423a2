/*
 * Binds each ChooseOrderBean to a dis_item_choose_order row. The order number is shown as given,
 * OrderStatusHelper turns the status into a label and a text color, and the owner and warehouse
 * names get localized prefixes. The helper and both prefixes are resolved once per adapter, not
 * once per row.
 */
package com.example.distribution.dialog.chooseorder.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.dialog.chooseorder.bean.ChooseOrderBean;
import com.example.distribution.dialog.chooseorder.util.OrderStatusHelper;

import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 订单列表适配器
 */
public class ChooseOrderAdapter<T extends ChooseOrderBean> extends BaseQuickAdapter<T, BaseViewHolder> {
    private final OrderStatusHelper mOrderStatusHelper = new OrderStatusHelper();
    private final String ownerPre;
    private final String warehousePre;

    public ChooseOrderAdapter(List<T> data) {
        super(R.layout.dis_item_choose_order, data);
        ownerPre = Util.getString(R.string.common_owner);
        warehousePre = Util.getString(R.string.common_warehouse);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        helper.setText(R.id.orderNo, item.getOrderNo());
        helper.setText(R.id.orderStatus, mOrderStatusHelper.getTextByStatus(item.getOrderStatus()));
        helper.setTextColor(R.id.orderStatus, mOrderStatusHelper.getColorByStatus(item.getOrderStatus()));
        // Plain string concatenation, so a null owner or warehouse name shows as the prefix
        // followed by "null".
        helper.setText(R.id.owner, ownerPre + item.getOwnerName());
        helper.setText(R.id.warehouse, warehousePre + item.getWarehouseName());
    }
}
