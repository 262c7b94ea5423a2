/*
 * Binds out-of-warehouse goods rows and, inside each row, a nested list of that item's batches.
 * Row fields are shown or hidden by the goods-attribute config read once in the constructor. Batch
 * lock and quantity taps edit the BatchBean objects held in the item's own batch list. After a
 * quantity is set, the batch picks are summed into the item's outOfNumber, and the outer adapter
 * redraws. The notFillingInSerial flag decides whether serial-managed goods may have batch
 * quantities typed in by hand.
 */
package com.ixvivel.simplifiedversion.outofwarehouse.adapter;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.outofwarehouse.bean.OutOfWareBean;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;

import java.util.List;

public class OutOfWarehouseAdapter  extends BaseQuickAdapter<OutOfWareBean, BaseViewHolder> {


    /**
     * Activity used to build the batch list layout managers and the quantity dialog.
     */
    private final Activity context;
    /**
     * Goods-attribute display settings fetched once in the constructor and reused for every row
     * bind.
     */
    private final GoodsAttrSetResult config;

    /**
     * When set to true, the batch quantity dialog opens even for items whose serial-management
     * value is "1".
     */
    public void setNotFillingInSerial(boolean notFillingInSerial) {
        this.notFillingInSerial = notFillingInSerial;
    }

