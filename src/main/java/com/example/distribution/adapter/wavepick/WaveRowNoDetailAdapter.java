/*
 * Renders each lacked-order goods line as a card with image, name, number, spec, unit, barcode,
 * the quantity still to pick, and an optional position and batch. Which goods fields are visible
 * follows one goods-attribute config taken when the adapter is built, so every row applies the
 * same visibility switches.
 */
package com.example.distribution.adapter.wavepick;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveLackOrderBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;

import java.util.List;

public class WaveRowNoDetailAdapter extends BaseQuickAdapter<WaveLackOrderBean.WaveLackedOrderGoods, BaseViewHolder> {

    /**
     * Read once in the constructor; each bind uses this same reference for the six visibility
     * switches.
     */
    private final GoodsAttrSetResult config;

    public WaveRowNoDetailAdapter(List<WaveLackOrderBean.WaveLackedOrderGoods> data) {
        super(R.layout.dis_item_rowno_detail, data);

        config = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(BaseViewHolder helper, WaveLackOrderBean.WaveLackedOrderGoods item) {
        // Visibility is set again on every bind because recycled views keep whatever state the row
        // they last showed left behind.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

        ImageUtil.setImage(helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        // A null spec or unit falls back to an empty string, so the row still shows the label
        // alone, for example just the unit label when the unit is null.
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() != null ? item.getUnit() : ""));
        CopyTextView tvBarCode = helper.getView(R.id.tv_goods_barcode);
        tvBarCode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // The out-of-stock field shows the needPick quantity formatted by CountUtil.
        helper.setText(R.id.tvOutOfStock, CountUtil.countToStr(item.getNeedPick()));

        // Both branches set visibility so a recycled row that had a position does not keep it for
        // goods without one; an empty name counts as missing here.
        if (!TextUtils.isEmpty(item.getPositionsName())) {
            helper.setVisible(R.id.layoutPosition, true);
            helper.setText(R.id.tvPositionName, item.getPositionsName());
        } else {
            helper.setVisible(R.id.layoutPosition, false);
        }

        // Only null hides the batch; an empty batch number still shows the batch label with
        // nothing after it.
        if (item.getBatchNo() != null) {
            helper.setText(R.id.tvBatchNo, Util.getString(R.string.dis_batch) + item.getBatchNo());
            helper.setVisible(R.id.tvBatchNo, true);
        } else {
            helper.setVisible(R.id.tvBatchNo, false);
        }
    }
}
