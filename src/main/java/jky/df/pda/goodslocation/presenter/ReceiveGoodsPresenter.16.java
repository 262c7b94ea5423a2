package jky.df.pda.goodslocation.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against an inbound order (WMS) or a delivery order. It loads the
 * order lines, drops finished lines, merges batches and fills the receive screen.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 初始订单目的容器记录
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * 没有选中的订单容器记录
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();

    /**
     * 是否允许选择存储单元
     */
    private boolean allowSelectStorageUnit;

    /**
     * 是否允许修改仓库
     */
    private boolean allowModifyWarehouse = false;

    /**
     * 操作过的商品集合
     */
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private boolean toRefreshData;
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private boolean notToJudgeWarehouse;

    private StockInOrderBean orderBean;

    private String orderSource;

    private ReceiveGoodsModel model;

    /**
     * 收货打印 配置实体
     */
    private ReceivePrintBean settingBean;

    /**
     * 存储单元切换自动转换已收数量缓存
     */
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;

    private String warehouseCategoryType;

    /**
     * GSP云缓存批号存储map
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    private void getWmsOrderInfo() {
        getView().showProgress(true);
        model.getWmsOrderInfo(orderBean.getAsnId(), "", new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> res) {
                // The view may be gone by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (res.getCode() == 200) {
                    List<StockInOrderBean.StockInDetailViewsBean> orderGood = res.getResult().getData();
                    if (orderGood != null) {
                        verifyWmsOrderDetail(orderGood);
                    } else {
                        // On the first load a failure closes the page. During a refresh the list
                        // is marked fully received instead.
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, res));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(res);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(res.getMsg(), res.getResult().getContextId(), res.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(res);
                    }
                }
            }

            @Override
            public void onError(String e) {
                // An error does not close the page. It only shows the message and plays the fail
                // sound.
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e)) {
                    PrintUtil.toastMakeText(e);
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
     * wms按订单码 去重处理 详情
     */
    private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> orderGood) {
        Set<String> skuIdSet = new HashSet<>();
        final List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
        List<String> tempSkuBarcode = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
            //条码含多个时取第一个为主条码，其余为辅助条码
            if (!TextUtils.isEmpty(orderInfo.getSkuBarcode()) && orderInfo.getSkuBarcode().split(",").length > 1) {
                tempSkuBarcode.clear();
                tempSkuBarcode.addAll(Arrays.asList(orderInfo.getSkuBarcode().split(",")));
                orderInfo.setSkuBarcode(tempSkuBarcode.get(0));
                tempSkuBarcode.remove(0);
                orderInfo.setSkuAssBarcode(StringUtil.listToString(tempSkuBarcode));
            }

            // setOrderData later uses inDetailId as the goodsIdentifyId when that is empty.
            orderInfo.setInDetailId(orderInfo.getStockinDetailId());
            if (TextUtils.isEmpty(orderInfo.getUninnerCount()) || NumberUtil.parseFloat(orderInfo.getUninnerCount()) <= 0) {
                overGoods.add(orderInfo);
            }
        }

        // Lines with an empty remaining count or one of 0 or less are dropped and passed on as
        // overGoods.
        if (overGoods.size() > 0) {
            orderGood.removeAll(overGoods);
        }

        // On a refresh, nothing is marked finished here; the method only returns.
        if (orderGood.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
            Util.playFail();
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        //有批次号的批次商品按skuId合并批次信息
        final List<StockInOrderBean.StockInDetailViewsBean> appointGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
            if (!TextUtils.isEmpty(orderInfo.getBatchNo()) && "1".equals(orderInfo.getIsBatch())) {
                appointGoods.add(orderInfo);
            }
        }

        if (appointGoods.size() > 0) {
            orderGood.removeAll(appointGoods);
            // Each skuId keeps only its first line; the other lines of that sku are dropped, and
            // only their batch data is carried over. For example, lines (S1,B1) and (S1,B2) become
            // one S1 line with batches [B1, B2], and the remaining count of the first line is kept
            // unchanged.
            for (StockInOrderBean.StockInDetailViewsBean orderInfo : appointGoods) {
                skuIdSet.add(orderInfo.getSkuId());
            }
            for (String skuId : skuIdSet) {
                StockInOrderBean.StockInDetailViewsBean temp = null;
                List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean orderInfo : appointGoods) {
                    if (skuId.equals(orderInfo.getSkuId())) {
                        if (temp == null) {
                            temp = orderInfo;
                        }
                        ReceiveGoods.BatchInfoBean batchInfo = new ReceiveGoods.BatchInfoBean(orderInfo.getBatchNo(), orderInfo.getProductDate(),
                                orderInfo.getExpireDate(), orderInfo.getBatchId(), "0");
                        batchList.add(batchInfo);
                        temp.setBatchList(batchList);
                    }
                }
                if (temp != null) {
                    orderGood.add(temp);
                }
            }
        }

        // Comma-joined skuIds, skipping empty ones, for example "S1,S2". Non-batch lines can
        // repeat a skuId.
        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
            if (!TextUtils.isEmpty(orderInfo.getSkuId())) {
                if (TextUtils.isEmpty(skuIds.toString())) {
                    skuIds.append(orderInfo.getSkuId());
                } else {
                    skuIds.append(",");
                    skuIds.append(orderInfo.getSkuId());
                }
            }
        }
        assistUnitListConvert(skuIds.toString(), orderGood, overGoods);
    }

    /**
     * 发货单详情接口
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(orderBean.getRelDataId(), "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> res) {
                if (getView() == null) {
                    return;
                }
                if (res.getCode() == 200) {
                    List<StockInOrderBean> orderData = res.getResult().getData();
                    // Only the first order in the result is used.
                    if (orderData != null && orderData.get(0).getStockInDetailView() != null) {
                        String order = orderBean.getRelDataId();
                        orderBean = orderData.get(0);
                        orderBean.setRelDataId(order);
                        List<StockInOrderBean.StockInDetailViewsBean> orderGood = orderData.get(0).getStockInDetailView();
                        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
                        StringBuilder skuIds = new StringBuilder();
                        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
                            // Lines with no positive remaining count are removed here. The WMS
                            // path instead treats an empty value or a value of 0 or less as
                            // finished.
                            if (NumberUtil.parseDouble(orderInfo.getUninnerCount()) > 0) {
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(orderInfo.getSkuId());
                                } else {
                                    skuIds.append(",");
                                    skuIds.append(orderInfo.getSkuId());
                                }
                                // The quantity to receive defaults to the remaining count.
                                orderInfo.setSkuCount(orderInfo.getUninnerCount());
                                orderInfo.setGoodsIdentifyId(orderData.get(0).getRelDataId());
                                if (!CollectionUtil.isEmpty(orderInfo.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfo : orderInfo.getBatchList()) {
                                        // Each batch starts with its full quantity remaining.
                                        batchInfo.setResidueQuantity(NumberUtil.parseDouble(batchInfo.getQuantity()));
                                    }
                                }
                            } else {
                                overGoods.add(orderInfo);
                            }
                        }
                        if (overGoods.size() > 0) {
                            orderGood.removeAll(overGoods);
                        }
                        // If no line has a remaining count, assistUnitListConvert is never called,
                        // so the screen is not filled.
                        if (!TextUtils.isEmpty(skuIds.toString())) {
                            //处理辅助单位
                            assistUnitListConvert(skuIds.toString(), orderGood, overGoods);
                        }
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, res));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(res);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(res));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(res);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e)) {
                    PrintUtil.toastMakeText(e);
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
     * isToGetSetting is true once the user has accepted a warehouse mismatch, so the check is
     * skipped.
     */
    private void getSetting(boolean isToGetSetting) {
        notToJudgeWarehouse = false;
        //----参数校验-----
        if (CollectionUtil.isEmpty(initOrderGoods) && CollectionUtil.isEmpty(receivedGoodsList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }

        //判断仓库是否一致
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !isToGetSetting) {
            showWarehouseDifferentDialog();
        } else {
            getWmsReceiveByWithoutOrderSetting(true);
        }
    }

    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();


        // A non-empty cacheList means the storage unit was switched. Only the received totals are
        // recalculated, and the per-line setup below is skipped.
        if (CollectionUtil.isEmpty(cacheList)) {
            for (StockInOrderBean.StockInDetailViewsBean orderInfo : initOrderGoods) {
                //未收数量为空或为0的记录
                if (TextUtils.isEmpty(orderInfo.getUninnerCount()) || NumberUtil.parseFloat(orderInfo.getUninnerCount()) == 0) {
                    overGoods.add(orderInfo);
                }
                //商品标识为空时用入库明细id
                if (TextUtils.isEmpty(orderInfo.getGoodsIdentifyId())) {
                    orderInfo.setGoodsIdentifyId(orderInfo.getInDetailId());
                }
                
                orderInfo.setSnList(null);
                //转换json字符串
                orderInfo.setImg(GsonUtil.fromJson(orderInfo.getImgUrl(), ImageBean.class));

                if (!CollectionUtil.isEmpty(orderInfo.getBatchList())) {
                    // Inbound order (not a delivery order): batches are de-duplicated by batchNo,
                    // ignoring case, and the first one wins. For example, "b1" and "B1" leave one
                    // entry. Dates are copied from the expiration and production fields, and the
                    // batch amount is reset to "0".
                    if ("1".equals(orderInfo.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfo : orderInfo.getBatchList()) {
                            batchInfo.setExpireDate(batchInfo.getExpirationDate());
                            batchInfo.setProductDate(batchInfo.getProductionDate());
                            batchInfo.setBatchAmount("0");
                            batchInfo.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                //指定批次号配置为打开时，默认选中指定的批次号
                                batchInfo.setBatchNumber(batchInfo.getBatchNo());
                            }
                            if (batchList.size() == 0) {
                                batchList.add(batchInfo);
                            } else {
                                boolean hasData = false;
                                for (ReceiveGoods.BatchInfoBean data : batchList) {
                                    if (StringUtil.val(data.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfo.getBatchNo()))) {
                                        hasData = true;
                                        break;
                                    }
                                }
                                if (!hasData) {
                                    batchList.add(batchInfo);
                                }
                            }
                        }
                        orderInfo.setBatchList(batchList);
                    } else if ("1".equals(orderInfo.getIsBatch())) {
                        if (orderInfo.getBatchList() != null && orderInfo.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean batchInfo : orderInfo.getBatchList()) {
                                    batchInfo.setExpireDate(batchInfo.getExpirationDate());
                                    batchInfo.setProductDate(batchInfo.getProductionDate());
                                    batchInfo.setAppointBatch(true);
                                    batchInfo.setBatchNumber(batchInfo.getBatchNo());
                                }
                            }
                            gspBatchMap.put(orderInfo.getSkuId() + orderInfo.getIsCertified(), orderInfo.getBatchList());
                        }
                    } else {
                        orderInfo.setBatchList(null);
                    }
                }
            }
        } else {
            //缓存辅助单位已收转换数量
            setTotalAmount();
        }

        //空订单没有选中需要记录
        if (overGoods.size() > 0) {
            // Finished lines are moved to emptGoods so they are not shown but are still recorded.
            initOrderGoods.removeAll(overGoods);
            emptGoods.addAll(overGoods);
        }

        // The refresh merge must run before the totals are summed, because it replaces
        // initOrderGoods.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double pickedCount = 0;
        double uninnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            //企业开启切换单位
            if (settingBean.isUnitSwitch()) {
                double count = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount());
                pickedCount = DoubleUtil.doubleAdd(pickedCount, count);

                double unpickedCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(),
                        NumberUtil.parseDouble(item.getUninnerCount()));
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, unpickedCount);
            } else {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, item.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount)
                , CountUtil.countToStr(uninnerCount)));

        if (orderBean.getIsNoticeNo() != 1) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            // 发货单则显示发货单号
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }

        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        // Cleared here so that a later failed load is handled as a first load and finishes the
        // page.
        toRefreshData = false;
        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        //erp仓库逻辑
        //是否可修改仓库 非ERP来源不展示
        if (allowModifyWarehouse && "ERP".equals(orderSource) &&
                "入库申请单".equals(settingBean.getReceiveType())) {
            if (!TextUtils.isEmpty(warehouseCategoryType)) {
                //仓库分类不为1时展示仓库筛选框
                if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
                    getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                }
            } else {
                //无仓库分类时按产品仓库权限判断
                if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
                    getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                }
            }
        }

        initReceiptInformationSetting(false);

        // Cleared after use so the next setOrderData takes the normal path.
        cacheList = null;
        //物流单号
        String logsticNo = null;
        // The order header's logistic number wins. Otherwise the first line's number is used.
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            logsticNo = initOrderGoods.get(0).getLogisticNo();
        }

        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));
        if ((allowSelectStorageUnit || settingBean.isUnitSwitch()) && !CollectionUtil.isEmpty(initOrderGoods)) {
            // Only the first line is checked. If it has no unit list, goods info is fetched first
            // and the adapter is not set up here.
            if (CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
                Set<String> skuIds = new HashSet<>(16);
                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                    skuIds.add(item.getSkuId());
                }
                getGoodsInfosBySkuIds(StringUtil.listToString(skuIds));
            } else {
                initAdapter();
                //自动指定序列号
                if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                    validSn(orderBean.getAppointedSerialNo(), true);
                    // The appointed serial number is applied once and then cleared, so a reload
                    // does not apply it again.
                    orderBean.setAppointedSerialNo(null);
                }
            }
        } else {
            initAdapter();
            //自动指定序列号
            if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                validSn(orderBean.getAppointedSerialNo(), true);
                orderBean.setAppointedSerialNo(null);
            }
        }
    }


    /**
     * 按订单码进 刷新数据
     */
    private void toRefreshData() {
        // Keeps the old row objects, which hold the user's picked counts, and copies fresh values
        // onto them, matched by skuId + goodsIdentifyId. Rows that exist only in the new data are
        // not added, because initOrderGoods is replaced by the old list.
        List<StockInOrderBean.StockInDetailViewsBean> temp = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> orderMap = new HashMap<>(16);
        //按订单码进 刷新数据  需要对应的收货数量 包装单位 辅助单位 辅助条码 条码 还有没收货完 的数量 全部更新
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : initOrderGoods) {
            orderMap.put(orderInfo.getSkuId() + orderInfo.getGoodsIdentifyId(), orderInfo);
        }
        // 列表数据
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : oldOrderGoods) {
            boolean deleteOld = true;
            StockInOrderBean.StockInDetailViewsBean locationDetail = orderMap.get(orderInfo.getSkuId() + orderInfo.getGoodsIdentifyId());
            if (locationDetail != null) {
                // With multiple positions enabled, the remaining counts and assist display on
                // screen are kept, and only the barcodes are refreshed.
                if (!settingBean.isMultiplePositions()) {
                    orderInfo.setUninnerCount(locationDetail.getUninnerCount());
                    orderInfo.setUnitAssistShow(locationDetail.getUnitAssistShow());
                }
                //刷新条码
                orderInfo.setSkuBarcode(locationDetail.getSkuBarcode());
                orderInfo.setSkuAssBarcode(locationDetail.getSkuAssBarcode());
                orderInfo.setMainBarcode(locationDetail.getMainBarcode());
                deleteOld = false;
            }
            // An old row missing from the new data is kept with a remaining count of 0 if
            // something was already picked on it. Otherwise it is removed.
            if (deleteOld) {
                //新数据中已不存在：有收货数量的保留，否则移除
                if (orderInfo.getPickedCount() > 0) {
                    // 未收货数量=0
                    orderInfo.setUninnerCount("0");
                    //辅助单位显示同步置0
                    String assistUnitShow = "0" + orderInfo.getUnitName();
                    orderInfo.setUnitAssistShow(assistUnitShow);
                } else {
                    temp.add(orderInfo);
                }
            }
        }
        if (temp.size() > 0) {
            oldOrderGoods.removeAll(temp);
        }
        initOrderGoods = oldOrderGoods;
    }

    /**
     * 订单全部完成
     */
    private void orderIsFinished(DFResponse<?> res) {
        // Every old row is set to 0 remaining and shown again. The counter is reset to "0/0".
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean orderInfo : oldOrderGoods) {
                orderInfo.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), res.getResult().getContextId(), res.getSubCode());
        //累计数量清空
        getView().getUninnerCountTxt().setText("0/0");
    }

    /**
     * 判断仓库是否不一致，不一致弹框提示
     */
    private void showWarehouseDifferentDialog() {
        String inWarehouseName = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName()
                + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName()
                + Util.getString(R.string.common_warehouse_different_part_three);

        final Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", inWarehouseName,
                confirmView -> getSetting(true), cancelView -> ((ReceiveGoodsView) getView()).getActivity().finish());
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }
}
