/*
 * Binds each ReturnGoodsBean to a goods row, with field visibility taken from the goods attribute
 * config fetched once in the constructor. Quantities are shown as returned / total, converted to
 * the selected unit when allowSelectStorageUnit is on. The quantity pill is red while the return
 * count is below the total, green otherwise, and gray when editing is locked. The first row is
 * highlighted orange. Taps on the lock, serial button, image, unit selectors and, when editable,
 * the quantity are registered as child clicks for the owning screen to handle.
 */
package com.example.distribution.features.returngoods.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.bean.ReturnGoodsBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

public class ReturnByGoodsAdapter extends BaseQuickAdapter<ReturnGoodsBean, BaseViewHolder> {

    private final boolean isCheckSn;
    private final boolean allowSelectStorageUnit;
    /**
     * Fetched once from GoodsAttrSetManager when the adapter is built and then read on every bind.
     */
    private final GoodsAttrSetResult config;

    public ReturnByGoodsAdapter(List<ReturnGoodsBean> data, boolean isCheckSn, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_press_goods, data);
        this.isCheckSn = isCheckSn;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnGoodsBean item) {

        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());

        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

        // Visibility and text of the main barcode are handled together by GoodsAttrShowUtil.
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        helper.setVisible(R.id.tv_all_num, true);

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + (item.getGoodsNo() == null ? "" : item.getGoodsNo()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));

        ((CopyTextView)helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        // This is only a default, because the red/green check and then the gray locked state below
        // overwrite it, so the locked state wins.
        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        // With unit selection on, the return count is converted from the item's unit to the
        // selected unit using the unit list; otherwise the raw count is shown.
        helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getReturnNum())) : CountUtil.countToStr(item.getReturnNum()));
        // The total is parsed to a double before conversion and shown after a " / " separator.
        helper.setText(R.id.tv_all_num, "  /  " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), NumberUtil.parseDouble(item.getGoodsTotal()))) : CountUtil.countToStr(item.getGoodsTotal())));
        helper.setText(R.id.tv_batch, item.getBatchNo());
        // Batch items show the batch row and a lock icon whose image follows isOpen. Other items
        // hide the lock, and hide the batch row only when the batch number is empty.
        if (item.getIsBatch() == 1) {
            helper.setVisible(R.id.tv_batch_layout, true);
            helper.setVisible(R.id.iv_batch_lock, true);
            if (!item.isOpen()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            }
        } else {
            if (TextUtils.isEmpty(item.getBatchNo()))
                helper.setVisible(R.id.tv_batch_layout, false);
            helper.setVisible(R.id.iv_batch_lock, false);
        }

        // The row at adapter position 0 gets the orange background and all others the wave
        // background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }

        // Compares the unconverted values. For example, return count 2 against total "5" gives
        // red, and 5 against "5" gives green.
        if (item.getReturnNum() < NumberUtil.parseDouble(item.getGoodsTotal()))
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        else
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);


        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.btn_serial);


        helper.addOnClickListener(R.id.iv_goods_pic);

        // Serial items show the serial button in place of the divider line.
        if (item.getIsSn() == 1) {
            helper.setVisible(R.id.btn_serial, true);
            helper.setVisible(R.id.v_line, false);
        } else {
            helper.setVisible(R.id.btn_serial, false);
            helper.setVisible(R.id.v_line, true);
        }

        helper.setText(R.id.tv_recommend_position, item.getRecommendPositionsName());

        //是否已经扫码,如果是serial启用且确认扫码过的才能修改数量
        if ((item.getIsSn() == 1 && isCheckSn || !item.isConfirmGoods()) && !TextUtils.isEmpty(item.getSkuBarcode())) {
            // This branch runs when the SKU barcode is non-empty and either serial checking
            // applies to a serial item or the goods has not been confirmed. Here the quantity is
            // grayed and tapping it only shows a scan-first toast. Items with an empty SKU barcode
            // always stay editable.
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            helper.getView(R.id.et_goods_num).setOnClickListener(view -> {
                ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
            });
        } else {
            // Editable quantities pass the tap on as a child click.
            helper.addOnClickListener(R.id.et_goods_num);
        }

        // A plain unit label shows when unit selection is off or the item has at most one unit.
        // The picker shows only when selection is on and there are two or more units, so the two
        // are never visible together.
        if (config.isShowUnit()) {
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
        }
        // Registered even when the unit picker is hidden.
        helper.addOnClickListener(R.id.ll_unit);

        // The storage unit selector appears only when unit selection is allowed.
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
    }

}
