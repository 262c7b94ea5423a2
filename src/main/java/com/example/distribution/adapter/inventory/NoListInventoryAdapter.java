/*
 * Renders one dis_item_no_order_inventory row per goods bean. Each bind applies the
 * goods-attribute display config fetched in the constructor, the inventory settings cached in
 * inventorySetBean and the two constructor flags for stock hiding and storage-unit choice. It then
 * shows the counted quantity against stock and colours it by the result. Clickable child views are
 * registered on every bind, so the host reacts through the adapter's item-child click callback.
 * Call refreshSet after the cached inventory settings change, because convert reads only the
 * cached field.
 */
package com.example.distribution.adapter.inventory;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;

import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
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
import df.jky.pda.rfid.RFIDManager;

import java.util.List;

public class NoListInventoryAdapter extends BaseQuickAdapter<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean, BaseViewHolder> {

    /**
     * Display switches for goods attributes, fetched once in the constructor and read on every
     * bind.
     */
    private final GoodsAttrSetResult config;
    /**
     * When true, the stock figure is replaced by XXX and the assist-unit view is hidden, with its
     * text left unset.
     */
    private final boolean isHideStock;
    /**
     * When true, quantities are converted into the item's storage unit, and a unit picker replaces
     * the plain unit text if more than one unit exists.
     */
    private final boolean allowSelectStorageUnit;
    /**
     * Replaced only by refreshSet. It decides whether the remarks and the button layout are shown.
     */
    private InventorySetBean inventorySetBean;

    /**
     * @param isHideStock            是否隐藏库存
     * @param allowSelectStorageUnit 是否允许更改存储单位
     */
    public NoListInventoryAdapter(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> data, boolean isHideStock, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_no_order_inventory, data);
        this.isHideStock = isHideStock;
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * 更新盘点配置
     *
     */
    public void refreshSet() {
        // The check is by reference, so only a different object from the cache causes a redraw.
        // Edits made in place on the same settings object do not.
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            inventorySetBean = InventorySetCache.getInventorySet();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item) {
        /*商品配置*/
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        helper.setVisible(R.id.assistUnit, !isHideStock);
        if (inventorySetBean.isInputRemark()) {
            helper.setVisible(R.id.layout_remarks, true);
            helper.addOnClickListener(R.id.tv_remarks);
            helper.setText(R.id.tv_remarks, item.getDetailRemark());
        } else {
            helper.setVisible(R.id.layout_remarks, false);
        }
        ImageUtil.setImage(helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));

        // Weight appears only for a non-empty value, formatted by CountUtil and followed by grams.
        if (!TextUtils.isEmpty(item.getGoodsWeight())) {
            helper.setVisible(R.id.tv_weight, true);
            helper.setText(R.id.tv_weight, Util.getString(R.string.dis_weight) + CountUtil.countToStr(item.getGoodsWeight()) + " g");
        } else {
            helper.setVisible(R.id.tv_weight, false);
        }
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());
        // The batch detail button depends only on a non-empty batch number. The batch text's
        // visibility is decided below by the batch flag.
        if (!TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.tv_batch_detail, true);
        } else {
            helper.setVisible(R.id.tv_batch_detail, false);
        }
        // For goods with batch flag 1, the batch line and lock icon always show, and isLock picks
        // between the open and closed icons. Otherwise the lock is hidden and the batch line shows
        // only when a batch number exists.
        if (item.getIsBatch() == 1) {
            helper.setVisible(R.id.tv_batch, true);
            helper.setVisible(R.id.iv_batch_lock, true);
            if (item.isLock()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            }
        } else {
            if (TextUtils.isEmpty(item.getBatchNo())) {
                helper.setVisible(R.id.tv_batch, false);
            } else {
                helper.setVisible(R.id.tv_batch, true);
            }
            helper.setVisible(R.id.iv_batch_lock, false);
        }

        // Both branches set a background because row views are recycled. Without the else, a
        // reused row would keep the orange highlight.
        if (helper.getAdapterPosition() == 0) {//第一条用橙色背景
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.tv_batch_detail);

        // An item with isPd 0 shows an empty count. Otherwise, with storage-unit choice on, the
        // count goes through BarcodeUtil.countConvert together with the unit list, base unit and
        // storage unit before formatting.
        if (item.getIsPd() == 0) {
            helper.setText(R.id.tv_goods_num, "");
        } else {
            helper.setText(R.id.tv_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getInventoryCount())) : CountUtil.countToStr(item.getInventoryCount()));
        }

        // Stock follows the same conversion rule as the count, so both numbers are in one unit.
        helper.setText(R.id.tv_all_num, " / " + (!isHideStock ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getStock())) : CountUtil.countToStr(item.getStock())) : "XXX"));
        if (!isHideStock) {
            helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        }

        /*盘点数量不少于库存为绿色,否则为红色*/
        if (item.getInventoryCount() >= item.getStock()) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_red_circle);
        }
        /*有条码但未确认商品时为灰色*/
        if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_btn_gray);
        }

        // tv_company and ll_unit are mutually exclusive. With storage-unit choice on and three
        // units, the picker shows and the plain unit hides. With one unit, or with choice off, the
        // plain unit shows. When the unit config is off, tv_company stays hidden from the config
        // step and ll_unit is left untouched.
        if (config.isShowUnit()) {//是否展示商品单位
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }

        if (item.getIsSn() == 1) {//序列号商品,按RFID配置显示RFID或序列号按钮
            if (RFIDManager.isRFIDConfigOpen()) {
                helper.setVisible(R.id.btn_rfid, true);
                helper.setVisible(R.id.btn_serial, false);
            } else {
                helper.setVisible(R.id.btn_rfid, false);
                helper.setVisible(R.id.btn_serial, true);
            }
        } else {
            helper.setVisible(R.id.btn_rfid, false);
            helper.setVisible(R.id.btn_serial, false);
        }
        // The button layout is hidden only when the inventory mode equals this fixed string.
        helper.setVisible(R.id.btn_layout, !"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()));

        helper.addOnClickListener(R.id.btn_rfid);
        helper.addOnClickListener(R.id.btn_serial);
        helper.addOnClickListener(R.id.btn_layout);
        helper.addOnClickListener(R.id.tv_goods_num);
        helper.addOnClickListener(R.id.layout_remarks);
        helper.addOnClickListener(R.id.ll_unit);
    }
}
