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
import java.util.List;
import java.util.Map;

/**
 * QC合单收货presenter
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private double amount;

    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 当前操作列表
     */
    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean> firstOrderList;
    private PositionBean positionBean;
    private int mPosition;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private LogisticDetailBean mLogisticDetailBean;

    private List<String> boxNoList;
    private String mBarcode;
    private boolean scanAble = true;
    /**
     * 超出单据上限验证
     */
    private boolean moreCountVerify = false;
    /**
     * 当前商品波次是否包含带有批次的商品
     */
    private boolean isContainBatch = false;
    private String fixedVal;
    private String percentVal;
    /**
     * 当前操作是否将一个订单的商品全变为rfid
     */
    private boolean isAllGoodsToRfid;
    /**
     * 所做操作的箱码集合map
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    /**
     * 对添加的唯一码批量赋值
     *
     * @param enableSnList 所添加的唯一码
     */
    private void addRfidSnList(final List<CheckSerialBean> enableSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> batchSkuList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> map = new HashMap<>();
            for (CheckSerialBean serialBean : enableSnList) {
                // Serials are grouped per SKU and batch. The key is the skuId followed directly by
                // the batch number.
                ReceiveBoxBean receiveBoxBean = map.get(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()));
                if (receiveBoxBean == null) {
                    receiveBoxBean = new ReceiveBoxBean();
                    receiveBoxBean.setSkuId(serialBean.getSkuId());
                    receiveBoxBean.setBatchNo(serialBean.getBatchNo());
                    receiveBoxBean.setSnInoutList(new ArrayList<BoxBean.SnBean>());
                    // A SKU missing from tempGoodsMap gets a box bean with no barcode set.
                    if (tempGoodsMap.get(serialBean.getSkuId()) != null) {
                        //传入的条码必须是基本条码
                        receiveBoxBean.setSkuBarcode(BarcodeUtil.baseBarcode(tempGoodsMap.get(serialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snList = receiveBoxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(serialBean.getSerialNo());
                snBean.setSn2(serialBean.getSerialNo2());
                snBean.setSkuId(serialBean.getSkuId());
                snList.add(snBean);
                // Rewritten on every add, so it ends equal to the group's serial count, stored as
                // text.
                receiveBoxBean.setBoxCount(snList.size() + "");
                map.put(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()), receiveBoxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : map.entrySet()) {
                batchSkuList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(batchSkuList, null);
        } else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                // Work on a Gson round-trip copy so mGoods keeps its batch list untouched if the
                // over-limit dialog is cancelled; the copy replaces mGoods only on confirm or when
                // no prompt is needed.
                final StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean serialBean : enableSnList) {
                    boolean isExistBatch = false;
                    //批次加列表
                    List<ReceiveGoods.BatchInfoBean> batchInfoList = CollectionUtil.isEmpty(stockInDetailViewsBean.getBatchList()) ? new ArrayList<ReceiveGoods.BatchInfoBean>() : stockInDetailViewsBean.getBatchList();
                    for (ReceiveGoods.BatchInfoBean bean : batchInfoList) {
                        // Batch numbers match ignoring case, and a serial's null batch goes
                        // through StringUtil.val before the compare.
                        if (StringUtil.val(serialBean.getBatchNo()).equalsIgnoreCase(bean.getBatchNo())) {
                            isExistBatch = true;
                            List<String> batchSnList = CollectionUtil.isEmpty(bean.getBatchSnList()) ? new ArrayList<String>() : bean.getBatchSnList();
                            batchSnList.add(serialBean.getSerialNo());
                            bean.setBatchSnList(batchSnList);
                            break;
                        }
                    }
                    //如果批次列表中不存在该批次
                    if (!isExistBatch) {
                        ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean();
                        batchBean.setBatchNo(serialBean.getBatchNo());
                        batchBean.setSkuId(serialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(serialBean.getSerialNo());
                        batchBean.setBatchSnList(batchSnList);
                        batchInfoList.add(batchBean);
                        stockInDetailViewsBean.setBatchList(batchInfoList);
                    }
                }

                List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                if (stockInDetailViewsBean.getUnitBean() != null) {
                    unitList.add(stockInDetailViewsBean.getUnitBean());
                }
                // A line without a unit bean uses factor 1. Each batch amount is factor × serial
                // count; factor 2 with 3 serials gives 6.
                double unit = CollectionUtil.isEmpty(unitList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(unitList, stockInDetailViewsBean.getUnitName(), 1);
                //批量添加完，重新计算Amount
                double bachAmount = 0;
                if (!CollectionUtil.isEmpty(stockInDetailViewsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchBean : stockInDetailViewsBean.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                            batchBean.setBatchAmount(DoubleUtil.mul(unit, batchBean.getBatchSnList().size()) + "");
                            bachAmount = DoubleUtil.doubleAdd(bachAmount, NumberUtil.parseDouble(batchBean.getBatchAmount()));
                        }
                    }
                }
                // The picked count is rebuilt from all batches, not incremented, so serials added
                // earlier are counted again in the total.
                stockInDetailViewsBean.setPickedCount(bachAmount);
                //超出未入库数量时提示
                if (!stockInDetailViewsBean.isHasMorePromote()) {
                    if (stockInDetailViewsBean.getPickedCount() > NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount())) {
                        scanAble = false;
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote),
                                view -> {
                                    stockInDetailViewsBean.setHasMorePromote(true);
                                    scanAble = true;
                                    initOrderGoods.remove(mGoods);
                                    // This line is reached only from verifySnCount with a
                                    // non-empty enableSnList, so the copy's batch list has at
                                    // least one entry and get(0) below has an element.
                                    initOrderGoods.add(0, stockInDetailViewsBean);
                                    mPosition = 0;
                                    mGoods = stockInDetailViewsBean;
                                    refreshGoods(2.0, mGoods.getBatchList().get(0).getBatchNo());
                                }, view -> scanAble = true);
                        // Returning here leaves mGoods and initOrderGoods as they were; the
                        // serials reach the line only through the confirm callback.
                        return;
                    }
                }
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, stockInDetailViewsBean);
                mPosition = 0;
                mGoods = stockInDetailViewsBean;
                refreshGoods(2.0, mGoods.getBatchList().get(0).getBatchNo());

            } else {
                // The existing serial array is copied into a list, the new serials are appended,
                // and a new array replaces the old one.
                List<String> snList = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    snList.addAll(Arrays.<String>asList(mGoods.getSnList()));
                }
                for (CheckSerialBean serialBean : enableSnList) {
                    snList.add(serialBean.getSerialNo());
                }
                String[] snArray = snList.toArray(new String[]{});
                //添加唯一码
                mGoods.setSnList(snArray);
                resetBatch(null, 2);
            }
        }
    }

    /**
     * 获取商品的辅助单位换算，再验证唯一码数量
     *
     * @param enableSnList 所添加的唯一码
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> enableSnList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, final List<String> errorSnList, final List<String> repeatSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Base barcodes are de-duplicated so one request covers every SKU.
        final List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean tempGoods : tempGoodsList) {
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(tempGoods.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(tempGoods.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    // An empty response ends the flow here: verifySnCount is not called and no
                    // serials are added.
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                        for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeans) {
                            for (StockInOrderBean.StockInDetailViewsBean tempGoods : tempGoodsList) {
                                // Only the first goods line with a matching skuId gets the unit
                                // bean. Other lines with the same skuId keep theirs as before.
                                if (assistBarcodeConvertBean.getSkuId().equals(tempGoods.getSkuId())) {
                                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                                    unitBeanList.add(assistBarcodeConvertBean);
                                    tempGoods.setUnitBean(unitBeanList.get(0));
                                    break;
                                }
                            }
                        }
                        verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
                    }
                }

                @Override
                public void onFail(String error) {
                    // A sub-code failure is shown with its context. Otherwise the raw error text,
                    // if any, is shown and the failure sound plays.
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (error != null) {
                            PrintUtil.toastMakeText(error);
                        }
                        Util.playFail();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            // With no barcodes to convert, verification runs straight away with a unit factor of
            // 1.
            verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
        }

    }

    /**
     * 验证当前批量添加唯一码是否超出单据上限
     *
     * @param enableSnList 所添加的唯一码
     */
    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        HashMap<String, List<CheckSerialBean>> map = new HashMap<>();
        for (CheckSerialBean serialBean : enableSnList) {
            List<CheckSerialBean> serialBeans = map.get(serialBean.getSkuId());
            if (serialBeans == null) {
                serialBeans = new ArrayList<>();
            }
            serialBeans.add(serialBean);
            map.put(serialBean.getSkuId(), serialBeans);
        }

        for (Map.Entry<String, List<CheckSerialBean>> entry : map.entrySet()) {
            double assistUnit = 1.0;
            double residueUnit = 0.0;
            double residueSerialUnit = 0.0;
            double muster = 0.0;
            String skuId = entry.getKey();
            List<CheckSerialBean> serialBeans = entry.getValue();
            // All goods lines with this skuId add to the same limit and serial count, so a SKU
            // split over several lines is checked as one pool.
            for (StockInOrderBean.StockInDetailViewsBean tempGoods : tempGoodsList) {
                if (skuId.equals(tempGoods.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    if (tempGoods.getUnitBean() != null) {
                        unitBeanList.add(tempGoods.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitBeanList)) {
                        assistUnit = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, tempGoods.getUnitName(), 2);
                    }
                    //是否控制超单
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                        residueUnit = DoubleUtil.doubleAdd(residueUnit, Util.getMaxPickedCount(percentVal, fixedVal, tempGoods.getSkuCount(), tempGoods.getUninnerCount()));
                    } else {
                        residueUnit = DoubleUtil.doubleAdd(residueUnit, NumberUtil.parseDouble(tempGoods.getUninnerCount()));

                    }

                    residueSerialUnit = DoubleUtil.doubleAdd(residueSerialUnit, NumberUtil.parseDouble(tempGoods.getUninnerCount()));
                    if (Util.getString(R.string.common_one).equals(tempGoods.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(tempGoods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean bean : tempGoods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                    muster = DoubleUtil.doubleAdd(muster, bean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (tempGoods.getSnList() != null) {
                            muster = DoubleUtil.doubleAdd(muster, tempGoods.getSnList().length);
                        }
                    }
                }

            }
            // The remaining limit is scaled by the unit factor before the serials already attached
            // are subtracted. For example, 5 uninner, factor 1 and 2 attached serials give
            // available 3.
            residueUnit = DoubleUtil.mul(assistUnit, residueUnit);
            double available = DoubleUtil.sub(residueUnit, muster);
            if (available > 0) {
                if (available < serialBeans.size()) {
                    for (int j = 0; j < serialBeans.size(); j++) {
                        // Serials beyond the remaining capacity go to the error list; those first
                        // in the group are kept. With available 3 and 4 new serials, j = 3 is
                        // rejected. A fractional capacity rounds up: with 2.5, indexes 0 to 2 are
                        // kept.
                        if (j >= available) {
                            // This changes the caller's enableSnList in place, so addRfidSnList
                            // receives only the serials that passed.
                            enableSnList.remove(serialBeans.get(j));
                            errorSnList.add(serialBeans.get(j).getSerialNo());
                        }
                    }
                }
            } else {
                enableSnList.removeAll(serialBeans);
                for (CheckSerialBean bean : serialBeans) {
                    errorSnList.add(bean.getSerialNo());
                }
            }
        }
        StringBuilder builderTIp = new StringBuilder();
        if (enableSnList.size() == 0) {
            builderTIp.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            builderTIp.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(builderTIp.toString())) {
                builderTIp.append("\r\n");
            }
            builderTIp.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        // When any message is shown, serials are added only after the dialog closes, and only if
        // some are left. When no message is built, enableSnList is non-empty, because an empty
        // list always adds a line.
        if (!TextUtils.isEmpty(builderTIp.toString())) {
            DialogUtil.tip(getView().getActivity(), builderTIp.toString(), null, dialog -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, tempGoodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, tempGoodsMap);
        }
    }

    /**
     * 设置数量以及合计数量
     */
    private void setTotalAmount() {
        // Totals cover only initOrderGoods and are shown as picked/uninner.
        amount = 0;
        double uninnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, goods.getPickedCount());
            uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(uninnerCount)));
        isContainBatch = false;
    }

    /**
     * 对比当前订单列表数量是否完全收货
     */
    private void verifyCount() {
        boolean isNotAllReceive = false;
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : orderBean.getStockInDetailView()) {
                // Lines with testing result 2 and mode "02" are not required to be fully received
                // before commit.
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    continue;
                }
                // One short line anywhere in orderList blocks the commit.
                if (NumberUtil.parseFloat(goods.getUninnerCount()) > goods.getPickedCount()) {
                    isNotAllReceive = true;
                    break;
                }
            }
            if (isNotAllReceive)
                break;
        }
        if (isNotAllReceive) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
            return;
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * @return 判断当前商品是否全部提交
     */
    private boolean isNotAllReceive() {
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : orderBean.getStockInDetailView()) {
                // Unlike verifyCount, this check makes no exception for lines with testing result
                // 2 and mode "02".
                if (NumberUtil.parseFloat(goods.getUninnerCount()) > goods.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置所有数量，使数量加载到初始化状态
     */
    private void resetAll(Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap) {
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        // Each order and each of its details is cloned into a fresh list. The rebuilt orders do
        // not share the detail list held by firstOrderList, which stays as the starting state for
        // the next reset.
        for (StockInOrderBean bean : firstOrderList) {
            StockInOrderBean orderBean = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> goodsViewsList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : bean.getStockInDetailView()) {
                goodsViewsList.add(goods.clone());
            }
            orderBean.setStockInDetailViews(goodsViewsList);
            orderList.add(orderBean);
        }

        // Requires firstOrderList to be non-empty. initOrderGoods is the first order's own detail
        // list, so adapter edits land in orderList.
        orderBean = orderList.get(0);
        initOrderGoods = orderBean.getStockInDetailView();
        for (StockInOrderBean stockInOrderBean : orderList) {
            stockInOrderBean.setBoxIdList(null);
            stockInOrderBean.setBoxNoList(null);
        }
        if (batchGoodsMap != null && batchGoodsMap.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                // The lookup key is skuId, isCertified and goodsIdentifyId joined with no
                // separator. The beans updated are the ones held in batchGoodsMap.
                StockInOrderBean.StockInDetailViewsBean tempGoods = batchGoodsMap.get(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId());
                if (tempGoods != null) {
                    List<ReceiveGoods.BatchInfoBean> batchList = tempGoods.getBatchList();
                    if (!CollectionUtil.isEmpty(batchList)) {
                        for (ReceiveGoods.BatchInfoBean bean2 : batchList) {
                            if (bean2.isAppointBatch()) {
                                // Subtract the received amount from the appointed batch's
                                // remaining quantity and clamp at zero. A residue of 10 with 4
                                // received leaves 6; with 12 received it leaves 0.
                                if (NumberUtil.parseDouble(bean2.getBatchAmount()) <= bean2.getResidueQuantity()) {
                                    bean2.setResidueQuantity(DoubleUtil.sub(bean2.getResidueQuantity(), NumberUtil.parseDouble(bean2.getBatchAmount())));
                                } else {
                                    bean2.setResidueQuantity(0.0);
                                }
                            }
                        }
                    }
                }
            }
        }
        simpleAdapter.setNewData(initOrderGoods);
        // After a reset nothing is picked, so the display shows zero against the full uninner
        // total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        //获取焦点
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * Clears the received state of the current lines only and keeps orderList. Resetting
     * hasMorePromote lets the over-limit prompt appear again.
     */
    private void resetHw() {
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                goods.setPickedCount(0.0);
                goods.setBatchList(null);
                goods.setSnList(null);
                goods.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

}
