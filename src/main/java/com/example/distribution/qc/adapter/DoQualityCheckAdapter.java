/*
 * Binds each goods line of a quality-check receipt into a card. Goods fields are shown according
 * to the global goods display config read once in the constructor, followed by batch and
 * defective-location rows and pass, fail and progress counts, optionally converted to the selected
 * storage unit. It also decides whether a line can be operated on, greying out its pass and fail
 * buttons, and registers child click listeners that the owning screen handles.
 */
package com.example.distribution.qc.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.GoodsBean;

import df.jky.pda.common.constant.PosiType;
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

public class DoQualityCheckAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    /**
     * Value of getIsBatchManager marking batch-managed goods; any other value, null included,
     * counts as not batch-managed.
     */
    private static final String IS_BATCH = "1";

    private final boolean needScanBarcodeFirst;
    private final GoodsAttrSetResult config;
    private final boolean allowSelectStorageUnit;//是否允许选择入库单位进行上架

    public DoQualityCheckAdapter(List<GoodsBean> list, boolean needScanBarcodeFirst, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_qc_order, list);
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        // Config is fetched once, so display setting changes apply only to adapters built
        // afterwards.
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsBean item) {
        // A line flagged beyond gets the warning background; otherwise the first row is
        // highlighted orange and the rest use the normal item background.
        if (item.isBeyond()) {
            helper.itemView.setBackgroundResource(R.drawable.common_bg_warning);
        } else {
            if (helper.getAdapterPosition() == 0) {
                helper.itemView.setBackgroundResource(R.drawable.common_bg_orange_circle);
            } else {
                helper.itemView.setBackgroundResource(R.drawable.common_bg_wave_item);
            }
        }

        //是否展示商品图片
        if (config.isShowImage()) {
            // The image is loaded only when images are shown; the view's visibility is set
            // separately below.
            ImageView image = helper.getView(R.id.image);
            ImageUtil.setImage(image, ImageBeanUtil.getUrl(item.getImgUrl()));
        }

        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnitName()));
        CopyTextView barcode = helper.getView(R.id.barcode);
        barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        boolean isBatch = IS_BATCH.equals(item.getIsBatchManager());//是否是批次号
        helper.setVisible(R.id.batchLock, isBatch);
        // With no batch number, batch-managed goods still show the batch label with a blank value
        // while others hide the row; a present batch number is always shown.
        if (TextUtils.isEmpty(item.getBatchNo())) {
            //有可能是商品配置了入库要扫描批次号，但是实际没有批次号
            if (isBatch) {
                helper.setVisible(R.id.batchId, true);
                helper.setText(R.id.batchId, Util.getString(R.string.dis_batch) + " ");//实际可能没有批次号
            } else {
                helper.setVisible(R.id.batchId, false);
            }
        } else {
            helper.setVisible(R.id.batchId, true);
            helper.setText(R.id.batchId, Util.getString(R.string.dis_batch) + StringUtil.val(item.getBatchNo()));
        }

        boolean hasSn = item.getSnList().size() > 0;//是否拥有商品序列号
        helper.setVisible(R.id.defectivePositionLayout, item.getDefectivePosition() != null);
        if (item.getDefectivePosition() != null) {
            helper.setText(R.id.defectivePosition, Util.getString(R.string.dis_defective_goods_location) + "：" + item.getDefectivePosition().getPositionsName());
        }
        helper.setVisible(R.id.snFlag, hasSn);
        // The defective-location picker appears only when some quantity has failed and the
        // position type is not 4.
        helper.setVisible(R.id.chooseDefectivePosi, item.getPosiType() != 4 && item.getQcNg() > 0);
        helper.setChecked(R.id.batchLock, item.isLocked());
        helper.getView(R.id.batchLock).setEnabled(item.isMarketGoods() ? false : true); //市调商品不允许锁定批号
        //质检
        helper.setText(R.id.qcOk, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getQcOk())) : CountUtil.countToStr(item.getQcOk()));//质检合格
        helper.setText(R.id.qcNg, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getQcNg())) : CountUtil.countToStr(item.getQcNg()));//质检不合格
        // Progress reads checked amount over amount to check, e.g. 3/10, both in the same unit as
        // the pass and fail counts.
        helper.setText(R.id.qcPercent, Util.getString(R.string.dis_checked_checked) + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedNum())) : CountUtil.countToStr(item.getPickedNum()))
                + "/" + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getQcAmount())) : CountUtil.countToStr(item.getQcAmount())));//已质检完成数量/应质检数量
        helper.setText(R.id.goodsPosition, Util.getString(R.string.dis_location) + StringUtil.val(item.getPositionsName()));
        helper.setImageResource(R.id.iv_position_type, PosiType.getGoodsPositionTypeImage(item.getPosiType()));
        // A line is blocked when it is market-survey goods, or when scanning first is required,
        // the line has a barcode and it has not been scanned; goods without a barcode are never
        // blocked by the scan rule.
        final boolean isCantOperate = item.isMarketGoods() || (!TextUtils.isEmpty(item.getSkuBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned()); //当商品是市调商品或者配置开启强校验
        if (isCantOperate) {//禁用
            // Only the background changes here; for blocked lines that are not market goods the
            // click listeners below are still registered.
            helper.getView(R.id.qcOk).setBackgroundResource(R.drawable.common_btn_gray);
            helper.getView(R.id.qcNg).setBackgroundResource(R.drawable.common_btn_gray);
        } else {//启用
            helper.getView(R.id.qcOk).setBackgroundResource(R.drawable.common_bg_green_circle);
            helper.getView(R.id.qcNg).setBackgroundResource(R.drawable.common_bg_red_circle);
        }

        if (item.isMarketGoods()) {
            helper.setTextColor(R.id.snFlag, ContextCompat.getColor(helper.itemView.getContext(), R.color.router_normal_text_color));
        } else {
            helper.setTextColor(R.id.snFlag, ContextCompat.getColor(helper.itemView.getContext(), R.color.bg_head));
        }

        /* 商品展示单位设置 */
        if (config.isShowUnit()) {
            //展示单位
            helper.setVisible(R.id.unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            // Plain unit text and unit selector are exclusive: the selector shows only when
            // selection is allowed and there are at least two units, so a one-unit list keeps the
            // plain text. When the config hides units, neither view's visibility is touched here.
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
        }

        // Unit selection and image preview stay clickable for every line, market goods included.
        helper.addOnClickListener(R.id.ll_unit);//单位选择
        helper.addOnClickListener(R.id.image);//图片预览

        // Market-survey goods get none of the editing clicks: batch lock, pass, fail, serial flag
        // and defective location.
        if (!item.isMarketGoods()) {
            helper.addOnClickListener(R.id.batchLock);
            helper.addOnClickListener(R.id.qcOk);
            helper.addOnClickListener(R.id.qcNg);
            helper.addOnClickListener(R.id.snFlag);
            helper.addOnClickListener(R.id.chooseDefectivePosi);//选择不良品货位
        }
    }
}
