/*
 * Binds goods rows for allocation by goods and position. Each row repeats the goods display of the
 * chosen-goods list. When the goods is batch managed, or already has batches, the row also fills a
 * nested list of those batches through PositionBatchAdapter. Lock and count taps in that nested
 * list are handled here: an edited count is entered in the displayed unit, converted back to the
 * base unit, stored on the batch, summed into the goods' choose count and reported outward through
 * notifyOuterItemChanged. Other row taps are passed to the outer child-click listener.
 */
package com.example.distribution.stockallocate.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
 * 按商品-库位分配
 */
public class PositionAllocateByGoodsAdapter extends BaseAllocateAdapter {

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
     * When true, counts are shown and entered in the storage unit and converted to and from the
     * base unit name with BarcodeUtil.countConvert.
     */
    private final boolean allowSelectStorageUnit;
    /**
     * When false, batch counts for serial-managed goods cannot be typed in; the user is told to
     * scan instead.
     */
    private final boolean notFillingInSerial;

    public PositionAllocateByGoodsAdapter(List<AllocateGoodsBean> data, boolean allowSelectStorageUnit, boolean notFillingInSerial) {
        super(R.layout.dis_item_position_allocate_by_goods, data);
        // The display config is read once and reused for every bind.
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.notFillingInSerial = notFillingInSerial;
    }

