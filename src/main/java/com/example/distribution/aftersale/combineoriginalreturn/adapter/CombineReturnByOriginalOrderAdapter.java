/*
 * Adapter that renders each original-order item into one list row: the row number with a leading
 * "#", the order number, and labelled after-sale number, sales number, goods quantity, goods kinds
 * and finish time. It also registers the delete view as a child click, so the owning screen's
 * child-click listener decides what deleting does.
 */
package com.example.distribution.aftersale.combineoriginalreturn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.combineoriginalreturn.bean.OriginalOrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 原单退货适配器
 */
public class CombineReturnByOriginalOrderAdapter extends BaseQuickAdapter<OriginalOrderBean, BaseViewHolder> {

    public CombineReturnByOriginalOrderAdapter(final List<OriginalOrderBean> data) {
        super(R.layout.dis_item_combine_return_by_original_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OriginalOrderBean item) {
        helper.setText(R.id.tv_wave_index, "#" + item.getRowNo());
        helper.setText(R.id.tv_wave_code, item.getOrderNo());
        helper.setText(R.id.tvAfterSaleNo, Util.getString(R.string.dis_trade_after_sale_no) + StringUtil.val(item.getTradeAfterNo()));
        helper.setText(R.id.tvErpNo, Util.getString(R.string.dis_sale_no) + StringUtil.val(item.getTradeNo()));
        // The quantity goes through Double.valueOf and CountUtil.countToStr for display, while the
        // kinds count on the next line is appended as it is.
        helper.setText(R.id.tv_goods_num, Util.getString(R.string.dis_quantity_of_goods) + CountUtil.countToStr(Double.valueOf(item.getGoodsTotal())));
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_types_of_goods) + item.getGoodsKinds());
        // The finish time is passed to TimeUtil.stampToDetailDate, so it is treated as a timestamp
        // rather than shown raw.
        helper.setText(R.id.tv_shipping_time,Util.getString(R.string.dis_delivery_time) +  TimeUtil.stampToDetailDate(item.getFinishTime()));
        // Delete taps reach the adapter's child-click listener, not the whole-item click listener.
        helper.addOnClickListener(R.id.delete);
    }

}
