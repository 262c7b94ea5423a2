/*
 * Binds each task goods row: image, goods number, name, barcode, spec, applied quantity, warehouse
 * and position name. The position layout is shown only for store-accurate goods. Taps on the image
 * and on the quantity are reported as item child clicks, so the host handles the image view and
 * the quantity edit.
 */
package com.example.distribution.singlepick.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.MrpGoodsBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 车间「添加任务」。
 */
public class MrpAddTaskAdapter extends BaseQuickAdapter<MrpGoodsBean, BaseViewHolder> {

    public MrpAddTaskAdapter(@Nullable List<MrpGoodsBean> data) {
        super(R.layout.dis_item_mrp_add_task, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MrpGoodsBean item) {
        ImageView image = helper.getView(R.id.image);
        ImageUtil.setImage(image, ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));

        helper.setText(R.id.name, Util.getString(R.string.dis_goods_name) + StringUtil.val(item.getGoodsName()));

        helper.setText(R.id.barcode, Util.getString(R.string.dis_barcode) + StringUtil.val(item.getSkuBarcode()));

        helper.setText(R.id.spec, Util.getString(R.string.common_specs) + StringUtil.val(item.getGoodsSpec()));

        // Formatted with countToStr2 rather than countToStr, which the other adapters use for
        // counts.
        helper.setText(R.id.goodsCount, CountUtil.countToStr2(item.getQtyApply()));

        helper.setText(R.id.warehouseName, StringUtil.val(item.getWarehouseName()));

        // The position name is still set below when this layout is hidden, so the text stays
        // current if visibility changes.
        helper.setVisible(R.id.positionLayout, item.isStoreAccurate());

        helper.setText(R.id.positionName, StringUtil.val(item.getPositionName()));

        helper.addOnClickListener(R.id.image);
        helper.addOnClickListener(R.id.goodsCount);
    }
}
