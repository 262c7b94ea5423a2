/*
 * Renders one goods line inside a culling card, showing goods number, spec number and count;
 * WaveCullGoodsAdapter creates one of these for each entry's goods list.
 */
package com.example.distribution.adapter.wavetask;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WavePickCullingBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class WaveCullGoodsDetailAdapter extends BaseQuickAdapter<WavePickCullingBean.GoodsDetailBean, BaseViewHolder> {

    public WaveCullGoodsDetailAdapter(List<WavePickCullingBean.GoodsDetailBean> data) {
        super(R.layout.dis_item_wave_cull_goods_detail, data);
    }

    /**
     * Rows carry no click handling, so this inner list is display-only.
     */
    @Override
    protected void convert(BaseViewHolder helper, WavePickCullingBean.GoodsDetailBean item) {
        helper.setText(R.id.tvGoodsNo, Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tvSpecNo, Util.getText(item.getSpecNo()));
        helper.setText(R.id.tvCount, CountUtil.countToStr(item.getCount()));
    }
}
