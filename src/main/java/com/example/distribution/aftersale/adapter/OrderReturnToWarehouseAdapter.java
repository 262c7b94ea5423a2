/*
 * Binds each after-sale return line item to a list row for putting goods back into the warehouse.
 * Each row shows goods attributes per the shared display config, the chosen and expected return
 * counts, and a nested batch list. convert fills the row and registers child clicks for the host.
 * initBatches builds the nested BatchAdapter: a tap on a batch count opens an input dialog, the
 * value is checked against an over-return limit built from percentVal and fixedVal, and an
 * accepted value goes to doInputBatch. doInputBatch stores the batch count, re-sums the item
 * total, then moves the edited row to the top, where convert gives position 0 its highlighted
 * background.
 */
package com.example.distribution.aftersale.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.aftersale.util.GoodsAttrUtil;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

public class OrderReturnToWarehouseAdapter extends BaseQuickAdapter<TradeAfterGoodsDtoArrBean, BaseViewHolder> {
    /**
     * Both the serial-number and batch flags are the string "1". A row is treated as a
     * serial-number row only when it is flagged SN but not batch; batched SN goods are handled
     * inside the batch list instead.
     */
    private static final String IS_SN        = "1";
    private static final String IS_BATCH     = "1";
    /**
     * Passed unchanged to every BatchAdapter created in initBatches.
     */
    private final String        ownerId;
    private final Activity activity;
    private       boolean       isHideNum;
    private       boolean       isScanOnly;
    private       boolean       isSnOnly;
    private       boolean       isStoreAccurate;
    private       boolean       allowSelectStorageUnit;
    private final boolean       needScanBarcodeFirst;  //是否需要先扫描条码
    /**
     * With fixedVal, passed to ExceedCountUtil.exceedCount along with the expected return count to
     * get how far a total may go above that count.
     */
    private final double        percentVal;
    private final double        fixedVal;
    private       boolean       recordGoodsRemark;     //是否录入商品备注
    /**
     * Display config fetched once in the constructor and read on every bind, not fetched again per
     * row.
     */
    private final GoodsAttrSetResult mConfig;
    private final boolean isNoticeNo;
    private OnBatchSnClickListener mOnBatchSnClickListener;
    private OnBatchClickListener   mOnBatchClickListener;

    public OrderReturnToWarehouseAdapter(Activity activity,
                                         List<TradeAfterGoodsDtoArrBean> data,
                                         boolean isHideNum,
                                         boolean isScanOnly,
                                         boolean isSnOnly,
                                         String ownerId,
                                         boolean needScanBarcodeFirst,
                                         boolean isStoreAccurate,
                                         double percentVal,
                                         double fixedVal) {
        // Delegates with isNoticeNo false, so the delivery order number line stays hidden.
        this(activity, data, isHideNum, isScanOnly, isSnOnly, ownerId, needScanBarcodeFirst, isStoreAccurate, percentVal, fixedVal, false);
    }

