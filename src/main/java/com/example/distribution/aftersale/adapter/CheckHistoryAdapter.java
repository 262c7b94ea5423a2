/*
 * Shows one card per document in a history list, each field a localized label joined to the bean's
 * value. The card background shows whether the document is marked checked.
 */
package com.example.distribution.aftersale.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class CheckHistoryAdapter extends BaseQuickAdapter<SearchReturnOrderBean, BaseViewHolder> {


    public CheckHistoryAdapter(List<SearchReturnOrderBean> data) {
        super(R.layout.dis_item_historical_documents, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchReturnOrderBean item) {
        // Util.getText formats each text field, while the quantity goes through
        // CountUtil.countToStr.
        helper.setText(R.id.tv_out_order_num, Util.getString(R.string.dis_outgoing_single_number)+Util.getText(item.getStockOutNo()));
        helper.setText(R.id.tv_phone_num, Util.getString(R.string.dis_phone_number)+Util.getText(item.getPhone()));
        helper.setText(R.id.tv_order_num, Util.getString(R.string.dis_order_number_1)+Util.getText(item.getTradeNo()));
        helper.setText(R.id.tv_logistics_num, Util.getString(R.string.dis_logistics_number)+"："+Util.getText(item.getMainPostid()));
        helper.setText(R.id.tv_contacts, Util.getString(R.string.dis_contacts)+Util.getText(item.getSenderName()));
        helper.setText(R.id.tv_out_num, Util.getString(R.string.dis_outgoing_quantity)+ CountUtil.countToStr(item.getGoodsCount()));
        helper.setText(R.id.tv_order_address, Util.getString(R.string.dis_address)+Util.getText(item.getAddress()));
        helper.setText(R.id.tv_out_time, Util.getString(R.string.dis_outgoing_time)+Util.getText(item.getSendTime()));

        // Both branches set the background, because a recycled row would otherwise keep the
        // highlight of the document last bound to it. The checked state comes from the bean, which
        // this adapter never changes.
        if (item.isCheck()){
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        }else{
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
    }
}
