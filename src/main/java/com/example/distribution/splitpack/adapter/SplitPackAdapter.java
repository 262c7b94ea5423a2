/*
 * Binds each PackGoodsBean row of a split-pack list to the dis_item_split_pack layout, built on
 * the BaseQuickAdapter library. The goods-attribute display config is read once, when the adapter
 * is created, and decides which of the name, number, spec, unit, barcode and image views each row
 * shows. The batch and serial flags, the lock state and the two counts come from the row itself.
 * Taps on four child views are registered so that the host can handle them by view id through the
 * adapter's child-click listener.
 */
package com.example.distribution.splitpack.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.splitpack.bean.PackGoodsBean;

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
import java.util.Objects;

public class SplitPackAdapter extends BaseQuickAdapter<PackGoodsBean, BaseViewHolder> {
    private static final int IS_BATCH = 1;
    private static final int IS_SN = 1;

    /**
     * This is captured once at construction, so every row that convert() binds reads the same
     * config instance.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * When true, the serial flag is hidden for a serial-tracked item whose snList is null or
     * empty.
     */
    private boolean notFillingInSerialSetting;

    public SplitPackAdapter(List<PackGoodsBean> data, boolean notFillingInSerialSetting) {
        super(R.layout.dis_item_split_pack, data);
        this.notFillingInSerialSetting = notFillingInSerialSetting;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PackGoodsBean item) {
        // 首行高亮显示
        if (helper.getAdapterPosition() == 0) {
            // Adapter position 0 gets the orange background. The else branch sets the default
            // background explicitly, because a recycled holder would otherwise keep the orange
            // one.
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        // Each view is shown or hidden by its own config switch. Its text is still set below, even
        // when it is hidden.
        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        if (config.isShowImage()) {
            // The image is only loaded when the config shows it, so rows with hidden images skip
            // the load.
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
        }
        // 商品名称
        helper.setText(R.id.name, item.getGoodsName());
        // 编号
        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        // 规格
        helper.setText(R.id.spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        // 单位
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
        // 条码
        final CopyTextView copyTextView = helper.getView(R.id.barcode);
        // The barcode goes through BarcodeUtil.baseBarcode rather than straight to setText.
        copyTextView.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // 辅助单位
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // 是否批次
        final boolean isBatch = Objects.equals(item.getIsBatch(), IS_BATCH);
        // The batch view shows whenever a batch number exists, even on a non-batch item. With
        // isBatch 1 and no batchNo, only the label and a space are shown. With isBatch 0 and
        // batchNo "B01", the label plus "B01" is still shown.
        if (TextUtils.isEmpty(item.getBatchNo())) {
            if (isBatch) {
                helper.setVisible(R.id.batchNo, true);
                helper.setText(R.id.batchNo, Util.getString(R.string.dis_batch) + " ");
            } else {
                helper.setVisible(R.id.batchNo, false);
            }
        } else {
            helper.setVisible(R.id.batchNo, true);
            helper.setText(R.id.batchNo, Util.getString(R.string.dis_batch) + StringUtil.val(item.getBatchNo()));
        }

        // The lock toggle appears only on batch items. Its checked state always follows isLocked,
        // even while it is hidden.
        helper.setVisible(R.id.batchLock, isBatch);
        helper.setChecked(R.id.batchLock, item.isLocked());

        // 是否序列号

        helper.setVisible(R.id.snFlag, Objects.equals(IS_SN, item.getIsSn()) && !(notFillingInSerialSetting && CollectionUtil.isEmpty(item.getSnList())));
        // 已分
        helper.setText(R.id.choosedCount, CountUtil.countToStr(item.getPickCount()));
        // 打包数量
        helper.setText(R.id.shouldPick, CountUtil.countToStr(item.getPackCount()));

        // The same four ids must be handled by the listener the host sets, since each tap is
        // reported with the id of the view that was tapped.
        helper.addOnClickListener(R.id.snFlag);
        helper.addOnClickListener(R.id.choosedCount);
        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.image);


    }

}
