package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for receiving goods against a stock-in order. It loads the order, subtracts quantities
 * already received, fills in assist-unit text, and feeds the remaining detail lines to the list
 * adapter in pages.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceivePrintBean settingBean; //入库商品设置信息
    private boolean notToJudgeWarehouse;  //是否不判断仓库
    private ReceiveGoodsModel model;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * Pages of detail lines that the "loadMore" event appends to the adapter, searched from
     * listIndex onward.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    private int listIndex = 0;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private boolean toRefreshData; //再次进行扫描并刷新数据

    private boolean lastBarcodeIsSn = false;  //上次扫码是否为序列号，退出时保存
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Filled from each unit-conversion response. It must be non-null before assistUnitListConvert
     * runs, because that method clears it without a null check.
     */
    private Set<String> skuidSet;
    //GSP批次信息，key为skuId+isCertified
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            // Sticky events are removed after any non-null event, whatever its action, so none is
            // delivered twice.
            if ("loadMore".equals(bean.getAction())) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    // Only the first non-empty page at or after listIndex is appended per event;
                    // the break stops after it.
                    for (int i = listIndex; i < allGoodsLists.size(); i++) {
                        if (allGoodsLists.get(i).size() > 0) {
                            simpleAdapter.addData(allGoodsLists.get(i));
                            break;
                        }
                    }
                    // Loading ends once the adapter holds at least as many rows as initOrderGoods.
                    if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                        simpleAdapter.loadMoreEnd();
                    } else {
                        simpleAdapter.loadMoreComplete();
                    }
                }
            } else if ("InOrders".equals(bean.getAction())) {
                List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews =
                        Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                // Stored before the check, so a null or empty list is kept and the screen closes.
                this.initOrderGoods = stockInDetailViews;
                if (stockInDetailViews != null && stockInDetailViews.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                    getView().getActivity().finish();
                }
            }
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Sums the remaining (uninnerCount) and picked counts, resets batch state per line, drops
     * lines with nothing left, and fills the header. For example, uninner "3","0","2.5" with
     * picked 1,4,0 gives picked 5 over remaining 5.5, and the "0" line is removed.
     */
    private void setBeLeftData() {
        //统计已拣数量和剩余数量并显示
        List<StockInOrderBean.StockInDetailViewsBean> removeGoods = new ArrayList<>();
        double leftCount = 0;
        double allCount = 0;
        // orderBean, settingBean and gspBatchMap must already be set; they are dereferenced below
        // without null checks.
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : initOrderGoods) {
            if (!TextUtils.isEmpty(stockInDetailView.getUninnerCount()) && NumberUtil.parseFloat(stockInDetailView.getUninnerCount()) != 0) {
                leftCount = DoubleUtil.doubleAdd(leftCount, NumberUtil.parseDouble(stockInDetailView.getUninnerCount()));
            } else {
                // Collected here and removed after the loop, because removing inside the for-each
                // would throw ConcurrentModificationException.
                removeGoods.add(stockInDetailView);
            }
            // Picked counts include the lines that are about to be removed.
            allCount = DoubleUtil.doubleAdd(allCount, stockInDetailView.getPickedCount());
            stockInDetailView.setSnList(null);
            stockInDetailView.setImg(GsonUtil.fromJson(stockInDetailView.getImgUrl(), ImageBean.class));
            if (stockInDetailView.getBatchList() != null) {
                if ("1".equals(stockInDetailView.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    //非通知单：重置批次数量和批次序列号
                    for (ReceiveGoods.BatchInfoBean item : stockInDetailView.getBatchList()) {
                        item.setExpireDate(item.getExpirationDate());
                        item.setProductDate(item.getProductionDate());
                        item.setBatchAmount("0");
                        item.setAppointBatch(true);
                        item.setBatchSnList(null);
                        item.setBatchSn2List(null);
                    }
                } else {
                    // Reached for notice orders and for lines that are not batch-managed.
                    if ("1".equals(stockInDetailView.getIsBatch())) {
                        if (stockInDetailView.getBatchList() != null && stockInDetailView.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                //需选择指定批次入库
                                for (ReceiveGoods.BatchInfoBean item : stockInDetailView.getBatchList()) {
                                    item.setExpireDate(item.getExpirationDate());
                                    item.setProductDate(item.getProductionDate());
                                    item.setAppointBatch(true);
                                    item.setBatchNumber(item.getBatchNo());
                                }
                            }
                            // A later line with the same skuId+isCertified key replaces the batch
                            // list stored by an earlier one.
                            gspBatchMap.put(stockInDetailView.getSkuId() + stockInDetailView.getIsCertified(), stockInDetailView.getBatchList());
                        }
                    } else {
                        // Lines that are not batch-managed carry no batch list into receiving.
                        stockInDetailView.setBatchList(null);
                    }
                }
            }
        }
        if (removeGoods.size() > 0) {
            initOrderGoods.removeAll(removeGoods);
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(allCount),
                CountUtil.countToStr(leftCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    /**
     * 判断当前商品是否是即有序列号又有批次，用于后续收货使用
     *
     * @return 既有序列号又有批次且已选批次时返回true
     */
    private boolean goodsIsBatchAndSn() {
        // mGoods must be non-null; a missing batch choice alone makes this false.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        RealmUtil.close();
        setCameraOsd("");
        // Saves the last scan mode so the next session can restore it.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 获取订单详情
     *
     * @param code 单号
     */
    private void getOrderInfo(final String code) {

        getView().showProgress(true);
        // toRefreshData decides failure handling: on a refresh, a failed or empty answer goes to
        // orderIsFinished instead of closing the screen.
        model.getOrderInfo(code, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    dealErpOrder(response);
                } else {
                    if (toRefreshData) {
                        orderIsFinished(response);
                    } else {
                        // Assumes getResult() is non-null even on a non-200 code.
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * Only the first returned order is used. If it has an empty inNo, nothing further happens.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        StockInOrderBean stockInAll = null;
        if (!CollectionUtil.isEmpty(response.getResult().getData())) {
            stockInAll = response.getResult().getData().get(0);
        }
        if (stockInAll != null) {
            if (!TextUtils.isEmpty(stockInAll.getInNo())) {
                getHasReceiveGoods(stockInAll);
            }
        } else {
            if (toRefreshData) {
                orderIsFinished(response);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                getView().getActivity().finish();
            }
        }
    }

    /**
     * 获取已收货商品上架统计
     *
     * @param stockInOrderBean
     */
    private void getHasReceiveGoods(final StockInOrderBean stockInOrderBean) {
        final WaitDialog waitDialog = new WaitDialog(getView().getActivity());
        // Dismissed in onComplete with no view check, so the dialog always closes.
        waitDialog.show();
        // Captured before the request. startAssistBarcodeConvert reads the same list from the bean
        // and trims it in place.
        final List<StockInOrderBean.StockInDetailViewsBean> orderGoods = stockInOrderBean.getStockInDetailView();
        model.getHasReceiveGoods(stockInOrderBean.getInId(), new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = response.getResult().getData();
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        getOrderAssistBarcodeConvert(hasReceiveGoodsList, stockInOrderBean);
                    } else {
                        //无已收货商品
                        if (orderGoods.size() == 0) {
                            if (!toRefreshData) {
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                                Util.playFail();
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(response);
                            }
                        } else {
                            //计算调用erp辅助单位
                            erpOrderIn(orderGoods);
                        }

                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                Util.playFail();
            }
        });
    }

    /**
     * Lines with an empty or non-positive innerCount, or a non-positive uninnerCount, show the ERP
     * assist unit as is. The rest are joined as "A,B" for conversion. An empty leftover list is
     * passed on.
     */
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean goods : orderGoods) {
            if (TextUtils.isEmpty(goods.getInnerCount()) || NumberUtil.parseDouble(goods.getInnerCount()) <= 0
                    || NumberUtil.parseDouble(goods.getUninnerCount()) <= 0) {
                goods.setUnitAssistShow(goods.getAssistUnit());
            } else if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(goods.getSkuId());
            } else {
                skuIds.append(",");
                skuIds.append(goods.getSkuId());
            }
        }
        if (!TextUtils.isEmpty(skuIds.toString())) {
            assistUnitListConvert(skuIds.toString(), orderGoods, emptGoods);
        } else {
            initOrderGoods = orderGoods;
            this.emptGoods = emptGoods;
            getSetting(notToJudgeWarehouse);
        }
    }

    /**
     * Builds a comma-joined list of the received barcodes from the first record only, skipping
     * empty ones and ones already in the string.
     */
    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final StockInOrderBean orderBean) {
        StringBuilder builder = new StringBuilder();
        for (HasReceiveGoods.GoodsListBean item : hasReceiveGoodsList.get(0).getGoodsList()) {
            if (TextUtils.isEmpty(item.getSkuBarcode()) || builder.toString().contains(item.getSkuBarcode())) {
                continue;
            }
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append(item.getSkuBarcode());
            } else {
                builder.append(",");
                builder.append(item.getSkuBarcode());
            }
        }
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(builder.toString(),
                new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                        if (getView() == null) return;
                        if (response.getCode() == 200) {
                            List<AssistBarcodeConvertBean> assistBarcodeConverts = response.getResult().getData();
                            startAssistBarcodeConvert(hasReceiveGoodsList, orderBean, assistBarcodeConverts);
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            if (!toRefreshData) {
                                getView().getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() == null) return;
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) return;
                        if (msg != null) {
                            PrintUtil.toastMakeText(msg);
                        }
                        Util.playFail();
                    }
                });
    }

    /**
     * Matches received goods to order lines by skuId+relDetailid against skuId+inDetailId, then
     * subtracts the received amount converted into the line's unit.
     */
    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, StockInOrderBean orderBean,
                                           List<AssistBarcodeConvertBean> assistBarcodeConverts) {
        List<AssistBarcodeConvertBean> convertList = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        HashMap<String, HasReceiveGoods.GoodsListBean> operatedGoodsMap = new HashMap<>(16);
        //拼装需要sku所有toMap
        for (HasReceiveGoods.GoodsListBean item : hasReceiveGoodsList.get(0).getGoodsList()) {
            operatedGoodsMap.put(item.getSkuId() + item.getRelDetailid(), item);
        }
        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
            // Cleared per line so the factor comes from this line's conversion entry alone.
            convertList.clear();
            HasReceiveGoods.GoodsListBean operatedGoods = operatedGoodsMap.get(order.getSkuId() + order.getInDetailId());
            boolean oldOrderRight = operatedGoods != null;
            if (operatedGoods != null) {
                for (AssistBarcodeConvertBean skuId : assistBarcodeConverts) {
                    if (operatedGoods.getSkuId().equals(skuId.getSkuId())) {
                        convertList.add(skuId);
                        //计算入库单每项算完后的剩余量
                        double convertSerial =
                                BarcodeUtil.getAssistCodeSerialConvert(convertList, order.getUnitName(), 1);
                        // Received amount in the order unit. For example, 2 received with a factor
                        // of 12 gives 24; with uninner 30 the line keeps 6, and with uninner 24 or
                        // less it is removed.
                        double restCount = DoubleUtil.mul(NumberUtil.parseDouble(operatedGoods.getHadReceiveCount()), convertSerial);
                        // An empty uninnerCount also sends the line to removal.
                        if (!TextUtils.isEmpty(order.getUninnerCount()) && !(NumberUtil.parseFloat(order.getUninnerCount()) <= restCount)) {
                            double newRestCount = DoubleUtil.sub(NumberUtil.parseDouble(order.getUninnerCount()), restCount);
                            order.setUninnerCount(newRestCount + "");
                        } else {
                            removeList.add(order);
                        }
                        // Only the first conversion entry with a matching skuId is used.
                        break;
                    }
                }
            }
            if (oldOrderRight) {
                // Every line with a received record joins the conversion list, even if it was just
                // marked for removal.
                if (!builder.toString().contains(order.getSkuId())) {
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append(order.getSkuId());
                    } else {
                        builder.append(",");
                        builder.append(order.getSkuId());
                    }
                }
            } else {
                order.setUnitAssistShow(order.getAssistUnit());
            }

        }
        //orderGoods移除已经全部收货完毕的商品
        if (removeList.size() > 0) {
            orderGoods.removeAll(removeList);
        }
        // Everything is received. On a refresh, the previous list is shown with zero remaining
        // instead of closing the screen.
        if (orderGoods.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                Util.playFail();
                getView().getActivity().finish();
            } else {
                if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean old : oldOrderGoods) {
                        old.setUninnerCount("0");
                    }
                    initOrderGoods = oldOrderGoods;
                    simpleAdapter.setNewData(initOrderGoods);
                }
            }
        } else {
            // removeList becomes emptGoods once conversion completes.
            assistUnitListConvert(builder.toString(), orderGoods, removeList);
        }
    }

    /**
     * Groups the ERP unit infos by skuId and renders each matching line's remaining count as
     * assist-unit text.
     */
    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<StockInOrderBean.StockInDetailViewsBean> removeList) {
        // Reset so a failed request leaves no stale units from an earlier call.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // Cleared so only the skus in this response are keyed.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            skuidSet.add(unitInfo.getSkuId());
                        }
                        // Pre-seeded with an empty list per sku, so every unit info finds its
                        // bucket.
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuidSet.size());
                        for (String item : skuidSet) {
                            map.put(item, new ArrayList<ErpSkuUnitInfo>());
                        }
                        for (ErpSkuUnitInfo item : unitInfos) {
                            List<ErpSkuUnitInfo> skuUnitInfos = map.get(item.getSkuId());
                            if (skuUnitInfos != null) {
                                skuUnitInfos.add(item);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean goods : orderGoods) {
                            List<ErpSkuUnitInfo> list = map.get(goods.getSkuId());
                            if (list != null && list.size() > 0) {
                                // uninnerCount must be a plain decimal string here; new BigDecimal
                                // throws on null, empty or non-numeric text.
                                String result = UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(goods.getUninnerCount()), goods.getUnitName());

                                goods.setUnitAssistShow(result);
                            }
                        }
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
                // The handover and the settings load happen in onComplete rather than in
                // onSuccess, so they do not depend on the response code being 200.
                initOrderGoods = orderGoods;
                ReceiveGoodsPresenter.this.emptGoods = removeList;
                getSetting(notToJudgeWarehouse);
            }
        });
    }

}
