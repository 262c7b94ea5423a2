package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receipt. It loads order lines from the ERP or the WMS and subtracts
 * quantities already received. It then works out each line's assist-unit display and ends by
 * storing initOrderGoods and emptGoods and calling getSetting(false). When toRefreshData is false,
 * a failure closes the activity; when it is true, the order is handed to orderIsFinished instead.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;

    private String orderNoListStr;

    /**
     * False on first load, where failures finish the activity; true on refresh, where an empty or
     * failed result goes to orderIsFinished.
     */
    private boolean toRefreshData;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private List<ErpSkuUnitInfo> unitInfos;

    /**
     * Lines dropped because nothing is left to receive, kept next to initOrderGoods once loading
     * ends.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();

    /**
     * Reused on each unit conversion and cleared before refilling, so it only holds sku ids from
     * the latest response.
     */
    private Set<String> skuidSet;

    /**
     * Only the first element is checked; a null or empty data list takes the not-found path.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        List<StockInOrderBean> stockInOrderBeans = response.getResult().getData();
        StockInOrderBean stockInOrderBean = null;
        if (!CollectionUtil.isEmpty(stockInOrderBeans)) {
            stockInOrderBean = stockInOrderBeans.get(0);
        }

        if (stockInOrderBean != null) {
            getHasReceiveGoods(stockInOrderBeans);
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                //失败退出
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }

    }

    /**
     * Copies the order header fields onto every detail line, because later steps work on a flat
     * list of lines. The in ids of orders that have details are joined with commas, e.g. "11,12".
     * The wait dialog is dismissed in onComplete, so it closes on both success and error.
     */
    private void getHasReceiveGoods(final List<StockInOrderBean> tradeList) {
        WaitDialog dialog = new WaitDialog(getView().getActivity());
        dialog.show();
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();
        String strermentId = null;
        for (StockInOrderBean bean : tradeList) {
            if (!CollectionUtil.isEmpty(bean.getStockInDetailView())) {
                for (StockInOrderBean.StockInDetailViewsBean orderBean : bean.getStockInDetailView()) {
                    orderBean.setRelDataId(bean.getRelDataId());
                    orderBean.setVendId(bean.getVendId());
                    orderBean.setVendName(bean.getVendName());
                    orderBean.setInNo(bean.getInNo());
                    orderBean.setInId(bean.getInId());
                    orderBean.setSource(bean.getSource());
                }
                orderGoods.addAll(bean.getStockInDetailView());
                if (!TextUtils.isEmpty(strermentId)) {
                    strermentId = strermentId + "," + bean.getInId();
                } else {
                    strermentId = bean.getInId();
                }
            }
        }
        model.getHasReceiveGoods(strermentId, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                // The response can arrive after the view has detached, so nothing touches the UI
                // then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = response.getResult().getData();
                    // With receive records, quantities are reduced first. Without them, an order
                    // with no lines counts as fully received, and otherwise the lines go straight
                    // to unit conversion.
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        getOrderAssistBarcodeConvert(hasReceiveGoodsList, orderGoods);
                    } else {
                        //没入库
                        if (orderGoods.size() == 0) {
                            if (!toRefreshData) {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                                Util.playFail();
                                //失败退出
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(response);
                            }
                        } else {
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
                dialog.dismiss();

            }
        });
    }

    /**
     * The local emptGoods always stays empty here, because no line is removed on this path. Only
     * lines with a positive inner count and a positive unreceived count need the unit service; the
     * others show their raw assist unit.
     */
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuAss = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderBean : orderGoods) {
            if (!TextUtils.isEmpty(orderBean.getInnerCount()) && NumberUtil.parseDouble(orderBean.getInnerCount()) > 0 && NumberUtil.parseDouble(orderBean.getUninnerCount()) > 0) {
                if (TextUtils.isEmpty(skuAss.toString())) {
                    skuAss.append(orderBean.getSkuId());
                } else {
                    skuAss.append(",");
                    skuAss.append(orderBean.getSkuId());
                }
            } else {
                orderBean.setUnitAssistShow(orderBean.getAssistUnit());
            }
        }
        if (!TextUtils.isEmpty(skuAss.toString())) {
            assistUnitListConvert(skuAss.toString(), orderGoods, emptGoods);
        } else {
            initOrderGoods = orderGoods;
            this.emptGoods = emptGoods;
            getSetting(false);
        }
    }

    /**
     * Builds a comma list of barcodes from all receive records. A barcode whose text already
     * occurs in the list is not appended again.
     */
    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        StringBuilder assistbarcodes = new StringBuilder();
        for (HasReceiveGoods orderBean : hasReceiveGoodsList) {
            for (HasReceiveGoods.GoodsListBean bean : orderBean.getGoodsList()) {
                if (!TextUtils.isEmpty(bean.getSkuBarcode()) && !assistbarcodes.toString().contains(bean.getSkuBarcode())) {
                    if (TextUtils.isEmpty(assistbarcodes.toString())) {
                        assistbarcodes.append(bean.getSkuBarcode());
                    } else {
                        assistbarcodes.append(",");
                        assistbarcodes.append(bean.getSkuBarcode());
                    }
                }
            }
        }

        /*条码转换*/
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(assistbarcodes.toString(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = response.getResult().getData();
                    startAssistBarcodeConvert(hasReceiveGoodsList, orderGoods, assistBarcodeConvertBeans, response);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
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

    /**
     * Receive records are matched to order lines by the concatenation of sku id and detail id. For
     * example, sku "A1" with detail "23" gives the key "A123". Lines that are fully received go to
     * emptGoods and are removed from orderGoods. The sku ids of matched lines are collected for
     * unit conversion.
     */
    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, List<StockInOrderBean.StockInDetailViewsBean> orderGoods, List<AssistBarcodeConvertBean> assistBarcodeConvertBeans, DFResponse<List<AssistBarcodeConvertBean>> response) {
        List<AssistBarcodeConvertBean> beans = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuAss = new StringBuilder();
        Map<String, HasReceiveGoods.GoodsListBean> hasReceiveList = new HashMap<>(16);
        for (HasReceiveGoods bean : hasReceiveGoodsList) {
            for (HasReceiveGoods.GoodsListBean goodsListBean : bean.getGoodsList()) {
                hasReceiveList.put(goodsListBean.getSkuId() + goodsListBean.getRelDetailid(), goodsListBean);
            }
        }

        for (StockInOrderBean.StockInDetailViewsBean orderBean : orderGoods) {
            // Holds at most the one conversion bean for the current line's sku, so it is emptied
            // for each line.
            beans.clear();
            boolean isHas = false;

            HasReceiveGoods.GoodsListBean hasGoodsListBean = hasReceiveList.get(orderBean.getSkuId() + orderBean.getInDetailId());
            if (hasGoodsListBean != null) {
                isHas = true;
                for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                    if (hasGoodsListBean.getSkuId().equals(bean.getSkuId())) {
                        beans.add(bean);
                        // Factor from the received barcode unit to the line's unit name. The
                        // received count times the factor gives the quantity in the line's unit.
                        // For example, 2 received at a factor of 12 gives 24. An unreceived count
                        // of 30 leaves 6, while 24 or less drops the line.
                        double assistUnit = BarcodeUtil.getAssistCodeSerialConvert(beans, orderBean.getUnitName(), 1);
                        double hadReceiive = DoubleUtil.mul(NumberUtil.parseDouble(hasGoodsListBean.getHadReceiveCount()), assistUnit);
                        if (TextUtils.isEmpty(orderBean.getUninnerCount()) || NumberUtil.parseFloat(orderBean.getUninnerCount()) <= hadReceiive) {
                            emptGoods.add(orderBean);
                        } else {
                            orderBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(orderBean.getUninnerCount()), hadReceiive) + "");
                        }
                        // Only the first conversion bean with a matching sku is used.
                        break;
                    }
                }
            }
            // A matched line joins skuAss even if no conversion bean matched its sku; in that case
            // its count is left unchanged.
            if (isHas) {
                if (!skuAss.toString().contains(orderBean.getSkuId())) {
                    if (TextUtils.isEmpty(skuAss.toString())) {
                        skuAss.append(orderBean.getSkuId());
                    } else {
                        skuAss.append(",");
                        skuAss.append(orderBean.getSkuId());
                    }
                }
            } else {
                orderBean.setUnitAssistShow(orderBean.getAssistUnit());
            }

        }
        if (emptGoods.size() > 0) {
            orderGoods.removeAll(emptGoods);
        }
        // Every line is already fully received.
        if (orderGoods.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                Util.playFail();
                //失败退出
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        } else {
            assistUnitListConvert(skuAss.toString(), orderGoods, emptGoods);
        }

    }

    /**
     * 获取中间单位
     */
    private void assistUnitListConvert(String skuAss, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<StockInOrderBean.StockInDetailViewsBean> emptGoods) {
        // Cleared before the request so a failed call leaves no unit list from an earlier order.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuAss, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        Map<String, List<ErpSkuUnitInfo>> map;
                        for (ErpSkuUnitInfo info : unitInfos) {
                            skuidSet.add(info.getSkuId());
                        }
                        // Groups the unit infos by sku id so each order line can look up its own
                        // units.
                        map = new HashMap<>(skuidSet.size());//sku作为key
                        for (String skuId : skuidSet) {
                            map.put(skuId, new ArrayList<>());//key 对应一个空的ArrayList
                        }

                        for (ErpSkuUnitInfo info : unitInfos) {
                            List<ErpSkuUnitInfo> infos = map.get(info.getSkuId());//取到对应的ArrayList
                            if (null != infos) {
                                infos.add(info);
                            }
                        }

                        for (StockInOrderBean.StockInDetailViewsBean orderBean : orderGoods) {
                            List<ErpSkuUnitInfo> infos = map.get(orderBean.getSkuId());
                            if (null == infos || infos.size() <= 0) {
                                continue;
                            }
                            // The unreceived count must be a numeric string here; the BigDecimal
                            // constructor throws on null or non-numeric text.
                            BigDecimal decimal = new BigDecimal(orderBean.getUninnerCount());
                            orderBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(infos, decimal, orderBean.getUnitName()));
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

            // onComplete runs after both success and error, so the lists are stored and
            // getSetting(false) runs even when conversion failed. Lines then keep whatever unit
            // display they had.
            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                initOrderGoods = orderGoods;
                ConsolidateReceiptGoodsPresenter.this.emptGoods = emptGoods;
                getSetting(false);
            }
        });
    }

    /**
     * wms中获取采购单明细
     */
    private void getWmsOrderInfo() {
        // The comma list of order numbers is sent as a JSON array, e.g. "P1,P2" becomes
        // ["P1","P2"].
        getView().showProgress(true);
        List<String> arrayList = Arrays.asList(orderNoListStr.split(","));
        model.getWmsOrderListInfo(GsonUtil.gsonString(arrayList), new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<StockInOrderBean.StockInDetailViewsBean> stockInOrderBeans = response.getResult().getData();
                    // A null list takes the not-found path. An empty list goes to verification,
                    // which reports the order as received.
                    if (stockInOrderBeans != null) {
                        verifyWmsOrderDetail(stockInOrderBeans);
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                            //失败退出
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
     * Normalises WMS detail lines. It splits multi-barcodes, drops lines with nothing left to
     * receive, and merges batch lines per sku. It then requests unit conversion for the remaining
     * sku ids.
     */
    private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> stockInOrderBeans) {
        Set<String> stringSet = new HashSet<>();//过滤重复前有批次的sku
        List<StockInOrderBean.StockInDetailViewsBean> strings = new ArrayList<>();//待入库数量为空或不大于0
        List<String> strings1 = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderBean : stockInOrderBeans) {
            if (!TextUtils.isEmpty(orderBean.getSkuBarcode())) {
                // The first barcode becomes the main barcode and the rest become the assist
                // barcodes. For example, "B1,B2,B3" keeps "B1" and passes ["B2","B3"] to
                // listToString.
                if (orderBean.getSkuBarcode().split(",").length > 1) {
                    strings1.clear();
                    strings1.addAll(Arrays.asList(orderBean.getSkuBarcode().split(",")));
                    orderBean.setSkuBarcode(strings1.get(0));
                    strings1.remove(0);
                    orderBean.setSkuAssBarcode(StringUtil.listToString(strings1));
                }
            }
            // Later steps read inDetailId, so the WMS detail id is copied into it.
            orderBean.setInDetailId(orderBean.getStockinDetailId());
            if (TextUtils.isEmpty(orderBean.getUninnerCount()) || NumberUtil.parseFloat(orderBean.getUninnerCount()) <= 0.0) {
                strings.add(orderBean);
            }
        }
        if (strings.size() > 0) {
            stockInOrderBeans.removeAll(strings);
        }
        // Unlike the ERP paths, this never calls orderIsFinished; on refresh it only shows the
        // toast and plays the fail sound.
        if (stockInOrderBeans.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
            Util.playFail();
            if (!toRefreshData) {
                ConsolidateReceiptGoodsPresenter.this.getView().getActivity().finish();
            }
            return;
        }
        // Lines with a batch number and isBatch "1" are taken out and regrouped so that each sku
        // appears once.
        List<StockInOrderBean.StockInDetailViewsBean> batchList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInOrderBeans) {
            if (!TextUtils.isEmpty(bean.getBatchNo()) && "1".equals(bean.getIsBatch())) {
                batchList.add(bean);
            }
        }
        if (batchList.size() > 0) {
            stockInOrderBeans.removeAll(batchList);
            for (StockInOrderBean.StockInDetailViewsBean bean : batchList) {
                stringSet.add(bean.getSkuId());
            }
            // The first batch line of each sku is kept, carrying the batch info of every line of
            // that sku; the other lines are dropped along with their own quantities. Merged lines
            // go to the end of the list, in HashSet order.
            for (String skuId : stringSet) {
                StockInOrderBean.StockInDetailViewsBean orderBean = null;
                List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean bean : batchList) {
                    if (skuId.equals(bean.getSkuId())) {
                        if (orderBean == null) {
                            orderBean = bean;
                        }
                        ReceiveGoods.BatchInfoBean goodsBatch;
                        goodsBatch = new ReceiveGoods.BatchInfoBean(bean.getBatchNo(), bean.getProductDate(), bean.getExpireDate(), bean.getBatchId(), "0");
                        batchInfoBeans.add(goodsBatch);
                        orderBean.setBatchList(batchInfoBeans);
                    }
                }
                if (orderBean != null) {
                    stockInOrderBeans.add(orderBean);
                }
            }
        }

        // Non-batch lines that share a sku add that sku id again, so the list can contain repeats.
        StringBuilder listString = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderBean : stockInOrderBeans) {
            if (!TextUtils.isEmpty(orderBean.getSkuId())) {
                if (TextUtils.isEmpty(listString.toString())) {
                    listString.append(orderBean.getSkuId());
                } else {
                    listString.append(",");
                    listString.append(orderBean.getSkuId());
                }
            }
        }
        // The removed lines with no unreceived count are passed on as the empty goods.
        assistUnitListConvert(listString.toString(), stockInOrderBeans, strings);
    }


}
