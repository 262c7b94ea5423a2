/*
 * Binds each return order to a list row showing its number, status name, goods amount, creation
 * and update times and owner. The labels come from string resources, and missing values go through
 * Util.getText.
 */
package com.example.distribution.features.returngoods.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class ReturnByOrderAdapter extends BaseQuickAdapter<ReturnOrderInfoBean, BaseViewHolder> {

    public ReturnByOrderAdapter(List<ReturnOrderInfoBean> data) {
        super(R.layout.dis_item_return_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnOrderInfoBean item) {

        // Both branches set the status color, so a recycled row never keeps an old color: status 1
        // is orange and any other value is green.
        if (item.getReturnStatus() == 1) {
            helper.setTextColor(R.id.tv_order_type, ContextHolder.getColor(R.color.common_color_orange));
        } else {
            helper.setTextColor(R.id.tv_order_type, ContextHolder.getColor(R.color.common_color_green));
        }
        helper.setText(R.id.tradeAfterNo, Util.getText(item.getReturnNo()));//退货单编号
        helper.setText(R.id.tv_order_type, Util.getText(item.getReturnStatusName()));//单据状态
        // The goods amount is formatted by CountUtil before it is appended to its label.
        helper.setText(R.id.goodsCount, Util.getString(R.string.dis_num_of_goods) + CountUtil.countToStr(item.getGoodsAmount()));//商品数量
        helper.setText(R.id.tv_create_time, Util.getString(R.string.dis_creation_time) + Util.getText(item.getGmtCreate()));//创建时间
        helper.setText(R.id.tv_update_time, Util.getString(R.string.dis_update_time) + Util.getText(item.getGmtModified()));//更新时间
        helper.setText(R.id.ownerName, Util.getString(R.string.common_owner) + Util.getText(item.getOwnerName()));//货主名称
    }

}
