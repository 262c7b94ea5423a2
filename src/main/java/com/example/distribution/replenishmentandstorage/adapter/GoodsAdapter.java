/*
 * Binds each goods line of a replenishment receipt to a list row, showing name, goods number,
 * spec, unit and barcode under visibility switches taken from the shared goods attribute
 * configuration. Each row shows the picked count against the delivered count. The count badge
 * turns green once picked reaches delivered and is red otherwise. Taps on the picture and on the
 * count are passed on as child clicks for the owning screen to handle.
 */
package com.example.distribution.replenishmentandstorage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.bean.GoodsDetailBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 补货入库货品
 */
public class GoodsAdapter extends BaseQuickAdapter<GoodsDetailBean.PosSupplyInGoodsDtoArrBean, BaseViewHolder> {
    /**
     * Read once in the constructor, so configuration changes made after this adapter is built are
     * not seen by its rows.
     */
    private final GoodsAttrSetResult config;

    public GoodsAdapter(List<GoodsDetailBean.PosSupplyInGoodsDtoArrBean> goodsBeanList) {
        super(R.layout.dis_item_replenishment_and_storage_goods, goodsBeanList);
        config = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailBean.PosSupplyInGoodsDtoArrBean item) {
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

        helper.addOnClickListener(R.id.iv_goods_pic);
        // The name is shown without a label, while goods number, spec, unit and barcode are each
        // prefixed with a localized label string.
        helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnitName() == null ? "" : item.getUnitName()));
        helper.setText(R.id.tv_goods_barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));

        helper.setText(R.id.tv_all_num, " / " + CountUtil.countToStr(item.getDeliverNum()));
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getPickCount()));
        // Example: picked 3 of 5 delivered gives a red badge; picked 5 or 6 of 5 gives green, so
        // an overfilled row also counts as complete.
        if (item.getPickCount() >= item.getDeliverNum()) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_red_circle);
        }
        // Tapping the count is reported to the screen, which opens a dialog to edit it.
        helper.addOnClickListener(R.id.tv_goods_num);
    }
}
