/*
 * Renders InventoryTaskGoodsBean rows for a count task with the same row layout and the same
 * binding steps as HaveListAdapter. The goods attribute config is captured at construction, count
 * settings come from InventorySetCache and are re-read by refreshSet, and stock visibility is
 * fixed by the constructor. convert sets attribute visibility, the remark, image and texts, batch
 * state, the counted quantity against stock with a coloured background, and the serial or RFID
 * button. Taps reach the host through the child click IDs registered in convert.
 */
package com.example.distribution.adapter.inventory;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryTaskGoodsBean;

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

/**
 * 盘点任务
 * 盘点任务商品列表的adapter
 */

public class HaveListTaskAdapter extends BaseQuickAdapter<InventoryTaskGoodsBean, BaseViewHolder> {

    /**
     * Read once when the adapter is built, so later attribute setting changes need a new adapter.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();
    private final boolean isShowStock;//显示库存
    private final boolean allowSelectStorageUnit;//是否可选择计量单位
    /**
     * convert dereferences it for every row; only refreshSet replaces it.
     */
    private InventorySetBean inventorySetBean;
    /**
     * Null unless the task constructor is used; while it is null the multi-person counted line
     * never shows.
     */
    private InventoryBean pDdataBean;

    /**
     * 盘点配置
     *
     * @param data
     */
    public HaveListTaskAdapter(List<InventoryTaskGoodsBean> data,
                               boolean isShowStock,
                               boolean allowSelectStorageUnit) {
        // The caller supplies stock visibility here, and there is no task bean.
        super(R.layout.dis_item_inventory_goods, data);
        this.isShowStock = isShowStock;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * 盘点任务（指定盘点，部分盘点）
     *
     * @param data
     */
    public HaveListTaskAdapter(List<InventoryTaskGoodsBean> data, InventoryBean pDdataBean,
                               boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_inventory_goods, data);
        // Must be non-null, since its isStockHide value is read on the next statement.
        this.pDdataBean = pDdataBean;
        //有时候，返回数据里面不带这个isStockHide字段，此时，就不显示
        this.isShowStock = (!TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide()));
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * Rebinds all rows only when the cache returns a different object than the one held. Edits
     * made to the same object leave the rows as they are.
     */
    public void refreshSet() {
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            this.inventorySetBean = InventorySetCache.getInventorySet();
            this.notifyDataSetChanged();
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, InventoryTaskGoodsBean item) {
        // Config-driven visibility comes first; the batch and unit blocks below can override
        // tv_batch and tv_company.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());//显示图片
        helper.setVisible(R.id.tv_goods_name, config.isShowName());//显示名字
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());//显示货号
        helper.setVisible(R.id.tv_rule, config.isShowSpec());//显示规格
        helper.setVisible(R.id.tv_company, config.isShowUnit());//显示单位
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());//显示条形码

        //显示主条码 config.isShowMainBarcode是总开关
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        // Secondary-unit text is tied to stock visibility, not to an attribute switch.
        helper.setVisible(R.id.assistUnit, isShowStock);
        if (inventorySetBean.isInputRemark()) {
            helper.setVisible(R.id.layout_remarks, true);
            helper.addOnClickListener(R.id.tv_remarks);
            helper.setText(R.id.tv_remarks, item.getDetailRemark());
        } else {
            // With remarks off, the remark tap is not registered for this row.
            helper.setVisible(R.id.layout_remarks, false);
        }

        //商品图片的显示

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.setText(R.id.tv_goods_name, item.getGoodsName() == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));


        // A non-empty weight string is shown through countToStr followed by " g"; an empty or null
        // one hides the line.
        if (!TextUtils.isEmpty(item.getGoodsWeight())) {
            helper.setVisible(R.id.tv_weight, true);
            helper.setText(R.id.tv_weight, Util.getString(R.string.dis_weight) + CountUtil.countToStr(
                    item.getGoodsWeight()) + " g");
        } else {
            helper.setVisible(R.id.tv_weight, false);
        }
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // Set unconditionally; the two batch checks below decide whether it is seen.
        helper.setText(R.id.tv_batch, Util.getString(R.string.dis_batch) + item.getBatchNo());

        //多人盘点实盘数量
        if (pDdataBean != null && TextUtils.equals("3", pDdataBean.getPdType()) && item.getMorePdAmount() != null) {
            // Needs a task bean with pdType "3" and a non-null multi-person amount. With unit
            // selection on, the amount is passed through countConvert with the unit list, unit and
            // storage unit; without it, it is printed directly.
            helper.setVisible(R.id.tvCounted, true);
            helper.setText(R.id.tvCounted, Util.getString(R.string.dis_counted_quantity) + (allowSelectStorageUnit ? CountUtil
                    .countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item
                            .getStorageUnit(), item.getMorePdAmount().doubleValue())) : CountUtil
                    .countToStr(item.getMorePdAmount())));
        } else {
            helper.setVisible(R.id.tvCounted, false);
        }

        //批次号不为空时显示详情按钮，否则隐藏
        if (!TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.tv_batch_detail, true);
            helper.setVisible(R.id.tv_batch, true);
        } else {
            helper.setVisible(R.id.tv_batch_detail, false);
            helper.setVisible(R.id.tv_batch, false);
        }
        //该商品是批次管理类型时显示批次锁
        if ("1".equals(item.getBatchIdTab()) || "1".equals(item.getIsBatch())) {
            // Forces tv_batch visible for batch-managed goods even if the batch number check above
            // hid it.
            helper.setVisible(R.id.iv_batch_lock, true);
            helper.setVisible(R.id.tv_batch, true);
            // isLock true maps to the open-lock image and false to the closed one.
            if (item.isLock()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            }
        } else {
            helper.setVisible(R.id.iv_batch_lock, false);
        }


        // Only position 0 is highlighted in orange; later rows use the standard item background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }

        //计量单位
        if (config.isShowUnit()) {//是否显示计量单位
            // Applies only when the unit switch is on. For example, selection on with two or more
            // units shows the clickable ll_unit and hides tv_company; selection off, no units or a
            // single unit keeps tv_company.
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);//选择不多的话用TextView显示
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);//选择的多的话用可点击LinearLayout显示
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }

        // Each registered view ID is reported through the adapter's child click callback, so the
        // host dispatches by ID.
        helper.addOnClickListener(R.id.iv_batch_lock);//批次锁
        helper.addOnClickListener(R.id.tv_goods_num);//实盘数
        helper.addOnClickListener(R.id.btn_serial);//序列号
        helper.addOnClickListener(R.id.btn_rfid);//rfid
        helper.addOnClickListener(R.id.tv_batch_detail);
        helper.addOnClickListener(R.id.ll_unit);
        // isPd 0 means no count yet, so the field is blank. Otherwise it shows pdAmount plus
        // inventoryCount, converted when unit selection is on, followed by the stock or XXX when
        // stock is hidden.
        if (item.getIsPd() == 0) {
            helper.setText(R.id.tv_goods_num, "");
        } else {
            helper.setText(R.id.tv_goods_num, allowSelectStorageUnit ?
                    CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPdAmount() + item.getInventoryCount()))
                    : CountUtil.countToStr(item.getPdAmount() + item.getInventoryCount()));
        }
        //显示库存数量作为最大值
        helper.setText(R.id.tv_all_num, " / " + (isShowStock ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getStock())) :
                CountUtil.countToStr(item.getStock())) : "XXX"));
        // Compares raw amounts: 4 plus 1 against stock 5 is green, and 2 plus 2 against 5 is red.
        if (item.getPdAmount() + item.getInventoryCount() >= item.getStock()) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_red_circle);
        }

        // Placed after the colour choice so it wins: an unconfirmed item with a barcode is gray
        // regardless of its count.
        if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {//未确认的商品显示灰色
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_btn_gray);
        }


        //显示序列号按钮
        if ("1".equals(item.getIsSn())) {
            // Serial-managed items show exactly one of the RFID and serial buttons, chosen by the
            // global RFID setting; non-serial items show neither.
            if (RFIDManager.isRFIDConfigOpen()) {//打开了rfid配置，则显示rfid图标
                helper.setVisible(R.id.btn_rfid, true);
                helper.setVisible(R.id.btn_serial, false);
            } else {//否则显示序列号图标
                helper.setVisible(R.id.btn_rfid, false);
                helper.setVisible(R.id.btn_serial, true);
            }
        } else {
            helper.setVisible(R.id.btn_serial, false);
            helper.setVisible(R.id.btn_rfid, false);
        }
    }
}
