package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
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
import java.util.Iterator;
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
 * Presenter for consolidated receipt against quality-check orders. It handles scan input and the
 * adapter's load-more paging, and keeps a working list of details (initOrderGoods), a cloned
 * snapshot of the orders (firstOrderList) and the zero-count details (emptGoods).
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {


    private StockInOrderBean orderBean;
    private String ownerId;
    private String orderNoListStr;
    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> firstOrderList;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<ErpSkuUnitInfo> unitInfos;
    private Set<String> skuidSet;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private ReceiveGoodsModel model;
    private boolean toRefreshData;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceivePrintBean settingBean;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private int listIndex = 0;
    private boolean lastBarcodeIsSn = false;

    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<ReceiveGoods> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        // If no returned entry matches the SKU, nothing is shown and the add-batch
                        // screen is not opened.
                        ReceiveGoods good = null;
                        for (ReceiveGoods temp : data) {
                            if (goods.getSkuId().equals(temp.getSkuId())) {
                                good = temp;
                                break;
                            }
                        }
                        if (good != null) {
                            //由质检商品明细筛出所选中商品中已选中收货批次
                            List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                                    if (batchInfoBean.isAppointBatch()) {
                                        appointBatchList.add(batchInfoBean);
                                    }
                                }
                            }

                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", good.getSkuId())
                                    .withInt("isPeriodManage", good.getIsPeriodManage())
                                    .withString("shelfLife", good.getShelfLife())
                                    .withString("shelfLiftUnit", good.getShelfLiftUnit())
                                    .withString("ownerId", ownerId)
                                    .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                    .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                                    .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(good.getSkuId() + goods.getIsCertified()))
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", good.getGoodsNo())
                                    .withString("goodsName", good.getGoodsName())
                                    .withString("skuName", good.getSkuName())
                                    .withString("goodsId", good.getGoodsId())
                                    .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                                    .navigation(getView().getActivity(), 1);//调批次
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                        return;
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                //当onError调用时前先finish了activity，此时view会置空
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
     * True when at least one batch is unlocked. A null or empty list, or a list where every batch
     * is locked, gives false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goodsInfo) {
        if (goodsInfo.getBatchList() == null || goodsInfo.getBatchList().size() == 0) {
            return false;
        }

        for (ReceiveGoods.BatchInfoBean batch : goodsInfo.getBatchList()) {
            //未锁定的批次
            if (!batch.isLocked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splits the list into pages of pageSize, rounding the page count up. For example, 25 items
     * with pageSize 10 give pages of 10, 10 and 5. An empty list gives no pages, and a pageSize of
     * 0 throws ArithmeticException.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> list, int pageSize) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArray = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        int i = 0;
        int sizeofPage;
        if ((list.size() % pageSize == 0)) {
            sizeofPage = list.size() / pageSize;
        } else {
            sizeofPage = list.size() / pageSize + 1;
        }
        while (i < sizeofPage) {
            List<StockInOrderBean.StockInDetailViewsBean> listSub = new ArrayList<StockInOrderBean.StockInDetailViewsBean>();
            for (int j = i * pageSize; j <= pageSize * (i + 1) - 1; j++) {
                // Guards the last page, which can be shorter than pageSize.
                if (j <= list.size() - 1) {
                    listSub.add(list.get(j));
                }
            }
            listArray.add(listSub);
            i++;
        }
        return listArray;
    }

    @Override
    public void onLoadMoreRequested() {
        // listIndex is advanced before the event is posted, so the handler reads the next page
        // index.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            // Starting at listIndex, empty pages are skipped and only the first non-empty page is
            // appended.
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Paging ends once the adapter holds at least as many rows as initOrderGoods.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                List<StockInOrderBean> inOrderBeans = Util.castList(bean.getData(), StockInOrderBean.class);
                // A null or empty result closes the screen after the toast.
                orderList = inOrderBeans;
                if (inOrderBeans != null && inOrderBeans.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }
            }

            // Every handled event clears all sticky events, so a sticky order list is not
            // delivered again.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    private void setBeLeftData() {
        emptGoods.clear();
        List<StockInOrderBean.StockInDetailViewsBean> initAllOrderGoods = new ArrayList<>();
        for (StockInOrderBean order : orderList) {
            if (!CollectionUtil.isEmpty(order.getStockInDetailView())) {
                initAllOrderGoods.addAll(order.getStockInDetailView());
            }
        }
        initOrderGoods = initAllOrderGoods;

        // Header fields such as vendor, notice flag and in-type come from the first order only,
        // even when several orders are merged.
        orderBean = orderList.get(0);
        // 找出未入库数量为空或为0的商品
        List<StockInOrderBean.StockInDetailViewsBean> delGoods = new ArrayList<>();

        double uniser = 0;
        double uneach = 0;

        // uniser only sums details with a non-zero uninner count. uneach sums picked counts over
        // every detail, including the ones about to be removed.
        for (StockInOrderBean.StockInDetailViewsBean goodsInfo : initOrderGoods) {
            if (TextUtils.isEmpty(goodsInfo.getUninnerCount())
                    || NumberUtil.parseFloat(goodsInfo.getUninnerCount()) == 0) {
                delGoods.add(goodsInfo);
            } else {
                if (settingBean.isUnitSwitch()) {
                    uniser = DoubleUtil.doubleAdd(uniser, BarcodeUtil.countConvert(goodsInfo.getUnitList(), goodsInfo.getUnitName(), goodsInfo.getSelectUnit(), NumberUtil.parseDouble(goodsInfo.getUninnerCount())));
                } else {
                    uniser = DoubleUtil.doubleAdd(uniser, NumberUtil.parseDouble(goodsInfo.getUninnerCount()));
                }

            }

            if (settingBean.isUnitSwitch()) {
                uneach = DoubleUtil.doubleAdd(uneach, BarcodeUtil.countConvert(goodsInfo.getUnitList(), goodsInfo.getUnitName(), goodsInfo.getSelectUnit(), goodsInfo.getPickedCount()));
            } else {
                uneach = DoubleUtil.doubleAdd(uneach, goodsInfo.getPickedCount());
            }
        }

        // 清空sn列表并解析图片，整理批次数据
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsInfo : order.getStockInDetailView()) {
                goodsInfo.setSnList(null);
                goodsInfo.setImg(GsonUtil.fromJson(goodsInfo.getImgUrl(), ImageBean.class));
                if (goodsInfo.getBatchList() != null) {
                    // For batch goods on a non-notice order, every batch is marked as appointed
                    // and its received amount and serials are cleared, so receiving starts from
                    // zero.
                    if ("1".equals(goodsInfo.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {//有批次的商品，非通知单时重置批次数据
                        for (ReceiveGoods.BatchInfoBean item : goodsInfo.getBatchList()) {
                            item.setExpireDate(item.getExpirationDate());
                            item.setProductDate(item.getProductionDate());
                            item.setBatchAmount("0");
                            item.setAppointBatch(true);//指定批次
                            item.setBatchSnList(null);
                            item.setBatchSn2List(null);
                        }
                    } else if ("1".equals(goodsInfo.getIsBatch())) {
                        // For notice orders, the batches are kept as they are. They are marked
                        // appointed only when the setting asks for it, and are always stored in
                        // gspBatchMap for the add-batch screen.
                        if (goodsInfo.getBatchList() != null && goodsInfo.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsInfo.getBatchList()) {
                                    batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                    batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                    batchInfoBean.setAppointBatch(true);
                                    batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                                }
                            }
                            // The key is skuId concatenated with isCertified. getGoodsDetail reads
                            // gspBatchMap with the same concatenation, so both places must build
                            // the key the same way.
                            gspBatchMap.put(goodsInfo.getSkuId() + goodsInfo.getIsCertified(), goodsInfo.getBatchList());
                        }
                    } else {
                        // Non-batch goods drop any batch list they came with.
                        goodsInfo.setBatchList(null);
                    }
                }

            }
        }
        // Each order, detail and non-empty batch list is cloned into new lists. Edits to the
        // working details then do not change the list objects held in firstOrderList. An empty
        // batch list is replaced by a fresh empty list so it is not shared.
        for (StockInOrderBean stockInOrderBean : orderList) {
            StockInOrderBean firstOrder = stockInOrderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> copylist = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetialViewBean : stockInOrderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stock = stockInDetialViewBean.clone();
                if (stockInDetialViewBean.getBatchList() != null) {
                    if (stockInDetialViewBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> copyBatchlist = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batch : stockInDetialViewBean.getBatchList()) {
                            copyBatchlist.add(batch.clone());
                        }
                        stock.setBatchList(copyBatchlist);
                    } else {
                        stock.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                }
                copylist.add(stock);

            }
            firstOrder.setStockInDetailViews(copylist);
            firstOrderList.add(firstOrder);
        }


        // This runs after the snapshot above, so firstOrderList still holds the zero-count details
        // and only initOrderGoods loses them.
        if (delGoods.size() > 0) {
            // 移除未入库数量为空或为0的商品
            initOrderGoods.removeAll(delGoods);
            emptGoods.addAll(delGoods);
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(uneach), CountUtil.countToStr(uniser)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.location_instorage_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        initAdapter();

    }

    /**
     * True only when the goods are both serial and batch managed and a batch item is selected.
     */
    private boolean goodsIsBatchAndSn() {
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();

        setCameraOsd("");

        // Saves the last barcode type so the next session can start from it.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 获取未入库总数量，开启单位切换时按所选单位换算
     */
    private String getAllUninnerCount() {
        double total = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (!TextUtils.isEmpty(item.getUninnerCount())) {
                if (settingBean.isUnitSwitch()) {
                    total = DoubleUtil.doubleAdd(total, BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())));
                } else {
                    total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(item.getUninnerCount()));
                }

            }
        }
        return CountUtil.countToStr(total);
    }

    /**
     * A non-200 response closes the screen on the first load. On a refresh, it is handed to
     * orderIsFinished instead.
     */
    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    dealErpOrder(response);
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
                //当onError调用时前先finish了activity，此时view会置空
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
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        StockInOrderBean inorderBean = CollectionUtil.isEmpty(response.getResult().getData()) ? null : response.getResult().getData().get(0);
        if (inorderBean != null) {
            // Builds a comma-joined list of distinct SKU ids for the unit-convert request.
            // Duplicates are filtered by a check against the string built so far.
            StringBuilder skuIds = new StringBuilder();
            for (StockInOrderBean order : response.getResult().getData()) {
                for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()) {
                    if (!TextUtils.isEmpty(goods.getSkuId()) && !skuIds.toString().contains(goods.getSkuId()) ) {
                        if(TextUtils.isEmpty(skuIds.toString())){
                            skuIds.append(goods.getSkuId());
                        }else {
                            skuIds.append(",");
                            skuIds.append(goods.getSkuId());
                        }

                    }
                    // Each detail keeps the number of the order it came from, because details from
                    // several orders are merged later.
                    goods.setInNo(order.getInNo());//设置关联对应的inNo
                }
            }
            // The full order list is passed on and only assigned to orderList once the unit
            // request completes.
            assistQcOrderUnitListConvert(skuIds.toString(), response.getResult().getData());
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

    /**
     * 辅助单位换算
     */
    private void assistQcOrderUnitListConvert(final String skuIds, final List<StockInOrderBean> orders) {
        final ReceiveGoodsView view = getView();
        view.showProgress(true);
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // The set is cleared so only SKUs from this response are grouped.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            skuidSet.add(unitInfo.getSkuId());
                        }
                        // Groups all unit rows by skuId. A detail whose SKU has no rows gets null
                        // from the map.
                        Map<String, List<ErpSkuUnitInfo>> skuUnitListMapConvert = new HashMap<>(skuidSet.size());
                        Iterator<String> iterator = skuidSet.iterator();
                        while (iterator.hasNext()) {
                            String skuid = iterator.next();
                            skuUnitListMapConvert.put(skuid, new ArrayList<ErpSkuUnitInfo>());//同一skuId的多个单位信息放入同一列表
                        }
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            List<ErpSkuUnitInfo> dataConvert = skuUnitListMapConvert.get(unitInfo.getSkuId());
                            if (dataConvert != null) {
                                dataConvert.add(unitInfo);
                            }
                        }
                        for (StockInOrderBean order : orders) {
                            for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()) {

                                // The uninner count string is parsed as a BigDecimal here.
                                goods.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(skuUnitListMapConvert.get(goods.getSkuId()), new BigDecimal(goods.getUninnerCount()), goods.getUnitName()));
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
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // orderList is set here, on completion, whether the unit request succeeded or not.
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.orderList = orders;

                getSetting(false);//不管有没有调用辅助单位接口，该方法都走完
            }
        });
    }


}