    @Override
    protected void convert(BaseViewHolder holder, AllocateGoodsBean item) {
        // The first row is highlighted. The else branch resets the background on recycled holders.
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

        if (mConfig.isShowImage()) {
            ImageUtil.setImage((ImageView) holder.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            holder.getView(R.id.image).setOnClickListener(v -> {
                //查大图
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

        holder.setText(R.id.barcode, Util.getString(R.string.widget_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        // 推荐库位
        holder.setVisible(R.id.recommendPosition, !TextUtils.isEmpty(item.getRecommendPositionName()));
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

        // 调拨数量 小于 可用库存 为红色 否则为绿色
        if (item.getChooseCount() < item.getAvailableStock()) {
            // The count shows red while the raw chosen count is below the available stock (say 5
            // of 8), and green once it reaches or passes it. The comparison uses the stored
            // values, not the converted text.
            holder.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_red_circle);
        } else {
            holder.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_green_circle);
        }


        // The unit selector replaces the unit text only when storage-unit selection is allowed and
        // the goods has at least two units; otherwise the plain unit text shows.
        if (mConfig.isShowUnit()) {
            holder.setVisible(R.id.unit, !(allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList())
                    && item.getUnitList().size() > 1));
            holder.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList())
                    && item.getUnitList().size() > 1);
            holder.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }
        holder.addOnClickListener(R.id.ll_unit);

        // The storage-unit row is always hidden here, although its text and click are still bound.
        holder.setVisible(R.id.ll_storage_unit, false);
        holder.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        holder.addOnClickListener(R.id.ll_storage_unit);
        //子控件点击事件
        holder.addOnClickListener(R.id.chooseCount);
        holder.addOnClickListener(R.id.snFlag);
        holder.addOnClickListener(R.id.tvStockAmount);

        // The nested batch list shows for batch-managed goods, and also for other goods whose
        // batch list is not empty. Otherwise both the header and the list are hidden.
        List<BatchBean> batchList = item.getBatchList();
        if (IS_BATCH.equals(item.getIsBatchManagement())) {
            holder.setVisible(R.id.positionBatchHeader, true);
            holder.setVisible(R.id.batches, true);
            initBatch(holder, item, batchList);
        } else if (batchList.size() > 0) {
            holder.setVisible(R.id.positionBatchHeader, true);
            holder.setVisible(R.id.batches, true);
            initBatch(holder, item, batchList);
        } else {
            holder.setVisible(R.id.positionBatchHeader, false);
            holder.setVisible(R.id.batches, false);
        }
    }

    /**
     * Creates a new layout manager and PositionBatchAdapter on every bind, so the nested list
     * always shows the current batches list. The handlers close over this list and the goods bean
     * and edit them in place.
     */
    private void initBatch(final BaseViewHolder holder, final AllocateGoodsBean goodsBean, final List<BatchBean> batches) {
        RecyclerView batchesRv = holder.getView(R.id.batches);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        batchesRv.setLayoutManager(linearLayoutManager);
        // 批次管理标识
        boolean isBatch = IS_BATCH.equals(goodsBean.getIsBatchManagement());
        boolean isSn = IS_SN.equals(goodsBean.getIsSerailManagement());
        // isBatch decides whether the lock boxes show in the batch rows.
        PositionBatchAdapter batchAdapter = new PositionBatchAdapter(batches, isBatch, goodsBean, allowSelectStorageUnit);
        batchesRv.setAdapter(batchAdapter);
        batchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The position indexes the same batches list that the nested adapter shows.
            BatchBean batchBean = batches.get(position);
            if (view.getId() == R.id.batchLock) {// 批次号 锁定
                // A frozen batch cannot be locked or unlocked. Rebinding its row resets the check
                // box to the stored lock state that the tap had just toggled.
                if (batchBean.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    adapter.notifyItemChanged(position); //取消锁定选中
                    return;
                }
                //设置全部为锁定
                for (BatchBean bb : batches) {
                    // All batches are locked first, and then only the tapped one takes the check
                    // box's new state, so at most one batch is left unlocked. For example,
                    // unchecking B among A, B and C leaves A and C locked and only B unlocked.
                    bb.setLock(true);
                }
                //设置该项为锁定或未锁定
                batchBean.setLock(((CheckBox) view).isChecked());
                // The whole nested list is rebound because any row's lock state may have changed.
                adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {// 批次号 数量修改
                // Serial-managed goods must be scanned unless notFillingInSerial allows typing.
                // The user sees and hears the prompt, and no dialog opens.
                if (isSn && !notFillingInSerial) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                    DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));
                    return;
                }

                // A frozen batch keeps its count; no dialog opens.
                if (batchBean.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    return;
                }
                double chooseCount, batchAmount;
                // The dialog works in the displayed unit, so both the current count and the batch
                // amount are first converted from the base unit name to the storage unit.
                if (allowSelectStorageUnit) {
                    chooseCount = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(),
                            goodsBean.getStorageUnit(), batchBean.getChooseCount());
                    batchAmount = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(),
                            goodsBean.getStorageUnit(), batchBean.getBatchAmount());
                } else {
                    chooseCount = batchBean.getChooseCount();
                    batchAmount = batchBean.getBatchAmount();
                }
                // The dialog is seeded with the displayed count, and its callback receives the
                // entered value in that same unit.
                DialogUtil.setCount(holder.itemView.getContext(), chooseCount,
                        batchAmount, 0d,
                        Util.getString(R.string.common_move_count_unless_zero),
                        Util.getString(R.string.common_move_count_unmore_stock),
                        count -> {
                            Util.playSuccess();

                            // 输入值按存储单位换算回基本单位
                            if (allowSelectStorageUnit) {
                                // Entering exactly the shown count, or exactly the shown batch
                                // amount, maps back to the stored base value. That way an
                                // unchanged or full amount keeps its exact value without a round
                                // trip through conversion.
                                if (count == chooseCount) {
                                    count = batchBean.getChooseCount();
                                } else if (count == batchAmount) {
                                    count = batchBean.getBatchAmount();
                                } else if (chooseCount == 0d || NumberUtil.isInteger(count)) {
                                    // A whole number, or any value when nothing was chosen before,
                                    // is converted straight from the storage unit to the base
                                    // unit. For example, 3 becomes 36 if the unit list defines the
                                    // storage unit as 12 base units.
                                    count = BarcodeUtil
                                            .countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(),
                                                    goodsBean.getUnitName(), count);
                                } else {
                                    // For a fraction on top of an existing count, only the
                                    // difference is converted and then added to the stored base
                                    // count. For example, with 12 base units to the storage unit,
                                    // a shown 2.5 (30 base units) edited to 3.5 gives a difference
                                    // of 1, converted to 12, so 42 is stored.
                                    count = DoubleUtil.sub(count, chooseCount);
                                    count = BarcodeUtil
                                            .countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(),
                                                    goodsBean.getUnitName(), count);
                                    count = batchBean.getChooseCount() + count;
                                }
                            }

                            // Without storage-unit selection, the entered value is stored exactly
                            // as typed.
                            batchBean.setChooseCount(count);
                            adapter.notifyItemChanged(position);

                            // The goods' choose count is rebuilt as the sum over all its batches,
                            // so after each edit it matches the batch rows.
                            double add = 0;
                            for (BatchBean item : batches) {
                                add += item.getChooseCount();
                            }
                            goodsBean.setChooseCount(add);
                            // A batch filled to its amount, or beyond it, is locked automatically.
                            if (batchBean.getChooseCount() >= batchBean.getBatchAmount()) {
                                batchBean.setLock(true);
                            }
                            // Lets the owning screen refresh any totals or views that depend on
                            // this goods.
                            notifyOuterItemChanged(goodsBean);
                        });
            }
        });
    }


}
