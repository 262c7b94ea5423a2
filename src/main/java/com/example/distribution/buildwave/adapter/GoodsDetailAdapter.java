/*
 * Binds one goods line per row in the nested goods list of an order card, showing the name as is
 * and the spec and barcode after their label strings. ChooseOrderAdapter and LinkOrderAdapter
 * create one over each order's goods list when they bind that order.
 */
package com.example.distribution.buildwave.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.GoodsDetailBean;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

class GoodsDetailAdapter extends BaseQuickAdapter<GoodsDetailBean, BaseViewHolder> {
    GoodsDetailAdapter(List<GoodsDetailBean> list) {
        super(R.layout.dis_item_goods_detail, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailBean item) {
        helper.setText(R.id.goodsName, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.skuName, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.skuBarcode, Util.getString(R.string.dis_barcode) + StringUtil.val(item.getSkuBarcode()));
    }
}
