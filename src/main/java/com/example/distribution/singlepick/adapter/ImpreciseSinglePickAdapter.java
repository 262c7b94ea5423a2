/*
 * Binds single-pick goods rows in two item types: type 0 uses the list or large-mode layout chosen
 * by the factory, and type 1 uses the raw-material layout. Each bind applies the goods attribute
 * config captured at construction, colours the "picked" button from the scan and count state,
 * fills the batch views, and registers child clicks for the host to handle. Rows with box details
 * get a nested BoxGoodsDetailAdapter, whose taps are forwarded to OnBoxGoodsDetailClickListener
 * with the outer row's position. The constructor is private, so instances come only from
 * newListInstance and newLargeInstance.
 */
package com.example.distribution.singlepick.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.IntDef;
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

public class ImpreciseSinglePickAdapter extends BaseMultiItemQuickAdapter<PdaSinglePickBean, BaseViewHolder> {

    /**
     * Source-retention IntDef, so lint restricts the item mode argument to MODE_LIST or MODE_LARGE
     * at compile time.
     */
    @IntDef({MODE_LIST, MODE_LARGE})
    @Retention(RetentionPolicy.SOURCE)
    @interface SinglePickAdapterType {
    }

    public static final int MODE_LIST = 1;
    public static final int MODE_LARGE = 2;
    /**
     * isBatch is compared as a string, so only the exact value "1" enables the batch lock.
     */
    private static final String IS_BATCH = "1";
    /**
     * Stays null until setOnBoxGoodsDetailClickListener is called; until then, box row taps are
     * ignored.
     */
    private OnBoxGoodsDetailClickListener mOnBoxGoodsDetailClickListener;

    /**
     * Read once in the constructor, so a config change is not seen by an adapter that already
     * exists.
     */
    private final GoodsAttrSetResult config;
    private final boolean needScanBarcodeFirst;
    private final boolean pickByScan;
    private final int itemMode;
    private final boolean showMarkShortage;

    private ImpreciseSinglePickAdapter(List<PdaSinglePickBean> data, int itemLayout, boolean needScanBarcodeFirst, @SinglePickAdapterType int itemMode, boolean pickByScan, boolean showMarkShortage) {
        super(data);
        // The library picks the layout from each bean's item type: 0 maps to the mode layout given
        // here, 1 to the raw-material layout.
        addItemType(0, itemLayout);
        addItemType(1, R.layout.dis_item_single_pick_list_raw_material);
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.itemMode = itemMode;
        this.pickByScan = pickByScan;
        this.showMarkShortage = showMarkShortage;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(final BaseViewHolder helper, final PdaSinglePickBean item) {

        // Rows are recycled, so both branches set the background; otherwise a reused view could
        // keep the selected look.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_wave_item);
        }

        // 显示商品图片
        if (config.isShowImage()) {
            ImageView imageView = helper.getView(R.id.image);
            // MODE_LIST loads the normal image URL; MODE_LARGE loads the large-image URL from the
            // same imgUrl.
            if (this.itemMode == MODE_LIST) {
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
            } else {
                ImageUtil.setImage(imageView, ImageBeanUtil.getLargeUrl(item.getImgUrl()));
            }
        }
        // 按商品属性配置显示各字段
        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());

