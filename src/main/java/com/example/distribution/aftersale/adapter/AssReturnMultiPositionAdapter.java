/*
 * Binds each after-sale return goods line to a card in the scan-return list and lets the operator
 * edit per-batch return counts. convert shows goods attributes according to the shared
 * goods-attribute config and the flags passed in. For batch-tracked goods it builds a nested
 * BatchAdapter through initBatches. A tap on a batch count runs the barcode and over-quantity
 * checks. doInputBatch then writes the count, sums the goods total again and moves that goods row
 * to the top, where convert paints it orange. SN entry and locked-batch taps are handed to the two
 * listeners the host registers.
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

/**
 * 售后扫描退货入库列表适配器
 */
public class AssReturnMultiPositionAdapter extends BaseQuickAdapter<TradeAfterGoodsDtoArrBean, BaseViewHolder> {

    /**
     * Flags are compared with the string "1". Calling equals on the constant makes a null flag
     * count as not set.
     */
    private static final String IS_SN = "1", IS_BATCH = "1";
    private final Activity activity;
    private OnBatchSnClickListener mOnBatchSnClickListener;
    private OnBatchClickListener mOnBatchClickListener;
    private boolean isHideNum, isScanOnly, isSnOnly;//配置
    private final String ownerId;
    private final boolean needScanBarcodeFirst;
    /**
     * When true, the certified state shows as read-only text. When false, a picker lets the
     * operator change it on the item.
     */
    private boolean isStoreAccurate;//下单是否需要精确到货位

    private boolean allowSelectStorageUnit;//是否允许选择存储单位
    /**
     * Both limits go to ExceedCountUtil.exceedCount together with the return quantity, which gives
     * the extra amount allowed above that quantity.
     */
    private final double percentVal;//允许超出比例
    private final double fixedVal;//允许超出数量
    /**
     * Read once in the constructor, so later goods-attribute config changes reach this adapter
     * only if a new instance is built.
     */
    private final GoodsAttrSetResult mConfig;//商品特有属性
    private final boolean isNoticeNo;//是否展示交货单号
    private boolean recordGoodsRemark;//是否启用商品备注

