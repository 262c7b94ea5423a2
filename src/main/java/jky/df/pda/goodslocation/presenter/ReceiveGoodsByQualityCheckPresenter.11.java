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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods after quality check. It handles scanned input and paged loading
 * for the receive list.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText
        .OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceivePrintBean settingBean;
    private String mBarcode;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> firstOrderList;
    private boolean isContainBatch;
    private double amount;
    private PositionBean positionBean;
    private boolean scanAble = true;
    private List<String> boxNoList;
    private String percentVal;
    private String fixedVal;
    private LogisticDetailBean mLogisticDetailBean;
    private boolean moreCountVerify = false;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;


    /**
     * 批量获取辅助码转换关系
     *
     * @param enableSnList  可用唯一码
     * @param tempGoodsList 需要校验的商品
     * @param errorSnList   错误唯一码
     * @param repeatSnList  重复唯一码
     * @param goodsMap      商品
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> enableSnList,
                                         final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                                         final List<String> errorSnList,
                                         final List<String> repeatSnList,
                                         HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Each base barcode is requested only once. When the list is empty, the remote call is
        // skipped and the count check runs directly.
        List<String> barCodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockIn : tempGoodsList) {
            if (!barCodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())))) {
                barCodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barCodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barCodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {

                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBean) {
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBean)) {
                        for (AssistBarcodeConvertBean bean : assistBarcodeConvertBean) {
                            for (StockInOrderBean.StockInDetailViewsBean goods : tempGoodsList) {
                                // Only the first row with the same SKU receives the conversion,
                                // because of the break.
                                if (bean.getSkuId().equals(goods.getSkuId())) {
                                    List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                                    unitList.add(bean);
                                    goods.setUnitBean(unitList.get(0));
                                    break;
                                }
                            }
                        }
                        // The count check runs only when the service returns a non-empty list; on
                        // failure nothing is added.
                        verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
                    }
                }

                @Override
                public void onFail(final String msg) {
                    // With a sub code the server message is shown; otherwise the raw message, if
                    // any, is shown and the fail sound played.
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

    private void verifySnCount(List<CheckSerialBean> enableSnList,
                               List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                               List<String> errorSnList,
                               List<String> repeatSnList,
                               final HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Serials are grouped by SKU so that capacity is checked per SKU across all rows of that
        // SKU.
        Map<String, List<CheckSerialBean>> branch = new HashMap<>();
        for (CheckSerialBean check : enableSnList) {
            List<CheckSerialBean> checks = branch.get(check.getSkuId());
            if (checks == null) {
                checks = new ArrayList<>();
            }
            checks.add(check);
            branch.put(check.getSkuId(), checks);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : branch.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> checks = entry.getValue();
            // Defaults to one serial per unit when no unit conversion is attached to the row.
            double maxSnCount = 1;
            double sumCount = 0;
            double totalCount = 0;
            double untallyCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean goods : tempGoodsList) {
                if (skuId.equals(goods.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    if (goods.getUnitBean() != null) {
                        unitBeanList.add(goods.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitBeanList)) {
                        maxSnCount = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, goods.getUnitName(), 2);
                    }
                    // A null limit for the in-type together with moreCountVerify lets the percent
                    // or fixed tolerance raise the allowed count; otherwise only the pending count
                    // is allowed.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                        sumCount = DoubleUtil.doubleAdd(sumCount, Util.getMaxPickedCount(percentVal, fixedVal, goods.getSkuCount(), goods.getUninnerCount()));
                    } else {
                        sumCount = DoubleUtil.doubleAdd(sumCount, NumberUtil.parseDouble(goods.getUninnerCount()));
                    }
                    // 预收商品已卸总数
                    totalCount = DoubleUtil.doubleAdd(totalCount, NumberUtil.parseDouble(goods.getUninnerCount()));
                    // Batch goods count serials across all of their batches; other goods count
                    // their own serial array.
                    if (Util.getString(R.string.common_one).equals(goods.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batch.getBatchSnList())) {
                                    untallyCount = DoubleUtil.doubleAdd(untallyCount, batch.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (goods.getSnList() != null) {
                            untallyCount = DoubleUtil.doubleAdd(untallyCount, goods.getSnList().length);
                        }
                    }
                }
            }
            // Capacity left for this SKU is conversion factor times allowed count, minus serials
            // already held. With factor 2, allowed 5 and 3 held, 7 more are accepted; from 10
            // scanned, indices 7 to 9 move to the error list. Since the index is compared to a
            // double, a capacity of 2.5 keeps three serials.
            double uniqueCount = DoubleUtil.sub(DoubleUtil.mul(maxSnCount, sumCount), untallyCount);
            //若已识别过唯一码数量-现匹配数量超过可用才去截取
            if (uniqueCount > 0) {
                if (uniqueCount < checks.size()) {
                    // Removal is from enableSnList while iterating checks, a separate list, so the
                    // index stays stable.
                    for (int i = 0; i < checks.size(); i++) {
                        if (i >= uniqueCount) {
                            enableSnList.remove(checks.get(i));
                            errorSnList.add(checks.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                // With zero or negative capacity, every serial scanned for this SKU is rejected.
                enableSnList.removeAll(checks);
                for (CheckSerialBean serialBean : checks) {
                    errorSnList.add(serialBean.getSerialNo());
                }
            }
        }
        StringBuilder msg = new StringBuilder();
        if (enableSnList.size() == 0) {
            msg.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            msg.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            // A line break is inserted only when an earlier section exists; the first line already
            // ends with one.
            if (!TextUtils.isEmpty(msg.toString())) {
                msg.append("\r\n");
            }
            msg.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(msg.toString())) {
            // Usable serials are added only after the tip is dismissed, and only if some remain;
            // with nothing to report they are added at once.
            DialogUtil.tip(getView().getActivity(), msg.toString(), null, dialog -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, goodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, goodsMap);
        }
    }


    /**
     * Picked and pending totals are shown in the selected unit when unit switching is on. As a
     * side effect, this also clears isContainBatch.
     */
    private void setTotalAmount() {
        amount = 0;
        double total = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean
                        .getSelectUnit(), goodsBean.getPickedCount()));
                total = DoubleUtil.doubleAdd(total, BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean
                        .getSelectUnit(), NumberUtil.parseDouble(goodsBean.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, goodsBean.getPickedCount());
                total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr
                (amount), CountUtil.countToStr(total)));
        isContainBatch = false;
    }

    /**
     * 校验实际归位的数量
     */
    private void verifyCount() {
        boolean isNode = false;
        boolean isHw = false;
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean good : order.getStockInDetailView()) {
                // Rows with testing result 2 and modeSn "02" are exempt from both the shortfall
                // and the location check.
                if (good.getDetailTestingResult() == 2 && "02".equals(good.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(good.getUninnerCount()) > good.getPickedCount()) {
                    isNode = true;
                    break;
                } else if (TextUtils.isEmpty(good.getRecommandHw())) {
                    isHw = true;
                    break;
                }
            }
            if (isNode || isHw) {
                break;
            }
        }
        //检验点-是否扫码数量小于订单数量
        if (isNode && orderBean.getIsNoticeNo() != 1) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
        } else if (isHw) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_please_scan_location_first);
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * 是否存在未收完的商品
     */
    private boolean isNotAllReceive() {
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean good : order.getStockInDetailView()) {
                // Unlike verifyCount, no row is exempt here.
                if (NumberUtil.parseFloat(good.getUninnerCount()) > good.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置全部
     */
    private void resetAll(final Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap) {
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        // Working orders are rebuilt from firstOrderList, with each detail row cloned into a new
        // list, so later edits to the working rows do not reach the snapshot. firstOrderList must
        // not be empty, since the first copy becomes the current order.
        for (StockInOrderBean firstOrder : firstOrderList) {
            StockInOrderBean orderBeanCopy = firstOrder.clone();
            List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goodssss : firstOrder.getStockInDetailView()) {
                goodsList.add(goodssss.clone());
            }
            orderBeanCopy.setStockInDetailViews(goodsList);
            orderList.add(orderBeanCopy);
        }
        initOrderGoods = orderList.get(0).getStockInDetailView();
        orderBean = orderList.get(0);
        //重置成功后才清空
        for (StockInOrderBean order : orderList) {
            order.setBoxIdList(null);
            order.setBoxNoList(null);
        }
        // The lookup key is skuId, isCertified and goodsIdentifyId joined as strings. Appointed
        // batches lose the received amount from their residue; residue 10 with amount 4 becomes 6,
        // while amount 12 clamps it to 0. The residue changes on the map's objects, not on the
        // freshly cloned rows.
        if (batchGoodsMap != null && batchGoodsMap.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean receiveGoods : initOrderGoods) {
                StockInOrderBean.StockInDetailViewsBean batchGoods =
                        batchGoodsMap.get(receiveGoods.getSkuId() + receiveGoods.getIsCertified() + receiveGoods.getGoodsIdentifyId());
                if (batchGoods != null && !CollectionUtil.isEmpty(batchGoods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchGoods.getBatchList()) {
                        if (batchInfoBean.isAppointBatch()) {
                            if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) <= batchInfoBean.getResidueQuantity()) {
                                batchInfoBean.setResidueQuantity(DoubleUtil.sub(batchInfoBean.getResidueQuantity(), NumberUtil
                                        .parseDouble(batchInfoBean.getBatchAmount())));
                            } else {
                                //异常。。
                                batchInfoBean.setResidueQuantity(0);
                            }
                        }
                    }
                }
            }
        }
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string
                .common_zero), getAllUninnerCount()));
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();

        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * 重置货位
     */
    private void resetHw() {
        // This clears picks, batches, serials and the over-scan flag only on the current order's
        // rows, not on other orders in orderList.
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                good.setPickedCount(0);
                good.setBatchList(null);
                good.setSnList(null);
                good.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string
                .common_zero), getAllUninnerCount()));
    }

    /**
     * 显示多扫提示
     *
     * @param item
     * @param count
     * @param batch
     * @param result
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods
            .BatchInfoBean batch, final double result) {
        Util.playFail();
        // Scanning stays blocked while the dialog is open; both confirm and cancel re-enable it.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            item.setHasMorePromote(true);
            //若批次号不存在，说明无批次的商品
            if (batch == null && result == 0) {
                //当商品为批次商品时
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean batchs : item.getBatchList()) {
                        //取消的批次跳过
                        if (batchs.isLocked()) {
                            continue;
                        }
                        //多出的数量加到第一个未锁定的批次上
                        double a = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                        batchs.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchs.getBatchAmount()), a));
                        break;
                    }
                }
            } else {
                boolean isAppointBatch = false;
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        // Batch numbers match case-insensitively. Once an over-scan is confirmed,
                        // every other batch of the row is locked.
                        if (batch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            isAppointBatch = true;
                            // For goods with both batches and serials, while isContainBatch is
                            // false, the amount is replaced by result instead of added to.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                batchInfoBean.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()),
                                        result));
                            }
                            batchInfoBean.setLocked(false);
                        } else {
                            //点击确认多扫确认时，其他批次都置为锁定状态
                            batchInfoBean.setLocked(true);
                        }
                    }
                }
                //未找到该批次时，将该批次添加到商品的批次列表中
                if ("1".equals(item.getIsBatch()) && !isAppointBatch && batch != null) {
                    batch.setLocked(false);
                    batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result));
                    mGoods.getBatchList().add(batch);

                }
            }
            // The picked count must be overwritten only after the batch amounts above, because the
            // no-batch branch computes its extra quantity from the old picked count.
            item.setPickedCount(NumberUtil.parseDouble(count));
            item.setScanBarcoded(true);//已经扫码
            refreshData(item);
            // The second argument is true whenever the picked count is anything other than exactly
            // 1.
            getRecommendPosition(item, item.getPickedCount() != 1d, batch != null ? batch.getBatchNo() : null);
            // The base-unit conversion is loaded through mGoods, so mGoods must point at this row
            // first.
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

}
