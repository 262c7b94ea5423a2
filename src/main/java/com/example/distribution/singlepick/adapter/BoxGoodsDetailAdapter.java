/*
 * Binds each box detail row: box number, batch number, picked count and goods count. The picked
 * count turns red or green depending on whether the box is fully picked, and taps on it are
 * reported as item child clicks.
 */
package com.example.distribution.singlepick.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.BoxGoodsDetailBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

public class BoxGoodsDetailAdapter extends BaseQuickAdapter<BoxGoodsDetailBean, BaseViewHolder> {

    public BoxGoodsDetailAdapter(@Nullable List<BoxGoodsDetailBean> data) {
        super(R.layout.dis_item_single_pick_box_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxGoodsDetailBean item) {
        helper.setText(R.id.boxNo, StringUtil.val(item.getBoxNo()));
        helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.pickCount, CountUtil.countToStr(item.getPickNum()));
        helper.setText(R.id.goodsCount, CountUtil.countToStr(item.getGoodsCount()));
        // The check is strictly less-than, so 3 of 5 shows red while 5 of 5, or 6 of 5, shows
        // green.
        if (item.getPickNum() < item.getGoodsCount()) {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_green_circle);

        }
        // The click reaches the adapter's item child click listener; ImpreciseSinglePickAdapter
        // sets one to forward box taps.
        helper.addOnClickListener(R.id.pickCount);
    }
}
