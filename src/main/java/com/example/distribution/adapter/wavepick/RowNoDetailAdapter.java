/*
 * Binds goods detail rows for a wave row number: picture, name, number, spec, unit and barcode,
 * each shown or hidden by the global goods-attribute config read once at construction. Each row
 * also shows the out-of-stock quantity, and shows the position and batch lines only when those
 * values are present.
 */
package com.example.distribution.adapter.wavepick;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.RowNoGoodsBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;

import java.util.List;

public class RowNoDetailAdapter extends BaseQuickAdapter<RowNoGoodsBean.GoodsDetailBean, BaseViewHolder> {

    private final GoodsAttrSetResult config;

    public RowNoDetailAdapter(List<RowNoGoodsBean.GoodsDetailBean> data) {
        super(R.layout.dis_item_rowno_detail, data);
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(BaseViewHolder helper, RowNoGoodsBean.GoodsDetailBean itemBean) {
        // Visibility is applied on every bind, so recycled rows follow the config captured when
        // the adapter was built.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(itemBean.getImgUrl()));
        helper.setText(R.id.tv_goods_name, itemBean.getGoodsName());
        // The spec and unit values fall back to an empty string when null, so their labels never
        // show the text "null".
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(itemBean.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (itemBean.getSkuName() == null ? "" : itemBean.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (itemBean.getUnit() != null ? itemBean.getUnit() : ""));
        CopyTextView tvBarcode = helper.getView(R.id.tv_goods_barcode);
        tvBarcode.setText(BarcodeUtil.baseBarcode(itemBean.getSkuBarcode()));

        // The out-of-stock count is shown formatted but without any unit conversion.
        helper.setText(R.id.tvOutOfStock, CountUtil.countToStr(itemBean.getOutOfStock()));
        // Both branches set visibility so a recycled row cannot keep a position line from another
        // item.
        if (!TextUtils.isEmpty(itemBean.getPositionName())) {
            helper.setVisible(R.id.layoutPosition, true);
            helper.setText(R.id.tvPositionName, itemBean.getPositionName());
        } else {
            helper.setVisible(R.id.layoutPosition, false);
        }

        // The batch line is built only when a batch number exists, so its label never stands
        // alone.
        if (!TextUtils.isEmpty(itemBean.getBatchNo())) {
            helper.setVisible(R.id.tvBatchNo, true);
            helper.setText(R.id.tvBatchNo, Util.getString(R.string.dis_batch) + itemBean.getBatchNo());
        } else {
            helper.setVisible(R.id.tvBatchNo, false);
        }
    }
}
