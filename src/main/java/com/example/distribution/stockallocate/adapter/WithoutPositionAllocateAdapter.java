/*
 * Binds the goods rows of an allocation screen that works without positions, and builds a nested
 * batch list inside each row whose edits roll back into the goods. convert sets visibility from
 * the shared attribute config and formats counts, converted to the storage unit when unit
 * selection is allowed. It colours the chosen count and shows the batch list for batch-managed
 * goods or for any goods carrying batches. initBatch attaches a BatchAdapter whose lock and count
 * clicks change the BatchBean list in place. After a count change, the goods' chosen count is
 * recomputed as the sum over its batches and the outer row is refreshed.
 */
package com.example.distribution.stockallocate.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

/**
 * Clicks on unit, storage unit, count, serial flag and stock are only registered here, and
 * handling them is left to whoever listens to the adapter's child clicks.
 */
public class WithoutPositionAllocateAdapter extends BaseAllocateAdapter {

    /**
     * 开启批次管理的标识
     */
    private static final String IS_BATCH = "1";
    /**
     * 开启序列号管理的标识
     */
    private static final String IS_SN = "1";
    /**
     * When true, counts are shown and entered in the goods' storage unit and converted back to the
     * base unit before being stored on the beans.
     */
    private final boolean allowSelectStorageUnit;
    /**
     * When true, serial-managed goods may have a batch count typed in instead of being refused
     * with a scan prompt.
     */
    private final boolean notFillingInSerial;
    /**
     * 视图中可见元素配置
     */
    private final GoodsAttrSetResult mConfig = GoodsAttrSetManager.getInstance().getAllConfig();


    public WithoutPositionAllocateAdapter(List<AllocateGoodsBean> data, boolean allowSelectStorageUnit, boolean notFillingInSerial) {
        super(R.layout.dis_item_without_position_allocate, data);
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.notFillingInSerial = notFillingInSerial;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AllocateGoodsBean item) {
        // The first row gets a highlighted background and every other row the default one; setting
        // it on every bind keeps recycled views correct.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        // 展示商品属性
        helper.setVisible(R.id.name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.spec, mConfig.isShowSpec());
        TextView unit = helper.getView(R.id.unit);
        // INVISIBLE rather than GONE keeps the unit's space in the layout.
        if (mConfig.isShowUnit()) {
            unit.setVisibility(View.VISIBLE);
        } else {
            unit.setVisibility(View.INVISIBLE);
        }
        helper.setVisible(R.id.barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.image, mConfig.isShowImage());
        //主条码显示
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());
        helper.setVisible(R.id.snFlag, IS_SN.equals(item.getIsSerailManagement()));

