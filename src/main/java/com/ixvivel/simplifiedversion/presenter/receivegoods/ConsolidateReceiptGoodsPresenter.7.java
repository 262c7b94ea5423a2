package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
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
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {


    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String percentVal, fixedVal;
    private boolean moreCountVerify = false;
    private List<String> barcodes;


    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {


        boolean equalBarcode = goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode);
        boolean contain = barcodes != null && barcodes.contains(barcode.toUpperCase());

        return equalBarcode || contain;
    }

    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch) {

        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> list) {

                List<AssistBarcodeConvertBean> resultList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(list)) {
                    for (AssistBarcodeConvertBean bean : list) {

                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            resultList.add(bean);
                            break;
                        }
                    }
                }
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(resultList)) {
                    mGoods.setUnitBean(resultList.get(0));
                }
                startAssistBarcodeConvert(serialCount, batch, resultList);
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
        });
    }

    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> goodsUnitList) {

        // result is the unit factor, defaulting to 1 with no unit info. For a serial scan
        // (serialCount > -1) it becomes serialCount × the mode-1 factor, e.g. 3 × 12 = 36.
        double result = CollectionUtil.isEmpty(goodsUnitList) ? 1 : BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());

        if (serialCount > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                result = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            result = serialCount * result;

        }
        // A zero factor is rejected only on the non-serial path; serial scans go on with 0.
        if (result == 0 && serialCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.sv_assist_unit_no_unit_info);
            return;
        }
        result = CountUtil.countToDouble(result);
        //验证加上数量是否大于所有数量
        double count = serialCount > -1 ? (goodsIsBatchAndSn() ? DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())) : result) :
                DoubleUtil.doubleAdd(result, mGoods.getPickedCount());
        //判断进货类型是否限制数量
        if (count > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {

            // A limiting in-type blocks any excess even when over-receipt verification is on, so
            // this check must stay first.
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
            return;
        }
        //判断扫码数量加上已收数量是否大于应收数量（未开启多收验证）
        if (count > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
            // The toast depends on noAnotherUnFinishGoods, but the scan is refused either way.
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            }
            return;
        }
        //开启多收验证且超出允许的多收范围
        if (count > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify
                && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), count + "", mGoods.getUninnerCount())) {
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
            }
            return;
        }
        //收货数量大于应收时提示弹窗

        if (count > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            showCountMoreDialog(mGoods, String.valueOf(count), batch, result);
        } else {
            setBatchCount(count, result, batch, serialCount);
        }
    }

    //设置已收数量，解锁当前批次并锁定其他批次
    private void setBatchCount(double totalCount, double result, ReceiveGoods.BatchInfoBean batch, double serialCount) {
        // Replaces, not adds: totalCount is already picked + scan from the caller.
        mGoods.setPickedCount(totalCount);
        mGoods.setScanBarcoded(true);
        boolean isBatchStatus = false;
        if ("1".equals(mGoods.getIsBatch()) && batch != null) {

            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {

                if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                    // Mirrors the count formula: for batch+SN goods a serial scan overwrites the
                    // batch amount instead of adding to it.
                    if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                        bean.setBatchAmount(CountUtil.countToStr(result));
                    } else {
                        bean.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result)));

                        // Adding to a serial item by quantity drops this batch's SN lists.
                        if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                            bean.setBatchSnList(null);
                            bean.setBatchSn2List(null);
                        }
                    }

                    bean.setLocked(false);
                    isBatchStatus = true;
                } else {
                    bean.setLocked(true);
                }
            }
        }
        // No existing batch matched, so the scanned batch is appended unlocked. Every earlier
        // batch was locked in the loop above.
        if ("1".equals(mGoods.getIsBatch()) && !isBatchStatus) {

            if (batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result)));
                mGoods.getBatchList().add(batch);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText("Batch is Null");
            }
        }
        // Passes only this scan's increment, not the new total.
        refreshGoods(result, batch != null ? batch.getBatchNo() : null);

    }

    private ReceiveGoods.BatchInfoBean mBatchItem;

    private boolean isContainBatch;

    //box
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {

        // Returns distinct barcodes joined by commas, or "" for an empty list. Duplicates are
        // found by substring search on the joined text, so "A1" after "A12" is not appended.
        StringBuilder builder = new StringBuilder();
        for (ReceiveBoxBean bean : boxBeanList) {

            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {

                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(bean.getSkuBarcode());
                } else if (!(builder.toString().contains(bean.getSkuBarcode()))) {
                    builder.append(",");
                    builder.append(bean.getSkuBarcode());
                }
            }
        }
        return builder.toString();
    }

    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {

                // The response can arrive after the view is detached.
                if (getView() == null) {
                    return;
                }

                if (response.getCode() == 200 && response.getResult().getData() != null) {

                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<StockInOrderBean.StockInDetailViewsBean> resultList = new ArrayList<>();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    // Keyed by SKU. A later entry with the same SKU replaces an earlier one.
                    Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
                    for (AssistBarcodeConvertBean bean : list) {
                        map.put(bean.getSkuId(), bean);
                    }
                    // Each distinct SKU in the box is checked against the sum of all its order
                    // lines.
                    Set<String> set = new HashSet<>();
                    for (ReceiveBoxBean bean : boxBeanList) {
                        set.add(bean.getSkuId());
                    }
                    boolean moreCount = false;
                    for (String s : set) {
                        double packCount = 0, customPickCount, uninnerCount, customFixedVal, stockInCount = 0;
                        for (ReceiveBoxBean bean : boxBeanList) {

                            if (s.equals(bean.getSkuId())) {
                                // Raw box quantities, summed per SKU without unit conversion.
                                packCount = DoubleUtil.doubleAdd(packCount, NumberUtil.parseDouble(bean.getBoxCount()));
                            }
                        }
                        // Needed for definite assignment: the three counters declared without a
                        // value on the line above must be set before the sums below read them.
                        // This also resets all four totals for each SKU.
                        customFixedVal = customPickCount = uninnerCount = stockInCount = 0.0;

                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            double assistCount = 1;
                            if (s.equals(bean.getSkuId())) {
                                if (map.get(bean.getSkuId()) != null) {

                                    // goodsUnitList is reused as a one-element input for the
                                    // conversion. updateData clears it again before use.
                                    goodsUnitList.clear();
                                    goodsUnitList.add(map.get(bean.getSkuId()));
                                    assistCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 1);
                                    if (bean.getUnitBean() == null) {
                                        bean.setUnitBean(goodsUnitList.get(0));
                                    }

                                    boolean unitExsit = BarcodeUtil.goodsUnitIsExsited(bean.getUnitName(), map.get(bean.getSkuId()).getUnitList());
                                    if (!unitExsit) {
                                        if (!TextUtils.isEmpty(builder.toString())) {
                                            builder.append(",");
                                        }
                                        builder.append("货品【").append(bean.getGoodsName()).append("】【").append(StringUtil.val(bean.getSkuName())).append("】的单位【").append(bean.getUnitName()).append("】");
                                    }
                                }
                                // Order-side totals are scaled by the line's unit factor (1
                                // without unit info).
                                customPickCount = DoubleUtil.doubleAdd(customPickCount, DoubleUtil.mul(assistCount, bean.getPickedCount()));
                                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, DoubleUtil.mul(assistCount, NumberUtil.parseDouble(bean.getUninnerCount())));
                                stockInCount = DoubleUtil.doubleAdd(stockInCount, DoubleUtil.mul(assistCount, NumberUtil.parseDouble(bean.getSkuCount())));
                                // The fixed tolerance is added once per matching order line, e.g.
                                // two lines with fixedVal "5" give 10.
                                customFixedVal = DoubleUtil.doubleAdd(customFixedVal, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // Returns at the first SKU with a missing unit, so the dialog lists only
                        // that SKU's lines.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            //提示
                            builder.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), builder.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }
                        // SKUs come from a HashSet, so which SKU is rejected first when several
                        // exceed is not fixed.
                        if (DoubleUtil.doubleAdd(customPickCount, packCount) > uninnerCount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            } else if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else if (Util.verifyCountIsMore(percentVal, customFixedVal + "", stockInCount + "", DoubleUtil.doubleAdd(customPickCount, packCount) + "", uninnerCount + "")) {
                                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                return;
                            }
                            // Reached only within tolerance. Any rejection returns, so the confirm
                            // dialog shows only if every SKU passed.
                            moreCount = true;
                        }
                    }

                    if (moreCount) {
                        showBoxCountMoreDialog(boxBeanList, list, barcode);
                    } else {
                        updateData(boxBeanList, list, barcode, resultList, goodsUnitList);
                    }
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
                // The base handler runs even when the view is gone.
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

    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list
            , String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> goodsUnitList) {

        Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
        for (AssistBarcodeConvertBean bean : list) {
            map.put(bean.getSkuId(), bean);
        }

        StockInOrderBean.StockInDetailViewsBean targetBean = null;
        String targetBatch = null;
        // Box lines are spread over order lines of the same SKU. A line that takes all of a box
        // line breaks, and a partial fill leaves the remainder on the box.
        for (ReceiveBoxBean boxBean : boxBeanList) {
            double boxPackCount = NumberUtil.parseDouble(boxBean.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {

                if (boxBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                    if (map.get(boxBean.getSkuId()) != null) {
                        goodsUnitList.clear();
                        goodsUnitList.add(map.get(boxBean.getSkuId()));
                        // Recomputed from the box's current count, so a remainder left by an
                        // earlier order line converts again for the next one.
                        boxPackCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                    }

                    //已收数量必为非序列号或非批次
                    double pickedCount = "1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0)
                            && !"1".equals(bean.getIsBatch()) ? 0 : bean.getPickedCount();

                    double totalCount = NumberUtil.doubleAdd(pickedCount, boxPackCount);

                    double packCount = NumberUtil.parseDouble(bean.getUninnerCount());
                    // Lines already at their receivable count are skipped.
                    if (pickedCount != packCount) {

                        if (totalCount <= packCount) {
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            bean.setPickedCount(totalCount);
                            // The box line is fully used up.
                            boxBean.setBoxCount("0");

                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxBean, boxPackCount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                targetBean = bean;
                                targetBatch = StringUtil.val(boxBean.getBatchNo());

                                addBoxBatch(bean, boxBean, boxPackCount);
                            } else if ("1".equals(bean.getIsSerial())) {
                                //将包装箱数量转为序列号入库后收货总数量包装箱数量
                                addBoxSnList(bean, boxBean);
                            }

                            // targetBean ends as the last line touched. targetBatch is set only
                            // for batch-only goods.
                            targetBean = bean;
                            break;
                        } else {
                            //箱号的数量减去收货相同商品的总包装箱数量得到当前商品最多能容纳的数量

                            double todayCount = DoubleUtil.sub(packCount, pickedCount);
                            double maxCount;
                            if (map.get(boxBean.getSkuId()) != null) {
                                maxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 2), todayCount);
                            } else {
                                maxCount = todayCount;
                            }
                            //当前商品本次最多收货
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            bean.setPickedCount(packCount);

                            double boxCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                            List<BoxBean.SnBean> tempList = new ArrayList<>();
                            // Serials are taken in whole units, e.g. maxCount 2.7 → 2.
                            int maxValue = (int) (maxCount);

                            if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {

                                // Serials from index maxValue on are split off. Removing them
                                // leaves the first maxValue on the box while the add helpers below
                                // run.
                                for (int i = maxValue; i < boxBean.getSnInoutList().size(); i++) {
                                    tempList.add(boxBean.getSnInoutList().get(i));
                                }

                                if (tempList.size() > 0) {
                                    boxBean.getSnInoutList().removeAll(tempList);
                                }
                                double newserialCount = 1d;
                                if (map.get(boxBean.getSkuId()) != null) {
                                    newserialCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 1);
                                }

                                // 有序列号时按整数个数收货
                                maxCount = maxValue;
                                // e.g. factor 1, maxValue 2, previous picked 5 → 7.
                                bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(newserialCount, maxValue), pickedCount));

                            }
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxBean, todayCount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                targetBean = bean;
                                targetBatch = StringUtil.val(boxBean.getBatchNo());

                                addBoxBatch(bean, boxBean, todayCount);
                            } else if ("1".equals(bean.getIsSerial())) {
                                //将包装箱数量转为序列号入库后收货总数量包装箱数量
                                addBoxSnList(bean, boxBean);
                            }

                            // With serials this subtracts the whole-number count set above.
                            boxBean.setBoxCount(String.valueOf(DoubleUtil.sub(boxCount, maxCount)));

                            if (tempList.size() > 0) {
                                // The leftover serials go back on the box for the next order line.
                                boxBean.setSnInoutList(tempList);
                            }
                            targetBean = bean;
                        }
                    }
                }
            }
        }

        refreshBoxGoods(boxBeanList, list, barcode, boxGoodsList, targetBatch, targetBean);
    }


}
