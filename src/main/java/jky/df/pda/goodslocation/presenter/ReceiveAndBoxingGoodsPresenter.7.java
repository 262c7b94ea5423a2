package jky.df.pda.goodslocation.presenter;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for receiving goods into boxes: it takes scans, matches them to order lines, keeps
 * per-batch counts and asks for recommended storage positions.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private List<String> barcodes;
    private String mBarcode;
    private boolean isContainBatch;
    private boolean isExist;
    private double amount;
    /**
     * Index of mGoods in initOrderGoods; refreshGoods treats -1 as 0.
     */
    private int mPosition;
    private String orderSource;

    private final Handler mHandler;//延迟获取推荐库位，避免频繁刷新

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<StockInOrderBean.StockInDetailViewsBean> preGoodsList;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> goodsFinishBoxedList;
    private boolean serialCheck = false;
    private boolean allowSelectStorageUnit = false;

    private boolean notCompletely;
    private String fixedVal;
    private String percentVal;
    private String lastGetRecommendPositionGoodsSku;
    private PositionBean positionBean;
    private String positionId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // For serial goods with serial check on, the chosen batch becomes the only unlocked batch
        // on the line. A new batch is appended with amount "0". Other goods go through resetBatch
        // instead.
        if (requestCode == 1) {//选择批次
            ReceiveGoods.BatchInfoBean item = data.getParcelableExtra("batch");
            if (item != null) {
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<>());
                    }
                    boolean isContain = false;
                    for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                        // Batch numbers are compared without regard to case, so "B01" and "b01"
                        // count as the same batch.
                        if (item.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                            batchInfo.setLocked(false);
                            isContain = true;
                        } else batchInfo.setLocked(true);
                    }
                    if (!isContain) {
                        item.setLocked(false);
                        item.setBatchAmount("0");
                        mGoods.getBatchList().add(item);
                    }

                    refreshData(mGoods);
                    saveReceiveGoods();

                } else resetBatch(item, 1);
            }
        } else if (requestCode == 2) {//录入SN
            ArrayList<String> snList = data.getStringArrayListExtra("snList");
            ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");

            // Without an SN list the result is ignored and nothing on the line changes.
            if (snList == null) return;
            // Batch and SN goods keep their SN lists on the current batch; other goods keep them
            // on the line. An empty second SN list is stored as null.
            if (goodsIsBatchAndSn()) {
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }

                mBatchItem.setBatchSnList(snList);
            } else {
                String[] sn = snList.toArray(new String[0]);
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(sn);
            }

            boolean morePick = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(morePick);

            resetBatch(null, 2);
        } else if (requestCode == 1089) {//搜索选择的商品，立即校验
            String goodsSku = data.getStringExtra("SELECT_GOODS");
            for (int i = 0; i < initOrderGoods.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean temp = initOrderGoods.get(i);
                if (temp.getSkuId().equals(goodsSku)) {
                    mGoods = temp;
                    if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == 3) {
            //数据有变化时重新获取单据详情，否则关闭页面
            if (data != null?data.getBooleanExtra("dataChanged", false):false) {
                goodsFinishBoxedList.clear();
                // The snapshot of current lines is only taken when something was picked.
                if (amount > 0) {
                    preGoodsList = GsonUtil.jsonToList(GsonUtil.gsonString(initOrderGoods), StockInOrderBean.StockInDetailViewsBean.class);
                }
                getView().getLayoutBoxing().setVisibility(View.GONE);

                // Any source other than ERP or WMS is reloaded as a delivery order.
                if ("ERP".equals(orderSource)) {
                    getOrderInfo(orderBean.getInNo());
                } else if ("WMS".equals(orderSource)) {
                    getWmsOrderInfo();
                } else {//交货单, 查询单据详情
                    getDeliveryOrderInfo();
                }

            } else {
                getView().getActivity().finish();
            }
        }
    }

    /**
     * 重新赋值批次
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean item, int flag) {
        // With no scanned barcode, the line's main barcode is used for the unit conversion lookup.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (flag == 2) {//SN
            // For SN entry, a barcode that is not this line's main barcode is replaced by the main
            // barcode.
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }

            // Picked count in converted units, e.g. 2 picked at a rate of 12 gives 24.
            double count = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double convertCount;

            if (goodsIsBatchAndSn()) {
                convertCount = mBatchItem.getBatchSnList().size();
            } else {
                convertCount = mGoods.getSnList().length;
                mBatchItem = null;
            }

            // Without serial check, plain SN goods whose SN count does not exceed the converted
            // count are saved as they are, with no conversion step.
            if (!serialCheck && !goodsIsBatchAndSn() && convertCount <= count) {
                saveReceiveGoods();
                return;
            }

            if (!TextUtils.isEmpty(mBarcode)) {//按条码获取单位换算
                getAssistBarcodeConvert(mBarcode, convertCount, mBatchItem);
            } else {
                startAssistBarcodeConvert(convertCount, mBatchItem, null);
            }
        } else {//批次
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // -1 marks the batch path, where no SN count applies.
                getAssistBarcodeConvert(mBarcode, -1, item);
            } else {
                startAssistBarcodeConvert(-1, item, null);
            }
        }
    }

    /**
     * 扫码自动拣货时判断，是否有其它未完成拣货的商品
     */
    private boolean noAnotherUnFinishGoods(double pickCount, ReceiveGoods.BatchInfoBean batch) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            // Count the line would reach, e.g. scanning 3 onto 5 already picked gives 8.
            double result = DoubleUtil.doubleAdd(pickCount, goods.getPickedCount());
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }

            // The current line is skipped by reference. A line qualifies if the total stays within
            // its uninner count or passes the percent and fixed tolerance check.
            if (verifyBarcodeExsit(goods, mBarcode, barcodes) &&
                    goods != mGoods &&
                    (result <= NumberUtil.parseFloat(goods.getUninnerCount()) || !Util.verifyCountIsMore(this.percentVal, this.fixedVal, goods.getSkuCount(), result + "", goods.getUninnerCount()))) {
                isExist = true;
                mGoods = goods;
                mPosition = i;

                //批次商品取第一个未锁定的批次
                ReceiveGoods.BatchInfoBean targetBatch = batch;
                // Batch goods take their first unlocked batch. If every batch is locked, the goods
                // detail opens instead and the scan is not counted.
                if ("1".equals(mGoods.getIsBatch())
                        && isContainBatch && goods.getBatchList() != null) {
                    boolean hasUnlockedBatch = false;
                    if (goods.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean batchInfo : goods.getBatchList()) {
                            if (!batchInfo.isLocked()) {
                                targetBatch = batchInfo;
                                hasUnlockedBatch = true;
                                break;
                            }
                        }
                    }
                    if (!hasUnlockedBatch) {
                        getGoodsDetail(mGoods);
                        return false;
                    }
                }
                // Going over the uninner count without the more-pick flag only shows a dialog. The
                // count is left as it was.
                if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                    showCountMoreDialog(mGoods, result + "", targetBatch, pickCount);
                } else {
                    mGoods.setPickedCount(result);
                    mGoods.setScanBarcoded(true);
                    boolean isCurrentBatchAdd = false;
                    if ("1".equals(mGoods.getIsBatch())
                            && targetBatch != null && mGoods.getBatchList() != null) {

                        // The matching batch gets the scanned amount added and is unlocked; every
                        // other batch is locked, so at most one batch stays open.
                        for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                            if (targetBatch.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()),
                                        pickCount) + "");
                                batchInfo.setLocked(false);
                                isCurrentBatchAdd = true;
                            } else {
                                batchInfo.setLocked(true);
                            }
                        }
                    }
                    // A target batch not yet in the list is added with the scanned amount as its
                    // total.
                    if ("1".equals(mGoods.getIsBatch())
                            && !isCurrentBatchAdd && targetBatch != null) {
                        targetBatch.setLocked(false);
                        targetBatch.setBatchAmount(String.valueOf(pickCount));
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        mGoods.getBatchList().add(targetBatch);
                    }

                    refreshGoods(pickCount, targetBatch != null ? targetBatch.getBatchNo() : null);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * 刷新商品
     */
    private void refreshGoods(double pickCount, String batchNo) {
        setTotalAmount();

        if (mPosition == -1) {
            mPosition = 0;
        }

        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // Repeat scans of the same SKU are debounced. Each one cancels the pending request and
            // waits 1500 ms. A new SKU asks for a position at once.
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    // The delayed call reads mGoods when it runs, not when it was posted. isCount
                    // is true only when the picked count is not 1 and more than 1 was scanned.
                    getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(pickCount <= 1), batchNo);
                }, 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(pickCount <= 1), batchNo);
            }
        }
    }

    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goods, boolean isCount, String batchNo) {
        // True only when the first batch in the list has this batch number, ignoring case.
        boolean containValidBatch = false;
        if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
            ReceiveGoods.BatchInfoBean firstValidBatch = goods.getBatchList().get(0);
            containValidBatch = firstValidBatch.getBatchNo().equalsIgnoreCase(batchNo);
        }
        //已有推荐库位且首个批次不是当前批次时，批次商品或单个数量不再获取
        if (!TextUtils.isEmpty(goods.getRecommandHw()) && !containValidBatch
                && ("1".equals(goods.getIsBatch()) || !isCount)) {
            return;
        }
        getView().showProgress(true);
        String orderAreaId = orderBean.getInWarehouseId();
        // Batch goods send their first batch's amount. Others send the picked count when isCount
        // is true, otherwise one.
        String storageAmount = "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchList())
                ? goods.getBatchList().get(0).getBatchAmount()
                : isCount ? CountUtil.countToStr(goods.getPickedCount()) : Util.getString(R.string.common_one);
        // The amount is sent in the basic unit, converted from the selected unit or from the
        // line's unit name.
        if (allowSelectStorageUnit) {
            storageAmount = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitList(), goods.getSelectUnit(), NumberUtil.parseDouble(storageAmount)));
        } else if (goods.getUnitBean() != null) {
            storageAmount = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitBean(), goods.getUnitName(), NumberUtil.parseDouble(storageAmount)));
        }

        // When the order has no owner, the cached member id is sent.
        String customerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean reqBean = new RecommendReqBean(orderAreaId, customerId, goods.getSkuId(), storageAmount,
                orderBean.getInType(), NumberUtil.parseInt(goods.getIsBatch()), batchNo, goods.getIsCertified() + "");
        model.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                // The page may already be closed when the reply arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean dataList = response.getResult().getData();
                // An empty recommendation keeps the position already on the line.
                if (dataList != null && !TextUtils.isEmpty(dataList.getRecommendPostionName())) {
                    goods.setRecommandHw(dataList.getRecommendPostionName());
                    goods.setRecommandHwId(dataList.getRecommendPostionId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // List refresh, save and hiding the progress are done here rather than in
                // onSuccess.
                simpleAdapter.notifyDataSetChanged();
                saveReceiveGoods();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Recomputes picked and expected totals over all lines, e.g. shown as "3/10", in the selected
     * unit when unit choice is allowed. It also resets isContainBatch and shows confirm only when
     * something is picked.
     */
    private void setTotalAmount() {
        amount = 0;
        double totalNumber = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (allowSelectStorageUnit) {
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnitName(), goods.getSelectUnit(), goods.getPickedCount()));
                totalNumber = DoubleUtil.doubleAdd(totalNumber, BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnitName(), goods.getSelectUnit(), NumberUtil.parseDouble(goods.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, goods.getPickedCount());
                totalNumber = DoubleUtil.doubleAdd(totalNumber, NumberUtil.parseDouble(goods.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(totalNumber)));
        isContainBatch = false;

        getView().getConfirmBtn().setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
    }


    /**
     * notCompletely is set when any line has fewer picked than its uninner count. The collected
     * names only decide that flag, and commit verification runs either way.
     */
    private void verifyCount() {
        notCompletely = false;
        StringBuilder builder = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (NumberUtil.parseFloat(goods.getUninnerCount()) > goods.getPickedCount()) {
                builder.append("[");
                builder.append(goods.getGoodsName());
                builder.append("]");
            }
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            notCompletely = true;
        }
        verifyCommitData(true);
    }

    /**
     * 刷新商品数据
     */
    private void receiveByRecommendRefreshData() {
        getView().getInPositionTxt().setText("");
        if (initOrderGoods.size() > 0) {
            double amount = 0;
            Map<String, List<ReceiveGoods.BatchInfoBean>> updateBatchInfoMap = null;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                // Lines with a picked count but no recommended position are kept as they are while
                // no position id is set. Every other line is cleared.
                if (TextUtils.isEmpty(goods.getRecommandHw()) && goods.getPickedCount() != 0
                        && positionId == null) continue;

                amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(goods.getUninnerCount()));
                goods.setPickedCount(0);
                goods.setSnList(null);
                goods.setSn2List(null);
                goods.setRecommandHwId(null);
                goods.setRecommandHw(null);
                goods.setScanBarcoded(false);
                goods.setGoodsRemarks(null);

                // Only appointed batches survive the reset: amount zero, locked, with their SN
                // lists removed.
                if (goods.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                        if (item.isAppointBatch()) {
                            item.setBatchAmount("0");
                            item.setLocked(true);
                            item.setBatchSnList(null);
                            item.setBatchSn2List(null);
                            appointBatchList.add(item);
                        }
                    }

                    if (appointBatchList.size() > 0) {
                        if (updateBatchInfoMap == null) {
                            updateBatchInfoMap = new HashMap<>(16);
                        }
                        // Kept per SKU id plus identify id, so lines sharing a SKU but not an
                        // identify id keep their own batches.
                        updateBatchInfoMap.put(goods.getSkuId() + goods.getGoodsIdentifyId(), appointBatchList);
                    }
                }
                goods.setHasMorePromote(false);
                // The batch list is cleared here and the appointed batches are put back by the
                // loop below.
                goods.setBatchList(null);
            }

            if (updateBatchInfoMap != null) {
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    if (updateBatchInfoMap.get(goods.getSkuId() + goods.getGoodsIdentifyId()) != null) {
                        goods.setBatchList(updateBatchInfoMap.get(goods.getSkuId() + goods.getGoodsIdentifyId()));
                    }
                }
            }
        }

        simpleAdapter.notifyDataSetChanged();
        setTotalAmount();
        mBarcode = "";
        Util.playSuccess();
        getView().getScanEdit().requestFocus();

        // Position choice is dropped after the reset, so the next pass starts without one.
        positionId = null;
        positionBean = null;
    }



}
