/*
 * Binds single-item picking rows into a multi-type list, where view type 0 uses a per-mode layout
 * (list or large) and type 1 uses a raw-material layout. The goods-attribute display config is
 * read once at construction, and the scan flags are fixed then too. convert() draws each row from
 * its bean, the config, the constructor flags and the mutable position-stock flags. Row clicks are
 * forwarded through the base adapter's child-click mechanism, and clicks in the nested box-goods
 * list go to OnBoxGoodsDetailClickListener. Build an instance through the two static factories,
 * then call setShowPositionStock to change the mutable flags and redraw.
 */
package com.example.distribution.singlepick.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.BoxGoodsDetailBean;
import com.example.distribution.singlepick.bean.OrderDetailBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 单品拣货配货-货品列表-适配器
 */
public class PositionSinglePickAdapter extends BaseMultiItemQuickAdapter<PdaSinglePickBean, BaseViewHolder> {

    /**
     * Small-image list layout; convert() also uses this to pick the normal image URL instead of
     * the large one.
     */
    public static final int MODE_LIST = 1;
    public static final int MODE_LARGE = 2;

    /**
     * Limits itemMode and getItemMode() to the two mode constants at compile time only; the
     * annotation is not kept at runtime.
     */
    @IntDef({MODE_LIST, MODE_LARGE})
    @Retention(RetentionPolicy.SOURCE)
    @interface SinglePickAdapterType {
    }

    /**
     * Snapshot taken in the constructor, so config changes made later are not seen by this adapter
     * instance.
     */
    private final GoodsAttrSetResult config;
    private final @SinglePickAdapterType
    int itemMode;
    /**
     * 拣货是否必须扫码
     */
    private final boolean pickByScan;
    /**
     * 是否开启单品扫货强制扫备码校验
     */
    private final boolean needScanBarcodeFirst;
    /**
     * 是否允许选择库存单位
     */
    private final boolean allowSelectStorageUnit;
    /**
     * 是否展示标记缺货
     */
    private final boolean showMarkShortage;
    /**
     * Unlike the final flags, these two can change after construction through
     * setShowPositionStock, which redraws all rows when either one differs.
     */
    private boolean isShowPositionStock;//是否显示库位库存
    private boolean changePickPosition;//是否允许切换拣货位置
    private OnBoxGoodsDetailClickListener mOnBoxGoodsDetailClickListener;
    /**
     * Compared with item.getIsBatch() through IS_BATCH.equals, so a null batch flag simply counts
     * as non-batch.
     */
    private static final String IS_BATCH = "1";

    /**
     * Private so that callers must go through newListInstance or newLargeInstance, which pair each
     * layout with its matching mode.
     */
    private PositionSinglePickAdapter(List<PdaSinglePickBean> data,
                                      @LayoutRes int layoutResId,
                                      boolean needScanBarcodeFirst,
                                      @SinglePickAdapterType int itemMode,
                                      boolean pickByScan,
                                      boolean allowSelectStorageUnit,
                                      boolean showMarkShortage) {
        super(data);
        // Type 0 rows use the layout passed by the factory, and type 1 rows always use the
        // raw-material layout, whichever mode is chosen; each bean's item type selects one of the
        // two.
        addItemType(0, layoutResId);
        addItemType(1, R.layout.dis_item_single_pick_list_raw_material);
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.itemMode = itemMode;
        this.pickByScan = pickByScan;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.showMarkShortage = showMarkShortage;
    }

