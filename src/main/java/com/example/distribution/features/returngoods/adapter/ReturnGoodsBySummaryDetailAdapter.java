/*
 * Binds goods lines of a return-by-summary detail into rows showing goods attributes, a
 * returned-versus-needed count and the item's distribution, drawn either as text or as a grid of
 * panes. Attribute visibility comes from goods settings read at construction. The column count and
 * display mode start from ReturnBySummarySetCache and can be replaced at runtime through
 * refreshConfig, which rebinds every row. The storage-unit flag decides whether counts are
 * converted to the selected unit and whether the distribution views receive the item for quantity
 * conversion.
 */
package com.example.distribution.features.returngoods.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.bean.GoodListBean;
import com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean;
import com.example.distribution.features.returngoods.util.ReturnBySummarySetCache;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;

import java.util.List;

public class ReturnGoodsBySummaryDetailAdapter extends BaseQuickAdapter<GoodListBean, BaseViewHolder> {
    /** 一行显示多少个格子 */
    private int paneNum;
    /** 显示分布情况的方式 */
    private String showType;
    private final GoodsAttrSetResult config;
    /**
     * When true, an item with a SKU barcode keeps a gray quantity box until its barcode has been
     * scanned.
     */
    private final boolean needScanBarcodeFirst;
    /** 是否允许勾选仓库单位 */
    private final boolean allowSelectStorageUnit;

    public ReturnGoodsBySummaryDetailAdapter(List<GoodListBean> data, boolean needScanBarcodeFirst, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_return_goods_by_summary_detail, data);
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        // This assigns the field, because the local ReturnBySummarySetBean named config is
        // declared only on the next line and shadows the field from there on.
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        ReturnBySummarySetBean config = ReturnBySummarySetCache.getConfig();
        paneNum = config.getColumnCount();
        showType = config.getShowType();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    /**
     * Replaces the column count and display mode, then rebinds all rows through
     * notifyDataSetChanged so each visible distribution view redraws in the new mode.
     */
    public void refreshConfig(int paneNum, String showType) {
        this.paneNum = paneNum;
        this.showType = showType;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodListBean item) {
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // Both cases are set so that recycled rows don't keep an old highlight.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company)  + Util.getText(item.getUnit()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        //此处需要分两种情况，一种是单位选择后的换算结果，一种是仓库单位不能选择默认为sku单位
        helper.setText(R.id.et_goods_num, item.getReturnCount() == 0 ? "" : (allowSelectStorageUnit ? (CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getReturnCount()))) : (CountUtil.countToStr(item.getReturnCount()))));

        // A zero return count leaves the quantity box blank rather than showing 0. The colour
        // follows the first matching check. It is gray while the position is unconfirmed, and gray
        // while a barcoded item still needs its scan. It is green once the returned count reaches
        // or exceeds the needed count, and red otherwise. For example, when 5 are needed, a count
        // of 5 or 6 is green and 4 is red.
        if (!item.isConfirmPosition()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned()) {
            helper.getView(R.id.et_goods_num).setBackgroundResource(R.drawable.common_btn_gray);
        } else if (item.getReturnCount() >= item.getNeedPick()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        }
        // The needed count uses the same unit conversion as the returned count, so the pair reads
        // in one unit.
        helper.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ?
                (CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getNeedPick()))) :
                (CountUtil.countToStr(item.getNeedPick()))));

        // The batch row appears only when the item carries a batch number, with the lock icon
        // closed when isLock is true.
        if (!TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.tv_batch_layout, true);
            helper.setText(R.id.tv_batch, Util.getText(item.getBatchNo()));
            if (item.isLock()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            }
        } else {
            helper.setVisible(R.id.tv_batch_layout, false);
        }

        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.addOnClickListener(R.id.et_goods_num);
        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.addOnClickListener(R.id.iv_batch_lock);
        // The dropdown ll_unit replaces the plain unit text only when selection is allowed and the
        // item has more than one unit.
        if (config.isShowUnit()) {
            //unitList.size() == 1 只有sku单位的时候不显示下拉框
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, (allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1));
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
        }
        helper.addOnClickListener(R.id.ll_unit);
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);

        TextDistView textDistView = helper.getView(R.id.textDistView);
        View textDistLayout = helper.getView(R.id.textDistLayout);
        PaneDistView paneDistView = helper.getView(R.id.paneDistView);
        // The item is handed to both distribution views as their quantity converter only when
        // storage-unit selection is on. The flag is fixed for the adapter's life, so rows never
        // switch between converting and not.
        if (allowSelectStorageUnit) {
            textDistView.setIQuantityConversion(item);
            paneDistView.setIQuantityConversion(item);
        }

        helper.setVisible(R.id.rl_layout, true);
        // Only the exact text-distribution literal picks text mode. Any other showType, including
        // null, falls back to the pane grid laid out with paneNum columns.
        if ("文字分布".equals(showType)) {
            helper.setVisible(R.id.tv_distribution, true);
            textDistLayout.setVisibility(View.VISIBLE);
            paneDistView.setVisibility(View.GONE);
            textDistView.setList(item.getDetailList());
        } else {
            helper.setVisible(R.id.tv_distribution, false);
            textDistLayout.setVisibility(View.GONE);
            paneDistView.setVisibility(View.VISIBLE);
            paneDistView.setList(item.getDetailList(), paneNum);
        }
    }
}
