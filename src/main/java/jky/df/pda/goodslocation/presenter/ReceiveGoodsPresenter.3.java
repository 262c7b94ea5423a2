package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private final GoodsAttrSetResult mGoodsConfig;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private TextView tvBatchAmount;
    private String ownerId;
    private String mBarcode;
    private int mPosition;
    private ReceiveGoods.BatchInfoBean mBatchItem;

    private ImageView ivGoodsLocked;

    private boolean serialCheck = false;
    private ReceivePrintBean settingBean;
    private boolean hideReceivableCount = false;
    private String percentVal;
    private String fixedVal;
    private boolean moreCountVerify = false;
    private boolean pickCountAddByScan;
    private StockInOrderBean orderBean;
    private boolean firstScanBarcode = false;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    /**
     * 加载多个批次商品的SN码管理
     */
    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder viewHolder) {
        // The adapter wraps the item's own batch list, so changes to batch beans show after a
        // notify.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean mItem) {
                helper.setText(R.id.tv_batch_no, "( " + mItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),
                        item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(mItem.getBatchAmount()))) : CountUtil.countToStr(mItem.getBatchAmount()));
                // The serial flag is shown only when the item has both serial and batch tracking.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())); // 判断是否批次序列号
                if (mItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                //详情
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                //数量
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                //序列号
                tvSnFlag = helper.getView(R.id.snFlag);

                tvBatchDetail.setOnClickListener(view ->
                        BatchDetailUtil.showBatchDetail(ReceiveGoodsPresenter.this.getView()
                                .getActivity(), mItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // When scan-first is enabled, an item with a barcode must be scanned before
                    // its count can be typed in.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    // For items without batch tracking, the count is entered through the appointed
                    // first batch when that setting applies. Otherwise it is entered through the
                    // goods detail.
                    if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else {
                        // When counts are added by scanning, typed input is allowed only if
                        // extraByCount accepts the outstanding count.
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        mBatchItem = mItem;
                        // Serial items with serial check on collect their count through the SN
                        // page instead of a number dialog.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog(item, mItem);
                        }
                    }
                });

                // 判断是否批次序列号，点击序列号可添加或者统计序列号
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    // Opening the serial page for a batch unlocks only that batch and locks all
                    // the others.
                    for (ReceiveGoods.BatchInfoBean mBatchItem2 : item.getBatchList()) {
                        if (mItem != mBatchItem2) {
                            mBatchItem2.setLocked(true);
                        }
                    }
                    mItem.setLocked(false);
                    mBatchItem = mItem;
                    goToAddSnPage(item);
                });

                //锁住商品数量和部分操作
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    // The lock icon toggles only the tapped batch and forces every other batch
                    // locked. At most one batch is unlocked afterwards.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (mItem != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    mItem.setLocked(!mItem.isLocked());
                    notifyDataSetChanged();
                    // The background of the item's count field reflects the lock state. Gray is
                    // used while this batch is unlocked, or while a scan is still required first.
                    // Red is used otherwise.
                    if (!mItem.isLocked()) {
                        viewHolder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            viewHolder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            viewHolder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder holder) {
        holder.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        holder.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        holder.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        holder.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        holder.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        holder.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item, TextView view,
                                        boolean isTypeAC, int selectPause) {
        //商品单位
        DialogUtil.popupNew(item.getUnitList(), view, index -> {
            String selectUnit = item.getUnitList().get(index).getUnitName();
            // Choosing the unit already shown does nothing.
            if (!view.getText().toString().equals(selectUnit)) {
                // The storage-unit path only refreshes the row. Only a change to the selected unit
                // recalculates the total.
                if (isTypeAC) {
                    item.setStorageUnit(selectUnit);
                    simpleAdapter.notifyItemChanged(selectPause);
                } else {
                    item.setSelectUnit(selectUnit);
                    simpleAdapter.notifyItemChanged(selectPause);
                    setTotalAmount();
                }
            }
        });
    }

    /**
     * 输入单个商品的收货数量
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickedCount = CountUtil.countToStr(item.getPickedCount());
        double _pickCount;

        // An empty or zero picked count has no previous entry to show. The dialog starts at 1 when
        // the receivable count is hidden, otherwise at the outstanding count.
        if (TextUtils.isEmpty(pickedCount) || getString(R.string.common_zero).equals(pickedCount)) {
            _pickCount = hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        } else {
            _pickCount = NumberUtil.parseDouble(pickedCount);
        }

        final double pickCount;
        if (settingBean.isUnitSwitch()) {
            pickCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), _pickCount);
        } else {
            pickCount = _pickCount;
        }
        DialogUtil.setCount(getView().getActivity(), pickCount, Double.MAX_VALUE,
                0.00d, "", "", count -> {
                    double pause;
                    double currentCount = count;
                    if (settingBean.isUnitSwitch()) {
                        // With unit switching on, the dialog shows counts in the selected unit and
                        // they are converted back to the base unit here. If the value is
                        // unchanged, the original base count is reused so a round trip through the
                        // conversion cannot drift.
                        if (currentCount == pickCount) {
                            currentCount = _pickCount;
                        } else if (pickCount != 0 && !NumberUtil.isInteger(currentCount)) {
                            currentCount = DoubleUtil.doubleAdd(_pickCount, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), DoubleUtil.sub(currentCount, pickCount)));
                        } else {
                            currentCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(),
                                    item.getUnitName(), currentCount);
                        }
                    }
                    // The locked batches add up to a floor for the total. The total cannot drop
                    // below what the locked batches already hold, because only unlocked batches
                    // absorb the change.
                    if ("1".equals(item.getIsBatch())) { //当批次数量为锁定时，不可调整商品总数量，否则会失控
                        pause = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                            if (batchInfo.isLocked()) {
                                pause = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), pause);
                            }
                        }
                        if (currentCount < pause) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                            Util.playFail();
                            return;
                        }
                    }

                    // The over-receipt checks run in a fixed order. First comes a hard block for
                    // in-types with a count limit. Next comes a block when over-receipt
                    // verification is off. Then comes the percent/fixed tolerance check. Only
                    // after all of those does the confirmation dialog appear. Reordering them
                    // changes which message wins.
                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }


                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                        if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), currentCount + "", item.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }
                    // An over-receipt that passed the checks goes through the confirmation dialog
                    // unless this item already went through it. In that case the count is applied
                    // directly.
                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            !item.isHasMorePromote()) {  //超收
                        showCountMoreDialog(item, currentCount + "", null, 0);
                    } else {
                        // The whole difference between the new and old total goes to the first
                        // unlocked batch only. The loop breaks after it, so a later unlocked batch
                        // is never touched. If every batch is locked, no batch amount changes.
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {

                                if (!batchInfo.isLocked()) {
                                    // This runs before setPickedCount, so getPickedCount here
                                    // still returns the previous total.
                                    if (currentCount > item.getPickedCount()) {
                                        pause = DoubleUtil.sub(currentCount, item.getPickedCount());
                                        batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), pause) + "");
                                    } else {
                                        pause = DoubleUtil.sub(item.getPickedCount(), currentCount);
                                        batchInfo.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batchInfo.getBatchAmount()), pause) + "");
                                    }
                                    break;
                                }
                            }
                        }
                        // The barcode's unit is resolved only once. The request is sent only when
                        // the item has a barcode and no unit bean yet.
                        if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                            mGoods = item;
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        item.setPickedCount(currentCount);
                        refreshData(item);
                        getRecommendPosition(item, true, null);
                    }


                });
    }

    /**
     * 具体到第2层商品批次明细的弹窗输入
     */
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean item, final ReceiveGoods.BatchInfoBean batch) {
        String count = CountUtil.countToStr(batch.getBatchAmount());
        final double _pickCount;
        if (TextUtils.isEmpty(count)) {
            _pickCount = 0;
        } else {
            _pickCount = NumberUtil.parseDouble(count);
        }
        final double pickCount;
        if (settingBean.isUnitSwitch()) {
            pickCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), _pickCount);
        } else {
            pickCount = _pickCount;
        }
        // The batch dialog caps input at Integer.MAX_VALUE, while the item dialog uses
        // Double.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), pickCount, (double) Integer.MAX_VALUE,
                0.00d, "", "", batchCount -> {
                    if (settingBean.isUnitSwitch()) {
                        batchCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), batchCount);
                    }
                    double totalCount = item.getPickedCount();
                    //特殊处理，从Item页面中获取总数
                    double pause = DoubleUtil.doubleAdd(batchCount, totalCount);
                    // The result is the item's new total, not a batch amount: old total minus this
                    // batch's old amount plus the new amount. For example, a total of 10 with this
                    // batch going from 4 to 6 gives 12. Every over-receipt check below compares
                    // this total against the receivable count.
                    double realBatchCount = DoubleUtil.sub(pause, NumberUtil.parseDouble(batch.getBatchAmount()));
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }

                    //如果超收但是不够校验则提示
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    //如果超收, 并且校验超收数量满足要求，则提示
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                        if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), realBatchCount + "", item.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            !item.isHasMorePromote()) {  //超收
                        showBatchCountMoreDialog(batchCount, item, batch);
                    } else {
                        //当输入的批次商品数量和原来的批次商品数量不同的时候要清除sn码
                        if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batch.getBatchAmount()) != batchCount) {
                            batch.setBatchSn2List(null);
                            batch.setBatchSnList(null);
                        }

                        batch.setBatchAmount(batchCount + "");
                        // Editing a batch makes it the single unlocked batch. Later edits to the
                        // item total then flow into this batch.
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batch != batchInfoBean) {
                                batchInfoBean.setLocked(true);
                            }
                        }
                        batch.setLocked(false);

                        if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        item.setPickedCount(realBatchCount);
                        refreshData(item);
                        getRecommendPosition(item, true, batch.getBatchNo());
                    }

                });
    }

    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> result) {
                // The view may be detached before the response arrives, so each callback stops
                // when it is gone.
                if (getView() == null) return;
                if (result.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        for (FuncBean funcBean : result.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    // Reaching this line means no function code granting goods update was found.
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), result.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                // The progress indicator is hidden in onComplete, after both success and error.
                showProgress(false);
            }
        });
    }

    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String error = Util.getString(R.string.location_scan_goods_barcode);
        String content = Util.getString(R.string.location_scan_goods_barcode);
        new ScanInputDialog(getView().getActivity(), error, content,
                (dialog, view, barcode) -> {
                    // The first callback closes the scan dialog before filling in the details. The
                    // second keeps it open and ignores an empty barcode.
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(item, barcode);
                }, (dialog, view, barcode) -> {
            if (!TextUtils.isEmpty(barcode)) {
                updateBarcodeDetailsDialog.setMessage(item, barcode);
            }
        }).show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

}
