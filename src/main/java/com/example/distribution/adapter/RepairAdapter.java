/*
 * Binds each goods line of a replenishment list to a card. The card shows goods attributes per the
 * shared display config, a reference count after a slash, the entered actual count, the
 * pre-stocking position and the batch number. When storage-unit selection is on, counts are
 * converted into the chosen storage unit and an extra storage-unit selector appears. Child views
 * register with the adapter's child-click listener, so the screen handles quantity, image, unit,
 * storage-unit and SN taps.
 */
package com.example.distribution.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.AllRepairBean;

import df.jky.pda.common.cache.GrayScaleCache;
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
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;

public class RepairAdapter extends BaseQuickAdapter<AllRepairBean.GoodsListBean, BaseViewHolder> {

    /**
     * The display config is fetched once per adapter and applied to every row.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();
    private final boolean allowSelectStorageUnit;
    private final boolean isStockPositionSnWhite;

    public RepairAdapter(List<AllRepairBean.GoodsListBean> data, boolean allowSelectStorageUnit) {

        super(R.layout.dis_item_repair, data);
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        // The SN gray-scale flag is read once at construction and gates the SN marker in convert.
        isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
    }

    @Override
    protected void convert(BaseViewHolder helper, AllRepairBean.GoodsListBean item) {

        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        //批次号
        if (item.getIsBatch() == null) {
            // Missing flags are written back to the bean as "0", so binding changes the item
            // itself.
            item.setIsBatch("0");//被格式化的是否是批次商品 1：是批次商品  0：不是
        }
        if (item.getIsSn() == null) {//是否sn商品 0   不是
            item.setIsSn("0");
        }

        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        //规格
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSpecNo() == null ? "" : item.getSpecNo()));
        //单位
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnitinfo()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // The figure after the slash is the item's get count, not its plan count. With unit
        // selection on, it goes through countConvert with the unit list, base unit and storage
        // unit, and the actual count below it is blank when zero.
        helper.setText(R.id.tv_all_num, "/ " + (allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitinfo(), item.getStorageUnit(), item.getGetCount())) :
                CountUtil.countToStr(item.getGetCount())));
        //显示实际数量
        helper.setText(R.id.et_goods_num, item.getActCount() != 0 ?
                (allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitinfo(), item.getStorageUnit(), item.getActCount())) :
                        CountUtil.countToStr(item.getActCount())) :
                "");

        helper.setText(R.id.tv_pre_fill, Util.getString(R.string.dis_pre_stocking) + Util.getText(item.getInPositionsName()));

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        // The batch line appears only when a batch number exists, but its text is set regardless.
        helper.setVisible(R.id.tv_batch, !TextUtils.isEmpty(item.getBatchNo()));
        helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());

        // The actual count is compared with the plan count, so 2 of 4 is red and 4 of 4 is green.
        // The confirmed check below can still turn the field gray.
        if (item.getActCount() < item.getPlanCount()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        }

        // Orange applies only to adapter position 0, and every other bind resets to the normal
        // card so recycled rows lose the highlight.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);//首选框橙色底色
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);//首选框灰色底色
        }
        //是否为已确定商品
        if (item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);//已确认商品
        }

        if (config.isShowUnit()) {
            // The label and the picker are mutually exclusive: the picker needs selection allowed
            // and more than one unit, otherwise the label shows. This runs only when the unit is
            // configured visible, so otherwise the earlier hidden state stands.
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit
                    || CollectionUtil.isEmpty(item.getUnitList())
                    || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit
                    && !CollectionUtil.isEmpty(item.getUnitList())
                    && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }

        // The separate storage-unit selector shows whenever selection is allowed and displays the
        // item's selected storage unit.
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
        helper.addOnClickListener(R.id.et_goods_num);
        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.addOnClickListener(R.id.ll_unit);

        // The SN marker needs both an SN item and the gray-scale flag, and its click is registered
        // regardless.
        if ("1".equals(item.getIsSn()) && isStockPositionSnWhite) {
            helper.setVisible(R.id.snBatchFlag, true);
        } else {
            helper.setVisible(R.id.snBatchFlag, false);
        }
        helper.addOnClickListener(R.id.snBatchFlag);
        // The unit label's click is registered only when the cached member name matches this fixed
        // literal.
        if ("576822".equals(DFCacheHelper.getMemberName())) {
            helper.addOnClickListener(R.id.tv_company);
        }
    }
}
