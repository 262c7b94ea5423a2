package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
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
 * Presenter for receiving goods by quality check. It loads the inbound order, pages its lines into
 * the list and opens the add-batch page for a line.
 */
public class ReceiveGoodsByQualityCheckPresenter
    extends BasePresenter<ReceiveGoodsView>
    implements ScanEditText.OnScanListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private List<StockInOrderBean> orderList;
    private StockInOrderBean orderBean;

    private boolean lastBarcodeIsSn; //扫描收货是否录入SN码

    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private String ownerId; //货主
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private ReceivePrintBean settingBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods; //当前选中商品
    private ReceiveGoods.BatchInfoBean mBatchItem; //当前选中批次

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private Set<String> skuidSet; //辅助单位 商品id

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>(); //商品列表

    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();

    private List<StockInOrderBean> firstOrderList;

    //数量单位转换相关 辅助单位
    private List<ErpSkuUnitInfo> unitInfos;
    
    private boolean toRefreshData; //是否为重新查询入库单 默认false

    /**
     * 查询商品详情并跳转到添加批次页面
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        // Navigation happens only when the response holds an entry with the same sku id. Otherwise
        // nothing opens and nothing is shown.
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The view may already be detached when the response arrives.
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<ReceiveGoods> list = response.getResult().getData();
                    if (list != null && list.size() > 0) {
                        ReceiveGoods goodsData = null;
                        for (ReceiveGoods item : list) {
                            if (goods.getSkuId().equals(item.getSkuId())) {
                                goodsData = item;
                                break;
                            }
                        }
                        if (goodsData != null) {
                            // Only batches already marked as appointed are passed on, as JSON.
                            // When there are none, null is passed.
                            List<ReceiveGoods.BatchInfoBean> appointBatchs = new ArrayList<>();
                            if(!CollectionUtil.isEmpty(goods.getBatchList())){
                                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()){
                                    if(item.isAppointBatch()){
                                        appointBatchs.add(item);
                                    }
                                }
                            }

                            // Request code 1 sends the add-batch result back to the activity.
                            ARouter.getInstance()
                                .build("/common/addBatch")
                                .withString("skuId", goodsData.getSkuId())
                                .withInt("isPeriodManage", goodsData.getIsPeriodManage())
                                .withString("shelfLife", goodsData.getShelfLife())
                                .withString("shelfLiftUnit", goodsData.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo", orderBean.getIsNoticeNo())//是否有预约单号，如果是就传此值
                                .withParcelableArrayList("GSPBatchBean", (ArrayList<? extends Parcelable>) gspBatchMap.get(goodsData.getSkuId() + goods.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", goodsData.getGoodsNo())
                                .withString("goodsName", goodsData.getGoodsName())
                                .withString("skuName", goodsData.getSkuName())
                                .withString("goodsId", goodsData.getGoodsId())
                                .withString("appointBatchList", appointBatchs.size()>0 ? GsonUtil.gsonString(appointBatchs):null)
                                .navigation(getView().getActivity(), 1);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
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
     * 商品是否有未锁定的批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // A null or empty batch list counts as having no open batch.
        if (null == item.getBatchList() || item.getBatchList().size() == 0)
            return false;
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            if (!batch.isLocked())
                return true;
        }
        return false;
    }

    /**
     * 将集合分页
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        //获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            //把指定索引数据放入到列表中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    private int listIndex = 0;

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The index is raised before posting, so the handler appends the first non-empty page at
        // or after the next page.
        listIndex++;
        // The append goes through EventBus so it runs on the main thread in onMainEventBus.
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (null != bean) {
            if ("loadMore".equals(bean.getAction())) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    for (int i = listIndex; i < allGoodsLists.size(); i++) {
                        if (allGoodsLists.get(i).size() > 0) {
                            simpleAdapter.addData(allGoodsLists.get(i));
                            break;
                        }
                    }

                    // Loading ends once the adapter holds at least as many lines as
                    // initOrderGoods.
                    if (simpleAdapter.getData().size() >= initOrderGoods.size())
                        simpleAdapter.loadMoreEnd();
                    else
                        simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                orderList = Util.castList(bean.getData(), StockInOrderBean.class);
                // An empty order list closes the page after the toast.
                if (orderList != null && orderList.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                    getView().getActivity().finish();
                }
            }
            // Sticky events are cleared after any handled event so an old order list is not
            // delivered again on the next registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    private void setBeLeftData() {
        emptGoods.clear();
        // Only the first order supplies the list of lines and the header fields. The loops below
        // still prepare the lines of every order.
        initOrderGoods = orderList.get(0).getStockInDetailView();
        orderBean = orderList.get(0);
        List<StockInOrderBean.StockInDetailViewsBean> delGoods = new ArrayList<>();
        double unInnerCount = 0, pickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Lines with an empty or zero uninner count are set aside below. Their picked count
            // still goes into the total.
            if (!TextUtils.isEmpty(goods.getUninnerCount()) && NumberUtil.parseFloat(goods.getUninnerCount()) != 0) {
                unInnerCount = DoubleUtil.doubleAdd(unInnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
            } else {
                delGoods.add(goods);
            }
            pickCount = DoubleUtil.doubleAdd(pickCount, goods.getPickedCount());
        }
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean item : order.getStockInDetailView()) {
                item.setSnList(null);
                item.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
                if (item.getBatchList() != null) {
                    // Batch lines on an order without a notice number: every batch is treated as
                    // appointed, its received amount starts at "0" and its SN lists are cleared.
                    if ("1".equals(item.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                            batchInfo.setExpireDate(batchInfo.getExpirationDate());
                            batchInfo.setProductDate(batchInfo.getProductionDate());
                            batchInfo.setBatchAmount("0");
                            batchInfo.setAppointBatch(true);
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                        }
                    } else if("1".equals(item.getIsBatch())){
                        if(settingBean.isChooseAppointedBatch()){
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                                batchInfo.setExpireDate(batchInfo.getExpirationDate());
                                batchInfo.setProductDate(batchInfo.getProductionDate());
                                batchInfo.setAppointBatch(true);
                                batchInfo.setBatchNumber(batchInfo.getBatchNo());
                            }
                        }
                        // The key is the sku id followed by the certified flag, joined with no
                        // separator. It must match the lookup in getGoodsDetail exactly, or the
                        // add-batch page gets no GSP batches.
                        gspBatchMap.put(item.getSkuId() + item.getIsCertified(), item.getBatchList());
                    } else {
                        // Lines that are not batch-managed drop any batch list they came with.
                        item.setBatchList(null);
                    }
                }
            }
        }
        
        //做一份备份
        for (StockInOrderBean order : orderList){
            // The backup is made before the zero-quantity lines are removed below, so
            // firstOrderList still holds those lines.
            StockInOrderBean clone = order.clone();
            List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()){
                StockInOrderBean.StockInDetailViewsBean goodsClone = goods.clone();
                if (goods.getBatchList() != null){
                    if (goods.getBatchList().size() > 0){
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()){
                            batchList.add(batch.clone());
                        }
                        // A fresh list of cloned batches is set so the backup does not share a
                        // batch list with the working line. A null batch list is not replaced, and
                        // an empty one becomes a new empty list.
                        goodsClone.setBatchList(batchList);
                    } else {
                        goodsClone.setBatchList(new ArrayList<>());
                    }
                }
                goodsList.add(goodsClone);
            }
            clone.setStockInDetailViews(goodsList);
            firstOrderList.add(clone);
        }

        // Zero-quantity lines leave the list shown but are kept in emptGoods.
        if (delGoods.size() > 0) {
            initOrderGoods.removeAll(delGoods);
            emptGoods.addAll(delGoods);
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickCount), CountUtil.countToStr(unInnerCount)));
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
        getView().getInStorageTxt().setText(orderBean.getRelDataId());

        initAdapter();
    }

    private boolean goodsIsBatchAndSn() {
        // True only when the current goods is both serial- and batch-managed and a batch is
        // selected. mGoods must not be null.
        if ("1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        // Unregistering here stops events reaching a destroyed presenter.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        // Saves the SN-entry choice so the next scan-receive session starts with it.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn); //扫描收货是否录入SN码
    }

    /**
     * 获取所有未入库数量
     */
    private String getAllUninnerCount() {
        double unInnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Empty counts are skipped. Zero counts add nothing, so no separate check is needed.
            if (!TextUtils.isEmpty(goods.getUninnerCount())) {
                unInnerCount = DoubleUtil.doubleAdd(unInnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
            }
        }
        return CountUtil.countToStr(unInnerCount);
    }

    //商品查询 扫描订单
    private void getOrderInfo(final String barcode) {
        getView().showProgress(true);
        model.getOrderInfo(barcode, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    dealErpOrder(response);
                } else {
                    // A first load that fails closes the page. A refresh that fails is treated as
                    // the order being finished.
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
        // Only the first order is checked for an inbound number. If it has none, nothing further
        // happens.
        StockInOrderBean scanBean = !CollectionUtil.isEmpty(response.getResult().getData()) ? response.getResult().getData().get(0) : null;
        if (null != scanBean) {
            if (!TextUtils.isEmpty(scanBean.getInNo())) {
                StringBuilder skuId = new StringBuilder();
                for (StockInOrderBean orders : response.getResult().getData()) {
                    List<StockInOrderBean.StockInDetailViewsBean> detailViews = orders.getStockInDetailView();
                    for (StockInOrderBean.StockInDetailViewsBean item : detailViews) {
                        // Builds a comma-separated id list, e.g. lines with ids 11 and 12 give
                        // "11,12". An id already in the string is not appended again.
                        if (!TextUtils.isEmpty(item.getSkuId()) && !skuId.toString().contains(item.getSkuId())) {
                            if (TextUtils.isEmpty(skuId.toString())) {
                                skuId.append(item.getSkuId());
                            } else {
                                skuId.append(",");
                                skuId.append(item.getSkuId());
                            }
                        }
                    }
                }
                assistQcOrderUnitListConvert(skuId.toString(), response.getResult().getData());
            }
        } else {
            // No order: a first load closes the page, and a refresh goes to orderIsFinished.
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }
    }

    //批量辅助单位列表数量换算
    private void assistQcOrderUnitListConvert(String skuId, final List<StockInOrderBean> orders) {
        getView().showProgress(true);
        // Cleared before the request so a failed call leaves no conversions from an earlier order.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuId, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    // Emptied first so ids from the previous query do not add empty groups.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (null != unitInfos && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo item : unitInfos) {
                            skuidSet.add(item.getSkuId());
                        }
                        // Groups the unit rows by sku id, one list per sku.
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuidSet.size());
                        for (String skuId : skuidSet) {
                            map.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                        }
                        for (ErpSkuUnitInfo item : unitInfos) {
                            List<ErpSkuUnitInfo> list = map.get(item.getSkuId());
                            if (null != list) {
                                list.add(item);
                            }
                        }
                        for (StockInOrderBean orderBean : orders) {
                            List<StockInOrderBean.StockInDetailViewsBean> detailViews = orderBean.getStockInDetailView();
                            for (StockInOrderBean.StockInDetailViewsBean goods : detailViews) {
                                // new BigDecimal throws on an empty or non-numeric uninner count,
                                // so every line needs a numeric string here.
                                String assistShow = UnitAssistShowUtil.calcUnitShow(map.get(goods.getSkuId()), new BigDecimal(goods.getUninnerCount()), goods.getUnitName());
                                goods.setUnitAssistShow(assistShow);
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
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                // This runs after success and failure alike, so the orders are always kept and the
                // settings are loaded even when the unit conversion failed; lines then simply have
                // no assisted-unit text.
                orderList = orders;
                getSetting(false);
            }
        });
    }

}
