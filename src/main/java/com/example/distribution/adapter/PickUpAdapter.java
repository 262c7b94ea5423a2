/*
 * Binds each goods line of a pick-up outbound list to a card. Field visibility comes from the
 * shared goods attribute config, and quantities may be converted into the selected storage unit.
 * Backgrounds mark short, complete, confirmed and first rows. Behaviour also depends on the
 * RepairSetBean, the storage-unit flag and a stock-position SN gray-scale flag read at
 * construction. Child views register with the adapter's child-click listener, so the hosting
 * screen handles quantity entry, image, batch lock, unit choice and SN taps.
 */
package com.example.distribution.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.AllPickUpBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;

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

/**
 * 描述：揽件出库页面专用
 */
public class PickUpAdapter extends BaseQuickAdapter<AllPickUpBean.GoodsListBean, BaseViewHolder> {

    /**
     * Fetched once when the adapter is created and used for every row's visibility.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();
    private final RepairSetBean repairSetBean;
    private final boolean allowSelectStorageUnit;
    private final boolean isStockPositionSnWhite;

    public PickUpAdapter(List<AllPickUpBean.GoodsListBean> data, RepairSetBean repairSetBean, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_pick_up, data);
        this.repairSetBean = repairSetBean;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        // Read once here rather than per bind, and it gates the SN flag near the end of convert.
        isStockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AllPickUpBean.GoodsListBean item) {
        // These base visibilities come first, and the unit label is overridden further down when
        // units are configured visible.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());

        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // Null flags are replaced with "0" in the bean itself, so later "1".equals checks and
        // other readers of the item see a definite value.
        if (item.getIsBatch() == null) {
            item.setIsBatch("0");
        }
        if (item.getIsSn() == null) {//是否sn商品 0   不是
            item.setIsSn("0");
        }
        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSpecNo() == null ? "" : item.getSpecNo()));

        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnitinfo()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        // The planned count appears after a slash. When storage-unit selection is on, it first
        // goes through countConvert with the unit list, base unit and chosen storage unit.
        helper.setText(R.id.tv_all_num, "/ " + (allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitinfo(), item.getStorageUnit(), item.getPlanCount())) :
                CountUtil.countToStr(item.getPlanCount())));

        // The stock layout is shown only when the repair settings ask for it.
        if (repairSetBean.isShowStock()) {
            helper.setVisible(R.id.positionStockLayout, true);
            helper.setText(R.id.positionStock, CountUtil.countToStr(item.getStock()));
            helper.setText(R.id.stockAssistUnit, StringUtil.assistUnit(item.getStockUnitAssistShow()));
        } else {
            helper.setVisible(R.id.positionStockLayout, false);
        }

        // A picked count of zero leaves the field blank instead of showing 0.
        helper.setText(R.id.et_goods_num, item.getGetCount() != 0 ?
                (allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitinfo(), item.getStorageUnit(), item.getGetCount())) :
                        CountUtil.countToStr(item.getGetCount())) :
                "");
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));

        // The field is red while the picked count is below plan and green otherwise, so 3 of 5 is
        // red and 5 of 5 is green. This must run before the confirmed check, which overwrites it
        // with gray.
        if (item.getGetCount() < item.getPlanCount()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        }
        //是否为已确定商品
        if (item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);//已确认商品
        }
        //批次号
        if ("1".equals(item.getIsBatch())) {
            // A batch item shows the batch text and lock. A non-batch item with no batch number
            // hides both. A non-batch item that has a batch number matches neither branch and
            // keeps the views' current visibility.
            helper.setVisible(R.id.tv_batch, true);
            helper.setVisible(R.id.iv_batch_lock, true);
        } else if (TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.tv_batch, false);
            helper.setVisible(R.id.iv_batch_lock, false);
        }

        //批次号
        helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + StringUtil.val(item.getBatchNo()));
        //批次锁头
        if (item.isLocking()) {
            // The lock icon is open when the item is locking and closed otherwise.
            helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
        } else {
            helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
        }

        // Only the row at adapter position 0 gets the orange background. Every other bind resets
        // to the normal card, so recycled rows lose the highlight.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);//首选框橙色底色
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);//首选框灰色底色
        }

        if (config.isShowUnit()) {
            // The plain unit label and the unit picker are exact opposites, and the picker needs
            // selection allowed plus at least two units. For example, selection on with 3 units
            // shows the picker, while 1 unit or selection off shows the label.
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit
                    || CollectionUtil.isEmpty(item.getUnitList())
                    || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit
                    && !CollectionUtil.isEmpty(item.getUnitList())
                    && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }

        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.addOnClickListener(R.id.et_goods_num);
        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.ll_unit);

        // The SN flag needs both an SN item and the gray-scale flag, and its click listener is
        // registered either way.
        if ("1".equals(item.getIsSn()) && isStockPositionSnWhite) {
            helper.setVisible(R.id.snBatchFlag, true);
        } else {
            helper.setVisible(R.id.snBatchFlag, false);
        }
        helper.addOnClickListener(R.id.snBatchFlag);
        // The unit label becomes clickable only when the cached member name equals this fixed
        // literal.
        if ("576822".equals(DFCacheHelper.getMemberName())) {
            helper.addOnClickListener(R.id.tv_company);
        }
    }
}
