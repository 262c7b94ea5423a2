/*
 * Binds one row per returned goods item on a return-to-warehouse-by-position screen, reading
 * display switches, column count and distribution style once at construction. Batch goods get a
 * nested BatchAdapter whose count taps open a quantity dialog, converting between base and storage
 * units when unit selection is allowed. A confirmed count is written to the batch, summed into the
 * goods' chosen count, and the edited row is moved to the top of the list before the batch
 * listener is told. Both listeners are optional and null-checked, so taps only reach the owning
 * screen once their setters have been called.
 */
package com.example.distribution.aftersale.summary.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.adapter.BatchAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;
import com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache;
import com.example.distribution.aftersale.util.GoodsAttrUtil;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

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
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

public class DoSummaryReturnToWarehouseByPositionAdapter extends BaseQuickAdapter<TradeAfterGoodsDtoArrBean, BaseViewHolder> {
    /**
     * SN and batch flags are compared as strings, so any value other than "1" (including null)
     * counts as not SN or not batch.
     */
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";

    private final Activity activity;
    private final boolean isStoreAccurate;// 是否精细化
    private final boolean isSnOnly;// 是否只能手输或扫描sn
    private final boolean isScanOnly;// 是否只能扫描货品条码
    private final boolean isHideNum;
    private final boolean needScanBarcodeFirst;
    private final String ownerId;
    private final GoodsAttrSetResult mConfig;
    private OnBatchClickListener mOnBatchClickListener;
    /**
     * Stays -1 until the first bind, then holds the data index of the most recently bound row,
     * which need not be a row currently on screen.
     */
    private int showPosition = -1;
    private OnBatchSnClickListener mOnBatchSnClickListener;
    private final boolean allowSelectStorageUnit;

    private final int paneNum;
    private final String showType;


    public void setOnBatchSnClickListener(OnBatchSnClickListener onBatchSnClickListener) {
        mOnBatchSnClickListener = onBatchSnClickListener;
    }

    public int getShowPosition() {
        return showPosition;
    }

    /**
     * The store-accurate flag, attribute config, column count and show type are read once here, so
     * later changes to those caches need a new adapter to take effect.
     */
    public DoSummaryReturnToWarehouseByPositionAdapter(Activity activity, List<TradeAfterGoodsDtoArrBean> mData, boolean isHideNum, boolean isScanOnly, boolean isSnOnly, String ownerId, boolean needScanBarcodeFirst, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_do_summary_return_to_w_by_posi, mData);

        this.activity = activity;
        this.isHideNum = isHideNum;
        this.isScanOnly = isScanOnly;
        this.isSnOnly = isSnOnly;
        this.ownerId = ownerId;
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        isStoreAccurate = DFCacheHelper.isStoreAccurate();
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();

