package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the receive-goods screen. It handles scanner input and list load-more for the
 * view.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Set false while a confirm dialog is open; both dialog buttons set it back to true.
     */
    private boolean scanAble = true;//当前是可以扫描状态
    private double amount;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;
    /**
     * When false, the serial cap is the to-receive count with no tolerance.
     */
    private boolean moreCountVerify = false;
    private String fixedVal;
    private String percentVal;
    private boolean isContainBatch;//是否有批次的商品
    private String positionId;
    private PositionBean positionBean;
    private boolean notCompletely;
    private String mBarcode;
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * SKU of the last recommend-position request. A repeat scan of the same SKU is delayed instead
     * of requested at once.
     */
    private String lastGetRecommendPositionGoodsSku;
    /**
     * Runs the delayed recommend-position requests; pending ones are dropped before a new one is
     * posted.
     */
    private final Handler mHandler;


    /**
     * Attaches unit-conversion data to the temp lines and then checks serial counts against what
     * may still be received.
     */
    private void getAssistBarcodeConvert(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        List<String> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean servePickGoods : tempGoodsList) {
            // Base barcodes are collected once each, so the request holds no duplicates.
            if (!list.contains(StringUtil.val(BarcodeUtil.baseBarcode(servePickGoods.getSkuBarcode())))) {
                list.add(StringUtil.val(BarcodeUtil.baseBarcode(servePickGoods.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(list)) {
            verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
            return;
        }
        CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(list), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> assistBarCodeBeanList) {
                if (!CollectionUtil.isEmpty(assistBarCodeBeanList)) {
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarCodeBeanList) {
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : tempGoodsList) {
                            // Only the first line with a matching SKU gets the unit bean.
                            if (assistBarcodeConvertBean.getSkuId().equals(stockInDetailViewsBean.getSkuId())) {
                                List<AssistBarcodeConvertBean> assistBarCodeBeanList1 = new ArrayList<>();
                                assistBarCodeBeanList1.add(assistBarcodeConvertBean);
                                stockInDetailViewsBean.setUnitBean(assistBarCodeBeanList1.get(0));
                                break;
                            }
                        }

                    }
                    verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
                }

            }

            @Override
            public void onFail(String msg) {
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Groups the scanned serials by SKU and trims each group to the room left on that SKU;
     * whatever is cut moves from enableSnList into errorSnList before anything is added.
     */
    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        HashMap<String, List<CheckSerialBean>> needDelSnList = new HashMap<>();
        for (CheckSerialBean enableSn : enableSnList) {
            List<CheckSerialBean> tempList = needDelSnList.get(enableSn.getSkuId());
            if (tempList == null) {
                tempList = new ArrayList<>();
            }
            tempList.add(enableSn);
            needDelSnList.put(enableSn.getSkuId(), tempList);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : needDelSnList.entrySet()) {
            String key = entry.getKey();
            List<CheckSerialBean> value = entry.getValue();
            double allPickCount = 0;
            double uninnerCount = 0;
            double zxAssistConvertCount = 1;
            double snCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean servePickGoods : tempGoodsList) {
                if (key.equals(servePickGoods.getSkuId())) {
                    List<AssistBarcodeConvertBean> zxAssistBarCodeList = new ArrayList<>();
                    if (servePickGoods.getUnitBean() != null) {
                        zxAssistBarCodeList.add(servePickGoods.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(zxAssistBarCodeList)) {
                        zxAssistConvertCount = BarcodeUtil.getAssistCodeSerialConvert(zxAssistBarCodeList, servePickGoods.getUnitName(), 2);
                    }
                    // The cap is the plain to-receive count when the in-type carries a count limit
                    // or over-receipt checking is off. Otherwise Util.getMaxPickedCount widens it
                    // by the percent and fixed tolerances.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null || !moreCountVerify) {
                        allPickCount = DoubleUtil.doubleAdd(allPickCount, NumberUtil.parseDouble(servePickGoods.getUninnerCount()));
                    } else {
                        allPickCount = DoubleUtil.doubleAdd(allPickCount, Util.getMaxPickedCount(percentVal, fixedVal, servePickGoods.getSkuCount(), servePickGoods.getUninnerCount()));
                    }
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(servePickGoods.getUninnerCount()));
                    if (Util.getString(R.string.common_one).equals(servePickGoods.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(servePickGoods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean bean : servePickGoods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                    snCount = DoubleUtil.doubleAdd(snCount, bean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (servePickGoods.getSnList() != null) {
                            snCount = DoubleUtil.doubleAdd(snCount, servePickGoods.getSnList().length);
                        }
                    }
                }
            }
            // Converts the summed receive-unit count to serial units. The factor is whichever was
            // last computed for this SKU, and 1 if no line had a unit bean.
            allPickCount = DoubleUtil.mul(zxAssistConvertCount, allPickCount);
            // Room left is the allowed count in serial units minus serials already held in batches
            // or on the line. For example, 3 allowed, factor 1 and 1 held leaves 2, so of 4
            // scanned the ones at index 2 and 3 are rejected.
            double remainCount = DoubleUtil.sub(allPickCount, snCount);
            if (remainCount > 0) {
                if (remainCount < value.size()) {
                    for (int i = 0; i < value.size(); i++) {
                        // The comparison is against a double, so a fractional room of 2.5 still
                        // keeps indexes 0, 1 and 2.
                        if (i >= remainCount) {
                            enableSnList.remove(value.get(i));
                            errorSnList.add(value.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                enableSnList.removeAll(value);
                for (CheckSerialBean item : value) {
                    errorSnList.add(item.getSerialNo());
                }
            }
        }
        StringBuilder showToolTip = new StringBuilder();
        if (enableSnList.size() == 0) {
            // An empty enable list still opens the dialog, but the callback then adds nothing.
            showToolTip.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            showToolTip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(showToolTip.toString())) {
                showToolTip.append("\r\n");
            }
            showToolTip.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        // When there is a message, serials are added only after the tip dialog is closed, and only
        // if any are left. With no message they are added at once.
        if (!TextUtils.isEmpty(showToolTip.toString())) {
            DialogUtil.tip(getView().getActivity(), showToolTip.toString(), null, (dlg) -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, goodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, goodsMap);
        }
    }

    /**
     * 设置总计数量
     */
    private void setTotalAmount() {
        amount = 0;
        double toReceiveTotal = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, item.getPickedCount());
            toReceiveTotal = DoubleUtil.doubleAdd(toReceiveTotal, NumberUtil.parseDouble(item.getUninnerCount()));
        }
        String countStr = String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(toReceiveTotal));
        getView().getUninnerCountTxt().setText(countStr);
        if (amount > 0) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        } else {
            getView().getConfirmBtn().setVisibility(View.GONE);
        }
        // The batch flag is cleared on every recount.
        isContainBatch = false;
    }

    private void verifyCount() {
        StringBuilder sb = new StringBuilder();
        int notCompletelyPickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Any line whose to-receive count exceeds its picked count is listed by name as short.
            if (NumberUtil.parseFloat(goodsBean.getUninnerCount()) > goodsBean.getPickedCount()) {
                sb.append("[").append(goodsBean.getGoodsName()).append("]");
                notCompletelyPickCount++;
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            notCompletely = false;
            verifyCommitData(true);
        } else {
            // Type 1 names the single short line in the tip; with two or more lines a generic tip
            // is shown.
            showCountLowDialog(notCompletelyPickCount == 1 ? 1 : 2, sb.toString());
        }
    }

    /**
     * 重置所有
     *
     * @param flag true 时从指定批次的剩余数量中扣除已收数量
     */
    private void resetAll(boolean flag) {
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double uninnerCount = 0;
        Map<String, List<ReceiveGoods.BatchInfoBean>> batchMaps = null;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                goodsBean.setPickedCount(0);
                goodsBean.setSnList(null);
                goodsBean.setSn2List(null);
                goodsBean.setRecommandHw(null);
                goodsBean.setRecommandHwId(null);
                goodsBean.setGoodsRemarks(null);
                // After a reset every line counts as scanned.
                goodsBean.setScanBarcoded(true);
                // Only appointed batches survive a reset: they are zeroed, locked and stripped of
                // serials, and the rest are dropped.
                if (goodsBean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> tempGoods = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean bean : goodsBean.getBatchList()) {
                        if (bean.isAppointBatch()) {
                            if (flag) {
                                // Example: residue 10 and batch amount 4 leave 6; an amount of 12
                                // clamps the residue to 0.
                                if (NumberUtil.parseDouble(bean.getBatchAmount()) <= bean.getResidueQuantity()) {
                                    bean.setResidueQuantity(DoubleUtil.sub(bean.getResidueQuantity(), NumberUtil.parseDouble(bean.getBatchAmount())));
                                } else {
                                    bean.setResidueQuantity(0);
                                }
                            }
                            bean.setBatchAmount("0");
                            bean.setLocked(true);
                            bean.setBatchSnList(null);
                            bean.setBatchSn2List(null);
                            tempGoods.add(bean);
                        }
                    }
                    if (tempGoods.size() > 0) {
                        if (batchMaps == null) {
                            batchMaps = new HashMap<>(16);
                        }
                        batchMaps.put(goodsBean.getSkuId(), tempGoods);
                    }
                }
                goodsBean.setHasMorePromote(false);
                // The list is cleared for every line first, then the kept appointed batches are
                // put back by SKU below.
                goodsBean.setBatchList(null);
            }
            if (batchMaps != null) {
                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                    if (batchMaps.get(item.getSkuId()) != null) {
                        item.setBatchList(batchMaps.get(item.getSkuId()));
                    }
                }
            }
        }
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);
        simpleAdapter.notifyDataSetChanged();
        String countStr = String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount));
        getView().getUninnerCountTxt().setText(countStr);
        getView().getConfirmBtn().setVisibility(View.GONE);
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 重置收货数量、批次、唯一码及货位
     */
    private void resetHw() {
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                goodsBean.setPickedCount(0);
                goodsBean.setBatchList(null);
                goodsBean.setSnList(null);
                goodsBean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        String countStr = String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount));
        getView().getUninnerCountTxt().setText(countStr);
    }

    private void showCountLowDialog(int type, String str) {
        Util.playFail();
        String tip;
        if (type == 1) {
            tip = str + ContextHolder.getString(R.string.sv_receive_goods_not_all_receice_tip);
        } else {
            tip = ContextHolder.getString(R.string.sv_receive_more_goods_not_all_receive_tip);
        }
        // Confirming commits with notCompletely set, so the short receipt goes through.
        DialogUtil.confirm(getView().getActivity(), tip, (dlg) -> {
            notCompletely = true;
            verifyCommitData(true);
        });
    }


    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean bean, final String inputCount, final ReceiveGoods.BatchInfoBean batchInfoBean, final double goodsSerCount) {
        Util.playFail();
        scanAble = false;

        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.sv_receive_received_large_should_tip), (dlg) -> {
                    // The over-receipt flag stays on the line after confirming.
                    bean.setHasMorePromote(true);//多收标记不去除
                    // With no batch and no serial count, the gap between the new input and the
                    // current picked count goes to the first unlocked batch. For example, picked 5
                    // and input 8 adds 3.
                    if (batchInfoBean == null && goodsSerCount == 0) {
                        if ("1".equals(bean.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean1 : bean.getBatchList()) {
                                if (!batchInfoBean1.isLocked()) {
                                    double addCount = DoubleUtil.sub(NumberUtil.parseDouble(inputCount), bean.getPickedCount());
                                    batchInfoBean1.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean1.getBatchAmount()), addCount) + "");
                                    break;
                                }
                            }
                        }
                    } else {
                        boolean hasPickBatch = false;//有无当前选择的批次 如有则锁定其他批次否则 增加新批次
                        if ("1".equals(bean.getIsBatch()) && batchInfoBean != null) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean1 : bean.getBatchList()) {
                                // Batch numbers match case-insensitively. The matched batch is
                                // unlocked and every other batch is locked.
                                if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchInfoBean1.getBatchNo())) {
                                    hasPickBatch = true;
                                    // For batch-and-serial goods without a batch flag set, the
                                    // batch amount is replaced by the serial count instead of
                                    // added to it.
                                    if ((goodsIsBatchAndSn() && !isContainBatch)) {
                                        batchInfoBean1.setBatchAmount(CountUtil.countToStr(goodsSerCount));
                                    } else {
                                        batchInfoBean1.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean1.getBatchAmount()), goodsSerCount) + "");
                                    }
                                    batchInfoBean1.setLocked(false);
                                } else {
                                    batchInfoBean1.setLocked(true);
                                }
                            }
                        }

                        // When no existing batch matched, the given batch is unlocked, credited
                        // and appended to mGoods's batch list.
                        if ("1".equals(bean.getIsBatch()) && !hasPickBatch) {
                            if (batchInfoBean != null) {
                                batchInfoBean.setLocked(false);
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), goodsSerCount) + "");
                                mGoods.getBatchList().add(batchInfoBean);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText("Batch is Null");
                            }
                        }
                    }
                    // The picked count becomes the typed input whatever the batch branch did.
                    bean.setPickedCount(NumberUtil.parseDouble(inputCount));
                    bean.setScanBarcoded(true);
                    refreshData(bean);
                    // A repeat serial scan of the same SKU waits 1500 ms, and a newer scan cancels
                    // the pending request. This keeps quick scans from firing one request each.
                    if (goodsSerCount != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, bean.getSkuId())) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() -> getRecommendPosition(bean, bean.getPickedCount() != 1, (null != batchInfoBean ? batchInfoBean.getBatchNo() : null)), 1500);

                    } else {
                        lastGetRecommendPositionGoodsSku = bean.getSkuId();
                        // The second argument is true whenever the picked count is anything other
                        // than exactly 1.
                        getRecommendPosition(bean, bean.getPickedCount() != 1,
                                (null != batchInfoBean ? batchInfoBean.getBatchNo() : null));
                    }
                    // mGoods is pointed at this line before converting, because the conversion
                    // runs without the line as an argument.
                    if (bean.getUnitBean() == null && !TextUtils.isEmpty(bean.getSkuBarcode())) {
                        this.mGoods = bean;
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                }, (dlg) -> scanAble = true);
    }

    /**
     * 批次收货数量超出应收数量时确认
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        scanAble = false;

        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.sv_receive_received_large_should_tip), (dlg) -> {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        // Batches are compared by reference, so only this exact object stays
                        // unlocked.
                        if (mBatchItem != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    mBatchItem.setLocked(false);
                    mGoods.setHasMorePromote(true);
                    // The batch amount is replaced rather than added to. For example, picked 10,
                    // batch 4 and new count 7 give 10 + 7 - 4 = 13.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setScanBarcoded(true);
                    mBatchItem.setBatchAmount("" + count);
                    refreshData(mGoods);
                    getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                    // For serial goods the batch's serials are cleared after the count changes, so
                    // they have to be scanned again.
                    if ("1".equals(mGoods.getIsSerial())) {
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                }, (dlg) -> scanAble = true);
    }

}