    private boolean notFillingInSerial;
    /**
     * The data list is handed to BaseQuickAdapter as the row source; each row uses the
     * sv_item_out_of_w layout.
     */
    public OutOfWarehouseAdapter(List<OutOfWareBean> data, Activity context) {
        super(R.layout.sv_item_out_of_w, data);
        this.context = context;
        config = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    protected void convert(BaseViewHolder helper, OutOfWareBean item) {
        //根据配置框显示数据
        helper.setVisible(R.id.iv_goods_image, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        // Main-barcode visibility and text are delegated to GoodsAttrShowUtil rather than set
        // directly here.
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // Only the first row gets the orange background, marking the top item in the list.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_wave_item);
        }
        //名称
        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        //货号
        helper.setText(R.id.tv_goods_no, ContextHolder.getString(R.string.sv_goods_number) + Util.getText(item.getGoodsNo()));
        //规格
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_goods_spec) + Util.getText(item.getSkuName()));
        //单位
        helper.setText(R.id.tv_goods_unit, ContextHolder.getString(R.string.sv_unit_colon) + Util.getText(item.getUnitName()));
        //条码
        helper.setText(R.id.tv_goods_barcode, ContextHolder.getString(R.string.sv_goods_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        //可用库存
        helper.setText(R.id.tv_goods_amount, "  /  " + CountUtil.countToStr(item.getAvailableStock()));
        //辅助单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));

        // Shows outOfNumber, which the batch quantity callback below replaces with the sum of
        // batch picks.
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getOutOfNumber()));

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_image), ImageBeanUtil.getUrl(item.getImgUrl()));
        // Registering these child views lets a child-click listener on this adapter receive taps
        // on the image, the serial flag and the count.
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.addOnClickListener(R.id.snFlag);
        //点击设置数量
        helper.addOnClickListener(R.id.et_checked_count);
        // The serial flag shows for any value other than "0", including null.
        if (!"0".equals(item.getIsSerailManagement())) {//序列号管理
            helper.setVisible(R.id.snFlag, true);
        } else {
            helper.setVisible(R.id.snFlag, false);
        }
        //批次出库
        RecyclerView recyclerview = helper.getView(R.id.recycleview);
        // The batch section shows only for a non-null, non-empty list, but the nested adapter
        // below is attached in every case.
        helper.setVisible(R.id.ll_batch, item.getBatchList() != null && item.getBatchList().size() > 0);
        setBatchAdapter(recyclerview, item);
    }

    /**
     * Builds a fresh nested adapter for one row on every bind; it shares the item's own BatchBean
     * list, so edits made through it change the item directly.
     */
    private void setBatchAdapter(RecyclerView recyclerview, final OutOfWareBean goods) {
        // A new layout manager is created on each bind, because recycled row views are rebound to
        // other items.
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new BaseQuickAdapter<BatchBean, BaseViewHolder>(R.layout.sv_item_batch_picking, goods.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final BatchBean item) {
                //批次号
                helper.setText(R.id.tv_batch, "( " + item.getBatchNo() + " )");
                //已拣货数量
                helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getBatchPick()));
                //总数量
                helper.setText(R.id.tv_all_num, "  /  " + CountUtil.countToStr(item.getBatchAmount()));

                //锁定按钮状态
                if (item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                //已拣货数量达到总数量时背景变绿
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }

                helper.addOnClickListener(R.id.iv_batch_lock);
                helper.addOnClickListener(R.id.et_goods_num);
            }
        };
        recyclerview.setAdapter(adapter);
        adapter.setNewData(goods.getBatchList());
        // The position indexes goods.getBatchList(), the same list the nested adapter displays.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                    BatchBean batchBean = goods.getBatchList().get(position);
                    if (view.getId() == R.id.iv_batch_lock) {
                        // A frozen batch cannot be locked: the fail sound plays, a toast shows,
                        // and the row is redrawn unchanged.
                        if (batchBean.isFreeze()) {
                            Util.playFail();
                            DFToast.toast(R.string.common_batch_is_freeze);
                            adapter1.notifyItemChanged(position);
                            return;
                        }
                        // Every batch is unlocked first, and then the tapped one is flipped. At
                        // most one batch stays locked, and tapping an already locked batch leaves
                        // none locked.
                        boolean batchPick = batchBean.isLocking();
                        for (BatchBean item : goods.getBatchList()) {
                            item.setLocking(false);
                        }
                        batchBean.setLocking(!batchPick);
                        // This notifies the outer adapter, so the whole row rebinds and its nested
                        // batch adapter is rebuilt.
                        notifyDataSetChanged();
                    } else if (view.getId() == R.id.et_goods_num) {//选择数量
                        // Serial-managed items (value "1") must be scanned, not typed, unless
                        // notFillingInSerial has been enabled.
                        if ("1".equals(goods.getIsSerailManagement()) && !notFillingInSerial) {
                            ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                            return;
                        }
                        if (batchBean.isFreeze()) {
                            Util.playFail();
                            DFToast.toast(R.string.common_batch_is_freeze);
                            adapter1.notifyItemChanged(position);
                            return;
                        }
                        // The dialog opens at the full batch amount when nothing is picked yet,
                        // and otherwise at the current pick. For example, amount 5 with pick 0
                        // opens at 5, and amount 5 with pick 2 opens at 2.
                        double defaultNum = batchBean.getBatchPick() == 0 ? batchBean.getBatchAmount() : batchBean.getBatchPick();
                        // The dialog also receives the batch amount, 0, and two hint messages; the
                        // callback runs with the confirmed count.
                        DialogUtil.setCount(context,
                                defaultNum,
                                batchBean.getBatchAmount(),
                                0d,
                                Util.getString(R.string.common_min_number_hint),
                                Util.getString(R.string.common_out_of_w_more_hint),
                                pickCount -> {
                                    // Storing the count also makes this batch the single locked
                                    // one, so a quantity entry implies selecting the batch.
                                    batchBean.setBatchPick(pickCount);
                                    for (BatchBean item : goods.getBatchList()) {
                                        item.setLocking(false);
                                    }
                                    batchBean.setLocking(true);
                                    double batchPickNum = 0;
                                    //拣货总数
                                    for (BatchBean item : goods.getBatchList()) {
                                        // Batches whose skuId plus batchNo differ from the edited
                                        // batch are unlocked again, so only the edited batch stays
                                        // locked.
                                        if (!(batchBean.getSkuId() + batchBean.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                                            item.setLocking(false);
                                        }
                                        // The branch adds up every batch pick. For example, picks
                                        // 2, 0 and 3 go 2, then 2, then 5.
                                        if (batchPickNum == 0) {
                                            batchPickNum = item.getBatchPick();
                                        } else {
                                            batchPickNum += item.getBatchPick();
                                        }
                                    }
                                    Util.playSuccess();
                                    // The item's out-of quantity becomes that total, replacing any
                                    // earlier value.
                                    goods.setOutOfNumber(batchPickNum);
                                    // A full redraw of the outer list shows the new total in the
                                    // row count and refreshes the nested batch rows.
                                    notifyDataSetChanged();
                                });
                    }
                }
        );
    }
}
