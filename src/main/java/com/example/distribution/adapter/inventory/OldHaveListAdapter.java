/*
 * Renders one dis_item_inventory_goods row per goods bean. One constructor takes the stock flag
 * directly. The other derives it from an InventoryBean, which also enables a counted-quantity line
 * for count type "3". Each bind applies the display config fetched at construction and the
 * settings cached in inventorySetBean, then shows pdAmount plus inventoryCount against stock and
 * colours that figure. Call refreshSet after the cached inventory settings change so rows are
 * redrawn with them.
 */
package com.example.distribution.adapter.inventory;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.OldInventoryGoodsBean;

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

public class OldHaveListAdapter extends BaseQuickAdapter<OldInventoryGoodsBean, BaseViewHolder> {

    /**
     * When false, stock shows as XXX and the assist-unit view is hidden.
     */
    private final boolean isShowStock;
    private final GoodsAttrSetResult config;
    /**
     * Null when the first constructor is used, which keeps the counted-quantity line hidden on
     * every row.
     */
    private InventoryBean pDdataBean;
    private InventorySetBean inventorySetBean;
    private final boolean allowSelectStorageUnit;

    /**
     * For callers that pass the stock flag themselves. No inventory bean is kept.
     */
    public OldHaveListAdapter(List<OldInventoryGoodsBean> data, boolean isShowStock, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_inventory_goods, data);
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.isShowStock = isShowStock;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * dataBean must not be null, since its stock-hide flag is read at once. Stock is shown only
     * when that flag is exactly "0"; for "1", an empty flag or a null flag, stock shows as XXX.
     */
    public OldHaveListAdapter(List<OldInventoryGoodsBean> data, InventoryBean dataBean, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_inventory_goods, data);
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.pDdataBean = dataBean;
        this.isShowStock = !TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide());
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * 更新盘点配置
     *
     */
    public void refreshSet() {
        // The comparison is by reference, so only a new settings object from the cache triggers a
        // full redraw.
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            inventorySetBean = InventorySetCache.getInventorySet();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OldInventoryGoodsBean item) {
        /*商品配置*/
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // The assist-unit text is set below on every bind, but the view stays hidden unless stock
        // may be shown.
        helper.setVisible(R.id.assistUnit, isShowStock);
        if (inventorySetBean.isInputRemark()) {
            helper.setVisible(R.id.layout_remarks, true);
            helper.addOnClickListener(R.id.tv_remarks);
            helper.setText(R.id.tv_remarks, item.getDetailRemark());
        } else {
            helper.setVisible(R.id.layout_remarks, false);
        }
        ImageUtil.setImage(helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.addOnClickListener(R.id.iv_goods_pic);
        // Name, spec and unit fall back to an empty string on null instead of going through
        // Util.getText.
        helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));

        if (!TextUtils.isEmpty(item.getGoodsWeight())) {
            helper.setVisible(R.id.tv_weight, true);
            helper.setText(R.id.tv_weight, Util.getString(R.string.dis_weight) + CountUtil.countToStr(item.getGoodsWeight()) + " g");
        } else {
            helper.setVisible(R.id.tv_weight, false);
        }
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());

        // The counted line needs a kept inventory bean of count type "3" and a non-null
        // morePdAmount. With storage-unit choice on, that amount is unboxed to a double and
        // converted like the other counts.
        if (pDdataBean != null && "3".equals(pDdataBean.getPdType()) && item.getMorePdAmount() != null) {
            helper.setVisible(R.id.tvCounted, true);
            helper.setText(R.id.tvCounted, Util.getString(R.string.dis_counted_quantity) + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getMorePdAmount().doubleValue())) : CountUtil.countToStr(item.getMorePdAmount())));
        } else {
            helper.setVisible(R.id.tvCounted, false);
        }
        // A non-empty batch number shows both the batch text and its detail button. The batch
        // flags below can still force the batch text on even when there is no batch number.
        if (!TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.tv_batch_detail, true);
            helper.setVisible(R.id.tv_batch, true);
        } else {
            helper.setVisible(R.id.tv_batch_detail, false);
            helper.setVisible(R.id.tv_batch, false);
        }
        // Either flag equal to the string "1" shows the lock icon, and isLock picks its image.
        if ("1".equals(item.getBatchIdTab()) || "1".equals(item.getIsBatch())) {
            helper.setVisible(R.id.iv_batch_lock, true);
            helper.setVisible(R.id.tv_batch, true);
            if (item.isLock()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            }
        } else {
            helper.setVisible(R.id.iv_batch_lock, false);
        }
        // Both branches set a background because recycled row views would otherwise keep the first
        // row's orange highlight.
        if (helper.getAdapterPosition() == 0) {//第一条用橙色背景
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        // The picker and the plain unit text are mutually exclusive. With storage-unit choice on
        // and two or more units, the picker shows; otherwise the plain unit shows. When the unit
        // config is off, tv_company stays hidden from the config step and the picker is untouched.
        if (config.isShowUnit()) {//是否展示商品单位
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }
        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.tv_goods_num);
        helper.addOnClickListener(R.id.btn_serial);
        helper.addOnClickListener(R.id.btn_rfid);
        helper.addOnClickListener(R.id.tv_batch_detail);
        helper.addOnClickListener(R.id.ll_unit);

        // The count shown is pdAmount plus inventoryCount. For example, 2 and 3 show 5, converted
        // into the storage unit when choice is on.
        if (item.getIsPd() == 0) {
            helper.setText(R.id.tv_goods_num, "");
        } else {
            helper.setText(R.id.tv_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPdAmount() + item.getInventoryCount())) : CountUtil.countToStr(item.getPdAmount() + item.getInventoryCount()));
        }
        // Stock follows the same conversion rule, so both sides of the slash are in one unit.
        helper.setText(R.id.tv_all_num, " / " + (isShowStock ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getStock())) : CountUtil.countToStr(item.getStock())) : "XXX"));

        /*盘点数量不少于库存为绿色,否则为红色*/
        if (item.getPdAmount() + item.getInventoryCount() >= item.getStock()) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_red_circle);
        }
        /*有条码但未确认商品时为灰色*/
        if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_btn_gray);
        }
        if ("1".equals(item.getIsSn())) {//序列号商品,按RFID配置显示RFID或序列号按钮
            if (RFIDManager.isRFIDConfigOpen()) {
                helper.setVisible(R.id.btn_rfid, true);
                helper.setVisible(R.id.btn_serial, false);
            } else {
                helper.setVisible(R.id.btn_rfid, false);
                helper.setVisible(R.id.btn_serial, true);
            }
        } else {
            helper.setVisible(R.id.btn_serial, false);
            helper.setVisible(R.id.btn_rfid, false);
        }
    }
}
