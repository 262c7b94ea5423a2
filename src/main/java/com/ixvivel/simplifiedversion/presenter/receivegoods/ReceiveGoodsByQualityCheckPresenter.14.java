package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for receiving goods by quality check.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;
    private StockInOrderBean inOrderBean;
    private ReceivePrintBean settingBean;
    private List<StockInOrderBean> oldOrderGoods;
    /**
     * True while reloading an already open order. It decides whether failures close the screen.
     */
    private boolean toRefreshData;
    /**
     * Batch lists of notice-mode lines, keyed by skuId followed by isCertified.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private boolean firstGetRealmCacheData;
    private List<StockInOrderBean> cacheList;
    private StockInOrderBean orderBean;
    private String orderSource;
    private List<StockInOrderBean> orderList;
    private String warehouseCategoryType;
    private boolean allowModifyWarehouse = false;
    private boolean pickCountAddByScan = false;
    /**
     * Deep-copied snapshot of the order lines taken before edits.
     */
    private List<StockInOrderBean> firstOrderList;
    /**
     * 全局初始商品数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 全局存放初始收货数量为0的商品数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();

    private void getDeliveryOrderInfo(String orderNo) {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(orderNo, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The response can arrive after the view is detached.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<StockInOrderBean> stockInOrderBeanList = (List<StockInOrderBean>) response.getResult().getData();
                    // Only the first order in the response is read.
                    if (stockInOrderBeanList != null && stockInOrderBeanList.get(0).getStockInDetailView() != null) {
                        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = stockInOrderBeanList.get(0).getStockInDetailView();
                        List<StockInOrderBean.StockInDetailViewsBean> finishedGoods = new ArrayList<>();
                        StringBuilder skuIds = new StringBuilder();
                        for (StockInOrderBean.StockInDetailViewsBean orderGood : orderGoods) {
                            // Only lines with an unreceived count above zero are kept. Their
                            // skuCount starts at that count, and each batch's residue starts at
                            // its quantity.
                            double uninnerCount = NumberUtil.parseDouble(orderGood.getUninnerCount());
                            if (uninnerCount > 0) {
                                // Builds a comma-joined id list, for example "11,12,13".
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(orderGood.getSkuId());
                                } else {
                                    skuIds.append(",");
                                    skuIds.append(orderGood.getSkuId());
                                }
                                orderGood.setSkuCount(orderGood.getUninnerCount());
                                orderGood.setGoodsIdentifyId(stockInOrderBeanList.get(0).getRelDataId());
                                if (!CollectionUtil.isEmpty(orderGood.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGood.getBatchList()) {
                                        batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                    }
                                }
                            } else {
                                finishedGoods.add(orderGood);
                            }
                        }
                        // The lines are removed after the loop because removing from a list during
                        // a for-each over it throws ConcurrentModificationException.
                        if (finishedGoods.size() > 0) {
                            orderGoods.removeAll(finishedGoods);
                        }
                        // Unit conversion runs only when at least one line still has something to
                        // receive.
                        if (!TextUtils.isEmpty(skuIds.toString())) {
                            assistQcOrderUnitListConvert(skuIds.toString(), stockInOrderBeanList);
                        }
                    } else {
                        // On a first load a failure closes the screen. During a refresh the screen
                        // stays open and the order is shown as fully received.
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * isChange true skips the warehouse mismatch check, so settings load even when the order's
     * warehouse differs from the cached store.
     */
    private void getSetting(boolean isChange) {
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }
        if (orderList != null && orderList.size() != 0) {
            // The pull-down arrow is offered only when there is more than one order to choose
            // from.
            if (orderList.size() > 1) {
                getView().getIvPullDown().setVisibility(View.VISIBLE);
                getView().getIvPullDown().setOnClickListener(this);
            }
            initOrderGoods = orderList.get(0).getStockInDetailView();
            orderList.get(0).setRelDataId(inOrderBean.getRelDataId());
            orderBean = orderList.get(0);
            //判断仓库信息
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !isChange) {
                showWarehouseDifferentDialog();
            } else {
                initPdaSettingByWms();
                getWmsReceiveByWithoutOrderSetting();
            }
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
        }
    }

    /**
     * 货品数据获取成功后，初始化显示
     */
    private void setOrderData() {
        double uninnerCountTotal = 0;
        double pickedTotalCount = 0;
        List<StockInOrderBean.StockInDetailViewsBean> newList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean data : initOrderGoods) {
            // Lines whose unreceived count is empty or zero are collected here and moved to
            // emptGoods later.
            if (TextUtils.isEmpty(data.getUninnerCount()) || NumberUtil.parseFloat(data.getUninnerCount()) == 0) {
                newList.add(data);
            }
            // A line without an identify id falls back to its inDetailId.
            if (TextUtils.isEmpty(data.getGoodsIdentifyId())) {
                data.setGoodsIdentifyId(data.getInDetailId());
            }
        }
        //初始化批次数据
        dealBatchGoods();
        // Deep copy of orders, lines and non-empty batch lists, so later edits to the live lines
        // do not change the snapshot. Unlike initFirstOrderList, this appends without clearing
        // first.
        for (StockInOrderBean stockInOrderBean : orderList) {
            StockInOrderBean clone = stockInOrderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> list = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : stockInOrderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean clone1 = stockInDetailView.clone();
                if (stockInDetailView.getBatchList() != null) {
                    if (stockInDetailView.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> listB = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailView.getBatchList()) {
                            listB.add(batchInfoBean.clone());
                        }
                        clone1.setBatchList(listB);
                    } else {
                        clone1.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                }
                list.add(clone1);
            }
            clone.setStockInDetailViews(list);
            firstOrderList.add(clone);
        }
        // Lines with nothing left to receive are moved out only after the snapshot, so
        // firstOrderList still contains them.
        if (newList.size() > 0) {
            initOrderGoods.removeAll(newList);
            emptGoods.addAll(newList);
        }
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }
        // A cached session replaces the server data only on the first load. The cache entry is
        // deleted so it is restored just once.
        if (getRealmCache() && firstGetRealmCacheData) {
            orderList = cacheList;
            initOrderGoods = orderList.get(0).getStockInDetailView();
            RealmUtil.deleteString(getCacheDataKey());
            setTotalAmount();
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
        // Totals use DoubleUtil.doubleAdd. Picked counts 1 and 2 with unreceived counts 4 and 6
        // give totals 3 and 10.
        for (StockInOrderBean.StockInDetailViewsBean data : initOrderGoods) {
            double aDouble = NumberUtil.parseDouble(data.getUninnerCount());
            uninnerCountTotal = DoubleUtil.doubleAdd(uninnerCountTotal, aDouble);
            pickedTotalCount = DoubleUtil.doubleAdd(pickedTotalCount, data.getPickedCount());
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedTotalCount), CountUtil.countToStr(uninnerCountTotal)));
        // In notice mode the order number field shows relDataId under a delivery order label.
        if (orderBean.getIsNoticeNo() != 1) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }
        initAdapter();
        // Batch count entry is shown only when scanning does not add to the picked count.
        getView().getBatchSetCount().setVisibility(!pickCountAddByScan ? View.VISIBLE : View.GONE);
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        getView().getScanEdit().requestFocus();
        initReceiptInformationSetting(false);
        // Cleared so later reloads never restore the cache again.
        firstGetRealmCacheData = false;
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        String logsticNo = null;
        // The logistic number comes from the order header, otherwise from the first remaining
        // line.
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            logsticNo = initOrderGoods.get(0).getLogisticNo();
        }
        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        // The warehouse picker appears only for ERP entry application orders with modification
        // allowed. It also needs a category type that differs from common_one, or, when there is
        // no category type, no cached logical warehouse ids.
        if (allowModifyWarehouse && "ERP".equals(orderSource) && "入库申请单".equals(settingBean.getReceiveType())) {
            if (!TextUtils.isEmpty(warehouseCategoryType)) {
                if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
                    getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
                getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
            }
        }
        // The appointed serial number is validated once, then cleared so a later call does not add
        // it again.
        if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
            //校验sn并添加
            validSn(orderBean.getAppointedSerialNo(), true);
            orderBean.setAppointedSerialNo(null);
        }
    }

    /**
     * The panel appears only when receipt information is enabled and at least one field is.
     * Collapsed mode shows a single field in the order warehouse, logistic number, company,
     * postage, remarks.
     */
    private void initReceiptInformationSetting(boolean showAll) {
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            if (!showAll) {
                getView().getLlLogsticNo().setVisibility(View.GONE);
                getView().getLlLogisticsCompany().setVisibility(View.GONE);
                getView().getLlRemarks().setVisibility(View.GONE);
                getView().getLlPostage().setVisibility(View.GONE);
                getView().getLlWarehouse().setVisibility(View.GONE);
                if (settingBean.isInWarehouse()) {
                    getView().getLlWarehouse().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputLogisticNo()) {
                    getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputLogisticsCompany()) {
                    getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputPostage()) {
                    getView().getLlPostage().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlRemarks().setVisibility(View.VISIBLE);
                }
            } else {
                if (settingBean.isInputLogisticNo()) {
                    getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                }
                if (settingBean.isInputLogisticsCompany()) {
                    getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                }
                if (settingBean.isInputRemarks()) {
                    getView().getLlRemarks().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlRemarks().setVisibility(View.GONE);
                }
                if (settingBean.isInputPostage()) {
                    getView().getLlPostage().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlPostage().setVisibility(View.GONE);
                }
                if (settingBean.isInWarehouse()) {
                    getView().getLlWarehouse().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlWarehouse().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 处理批次货品列表数据
     */
    private void dealBatchGoods() {
        for (StockInOrderBean orderData : orderList) {
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailView = orderData.getStockInDetailView();
            for (StockInOrderBean.StockInDetailViewsBean data : stockInDetailView) {
                data.setSnList(null);
                ImageBean image = GsonUtil.fromJson(data.getImgUrl(), ImageBean.class);
                data.setImg(image);
                //批次管理
                if (data.getBatchList() != null) {
                    // Needs orderBean and settingBean already set. Outside notice mode, every
                    // batch is reset to amount "0", marked as appointed, and deduplicated by batch
                    // number.
                    if ("1".equals(data.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        //过滤重复的批次号货品
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : data.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);//默认指定批次
                            if (settingBean.isChooseAppointedBatch()) {
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                            if (batchInfoBeans.size() == 0) {
                                batchInfoBeans.add(batchInfoBean);
                            } else {
                                boolean flag = false;
                                for (ReceiveGoods.BatchInfoBean infoBean : batchInfoBeans) {
                                    // Batch numbers are compared ignoring case and the first
                                    // occurrence wins. For example, "A1", "a1", "B2" keeps "A1"
                                    // and "B2".
                                    if (StringUtil.val(infoBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    batchInfoBeans.add(batchInfoBean);
                                }
                            }
                        }
                        data.setBatchList(batchInfoBeans);
                    } else if ("1".equals(data.getIsBatch())) {
                        // In notice mode, a non-empty batch list is kept on the line and also
                        // stored in gspBatchMap. The key is skuId followed by isCertified, so
                        // "1001" and "1" give "10011".
                        if (data.getBatchList() != null && data.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {//通知单模式下，指定批次货品
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean batchInfoBean : data.getBatchList()) {
                                    batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                    batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                    batchInfoBean.setAppointBatch(true);//默认指定批次
                                    batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                                }
                            }
                            gspBatchMap.put(data.getSkuId() + data.getIsCertified(), data.getBatchList());
                        }
                    } else {
                        // Lines that are not batch-managed lose their batch list. A batch line
                        // whose list is null is left untouched.
                        data.setBatchList(null);
                    }
                }
            }
        }
    }

    /**
     * 刷新收货数量
     */
    private void toRefreshData() {
        initFirstOrderList();
        if (orderBean.getIsNoticeNo() == 1) {
            List<StockInOrderBean.StockInDetailViewsBean> removeOrderGoods = new ArrayList<>();
            Map<String, StockInOrderBean.StockInDetailViewsBean> initMap = new HashMap<>(16);
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : initOrderGoods) {
                initMap.put(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified(), stockInDetailView);
            }
            // In notice mode, old lines are matched to fresh lines by skuId + goodsIdentifyId +
            // isCertified. A matched old line takes the fresh unit text, unreceived count and
            // barcodes but keeps its own picked count.
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : oldOrderGoods.get(0).getStockInDetailView()) {
                boolean isDelete = true;
                StockInOrderBean.StockInDetailViewsBean initGoods = initMap.get(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified());
                if (initGoods != null) {
                    stockInDetailView.setUnitAssistShow(initGoods.getUnitAssistShow());
                    stockInDetailView.setUninnerCount(initGoods.getUninnerCount());
                    stockInDetailView.setSkuBarcode(initGoods.getSkuBarcode());
                    stockInDetailView.setSkuAssBarcode(initGoods.getSkuAssBarcode());
                    stockInDetailView.setMainBarcode(initGoods.getMainBarcode());
                    isDelete = false;
                }
                // A line missing from the fresh data stays with unreceived "0" if something was
                // already picked (unit "box" shows "0box"). Otherwise it is dropped.
                if (isDelete) {
                    if (stockInDetailView.getPickedCount() > 0) {
                        stockInDetailView.setUninnerCount("0");
                        stockInDetailView.setUnitAssistShow("0" + stockInDetailView.getUnitName());
                    } else {
                        removeOrderGoods.add(stockInDetailView);
                    }
                }
            }
            if (removeOrderGoods.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(removeOrderGoods);
            }
        } else {
            // Orders are paired by index, so orderList needs at least as many orders as
            // oldOrderGoods. Barcodes are copied only onto the first old line that has a match,
            // then the loop moves to the next order.
            for (int m = 0; m < oldOrderGoods.size(); m++) {
                StockInOrderBean oldStockInOrderBean = oldOrderGoods.get(m);
                StockInOrderBean newStockInOrderBean = orderList.get(m);
                Map<String, StockInOrderBean.StockInDetailViewsBean> initMap = new HashMap<>(16);
                for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : newStockInOrderBean.getStockInDetailView()) {
                    initMap.put(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified(), stockInDetailView);
                }
                for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : oldStockInOrderBean.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean initGoods = initMap.get(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified());
                    if (initGoods != null) {
                        stockInDetailView.setSkuBarcode(initGoods.getSkuBarcode());
                        stockInDetailView.setSkuAssBarcode(initGoods.getSkuAssBarcode());
                        stockInDetailView.setMainBarcode(initGoods.getMainBarcode());
                        break;
                    }
                }
            }
        }
        // The list contents are replaced in place with the old orders, so the screen keeps the
        // picked counts entered before the refresh.
        orderList.clear();
        orderList.addAll(oldOrderGoods);
        initOrderGoods = orderList.get(0).getStockInDetailView();
    }

    /**
     * 存储初始货品数据
     */
    private void initFirstOrderList() {
        firstOrderList.clear();
        for (StockInOrderBean stockInOrderBean : orderList) {
            StockInOrderBean clone = stockInOrderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> list = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : stockInOrderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean clone1 = stockInDetailView.clone();
                if (stockInDetailView.getBatchList() != null) {
                    if (stockInDetailView.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> listB = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailView.getBatchList()) {
                            listB.add(batchInfoBean.clone());
                        }
                        clone1.setBatchList(listB);
                    } else {
                        clone1.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                }
                list.add(clone1);
            }
            clone.setStockInDetailViews(list);
            firstOrderList.add(clone);
        }
    }

    /**
     * 订单已收货
     */
    private void orderIsFinished(DFResponse<List<StockInOrderBean>> response) {
        // Every old line's unreceived count becomes "0" and the counter reads "0/0".
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean orderData : oldOrderGoods) {
                for (StockInOrderBean.StockInDetailViewsBean data : orderData.getStockInDetailView()) {
                    data.setUninnerCount("0");
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), response.getResult().getContextId(), response.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }
}
