package jky.df.pda.goodslocation.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> oldOrderGoods;
    private boolean toRefreshData;
    private StockInOrderBean orderBean;
    private String orderSource, ownerId, warehouseCategoryType;
    private ReceivePrintBean settingBean;
    private List<StockInOrderBean> firstOrderList;
    private boolean hasCheckPosition;

    /**
     * Prepares fetched order data for display: lines with nothing left go to emptGoods, batch
     * lists are normalized, firstOrderList gets a copy, then refresh or cached data may replace
     * the working lines before the view is filled.
     */
    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> goods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
            // Empty or zero remaining count means nothing left to receive; removal waits until
            // after the loop so the list is not changed while iterated.
            if (TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) || NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) == 0) {
                goods.add(stockInDetailViewsBean);
            }
            // Lines without an identify id fall back to inDetailId so the skuId + goodsIdentifyId
            // + isCertified key used on refresh still matches them.
            if (TextUtils.isEmpty(stockInDetailViewsBean.getGoodsIdentifyId())) {
                stockInDetailViewsBean.setGoodsIdentifyId(stockInDetailViewsBean.getInDetailId());
            }
        }
        // Runs before the copy so firstOrderList holds the normalized batch lists.
        dealBatchGoods();
        // Each order gets new detail and batch lists with cloned elements; a null batch list is
        // left to the detail clone, an empty one is replaced by a new empty list.
        for (StockInOrderBean clone : orderList) {
            StockInOrderBean stockInOrderBean = clone.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : clone.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean1 = stockInDetailViewsBean.clone();
                if (stockInDetailViewsBean.getBatchList() != null) {
                    if (stockInDetailViewsBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailViewsBean.getBatchList()) {
                            batchList.add(batchInfoBean.clone());
                        }
                        stockInDetailViewsBean1.setBatchList(batchList);
                    } else {
                        stockInDetailViewsBean1.setBatchList(new ArrayList<>());
                    }
                }
                stockInDetailViews.add(stockInDetailViewsBean1);
            }
            stockInOrderBean.setStockInDetailViews(stockInDetailViews);
            firstOrderList.add(stockInOrderBean);
        }

        // Both the refresh and the cache restore below replace initOrderGoods, so this filtering
        // only shows when neither applies.
        if (goods.size() > 0) {
            initOrderGoods.removeAll(goods);
            emptGoods.addAll(goods);
        }

        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        // Cached data is restored only on the first load, since firstGetRealmCacheData is cleared
        // further down, and the cache entry is deleted once taken.
        if (getRealmCache() && firstGetRealmCacheData) {
            orderList = cacheList;
            initOrderGoods = orderList.get(0).getStockInDetailView();
            RealmUtil.deleteString(getCacheDataKey());
            setTotalAmount();
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }

        // Label shows picked/needed; remaining "3" and "2.5" with picks 1 and 0 give 1 picked of
        // 5.5 needed.
        double needPickTotalCount = 0;
        double pickTotalCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
            needPickTotalCount = DoubleUtil.doubleAdd(needPickTotalCount, NumberUtil.parseDouble(initOrderGood.getUninnerCount()));
            pickTotalCount = DoubleUtil.doubleAdd(pickTotalCount, initOrderGood.getPickedCount());
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickTotalCount), CountUtil.countToStr(needPickTotalCount)));
        //初始化入库单号
        if (!(orderBean.getIsNoticeNo() == 1)) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        if (allowModifyWarehouse) {
            // The pull-down needs ERP source and this receive type; with a category type it is
            // shown unless that equals common_one, without one only when no logical warehouse ids
            // are cached.
            if ("ERP".equals(orderSource) && "\u5165\u5e93\u7533\u8bf7\u5355".equals(settingBean.getReceiveType())) {
                if (!TextUtils.isEmpty(warehouseCategoryType)) {
                    if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
                        getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
                        getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // false shows only one row of the receipt panel.
        initReceiptInformationSetting(false);

        firstGetRealmCacheData = false;
        // The order's logistic number takes precedence over the first line's; the camera overlay
        // is set only when one is found.
        String logsticNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            StockInOrderBean.StockInDetailViewsBean goodBean = initOrderGoods.get(0);
            logsticNo = goodBean.getLogisticNo();
        }
        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));

        // && binds before ||, so the adapter is built at once when unit selection and unit switch
        // are both off, or when the first line already has a unit list; otherwise unit data is
        // fetched by SKU first.
        if (!allowSelectStorageUnit && !settingBean.isUnitSwitch() || !CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
            initAdapter();
            // The appointed serial is validated once, then cleared so a later call does not
            // validate it again.
            if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                validSn(orderBean.getAppointedSerialNo(), true);
                orderBean.setAppointedSerialNo(null);
            }
        } else {
            // The set drops duplicate SKU ids before the request.
            Set<String> skuIds = new HashSet<>(16);
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                skuIds.add(bean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(skuIds));
        }
    }

    /**
     * The panel appears only when receipt input is on and at least one of logistic number,
     * company, remarks or postage is enabled; isInWarehouse alone never shows it. With isRefresh
     * every enabled row is shown; otherwise exactly one row is shown, by priority warehouse,
     * logistic number, company, postage, remarks.
     */
    private void initReceiptInformationSetting(boolean isRefresh) {
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            if (isRefresh) {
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
            } else {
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
            }
        }
    }

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * Keyed by skuId followed by isCertified; a later line with the same key replaces the earlier
     * batch list.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    /**
     * 处理订单商品的图片和批次数据
     */
    private void dealBatchGoods() {
        for (StockInOrderBean bean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : bean.getStockInDetailView()) {
                beanDetailViews.setSnList(null);
                beanDetailViews.setImg(GsonUtil.fromJson(beanDetailViews.getImgUrl(), ImageBean.class));
                if (beanDetailViews.getBatchList() != null) {
                    if ("1".equals(beanDetailViews.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {//非通知单开启批次,统计批次
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeenList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : beanDetailViews.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            // Batch amounts start at zero; the received amount is entered per
                            // batch during receiving.
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                            if (batchInfoBeenList.size() == 0) {
                                batchInfoBeenList.add(batchInfoBean);
                            } else {
                                boolean isExisted = false;
                                for (ReceiveGoods.BatchInfoBean batchInfoBeen : batchInfoBeenList) {
                                    // Batch numbers compare case-insensitively with null treated
                                    // through StringUtil.val; the first entry of each batch number
                                    // is kept.
                                    if (StringUtil.val(batchInfoBeen.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                        isExisted = true;
                                        break;
                                    }
                                }

                                if (!isExisted) {
                                    batchInfoBeenList.add(batchInfoBean);
                                }
                            }
                        }
                        beanDetailViews.setBatchList(batchInfoBeenList);
                    } else if ("1".equals(beanDetailViews.getIsBatch())) {
                        if (beanDetailViews.getBatchList() != null && beanDetailViews.getBatchList().size() > 0) {
                            if (orderBean.getIsNoticeNo() == 1) {
                                if (settingBean.isChooseAppointedBatch()) {
                                    for (ReceiveGoods.BatchInfoBean batchInfo : beanDetailViews.getBatchList()) {
                                        batchInfo.setExpireDate(batchInfo.getExpirationDate());
                                        batchInfo.setProductDate(batchInfo.getProductionDate());
                                        batchInfo.setAppointBatch(true);
                                        batchInfo.setBatchNumber(batchInfo.getBatchNo());
                                    }
                                }
                                gspBatchMap.put(beanDetailViews.getSkuId() + beanDetailViews.getIsCertified(), beanDetailViews.getBatchList());
                            }
                        }
                    } else {
                        beanDetailViews.setBatchList(null);
                    }
                }
            }
        }
    }

    /**
     * Notice orders keep the previously held lines and take remaining count, assist display and
     * barcodes from the fresh data, matched by skuId + goodsIdentifyId + isCertified. Other orders
     * pair old and new orders by index and take only barcodes. Either way orderList ends up
     * holding the old orders.
     */
    private void toRefreshData() {
        // Snapshots the freshly fetched orderList before it is overwritten with the old orders
        // below.
        initFirstOrderList();
        if (orderBean.getIsNoticeNo() == 1) {
            List<StockInOrderBean.StockInDetailViewsBean> deleteGoods = new ArrayList<>();
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsDetailMap = new HashMap<>(16);
            for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : initOrderGoods) {
                goodsDetailMap.put(beanDetailViews.getSkuId() + beanDetailViews.getGoodsIdentifyId() + beanDetailViews.getIsCertified(), beanDetailViews);
            }
            // Notice orders are matched on the first order only.
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : oldOrderGoods.get(0).getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean newBean = goodsDetailMap.get(stockInDetailViewsBean.getSkuId() + stockInDetailViewsBean.getGoodsIdentifyId() + stockInDetailViewsBean.getIsCertified());
                boolean isDelete = true;
                if (newBean != null) {
                    stockInDetailViewsBean.setUnitAssistShow(newBean.getUnitAssistShow());
                    stockInDetailViewsBean.setUninnerCount(newBean.getUninnerCount());
                    stockInDetailViewsBean.setSkuBarcode(newBean.getSkuBarcode());
                    stockInDetailViewsBean.setSkuAssBarcode(newBean.getSkuAssBarcode());
                    stockInDetailViewsBean.setMainBarcode(newBean.getMainBarcode());
                    isDelete = false;
                }
                // An old line missing from the fresh data is kept with nothing left to receive if
                // it already has picks, so picked quantity is not lost; unpicked ones are removed.
                if (isDelete) {
                    if (stockInDetailViewsBean.getPickedCount() > 0) {
                        stockInDetailViewsBean.setUninnerCount("0");
                        // For unit name "pcs" this gives "0pcs".
                        stockInDetailViewsBean.setUnitAssistShow("0" + stockInDetailViewsBean.getUnitName());
                    } else {
                        deleteGoods.add(stockInDetailViewsBean);
                    }
                }
            }
            if (deleteGoods.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(deleteGoods);
            }
        } else {
            //同步新数据中的条码信息
            for (int i = 0; i < oldOrderGoods.size(); i++) {
                StockInOrderBean oldStockBean = oldOrderGoods.get(i);
                StockInOrderBean newStockInOrderBean = orderList.get(i);
                HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsDetailMap = new HashMap<>(16);
                for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : newStockInOrderBean.getStockInDetailView()) {
                    goodsDetailMap.put(beanDetailViews.getSkuId() + beanDetailViews.getGoodsIdentifyId() + beanDetailViews.getIsCertified(), beanDetailViews);
                }
                for (StockInOrderBean.StockInDetailViewsBean bean : oldStockBean.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean newBean = goodsDetailMap.get(bean.getSkuId() + bean.getGoodsIdentifyId() + bean.getIsCertified());
                    if (newBean != null) {
                        bean.setSkuBarcode(newBean.getSkuBarcode());
                        bean.setSkuAssBarcode(newBean.getSkuAssBarcode());
                        bean.setMainBarcode(newBean.getMainBarcode());
                    }
                }
            }
        }
        //更新刷新后的数据
        orderList.clear();
        orderList.addAll(oldOrderGoods);
        initOrderGoods = orderList.get(0).getStockInDetailView();
    }

    private void initFirstOrderList() {
        firstOrderList.clear();
        for (StockInOrderBean clone : orderList) {
            StockInOrderBean stockInOrderBean = clone.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : clone.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean1 = stockInDetailViewsBean.clone();
                if (stockInDetailViewsBean.getBatchList() != null) {
                    if (stockInDetailViewsBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailViewsBean.getBatchList()) {
                            batchList.add(batchInfoBean.clone());
                        }
                        stockInDetailViewsBean1.setBatchList(batchList);
                    } else {
                        stockInDetailViewsBean1.setBatchList(new ArrayList<>());
                    }
                }
                stockInDetailViews.add(stockInDetailViewsBean1);
            }
            stockInOrderBean.setStockInDetailViews(stockInDetailViews);
            firstOrderList.add(stockInOrderBean);
        }
    }

    /**
     * Marks every held line as fully received and shows "0/0" as the count label.
     */
    private void orderIsFinished(DFResponse<List<StockInOrderBean>> response) {
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean bean : oldOrderGoods) {
                for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : bean.getStockInDetailView()) {
                    beanDetailViews.setUninnerCount("0");
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), response.getResult().getContextId(), response.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private List<StockInOrderBean> cacheList;
    private boolean firstGetRealmCacheData;
    private boolean pickCountAddByScan;

    private boolean allowSelectStorageUnit = false;
    private boolean allowModifyWarehouse = false;

    private void showWarehouseDifferentDialog() {
        StringBuilder msg = new StringBuilder();
        msg.append(Util.getString(R.string.common_warehouse_different_part_one));
        msg.append(orderBean.getInWarehouseName());
        msg.append(Util.getString(R.string.common_warehouse_different_part_two));
        msg.append(DFCacheHelper.getStoreName());
        msg.append(Util.getString(R.string.common_warehouse_different_part_three));
        // The dialog cannot be dismissed, so the user must either reload settings or leave the
        // screen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", msg.toString(),
                v -> getSetting(true), v -> getView().getActivity().finish());
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    private void checkPositionStock() {
        List<CheckPositionStockBean> checkPositionStockBeanList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : initOrderGoods) {
            // Only lines with a picked quantity are sent for the position stock check.
            if (beanDetailViews.getPickedCount() > 0) {
                checkPositionStockBeanList.add(new CheckPositionStockBean(beanDetailViews.getSkuId(), beanDetailViews.getPickedCount(), beanDetailViews.getRecommandHwId()));
            }
        }
        String owner = ownerId;
        // Without an owner id the member id stands in as owner.
        if (owner == null) {
            owner = DFCacheHelper.getMemberId();
        }
        CommonPresenter.checkPositionStock(getView(), owner, DFCacheHelper.getStore(), checkPositionStockBeanList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // With a server message, commit waits for the user to confirm it; hasCheckPosition
                // is set first on both paths so verifyCommitData(true) sees the check as done.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(ReceiveGoodsByQualityCheckPresenter.this.getView().getActivity(), getMessage(), v -> {
                                hasCheckPosition = true;
                                verifyCommitData(true);
                            }
                    );
                } else {
                    hasCheckPosition = true;
                    verifyCommitData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed check leaves hasCheckPosition unchanged, and the failure toast is not
                // spoken.
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }
}
