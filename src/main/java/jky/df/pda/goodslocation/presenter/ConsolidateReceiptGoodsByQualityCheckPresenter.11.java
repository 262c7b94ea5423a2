package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PositionBean positionBean;
    private double amount;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean isContainBatch;
    private LogisticDetailBean mLogisticDetailBean;
    private List<String> boxNoList;
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private String percentVal, fixedVal;
    private boolean moreCountVerify;
    private boolean isAllGoodsToRfid;
    private boolean scanAble = true;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean> firstOrderList;
    private String mBarcode;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    /**
     * 将校验通过的唯一码加入商品
     *
     * @param enableSnList 可用唯一码
     * @param goodsMap     skuId对应的商品
     */
    private void addRfidSnList(List<CheckSerialBean> enableSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // In all-RFID mode, serials become boxes per skuId+batch and go to barcode conversion.
        // Otherwise they are attached to the current item mGoods.
        if (isAllGoodsToRfid) {
            // 按skuId+批次组装箱数据
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            // The key is the skuId followed by the batch number, so the same sku in two batches
            // gives two boxes.
            Map<String, ReceiveBoxBean> boxBeanMap = new HashMap<>();
            for (CheckSerialBean serialBean : enableSnList) {
                ReceiveBoxBean receiveBoxBean = boxBeanMap.get(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()));
                if (receiveBoxBean == null) {
                    receiveBoxBean = new ReceiveBoxBean();
                    receiveBoxBean.setSkuId(serialBean.getSkuId());
                    receiveBoxBean.setBatchNo(serialBean.getBatchNo());
                    receiveBoxBean.setSnInoutList(new ArrayList<>());
                    // The box barcode is set only when the sku is present in goodsMap.
                    if (goodsMap.get(serialBean.getSkuId()) != null) {
                        receiveBoxBean.setSkuBarcode(BarcodeUtil.baseBarcode(goodsMap.get(serialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List snInoutList = receiveBoxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(serialBean.getSerialNo());
                snBean.setSn2(serialBean.getSerialNo2());
                snBean.setSkuId(serialBean.getSkuId());
                snInoutList.add(snBean);
                // The count is the number of serials gathered so far, stored as a string; for
                // example, the third serial for a key gives "3".
                receiveBoxBean.setBoxCount("" + snInoutList.size());
                // Stored on every pass so that a newly created box enters the map.
                boxBeanMap.put(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()), receiveBoxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : boxBeanMap.entrySet()) {
                boxBeanList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList, null);
        } else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                // 批次商品，按批次归集唯一码
                final StockInOrderBean.StockInDetailViewsBean goodsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean serialBean : enableSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                        batchList = new ArrayList<>();
                        goodsBean.setBatchList(batchList);
                    } else {
                        batchList = goodsBean.getBatchList();
                    }
                    boolean isMatched = false;
                    for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
                        // Batch numbers match case-insensitively, and a serial joins the first
                        // matching batch.
                        if (!StringUtil.val(serialBean.getBatchNo()).equalsIgnoreCase(batchBean.getBatchNo())) {
                            continue;
                        }
                        List<String> batchSnList;
                        if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                            batchSnList = new ArrayList<>();
                        } else {
                            batchSnList = batchBean.getBatchSnList();
                        }
                        batchSnList.add(serialBean.getSerialNo());
                        batchBean.setBatchSnList(batchSnList);
                        isMatched = true;
                        break;
                    }
                    // A batch not yet on the item gets a new entry holding this serial.
                    if (!isMatched) {
                        ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean();
                        batchBean.setBatchNo(serialBean.getBatchNo());
                        batchBean.setSkuId(serialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(serialBean.getSerialNo());
                        batchBean.setBatchSnList(batchSnList);
                        batchList.add(batchBean);
                    }
                }
                // 唯一码数量转换为商品数量
                List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                if (goodsBean.getUnitBean() != null) {
                    unitList.add(goodsBean.getUnitBean());
                }
                // convertCount is 1.0 when the item has no unit bean. For example, with
                // convertCount 2 and a batch of 3 serials, batchAmount is 6.
                double convertCount = CollectionUtil.isEmpty(unitList) ? 1.0
                        : BarcodeUtil.getAssistCodeSerialConvert(unitList, goodsBean.getUnitName(), 1);
                // pickedCount is recomputed over all batches rather than added to the old value,
                // so earlier serials are counted once.
                double pickedCount = 0.0;
                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchBean : goodsBean.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                            batchBean.setBatchAmount("" + DoubleUtil.mul(convertCount, batchBean.getBatchSnList().size()));
                            pickedCount = DoubleUtil.doubleAdd(pickedCount, NumberUtil.parseDouble(batchBean.getBatchAmount()));
                        }
                    }
                }
                goodsBean.setPickedCount(pickedCount);
                // 超收提示
                if (!goodsBean.isHasMorePromote()
                        && goodsBean.getPickedCount() > NumberUtil.parseDouble(goodsBean.getUninnerCount())) {
                    // Scanning stays blocked while the dialog is open, and both buttons unblock
                    // it.
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), view -> {
                        goodsBean.setHasMorePromote(true);
                        scanAble = true;
                        // Replace the old item with the updated copy and move it to the top;
                        // mPosition follows it to 0.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, goodsBean);
                        mPosition = 0;
                        mGoods = goodsBean;
                        // enableSnList is never empty here, because verifySnCount calls this only
                        // when serials remain. So batchList holds at least one entry and get(0)
                        // does not fail.
                        refreshGoods(2.0, goodsBean.getBatchList().get(0).getBatchNo());
                    }, view -> scanAble = true);
                    return;
                }
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, goodsBean);
                mPosition = 0;
                mGoods = goodsBean;
                refreshGoods(2.0, goodsBean.getBatchList().get(0).getBatchNo());
                return;
            }
            // 非批次商品，直接追加唯一码
            List<String> snList = new ArrayList<>();
            if (mGoods.getSnList() != null) {
                snList.addAll(Arrays.asList(mGoods.getSnList()));
            }
            for (CheckSerialBean serialBean : enableSnList) {
                snList.add(serialBean.getSerialNo());
            }
            mGoods.setSnList(snList.toArray(new String[0]));
            resetBatch(null, 2);
        }
    }

    /**
     * 辅助码转换后校验唯一码数量
     */
    private void getAssistBarcodeConvert(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList,
                                         List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Each distinct base barcode is listed once.
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : tempGoodsList) {
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode())));
            }
        }
        if (!CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> convertList) {
                    // An empty convert list does not reach verifySnCount, so the scan ends here.
                    // Each unit bean goes to the first item with its skuId.
                    if (!CollectionUtil.isEmpty(convertList)) {
                        for (AssistBarcodeConvertBean convertBean : convertList) {
                            for (StockInOrderBean.StockInDetailViewsBean goodsBean : tempGoodsList) {
                                if (convertBean.getSkuId().equals(goodsBean.getSkuId())) {
                                    goodsBean.setUnitBean(convertBean);
                                    break;
                                }
                            }
                        }
                        verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A sub-code shows the server's toast; otherwise the plain message and the
                    // fail sound are used.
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
        } else {
            verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
        }
    }

    /**
     * 校验唯一码数量是否超出可收数量
     */
    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList,
                               List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // 按skuId分组
        Map<String, List<CheckSerialBean>> skuSnMap = new HashMap<>();
        // Group by skuId while keeping scan order, so that when quantity runs out the
        // later-scanned serials are the ones rejected. enableSnList itself is changed in place
        // below.
        for (CheckSerialBean serialBean : enableSnList) {
            List<CheckSerialBean> skuSnList = skuSnMap.get(serialBean.getSkuId());
            if (skuSnList == null) {
                skuSnList = new ArrayList<>();
            }
            skuSnList.add(serialBean);
            skuSnMap.put(serialBean.getSkuId(), skuSnList);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : skuSnMap.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> skuSnList = entry.getValue();
            double convertCount = 1.0;
            double uninnerCount = 0.0;
            double maxCount = 0.0;
            double scannedCount = 0.0;
            // Several order lines can share one skuId. Their limits and scanned counts are summed,
            // and convertCount comes from the last matching line that has a unit bean.
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : tempGoodsList) {
                if (skuId.equals(goodsBean.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                    if (goodsBean.getUnitBean() != null) {
                        unitList.add(goodsBean.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitList)) {
                        convertCount = BarcodeUtil.getAssistCodeSerialConvert(unitList, goodsBean.getUnitName(), 2);
                    }
                    //溢收管控
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                        maxCount = DoubleUtil.doubleAdd(maxCount,
                                Util.getMaxPickedCount(percentVal, fixedVal, goodsBean.getSkuCount(), goodsBean.getUninnerCount()));
                    } else {
                        maxCount = DoubleUtil.doubleAdd(maxCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                    }
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                    // 已扫唯一码数量
                    if (Util.getString(R.string.common_one).equals(goodsBean.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchBean : goodsBean.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                                    // Counts serials, not goods quantity; convertCount turns the
                                    // limit into serial units above.
                                    scannedCount = DoubleUtil.doubleAdd(scannedCount, batchBean.getBatchSnList().size());
                                }
                            }
                        }
                    } else if (goodsBean.getSnList() != null) {
                        scannedCount = DoubleUtil.doubleAdd(scannedCount, goodsBean.getSnList().length);
                    }
                }
            }
            // Remaining serial slots equal convertCount × maxCount minus the serials already
            // scanned. For example, with convertCount 1, maxCount 10 and 7 scanned, 3 slots
            // remain. If 5 new serials arrive, the last 2 are rejected.
            double remainCount = DoubleUtil.sub(DoubleUtil.mul(convertCount, maxCount), scannedCount);
            if (remainCount > 0.0) {
                // 超出部分视为识别失败
                if (remainCount < skuSnList.size()) {
                    for (int i = 0; i < skuSnList.size(); i++) {
                        // remainCount can be fractional, and comparing the int index against it
                        // rounds the kept count up. For example, with remainCount 2.5, indexes 0
                        // to 2 are kept and index 3 onward goes to errorSnList.
                        if (i >= remainCount) {
                            enableSnList.remove(skuSnList.get(i));
                            errorSnList.add(skuSnList.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                // No slots left, so every serial of this sku is rejected.
                enableSnList.removeAll(skuSnList);
                for (CheckSerialBean serialBean : skuSnList) {
                    errorSnList.add(serialBean.getSerialNo());
                }
            }
        }
        // Build one message from the empty, repeated and failed cases. If it is non-empty, serials
        // are applied only after the tip closes, and only if any remain.
        StringBuilder builder = new StringBuilder();
        if (enableSnList.size() == 0) {
            builder.append("\u5f53\u524d\u4e0d\u5b58\u5728\u53ef\u7528\u7684\u552f\u4e00\u7801\r\n");
        }
        if (repeatSnList.size() > 0) {
            builder.append("\u4ee5\u4e0b\u552f\u4e00\u7801\u91cd\u590d\uff1a" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("\r\n");
            }
            builder.append("\u4ee5\u4e0b\u552f\u4e00\u7801\u8bc6\u522b\u5931\u8d25\uff1a" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            DialogUtil.tip(getView().getActivity(), builder.toString(), null, dialog -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, goodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, goodsMap);
        }
    }

    /**
     * When the unit switch is on, totals are converted to each item's selected unit. The label
     * shows picked/total.
     */
    private void setTotalAmount() {
        amount = 0;
        double allCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount,
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()));
                allCount = DoubleUtil.doubleAdd(allCount,
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, item.getPickedCount());
                allCount = DoubleUtil.doubleAdd(allCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(Double.valueOf(amount)), CountUtil.countToStr(Double.valueOf(allCount))));
        isContainBatch = false;
    }

    private void verifyCount() {
        //验证数据问题
        boolean isException = false, isNoHw = false;
        // The first failing item stops the scan, so its problem alone decides which warning shows.
        loop1:
        for (StockInOrderBean stockInOrderBean : orderList) {
            for (int j = 0; j < stockInOrderBean.getStockInDetailView().size(); j++) {
                StockInOrderBean.StockInDetailViewsBean goodsBean = stockInOrderBean.getStockInDetailView().get(j);
                // 质检不合格且处理方式为销毁不用管控
                if (goodsBean.getDetailTestingResult() == 2
                        && "02".equals(goodsBean.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(goodsBean.getUninnerCount()) > goodsBean.getPickedCount()) {
                    isException = true;
                    break loop1;
                }
                if (TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                    isNoHw = true;
                    break loop1;
                }
            }
        }

        //告警
        if (isException && orderBean.getIsNoticeNo() != 1) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
        } else if (isNoHw) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_please_scan_location_first);
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * 是否未全部收货
     */
    private boolean isNotAllReceive() {
        // Unlike verifyCount, this also counts items that failed inspection with destroy handling.
        for (StockInOrderBean stockInOrderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : stockInOrderBean.getStockInDetailView()) {
                if (NumberUtil.parseFloat(goodsBean.getUninnerCount()) > goodsBean.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置所有商品
     */
    private void resetAll(Map<String, StockInOrderBean.StockInDetailViewsBean> pickGoodsMap) {
        // Rebuilt from clones of firstOrderList, so firstOrderList must be non-empty for get(0)
        // below. Lines with an uninner count of 0 or less are dropped.
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        List<StockInOrderBean.StockInDetailViewsBean> goods = new ArrayList<>();
        StockInOrderBean tempOrderBean;
        List<StockInOrderBean.StockInDetailViewsBean> tempGoods;
        for (StockInOrderBean item : firstOrderList) {
            tempOrderBean = item.clone();
            tempGoods = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean subItem : item.getStockInDetailView()) {
                if (NumberUtil.parseDouble(subItem.getUninnerCount()) > 0) {
                    tempGoods.add(subItem.clone());
                }
            }
            tempOrderBean.setStockInDetailViews(tempGoods);
            orderList.add(tempOrderBean);
            goods.addAll(tempGoods);
        }
        orderBean = orderList.get(0);
        initOrderGoods = goods;
        for (StockInOrderBean stockInOrderBean : orderList) {
            stockInOrderBean.setBoxIdList(null);
            stockInOrderBean.setBoxNoList(null);
        }
        if (pickGoodsMap != null && pickGoodsMap.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean pcikSub : initOrderGoods) {
                // The key is skuId + isCertified + goodsIdentifyId concatenated. For appointed
                // batches, residueQuantity drops by the amount received and floors at 0. For
                // example, residue 10 and amount 4 give 6, while amount 12 gives 0.
                StockInOrderBean.StockInDetailViewsBean pickItem = pickGoodsMap.get(pcikSub.getSkuId() + pcikSub.getIsCertified() + pcikSub.getGoodsIdentifyId());
                if (pickItem != null) {
                    if (!CollectionUtil.isEmpty(pickItem.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : pickItem.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) <= batchInfoBean.getResidueQuantity()) {
                                    batchInfoBean.setResidueQuantity(DoubleUtil.sub(batchInfoBean.getResidueQuantity(),
                                            NumberUtil.parseDouble(batchInfoBean.getBatchAmount())));
                                } else {
                                    batchInfoBean.setResidueQuantity(0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // initOrderGoods is a new list, so the adapter must be given it rather than only notified.
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        { // 多物流公司数据重置
            mLogisticDetailBean = null;
            getView().getTvLogisticsCompany().setText("");
            getView().getEtLogsticNo().setText("");
            getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        }
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * 恢复所有库位
     */
    private void resetHw() {
        // Clears received data but keeps the order lines. Clearing hasMorePromote makes the
        // over-receipt prompt appear again.
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                //清空数量
                item.setPickedCount(0);
                //清空批次
                item.setBatchList(null);
                //清空唯一码
                item.setSnList(null);
                item.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

}
