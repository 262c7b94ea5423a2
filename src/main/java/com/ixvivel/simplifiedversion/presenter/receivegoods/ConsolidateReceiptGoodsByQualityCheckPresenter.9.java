package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter for consolidated receipt by quality check. It keeps the order rows in initOrderGoods,
 * and the row being worked on in mGoods with its index in mPosition.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceivePrintBean settingBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Selects which rows a scanned position is applied to and which position types are accepted.
     */
    private boolean certifiedGoodsMode = true;
    private PositionBean positionBean;
    private boolean isContainBatch = false;
    private boolean lastBarcodeIsSn;
    private String mBarcode;
    private boolean isExist;
    private int mPosition;
    /**
     * An empty percentVal or fixedVal means that kind of over-receipt allowance is not set.
     */
    private String percentVal;
    private String fixedVal;
    private String ownerId;
    private List<String> barcodes;

    private ReceiveGoods.BatchInfoBean mBatchItem;

    /**
     * Loads the assist barcode conversion for the current goods and opens the serial entry screen
     * with count limits. With getUnitBean true, it only fills a missing unit bean and stops, and
     * an empty result is not treated as an error.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList,
                                                 final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(
                getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be gone by the time the response arrives, and everything below
                // needs it.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = response.getResult().getData();
                    List<AssistBarcodeConvertBean> baseAssistBarcodeConvertBeans = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                        // only the first entry matching the current sku is taken
                        for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                            if (bean.getSkuId().equals(mGoods.getSkuId())) {
                                baseAssistBarcodeConvertBeans.add(bean);
                                break;
                            }
                        }
                    }

                    if (baseAssistBarcodeConvertBeans.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    // The unit bean is set only when missing; an existing one is never replaced.
                    if (mGoods.getUnitBean() == null) {
                        if (!CollectionUtil.isEmpty(baseAssistBarcodeConvertBeans)) {
                            mGoods.setUnitBean(baseAssistBarcodeConvertBeans.get(0));
                        }
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(baseAssistBarcodeConvertBeans,
                            mGoods.getUnitName(),
                            2);
                    //最大限制数量 -1代表没有限制
                    double maxLimitVal;
                    // Over-receipt allowance. With only a percent, it scales with the order count
                    // and countRate: skuCount 10, percent 20 and countRate 1 give 10 * 20 * 1 /
                    // 100 = 2. With only a fixed value, that value is used as is, without
                    // countRate. With both, the smaller one wins. With neither, -1 marks no limit.
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            maxLimitVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * countRate / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            maxLimitVal = NumberUtil.parseDouble(fixedVal);
                        } else {
                            maxLimitVal = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * countRate / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    } else {
                        maxLimitVal = -1.0;
                    }
                    mGoods.setCountRate(countRate);
                    String[] snArray = null;
                    double maxReceivedCountForSn;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            snArray = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        //除了当前批次的其余批次总数量
                        double orderOtherBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean tempBean : mGoods.getBatchList()) {
                            if (tempBean == mBatchItem) {
                                continue;
                            }
                            orderOtherBatchCount = DoubleUtil.doubleAdd(orderOtherBatchCount,
                                    NumberUtil.parseDouble(tempBean.getBatchAmount()));
                        }
                        // Room left for this batch is the unreceived count minus what the other
                        // batches already hold. For example, uninnerCount 10 with other batches at
                        // 4 and 3 leaves 3. It goes negative when the other batches exceed the
                        // unreceived count.
                        maxReceivedCountForSn = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()),
                                orderOtherBatchCount);
                        if (maxLimitVal > -1.0) {//有设置限制数量
                            // Rejects the scan when even the allowance cannot cover the shortfall.
                            // A remaining count of -2 with a limit of 2 sums to 0 and fails. Only
                            // the batch-and-serial path checks this before opening the serial
                            // screen.
                            if (DoubleUtil.doubleAdd(maxReceivedCountForSn, maxLimitVal) <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance()
                                        .isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance()
                                            .isContainLimitCountInType(orderBean.getInType()).getName() +
                                            Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                                }
                                return;
                            }
                        }
                    } else {
                        snArray = mGoods.getSn2List();
                        maxReceivedCountForSn = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String tipMsg = Util.getString(R.string.sv_receive_goods_num_beyond);
                    double limit = maxLimitVal;
                    // When the order's in-type is in the limit-count list, the limit is forced to
                    // 0 and the message names that in-type.
                    if (ReceiveGoodsUtil.getInstance()
                            .isContainLimitCountInType(orderBean.getInType()) != null) {
                        tipMsg = ReceiveGoodsUtil.getInstance()
                                .isContainLimitCountInType(orderBean.getInType()).getName() +
                                Util.getString(R.string.common_scan_much_limit_intype);
                        limit = 0;
                    }
                    // Both the remaining count and the limit are multiplied by countRate before
                    // they reach the serial screen.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode()
                            , mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(countRate, maxReceivedCountForSn),
                            tipMsg, DoubleUtil.mul(countRate, limit),
                            mGoods.isHasMorePromote(),
                            snList, allSerailList, snArray, ownerId, "RECEIVE_GOODS",
                            2);

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Tries to place a scanned quantity on another order row. Returns true when no other row can
     * take it, so the caller continues with the current row. Returns false when the scan was
     * booked here or handed to a dialog or a follow-up request.
     */
    private boolean noAnotherUnFinishGoods(double result, ReceiveGoods.BatchInfoBean batchItem) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
            double totalCount = DoubleUtil.doubleAdd(result, goodsItem.getPickedCount());
            if (goodsItem.getSkuAssBarcode() != null) {
                // The barcodes field is overwritten for each row, so after the loop it holds the
                // list of the last row checked.
                barcodes = Arrays.asList(goodsItem.getSkuAssBarcode().toUpperCase().split(","));
            } else {
                barcodes = null;
            }
            // The scan moves only to a different row that matches the scanned barcode. That row
            // must also be able to take totalCount, either within its unreceived count or within
            // the over-receipt allowance.
            if (verifyBarcodeExsit(goodsItem, mBarcode, barcodes) &&
                    goodsItem != mGoods && (totalCount <= NumberUtil.parseFloat(goodsItem.getUninnerCount()) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal,
                            goodsItem.getSkuCount(), totalCount + "", goodsItem.getUninnerCount()))) {
                // From here the matched row is the current one. isExist, mGoods and mPosition stay
                // changed even when a dialog or a detail request follows.
                isExist = true;
                mGoods = goodsItem;
                mPosition = i;
                boolean hasNoLockedBatch = true;
                // For batch rows, the first unlocked batch replaces the passed batchItem. A
                // non-null list that is empty or fully locked leaves hasNoLockedBatch false, so
                // the batch is chosen through the appointed batch or the goods detail. A null list
                // keeps it true.
                if ("1".equals(goodsItem.getIsBatch()) && isContainBatch) {
                    if (goodsItem.getBatchList() != null) {
                        hasNoLockedBatch = false;
                        if (goodsItem.getBatchList().size() > 0) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsItem.getBatchList()) {
                                if (!batchInfoBean.isLocked()) {
                                    hasNoLockedBatch = true;
                                    batchItem = batchInfoBean;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (hasNoLockedBatch) {
                    // totalCount passed the allowance check above, but without hasMorePromote any
                    // amount above the unreceived count still goes through the dialog instead of
                    // being booked.
                    if (totalCount > NumberUtil.parseFloat(mGoods.getUninnerCount())
                            && !mGoods.isHasMorePromote()) {
                        showCountMoreDialog(mGoods, totalCount + "", batchItem, result);
                        return false;
                    } else {
                        mGoods.setPickedCount(totalCount);
                        mGoods.setScanBarcoded(true);
                        boolean hintContainBatch = false;
                        if ("1".equals(mGoods.getIsBatch())) {
                            if (batchItem != null) {
                                List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = mGoods.getBatchList();
                                // Only one batch stays unlocked. The batch whose number matches,
                                // ignoring case, receives result, and every other batch is locked.
                                // If none matches, batchItem is appended below as the only
                                // unlocked entry.
                                for (ReceiveGoods.BatchInfoBean info : batchInfoBeanList) {
                                    //list中已有该批次，累加该批次数量，其余批次锁定
                                    if (batchItem.getBatchNo().equalsIgnoreCase(info.getBatchNo())) {
                                        info.setBatchAmount(DoubleUtil.doubleAdd(
                                                NumberUtil.parseDouble(info.getBatchAmount()),
                                                result) + "");
                                        info.setLocked(false);
                                        hintContainBatch = true;
                                    } else {
                                        info.setLocked(true);
                                    }
                                }
                            }
                        }
                        if ("1".equals(mGoods.getIsBatch()) && !hintContainBatch && batchItem != null) {
                            //list中无该批次，新增一条
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount(result + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<>());
                            }
                            mGoods.getBatchList().add(batchItem);
                        }
                        refreshGoods(result, batchItem == null ? null : batchItem.getBatchNo());
                        return false;
                    }
                } else {
                    if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goodsItem.getBatchList()) &&
                            goodsItem.getBatchList().get(0).isAppointBatch()) {
                        addGoodsByAppointBatch(goodsItem, false);
                    } else {
                        getGoodsDetail(mGoods);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Recalculates totals and refreshes the current row. A position of -1 falls back to the first
     * row.
     */
    private void refreshGoods(double result, String batchNo) {
        setTotalAmount();
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // The second argument is false when the picked count is 1 or result is 1 or less, as
            // on a first single-unit scan.
            getRecommendPosition(mGoods, mGoods.getPickedCount() != 1
                            && !(result <= 1), batchNo);
        }
    }

    /**
     * Looks up a scanned position for the order's in-warehouse. The position type must fit the
     * mode: type "4" is refused in certified mode and required in uncertified mode.
     */
    private void getVerifyPosition(String positionBarcode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(),
                new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() != 200) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            return;
                        }
                        positionBean = response.getResult().getData();
                        // Cleared before the type checks, so even a rejected position resets the
                        // serial-barcode flag.
                        lastBarcodeIsSn = false;
                        // A null position ends without sound, toast or list refresh.
                        if (positionBean != null) {
                            if (certifiedGoodsMode) {
                                if ("4".equals(positionBean.getPosiType())) {
                                    PrintUtil.toastMakeText(Util.getString(R.string.common_certified_received_position_error));
                                    Util.playFail();
                                    return;
                                }
                            } else {
                                if (!"4".equals(positionBean.getPosiType())) {
                                    PrintUtil.toastMakeText(Util.getString(R.string.common_uncertified_received_position_error));
                                    Util.playFail();
                                    return;
                                }
                            }
                            //更新推荐库位，将与当前合格模式一致的商品行库位设为本次扫描的库位
                            for (StockInOrderBean.StockInDetailViewsBean goodsItem : initOrderGoods) {
                                if (certifiedGoodsMode) {
                                    if (goodsItem.getIsCertified() == 1) {
                                        goodsItem.setRecommandHw(positionBean.getPositionsName());
                                        goodsItem.setRecommandHwId(positionBean.getPositionsId());
                                    }
                                } else {
                                    if (goodsItem.getIsCertified() != 1) {
                                        goodsItem.setRecommandHw(positionBean.getPositionsName());
                                        goodsItem.setRecommandHwId(positionBean.getPositionsId());
                                    }
                                }
                            }
                            Util.playSuccess();
                            simpleAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) {
                            return;
                        }
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }
                }, positionBarcode);
    }

}
