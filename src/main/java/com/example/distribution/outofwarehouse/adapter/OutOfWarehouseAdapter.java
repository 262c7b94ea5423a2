/*
 * Binds one row per goods item on the out-of-warehouse list, and inside each row a nested list of
 * batch/location lines whose picked quantities are edited through a count dialog. Quantities are
 * held in the goods' base unit. When allowSelectStorageUnit is on, every shown count is converted
 * to the chosen storage unit with BarcodeUtil.countConvert, and typed values are converted back. A
 * count edit stores the batch pick, locks that batch, unlocks its siblings, sums all picks into
 * the goods' out-of number and rebinds the whole list. The serial and supplier settings pushed
 * through the setters decide whether a count tap may open the dialog.
 */
package com.example.distribution.outofwarehouse.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.outofwarehouse.bean.OutOfWareBean;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.fast_out_warehouse.dialog.SkuSupplierConfirmDialog;
import df.jky.pda.common.fast_out_warehouse.util.CheckGoodsSupplierHelper;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class OutOfWarehouseAdapter extends BaseQuickAdapter<OutOfWareBean, BaseViewHolder> {

    /**
     * Item type value that switches a row to the variant without the location block. In that
     * variant only the first batch line gets a fixed batch label instead of a position name.
     */
    private static final String POSITION_NAME = "positionName";
    private final BaseActivity context;
    /**
     * Display settings are read once in the constructor. Every later bind uses this snapshot, so
     * config changes made afterwards do not reach this adapter.
     */
    private final GoodsAttrSetResult config;
    private final boolean allowSelectStorageUnit; // 是否允许选择存储单位出库
    /**
     * Supplier used by the supplier check before a count edit. A null value skips the check.
     */
    private SupplierBean supplierBean;
    /**
     * The value of this out type decides whether the supplier check runs. It must be non-null when
     * a batch count is tapped, because its value is read on every such tap.
     */
    private MenuBean outType;
    /**
     * When true, serial-managed goods may have batch counts typed by hand instead of being
     * rejected with a scan prompt.
     */
    private boolean notFillingInSerial;

    public OutOfWarehouseAdapter(List<OutOfWareBean> data,
                                 BaseActivity activity,
                                 boolean allowSelectStorageUnit,
                                 SupplierBean supplierBean,
                                 MenuBean outType) {
        super(R.layout.dis_item_out_of_w, data);
        this.context = activity;
        this.supplierBean = supplierBean;
        this.outType = outType;
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    public void setNotFillingInSerial(boolean notFillingInSerial) {
        this.notFillingInSerial = notFillingInSerial;
    }

    public void setSupplierBean(SupplierBean supplierBean) {
        // Affects later count taps only. Goods already marked as supplier-checked are not checked
        // again against the new supplier.
        this.supplierBean = supplierBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, OutOfWareBean item) {
        // Each attribute view follows its config switch. Hidden attributes still get their text
        // set below but stay invisible.
        helper.setVisible(R.id.iv_goods_image, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, config.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        // The first row gets an orange background; all other rows get the wave item background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_wave_item);
        }
        helper.setText(R.id.tv_goods_name, Util.getText(item.getGoodsName()));
        helper.setText(R.id.tv_goods_no, ContextHolder.getString(R.string.dis_goods_no) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, ContextHolder.getString(R.string.dis_company) + Util.getText(item.getUnit()));
        helper.setText(R.id.tv_goods_barcode, ContextHolder.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // Available stock shows after the picked count in the same unit: converted to the storage
        // unit when unit choice is allowed, otherwise the raw base-unit figure.
        helper.setText(R.id.tv_goods_amount, "  /  " + (allowSelectStorageUnit
                ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getAvailableStock().doubleValue()))
                : CountUtil.countToStr(item.getAvailableStock())));
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // The out-of number stays in base units and is converted only for display. For example, if
        // one storage unit equals 10 base units, 30 shows as 3.
        double outOfNumber = allowSelectStorageUnit
                ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getOutOfNumber())
                : item.getOutOfNumber();
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(outOfNumber));
        ImageUtil.setImage(helper.getView(R.id.iv_goods_image), ImageBeanUtil.getUrl(item.getImgUrl()));
        // These ids are registered so that the item-child click listener set on this adapter
        // receives image, serial flag and count taps.
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.addOnClickListener(R.id.snFlag);
        helper.addOnClickListener(R.id.et_checked_count);
        // The serial flag shows for any non-null value other than "0".
        if (item.getIsSerailManagement() != null && !"0".equals(item.getIsSerailManagement())) {
            helper.setVisible(R.id.snFlag, true);
        } else {
            helper.setVisible(R.id.snFlag, false);
        }
        // Rows of other types show the location block and hide the separator. Position-name rows
        // do the reverse.
        if (!POSITION_NAME.equals(item.getType())) {
            helper.setVisible(R.id.line1, false);
            helper.setVisible(R.id.layout_location, true);
        } else {
            helper.setVisible(R.id.line1, true);
            helper.setVisible(R.id.layout_location, false);
        }

        helper.setVisible(R.id.goods_recycleview, true);
        // 非批次管理且没有批次号时隐藏批次列表
        if (!"1".equals(item.getIsBatchManagement()) && TextUtils.isEmpty(item.getBatchList().get(0).getBatchNo())) {
            helper.setVisible(R.id.goods_recycleview, false);
            helper.setVisible(R.id.line1, false);
        }
        if (config.isShowUnit()) {
            // The plain unit text shows when unit choice is off or the goods has at most one unit.
            // Otherwise the tappable picker shows the current storage unit. Exactly one of the two
            // is visible.
            helper.setVisible(R.id.tv_goods_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }

        // Runs on every bind, so each rebind creates a new layout manager and batch adapter over
        // the item's live batch list. Edits in batch lines write straight into that goods'
        // BatchBean objects.
        setBatchAdapter(helper.getView(R.id.goods_recycleview), item);

    }

    //自定义批次拣货
    private void setBatchAdapter(RecyclerView recyclerViewBatch, final OutOfWareBean goods) {
        recyclerViewBatch.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new BaseQuickAdapter<BatchBean, BaseViewHolder>(R.layout.dis_item_batch_picking, goods.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final BatchBean item) {
                if (!TextUtils.isEmpty(item.getBatchNo())) {
                    helper.setText(R.id.tv_batch, "( " + item.getBatchNo() + " )");
                }
                // The pick and the batch amount use the same conversion as the outer row, so a
                // pair like "3/5" reads in one unit.
                helper.setText(R.id.et_goods_num, allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBatchPick())) :
                        CountUtil.countToStr(item.getBatchPick()));
                helper.setText(R.id.tv_all_num, "/" + (allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBatchAmount())) :
                        CountUtil.countToStr(item.getBatchAmount())));
                // For position-name goods only the first batch line gets the batch label; later
                // lines leave tv_location as it is.
                if (!POSITION_NAME.equals(goods.getType())) {
                    helper.setText(R.id.tv_location, Util.getText(item.getPositionName()));
                } else {
                    if (helper.getAdapterPosition() == 0) {
                        helper.setText(R.id.tv_location, Util.getString(R.string.dis_batch));
                    }
                }

                // The lock icon follows isLocking. After a count change, the edited batch becomes
                // the one locked batch.
                if (item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                // Green once the pick reaches the batch amount, red while it is short. A zero
                // amount with a zero pick counts as reached.
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }

                helper.addOnClickListener(R.id.iv_batch_lock);
                helper.addOnClickListener(R.id.et_goods_num);


            }
        };
        recyclerViewBatch.setAdapter(adapter);
        adapter.setNewData(goods.getBatchList());
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The position indexes the same list the batch adapter shows, because both read
            // goods.getBatchList().
            BatchBean batch = goods.getBatchList().get(position);
            if (view.getId() == R.id.iv_batch_lock) {
                // A frozen batch refuses both lock toggling and count edits: the line is redrawn
                // and nothing is stored.
                if (batch.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    adapter1.notifyItemChanged(position);
                    return;
                }
                // Locking is exclusive. Every batch of this goods unlocks, then the tapped one
                // takes the opposite of its earlier state, so tapping a locked batch leaves none
                // locked. The unqualified notifyDataSetChanged refreshes the outer goods list,
                // which rebuilds every batch list.
                boolean isOpen = batch.isLocking();
                for (BatchBean batchBean : goods.getBatchList()) {
                    batchBean.setLocking(false);
                }
                batch.setLocking(!isOpen);
                notifyDataSetChanged();
            } else if (view.getId() == R.id.et_goods_num) {
                TextView num = recyclerViewBatch.findViewById(R.id.et_goods_num);
                // Serial-managed goods ("1") must be scanned, unless setNotFillingInSerial(true)
                // was called.
                if ("1".equals(goods.getIsSerailManagement()) && !notFillingInSerial) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    return;
                }
                if (batch.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                    adapter1.notifyItemChanged(position);
                    return;
                }
                // With out type "205", a supplier set and the goods not yet checked, the tap only
                // starts the supplier check. The count dialog opens on a later tap, after the
                // goods is marked checked.
                if ("205".equals(outType.getValue()) && supplierBean != null && !goods.isCheckGoodsSupplier()) {
                    checkGoodsSupplier(goods, supplierBean, num);
                    return;
                }
                // An untouched batch (pick 0) opens the dialog prefilled with the full batch
                // amount. The dialog's upper limit is the batch amount and its lower limit is 0.
                double nowCount = batch.getBatchPick() == 0 ? batch.getBatchAmount() : batch.getBatchPick();
                double oldNowCount = nowCount;
                double maxCount = batch.getBatchAmount();
                // Both dialog values switch to the storage unit. oldNowCount keeps the base-unit
                // start value so it can be restored exactly.
                if (allowSelectStorageUnit) {
                    nowCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), nowCount);
                    maxCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), batch.getBatchAmount());
                }
                // These final copies let the dialog callback compare the entered value with what
                // the dialog showed.
                double newNowCount = nowCount;
                double newMaxCount = maxCount;
                DialogUtil.setCount(context, nowCount,
                        maxCount,
                        0.0,
                        Util.getString(R.string.common_min_number_hint),
                        Util.getString(R.string.common_out_of_w_more_hint), novalue -> {
                            // Maps the entered storage-unit value back to base units. An unchanged
                            // value restores the exact original, and the shown max restores the
                            // exact batch amount, so no rounding creeps in. Otherwise, an integer
                            // entry, or a start of 0, is converted whole. A fractional entry adds
                            // the converted difference to the old count. For example, with 10 base
                            // units per storage unit and 25 shown as 2.5: entering 2 gives 20, and
                            // entering 1.5 gives 25 + (-10) = 15.
                            if (allowSelectStorageUnit) {
                                if (novalue == newNowCount) {
                                    novalue = oldNowCount;
                                } else if (novalue == newMaxCount) {
                                    novalue = batch.getBatchAmount();
                                } else if (newNowCount == 0 || NumberUtil.isInteger(novalue)) { // 这里需要做下换算，换算成基础单位的出库数量
                                    novalue = BarcodeUtil.countConvert(
                                            goods.getUnitList(), goods.getStorageUnit(), goods.getUnit(), novalue);
                                } else {
                                    double subUnitNum = DoubleUtil.sub(novalue, newNowCount);
                                    novalue = oldNowCount + BarcodeUtil.countConvert(goods.getUnitList(), goods.getStorageUnit(), goods.getUnit(), subUnitNum);
                                }
                            }
                            // The pick is stored in base units, and this batch becomes the locked
                            // one.
                            batch.setBatchPick(novalue);
                            batch.setLocking(true);
                            double total = 0;
                            for (BatchBean batchBean : goods.getBatchList()) {
                                // Batches are matched on position id plus batch number
                                // concatenated, so a sibling with the same pair also keeps its
                                // lock.
                                if (!(batch.getPositionId() + batch.getBatchNo())
                                        .equals(batchBean.getPositionId() + batchBean.getBatchNo())) {
                                    batchBean.setLocking(false);
                                }
                                // The zero check only seeds the sum, so the result equals plain
                                // addition. For example, picks 2, 0 and 3 give 5, which becomes
                                // the goods' out-of number.
                                if (total == 0) {
                                    total = batchBean.getBatchPick();
                                } else {
                                    total += batchBean.getBatchPick();
                                }
                            }
                            Util.playSuccess();
                            goods.setOutOfNumber(total);
                            notifyDataSetChanged();
                        });

            }
        });
    }

    private void checkGoodsSupplier(OutOfWareBean outOfWareBean, SupplierBean supplierBean, TextView num) {
        // Checks one goods through a single-item list. An empty result marks it checked silently.
        // Otherwise a fail sound plays and the confirm dialog lists the returned goods, marking
        // the goods checked only when confirmed. Neither path opens the count dialog.
        List<OutOfWareBean> list = new ArrayList<>();
        list.add(outOfWareBean);
        CheckGoodsSupplierHelper.checkSupplier(context, list, supplierBean, new DataCallBack<List<OutOfWareBean>>() {
            @Override
            public void onSuccess(List<OutOfWareBean> outOfWareBeans) {
                if (outOfWareBeans.isEmpty()) {
                    outOfWareBean.setCheckGoodsSupplier(true);
                } else {
                    Util.playFail();
                    SkuSupplierConfirmDialog.show(context, outOfWareBeans, v -> outOfWareBean.setCheckGoodsSupplier(true));
                }
            }
        });
    }

}
