/*
 * Lists the boxes holding a goods line, showing each box code, batch, picked quantity and quantity
 * in the box. The picked count is a clickable badge whose background shows whether the box is
 * fully picked; clicks reach the adapter's child click listener, and the nested callback interface
 * carries the goods, the box and the position.
 */
package com.example.distribution.adapter.wavetask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.GoodsListBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

/**
 * 箱码详情
 */
public class BoxGoodsDetailAdapter extends BaseQuickAdapter<BoxGoodsDetailBean, BaseViewHolder> {


    public BoxGoodsDetailAdapter(List<BoxGoodsDetailBean> data) {
        super(R.layout.dis_item_single_pick_box_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxGoodsDetailBean item) {
        helper.setText(R.id.boxNo, StringUtil.val(item.getBoxNo()));
        helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.pickCount, CountUtil.countToStr(item.getPickNum()));
        helper.setText(R.id.goodsCount, CountUtil.countToStr(item.getGoodsCount()));
        // Red while picked is below the box quantity, green once it equals or exceeds it; for
        // example 2 of 5 is red and 5 of 5 is green.
        if (item.getPickNum() < item.getGoodsCount()) {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_green_circle);
        }

        helper.addOnClickListener(R.id.pickCount);
    }

    public interface OnBoxGoodsDetailClickListener {
        void onBoxGoodsDetailClick(final GoodsListBean goodsBean, final BoxGoodsDetailBean boxDetail, final int position);
    }
}
