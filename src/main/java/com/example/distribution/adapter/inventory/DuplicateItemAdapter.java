/*
 * Binds each duplicate-counted inventory record to a reused goods-detail row, showing the goods
 * name, SKU name and location name. BaseQuickAdapter inflates the layout and calls convert once
 * for each bound item.
 */
package com.example.distribution.adapter.inventory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskCallBackBean;

import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 重复盘点物品的适配器
 */
public class DuplicateItemAdapter extends BaseQuickAdapter<MultiplePeopleInventoryTaskCallBackBean, BaseViewHolder> {

    public DuplicateItemAdapter(List<MultiplePeopleInventoryTaskCallBackBean> data) {
        super(R.layout.dis_item_wave_cull_goods_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiplePeopleInventoryTaskCallBackBean item) {

        helper.setText(R.id.tvGoodsNo, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tvSpecNo, Util.getText(item.getSkuName()));

        // The count slot of the reused layout holds the location name, set without the
        // Util.getText wrapping used for the two names above.
        helper.setText(R.id.tvCount, item.getPositionsName());


    }
}
