package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 按质检单收货model层
     */
    private ReceiveGoodsModel model;

    // 当前订单
    private StockInOrderBean orderBean;
    private boolean lastBarcodeIsSn = false; //上一个条码是否实体条码

    /**
     * 当前跟踪的商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceivePrintBean settingBean; // 打印设置信息
    /*可用商品的id集合*/
    private Set<String> skuidSet;

    /*单位辅助展示结果*/
    private List<ErpSkuUnitInfo> unitInfos;

    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> firstOrderList;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;//按sku和是否认证缓存的批次列表

    /**
     * 适配器
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * 列表是否刷新的标志
     */
    private boolean toRefreshData;
    private StockInOrderBean inOrderBean;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    private int listIndex = 0;

    /**
     * 在主线程接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        // Events are processed only on the main thread. A null event is ignored, and then the
        // sticky events are not cleared either.
        if (bean != null) {
            if ("loadMore".equals(bean.getAction())) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    // Appends only the first non-empty page at or after listIndex. listIndex is
                    // not changed here.
                    for (int i = listIndex; i < allGoodsLists.size(); i++) {
                        if (allGoodsLists.get(i).size() > 0) {
                            simpleAdapter.addData(allGoodsLists.get(i));
                            break;
                        }
                    }
                    // Paging ends once the adapter holds at least as many rows as initOrderGoods.
                    // Empty pages count for nothing, so they never end paging on their own.
                    if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                        simpleAdapter.loadMoreEnd();
                    } else {
                        simpleAdapter.loadMoreComplete();
                    }
                }
            }
            //按订单收货的加载请求响应
            else if ("InOrders".equals(bean.getAction())) {
                orderList = Util.castList(bean.getData(), StockInOrderBean.class);
                if (orderList == null || orderList.size() <= 0) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                } else {
                    setBeLeftData();
                }
            }
            // Every sticky event on the default bus is cleared after each handled event, whatever
            // the action. This keeps an already handled order list from being delivered again.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    //初始化订单数据并刷新列表
    private void setBeLeftData() {
        // Resets the header totals, batch state and snapshot from the first order. orderList must
        // be non-empty here.
        emptGoods.clear();
        initOrderGoods = orderList.get(0).getStockInDetailView();
        orderBean = orderList.get(0);

        List<StockInOrderBean.StockInDetailViewsBean> cacheRemove = new ArrayList<>();
        // pick sums the uninner counts of goods that have a non-zero uninner count. unnier sums
        // the picked count of every goods line, including the ones dropped below. Example: uninner
        // "3", "0", "" with picked 1, 2, 0 gives pick 3 and unnier 3.
        double pick = 0;//计算总量
        double unnier = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // The zero test parses as float, but the sum parses as double.
            if (TextUtils.isEmpty(goodsBean.getUninnerCount()) || NumberUtil.parseFloat(goodsBean.getUninnerCount()) == 0) {
                cacheRemove.add(goodsBean);
            } else {
                pick = DoubleUtil.doubleAdd(pick, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            }
            unnier = DoubleUtil.doubleAdd(unnier, goodsBean.getPickedCount());
        }
        // Walks every order but branches on the first order's isNoticeNo. setSnList and setImg
        // still run for goods whose batch list is null, because the continue comes after them.
        for (StockInOrderBean data : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : data.getStockInDetailView()) {
                goodsBean.setSnList(null);
                goodsBean.setImg(GsonUtil.fromJson(goodsBean.getImgUrl(), ImageBean.class));
                if (goodsBean.getBatchList() == null) {
                    continue;
                }
                // Batch goods on a non-notice order get their dates copied, amount "0", the
                // appointed flag, and both SN lists cleared.
                if ("1".equals(goodsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                        batchInfoBean.setBatchAmount("0");
                        batchInfoBean.setAppointBatch(true);
                        batchInfoBean.setBatchSnList(null);
                        batchInfoBean.setBatchSn2List(null);
                    }
                } else {
                    if ("1".equals(goodsBean.getIsBatch())) {
                        if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {

                            // settingBean must already be loaded whenever a notice order has batch
                            // goods with batches.
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean b : goodsBean.getBatchList()) {
                                    b.setExpireDate(b.getExpirationDate());
                                    b.setProductDate(b.getProductionDate());
                                    b.setAppointBatch(true);
                                    b.setBatchNumber(b.getBatchNo());
                                }
                            }

                            //按sku和是否认证存入map
                            gspBatchMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified(), goodsBean.getBatchList());
                        }
                    } else {
                        // Non-batch goods lose their batch list, so later code sees null rather
                        // than stale batches.
                        goodsBean.setBatchList(null);
                    }
                }
            }
        }
        // Deep-copies orders, detail lines and batches into firstOrderList. Later edits to the
        // live lists therefore do not reach this snapshot. It runs after the batch normalisation
        // and before the removal below, so the snapshot holds normalised batches and still
        // includes lines with zero uninner count. firstOrderList must be non-null.
        for (StockInOrderBean data : orderList) {
            StockInOrderBean clone = data.clone();
            List<StockInOrderBean.StockInDetailViewsBean> dataBeanList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : data.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean clone1 = goodsBean.clone();
                // Keeps null and empty batch lists distinct in the copy.
                if (goodsBean.getBatchList() != null) {
                    if (goodsBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                            batchInfoBeanList.add(batchInfoBean.clone());
                        }
                        clone1.setBatchList(batchInfoBeanList);
                    } else {
                        clone1.setBatchList(new ArrayList<>());
                    }
                }
                dataBeanList.add(clone1);
            }
            clone.setStockInDetailViews(dataBeanList);
            firstOrderList.add(clone);
        }
        if (cacheRemove.size() > 0) {
            // initOrderGoods is the first order's own detail list, so this also removes those
            // lines from orderList.get(0).
            initOrderGoods.removeAll(cacheRemove);
            emptGoods.addAll(cacheRemove);//没有未入数量的商品
        }
        // 设置单据上方已收和总计
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(unnier), CountUtil.countToStr(pick)));
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
        // 设置入库单号
        getView().getInStorageTxt().setText(orderBean.getRelDataId());
        initAdapter();
    }

    /**
     * 当前商品是否为批次加序列号商品且已选批次
     */
    private boolean goodsIsBatchAndSn() {
        // mGoods must be non-null. A batch item must also be chosen.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    /**
     * 页面销毁时的处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops printing, detaches from the bus, clears sticky events and the camera overlay, then
        // stores whether the last barcode was an SN for the next session.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    //获取总量
    private String getAllUninnerCount() {
        double pick = 0;//计算总量
        // Sums only the lines currently in initOrderGoods. Lines with an empty uninner count add
        // nothing.
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (!TextUtils.isEmpty(goodsBean.getUninnerCount())) {
                pick = DoubleUtil.doubleAdd(pick, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            }
        }
        return CountUtil.countToStr(pick);
    }

    /**
     * 获取订单信息
     *
     * @param orderNo 单号
     */
    private void getOrderInfo(final String orderNo) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "",
                new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<List<StockInOrderBean>> dfResponse) {
                        // The page may already be gone when the response arrives.
                        if (getView() == null) {
                            return;
                        }
                        if (dfResponse.getCode() != 200) {
                            // On the first load a failure closes the page. During a refresh it
                            // goes to orderIsFinished instead.
                            if (!toRefreshData) {
                                ToastUtil.toastFail(dfResponse.getMsg(), dfResponse.getResult().getContextId(), dfResponse.getSubCode());
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(dfResponse);
                            }
                            return;
                        }
                        dealErpOrder(dfResponse);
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

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> erpResponse) {
        StockInOrderBean orderBean = null;
        // Only the first order is checked. If it has no inNo, the method returns with no message.
        if (!CollectionUtil.isEmpty(erpResponse.getResult().getData())) {
            orderBean = erpResponse.getResult().getData().get(0);
        }
        if (orderBean != null) {
            if (TextUtils.isEmpty(orderBean.getInNo())) {
                return;
            }
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, erpResponse));
                getView().getActivity().finish();
            } else {
                orderIsFinished(erpResponse);
            }
            return;
        }
        // 请求单位转换
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list of sku ids from every order, skipping empty ids and ids
        // the string already contains.
        for (StockInOrderBean order : erpResponse.getResult().getData()) {
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : order.getStockInDetailView()) {
                if (!TextUtils.isEmpty(viewsBean.getSkuId()) && !builder.toString().contains(viewsBean.getSkuId())) {
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append(viewsBean.getSkuId());
                    } else {
                        builder.append(",").append(viewsBean.getSkuId());
                    }
                }
            }
        }
        assistQcOrderUnitListConvert(builder.toString(), erpResponse.getResult().getData());
    }

    private void assistQcOrderUnitListConvert(final String skuIds, final List<StockInOrderBean> orderList) {
        getView().showProgress(true);
        // Cleared before the request, so results from an earlier order are not reused.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> dfResponse) {
                if (getView() == null) {
                    return;
                }
                if (dfResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(dfResponse));
                    return;
                }
                // skuidSet is refilled only when the response code is 200.
                skuidSet.clear();
                unitInfos = dfResponse.getResult().getData();
                if (unitInfos != null && unitInfos.size() > 0) {
                    for (ErpSkuUnitInfo unitInfo : unitInfos) {
                        skuidSet.add(unitInfo.getSkuId());
                    }
                    // Groups the unit rows by skuId so that each detail line gets only its own
                    // units.
                    Map<String, List<ErpSkuUnitInfo>> unitInfoMap = new HashMap<>(skuidSet.size());
                    for (String skuId : skuidSet) {
                        unitInfoMap.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                    }
                    for (ErpSkuUnitInfo unitInfo : unitInfos) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfos = unitInfoMap.get(unitInfo.getSkuId());
                        if (erpSkuUnitInfos != null) {
                            erpSkuUnitInfos.add(unitInfo);
                        }
                    }
                    for (StockInOrderBean inOrderBean : orderList) {
                        for (StockInOrderBean.StockInDetailViewsBean bean : inOrderBean.getStockInDetailView()) {
                            // 转换单位转换信息
                            bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfoMap.get(bean.getSkuId()), new BigDecimal(bean.getUninnerCount()), bean.getUnitName()));
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The order list is handed over and the settings step started in onComplete, after
                // the progress indicator is hidden.
                ReceiveGoodsByQualityCheckPresenter.this.orderList = orderList;
                getSetting(false);
            }
        });
    }


    /**
     * 查出库单
     * 获取出库单信息
     *
     * @param deliveryOrder 出库单号
     */
    private void getDeliveryOrderInfo(String deliveryOrder) {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(deliveryOrder, "",
                new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<List<StockInOrderBean>> dfResponse) {
                        if (getView() == null) {
                            return;
                        }
                        if (dfResponse.getCode() != 200) {
                            if (!toRefreshData) {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(dfResponse));
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(dfResponse);
                            }
                            return;
                        }
                        List<StockInOrderBean> stockInOrderBeans = dfResponse.getResult().getData();
                        // Only the first order's detail lines are used.
                        if (stockInOrderBeans == null ||
                                stockInOrderBeans.get(0).getStockInDetailView() == null) {
                            if (!toRefreshData) {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, dfResponse));
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(dfResponse);
                            }
                            return;
                        }
                        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = stockInOrderBeans.get(0).getStockInDetailView();
                        List<StockInOrderBean.StockInDetailViewsBean> remove = new ArrayList<>();
                        StringBuilder builder = new StringBuilder();
                        for (StockInOrderBean.StockInDetailViewsBean inDetailViewsBean : stockInDetailViews) {
                            // Lines with no positive uninner count are dropped. Kept lines get
                            // their skuCount set from the uninner count and are tagged with the
                            // order's relDataId.
                            if (NumberUtil.parseDouble(inDetailViewsBean.getUninnerCount()) > 0) {
                                if (TextUtils.isEmpty(builder.toString())) {
                                    builder.append(inDetailViewsBean.getSkuId());
                                } else {
                                    builder.append(",").append(inDetailViewsBean.getSkuId());
                                }
                                inDetailViewsBean.setSkuCount(inDetailViewsBean.getUninnerCount());
                                inDetailViewsBean.setGoodsIdentifyId(stockInOrderBeans.get(0).getRelDataId());
                                if (!CollectionUtil.isEmpty(inDetailViewsBean.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : inDetailViewsBean.getBatchList()) {
                                        // Each batch's remaining quantity starts at its full
                                        // quantity.
                                        batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                    }
                                }
                            } else {
                                remove.add(inDetailViewsBean);
                            }
                        }
                        if (remove.size() > 0) {
                            stockInDetailViews.removeAll(remove);
                        }
                        // If no line has a positive count, neither unit conversion nor settings is
                        // requested, and the progress indicator is still hidden in onComplete.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            assistQcOrderUnitListConvert(builder.toString(), stockInOrderBeans);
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
     * 校验仓库并获取收货设置
     *
     * @param warehouseJudgment 是否已确认仓库不一致
     */
    private void getSetting(boolean warehouseJudgment) {
        // emptGoods may be null here. It is recreated so that later code can add to it.
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }
        if (orderList == null || orderList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            // An empty order list closes the page only on the first load.
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        // The pull-down is shown only when there is more than one order to choose from.
        if (orderList.size() > 1) {
            getView().getIvPullDown().setVisibility(View.VISIBLE);
            getView().getIvPullDown().setOnClickListener(this);
        }
        initOrderGoods = orderList.get(0).getStockInDetailView();
        // Copies relDataId from inOrderBean, which must be non-null, onto the first order.
        orderList.get(0).setRelDataId(inOrderBean.getRelDataId());
        orderBean = orderList.get(0);
        // getInWarehouseId must be non-null. A mismatch with the current store stops here and
        // shows the dialog unless warehouseJudgment is true.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            if (!warehouseJudgment) {
                showWarehouseDifferentDialog();
                return;
            }
        }
        initPdaSettingByWms();
        getWmsReceiveByWithoutOrderSetting();
    }
}