    /**
     * Runs on every bind and recycle, so every view whose visibility or background depends on the
     * item is set in both branches to clear state left over from a reused holder.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final PdaSinglePickBean item) {
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_wave_item);
        }
        if (config.isShowImage()) {
            ImageView imageView = helper.getView(R.id.image);
            if (itemMode == MODE_LIST) {
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
            } else {
                ImageUtil.setImage(imageView, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
            }
        }
        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());
        // Lays out the main barcode through the shared helper, which receives both the value and
        // the visibility flag.
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        helper.setVisible(R.id.mrpStatus, item.getIshadProcessed() == 1);
        if (item.getIshadProcessed() == 1) {
            helper.setText(R.id.mrpStatus, R.string.dis_in_warehouse_process);
        }
        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no)
                + StringUtil.val(item.getGoodsNo()));
        // The null check comes first because getIsNotManageGoods() returns a boxed value, and
        // comparing a null with 1 would throw during unboxing.
        if (item.getIsNotManageGoods() != null
                && item.getIsNotManageGoods() == 1) {//交易货品
            helper.setText(R.id.name, StringUtil.val(item.getTradeName()));
            helper.setText(R.id.spec, Util.getString(R.string.dis_transaction_specifications) + StringUtil.val(item.getTradeSpec()));
            helper.setText(R.id.barcodeno, Util.getString(R.string.dis_transaction_coding) + StringUtil.val(item.getTradeGoodsno()));
            helper.setVisible(R.id.barcodeno, config.isShowBarcode());
            // Trade goods show their trade code in barcodeno, so the normal barcode view is hidden
            // even when the config shows barcodes.
            helper.setVisible(R.id.barcode, false);
        } else {
            helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
            helper.setText(R.id.spec, Util.getString(R.string.dis_specs)
                    + StringUtil.val(item.getSkuName()));
            ((CopyTextView) helper.getView(R.id.barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
            helper.setVisible(R.id.barcodeno, false);
        }
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + item.getUnit());
        helper.setVisible(R.id.factoryName, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.factoryName, Util.getString(R.string.common_production_depart) + item.getProductionDepart());
        helper.setVisible(R.id.pzwh, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no) + item.getApprovalNo());
        // When storage units can be selected, the picked count is converted with the item's unit
        // list from its base unit to its chosen storage unit before it is formatted. Otherwise the
        // raw count is shown.
        helper.setText(R.id.picked, allowSelectStorageUnit
                ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickCount()))
                : CountUtil.countToStr(item.getPickCount()));
        helper.setText(R.id.shouldPick, allowSelectStorageUnit
                ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getNeedPick()))
                : CountUtil.countToStr(item.getNeedPick()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // Until the pick position is scanned, the picked button stays gray whatever the counts
        // are.
        if (item.isPositionChecked()) {//扫描过拣货位码了
            // The && operators bind tighter than ||. A row with a barcode is locked when
            // pick-by-scan is on and extraByCount(needPick) is false, or when scan-barcode-first
            // is on and the barcode has not been scanned yet. An empty barcode never locks.
            boolean lock = !TextUtils.isEmpty(item.getSkuBarcode())
                    && (pickByScan && !JudgeBarcodeUtil.extraByCount(item.getNeedPick())
                    || needScanBarcodeFirst && !item.isBarcodeScanned());
            if (lock) {
                helper.setBackgroundRes(R.id.picked, R.drawable.common_btn_gray);
            } else if (item.getPickCount() == item.getNeedPick()) {
                helper.setBackgroundRes(R.id.picked, R.drawable.common_bg_green_circle);
            } else {
                helper.setBackgroundRes(R.id.picked, R.drawable.common_bg_red_circle);
            }
        } else {
            helper.setBackgroundRes(R.id.picked, R.drawable.common_btn_gray);
        }
        helper.setVisible(R.id.detail, !TextUtils.isEmpty(item.getBatchNo()));
        // A fresh listener is set on each bind, so it always captures the current item. The batch
        // dialog opens only when the view's context is an Activity, and the sku id is passed as a
        // string.
        helper.getView(R.id.detail).setOnClickListener(view -> {
            Context context = helper.itemView.getContext();
            if (context instanceof Activity) {
                BatchDetailUtil.showBatchDetail((Activity) context, item.getBatchNo(),
                        "" + item.getSkuId(), item.getOwnerId());
            }
        });

        // Must run after the shared field binding, and it also sets the batch lock's checked state
        // that the batchLock click depends on.
        initBatchInfo(helper, item);
        helper.addOnClickListener(R.id.picked);
        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.image);
        helper.addOnClickListener(R.id.switchPickPosition);
        // A new layout manager and child adapter are built on every bind. The click callback reads
        // getAdapterPosition() when the click happens, so it reports the row's current position.
        final List<BoxGoodsDetailBean> boxGoodsDetailList = item.getBoxDetailList();
        if (boxGoodsDetailList != null && boxGoodsDetailList.size() > 0) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            helper.setVisible(R.id.boxGoodsDetailsLine, true);
            RecyclerView boxGoodsDetailsRecyclerView = helper.getView(R.id.boxGoodsDetails);
            LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            boxGoodsDetailsRecyclerView.setLayoutManager(layoutManager);
            BoxGoodsDetailAdapter boxGoodsDetailAdapter = new BoxGoodsDetailAdapter(boxGoodsDetailList);
            boxGoodsDetailAdapter.setOnItemChildClickListener((boxAdapter, view, position) -> {
                if (mOnBoxGoodsDetailClickListener != null) {
                    mOnBoxGoodsDetailClickListener.onBoxGoodsDetailClick(item, boxGoodsDetailList.get(position), helper.getAdapterPosition());
                }
            });
            boxGoodsDetailsRecyclerView.setAdapter(boxGoodsDetailAdapter);
        } else {
            helper.setVisible(R.id.boxGoodsDetails, false);
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
        }

        if (config.isShowUnit()) {
            helper.setVisible(R.id.unit, !allowSelectStorageUnit
                    || CollectionUtil.isEmpty(item.getUnitList())
                    || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit
                    && !CollectionUtil.isEmpty(item.getUnitList())
                    && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_unit, StringUtil.val(item.getStorageUnit()));
            helper.addOnClickListener(R.id.tv_unit);
        }
        // 原材料拣货任务
        if (item.isRawMaterial()) {
            // A null or 0 isPositionStock counts as no position stock. In that case the simple
            // layout shows both the position and the stock position names, and otherwise only the
            // position name goes into the stock layout.
            if (item.getIsPositionStock() == null || item.getIsPositionStock() == 0) {
                helper.setVisible(R.id.simplePositionLayout, true);
                helper.setVisible(R.id.stockPositionLayout, false);
                helper.setText(R.id.simpleLocation, StringUtil.val(item.getPositionsName()));
                helper.setText(R.id.stockLocation, StringUtil.val(item.getStockPositionsName()));
            } else {
                helper.setVisible(R.id.simplePositionLayout, false);
                helper.setVisible(R.id.stockPositionLayout, true);
                helper.setText(R.id.location, StringUtil.val(item.getPositionsName()));
            }
            // 补充原材料仓库信息
            helper.setText(R.id.rawMaterialWarehouse, "原料仓库："
                    + StringUtil.val(item.getSourceWarehouseName()));
            // 补充原材料货品信息
            OrderDetailBean orderDetail = item.getOrderDetail();
            // Both branches write every goods field, so a recycled row never keeps another item's
            // raw-material image or text.
            if (orderDetail != null) {
                ImageView imageView = helper.getView(R.id.goodsImg);
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(orderDetail.getImgUrl()));
                helper.setText(R.id.goodsName, StringUtil.val(orderDetail.getGoodsName()));
                helper.setText(R.id.goodsUnit, StringUtil.val(orderDetail.getUnitAssistShow()));
                helper.setText(R.id.goodsSpec, StringUtil.val(orderDetail.getSkuName()));
            } else {
                ImageView imageView = helper.getView(R.id.goodsImg);
                ImageUtil.setImage(imageView, "");
                helper.setText(R.id.goodsName, "");
                helper.setText(R.id.goodsUnit, "");
                helper.setText(R.id.goodsSpec, "");
            }
            // 货品图片及库位的点击事件
            helper.addOnClickListener(R.id.goodsImg);
            helper.addOnClickListener(R.id.rawMaterialPositions);
        } else {
            helper.setText(R.id.location, StringUtil.val(item.getPositionsName()));
            // The switch is offered only while picking is incomplete against what the position can
            // supply. For example, 3 picked of 5 pickable shows it, and 5 of 5 hides it.
            helper.setVisible(R.id.switchPickPosition, changePickPosition
                    && item.getPickCount() < item.getCanPickCount());
            if (item.isSelected()) {
                helper.setVisible(R.id.iconMore, true);
            } else {
                helper.setVisible(R.id.iconMore, false);
            }
            helper.setVisible(R.id.positionStockLayout, isShowPositionStock);
            helper.setText(R.id.positionStock,
                    CountUtil.countToStr(item.getPositionStock()));
            // Shown only when isInStoreProcessing() equals 1. Any other value hides it.
            helper.setVisible(R.id.addWorkTask, item.isInStoreProcessing() == 1);
            helper.addOnClickListener(R.id.addWorkTask);
            helper.addOnClickListener(R.id.tvRepRegister);
            helper.addOnClickListener(R.id.tv_inventory);
            //标记缺货
            helper.addOnClickListener(R.id.tv_shortage);
            helper.setVisible(R.id.tv_shortage, showMarkShortage
            );
            // Shown only when getIsLackStock() equals 1. This is separate from tv_shortage, which
            // follows the showMarkShortage flag.
            helper.setVisible(R.id.lackGoodsMark, item.getIsLackStock() == 1);
        }

    }

    /**
     * Only one listener is kept, and setting a new one replaces the old one. A null listener makes
     * box-detail clicks do nothing.
     */
    public void setOnBoxGoodsDetailClickListener(final OnBoxGoodsDetailClickListener onBoxGoodsDetailClickListener) {
        mOnBoxGoodsDetailClickListener = onBoxGoodsDetailClickListener;
    }