    public OrderReturnToWarehouseAdapter(Activity activity,
                                         List<TradeAfterGoodsDtoArrBean> data,
                                         boolean isHideNum,
                                         boolean isScanOnly,
                                         boolean isSnOnly,
                                         String ownerId,
                                         boolean needScanBarcodeFirst,
                                         boolean isStoreAccurate,
                                         double percentVal,
                                         double fixedVal,
                                         boolean isNoticeNo) {
        super(R.layout.dis_item_order_return_ro_w, data);
        this.activity = activity;
        this.isHideNum = isHideNum;
        this.isScanOnly = isScanOnly;
        this.isSnOnly = isSnOnly;
        this.ownerId = ownerId;
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        this.isStoreAccurate = isStoreAccurate;
        this.percentVal = percentVal;
        this.fixedVal = fixedVal;
        this.isNoticeNo = isNoticeNo;
        // convert reads this on every bind, so it must be set before any row is bound.
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    //设置配置
    public void updateConfig(boolean isHideNum, boolean isScanOnly, boolean isSnOnly, boolean isOrderPositionAccurate) {
        // Rebinds every row, since these flags affect visibility, masked counts and the batch
        // adapters created in convert.
        this.isHideNum = isHideNum;
        this.isScanOnly = isScanOnly;
        this.isSnOnly = isSnOnly;
        this.isStoreAccurate = isOrderPositionAccurate;
        notifyDataSetChanged();
    }

    //是否允许选择统计单位
    public void setAllowSelectStorageUnit(boolean allowSelectStorageUnit) {
        // No refresh is triggered here, so the new value shows only when rows are next bound. When
        // true, counts are shown in the selected unit and the unit pickers appear.
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    //设置是否录入商品备注
    public void setRecordGoodsRemark(boolean recordGoodsRemark) {
        // Rebinds every row so the remark area appears or disappears at once.
        this.recordGoodsRemark = recordGoodsRemark;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeAfterGoodsDtoArrBean item) {
        // Position 0 gets the orange background. doInputBatch moves each edited row to position 0,
        // so the highlight marks the item edited most recently.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        helper.setVisible(R.id.noticeNo, isNoticeNo);
        helper.setText(R.id.noticeNo, Util.getString(R.string.common_delivery_order_number) + StringUtil.val(item.getNoticeNo()));
        helper.setVisible(R.id.name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.spec, mConfig.isShowSpec());
        helper.setVisible(R.id.unit, mConfig.isShowUnit());
        helper.setVisible(R.id.barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.image, mConfig.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());
        helper.setVisible(R.id.layoutRemarks, recordGoodsRemark);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        // The remark dialog writes its result into the item itself, then rebinds just this row so
        // tv_goods_remarks shows the new text and the click handler is set again.
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> DialogUtil.showContentInputDialog(activity, Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, remark -> {
            item.setGoodsRemarks(remark);
            this.notifyItemChanged(helper.getAdapterPosition());
            Util.playSuccess();
        }));
        //显示照片
        if (mConfig.isShowImage()) {
            // The image load and the click-to-preview handler are set only when the config shows
            // images.
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(v -> {
                ImageBean       imgUrl      = item.getImgUrl();
                ShowImageActivity.startActivity(v.getContext(), imgUrl);
            });
        }
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, ContextHolder.getString(R.string.dis_specs) + StringUtil.val(item.getSpecName()));

        //是否精准入库,不精准入库才有商品属性(商品属性=商品状态)
        helper.setVisible(R.id.goodsAttr, isStoreAccurate);
        //商品属性
        helper.setText(R.id.goodsAttr, Util.getString(R.string.dis_goods_attr) + Util.getString(item.getIsCertified() == 0 ? R.string.dis_goods_attr_no : R.string.dis_goods_attr_yes));
        //设置商品属性(商品次品,是否是真)
        helper.setVisible(R.id.goodsAttrLayout, !isStoreAccurate);
        if (!isStoreAccurate) {
            // Here a value of 1 reads authentic and anything else reads defective. Picking from
            // the popup updates the text at once and stores the menu value, parsed as an int, into
            // the item without a rebind.
            helper.setText(R.id.tvCertified, Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
            helper.getView(R.id.tvCertified).setOnClickListener(v -> {
                List<MenuBean> attrs = GoodsAttrUtil.getAttrs();
                DialogUtil.popupNew(attrs, v, v.getWidth(), position -> {
                    helper.setText(R.id.tvCertified, attrs.get(position).getName());
                    item.setIsCertified(NumberUtil.parseInt(attrs.get(position).getValue()));
                });
            });
        }
        helper.setText(R.id.unit, ContextHolder.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
        helper.setVisible(R.id.factoryName, !TextUtils.isEmpty(item.getProductionDepart()));
        // The text is set even when the production depart is null or empty, but the view was just
        // hidden in that case; the approval number below follows the same rule.
        helper.setText(R.id.factoryName, Util.getString(R.string.common_production_depart) + item.getProductionDepart());
        helper.setVisible(R.id.pzwh, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no) + item.getApprovalNo());
        //辅助单位
        if (isHideNum) {
            helper.setVisible(R.id.assistUnit, false);
        } else {
            helper.setVisible(R.id.assistUnit, true);
            helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        }
        //是否是序列号商品
        boolean isSnFlag = IS_SN.equals(item.getIsSn()) && !IS_BATCH.equals(item.getIsBatch());
        helper.setVisible(R.id.snFlag, isSnFlag);
        // Registers snFlag taps with the adapter's item-child click listener, so the host handles
        // them like the other ids registered in this method.
        helper.addOnClickListener(R.id.snFlag);

        //商品条码
        ((CopyTextView) helper.getView(R.id.barcode)).setText(BarcodeUtil.baseBarcode(item.getBarcode()));
        //推荐货位
        helper.setVisible(R.id.llRecommendHw, !TextUtils.isEmpty(item.getRecommandHw()));
        helper.setText(R.id.tv_goods_hw, BarcodeUtil.baseBarcode(item.getRecommandHw()));
        //商品数量
        helper.setText(R.id.choosedCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getChoosedCount())) : CountUtil.countToStr(item.getChoosedCount()));
        //说明:新增商品不显示‘应退’
        if (item.getIsNewAdd() == 1) {
            // Newly added items (isNewAdd 1) have no expected return, so the count and its
            // separator are hidden together.
            helper.setVisible(R.id.shouldPick, false);
            helper.setVisible(R.id.shouldPickSplit, false);
        } else {
            helper.setVisible(R.id.shouldPick, true);
            helper.setVisible(R.id.shouldPickSplit, true);
            //应退数量
            if (isHideNum) {
                // Hidden-quantity mode masks the expected count with a fixed "XXX", just as it
                // hides the assist unit above.
                helper.setText(R.id.shouldPick, "XXX");
            } else {
                // With allowSelectStorageUnit, the stored count, kept in the item's own unit, is
                // converted from getUnit to getSelectUnit for display only. The input path in
                // initBatches converts back with the unit arguments swapped.
                helper.setText(R.id.shouldPick, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getReturnCount())) : CountUtil.countToStr(item.getReturnCount()));
            }
        }
        helper.addOnClickListener(R.id.choosedCount);
        //重置按钮背景色
        boolean isScanBarcode = !TextUtils.isEmpty(item.getBarcode()) && (needScanBarcodeFirst && !item.isBarcodeScanned() || isScanOnly && !JudgeBarcodeUtil.extraByCount(item.getReturnCount()));
        // Gray means input is blocked until a scan. A barcode exists, and either a first scan is
        // required but not yet done, or scan-only mode is on and JudgeBarcodeUtil.extraByCount
        // rejects the expected count; && binds tighter than ||. Otherwise red marks a chosen count
        // below the expected one, e.g. 3 of 5, and green marks equal or above, e.g. 5 of 5 or 6 of
        // 5.
        if (isScanBarcode) {
            helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_btn_gray);
        } else if (item.getChoosedCount() < item.getReturnCount()) {
            helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_bg_red_circle);
        } else {
            helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_bg_green_circle);
        }
        //序列号和批次只会出现一个
        if (isSnFlag) {
            // SN rows never show a batch list; the divider and the nested list are hidden
            // together.
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        } else {
            boolean needBatch = IS_BATCH.equals(item.getIsBatch());
            List<BatchBean> batches = item.getBatchInfoList();
            // The batch list appears only when the item is batch-managed and has at least one
            // batch. initBatches then builds a new layout manager and adapter on each bind.
            if (needBatch && batches.size() > 0) {
                helper.setVisible(R.id.divider, true);
                helper.setVisible(R.id.batches, true);
                initBatches(helper, item, batches);
            } else {
                helper.setVisible(R.id.divider, false);
                helper.setVisible(R.id.batches, false);
            }
        }
        helper.addOnClickListener(R.id.btn_layout_print_label); //打印标签
        if (mConfig.isShowUnit()) {
            // Exactly one of the plain unit text and the unit picker is shown. The picker needs
            // unit-select mode and more than one unit: a list of 2 units shows the picker, while 1
            // unit or none shows the plain text.
            helper.setVisible(R.id.unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }
        //存储单位
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        // The storage unit row is shown only in unit-select mode, but its text and click
        // registration are set on every bind.
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
        helper.addOnClickListener(R.id.tv_check_goods_hw);
    }

    /**
     * Sets up the nested vertical batch list for one row and handles its child taps: lock toggles,
     * count entry with scan and over-return checks, and forwarding of the SN button. needSn tells
     * BatchAdapter whether batches carry serial numbers. In unit-select mode the item is passed in
     * so batch counts can be converted.
     */
    private void initBatches(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item, final List<BatchBean> batches) {
        final RecyclerView recyclerView = helper.getView(R.id.batches);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(helper.itemView.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        final boolean needSn = IS_SN.equals(item.getIsSn());
        final BatchAdapter batchAdapter = new BatchAdapter(batches, needSn, isHideNum, item.getSpecId(),ownerId);
        recyclerView.setAdapter(batchAdapter);
        if (allowSelectStorageUnit) {
            batchAdapter.setIQuantityConversion(item);
        }
        batchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BatchBean batchBean = batches.get(position);
            if (view.getId() == R.id.batchLock) {
                // Locking acts as a single choice. Every batch is locked first, then only the
                // tapped one takes its checkbox state, so at most one batch stays unlocked.
                for (BatchBean batch : batches) {
                    batch.setLock(true);
                }
                batchBean.setLock(((CheckBox) view).isChecked());
                batchAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {
                // A locked batch is not edited here. The tap goes to mOnBatchClickListener with
                // isClickLock true, and the dialog is skipped even when no listener is set.
                if (batchBean.isLock()) {
                    if (mOnBatchClickListener != null) {
                        mOnBatchClickListener.onBatchClick(item, batchBean, true);

                    }
                    return;
                }
                // In SN-only mode, serial items get their count from serial entry, so the tap goes
                // to the SN listener instead of a dialog.
                if (isSnOnly && IS_SN.equals(item.getIsSn())) { //序列号单独出现
                    if (mOnBatchSnClickListener != null) {
                        mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                    }
                } else if (!TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned()) {
                    // These are the same blocking conditions that turn the row count gray in
                    // convert, checked in the same order, each with its own toast.
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_need_scan_first_before_input));
                } else if (!TextUtils.isEmpty(item.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(item.getReturnCount())) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_judge_barcode));
                } else {
                    double countTemp = batchBean.getChooseCount();
                    // The dialog shows the current batch count in the selected unit. Its bounds
                    // are 0 to Double.MAX_VALUE, so any upper limit is checked in the callback.
                    countTemp = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), countTemp) : countTemp;
                    DialogUtil.setCount(activity, countTemp, Double.MAX_VALUE, 0.0,
                            ContextHolder.getString(R.string.common_input_can_not_less_0),
                            ContextHolder.getString(R.string.dis_input_can_not_large_should),
                            batchCountTemp -> {
                                double batchCount = batchCountTemp;
                                if (allowSelectStorageUnit) {
                                    // The entered value is converted back from the selected unit
                                    // to the item unit, with the arguments in reverse order from
                                    // the display call, so batch counts stay stored in one unit.
                                    batchCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), batchCountTemp);
                                }
                                //超出应退数量,有限制
                                double changeCount = batchCount - batchBean.getChooseCount();
                                // Worked example: expected 10, item total 8, this batch 3, input
                                // 6. The change is 3, so the new total of 11 exceeds 10. If
                                // exceedCount returns 0 or less, the entry is refused. If it
                                // returns 2, the cap is 12 and 11 passes on to the confirm step.
                                if (item.getChoosedCount() + changeCount > item.getReturnCount()) {
                                    double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, item.getReturnCount());
                                    if (exceedCount <= 0) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                    } else if (item.getChoosedCount() + changeCount > item.getReturnCount() + exceedCount) { //判断超过多;
                                        ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                    } else if (item.isHasShowMorePick()) {
                                        // Once the over-pick question has been accepted for this
                                        // item, later over-picks within the cap are applied
                                        // without asking.
                                        doInputBatch(helper, item, batches, batchAdapter, position, batchBean, batchCount);
                                    } else {
                                        Util.playFail();
                                        // A copy is needed for the confirm lambda, because
                                        // batchCount may be reassigned above and so is not
                                        // effectively final.
                                        Double batchCountCopy = batchCount;
                                        DialogUtil.confirm(activity, Util.getString(R.string.common_is_allow_get_more), dialog -> {
                                            // The flag is stored on the item, so later over-picks
                                            // for this item skip the question while the flag stays
                                            // set.
                                            item.setHasShowMorePick(true);
                                            doInputBatch(helper, item, batches, batchAdapter, position, batchBean, batchCountCopy);
                                        });
                                    }
                                } else {
                                    // Totals within the expected count are applied directly,
                                    // without checking the over-pick limit.
                                    doInputBatch(helper, item, batches, batchAdapter, position, batchBean, batchCount);
                                }
                            });
                }
            } else if (view.getId() == R.id.snBatchFlag) {
                if (mOnBatchSnClickListener != null) {
                    mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                }
            }
        });
    }

    /**
     * Stores the accepted count on the batch, then recomputes the item total as the sum of all
     * batch counts rather than adding the change, so item and batches always agree; batches of 2,
     * 6 and 1 give 9.
     */
    private void doInputBatch(BaseViewHolder helper, TradeAfterGoodsDtoArrBean item, List<BatchBean> batches, BatchAdapter batchAdapter, int position, BatchBean batchBean, Double batchCount) {
        Util.playSuccess();
        //更新数据
        batchBean.setChooseCount(batchCount);
        batchAdapter.notifyDataSetChanged();
        double choosedCountTemp = 0.0;
        for (BatchBean batch : batches) {
            choosedCountTemp += batch.getChooseCount();
        }
        item.setChoosedCount(choosedCountTemp);
        // Runs after the total is set, so the row moved to the top shows the new count.
        notifyOuterItemChanged(helper.getAdapterPosition());
        // The listener is told of the input only when the item has no recommended location or the
        // edited batch is the first in the list.
        if (TextUtils.isEmpty(item.getRecommandHw()) || position == 0) {
            if (mOnBatchClickListener != null) {
                mOnBatchClickListener.onBatchClick(item, batchBean, false);
            }
        }
    }

    /**
     * Used for SN-only count taps and for the batch SN button. Without a listener those taps do
     * nothing.
     */
    public void setOnBatchSnClickListener(OnBatchSnClickListener onBatchSnClickListener) {
        this.mOnBatchSnClickListener = onBatchSnClickListener;
    }

    /**
     * Used both for taps on locked batches and after a count is saved.
     */
    public void setOnBatchClickListener(OnBatchClickListener onBatchClickListener) {
        this.mOnBatchClickListener = onBatchClickListener;
    }

    public interface OnBatchSnClickListener {
        void onBatchSnClick(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, BatchBean batchBean);
    }

    public interface OnBatchClickListener {
        /**
         * isClickLock is true when a locked batch's count is tapped, and false after a count is
         * saved through doInputBatch.
         */
        void onBatchClick(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, BatchBean batchBean, boolean isClickLock);
    }

    /**
     * Moves the row at the given position to the head of the data list, refreshes all rows and
     * scrolls to the top, where convert highlights position 0. Editing the row at position 3 of
     * [A, B, C, D] gives [D, A, B, C].
     */
    private void notifyOuterItemChanged(int adapterPosition) {
        TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean = this.getData().remove(adapterPosition);
        this.getData().add(0, tradeAfterGoodsDtoArrBean);
        this.notifyDataSetChanged();
        this.getRecyclerView().scrollToPosition(0);
    }
}
