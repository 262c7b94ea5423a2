/*
 * Renders each replenishment delivery note as a list row. The note number stands alone. Goods
 * quantity, kinds, total money and finish time are each prefixed with a localized label. The goods
 * list text is shown as received.
 */
package com.example.distribution.replenishmentandstorage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.bean.StoreInvoiceBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * @description：补货发货单适配器
 */
public class InvoiceAdapter extends BaseQuickAdapter<StoreInvoiceBean, BaseViewHolder> {

    public InvoiceAdapter(List<StoreInvoiceBean> data) {
        super(R.layout.dis_item_invoice_replenishment_and_storage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreInvoiceBean item) {
        helper.setText(R.id.tv_order_num, item.getOrderNo());
        // Only the quantity goes through CountUtil formatting; kinds, money and time are appended
        // as the raw strings held in the bean.
        helper.setText(R.id.tv_goods_amount, Util.getString(R.string.dis_quantity_of_goods) + CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_goods_species, Util.getString(R.string.dis_goods_category) + item.getGoodsKinds());
        helper.setText(R.id.tv_total_money, Util.getString(R.string.dis_total_amount) + item.getTotalMoney());
        helper.setText(R.id.tv_time, Util.getString(R.string.dis_delivery_time) + item.getOperationFinishTime());
        helper.setText(R.id.tv_goods_list, item.getGoodsList());
    }
}
