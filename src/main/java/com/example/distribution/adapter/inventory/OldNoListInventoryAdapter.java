/*
 * Binds one inventory-count row per goods item. Each row shows goods attributes according to the
 * global goods-attribute config, the counted quantity against book stock, batch and lock state,
 * remarks, a unit selector and serial or RFID buttons. Two constructor flags decide whether stock
 * is masked and whether counts are shown converted to a selectable storage unit. The inventory
 * settings come from InventorySetCache, and callers run refreshSet after those settings change so
 * rows rebind with them. Taps on the picture, count, batch, remark, unit and button views go out
 * through the base adapter's child-click registration.
 */
package com.example.distribution.adapter.inventory;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;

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

public class OldNoListInventoryAdapter extends BaseQuickAdapter<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean, BaseViewHolder> {

    private final GoodsAttrSetResult config;
    private final boolean isHideStock;
    private final boolean allowSelectStorageUnit;
    /**
     * Snapshot of the cached inventory settings. The remark row and the button-area mode follow
     * it, and only refreshSet replaces it, so newer settings reach the rows only after that call.
     */
    private InventorySetBean inventorySetBean;

    public OldNoListInventoryAdapter(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> list, boolean isHideStock,
                                     boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_no_order_inventory, list);
        this.isHideStock = isHideStock;
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * Compares by reference, so a full redraw happens only when the cache hands back a different
     * object. A change made inside the same settings object is not picked up here.
     */
    public void refreshSet() {
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            inventorySetBean = InventorySetCache.getInventorySet();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean itemBean) {
        // These flags come from the config read once in the constructor, so a later config change
        // needs a new adapter. Every flag is set on each bind so recycled rows never keep another
        // item's visibility.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        GoodsAttrShowUtil.mainBarcode(helper, itemBean.getMainBarcode(), config.isShowMainBarcode());
        // Hiding stock also hides the assist-unit text, and that text is only filled in the branch
        // where stock is shown.
        helper.setVisible(R.id.assistUnit, !isHideStock);

        // The remark click is registered only when remarks are enabled, so no remark taps come
        // from rows while remarks are off.
        if (inventorySetBean.isInputRemark()) {
            helper.setVisible(R.id.layout_remarks, true);
            helper.addOnClickListener(R.id.tv_remarks);
            helper.setText(R.id.tv_remarks, itemBean.getDetailRemark());
        } else {
            helper.setVisible(R.id.layout_remarks, false);
        }
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(itemBean.getImgUrl()));
        helper.addOnClickListener(R.id.iv_goods_pic);

        helper.setText(R.id.tv_goods_name, Util.getText(itemBean.getGoodsName()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(itemBean.getSkuName()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(itemBean.getGoodsNo()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(itemBean.getUnit()));
        // An empty or null weight hides the line, so a weight never shows a bare label followed by
        // " g".
        if (!TextUtils.isEmpty(itemBean.getGoodsWeight())){
            helper.setVisible(R.id.tv_weight, true);
            helper.setText(R.id.tv_weight, Util.getString(R.string.dis_weight) + CountUtil.countToStr(itemBean.getGoodsWeight()) + " g");
        } else {
            helper.setVisible(R.id.tv_weight, false);
        }
        CopyTextView tvBarcode = helper.getView(R.id.tv_goods_barcode);
        tvBarcode.setText(BarcodeUtil.baseBarcode(itemBean.getSkuBarcode()));
        helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + itemBean.getBatchNo());

        // 如果批次号不为空，显示批次号详情
        if (!TextUtils.isEmpty(itemBean.getBatchNo())) {
            helper.setVisible(R.id.tv_batch_detail, true);
        } else {
            helper.setVisible(R.id.tv_batch_detail, false);
        }

        // Batch-managed goods always show the batch line and the lock icon. Other goods show the
        // batch line only when they carry a batch number, and never the lock.
        if (itemBean.getIsBatch() == 1) {
            helper.setVisible(R.id.tv_batch, true);
            helper.setVisible(R.id.iv_batch_lock, true);
            if (itemBean.isLock()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            }
        } else {
            //不启用但是如果有批次号显示
            if (TextUtils.isEmpty(itemBean.getBatchNo())) {
                helper.setVisible(R.id.tv_batch, false);
            } else {
                helper.setVisible(R.id.tv_batch, true);
            }
            helper.setVisible(R.id.iv_batch_lock, false);
        }

        // The first adapter position gets the highlighted background. Both branches set a drawable
        // so a recycled view cannot carry the highlight to another position.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }

        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.tv_batch_detail);
        // 未盘点时不显示盘点数
        if (itemBean.getIsPd() == 0) {
            helper.setText(R.id.tv_goods_num, "");
        } else {
            // An uncounted item shows a blank count rather than zero. With storage-unit selection
            // on, the raw count goes through BarcodeUtil.countConvert with the unit list, base
            // unit and chosen storage unit before formatting.
            helper.setText(R.id.tv_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(itemBean.getUnitList(), itemBean.getUnit(), itemBean.getStorageUnit(), itemBean.getInventoryCount())) : CountUtil.countToStr(itemBean.getInventoryCount()));
        }
        // 隐藏库存时库存数显示为 XXX
        String stockNum;
        if (!isHideStock) {
            stockNum = allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(itemBean.getUnitList(), itemBean.getUnit(), itemBean.getStorageUnit(), itemBean.getStock())) : CountUtil.countToStr(itemBean.getStock());
            helper.setText(R.id.assistUnit, StringUtil.assistUnit(itemBean.getUnitAssistShow()));
        } else {
            stockNum = "XXX";
        }
        helper.setText(R.id.tv_all_num, " / " + stockNum);

        // The colour compares the raw counted and stock values, not the converted ones, so picking
        // another storage unit or masking stock never changes it. For example, counted 5 against
        // stock 5 gives green, and 4 gives red.
        if (itemBean.getInventoryCount() >= itemBean.getStock()) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_red_circle);
        }

        // Runs after the green/red choice so it overrides it: an item with a barcode that is not
        // yet confirmed shows gray whatever its count.
        if (!itemBean.isConfirmGoods() && !TextUtils.isEmpty(itemBean.getSkuBarcode())) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_btn_gray);
        }

        // With several units and selection allowed, the plain unit text is swapped for the unit
        // picker. For example, three units with selection on shows ll_unit and hides tv_company,
        // while one unit keeps tv_company.
        if (config.isShowUnit()) {
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(itemBean.getUnitList()) || itemBean.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(itemBean.getUnitList()) && itemBean.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(itemBean.getStorageUnit()));
        }

        // Only serial-tracked goods get a button: the RFID one when the RFID config is open,
        // otherwise the serial one.
        if (itemBean.getIsSn() == 1) {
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

        // 唯一码货品盘点模式下隐藏按钮区域
        helper.setVisible(R.id.btn_layout, !"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()));

        // Click ids are registered even for hidden views, so whether a tap can happen depends on
        // the visibility set above.
        helper.addOnClickListener(R.id.btn_rfid);
        helper.addOnClickListener(R.id.btn_serial);
        helper.addOnClickListener(R.id.btn_layout);
        helper.addOnClickListener(R.id.tv_goods_num);
        helper.addOnClickListener(R.id.layout_remarks);
        helper.addOnClickListener(R.id.ll_unit);
    }
}
