package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private double amount;
    private List<String> boxNoList;
    private String fixedVal;
    private boolean isAllGoodsToRfid;
    private List<StockInOrderBean> orderList;
    private String percentVal;
    private PositionBean positionBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private String mBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private LogisticDetailBean mLogisticDetailBean;
    private int mPosition;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean> firstOrderList;
    /**
     * False only while the over-receive dialog is open.
     */
    private boolean scanAble = true;
    private boolean moreCountVerify = false;
    private boolean isContainBatch = false;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    private void addRfidSnList(List<CheckSerialBean> snBeanList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            // This local map shadows the boxMap field. The field is not touched here.
            HashMap<String, ReceiveBoxBean> boxMap = new HashMap<>();
            for (CheckSerialBean checkSerialBean : snBeanList) {
                // The key is the skuId followed by the batch number, so one sku with two batches
                // becomes two boxes.
                ReceiveBoxBean receiveBoxBean = boxMap.get(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()));
                if (receiveBoxBean == null) {
                    receiveBoxBean = new ReceiveBoxBean();
                    receiveBoxBean.setSkuId(checkSerialBean.getSkuId());
                    receiveBoxBean.setBatchNo(checkSerialBean.getBatchNo());
                    receiveBoxBean.setSnInoutList(new ArrayList<>());
                    if (tempGoodsMap.get(checkSerialBean.getSkuId()) != null) {
                        receiveBoxBean.setSkuBarcode(BarcodeUtil.baseBarcode(tempGoodsMap.get(checkSerialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snList = receiveBoxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(checkSerialBean.getSerialNo());
                snBean.setSn2(checkSerialBean.getSerialNo2());
                snBean.setSkuId(checkSerialBean.getSkuId());
                snList.add(snBean);
                // Rewritten on every serial, so it ends equal to the size of the group's serial
                // list.
                receiveBoxBean.setBoxCount("" + snList.size());
                boxMap.put(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()), receiveBoxBean);
            }
            // The boxes come out in HashMap order, which is not scan order.
            for (Map.Entry<String, ReceiveBoxBean> entry : boxMap.entrySet()) {
                boxBeanList.add(entry.getValue());
            }
            // The RFID path ends here. The batch and serial-list branches below only run when
            // isAllGoodsToRfid is false.
            getBoxGoodsBarcodeConvert(boxBeanList, null);
            return;
        }
        if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
            // Works on a Gson round-trip copy of mGoods, so cancelling the over-receive dialog
            // leaves mGoods and the list untouched. Only the confirm path or the else branch swaps
            // the copy in.
            StockInOrderBean.StockInDetailViewsBean viewsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
            for (CheckSerialBean checkSerialBean : snBeanList) {
                List<ReceiveGoods.BatchInfoBean> batchList;
                if (CollectionUtil.isEmpty(viewsBean.getBatchList())) {
                    batchList = new ArrayList<>();
                } else {
                    batchList = viewsBean.getBatchList();
                }
                boolean processed = false;
                Iterator<ReceiveGoods.BatchInfoBean> infoBeanIterator = batchList.iterator();
                while (true) {
                    if (!infoBeanIterator.hasNext()) {
                        break;
                    }
                    ReceiveGoods.BatchInfoBean info = infoBeanIterator.next();
                    // Batch numbers are matched ignoring case. A serial with no matching batch
                    // starts a new batch entry below.
                    if (StringUtil.val(checkSerialBean.getBatchNo()).equalsIgnoreCase(info.getBatchNo())) {
                        List<String> snList;
                        if (CollectionUtil.isEmpty(info.getBatchSnList())) {
                            snList = new ArrayList<>();
                        } else {
                            snList = info.getBatchSnList();
                        }
                        snList.add(checkSerialBean.getSerialNo());
                        info.setBatchSnList(snList);
                        processed = true;
                        break;
                    }
                }
                if (!processed) {
                    ReceiveGoods.BatchInfoBean info = new ReceiveGoods.BatchInfoBean();
                    info.setBatchNo(checkSerialBean.getBatchNo());
                    info.setSkuId(checkSerialBean.getSkuId());
                    List<String> snList = new ArrayList<>();
                    snList.add(checkSerialBean.getSerialNo());
                    info.setBatchSnList(snList);
                    batchList.add(info);
                }
            }
            List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
            if (viewsBean.getUnitBean() != null) {
                assistList.add(viewsBean.getUnitBean());
            }
            double ratio = 1.0;
            if (!CollectionUtil.isEmpty(assistList)) {
                ratio = BarcodeUtil.getAssistCodeSerialConvert(assistList, viewsBean.getUnitName(), 1);
            }
            // The picked count is rebuilt from every batch instead of being incremented, so
            // earlier serials are counted once. Example: ratio 1 with batches of 2 and 3 serials
            // gives 5.
            double totalPickedCount = 0.0;
            if (!CollectionUtil.isEmpty(viewsBean.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean info : viewsBean.getBatchList()) {
                    if (!CollectionUtil.isEmpty(info.getBatchSnList())) {
                        info.setBatchAmount("" + DoubleUtil.mul(ratio, info.getBatchSnList().size()));
                        totalPickedCount = DoubleUtil.doubleAdd(totalPickedCount, NumberUtil.parseDouble(info.getBatchAmount()));
                    }
                }
            }
            viewsBean.setPickedCount(totalPickedCount);
            // The over-receive prompt appears at most once per line. While it is open, scanAble is
            // false, and either button turns scanning back on.
            if (!viewsBean.isHasMorePromote() && viewsBean.getPickedCount() > NumberUtil.parseDouble(viewsBean.getUninnerCount())) {
                scanAble = false;
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), view -> {
                    viewsBean.setHasMorePromote(true);
                    scanAble = true;
                    // The copy replaces the original row and moves to the top. mPosition 0 keeps
                    // the selection on the moved row.
                    initOrderGoods.remove(mGoods);
                    initOrderGoods.add(0, viewsBean);
                    mPosition = 0;
                    mGoods = viewsBean;
                    refreshGoods(2.0, viewsBean.getBatchList().get(0).getBatchNo());
                    saveReceiveGoods();
                }, view -> scanAble = true);
            } else {
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, viewsBean);
                mPosition = 0;
                mGoods = viewsBean;
                refreshGoods(2.0, viewsBean.getBatchList().get(0).getBatchNo());
                saveReceiveGoods();
            }
        } else {
            // For goods without batches, new serials are appended after the ones already stored on
            // mGoods.
            List<String> snList = new ArrayList<>();
            if (mGoods.getSnList() != null) {
                snList.addAll(Arrays.asList(mGoods.getSnList()));
            }
            for (CheckSerialBean checkSerialBean : snBeanList) {
                snList.add(checkSerialBean.getSerialNo());
            }
            mGoods.setSnList(snList.toArray(new String[0]));
            resetBatch(null, 2);
        }
    }

    private void getAssistBarcodeConvert(final List<CheckSerialBean> snBeanList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, final List<String> errorSnList, final List<String> repeatSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean viewsBean : tempGoodsList) {
            // Base barcodes are deduplicated so each one is sent to the conversion request once.
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(viewsBean.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(viewsBean.getSkuBarcode())));
            }
        }
        // With no barcodes there is nothing to convert, so verification runs at once without a
        // request.
        if (!CollectionUtil.isNotEmpty(barcodeList)) {
            verifySnCount(snBeanList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
        } else {
            // 获取商品辅助码换算
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> objs) {
                    if (!CollectionUtil.isEmpty(objs)) {
                        for (AssistBarcodeConvertBean convertBean : objs) {
                            for (StockInOrderBean.StockInDetailViewsBean viewsBean : tempGoodsList) {
                                // Only the first line with a matching skuId gets the conversion,
                                // because of the break below.
                                if (convertBean.getSkuId().equals(viewsBean.getSkuId())) {
                                    List<AssistBarcodeConvertBean> convertBeanList = new ArrayList<>();
                                    convertBeanList.add(convertBean);
                                    viewsBean.setUnitBean(convertBeanList.get(0));
                                    break;
                                }
                            }
                        }
                        verifySnCount(snBeanList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
                    }
                }

                /**
                 * 失败回调
                 */
                @Override
                public void onFail(String message) {
                    // With a sub code the failure goes through toastFail. Otherwise the message is
                    // shown if present and the fail sound plays.
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (null != message) {
                            PrintUtil.toastMakeText(message);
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
    }

    private void verifySnCount(List<CheckSerialBean> snBeanList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        HashMap<String, List<CheckSerialBean>> snMap = new HashMap<>();
        for (CheckSerialBean checkSerialBean : snBeanList) {
            // Serials are grouped by skuId so that each sku's limit is checked against all of its
            // scanned serials together.
            List<CheckSerialBean> checkSerialBeans = snMap.get(checkSerialBean.getSkuId());
            if (checkSerialBeans == null) {
                checkSerialBeans = new ArrayList<>();
            }
            checkSerialBeans.add(checkSerialBean);
            snMap.put(checkSerialBean.getSkuId(), checkSerialBeans);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : snMap.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> batchSnList = entry.getValue();
            double skuCount = 0.0d;
            double uninnerCount = 0.0d;
            double batchAmount = 1.0d;
            double batchAmount2 = 0.0d;
            // Sums over every order line carrying this sku, so a sku spread over several lines
            // shares one limit.
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : tempGoodsList) {
                if (!skuId.equals(viewsBean.getSkuId())) {
                    continue;
                }
                List<AssistBarcodeConvertBean> convertBeanList = new ArrayList<>();
                if (viewsBean.getUnitBean() != null) {
                    convertBeanList.add(viewsBean.getUnitBean());
                }
                if (!CollectionUtil.isEmpty(convertBeanList)) {
                    // The factor defaults to 1. When several matching lines have a unit bean, the
                    // last one wins.
                    batchAmount = BarcodeUtil.getAssistCodeSerialConvert(convertBeanList, viewsBean.getUnitName(), 2);
                }
                // The percent or fixed allowance applies only when the in-type has no limit entry
                // and moreCountVerify is on. Otherwise the cap is the uninner count.
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                    skuCount = DoubleUtil.doubleAdd(skuCount, Util.getMaxPickedCount(percentVal, fixedVal, viewsBean.getSkuCount(), viewsBean.getUninnerCount()));
                } else {
                    skuCount = DoubleUtil.doubleAdd(skuCount, NumberUtil.parseDouble(viewsBean.getUninnerCount()));
                }
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(viewsBean.getUninnerCount()));
                if (Util.getString(R.string.common_one).equals(viewsBean.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(viewsBean.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean info : viewsBean.getBatchList()) {
                            if (!CollectionUtil.isEmpty(info.getBatchSnList())) {
                                batchAmount2 = DoubleUtil.doubleAdd(batchAmount2, (double) info.getBatchSnList().size());
                            }
                        }
                    }
                } else if (viewsBean.getSnList() != null) {
                    batchAmount2 = DoubleUtil.doubleAdd(batchAmount2, (double) viewsBean.getSnList().length);
                }
            }
            // Remaining serial numbers this sku can still take
            double extraCount = DoubleUtil.sub(DoubleUtil.mul(batchAmount, skuCount), batchAmount2);
            // Example: cap 3, factor 1 and 1 serial already recorded leave 2, so of 4 new serials
            // for this sku the first 2 are kept and the other 2 are moved to errorSnList.
            if (extraCount > 0.0d) {
                if (extraCount < ((double) batchSnList.size())) {
                    for (int i = 0; i < batchSnList.size(); i++) {
                        // The index is compared with a limit that may be fractional: with 1.5
                        // remaining, indices 0 and 1 are kept and the rest are rejected.
                        if (((double) i) >= extraCount) {
                            snBeanList.remove(batchSnList.get(i));
                            errorSnList.add(batchSnList.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                // No room left, so every serial scanned for this sku is rejected.
                snBeanList.removeAll(batchSnList);
                for (CheckSerialBean checkSerialBean : batchSnList) {
                    errorSnList.add(checkSerialBean.getSerialNo());
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Empty, duplicate and rejected messages are joined into one dialog. After it is
        // confirmed, the surviving serials are added only if any remain. With no message they are
        // added directly.
        if (snBeanList.size() == 0) {
            stringBuilder.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            stringBuilder.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("\r\n");
            }
            stringBuilder.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            DialogUtil.tip(getView().getActivity(), stringBuilder.toString(), null, positiveDialog -> {
                if (snBeanList.size() > 0) {
                    addRfidSnList(snBeanList, tempGoodsMap);
                }
            });
        } else {
            addRfidSnList(snBeanList, tempGoodsMap);
        }
    }

    private void setTotalAmount() {
        double uninnerCount = 0.0d;
        // Reset before summing so repeated calls do not accumulate. Only the current order's lines
        // in initOrderGoods are counted.
        amount = 0.0d;
        for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, viewsBean.getPickedCount());
            uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(viewsBean.getUninnerCount()));
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                CountUtil.countToStr(amount),
                CountUtil.countToStr(uninnerCount)));
        isContainBatch = false;

    }

    private void verifyCount() {
        boolean isDifference = false;
        loop_order:
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean itemBean : orderBean.getStockInDetailView()) {
                // Lines matching this pair are left out of the shortfall check. isNotAllReceive
                // does not skip them.
                if (itemBean.getDetailTestingResult() == 2 && "02".equals(itemBean.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(itemBean.getUninnerCount()) > itemBean.getPickedCount()) {
                    isDifference = true;
                    // The first short line ends both loops. Committing happens only when no line
                    // is short.
                    break loop_order;
                }
            }
        }
        if (isDifference) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * Returns true when any line of any order has fewer picked than its uninner count. No lines
     * are skipped here.
     */
    private boolean isNotAllReceive() {
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean itemBean : orderBean.getStockInDetailView()) {
                if (NumberUtil.parseFloat(itemBean.getUninnerCount()) > itemBean.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void resetAll() {
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        for (StockInOrderBean orderBean : firstOrderList) {
            // Each order and each of its lines is cloned, so orderList holds objects distinct from
            // the firstOrderList snapshot that later resets start from.
            StockInOrderBean stockInOrderBean = orderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean itemBean : orderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean detailViewsBean = itemBean.clone();
                stockDetailViews.add(detailViewsBean);
            }
            stockInOrderBean.setStockInDetailViews(stockDetailViews);
            orderList.add(stockInOrderBean);
        }
        // firstOrderList must hold at least one order. Otherwise get(0) throws
        // IndexOutOfBoundsException.
        orderBean = orderList.get(0);
        initOrderGoods = orderBean.getStockInDetailView();

        for (StockInOrderBean stockInOrderBean : orderList) {
            // Box lists are cleared on the fresh copies so no scanned boxes carry over.
            stockInOrderBean.setBoxIdList(null);
            stockInOrderBean.setBoxNoList(null);
        }
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                Util.getString(R.string.common_zero),
                getAllUninnerCount()));
        // The counter shows zero received against the uninner total of all orders.
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        amount = 0.0d;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        // The box map is emptied along with boxNoList, so boxes scanned earlier can be scanned
        // again.
        boxMap.clear();
    }

    /**
     * Clears the received state of the current order's lines in place and drops the position.
     * Logistics, remarks and the order list are kept.
     */
    private void resetHw() {
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean itemBean : initOrderGoods) {
                itemBean.setPickedCount(0.0d);
                itemBean.setBatchList(null);
                itemBean.setSnList(null);
                // Resetting this flag lets the over-receive prompt appear again for the line.
                itemBean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                Util.getString(R.string.common_zero),
                getAllUninnerCount()));
    }
}