        final SummaryReturnGoodsSetBean summaryReturnGoodsSetBean = SummaryReturnByOrderCache.getConfig();
        this.paneNum = summaryReturnGoodsSetBean.getColumnCount();
        this.showType = summaryReturnGoodsSetBean.getShowType();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Subtracting the header count turns the holder's layout position into an index into the
        // data list.
        showPosition = holder.getLayoutPosition() - getHeaderLayoutCount();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item) {//已选数量外框持续背景变化
        // The row at the first adapter position is drawn orange; because an edited item is moved
        // to index 0 after each batch entry, this highlights the last edited goods.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        //页面设置 显示或隐藏
        helper.setVisible(R.id.name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.spec, mConfig.isShowSpec());
        helper.setVisible(R.id.unit, mConfig.isShowUnit());
        helper.setVisible(R.id.barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.image, mConfig.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());
        if (mConfig.isShowImage()) {
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(v -> {
                ImageBean imageBean = item.getImgUrl();
                ShowImageActivity.startActivity(v.getContext(), imageBean);
            });
        }
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, ContextHolder.getString(R.string.dis_specs) + StringUtil.val(item.getSpecName()));

        // In store-accurate mode the authenticity attribute is read-only text; otherwise a
        // tappable label is shown instead, and the two are never visible together.
        helper.setVisible(R.id.goodsAttr, isStoreAccurate);
        // Only an isCertified value of 0 shows the "no" text here, while the editable label below
        // shows authentic only for exactly 1.
        helper.setText(R.id.goodsAttr, Util.getString(R.string.dis_goods_attr) + Util.getString(item.getIsCertified() == 0 ? R.string.dis_goods_attr_no : R.string.dis_goods_attr_yes));

        helper.setVisible(R.id.goodsAttrLayout, !isStoreAccurate);
        if (!isStoreAccurate) {
            helper.setText(R.id.tvCertified, Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
            // Choosing an entry in the popup writes its value, parsed as an int, straight into the
            // item, so the choice survives rebinding without a list refresh.
            helper.getView(R.id.tvCertified).setOnClickListener(v -> {
                final List<MenuBean> attrs = GoodsAttrUtil.getAttrs();
                DialogUtil.popupNew(attrs, v, v.getWidth(), index -> {
                    helper.setText(R.id.tvCertified, attrs.get(index).getName());
                    item.setIsCertified(NumberUtil.parseInt(attrs.get(index).getValue()));
                });
            });
        }

        helper.setText(R.id.unit, ContextHolder.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));

        // Production department and approval number rows are hidden when empty; the text is still
        // set, so a hidden row may hold the literal suffix "null".
        helper.setVisible(R.id.factoryName, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.factoryName, Util.getString(R.string.common_production_depart) + item.getProductionDepart());
        helper.setVisible(R.id.pzwh, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no) + item.getApprovalNo());

        if (isHideNum) {
            helper.setVisible(R.id.assistUnit, false);
        } else {
            helper.setVisible(R.id.assistUnit, true);
            helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        }

        // The goods-level SN badge appears only for SN goods without batches; SN goods with
        // batches are handled per batch through snBatchFlag instead.
        boolean isShowSnFlag = IS_SN.equals(item.getIsSn()) && !IS_BATCH.equals(item.getIsBatch());
        helper.setVisible(R.id.snFlag, isShowSnFlag);
        helper.addOnClickListener(R.id.snFlag);

        ((CopyTextView) helper.getView(R.id.barcode)).setText(BarcodeUtil.baseBarcode(item.getBarcode()));

        //已选数量
        helper.setText(R.id.choosedCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getChoosedCount())) : CountUtil.countToStr(item.getChoosedCount()));

        // Items flagged as newly added have no expected quantity, so both the should-pick number
        // and its separator are hidden.
        if (item.getIsNewAdd() == 1) {
            helper.setVisible(R.id.shouldPick, false);
            helper.setVisible(R.id.shouldPickSplit, false);
        } else {
            helper.setVisible(R.id.shouldPick, true);
            helper.setVisible(R.id.shouldPickSplit, true);
            if (isHideNum) {
                // With quantities hidden the expected count is masked, while the chosen count
                // above is still shown.
                helper.setText(R.id.shouldPick, "XXX");
            } else {
                //应拣数量
                helper.setText(R.id.shouldPick, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getReturnCount())) : CountUtil.countToStr(item.getReturnCount()));
            }
        }
        helper.addOnClickListener(R.id.choosedCount);
        //要求扫描货品条码之后才能录入 && 当前货品没有扫描货品条码 || 是否只能扫描货品条码 && 当前货品只支持手动录入
        boolean forbid = (!TextUtils.isEmpty(item.getBarcode()) && (needScanBarcodeFirst && !item.isBarcodeScanned() || isScanOnly && !JudgeBarcodeUtil.extraByCount(item.getReturnCount())));
        // Gray marks blocked entry, red an under-filled count (return 5, chosen 3), and green a
        // full count, which also covers chosen above return.
        if (forbid) {
            helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_btn_gray);
        } else if (item.getChoosedCount() < item.getReturnCount()) {
            helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_bg_red_circle);
        } else {
            helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_bg_green_circle);
        }

        // SN-only goods never show the batch list, even if batch data is present.
        if (isShowSnFlag) {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        } else {
            boolean isBatch = IS_BATCH.equals(item.getIsBatch());
            List<BatchBean> batchBeanList = item.getBatchInfoList();
            // The nested list appears only for batch goods that actually carry batch rows.
            if (isBatch && batchBeanList.size() > 0) {
                helper.setVisible(R.id.divider, true);
                helper.setVisible(R.id.batches, true);
                initBatches(helper, item, batchBeanList);
            } else {
                helper.setVisible(R.id.divider, false);
                helper.setVisible(R.id.batches, false);
            }
        }

        // The plain unit label and the unit picker are mutually exclusive: the picker shows only
        // when unit selection is allowed and more than one unit exists, and neither is touched
        // when the unit column is switched off.
        if (mConfig.isShowUnit()) {
            helper.setVisible(R.id.unit, (!allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList())) || (item.getUnitList().size() == 1));
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }
        // Click listeners are registered even when the target view is hidden; the owning screen
        // receives these through the item child click listener.
        helper.addOnClickListener(R.id.ll_unit);
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);

        helper.addOnClickListener(R.id.btn_layout_print_label);
        final TextDistView textDistView = helper.getView(R.id.textDistView);
        final View textDistLayout = helper.getView(R.id.textDistLayout);
        final PaneDistView paneDistView = helper.getView(R.id.paneDistView);
        helper.setVisible(R.id.rl_layout, true);
        // The distribution views convert quantities through the item only when storage-unit
        // selection is on; otherwise they show the raw counts.
        if (allowSelectStorageUnit) {
            textDistView.setIQuantityConversion(item);
            paneDistView.setIQuantityConversion(item);
        }
        // A show type equal to the text-distribution literal uses the text view; any other value,
        // including null, uses the pane grid with the configured column count.
        if ("文字分布".equals(showType)) {
            helper.setVisible(R.id.tv_distribution, true);
            textDistLayout.setVisibility(View.VISIBLE);
            paneDistView.setVisibility(View.GONE);
            textDistView.setList(item.getDetailList());
        } else {
            helper.setVisible(R.id.tv_distribution, false);
            textDistLayout.setVisibility(View.GONE);
            paneDistView.setVisibility(View.VISIBLE);
            paneDistView.setList(item.getDetailList(), paneNum);
        }
    }

    //为了手输的时候，更新
    private void initBatches(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item, final List<BatchBean> batchBeans) {
        // A fresh layout manager and BatchAdapter are built on every bind, and the click handler
        // closes over this holder and item, so it always acts on the goods currently bound here.
        RecyclerView recyclerView = helper.getView(R.id.batches);
        LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // SN status of the goods is passed to every batch row so batch rows can offer SN entry.
        boolean isBatchSn = IS_SN.equals(item.getIsSn());
        BatchAdapter batchAdapter = new BatchAdapter(batchBeans, isBatchSn, isHideNum, item.getSpecId(), ownerId);
        recyclerView.setAdapter(batchAdapter);
        // 设置兑换单位
        if (allowSelectStorageUnit) {
            batchAdapter.setIQuantityConversion(item);
        }
        batchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final BatchBean batchBean = batchBeans.get(position);
            // Locking every batch and then applying the tapped checkbox state means that, after
            // unchecking one batch, it is the only unlocked batch; checking it locks them all.
            if (view.getId() == R.id.batchLock) {
                for (BatchBean bean : batchBeans) {
                    bean.setLock(true);
                }
                batchBean.setLock(((CheckBox) view).isChecked());
                //刷新批次
                batchAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {
                // Locked batches refuse count entry but still notify the listener with locked set
                // to true so the screen can switch position.
                if (batchBean.isLock()) {//锁定不能录入
                    if (null != mOnBatchClickListener) {//但是可以切换位置
                        mOnBatchClickListener.onBatchClick(item, batchBean, true);
                    }
                    return;
                }
                // In SN-only mode, SN goods go to the SN listener instead of the quantity dialog.
                if (isSnOnly && IS_SN.equals(item.getIsSn())) {//按SN录入
                    if (null != mOnBatchSnClickListener) {
                        mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                    }
                } else if (!TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned()) {//要求扫描货品条码之后才能录入 && 当前货品没有扫描货品条码
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_need_scan_first_before_input));
                } else if (!TextUtils.isEmpty(item.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(item.getReturnCount())) {//当前货品只支持手动录入
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_judge_barcode));
                } else {
                    // The upper bound is whatever the other batches have not claimed: return 10,
                    // goods chosen 6 with this batch at 2 gives 6 in base units.
                    final double maxCount = item.getReturnCount() - item.getChoosedCount() + batchBean.getChooseCount();
                    // With unit selection on, the current value and the bound are converted from
                    // the base unit to the storage unit for display in the dialog.
                    double minCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), batchBean.getChooseCount()) : batchBean.getChooseCount();
                    double max = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), maxCount) : maxCount;
                    // The dialog receives the converted current count, the converted maximum and
                    // 0.0, with the below-zero and above-expected messages.
                    DialogUtil.setCount(activity, minCount, max, 0.0, ContextHolder.getString(R.string.common_input_can_not_less_0), ContextHolder.getString(R.string.dis_input_can_not_large_should), count -> {
                        //说明是确定按钮
                        Util.playSuccess();
                        double totalCount;
                        if (allowSelectStorageUnit) {
                            // An unchanged value or an exact maximum reuses the stored base
                            // figures, so a round trip through unit conversion cannot drift them.
                            if (count.doubleValue() == minCount) {
                                totalCount = batchBean.getChooseCount();
                            } else if (count.doubleValue() == max) {
                                totalCount = maxCount;
                            } else {
                                // From zero, or for a whole-number entry, the storage count is
                                // converted back in full; otherwise only the difference from the
                                // shown value is converted and added to the stored base count.
                                if (minCount == 0 || NumberUtil.isInteger(count)) {
                                    totalCount = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count);
                                } else {
                                    double newCount = DoubleUtil.sub(count, minCount);
                                    totalCount = batchBean.getChooseCount() + BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), newCount);
                                }
                            }
                        } else {
                            // Without unit selection the dialog value is already in base units.
                            totalCount = count;
                        }
                        batchBean.setChooseCount(totalCount);
                        //状态变化
                        batchAdapter.notifyDataSetChanged();
                        // The goods total is rebuilt as the sum of all batch counts rather than
                        // adjusted by a delta, so it always matches the batches after an edit.
                        double finalCount = 0;
                        for (BatchBean bean : batchBeans) {
                            finalCount += bean.getChooseCount();
                        }
                        //总数量需要累加
                        item.setChoosedCount(finalCount);
                        //刷新
                        notifyOuterItemChanged(helper.getAdapterPosition());

                        // For goods with a recommended position, only edits on the first batch row
                        // notify the listener; without a recommendation every edit does.
                        if (!TextUtils.isEmpty(item.getRecommandHw()) && position != 0) {
                            return;
                        }
                        if (null != mOnBatchClickListener) {
                            mOnBatchClickListener.onBatchClick(item, batchBean, false);
                        }
                    });
                }
            } else if (view.getId() == R.id.snBatchFlag) {
                if (null != mOnBatchSnClickListener) {
                    mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                }
            }
        });
    }

    public void setOnBatchClickListener(OnBatchClickListener onBatchClickListener) {
        mOnBatchClickListener = onBatchClickListener;
    }

    /**
     * Moving the edited item to index 0 and scrolling there keeps the last edited goods at the
     * top, where convert gives it the orange background.
     */
    private void notifyOuterItemChanged(int position) {
        TradeAfterGoodsDtoArrBean tradeAfterGoodsDetailBean = getData().remove(position);
        getData().add(0, tradeAfterGoodsDetailBean);
        notifyDataSetChanged();
        getRecyclerView().scrollToPosition(0);
    }

    public interface OnBatchSnClickListener {
        void onBatchSnClick(TradeAfterGoodsDtoArrBean item, BatchBean batchBean);
    }

    public interface OnBatchClickListener {
        /**
         * locked is true when the tapped batch was locked and no count was entered, false after a
         * confirmed count entry.
         */
        void onBatchClick(TradeAfterGoodsDtoArrBean item, BatchBean batchBean, boolean locked);
    }

}
