package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.GoodsAttrBean;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles receiving goods: loading order data, checking received goods, converting
 * assist units and barcodes, and preparing the goods lists shown on screen.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    //分页加载的商品列表
    private   List<List<StockInOrderBean.StockInDetailViewsBean>>           allGoodsLists;

    private   ReceivePrintBean                                              settingBean;

    private   ReceiveGoodsModel                                             model;

    private   StockInOrderBean                                              orderBean;

    //list
    private   BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    //入库单商品list
    private   List<StockInOrderBean.StockInDetailViewsBean>                 initOrderGoods = new ArrayList<>();
    //扫码收货时，剩余数量小于或等于0的商品集合
    private   List<StockInOrderBean.StockInDetailViewsBean>                 emptGoods = new ArrayList<>();

    //正在操作中的商品
    private         StockInOrderBean.StockInDetailViewsBean                 mGoods;
    //选择批号获序号，选中获取的商品放在此变量中
    private         ReceiveGoods.BatchInfoBean                              mBatchItem;
    /**
     * Batch lists keyed by skuId followed by isCertified, filled in setBeLeftData.
     */
    private         HashMap<String, List<ReceiveGoods.BatchInfoBean>>       gspBatchMap;

    /**
     * Index of the first page that load-more scans from.
     */
    private         int                                                     listIndex          = 0;
    //扫条码后是否重新获取入库单信息
    private         boolean                                                 toRefreshData;
    //单位转换列表
    private         List<ErpSkuUnitInfo>                                    unitInfos;
    /**
     * Distinct SKU ids of the last unit list response.
     */
    private         Set<String>                                             skuidSet;
    //判断上一次扫码是否是只扫序号还是条码带入入库单的
    private         boolean                                                 lastBarcodeIsSn;
    //是否不判断仓库(如果仓库选择了全部仓库，则不判断仓库)
    private         boolean                                                 notToJudgeWarehouse;
    /**
     * Handles load-more and in-order events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            //加载更多
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Adds only the first non-empty page at or after listIndex, one page per load-more
                // event.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Paging ends once the adapter holds as many rows as initOrderGoods. Otherwise the
                // loading footer is reset for the next request.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            }
            else if ("InOrders".equals(bean.getAction())) {
                //商品list
                initOrderGoods = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                // An order with no lines left closes the screen after a toast.
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }
            }
            // Runs after any non-null event, so a sticky event is not delivered again on the next
            // registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    //初始化重新设置未入库数量、批号、已入库数量等
    private void setBeLeftData() {
        List<StockInOrderBean.StockInDetailViewsBean> mEmptGoods = new ArrayList<>();
        double wait       = 0;
        double inStockSum = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Lines with an empty or zero uninner count are left out of the waiting total, but
            // their picked count still adds to the received total. They are removed after the loop
            // so the list is not changed during iteration.
            if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) == 0) {
                mEmptGoods.add(bean);
            } else {
                // With the unit switch on, counts are converted from the line's unit to its
                // selected unit before summing, so both totals are in the selected unit.
                if (settingBean.isUnitSwitch()) {
                    wait = DoubleUtil.doubleAdd(wait, BarcodeUtil
                            .countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())));
                } else {
                    wait = DoubleUtil.doubleAdd(wait, NumberUtil.parseDouble(bean.getUninnerCount()));
                }
            }
            if (settingBean.isUnitSwitch()) {
                inStockSum = DoubleUtil.doubleAdd(inStockSum, BarcodeUtil
                        .countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getPickedCount()));
            } else {
                inStockSum = DoubleUtil.doubleAdd(inStockSum, bean.getPickedCount());
            }
            bean.setSnList(null);
            bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            if (bean.getBatchList() != null) {
                // Batch goods on an order whose isNoticeNo is not 1 start every batch at amount
                // "0" with no serials. Other batch lists keep their sent amounts and are stored in
                // gspBatchMap.
                if ("1".equals(bean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean info : bean.getBatchList()) {
                        info.setExpireDate(info.getExpirationDate());
                        info.setProductDate(info.getProductionDate());
                        info.setBatchAmount("0");
                        info.setAppointBatch(true);
                        info.setBatchSnList(null);
                        info.setBatchSn2List(null);
                        if (settingBean.isChooseAppointedBatch()) {
                            info.setBatchNumber(info.getBatchNo());
                        }
                    }
                }
                else {
                    if (settingBean.isChooseAppointedBatch()) {
                        //指定批号规则
                        for (ReceiveGoods.BatchInfoBean info : bean.getBatchList()) {
                            info.setExpireDate(info.getExpirationDate());
                            info.setProductDate(info.getProductionDate());
                            info.setAppointBatch(true);
                            info.setBatchNumber(info.getBatchNo());
                        }
                    }
                    // The key is skuId immediately followed by isCertified, with no separator.
                    gspBatchMap.put(bean.getSkuId() + bean.getIsCertified(), bean.getBatchList());
                }
            }
        }
        if (mEmptGoods.size() > 0) {
            initOrderGoods.removeAll(mEmptGoods);
        }
        getView().getUninnerCountTxt()
                 .setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(inStockSum), CountUtil.countToStr(wait)));
        // orderBean must be set before this method runs, as it is read here and in the batch check
        // above.
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    private boolean goodsIsBatchAndSn() {
        // Requires mGoods to be set. True only for goods that are both serial- and batch-managed
        // once a batch has been picked.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        RealmUtil.close();
        setCameraOsd("");
        // Persists whether the last scan was a serial only, under the key SCAN_RECEIVE_WITH_ORDER.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 获取订单信息
     *
     * @param orderNo 入库单号或者订单号
     */
    private void getOrderInfo(final String orderNo, HashMap<String, GoodsAttrBean> goodsAttr) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The callback can arrive after the view is gone, so each handler returns early in
                // that case.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // Attribute overrides apply only to lines of the first returned order.
                    // Appending to "" turns the flags into strings for the "1" comparisons used
                    // elsewhere.
                    if (goodsAttr != null && !CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (StockInOrderBean.StockInDetailViewsBean goodsBean : response.getResult().getData().get(0).getStockInDetailView()) {
                            GoodsAttrBean attrBean = goodsAttr.get(goodsBean.getSkuId());
                            if (attrBean != null) {
                                goodsBean.setIsSerial(attrBean.getIsSerailManagement() + "");
                                goodsBean.setIsBatch(attrBean.getIsBatchManagement() + "");
                            }
                        }
                    }
                    dealErpOrder(response);
                } else {
                    // On first load a failure closes the screen. While refreshing after a scan, it
                    // is treated as the order being finished.
                    if (!toRefreshData)  {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        // Only the first returned order is used. One with an empty inNo is ignored with no
        // message.
        StockInOrderBean stockInOrderBean = !CollectionUtil.isEmpty(response.getResult().getData()) ? response.getResult().getData().get(0) : null;
        if (stockInOrderBean != null) {
            //ERP单据
            if (!TextUtils.isEmpty(stockInOrderBean.getInNo())) {
                getHasReceiveGoods(stockInOrderBean);
            }
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }
    }

    private void getHasReceiveGoods(StockInOrderBean stockInOrderBean) {
        final WaitDialog waitDialog     = new WaitDialog(getView().getActivity());
        waitDialog.show();
        final List<StockInOrderBean.StockInDetailViewsBean> stockInGoods = stockInOrderBean.getStockInDetailView();
        model.getHasReceiveGoods(stockInOrderBean.getInId(), new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = response.getResult().getData();
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        getOrderAssistBarcodeConvert(hasReceiveGoodsList, stockInOrderBean);
                    } else {
                        // No received records and no order lines means everything was already
                        // received and is waiting for quality check.
                        if (stockInGoods.size() == 0) {
                            if (!toRefreshData) {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                                Util.playFail();
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(response);
                            }
                        } else {
                            erpOrderIn(stockInGoods);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    // The screen closes only on first load; during a refresh the current list
                    // stays.
                    if (!toRefreshData) {
                        getView().getActivity().finish();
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
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Dismissed without the view check, since the dialog belongs to this request.
                waitDialog.dismiss();
            }
        });
    }

    //ERP入库
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> stockInGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> removeGoods = new ArrayList<>();
        StringBuilder convertSkuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean goodsView : stockInGoods) {
            // A line is converted only when both its inner count and uninner count are above zero.
            // Any other line shows its raw assist unit and is left out of the SKU list.
            if (TextUtils.isEmpty(goodsView.getInnerCount()) || !(NumberUtil.parseDouble(goodsView.getInnerCount()) > 0 && NumberUtil.parseDouble(goodsView.getUninnerCount()) > 0)
            ) {
                goodsView.setUnitAssistShow(goodsView.getAssistUnit());
                continue;
            }
            if (TextUtils.isEmpty(convertSkuIds.toString())) {
                convertSkuIds.append(goodsView.getSkuId());
            } else {
                convertSkuIds.append(",").append(goodsView.getSkuId());
            }
        }
        // With no SKU to convert, the network call is skipped and settings load directly.
        // removeGoods is always empty on this path.
        if (!TextUtils.isEmpty(convertSkuIds.toString())) {
            assistUnitListConvert(convertSkuIds.toString(), stockInGoods, removeGoods);
        } else {
            initOrderGoods = stockInGoods;
            emptGoods = removeGoods;
            getSetting(notToJudgeWarehouse);
        }
    }

    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final StockInOrderBean stockInOrderBean) {
        StringBuilder barcodes = new StringBuilder();
        for (HasReceiveGoods.GoodsListBean goodsBean : hasReceiveGoodsList.get(0).getGoodsList()) {
            // Only the goods of the first received record are read, and a barcode is appended only
            // if the joined string does not already contain it.
            if (!TextUtils.isEmpty(goodsBean.getSkuBarcode()) && !barcodes.toString().contains(goodsBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(barcodes.toString())) {
                    barcodes.append(goodsBean.getSkuBarcode());
                } else {
                    barcodes.append(",").append(goodsBean.getSkuBarcode());
                }
            }
        }
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(barcodes.toString(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(
                getView().getActivity(), false) {
            @Override public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> goodsUnitList = response.getResult().getData();
                    startAssistBarcodeConvert(hasReceiveGoodsList, stockInOrderBean, goodsUnitList, response);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override public void onError(String msg) {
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

    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, StockInOrderBean stockInOrderBean, List<AssistBarcodeConvertBean> goodsUnitList, DFResponse<List<AssistBarcodeConvertBean>> response) {
        List<AssistBarcodeConvertBean> goodsUnitConvertList = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = stockInOrderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> removeGoods = new ArrayList<>();
        StringBuilder convertSkuIds = new StringBuilder();
        HashMap<String, HasReceiveGoods.GoodsListBean> receiveGoodsMap = new HashMap<>(16);
        for (HasReceiveGoods.GoodsListBean receiveGoods : hasReceiveGoodsList.get(0).getGoodsList()) {
            receiveGoodsMap.put(receiveGoods.getSkuId() + receiveGoods.getRelDetailid(), receiveGoods);
        }
        HasReceiveGoods.GoodsListBean mGoodsBean;
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViews) {
            boolean toConvert = false;
            // Cleared for each line, and the loop below breaks after the first unit entry of the
            // SKU, so the conversion always sees exactly one entry.
            goodsUnitConvertList.clear();
            // Records are keyed by skuId followed by relDetailid and matched against skuId
            // followed by inDetailId, so a received record applies only to its own order line, not
            // to every line of the same SKU.
            mGoodsBean = receiveGoodsMap.get(stockInDetailViewsBean.getSkuId() + stockInDetailViewsBean.getInDetailId());
            if (mGoodsBean != null) {
                // Set as soon as a received record exists, even if no unit entry matches the SKU.
                // Such a line keeps its uninner count but still joins the SKU list for the unit
                // call.
                toConvert = true;
                for (AssistBarcodeConvertBean goodsUnit : goodsUnitList) {
                    if (!mGoodsBean.getSkuId().equals(goodsUnit.getSkuId())) {
                        continue;
                    }
                    goodsUnitConvertList.add(goodsUnit);
                    double assistCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitConvertList, stockInDetailViewsBean.getUnitName(), 1);
                    // sureReceiveCount is the already received quantity converted into the line's
                    // unit. For example, 2 received with an assistCount of 12 gives 24, so an
                    // uninner count of 30 becomes 6, and one of 24 or less drops the line.
                    double sureReceiveCount = DoubleUtil.mul(NumberUtil.parseDouble(mGoodsBean.getHadReceiveCount()), assistCount);
                    if (TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount())
                            || NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) <= sureReceiveCount) {
                        removeGoods.add(stockInDetailViewsBean);
                    } else {
                        stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), sureReceiveCount) + "");
                    }
                    break;
                }
            }
            if (toConvert) {
                if (!convertSkuIds.toString().contains(stockInDetailViewsBean.getSkuId())) {
                    if (TextUtils.isEmpty(convertSkuIds.toString())) {
                        convertSkuIds.append(stockInDetailViewsBean.getSkuId());
                    } else {
                        convertSkuIds.append(",").append(stockInDetailViewsBean.getSkuId());
                    }
                }
            } else {
                stockInDetailViewsBean.setUnitAssistShow(stockInDetailViewsBean.getAssistUnit());
            }
        }
        // Removal happens after the loop so the list is not changed while it is iterated. The
        // removed lines are passed on and end up in emptGoods.
        if (removeGoods.size() > 0) {
            stockInDetailViews.removeAll(removeGoods);
        }
        if (stockInDetailViews.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                Util.playFail();
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        } else {
            assistUnitListConvert(convertSkuIds.toString(), stockInDetailViews, removeGoods);
        }
    }

    /**
     * 获取辅助单位列表
     */
    private void assistUnitListConvert(String skuIds, List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews, List<StockInOrderBean.StockInDetailViewsBean> removeGoods) {
        // Reset first so that a failed or empty response leaves no unit list from an earlier
        // order.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // skuidSet holds only the distinct SKUs of this response. It sizes the map and
                    // gives each SKU an empty list before the entries are grouped.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo bean : unitInfos) {
                            skuidSet.add(bean.getSkuId());
                        }
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuidSet.size());
                        for (String skuid : skuidSet) {
                            map.put(skuid, new ArrayList<ErpSkuUnitInfo>());
                        }
                        for (ErpSkuUnitInfo bean : unitInfos) {
                            List<ErpSkuUnitInfo> temp = map.get(bean.getSkuId());
                            if (temp != null) {
                                temp.add(bean);
                            }
                        }

                        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViews) {
                            List<ErpSkuUnitInfo> temp = map.get(bean.getSkuId());
                            if (temp != null && temp.size() > 0) {
                                // uninnerCount must be a plain decimal string for every SKU found
                                // in the map, since new BigDecimal throws on an empty or
                                // non-numeric value.
                                String showText = UnitAssistShowUtil.calcUnitShow(temp, new BigDecimal(bean.getUninnerCount()), bean.getUnitName());
                                bean.setUnitAssistShow(showText);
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
                // Done here rather than in onSuccess, so the goods lists are set and settings load
                // even when the unit call fails. Lines then keep whatever assist text they already
                // had.
                initOrderGoods = stockInDetailViews;
                emptGoods = removeGoods;
                getSetting(notToJudgeWarehouse);
            }
        });
    }

}
