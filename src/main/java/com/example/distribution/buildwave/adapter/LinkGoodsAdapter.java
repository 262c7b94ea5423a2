/*
 * Shows goods as rows that expand and collapse. On each bind it reads the item's open flag to turn
 * the arrow and show or hide the details, then fills barcode, name, spec and unit text. It
 * registers taps on the delete and arrow views, and BaseQuickAdapter passes those taps to its
 * item-child click listener.
 */
package com.example.distribution.buildwave.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.GoodsBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class LinkGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public LinkGoodsAdapter(List<GoodsBean> list) {
        super(R.layout.dis_item_link_goods, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        // Both branches set the rotation and the visibility because rows are recycled, and a
        // reused view would otherwise keep the last item's state. Nothing here changes isOpen, so
        // the ic_open tap handler must toggle it and refresh the row.
        if (item.isOpen()) {
            helper.getView(R.id.ic_open).setRotation(-90);
            helper.getView(R.id.moreInfo).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ic_open).setRotation(90);
            helper.getView(R.id.moreInfo).setVisibility(View.GONE);
        }
        helper.setText(R.id.barcode, BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnitName()));

        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.ic_open);
    }
}
