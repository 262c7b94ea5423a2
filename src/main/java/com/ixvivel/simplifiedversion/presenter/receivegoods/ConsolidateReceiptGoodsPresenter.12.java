package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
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
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for receiving goods against consolidated orders.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//空数据的商品
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    private int listIndex = 0;
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;

    private ReceivePrintBean settingBean;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private boolean toRefreshData;
    private String orderNoListStr;
    private String ownerId;
    private boolean lastBarcodeIsSn = false;

    /**
     * 通过SkuId获取商品信息
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = response.getResult().getData();
                if (data == null || data.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                ReceiveGoods item = null;
                for (ReceiveGoods g : data) {
                    // Only the entry with the same skuId is used. If none matches, the method
                    // returns with no message.
                    if (goods.getSkuId().equals(g.getSkuId())) {
                        item = g;
                        break;
                    }
                }
                if (item == null) return;
                List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                // Passes on only the batches marked as appointed. They are sent as JSON, or as
                // null when there are none.
                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean b : goods.getBatchList()) {
                        if (b.isAppointBatch()) {
                            appointBatchList.add(b);
                        }
                    }
                }
                // Opened with request code 1, so the result comes back to the activity's result
                // handler.
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", item.getSkuId())
                        .withInt("isPeriodManage", item.getIsPeriodManage())
                        .withString("shelfLife", item.getShelfLife())
                        .withString("shelfLiftUnit", item.getShelfLiftUnit())
                        .withString("ownerId", ownerId)
                        .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                        .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                        .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(item.getSkuId() + goods.getIsCertified()))
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", item.getGoodsNo())
                        .withString("goodsName", item.getGoodsName())
                        .withString("skuName", item.getSkuName())
                        .withString("goodsId", item.getGoodsId())
                        .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                        .navigation(getView().getActivity(), 1);
            }


            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 通过商品中是否有存在open状态的批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // Null or empty batch lists count as having no open batch. Any unlocked batch makes this
        // true.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        } else {
            for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                if (!b.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将一个List拆分成多个每个最多size个元素的list,主要通过偏移量来实现的
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        // Splits the list into consecutive chunks of at most size items, keeping their order; for
        // example, 23 items with size 10 give chunks of 10, 10 and 3. size must be above zero, and
        // an empty list gives an empty result.
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        //获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<StockInOrderBean.StockInDetailViewsBean>();
            //把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // Guards the last chunk, whose index range can run past the end of the list.
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves the index before the event is handled, so the handler starts looking from the next
        // chunk.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Adds only the first non-empty chunk at or after listIndex for each load-more
                // request.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Stops paging once the adapter holds at least as many rows as initOrderGoods;
                // otherwise it lets the next request through.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                initOrderGoods = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                // A null or empty goods list ends the screen with a no-data toast.
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                    getView().getActivity().finish();
                }
            }
            // Runs after every non-null event, so a sticky order list is used once and not
            // redelivered.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * 设置可收商品数据
     */
    private void setBeLeftData() {
        double orderCount = 0;
        double leftCount = 0;
        List<StockInOrderBean.StockInDetailViewsBean> removeBeans = new ArrayList<>();
        // Rows with no receivable count are collected here and removed after the loop, because
        // removing them during the iteration would break the for-each.
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (TextUtils.isEmpty(item.getUninnerCount()) || NumberUtil.parseFloat(item.getUninnerCount()) == 0)
                removeBeans.add(item);
            else
                leftCount = DoubleUtil.doubleAdd(leftCount, NumberUtil.parseDouble(item.getUninnerCount()));
            // The order total adds the picked count of every row, including the ones removed
            // below. The left total adds only rows that can still be received.
            orderCount = DoubleUtil.doubleAdd(orderCount, item.getPickedCount());
            // Clears serial numbers on every row, so a reloaded row starts with none scanned.
            item.setSnList(null);
            item.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
            if (item.getBatchList() != null) {
                // Batch rows on orders where isNoticeNo is not 1 start at amount "0", are marked
                // as appointed batches and lose their serial lists. The batch number is filled
                // from batchNo only when the appointed-batch setting is on.
                if ("1".equals(item.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                        b.setExpireDate(b.getExpirationDate());
                        b.setProductDate(b.getProductionDate());
                        b.setBatchAmount("0");
                        b.setAppointBatch(true);
                        b.setBatchSnList(null);
                        b.setBatchSn2List(null);
                        if (settingBean.isChooseAppointedBatch()) {//开启指定批次
                            b.setBatchNumber(b.getBatchNo());
                        }
                    }
                } else if ("1".equals(item.getIsBatch())) {
                    //有批次号
                    if (settingBean.isChooseAppointedBatch()) {//开启指定批次
                        for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                            b.setExpireDate(b.getExpirationDate());
                            b.setProductDate(b.getProductionDate());
                            b.setAppointBatch(true);
                            b.setBatchNumber(b.getBatchNo());
                        }
                    }
                    // The key is skuId plus isCertified. getGoodsDetail reads with the same key.
                    // Only this branch fills the map, so for the other batch rows the lookup
                    // returns null.
                    gspBatchMap.put(item.getSkuId() + item.getIsCertified(), item.getBatchList());
                } else {
                    //非批次商品不展示批次信息
                    item.setBatchList(null);
                }

            }

        }
        if (removeBeans.size() > 0)//删除可收货数量为空的数据
            initOrderGoods.removeAll(removeBeans);
        // Shown as picked total / remaining total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(orderCount), CountUtil.countToStr(leftCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    /**
     * 判断商品是否是批次且序列号商品，并已选择批次
     */
    private boolean goodsIsBatchAndSn() {
        // Needs mGoods to be set. It is true only for goods that are both serial and batch and
        // already have a batch chosen.
        if ("1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        RealmUtil.close();
        setCameraOsd("");
        // Saves whether the last scanned barcode was a serial number, so the next receiving screen
        // can read it.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }


    /**
     * erp关联单收货
     */
    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    // On the first load, a failed query closes the screen. On a refresh,
                    // orderIsFinished handles it instead.
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                    return;
                }
                dealErpOrder(response);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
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

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        StockInOrderBean data = null;
        // Only the first order is checked for presence, but the whole list is passed on.
        if (!CollectionUtil.isEmpty(response.getResult().getData())) {
            data = response.getResult().getData().get(0);
        }
        if (data != null) {
            //获取已经收货的收货单
            getHasReceiveGoods(response.getResult().getData());
        } else {
            // No order data: on the first load this closes the screen, and on a refresh it is left
            // to orderIsFinished.
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }

    }

    //获取已经收货的收货单
    private void getHasReceiveGoods(List<StockInOrderBean> tradeList) {
        WaitDialog mWaitDialog = new WaitDialog(getView().getActivity());
        mWaitDialog.show();
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();
        String relDataIds = null;
        for (StockInOrderBean list : tradeList) {
            if (CollectionUtil.isEmpty(list.getStockInDetailView())) continue;
            // Copies the header fields of each order onto its detail rows, so rows merged from
            // several orders still carry their own source order.
            for (StockInOrderBean.StockInDetailViewsBean goods : list.getStockInDetailView()) {
                goods.setRelDataId(list.getRelDataId());
                goods.setVendId(list.getVendId());
                goods.setVendName(list.getVendName());
                goods.setInNo(list.getInNo());
                goods.setInNo(list.getInNo());
                goods.setInId(list.getInId());
                goods.setSource(list.getSource());
            }
            orderGoods.addAll(list.getStockInDetailView());
            // Joins the order ids with commas, for example "A,B". It stays null when no order has
            // detail rows.
            if (TextUtils.isEmpty(relDataIds)) {
                relDataIds = list.getInId();
            } else {
                relDataIds += "," + list.getInId();
            }
        }
        model.getHasReceiveGoods(relDataIds, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                    return;
                }
                List<HasReceiveGoods> data = response.getResult().getData();
                // Goods already received go through barcode conversion first. With none received,
                // the rows go straight to filtering.
                if (data != null && data.size() > 0) {
                    getOrderAssistBarcodeConvert(data, orderGoods);
                } else {
                    // No detail rows at all means the linked order has nothing left to receive.
                    if (orderGoods.size() == 0) {
                        //排除关联单只允许收一次的情况
                        if (!toRefreshData) {
                            PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                            Util.playFail();
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    } else {
                        erpOrderIn(orderGoods);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The wait dialog is closed here, so it closes on success and on error alike.
                mWaitDialog.dismiss();
            }
        });
    }

    //过滤数据
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean item : orderGoods) {
            // Rows with no received inner count, or nothing left to receive, just show their
            // assist unit. The rest need their sku ids converted.
            if (TextUtils.isEmpty(item.getInnerCount()) || NumberUtil.parseDouble(item.getInnerCount()) <= 0 || NumberUtil.parseDouble(item.getUninnerCount()) <= 0) {
                item.setUnitAssistShow(item.getAssistUnit());
            } else {
                if (TextUtils.isEmpty(skuIds.toString())) {
                    skuIds.append(item.getSkuId());
                } else {
                    skuIds.append(",").append(item.getSkuId());
                }
            }
        }
        // When no row needs conversion, the rows are used as they are and the settings are loaded
        // without conversion. overGoods is always empty at this point.
        if (!TextUtils.isEmpty(skuIds.toString())) {
            assistUnitListConvert(skuIds.toString(), orderGoods, overGoods);
        } else {
            initOrderGoods = orderGoods;
            emptGoods = overGoods;
            getSetting(false);
        }
    }

    private void getOrderAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        StringBuilder barcodeStr = new StringBuilder();
        for (HasReceiveGoods item : hasReceiveGoodsList) {
            for (HasReceiveGoods.GoodsListBean goods : item.getGoodsList()) {
                // Blank barcodes are skipped, and a barcode already contained in the joined string
                // is not added again. The result is comma-separated.
                if (TextUtils.isEmpty(goods.getSkuBarcode())) continue;
                if (!barcodeStr.toString().contains(goods.getSkuBarcode())) {
                    if (TextUtils.isEmpty(barcodeStr.toString())) {
                        barcodeStr.append(goods.getSkuBarcode());
                    } else {
                        barcodeStr.append(",").append(goods.getSkuBarcode());
                    }
                }
            }
        }
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(barcodeStr.toString(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    startAssistBarcodeConvert(hasReceiveGoodsList, orderGoods, data);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    // On a failed conversion, the screen closes only on the first load. A refresh
                    // keeps the current data.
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
                if (msg != null)
                    PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }
}