        if (mConfig.isShowImage()) {
            ImageUtil.setImage(helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(v -> {
                ImageBean bean = item.getImgUrl();
                ShowImageActivity.startActivity(v.getContext(), bean);
            });
        }
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.common_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, Util.getString(R.string.common_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnitName()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.barcode, Util.getString(R.string.widget_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setVisible(R.id.recommendPosition, !TextUtils.isEmpty(item.getRecommendPositionName()));
        helper.setText(R.id.recommendPosition, Util.getString(R.string.dis_recommend_allocate_in_position) + StringUtil.val(item.getRecommendPositionName()));
        helper.setText(R.id.chooseCount, allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                        item.getStorageUnit(), item.getChooseCount())) :
                CountUtil.countToStr(item.getChooseCount()));
        helper.setText(R.id.sendCount, allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                        item.getStorageUnit(), item.getAvailableStock())) :
                CountUtil.countToStr(item.getAvailableStock()));
        // Red marks a row whose chosen count is still below available stock, and green one that
        // has reached or passed it; both are compared in the base unit before any display
        // conversion.
        if (item.getChooseCount() < item.getAvailableStock()) {// 实际出库数量<可用库存
            helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_red_circle);
        } else {
            helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_green_circle);
        }

        if (mConfig.isShowUnit()){
            // The plain unit text and the unit picker exclude each other: with selection on and 3
            // units the picker shows and the text hides, while with 1 unit or none the text shows.
            helper.setVisible(R.id.unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }
        helper.addOnClickListener(R.id.ll_unit);

        //初始化选择的单位
        helper.setVisible(R.id.ll_storage_unit, false);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);

        helper.addOnClickListener(R.id.chooseCount);
        helper.addOnClickListener(R.id.snFlag);
        helper.addOnClickListener(R.id.tvStockAmount);


        // The else branch calls size() on this list, so goods without batch management must carry
        // a non-null list, which may be empty.
        List<BatchBean> batchBeanList = item.getBatchList();
        // 没有开启批号管理也可以显示批号
        if (IS_BATCH.equals(item.getIsBatchManagement())) {
            // Batch-managed goods show the list even when it is empty; other goods show it only
            // when at least one batch exists.
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batchBeanList);
        } else if (batchBeanList.size() > 0) { //没有批号管理但存在批号
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batchBeanList);
        } else {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        }

    }

    /**
     * 初始化批次列表
     */
    private void initBatch(final BaseViewHolder helper, final AllocateGoodsBean goodsBean, final List<BatchBean> batches) {
        // A new layout manager and adapter are made on every bind, so the nested list follows the
        // current bean instead of a recycled one.
        RecyclerView recyclerView = helper.getView(R.id.batches);
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        final boolean isBatch = IS_BATCH.equals(goodsBean.getIsBatchManagement());
        final boolean isSerial = IS_SN.equals(goodsBean.getIsSerailManagement());

        // The adapter shares the goods' own batches list, so changes made in the click handler
        // reach the bound rows directly.
        final BatchAdapter batchAdapter = new BatchAdapter(batches, isBatch, goodsBean, allowSelectStorageUnit);
        recyclerView.setAdapter(batchAdapter);
        batchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final BatchBean batch = batches.get(position);
            if (view.getId() == R.id.batchLock) {
                // A frozen batch cannot change its lock; notifyItemChanged redraws the row so the
                // checkbox the user just toggled snaps back to the bean's state.
                if (batch.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    adapter.notifyItemChanged(position);
                    return;
                }
                // Every batch is locked first and only the tapped one takes the checkbox state, so
                // at most one batch stays unlocked: unchecking B locks A and C.
                for (BatchBean bc1 : batches) {
                    bc1.setLock(true);
                }
                batch.setLock(((CheckBox) view).isChecked());
                adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {
                // Serial-managed goods must be counted by scanning unless typed entry is allowed;
                // the message is both shown and spoken.
                if (isSerial && !notFillingInSerial) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                    DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));
                    return;
                }
                if (batch.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    return;
                }
                // Current count and stock in the displayed unit. They set the dialog's default and
                // limit and recognise an entry that repeats a shown value.
                double chooseCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(),
                        goodsBean.getStorageUnit(), batch.getChooseCount()) : batch.getChooseCount();
                double batchAmount = allowSelectStorageUnit ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(),
                        goodsBean.getStorageUnit(), batch.getBatchAmount()) : batch.getBatchAmount();
                // The dialog opens at the current shown count, takes the shown stock as its limit
                // and 0.0 as the lower figure, with messages for a zero entry and for one above
                // stock.
                DialogUtil.setCount(helper.itemView.getContext(), chooseCount, batchAmount, 0.0,
                        Util.getString(R.string.common_move_count_unless_zero),
                        Util.getString(R.string.common_move_count_unmore_stock), integer -> {
                            Util.playSuccess();
                            Double chooseCountTempt = integer;
                            // With unit selection on, the dialog value is in the storage unit and
                            // is mapped back to the base unit in one of four ways below.
                            if (allowSelectStorageUnit) {
                                // An entry equal to a shown value reuses the stored base figure,
                                // so no conversion round trip can drift: confirming the shown
                                // stock keeps the batch amount unchanged.
                                if (integer.doubleValue() == chooseCount) {
                                    chooseCountTempt = batch.getChooseCount();
                                } else if (integer.doubleValue() == batchAmount) {
                                    chooseCountTempt = batch.getBatchAmount();
                                } else if (chooseCount == 0 || NumberUtil.isInteger(integer)) {
                                    // 原数量为0或输入为整数时直接换算
                                    chooseCountTempt = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnitName(), integer);
                                } else {
                                    // Whole entries, or any entry when the shown count was 0, are
                                    // converted in full. Other fractional entries convert only the
                                    // difference and add it to the stored count, so the untouched
                                    // part stays exact: shown 1.5 and entered 2.5 converts just
                                    // 1.0.
                                    chooseCountTempt = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnitName(), DoubleUtil.sub(integer, chooseCount)) + batch.getChooseCount();
                                }
                            }
                            batch.setChooseCount(chooseCountTempt);

                            adapter.notifyItemChanged(position);
                            // 计算子项总数
                            double totalCount = 0;
                            // The goods' chosen count is rebuilt as the sum of all batch counts,
                            // so it stays consistent after any single edit: batches of 3, 5 and 0
                            // give 8.
                            for (BatchBean bat : batches) {
                                totalCount += bat.getChooseCount();
                            }
                            goodsBean.setChooseCount(totalCount);
                            // A batch filled up to its stock is locked automatically.
                            if (batch.getChooseCount() >= batch.getBatchAmount()) {
                                batch.setLock(true);
                            }
                            // Called last, after the total and the lock are set, so the outer
                            // refresh sees the final values.
                            notifyOuterItemChanged(goodsBean);
                        });
            }
        });
    }
}