    /**
     * 初始化商品批次信息
     *
     * @param helper
     * @param item
     */
    private void initBatchInfo(final BaseViewHolder helper, final PdaSinglePickBean item) {
        // The lock toggle appears only for batch-managed goods. The batch number and its prefix
        // also appear when goods that are not batch-managed already carry a batch number.
        boolean isBatch = IS_BATCH.equals(item.getIsBatch());
        helper.setVisible(R.id.batchLock, isBatch);
        if (isBatch || !TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.batchId, true);
            helper.setVisible(R.id.batchPrefix, true);
        } else {
            helper.setVisible(R.id.batchId, false);
            helper.setVisible(R.id.batchPrefix, false);
        }
        helper.setText(R.id.batchId, StringUtil.val(item.getBatchNo()));
        // Set on every bind so that a recycled checkbox shows this item's lock state.
        helper.setChecked(R.id.batchLock, item.isLocked());
    }

    @SinglePickAdapterType
    public int getItemMode() {
        return itemMode;
    }

    /**
     * 库位库存显示
     *
     * @param isShowPositionStock 是否显示库位库存
     * @param changePickPosition  是否允许切换拣货位置
     */
    public void setShowPositionStock(boolean isShowPositionStock, boolean changePickPosition) {
        boolean needRefresh = false;
        if (this.isShowPositionStock != isShowPositionStock) {
            needRefresh = true;
            this.isShowPositionStock = isShowPositionStock;
        }
        if (this.changePickPosition != changePickPosition) {
            needRefresh = true;
            this.changePickPosition = changePickPosition;
        }
        if (needRefresh) {
            notifyDataSetChanged();
        }

    }

    /**
     * Note the parameter order: these factories take pickByScan before needScanBarcodeFirst, while
     * the private constructor takes them the other way round.
     */
    public static PositionSinglePickAdapter newListInstance(List<PdaSinglePickBean> data,
                                                            boolean pickByScan,
                                                            boolean needScanBarcodeFirst,
                                                            boolean allowSelectStorageUnit,
                                                            boolean showMarkShortage) {
        return new PositionSinglePickAdapter(data, R.layout.dis_item_single_pick_list
                , needScanBarcodeFirst, MODE_LIST, pickByScan, allowSelectStorageUnit, showMarkShortage);
    }

    /**
     * Same arguments as newListInstance, but uses the large-mode layout, and convert() then loads
     * the large image URL for these rows.
     */
    public static PositionSinglePickAdapter newLargeInstance(List<PdaSinglePickBean> data,
                                                             boolean pickByScan,
                                                             boolean needScanBarcodeFirst,
                                                             boolean allowSelectStorageUnit,
                                                             boolean showMarkShortage) {
        return new PositionSinglePickAdapter(data, R.layout.dis_item_single_pick_large_mode
                , needScanBarcodeFirst, MODE_LARGE, pickByScan, allowSelectStorageUnit, showMarkShortage);
    }
}
