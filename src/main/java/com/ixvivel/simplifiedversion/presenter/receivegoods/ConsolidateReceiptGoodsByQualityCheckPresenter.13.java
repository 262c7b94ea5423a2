package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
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
import df.jky.pda.common.util.ReceiveGoodsUtil;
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
 * 合并验收 po
 * 拣货质检 in
 * Presenter
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;



    private String orderNoListStr;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * 重新获取数据 false不刷新 true 刷新
     */
    private boolean toRefreshData;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    /**
     * 批号信息
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 上一个码是sn码？
     */
    private boolean lastBarcodeIsSn;

    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * 未入库数量为0的货品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private int listIndex = 0;
    private List<StockInOrderBean> firstOrderList;
    private StockInOrderBean.StockInDetailViewsBean mGoods;


    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean item) {
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(item.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> array = response.getResult().getData();
                if (array != null && array.size() > 0) {
                    ReceiveGoods goods = null;

                    for (ReceiveGoods result : array) {
                        // Only the result with the same skuId is used; when none matches, nothing
                        // is opened and no message is shown.
                        if (item.getSkuId().equals(result.getSkuId())) {
                            goods = result;
                            break;
                        }
                    }
                    if (goods != null) {
                        List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(item.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchItem : item.getBatchList()) {
                                // Only appointed batches go to the add-batch screen; an empty
                                // selection is sent as null instead of an empty JSON array.
                                if (batchItem.isAppointBatch()){
                                    list.add(batchItem);
                                }
                            }
                        }
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", goods.getSkuId())
                                .withInt("isPeriodManage", goods.getIsPeriodManage())
                                .withString("shelfLife", goods.getShelfLife())
                                .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                                .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(goods.getSkuId() + item.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", goods.getGoodsNo())
                                .withString("goodsName", goods.getGoodsName())
                                .withString("skuName", goods.getSkuName())
                                .withString("goodsId", goods.getGoodsId())
                                .withString("appointBatchList",list.size() > 0 ? GsonUtil.gsonString(list):null)
                                .navigation(getView().getActivity(), 1);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * True when at least one batch is not locked; goods with no batch list, or only locked
     * batches, give false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goodsItem) {
        if (goodsItem.getBatchList() == null || goodsItem.getBatchList().size() == 0) {
            //没有批号
            return false;
        } else {
            for (ReceiveGoods.BatchInfoBean batchItem : goodsItem.getBatchList()) {
                if (!batchItem.isLocked()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Splits the list into consecutive chunks of at most size items; the last chunk holds the
     * remainder, e.g. 23 items with size 10 give chunks of 10, 10 and 3. An empty list gives no
     * chunks, and size must be above zero or the division throws.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(
            List<StockInOrderBean.StockInDetailViewsBean> targList, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        //获取被拆分的数组个数
        int arrSize = targList.size() % size == 0 ? targList.size() / size : targList.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            //把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // Keeps the last chunk short instead of reading past the end of the list.
                if (j <= targList.size() - 1) {
                    sub.add(targList.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    @Override
    public void onLoadMoreRequested() {
        // The index moves forward before the event is posted, so the handler starts from the next
        // chunk.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(final EventMsg bean) {
        if (bean == null) {
            return;
        }
        if ("loadMore".equals(bean.getAction())) {
            if (!CollectionUtil.isEmpty(allGoodsLists)) {
                // Adds only the first non-empty chunk from listIndex onward, one page per request.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // initOrderGoods holds only goods with a non-zero uninner count, so paging ends
                // once every such item is shown.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            }
        } else if ("InOrders".equals(bean.getAction())) {
            List<StockInOrderBean> list = Util.castList(bean.getData(), StockInOrderBean.class);
            orderList = list;
            if (list != null && list.size() > 0) {
                setBeLeftData();
            } else {
                PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                getView().getActivity().finish();
            }
        }
        // Every handled event clears all sticky events, whatever its action.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private List<StockInOrderBean> orderList;
    private StockInOrderBean orderBean;
    private String ownerId;
    private ReceivePrintBean settingBean;

    private void setBeLeftData() {
        emptGoods.clear();
        List<StockInOrderBean.StockInDetailViewsBean> mList = new ArrayList<>();
        for (StockInOrderBean inOrderBean : orderList) {
            if (!CollectionUtil.isEmpty(inOrderBean.getStockInDetailView())) {
                mList.addAll(inOrderBean.getStockInDetailView());
            }
        }
        initOrderGoods = mList;
        // The first order's isNoticeNo decides the batch handling below for goods of every order.
        orderBean = orderList.get(0);
        //初始化数据
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        double mainPickedCount = 0;
        double mainUnPickedCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean entity : initOrderGoods) {
            // An empty or zero uninner count marks the goods for emptGoods and adds nothing to the
            // unpicked total; picked counts are summed for all goods. E.g. uninner "3", "0", ""
            // with picked 1, 2, 0 give 3 picked, 3 unpicked and two entries in tempList.
            if (TextUtils.isEmpty(entity.getUninnerCount()) || NumberUtil.parseFloat(entity.getUninnerCount()) == 0) {
                tempList.add(entity);
            } else {
                mainUnPickedCount = DoubleUtil.doubleAdd(mainUnPickedCount,
                        NumberUtil.parseDouble(entity.getUninnerCount()));
            }
            mainPickedCount = DoubleUtil.doubleAdd(mainPickedCount, entity.getPickedCount());
        }
        for (StockInOrderBean bean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean entity : bean.getStockInDetailView()) {
                entity.setSnList(null);
                entity.setImg(GsonUtil.fromJson(entity.getImgUrl(), ImageBean.class));
                if (entity.getBatchList() != null) {
                    // Batch goods on a non-notice order start every batch at amount "0" as an
                    // appointed batch with no serial numbers.
                    if ("1".equals(entity.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        for (ReceiveGoods.BatchInfoBean infoBean : entity.getBatchList()) {
                            infoBean.setExpireDate(infoBean.getExpirationDate());
                            infoBean.setProductDate(infoBean.getProductionDate());
                            infoBean.setBatchAmount("0");
                            infoBean.setAppointBatch(true);
                            infoBean.setBatchSnList(null);
                            infoBean.setBatchSn2List(null);
                        }
                    } else if ("1".equals(entity.getIsBatch())) {
                        if (entity.getBatchList() != null && entity.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            // On a notice order, batches are marked appointed only when the
                            // setting asks for it, but the list is always kept in gspBatchMap.
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean infoBean : entity.getBatchList()) {
                                    infoBean.setExpireDate(infoBean.getExpirationDate());
                                    infoBean.setProductDate(infoBean.getProductionDate());
                                    infoBean.setAppointBatch(true);
                                    infoBean.setBatchNumber(infoBean.getBatchNo());
                                }
                            }
                            // Key is skuId followed by isCertified; getGoodsDetail reads the map
                            // with the same key to pass the batches to the add-batch screen.
                            gspBatchMap.put(entity.getSkuId() + entity.getIsCertified(), entity.getBatchList());
                        }
                    } else {
                        //非批号货品不保留批号列表
                        entity.setBatchList(null);
                    }
                }
            }
        }
        // Snapshot of the orders after the batch changes above. Each batch list becomes a new list
        // of cloned items, so adding or removing batches in the working lists leaves it unchanged.
        // A null list stays null and an empty one becomes a new empty list.
        for (StockInOrderBean bean:orderList){
            StockInOrderBean clone = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> detailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean entity:bean.getStockInDetailView()){
                StockInOrderBean.StockInDetailViewsBean entityClone = entity.clone();
                if (entity.getBatchList() != null){
                    if (entity.getBatchList().size()>0){
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean infoBean:entity.getBatchList()){
                            ReceiveGoods.BatchInfoBean clone1 = infoBean.clone();
                            batchInfoBeans.add(clone1);
                        }
                        entityClone.setBatchList(batchInfoBeans);
                    }else {
                        entityClone.setBatchList(new ArrayList<>());
                    }
                }
                detailViews.add(entityClone);
            }
            clone.setStockInDetailViews(detailViews);
            firstOrderList.add(clone);
        }
        //将未入库数量为0的货品移到emptGoods
        if (tempList.size() > 0) {
            // initOrderGoods is a separate list built from the order details, so this removal
            // leaves orderList and the snapshot unchanged.
            initOrderGoods.removeAll(tempList);
            emptGoods.addAll(tempList);
        }
        String countText = String.format(Util.getString(R.string.common_slash_count),
                CountUtil.countToStr(mainPickedCount),
                CountUtil.countToStr(mainUnPickedCount));
        getView().getUninnerCountTxt().setText(countText);
        //设置总的入库类型
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.sv_receive_goods_in_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());
        initAdapter();
    }

    /**
     * Needs mGoods to be set; true only for goods that are both serial and batch managed with a
     * batch already chosen.
     */
    private boolean goodsIsBatchAndSn() {
        return "1".equals(mGoods.getIsSerial())
                && "1".equals(mGoods.getIsBatch())
                && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        // Remembers whether the last scanned code was an SN code.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * Sums the uninner counts of the goods still listed, skipping empty values.
     */
    private String getAllUninnerCount() {
        double result = 0.00;
        for (StockInOrderBean.StockInDetailViewsBean entity : initOrderGoods) {
            if (!TextUtils.isEmpty(entity.getUninnerCount())) {
                result = DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(entity.getUninnerCount()));
            }
        }
        return CountUtil.countToStr(result);
    }

    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                //界面已销毁
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    dealErpOrder(response);
                } else {
                    // On the first load a failed request closes the screen; on a refresh it goes
                    // to orderIsFinished instead.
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
                //界面已销毁
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {//获取ERP订单信息 属于拣货质检入库订单
        // Only the first order's inNo is checked; if it is empty, nothing further happens and the
        // screen stays as it is.
        StockInOrderBean stockInOrder = !CollectionUtil.isEmpty(response.getResult().getData()) ? response.getResult().getData().get(0) : null;
        if (stockInOrder != null) {
            if (!TextUtils.isEmpty(stockInOrder.getInNo())) {
                StringBuilder ids = new StringBuilder();
                for (StockInOrderBean bean : response.getResult().getData()) {
                    for (StockInOrderBean.StockInDetailViewsBean entity : bean.getStockInDetailView()) {
                        // A skuId is left out when the text built so far already contains it; the
                        // result is comma separated with no leading comma.
                        if (!TextUtils.isEmpty(entity.getSkuId()) && !ids.toString().contains(entity.getSkuId())) {
                            if (TextUtils.isEmpty(ids.toString())) {
                                ids.append(entity.getSkuId());
                            } else {
                                ids.append(",").append(entity.getSkuId());
                            }
                        }
                        // Each detail gets the inNo of its own order, since goods from several
                        // orders are later shown in one list.
                        entity.setInNo(bean.getInNo());
                    }
                }
                assistQcOrderUnitListConvert(ids.toString(), response.getResult().getData());
            }
        } else {
            // With no order returned, the first load plays the fail sound and closes the screen,
            // while a refresh goes to orderIsFinished.
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }
    }


}
