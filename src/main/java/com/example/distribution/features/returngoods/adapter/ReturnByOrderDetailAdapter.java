/*
 * Binds each goods line of a return-by-order detail into a row. Field visibility comes from goods
 * attribute settings read once in the constructor. The storage-unit flag decides whether the
 * returned and total counts are shown as stored or converted to the item's selected unit. Each
 * bind also colours the quantity box by confirmation and completeness and highlights the first
 * row. It registers child clicks on the unit pickers, quantity box, picture, batch lock and serial
 * button for the host to handle.
 */
package com.example.distribution.features.returngoods.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.bean.BillReturnGoodsBean;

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

public class ReturnByOrderDetailAdapter extends BaseQuickAdapter<BillReturnGoodsBean.GoodsListBean, BaseViewHolder> {

    /**
     * Goods attribute display settings are fetched once per adapter, so later changes to them only
     * show in an adapter built afterwards.
     */
    private final GoodsAttrSetResult config;
    /** 是否允许勾选仓库单位 */
    private final boolean allowSelectStorageUnit;

    public ReturnByOrderDetailAdapter(List<BillReturnGoodsBean.GoodsListBean> data, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_press_goods, data);
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    protected void convert(BaseViewHolder helper, BillReturnGoodsBean.GoodsListBean item) {
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        // The recommendation block of this row layout is never used here, and the quantity label
        // is switched to the returned-quantity text.
        helper.setVisible(R.id.layout_recommend, false);
        helper.setText(R.id.tv_num, Util.getString(R.string.dis_quantity_returned));
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + (item.getGoodsNo() == null ? "" : item.getGoodsNo()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setVisible(R.id.tv_all_num, true);
        // With storage-unit selection on, the total goes through BarcodeUtil.countConvert with the
        // unit list, the item's unit and the selected unit; otherwise the raw goods total is
        // shown. The returned count on the next line follows the same rule, so both sides of
        // "returned / total" read in one unit.
        helper.setText(R.id.tv_all_num, "  /  " + (allowSelectStorageUnit ? (CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getGoodsTotal()))) : (CountUtil.countToStr(item.getGoodsTotal()))));
        helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? (CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getReturnNum()))) : (CountUtil.countToStr(item.getReturnNum())));
        helper.setText(R.id.tv_batch, item.getBatchNo() != null ? item.getBatchNo() : "");
        helper.setVisible(R.id.v_line1, true);

        // Batch-managed goods always show the batch row and a lock icon, closed when isOpen is
        // false. Other goods show the batch row only when a batch number was passed in, and never
        // show the lock. Both branches set every view they touch, so a recycled row keeps no state
        // from its previous item.
        if (item.getIsBatch() == 1) {
            helper.setVisible(R.id.tv_batch_layout, true);
            helper.setVisible(R.id.iv_batch_lock, true);
            if (!item.isOpen()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            }
        } else {
            //如果传入的批次不为空， 还是要显示出来的
            if (TextUtils.isEmpty(item.getBatchNo())) {
                helper.setVisible(R.id.tv_batch_layout, false);
            } else {
                helper.setVisible(R.id.tv_batch_layout, true);
            }
            helper.setVisible(R.id.iv_batch_lock, false);
        }

        // Only the row at adapter position 0 gets the orange highlight; all others use the normal
        // item background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        //初始化序列号按钮
        if (item.getIsSn() == 1) {
            helper.setVisible(R.id.btn_serial, true);
            helper.setVisible(R.id.v_line, false);
        } else {
            helper.setVisible(R.id.btn_serial, false);
            helper.setVisible(R.id.v_line, true);
        }
        //根据状态显示颜色
        if (!item.isConfirmPosition()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        } else if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        } else if (item.getReturnNum() == item.getGoodsTotal()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        }

        // The plain unit text and the unit dropdown exclude each other. With selection allowed and
        // two or more units, ll_unit replaces tv_company. With selection off, an empty unit list
        // or a single unit, the plain text stays.
        if (config.isShowUnit()) {
            //unitList.size() == 1 只有sku单位的时候不显示下拉框
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, (allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1));
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
        }
        // Child click ids are registered on every bind, and the host receives them through the
        // adapter's item-child click listener.
        helper.addOnClickListener(R.id.ll_unit);
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
        helper.addOnClickListener(R.id.et_goods_num);
        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.btn_serial);
    }
}
