package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 合并
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    /**
     * Lines shown for receiving, without zero-count lines.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean> orderList;
    /**
     * 创建商品末数量为0的集合
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private List<ErpSkuUnitInfo> unitInfos;
    private Set<String> skuidSet;
    private String orderNoListStr;
    // 是否是刷新数据而调用的接口
    private boolean toRefreshData;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    // 是否扫描获取件数
    private boolean pickCountAddByScan = false;
    /**
     * Batch lists of notice orders, keyed by skuId + isCertified.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private List<StockInOrderBean> oldOrderGoods;
    private List<StockInOrderBean> firstOrderList;

    /**
     * 获取商品辅助单位换算
     *
     * @param skuIds 批量skuid
     * @param orders 单据列表
     */
    private void assistQcOrderUnitListConvert(final String skuIds, final List<StockInOrderBean> orders) {
        getView().showProgress(true);
        // Cleared first so a previous load's conversions are not reused when this request returns
        // nothing.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                skuidSet.clear();
                unitInfos = response.getResult().getData();
                if (unitInfos != null && unitInfos.size() > 0) {
                    for (ErpSkuUnitInfo model : unitInfos) {
                        skuidSet.add(model.getSkuId());
                    }
                    // Unit infos are grouped per sku, e.g. infos for A, B, A give A with two
                    // entries and B with one.
                    Map<String, List<ErpSkuUnitInfo>> unitInfosMap = new HashMap<>(skuidSet.size());
                    for (String skuId : skuidSet) {
                        unitInfosMap.put(skuId, new ArrayList<>());
                    }
                    for (ErpSkuUnitInfo model : unitInfos) {
                        List<ErpSkuUnitInfo> infos = unitInfosMap.get(model.getSkuId());
                        if (infos != null) {
                            infos.add(model);
                        }
                    }
                    for (StockInOrderBean bean : orders) {
                        for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : bean.getStockInDetailView()) {
                            // A sku without unit info passes null here. The remaining count is
                            // parsed by BigDecimal, so it must be a plain decimal string.
                            String autoshow = UnitAssistShowUtil.calcUnitShow(unitInfosMap.get(orderGoodsBean.getSkuId()), new BigDecimal(orderGoodsBean.getUninnerCount()), orderGoodsBean.getUnitName());
                            orderGoodsBean.setUnitAssistShow(autoshow);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Progress is hidden, orderList is published and settings are loaded here rather
                // than in onSuccess, so the early return on a non-200 code does not skip them.
                // Lines then keep their earlier unitAssistShow.
                getView().showProgress(false);
                orderList = orders;
                getSetting(false);
            }
        });
    }

    /**
     * 获取多个单据的详情
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        // The comma-separated order numbers are sent as a JSON array, e.g. "A1,A2" becomes
        // ["A1","A2"].
        List<String> deliverlist = Arrays.asList(orderNoListStr.split(","));
        String orders = GsonUtil.gsonString(deliverlist);
        model.getDeliveryOrderListInfo(orders, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // On first load a failure closes the screen. During a refresh the current
                    // screen stays and orderIsFinished handles the response.
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        //刷新数据时
                        orderIsFinished(response);
                    }
                    return;
                }

                // This local list shadows the field; the field is set only once unit conversion
                // completes.
                List<StockInOrderBean> orderList = response.getResult().getData();
                if (!CollectionUtil.isEmpty(orderList)) {
                    List<StockInOrderBean.StockInDetailViewsBean> removeDetails = new ArrayList<>();
                    StringBuilder skuIds = new StringBuilder();
                    for (StockInOrderBean orderBean : orderList) {
                        removeDetails.clear();
                        // Lines with no positive remaining count are collected and removed after
                        // the loop, since removing while iterating the same list would throw.
                        for (StockInOrderBean.StockInDetailViewsBean detailsBean : orderBean.getStockInDetailView()) {
                            if (NumberUtil.parseDouble(detailsBean.getUninnerCount()) > 0) {
                                //拼接skuids
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(detailsBean.getSkuId());
                                } else {
                                    skuIds.append(",").append(detailsBean.getSkuId());
                                }
                                // The count to receive starts at the full remaining count.
                                detailsBean.setSkuCount(detailsBean.getUninnerCount());
                                // Every line's goodsIdentifyId is set to the relDataId of the
                                // first order in the response, while relDataId stays per order.
                                // Refresh matching later keys on goodsIdentifyId.
                                detailsBean.setGoodsIdentifyId(orderList.get(0).getRelDataId());
                                detailsBean.setRelDataId(orderBean.getRelDataId());
                                if (!CollectionUtil.isEmpty(detailsBean.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batch : detailsBean.getBatchList()) {
                                        // Each batch's residue starts at its full quantity.
                                        batch.setResidueQuantity(NumberUtil.parseDouble(batch.getQuantity()));
                                    }
                                }
                            } else {
                                removeDetails.add(detailsBean);
                            }
                        }
                        if (!CollectionUtil.isEmpty(orderBean.getStockInDetailView()) && !CollectionUtil.isEmpty(removeDetails)) {
                            orderBean.getStockInDetailView().removeAll(removeDetails);
                        }
                    }
                    // If no line has a positive remaining count, the unit request is not made, so
                    // orderList is never set and getSetting never runs.
                    if (!TextUtils.isEmpty(skuIds.toString())) {
                        assistQcOrderUnitListConvert(skuIds.toString(), orderList);
                    }
                } else {
                    //没有获取到单据数据
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error)) {
                    PrintUtil.toastMakeText(error);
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

    private void getSetting(boolean warehouseJudgment) {
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }
        // With no orders the error is shown, but the screen is closed only on first load, so a
        // refresh keeps what is already on screen.
        if (orderList == null || orderList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        // Lines of all orders are flattened into one list; the first order alone supplies
        // warehouse, type, memo and the notice flag.
        List<StockInOrderBean.StockInDetailViewsBean> detailViews = new ArrayList<>();
        for (StockInOrderBean stockInOrderBean : orderList) {
            if (!CollectionUtil.isEmpty(stockInOrderBean.getStockInDetailView())) {
                detailViews.addAll(stockInOrderBean.getStockInDetailView());
            }
        }
        initOrderGoods = detailViews;
        orderBean = orderList.get(0);
        // Passing true skips the check that the order's warehouse matches the current store.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !warehouseJudgment) {
            showWarehouseDifferentDialog();
            return;
        }
        initPdaSettingByWms();
        getWmsReceiveByWithoutOrderSetting();
    }

    /**
     * 进入收货页，设置数据
     */
    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean detailViewBean : initOrderGoods) {
            // Empty or zero remaining counts are collected here and moved to emptGoods after the
            // snapshot is taken, so the snapshot still holds them.
            if (TextUtils.isEmpty(detailViewBean.getUninnerCount()) || NumberUtil.parseFloat(detailViewBean.getUninnerCount()) == 0.0) {
                emptyGoods.add(detailViewBean);
            }
            if (TextUtils.isEmpty(detailViewBean.getGoodsIdentifyId())) {
                // Without an identify id, the line's own inDetailId is used.
                detailViewBean.setGoodsIdentifyId(detailViewBean.getInDetailId());
            }
        }
        // Batch lists must be normalised before the snapshot below, so the copies in
        // firstOrderList already hold the de-duplicated, appointed batches.
        dealBatchGoods();
        StockInOrderBean stockInOrderBean;
        for (StockInOrderBean orderBean : orderList) {
            // Order, lines and batches are each cloned so later edits to the working lines do not
            // change the snapshot. An empty batch list is replaced by a fresh list so the copy
            // never shares it. Snapshots are appended to firstOrderList, not replacing earlier
            // ones.
            stockInOrderBean = orderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> detailViewBeans = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean bean : orderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean orderDataBean = bean.clone();
                if (bean.getBatchList() != null) {
                    if (bean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            batchInfoBeans.add(batchInfoBean.clone());
                        }
                        orderDataBean.setBatchList(batchInfoBeans);
                    } else {
                        orderDataBean.setBatchList(new ArrayList<>());
                    }
                }
                detailViewBeans.add(orderDataBean);
            }
            stockInOrderBean.setStockInDetailViews(detailViewBeans);
            firstOrderList.add(stockInOrderBean);
        }

        if (emptyGoods.size() > 0) {
            initOrderGoods.removeAll(emptyGoods);
            emptGoods.addAll(emptyGoods);
        }
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCounts = 0;
        double pickedCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            uninnerCounts = DoubleUtil.doubleAdd(uninnerCounts, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            pickedCount = DoubleUtil.doubleAdd(pickedCount, goodsBean.getPickedCount());
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCounts)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.sv_receive_goods_in_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        initAdapter();

        // Batch count entry is hidden when counts come from scanning.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
    }

    /**
     * 设置收货信息是否显示
     */
    private void initReceiptInformationSetting(boolean showAll) {
        // The panel shows only when the master switch is on and at least one field is enabled.
        // Collapsed, exactly one row shows, in the priority warehouse, logistic no, company,
        // postage, remarks. Remarks is reached only when none of the others is on, so it must be
        // enabled then.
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
                if (settingBean.isInWarehouse()) {
                    getView().getLlWarehouse().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlWarehouse().setVisibility(View.GONE);
                }
            }
        }
    }

    private void dealBatchGoods() {
        for (StockInOrderBean stockInOrderBean : orderList) {
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailView = stockInOrderBean.getStockInDetailView();
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : stockInDetailView) {
                viewsBean.setSnList(null);
                viewsBean.setImg(GsonUtil.fromJson(viewsBean.getImgUrl(), ImageBean.class));
                if (viewsBean.getBatchList() != null) {
                    // The notice flag is read from orderBean, the first order, and applied to the
                    // lines of every order.
                    if ("1".equals(viewsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : viewsBean.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                            // Batches are de-duplicated by batchNo ignoring case and the first one
                            // wins, e.g. "b1", "B1", "b2" keeps "b1" and "b2". Each kept batch
                            // starts with amount "0".
                            if (batchList.size() == 0) {
                                batchList.add(batchInfoBean);
                                continue;
                            }
                            boolean repeat = false;
                            for (ReceiveGoods.BatchInfoBean bean : batchList) {
                                if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    repeat = true;
                                    break;
                                }
                            }
                            if (!repeat) {
                                batchList.add(batchInfoBean);
                            }
                        }
                        viewsBean.setBatchList(batchList);
                    } else if ("1".equals(viewsBean.getIsBatch())) {
                        if (viewsBean.getBatchList() != null && viewsBean.getBatchList().size() > 0) {
                            if (orderBean.getIsNoticeNo() == 1) {
                                if (settingBean.isChooseAppointedBatch()) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : viewsBean.getBatchList()) {
                                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                        batchInfoBean.setAppointBatch(true);
                                        batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                                    }
                                }
                                // For notice orders the batch list is moved into gspBatchMap under
                                // skuId + isCertified concatenated, and the line's own list is
                                // cleared. A later line with the same key overwrites the entry.
                                gspBatchMap.put(viewsBean.getSkuId() + viewsBean.getIsCertified(), viewsBean.getBatchList());
                            }
                        }
                        viewsBean.setBatchList(null);
                    } else {
                        viewsBean.setBatchList(null);
                    }
                }
            }
        }
    }

    private void toRefreshData() {
        initFirstOrderList();

        // For notice orders only the first old order is merged. A line is matched on skuId +
        // goodsIdentifyId + isCertified concatenated as strings, and a match takes the new count,
        // unit text and barcodes.
        if (orderBean.getIsNoticeNo() == 1) {
            //新数据中已不存在且未拣货的商品，需要移除
            List<StockInOrderBean.StockInDetailViewsBean> noMatchList = new ArrayList<>();
            boolean isDelete;
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> orderBeanHashMap = new HashMap<>(16);
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                orderBeanHashMap.put(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified(), viewsBean);
            }
            //用新数据更新原有商品
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : oldOrderGoods.get(0).getStockInDetailView()) {
                isDelete = true;
                StockInOrderBean.StockInDetailViewsBean viewsBean1 = orderBeanHashMap.get(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified());
                if (viewsBean1 != null) {
                    viewsBean.setUnitAssistShow(viewsBean1.getUnitAssistShow());
                    viewsBean.setUninnerCount(viewsBean1.getUninnerCount());
                    viewsBean.setSkuBarcode(viewsBean1.getSkuBarcode());
                    viewsBean.setSkuAssBarcode(viewsBean1.getSkuAssBarcode());
                    viewsBean.setMainBarcode(viewsBean1.getMainBarcode());
                    isDelete = false;
                }
                if (isDelete) {
                    // A line missing from the new data is kept if something was already picked,
                    // with its remaining count forced to zero. Otherwise it is dropped.
                    if (viewsBean.getPickedCount() > 0) {
                        viewsBean.setUninnerCount("0");
                        // The unit text follows the zero count, e.g. unit "box" shows "0box".
                        viewsBean.setUnitAssistShow("0" + viewsBean.getUnitName());
                    } else {
                        noMatchList.add(viewsBean);
                    }
                }
            }
            if (noMatchList.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(noMatchList);
            }
        } else {
            // Old and new orders are paired by index, so the refreshed orderList must hold at
            // least as many orders, in the same order, as oldOrderGoods, or get(i) throws.
            for (int i = 0; i < oldOrderGoods.size(); i++) {
                StockInOrderBean oldBean = oldOrderGoods.get(i);
                StockInOrderBean newBean = orderList.get(i);
                HashMap<String, StockInOrderBean.StockInDetailViewsBean> orderBeanHashMap = new HashMap<>(16);
                for (StockInOrderBean.StockInDetailViewsBean viewsBean : newBean.getStockInDetailView()) {
                    orderBeanHashMap.put(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified(), viewsBean);
                }
                //更新商品条码
                for (StockInOrderBean.StockInDetailViewsBean viewsBean : oldBean.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean viewsBean1 = orderBeanHashMap.get(viewsBean.getSkuId());
                    if (viewsBean1 != null) {
                        viewsBean.setSkuBarcode(viewsBean1.getSkuBarcode());
                        viewsBean.setSkuAssBarcode(viewsBean1.getSkuAssBarcode());
                        viewsBean.setMainBarcode(viewsBean1.getMainBarcode());
                        break;
                    }
                }
            }
        }
        // orderList is emptied and refilled from oldOrderGoods, so the two must be different list
        // objects or both end up empty. The kept lines carry the picked progress, and
        // initOrderGoods then points at the first order's own detail list.
        orderList.clear();
        orderList.addAll(oldOrderGoods);
        initOrderGoods = orderList.get(0).getStockInDetailView();
    }

}
