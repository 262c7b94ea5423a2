/*
 * Binds each goods row of an inventory-count list from an OwnerGoodsBean. The global
 * goods-attribute config picks which goods fields are shown, and the cached inventory settings
 * decide whether the remark area appears. convert fills each row's name, code, batch, weight,
 * serial-number, counted-quantity and stock views and registers child click listeners for the host
 * to handle. It then groups the item's storage positions by type into the shared positionList,
 * which setPositionAdapter copies into a fresh nested list. refreshSet must be called after the
 * cached inventory settings change, because the adapter holds its own reference to them.
 */
package com.ixvivel.simplifiedversion.adapter.inventory;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.OwnerGoodsBean;

import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class NoListInventoryAdapter extends BaseQuickAdapter<OwnerGoodsBean, BaseViewHolder> {

    /**
     * Snapshot of the cached inventory settings; refreshSet compares it with the cache by
     * reference, not by content.
     */
    private InventorySetBean inventorySetBean;
    /**
     * Scratch list reused by every convert call: getPosition refills it for the row being bound,
     * and setPositionAdapter copies it out before the next row overwrites it.
     */
    private final List<OwnerGoodsBean.PdaPositionsStocksBean> positionList = new ArrayList<>();
    /**
     * When true, both stock totals show the hide text instead of numbers.
     */
    private final boolean isHideStock;
    /**
     * Used only to build the LayoutManager of each row's nested position list.
     */
    private final Context context;

    //配置
    private final GoodsAttrSetResult config;

    /**
     * Config and inventory settings are read once here; refreshSet later re-reads only the
     * inventory settings, never the display config.
     */
    public NoListInventoryAdapter(Context context, List<OwnerGoodsBean> data, boolean isHideStock) {
        super(R.layout.sv_item_no_order_inventory, data);
        this.isHideStock = isHideStock;
        this.context = context;
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * 刷新盘点设置
     */
    public void refreshSet() {
        // Rebinds every row only when the cache hands back a different object, so a settings
        // object changed in place is not noticed.
        if (inventorySetBean != InventorySetCache.getInventorySet()) {
            inventorySetBean = InventorySetCache.getInventorySet();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OwnerGoodsBean item) {

        // Each goods field is shown or hidden from the global display config, so all rows share
        // the same layout.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());//商品图片
        helper.setVisible(R.id.tv_goods_name, config.isShowName());//商品名称
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());//商品编号
        helper.setVisible(R.id.tv_rule, config.isShowSpec());//商品规格
        helper.setVisible(R.id.tv_company, config.isShowUnit());//商品单位
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());//条形码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());//主码

        //商品备注
        if (inventorySetBean.isInputRemark()) {
            helper.setVisible(R.id.layout_remarks, true);
            helper.addOnClickListener(R.id.tv_remarks);
            helper.setText(R.id.tv_remarks, item.getDetailRemark());
        } else
            helper.setVisible(R.id.layout_remarks, false);


        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.addOnClickListener(R.id.iv_goods_pic);

        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tv_rule, ContextHolder.getString(R.string.sv_goods_spec) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company, ContextHolder.getString(R.string.sv_unit_colon) + Util.getText(item.getUnitName()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.sv_goods_number) + Util.getText(item.getGoodsNo()));

        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));


        // The batch line is first always shown and is hidden further down only for goods that are
        // not batch-managed and have no batch number.
        helper.setVisible(R.id.tv_batch, true);
        helper.setText(R.id.tv_batch, ContextHolder.getString(R.string.sv_item_batch_colon) + item.getBatchNo());

        // Weight is shown with a gram suffix and only when the item has one.
        if (!TextUtils.isEmpty(item.getGoodsWeight())) {
            helper.setVisible(R.id.tv_weight, true);
            helper.setText(R.id.tv_weight, Util.getString(R.string.common_weight) + "：" + CountUtil.countToStr(item.getGoodsWeight()) + " g");
        } else {
            helper.setVisible(R.id.tv_weight, false);
        }

        // The batch-detail button depends only on whether a batch number exists, not on the batch
        // flag.
        if (!TextUtils.isEmpty(item.getBatchNo())) {
            helper.setVisible(R.id.tv_batch_detail, true);
        } else {
            helper.setVisible(R.id.tv_batch_detail, false);
        }

        // Goods flagged "1" get the lock icon, whose image follows isLock; other goods hide the
        // icon.
        if ("1".equals(item.getIsBatch())) {
            helper.setVisible(R.id.iv_batch_lock, true);
            if (item.isLock()) {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
            } else {
                helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
            }
        } else {

            if (TextUtils.isEmpty(item.getBatchNo())) {
                helper.setVisible(R.id.tv_batch, false);
            }
            helper.setVisible(R.id.iv_batch_lock, false);
        }

        // The first row in the adapter gets the orange background so it stands out from the
        // wave-style rows below.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }


        // The serial-number button appears only for goods flagged "1", though its click listener
        // is added for every row.
        if ("1".equals(item.getIsSn())) {
            helper.setVisible(R.id.btn_serial, true);
        } else {

            helper.setVisible(R.id.btn_serial, false);
        }

        helper.addOnClickListener(R.id.btn_serial);
        helper.addOnClickListener(R.id.iv_batch_lock);
        helper.addOnClickListener(R.id.tv_batch_detail);
        // A null counted quantity shows an empty field rather than zero, so an uncounted item is
        // not shown as counted at zero.
        if (item.getCertifiedNum() != null) {
            //合格
            helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getCertifiedNum()));
        } else {
            //合格
            helper.setText(R.id.tv_goods_num, "");
        }

        if (item.getDefectiveNum() != null) {
            //次品
            helper.setText(R.id.tv_defective_goods_num, CountUtil.countToStr(item.getDefectiveNum()));
        } else {
            //次品
            helper.setText(R.id.tv_defective_goods_num, "");
        }


        // Each total is shown after the counted field with a " / " prefix, so the two read
        // together as counted / stock.
        String sku_allnum = !isHideStock ? CountUtil.countToStr(Double.valueOf(item.getCertifiedStock())) : ContextHolder.getString(R.string.sv_hide_text);
        String sku_defective_all_num = !isHideStock ? CountUtil.countToStr(Double.valueOf(item.getDefectiveStock())) : ContextHolder.getString(R.string.sv_hide_text);

        //总数
        helper.setText(R.id.tv_all_num, " / " + sku_allnum);
        //总数
        helper.setText(R.id.tv_all_defective_num, " / " + sku_defective_all_num);

        // Green marks the good-quality count and red marks the defective count.
        helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);

        helper.setBackgroundRes(R.id.tv_defective_goods_num, R.drawable.common_bg_red_circle);

        //扩展布局点击事件
        helper.addOnClickListener(R.id.btn_layout);
        helper.addOnClickListener(R.id.tv_goods_num);
        helper.addOnClickListener(R.id.tv_defective_goods_num);
        //拣货位显示区域
        if (item.getPdaPositionsStocks() != null && item.getPdaPositionsStocks().size() > 0) {
            getPosition(item.getPdaPositionsStocks());
            setPositionAdapter(helper);
        } else {
            positionList.clear();
            setPositionAdapter(helper);
        }
    }


    /**
     * Merges the positions into at most four entries, always in the order pick, staging, transfer,
     * defective, whatever the input order. Names of the same type are joined with commas. For
     * example, pick A1, staging B1 and pick A2 give [pick "A1,A2", staging "B1"]. Types other than
     * the four labels are dropped.
     */
    private void getPosition(List<OwnerGoodsBean.PdaPositionsStocksBean> item) {
        positionList.clear();
        OwnerGoodsBean.PdaPositionsStocksBean pickPosition = new OwnerGoodsBean.PdaPositionsStocksBean();
        OwnerGoodsBean.PdaPositionsStocksBean stagingPosition = new OwnerGoodsBean.PdaPositionsStocksBean();
        OwnerGoodsBean.PdaPositionsStocksBean transferPosition = new OwnerGoodsBean.PdaPositionsStocksBean();
        OwnerGoodsBean.PdaPositionsStocksBean defectivePosition = new OwnerGoodsBean.PdaPositionsStocksBean();
        // Only the first non-empty name is taken as-is; each later one is appended after a comma.
        for (OwnerGoodsBean.PdaPositionsStocksBean stock : item) {
            if ("拣货货位".equals(stock.getPositionsType())) {
                pickPosition.setPositionsType("拣货货位");
                if (!TextUtils.isEmpty(pickPosition.getPositionsName())) {
                    pickPosition.setPositionsName(pickPosition.getPositionsName() + "," + stock.getPositionsName());
                } else pickPosition.setPositionsName(stock.getPositionsName());
            }
        }

        for (OwnerGoodsBean.PdaPositionsStocksBean stock : item) {
            if ("暂存货位".equals(stock.getPositionsType())) {
                stagingPosition.setPositionsType("暂存货位");
                if (!TextUtils.isEmpty(stagingPosition.getPositionsName())) {
                    stagingPosition.setPositionsName(stagingPosition.getPositionsName() + "," + stock.getPositionsName());
                } else stagingPosition.setPositionsName(stock.getPositionsName());
            }
        }

        for (OwnerGoodsBean.PdaPositionsStocksBean stock : item) {
            if ("中转货位".equals(stock.getPositionsType())) {
                transferPosition.setPositionsType("中转货位");
                if (!TextUtils.isEmpty(transferPosition.getPositionsName())) {
                    transferPosition.setPositionsName(transferPosition.getPositionsName() + "," + stock.getPositionsName());
                } else transferPosition.setPositionsName(stock.getPositionsName());
            }
        }

        for (OwnerGoodsBean.PdaPositionsStocksBean stock : item) {
            if ("次品货位".equals(stock.getPositionsType())) {
                defectivePosition.setPositionsType("次品货位");
                if (!TextUtils.isEmpty(defectivePosition.getPositionsName())) {
                    defectivePosition.setPositionsName(defectivePosition.getPositionsName() + "," + stock.getPositionsName());
                } else defectivePosition.setPositionsName(stock.getPositionsName());
            }
        }

        // A type is added only if at least one of its names was non-empty, so a type with only
        // blank names produces no row.
        if (!TextUtils.isEmpty(pickPosition.getPositionsName())) {
            positionList.add(pickPosition);
        }
        if (!TextUtils.isEmpty(stagingPosition.getPositionsName())) {
            positionList.add(stagingPosition);
        }
        if (!TextUtils.isEmpty(transferPosition.getPositionsName())) {
            positionList.add(transferPosition);
        }
        if (!TextUtils.isEmpty(defectivePosition.getPositionsName())) {
            positionList.add(defectivePosition);
        }

    }

    /**
     * Builds a new adapter and layout manager on every bind instead of reusing those from a
     * recycled view.
     */
    private void setPositionAdapter(final BaseViewHolder helper) {
        RecyclerView view = helper.getView(R.id.sv_position_recycler);
        BaseQuickAdapter<OwnerGoodsBean.PdaPositionsStocksBean, BaseViewHolder> adapter = new BaseQuickAdapter<OwnerGoodsBean.PdaPositionsStocksBean, BaseViewHolder>(R.layout.sv_item_check_goods_position) {
            @Override
            protected void convert(BaseViewHolder mhelper1, OwnerGoodsBean.PdaPositionsStocksBean positionItem) {
                // Each nested row shows the type label followed by a full-width colon, then the
                // comma-joined position names.
                mhelper1.setText(R.id.sv_tv_goods_position_type, positionItem.getPositionsType() + "：");
                mhelper1.setText(R.id.sv_tv_goods_position, positionItem.getPositionsName());
            }
        };

        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapter);
        // each row gets its own copy, since positionList is reused for the next row
        adapter.setNewData(new ArrayList<>(positionList));
    }

}