    public AssReturnMultiPositionAdapter(Activity activity, List<TradeAfterGoodsDtoArrBean> data
            , boolean isHideNum, boolean isScanOnly, boolean isSnOnly
            , String ownerId, boolean needScanBarcodeFirst, boolean isStoreAccurate, double percentVal
            , double fixedVal, boolean isNoticeNo) {
        super(R.layout.dis_item_ass_return_multi_position, data);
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
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    /**
     * Swaps only the four display flags and rebinds every row. The passed position flag drives
     * isStoreAccurate.
     */
    public void updateConfig(boolean isHideNum, boolean isScanOnly, boolean isSnOnly, boolean isOrderPositionAccurate) {
        this.isHideNum = isHideNum;
        this.isScanOnly = isScanOnly;
        this.isSnOnly = isSnOnly;
        this.isStoreAccurate = isOrderPositionAccurate;
        notifyDataSetChanged();
    }

    /**
     * 是否允许选择存储单位/计量单位
     *
     * @param allowSelectStorageUnit true开启，false关闭
     */
    public void setAllowSelectStorageUnit(boolean allowSelectStorageUnit) {
        // No refresh is triggered here, so rows already bound keep their old unit display until
        // they are bound again.
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    /**
     * 设置是否记录商品备注
     *
     * @param recordGoodsRemark true启用商品备注，false关闭商品备注
     */
    public void setRecordGoodsRemark(boolean recordGoodsRemark) {
        this.recordGoodsRemark = recordGoodsRemark;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item) {
        // Index 0 holds the most recently edited goods, because notifyOuterItemChanged moves it
        // there, so that row gets the highlighted background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        //是否展示交货单号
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
        // The dialog edits the bean directly. notifyItemChanged then rebinds only this row so the
        // remark text shows the new value.
        helper.getView(R.id.layoutRemarks).setOnClickListener(view -> {
            DialogUtil.showContentInputDialog(activity, Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, val -> {
                //设置备注
                item.setGoodsRemarks(val);
                notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();
            });
        });

        if (mConfig.isShowImage()) {
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(view -> {
                ImageBean imgUrl = item.getImgUrl();
                ShowImageActivity.startActivity(view.getContext(), imgUrl);
            });
        }
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, ContextHolder.getString(R.string.dis_specs) + StringUtil.val(item.getSpecName()));
        helper.setVisible(R.id.goodsAttr, isStoreAccurate);
        // Read-only attribute text: an isCertified of 0 picks the no text, and any other value
        // picks the yes text.
        helper.setText(R.id.goodsAttr, Util.getString(R.string.dis_goods_attr) + Util.getString(item.getIsCertified() == 0 ? R.string.dis_goods_attr_no : R.string.dis_goods_attr_yes));
        helper.setVisible(R.id.goodsAttrLayout, !isStoreAccurate);
        if (!isStoreAccurate) {
            helper.setText(R.id.tvCertified, Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
            // The picker writes the chosen menu value, parsed as an int, back into the item and
            // updates the label in place without rebinding the row.
            helper.getView(R.id.tvCertified).setOnClickListener(view -> {
                List<MenuBean> menuData = GoodsAttrUtil.getAttrs();
                DialogUtil.popupNew(menuData, view, view.getWidth(), position -> {
                    helper.setText(R.id.tvCertified, menuData.get(position).getName());
                    item.setIsCertified(NumberUtil.parseInt(menuData.get(position).getValue()));
                });
            });
        }
        helper.setText(R.id.unit, ContextHolder.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
        // Production department and approval number rows are visible only when their value is
        // non-empty, so their concatenated text is seen only with a value.
        helper.setVisible(R.id.factoryName, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.factoryName, Util.getString(R.string.common_production_depart) + item.getProductionDepart());
        helper.setVisible(R.id.pzwh, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no) + item.getApprovalNo());
        //是否隐藏数量
        if (isHideNum) {
            helper.setVisible(R.id.assistUnit, false);
        } else {
            helper.setVisible(R.id.assistUnit, true);
            helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        }
        //仅SN
        boolean isSnSingle = IS_SN.equals(item.getIsSn()) && !IS_BATCH.equals(item.getIsBatch());
        helper.setVisible(R.id.snFlag, isSnSingle);
        helper.addOnClickListener(R.id.snFlag);
        ((CopyTextView) helper.getView(R.id.barcode)).setText(BarcodeUtil.baseBarcode(item.getBarcode()));
        //建议货位
        helper.setVisible(R.id.llRecommendHw, false);
        helper.setText(R.id.tvReceivePositionName, item.getReceivePositionsName());
        helper.setText(R.id.tv_goods_hw, BarcodeUtil.baseBarcode(item.getRecommandHw()));
        //允许选择计量单位时，按所选单位显示数量
        helper.setText(R.id.choosedCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getChoosedCount())) : CountUtil.countToStr(item.getChoosedCount()));
        helper.setVisible(R.id.shouldPick, false);
        helper.setVisible(R.id.shouldPickSplit, false);
        helper.addOnClickListener(R.id.choosedCount);
        helper.getView(R.id.choosedCount).setBackgroundResource(R.drawable.common_bg_green_circle);

        //初始化批次
        if (isSnSingle) {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        } else {
            boolean isBatch = IS_BATCH.equals(item.getIsBatch());
            List<BatchBean> batches = item.getBatchInfoList();
            if (isBatch && batches.size() > 0) {

                helper.setVisible(R.id.divider, true);
                helper.setVisible(R.id.batches, true);
                initBatches(helper, item, batches);
            } else {
                helper.setVisible(R.id.divider, false);
                helper.setVisible(R.id.batches, false);
            }
        }
        helper.setVisible(R.id.btn_layout_print_label, false);
        helper.addOnClickListener(R.id.btn_layout_print_label);
        helper.addOnClickListener(R.id.btn_layout_update_position);
        helper.addOnClickListener(R.id.btn_layout_del);

        // The plain unit text and the unit selector are complementary. For example, a two-entry
        // unit list with selectable units shows ll_unit and hides unit. When the config hides
        // units, neither visibility is touched here.
        if (mConfig.isShowUnit()) {
            helper.setVisible(R.id.unit, !allowSelectStorageUnit || (CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1));
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && (!CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1));
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }

        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
    }

    /**
     * 初始批次
     *
     * @param item 货品
     */
    private void initBatches(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item, final List<BatchBean> batches) {
        // A new layout manager and BatchAdapter are created on every bind, so batch state lives in
        // the BatchBean list, not in the nested adapter.
        RecyclerView recyclerView = helper.getView(R.id.batches);
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        boolean isShowBatchSn = IS_SN.equals(item.getIsSn());
        BatchAdapter adapter = new BatchAdapter(batches, isShowBatchSn, isHideNum, item.getSpecId(), ownerId);
        recyclerView.setAdapter(adapter);
        // The goods item itself supplies the unit list and units, so batch counts display in the
        // same unit as the goods total.
        if (allowSelectStorageUnit) {
            //设置计量单位参数
            adapter.setIQuantityConversion(item);
        }
        // position indexes the batches list, which is also the nested adapter's data.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            final BatchBean batch = batches.get(position);
            // Locking every batch and then applying the checkbox to the tapped one leaves at most
            // that one batch unlocked. Checking locks it too, and unchecking makes it the only
            // editable batch.
            if (view.getId() == R.id.batchLock) {
                for (BatchBean batchBean : batches) {
                    batchBean.setLock(true);
                }
                batch.setLock(((CheckBox) view).isChecked());
                adapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {
                // Taps on a locked batch skip entry and go to the batch listener with isLock true.
                if (batch.isLock()) {
                    if (mOnBatchClickListener != null) {
                        mOnBatchClickListener.onBatchClick(item, batch, true);
                    }
                    return;
                }
                // In SN-only mode, SN goods get their counts through SN entry handled by the host
                // instead of the count dialog.
                if (isSnOnly && IS_SN.equals(item.getIsSn())) {
                    //需要进一步输入SN码
                    if (mOnBatchSnClickListener != null) {
                        mOnBatchSnClickListener.onBatchSnClick(item, batch);
                    }
                } else {
                    //需要先扫描
                    if (!TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned()) {
                        ToastUtil.toastFail(ContextHolder.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    if (!TextUtils.isEmpty(item.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(item.getReturnCount())) {
                        //需要扫码商品
                        ToastUtil.toastFail(ContextHolder.getString(R.string.common_judge_barcode));
                        return;
                    }
                    // The dialog gets no upper bound. The return-quantity limit is instead checked
                    // in the callback against the goods total across all batches.
                    double maxCount = Double.MAX_VALUE;
                    double defaultCount = batch.getChooseCount();
                    //当前计量单位的数量
                    defaultCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), defaultCount) : defaultCount;
                    //弹出框录入实际退货数量
                    DialogUtil.setCount(activity, defaultCount, maxCount, 0d, ContextHolder.getString(R.string.common_input_can_not_less_0), ContextHolder.getString(R.string.dis_input_can_not_large_should), val -> {
                        //换算回基本单位的数量
                        double countVal = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), val) : val;
                        // dif is the change to this batch, so the new goods total is choosedCount
                        // plus dif. Example: with return quantity 10 and total 8 where this batch
                        // holds 2, an input of 5 gives dif 3 and a total of 11. That exceeds 10
                        // and goes through the overage rules; if exceedCount returns 2, the limit
                        // is 12, so 11 passes.
                        double dif = countVal - batch.getChooseCount();
                        if (item.getChoosedCount() + dif > item.getReturnCount()) {
                            double count = ExceedCountUtil.exceedCount(percentVal, fixedVal, item.getReturnCount());
                            // A zero or negative allowance rejects any total above the return
                            // quantity.
                            if (count <= 0) {//超量限制为0
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else {
                                //弹窗询问超量，累计数量不能超过退货量加允许超出量
                                if (item.getChoosedCount() + dif > item.getReturnCount() + count) {
                                    String string = Util.getString(R.string.common_scan_too_much);
                                    ToastUtil.toastFail(string);
                                    return;
                                } else if (item.isHasShowMorePick()) {
                                    //超量弹窗已展示，不需要再次询问
                                    doInputBatch(helper, item, batches, adapter, position, batch, countVal);
                                } else {
                                    // The confirmation is asked once per goods. Confirming sets
                                    // hasShowMorePick, so later overages within the limit are
                                    // written directly.
                                    Util.playFail();
                                    DialogUtil.confirm(activity, Util.getString(R.string.common_is_allow_get_more), view1 -> {
                                        item.setHasShowMorePick(true);
                                        doInputBatch(helper, item, batches, adapter, position, batch, countVal);
                                    });
                                }
                            }
                        } else {
                            doInputBatch(helper, item, batches, adapter, position, batch, countVal);
                        }
                    });
                }
            } else if (view.getId() == R.id.snBatchFlag) {
                if (mOnBatchSnClickListener != null) {
                    mOnBatchSnClickListener.onBatchSnClick(item, batch);
                }
            }
        });
    }

    /**
     * Takes countVal in base units. The goods total is summed again over every batch instead of
     * adjusted by the difference, so after an entry it equals the batch sum.
     */
    private void doInputBatch(BaseViewHolder helper, TradeAfterGoodsDtoArrBean item, List<BatchBean> batches, BatchAdapter adapter, int position, BatchBean batch, Double countVal) {
        Util.playSuccess();//不扫码播放录入声音
        batch.setChooseCount(countVal);
        adapter.notifyDataSetChanged();
        double totalCount = 0;
        for (BatchBean batchBean1 : batches) {
            totalCount += batchBean1.getChooseCount();
        }
        item.setChoosedCount(totalCount);
        item.setModified(true);
        // This reorders the data list, so after it returns the goods sits at index 0 and the row
        // highlight follows it.
        notifyOuterItemChanged(helper.getAdapterPosition());
        //有建议货位，则仅第一个批次触发回调
        if (TextUtils.isEmpty(item.getRecommandHw()) || position == 0) {
            if (mOnBatchClickListener != null) {
                mOnBatchClickListener.onBatchClick(item, batch, false);
            }
        }
    }

    /**
     * 点击批次SN按钮
     */
    public interface OnBatchSnClickListener {
        /**
         * Called for the batch SN button and, in SN-only mode, for a count tap on SN goods.
         */
        void onBatchSnClick(TradeAfterGoodsDtoArrBean item, BatchBean batch);
    }

    /**
     * 设置点击批次SN回调
     */
    public void setOnBatchSnClickListener(OnBatchSnClickListener onBatchSnClickListener) {
        mOnBatchSnClickListener = onBatchSnClickListener;
    }

    /**
     * 点击批次按钮
     */
    public interface OnBatchClickListener {
        /**
         * isLock is true when a locked batch was tapped, and false after doInputBatch wrote a
         * count.
         */
        void onBatchClick(TradeAfterGoodsDtoArrBean item, BatchBean batch, boolean isLock);
    }

    /**
     * 设置点击批次回调
     */
    public void setOnBatchClickListener(OnBatchClickListener onBatchClickListener) {
        this.mOnBatchClickListener = onBatchClickListener;
    }

    /**
     * 将修改的项移到第一位并刷新
     */
    private void notifyOuterItemChanged(int position) {
        // Removing and reinserting shifts the rows in between, so the full notifyDataSetChanged
        // rebinds every row with its new position and background. The scroll then brings the moved
        // row into view.
        TradeAfterGoodsDtoArrBean data = getData().remove(position);
        getData().add(0, data);
        notifyDataSetChanged();
        getRecyclerView().scrollToPosition(0);
    }

}
