/*
 * Binds each chosen allocation goods record to one list row. Which views show is switched by the
 * goods display config, read once in the constructor, while texts, counts and flags come from the
 * bean. When allowSelectStorageUnit is true, the choose count and available stock go through
 * BarcodeUtil.countConvert from the bean's unit name to its storage unit before formatting;
 * otherwise they are shown as stored. The row handles only the image preview itself. Taps on the
 * count, serial flag, stock amount, batch lock and the two unit selectors are registered as child
 * clicks for whoever sets the adapter's child-click listener.
 */
package com.example.distribution.stockallocate.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateChoosedGoodsBean;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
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
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 已选择的商品
 */
public class AllocateChoosedGoodsAdapter extends BaseQuickAdapter<AllocateChoosedGoodsBean, BaseViewHolder> {

    /**
     * 需要批次号
     */
    private static final String IS_BATCH = "1";

    /**
     * 需要序列号
     */
    private static final String IS_SN = "1";

    /**
     * 商品展示配置
     */
    private final GoodsAttrSetResult mConfig;

    /**
     * When true, counts are shown converted into the bean's storage unit, and a unit selector
     * replaces the plain unit text for goods with more than one unit.
     */
    private final boolean allowSelectStorageUnit;

    /**
     * @param data                  数据源
     * @param allowSelectStorageUnit 允许选择存储单位 ；标识
     */
    public AllocateChoosedGoodsAdapter(List<AllocateChoosedGoodsBean> data, boolean allowSelectStorageUnit) {
        // Every row is inflated from this one layout, and convert looks up all of its view ids
        // there.
        super(R.layout.dis_item_allocate_choosed_goods, data);
        // The config object is fetched once here and reused for every bind.
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    protected void convert(BaseViewHolder holder, AllocateChoosedGoodsBean item) {

        // The first row gets the highlight background. The else branch is needed because a
        // recycled holder keeps the background of the row it showed before.
        if (holder.getAdapterPosition() == 0) {
            holder.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            holder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        // 商品信息 名称、编号、规格、单位、商品条码、主条码、图片
        holder.setVisible(R.id.name, mConfig.isShowName());
        holder.setVisible(R.id.goodsNo, mConfig.isShowNo());
        holder.setVisible(R.id.spec, mConfig.isShowSpec());

        //该控件用于占位，不显示时设置为INVISIBLE
        final TextView unitTv = holder.getView(R.id.unit);
        if (mConfig.isShowUnit()) {
            unitTv.setVisibility(View.VISIBLE);
        } else {
            unitTv.setVisibility(View.INVISIBLE);
        }
        holder.setVisible(R.id.barcode, mConfig.isShowBarcode());
        holder.setVisible(R.id.image, mConfig.isShowImage());
        GoodsAttrShowUtil.mainBarcode(holder, item.getMainBarcode(), mConfig.isShowMainBarcode());

        // 序列号管理标识
        holder.setVisible(R.id.snFlag, IS_SN.equals(item.getIsSerailManagement()));

        // The image is loaded, and its tap opens the full image viewer, only when images are
        // shown. The listener reads the bean's image again at tap time.
        if (mConfig.isShowImage()) {
            ImageUtil.setImage((ImageView) holder.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            holder.getView(R.id.image).setOnClickListener(v -> {
                ImageBean imgUrl = item.getImgUrl();
                ShowImageActivity.startActivity(v.getContext(), imgUrl);
            });
        }

        holder.setText(R.id.name, StringUtil.val(item.getGoodsName()));

        holder.setText(R.id.goodsNo, ContextHolder.getString(R.string.common_goods_no) + StringUtil.val(item.getGoodsNo()));

        holder.setText(R.id.spec, Util.getString(R.string.common_specs) + StringUtil.val(item.getSkuName()));

        holder.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnitName()));

        //辅计量
        holder.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));

        // The SKU barcode is passed through BarcodeUtil.baseBarcode before display rather than
        // shown raw.
        holder.setText(R.id.barcode, Util.getString(R.string.widget_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        // 批次
        holder.setVisible(R.id.batchNo, !TextUtils.isEmpty(item.getBatchNo()));
        // The label text is set even when the batch number is empty; in that case the view is
        // simply hidden.
        holder.setText(R.id.batchNo, Util.getString(R.string.dis_batch) + StringUtil.val(item.getBatchNo()));

        // 调出库位
        holder.setVisible(R.id.outPosition, !TextUtils.isEmpty(item.getPositionsName()));
        // The out position is hidden when the bean has no position name, the same way as the batch
        // number above.
        holder.setText(R.id.outPosition, Util
                .getString(R.string.dis_stock_allocate_allocate_from_position) + StringUtil
                .val(item.getPositionsName()));

        // 推荐库位
        holder.setVisible(R.id.recommendPosition, !TextUtils.isEmpty(item.getRecommendPositionName()));
        // The recommended in-position follows the same rule: it is hidden when empty, but its text
        // is still filled.
        holder.setText(R.id.recommendPosition, Util.getString(R.string.dis_recommend_allocate_in_position)
                + StringUtil.val(item.getRecommendPositionName()));

        // 调拨数量
        holder.setText(R.id.chooseCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil
                .countConvert(item.getUnitList(), item.getUnitName(), item.getStorageUnit(),
                        item.getChooseCount())) : CountUtil.countToStr(Double.valueOf(item.getChooseCount())));

        // 可用数量
        holder.setText(R.id.sendCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil
                .countConvert(item.getUnitList(), item.getUnitName(), item.getStorageUnit(),
                        item.getAvailableStock())) : CountUtil.countToStr(item.getAvailableStock()));

        // This block is skipped entirely when units are hidden by config. Otherwise the selector
        // (ll_unit) takes the place of the unit text only when storage-unit selection is allowed
        // and the unit list has at least two entries. With a single unit there is nothing to pick,
        // so the plain unit text stays.
        if (mConfig.isShowUnit()) {
            holder.setVisible(R.id.unit, !(allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) &&
                    item.getUnitList().size() > 1));
            holder.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) &&
                    item.getUnitList().size() > 1);

            holder.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }

        // This is registered on every bind, even when the selector is hidden, so the click handler
        // must not assume the row has several units.
        holder.addOnClickListener(R.id.ll_unit);

        // The storage-unit row is always hidden in this adapter, although its text and click are
        // still bound below.
        holder.setVisible(R.id.ll_storage_unit, false);

        holder.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));

        holder.addOnClickListener(R.id.ll_storage_unit);

        // 调拨数量 小于 可用库存 为红色 否则为绿色
        if (item.getChooseCount() < item.getAvailableStock()) {
            // The colour compares the raw stored counts, not the converted display text. For
            // example, choose 10 against available 12 gives red, and 12 against 12 gives green.
            holder.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_red_circle);
        } else {
            holder.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_green_circle);
        }

        // 批次锁定标识
        final boolean batchLockVisible = IS_BATCH.equals(item.getIsBatchManagement());
        // The lock box shows only for batch-managed goods ("1"). Its checked state is reset from
        // the bean on every bind, so a recycled row never keeps a stale check.
        holder.setVisible(R.id.batchLock, batchLockVisible);
        holder.setChecked(R.id.batchLock, item.isLock());

        //子控件点击事件
        holder.addOnClickListener(R.id.chooseCount);
        // These child clicks reach the owning screen's item-child-click listener together with the
        // row position.
        holder.addOnClickListener(R.id.snFlag);
        holder.addOnClickListener(R.id.tvStockAmount);
        holder.addOnClickListener(R.id.batchLock);
    }
}
