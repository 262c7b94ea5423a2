/*
 * Shows each culling entry as a card with its position name and row number, and nests a vertical
 * list of that entry's goods inside it. The context is kept only to build the inner list's layout
 * manager.
 */
package com.example.distribution.adapter.wavetask;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WavePickCullingBean;

import df.jky.pda.common.util.Util;

import java.util.List;

public class WaveCullGoodsAdapter extends BaseQuickAdapter<WavePickCullingBean, BaseViewHolder> {

    private final Context context;

    public WaveCullGoodsAdapter(List<WavePickCullingBean> data, Context context) {
        super(R.layout.dis_item_wave_cull_goods, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WavePickCullingBean item) {
        helper.setText(R.id.tvPositionName, Util.getString(R.string.dis_location) + item.getPositionName());
        helper.setText(R.id.tvRowNo, Util.getString(R.string.dis_field_1) + item.getRowNo());

        RecyclerView recyclerView = helper.getView(R.id.recycleView);
        // A fresh layout manager and inner adapter are built on every bind, so a recycled card
        // always shows the goods list of the item now bound to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        WaveCullGoodsDetailAdapter adapter = new WaveCullGoodsDetailAdapter(item.getGoodsList());
        recyclerView.setAdapter(adapter);
    }
}