        //主条码（本品条码）
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());


        // Only the value 1 counts as processed; any other value hides the status.
        boolean isProcessed = item.getIshadProcessed() == 1;
        helper.setVisible(R.id.mrpStatus, isProcessed);
        if (isProcessed) {
            helper.setText(R.id.mrpStatus, R.string.dis_in_warehouse_process);
        }

        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        // 非管理商品显示交易名称、规格和编码
        if (item.getIsNotManageGoods() != null && item.getIsNotManageGoods() == 1) {
            helper.setText(R.id.name, StringUtil.val(item.getTradeName()));
            helper.setText(R.id.spec, Util.getString(R.string.dis_transaction_specifications) + StringUtil.val(item.getTradeSpec()));
            helper.setText(R.id.barcodeno, Util.getString(R.string.dis_transaction_coding) + StringUtil.val(item.getTradeGoodsno()));
            helper.setVisible(R.id.barcodeno, config.isShowBarcode());
            // For non-managed goods, the trade code in barcodeno replaces the barcode view, and
            // barcodeno follows the barcode config flag.
            helper.setVisible(R.id.barcode, false);
        } else {
            helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
            helper.setText(R.id.spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
            CopyTextView barcode = helper.getView(R.id.barcode);
            barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
            // The reverse of the branch above: the barcode view shows and barcodeno is hidden.
            helper.setVisible(R.id.barcodeno, false);
        }

        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));

        // 生产厂商
        helper.setVisible(R.id.factoryName, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.factoryName, Util.getString(R.string.common_production_depart) + item.getProductionDepart());

        // 批准文号
        helper.setVisible(R.id.pzwh, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no) + item.getApprovalNo());

        helper.setText(R.id.picked, CountUtil.countToStr(item.getPickCount()));
        helper.setText(R.id.shouldPick, CountUtil.countToStr(item.getNeedPick()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // 拣货界面的完成按钮的颜色处理
        if (item.isPositionChecked()) {
            // 判断是否需要扫描
            boolean needScan = (!TextUtils.isEmpty(item.getSkuBarcode()) // 商品有条码
                    && pickByScan && !JudgeBarcodeUtil.extraByCount(item.getNeedPick())) // 且按扫描拣货
                    || (needScanBarcodeFirst && !item.isBarcodeScanned()); // 或需先扫描条码
            if (needScan) {
                // 需要扫描时按钮置灰
                helper.setBackgroundRes(R.id.picked, R.drawable.common_btn_gray);
            } else {
                // 判断完成的或未完成的按钮的样式设置
                if (item.getPickCount() == item.getNeedPick()) {
                    // 判断是完成的按钮
                    helper.setBackgroundRes(R.id.picked, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.picked, R.drawable.common_bg_red_circle);
                }
            }
        } else {
            // 按钮未被激活
            helper.setBackgroundRes(R.id.picked, R.drawable.common_btn_gray);
        }

        helper.setVisible(R.id.detail, !TextUtils.isEmpty(item.getBatchNo()));
        // A new listener is set on every bind, so a recycled view always opens the current item's
        // batch; it only acts when the item view's context is an Activity.
        helper.getView(R.id.detail).setOnClickListener(v -> {
            Context context = helper.itemView.getContext();
            if (context instanceof Activity) {
                BatchDetailUtil.showBatchDetail(((Activity) context), item.getBatchNo(), "" + item.getSkuId(), item.getOwnerId());
            }
        });

        // Must run on every bind so that the lock and batch views are reset for recycled rows.
        initBatchInfo(helper, item);

        // These ids are reported to the adapter's OnItemChildClickListener, which decides what a
        // tap does.
        helper.addOnClickListener(R.id.picked);
        // 操作批次锁定
        helper.addOnClickListener(R.id.batchLock);
        // 打开商品详情页
        helper.addOnClickListener(R.id.image);
        // 箱规明细
        final List<BoxGoodsDetailBean> boxDetailList = item.getBoxDetailList();
        // A new layout manager and a new nested adapter are created on each bind, so the inner
        // list always shows this item's boxes.
        if (boxDetailList != null && boxDetailList.size() > 0) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            helper.setVisible(R.id.boxGoodsDetailsLine, true);
            RecyclerView rcView = helper.getView(R.id.boxGoodsDetails);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(helper.itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rcView.setLayoutManager(linearLayoutManager);
            BoxGoodsDetailAdapter boxGoodsDetailAdapter = new BoxGoodsDetailAdapter(boxDetailList);
            // The inner position selects the box, while getAdapterPosition is read at click time,
            // so the outer position stays current after the list changes.
            boxGoodsDetailAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (mOnBoxGoodsDetailClickListener != null) {
                    mOnBoxGoodsDetailClickListener.onBoxGoodsDetailClick(item, boxDetailList.get(position), helper.getAdapterPosition());
                }
            });
            rcView.setAdapter(boxGoodsDetailAdapter);
        } else {
            // Hidden explicitly so that a recycled row does not keep a previous item's box list.
            helper.setVisible(R.id.boxGoodsDetails, false);
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
        }

        // 底部信息显示分为两种布局
        if (item.isRawMaterial()) {
            // A null or 0 flag shows the simple layout with both position names; any other value
            // shows the stock layout with only the location.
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
            helper.setText(R.id.rawMaterialWarehouse, "原料仓库：" + StringUtil.val(item.getSourceWarehouseName()));

            OrderDetailBean detail = item.getOrderDetail();
            // When there is no order detail, the fields are cleared so that a recycled
            // raw-material row does not show another item's goods.
            if (detail != null) {
                ImageUtil.setImage((ImageView) helper.getView(R.id.goodsImg), ImageBeanUtil.getUrl(detail.getImgUrl()));
                helper.setText(R.id.goodsName, StringUtil.val(detail.getGoodsName()));
                helper.setText(R.id.goodsUnit, StringUtil.val(detail.getUnitAssistShow()));
                helper.setText(R.id.goodsSpec, StringUtil.val(detail.getSkuName()));
            } else {
                ImageUtil.setImage((ImageView) helper.getView(R.id.goodsImg), "");
                helper.setText(R.id.goodsName, "");
                helper.setText(R.id.goodsUnit, "");
                helper.setText(R.id.goodsSpec, "");
            }


            helper.addOnClickListener(R.id.goodsImg);
            helper.addOnClickListener(R.id.rawMaterialPositions);
        } else {
            // Non-raw-material rows always show the stock layout with both the location and the
            // stock location.
            helper.setText(R.id.location, StringUtil.val(item.getPositionsName()));
            helper.setVisible(R.id.stockLayout, true);
            helper.setText(R.id.stockLocation, StringUtil.val(item.getStockPositionsName()));

            // The "more" icon appears only on the selected row.
            if (item.isSelected()) {
                helper.setVisible(R.id.iconMore, true);
            } else {
                helper.setVisible(R.id.iconMore, false);
            }
            // 仓内加工商品显示「添加任务」按钮
            helper.setVisible(R.id.addWorkTask, item.isInStoreProcessing() == 1);
            // 隐藏商品登记按钮
            helper.setVisible(R.id.tvRepRegister, false);
            //「添加任务」点击
            helper.addOnClickListener(R.id.addWorkTask);
            // Registered on every non-raw-material row; whether the shortage button is visible is
            // decided separately by showMarkShortage.
            helper.addOnClickListener(R.id.tv_inventory);
            //「标记短拣」点击
            helper.addOnClickListener(R.id.tv_shortage);
            //是否显示「标记短拣」按钮
            helper.setVisible(R.id.tv_shortage, showMarkShortage);
            // 是否显示缺货标记
            helper.setVisible(R.id.lackGoodsMark, item.getIsLackStock() == 1);
        }
    }

    public void setOnBoxGoodsDetailClickListener(OnBoxGoodsDetailClickListener onBoxGoodsDetailClickListener) {
        this.mOnBoxGoodsDetailClickListener = onBoxGoodsDetailClickListener;
    }

    /**
     * The batch lock shows only when isBatch is "1"; the batch number and its prefix show when the
     * lock shows or a batch number exists. For example, isBatch "0" with batch "B1" hides the lock
     * but shows "B1".
     */
    private void initBatchInfo(BaseViewHolder helper, PdaSinglePickBean item) {
        boolean showBatchLock = IS_BATCH.equals(item.getIsBatch());
        helper.setVisible(R.id.batchLock, showBatchLock);
        if (showBatchLock || !TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.batchId, true);
            helper.setVisible(R.id.batchPrefix, true);
        } else {
            helper.setVisible(R.id.batchId, false);
            helper.setVisible(R.id.batchPrefix, false);
        }
        helper.setText(R.id.batchId, StringUtil.val(item.getBatchNo()));
        // The lock's checked state is reapplied on each bind from the item's locked flag.
        helper.setChecked(R.id.batchLock, item.isLocked());
    }

    public int getItemMode() {
        return itemMode;
    }

    /**
     * The factory takes pickByScan before needScanBarcodeFirst, while the constructor takes them
     * the other way round; each is passed to its matching parameter.
     */
    public static ImpreciseSinglePickAdapter newListInstance(List<PdaSinglePickBean> data, boolean pickByScan, boolean needScanBarcodeFirst, boolean showMarkShortage) {
        return new ImpreciseSinglePickAdapter(data, R.layout.dis_item_imprecise_single_pick_list, needScanBarcodeFirst, MODE_LIST, pickByScan, showMarkShortage);
    }

    public static ImpreciseSinglePickAdapter newLargeInstance(List<PdaSinglePickBean> data, boolean pickByScan, boolean needScanBarcodeFirst, boolean showMarkShortage) {
        return new ImpreciseSinglePickAdapter(data, R.layout.dis_item_imprecise_single_pick_large_mode, needScanBarcodeFirst, MODE_LARGE, pickByScan, showMarkShortage);
    }
}
