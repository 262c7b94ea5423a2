package jky.df.pda.goodslocation.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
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
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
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
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for receiving and boxing goods against a stock-in or delivery order. It keeps the
 * order rows, merges reloaded server data with local picking progress, and checks scanned serials.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceiveGoodsModel model;
    /**
     * When non-empty, setOrderData skips normalizing the server rows and recomputes totals
     * instead.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> preGoodsList;
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * Rows with nothing left to receive, moved out of initOrderGoods.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * When true, a failed reload is treated as an order with nothing left to receive, instead of
     * closing the screen.
     */
    private boolean toRefreshData;
    private boolean notCompletely;
    private boolean hasCheckPosition = false;
    private boolean allowSelectStorageUnit = false; // 允许采集入库单位

    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    private String ownerId;

    /**
     * 获取送货单数据
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(orderBean.getRelDataId(), "1", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                // The request can finish after the screen is gone, so each callback checks the
                // view first.
                if (getView() == null) {
                    return;
                }
                // While refreshing, a failed or empty response means the order has nothing left to
                // receive, so the screen stays open with zeroed counts; on first load the screen
                // closes instead.
                if (result.getCode() != 200) {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                    return;
                }
                List<StockInOrderBean> list = result.getResult().getData();
                if (list == null || list.isEmpty() || list.get(0).getStockInDetailView() == null) {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                } else {
                    // Only the first order returned is used.
                    orderBean = list.get(0);
                    getBoxBusinessRelListInfo(orderBean, false, false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)){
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

    private void getSetting(boolean b) {
        if (initOrderGoods == null || initOrderGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            // On first load the screen cannot work without rows and closes; during a refresh it
            // stays open.
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        // b is true once the user has confirmed the warehouse mismatch, so the check is skipped on
        // that second call.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !b) {
            showWarehouseDifferentDialog();
            return;
        }

        getWmsReceiveByWithoutOrderSetting();
    }

    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> tmpList = new ArrayList<>();
        if (CollectionUtil.isEmpty(cacheList)) {
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                // A row with an empty or zero unreceived count has nothing left to receive and is
                // moved to emptGoods.
                if (TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) || NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) == 0) {
                    tmpList.add(stockInDetailViewsBean);
                }
                if (TextUtils.isEmpty(stockInDetailViewsBean.getGoodsIdentifyId())) {
                    // Rows without goodsIdentifyId take inDetailId, because a refresh matches rows
                    // by skuId plus goodsIdentifyId.
                    stockInDetailViewsBean.setGoodsIdentifyId(stockInDetailViewsBean.getInDetailId());
                }
                stockInDetailViewsBean.setSnList(null);
                stockInDetailViewsBean.setImg(GsonUtil.fromJson(stockInDetailViewsBean.getImgUrl(),ImageBean.class));
                if (!CollectionUtil.isEmpty(stockInDetailViewsBean.getBatchList())) {
                    if ("1".equals(stockInDetailViewsBean.getIsBatch())) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailViewsBean.getBatchList()) {
                            // Every server batch is reset to a zero amount and marked as
                            // appointed, with the expiry and production dates copied into the
                            // fields the screen uses.
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);
                            // Batch numbers are deduplicated case-insensitively; the first entry
                            // with a number is kept and later ones are dropped. The flag below is
                            // set when a matching number is already kept.
                            if (batchInfoBeanList.size() == 0) {
                                batchInfoBeanList.add(batchInfoBean);
                            } else {
                                boolean containChinese = false;
                                for(ReceiveGoods.BatchInfoBean batch : batchInfoBeanList){
                                    if(StringUtil.val(batch.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))){
                                        containChinese = true;
                                        break;
                                    }
                                }
                                if(!containChinese){
                                    batchInfoBeanList.add(batchInfoBean);
                                }
                            }

                        }
                        stockInDetailViewsBean.setBatchList(batchInfoBeanList);
                    } else {
                        if (stockInDetailViewsBean.getBatchList() != null && stockInDetailViewsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            // The key is skuId followed directly by isCertified. Only non-batch
                            // goods on notice orders are stored here.
                            gspBatchMap.put(stockInDetailViewsBean.getSkuId() + stockInDetailViewsBean.getIsCertified(), stockInDetailViewsBean.getBatchList());
                        }
                    }
                }
            }
        } else {
            setTotalAmount();
        }
        if (tmpList.size() > 0) {
            // Rows are removed after the loop, because removing from initOrderGoods inside the
            // for-each would throw ConcurrentModificationException.
            initOrderGoods.removeAll(tmpList);
            emptGoods.addAll(tmpList);
        }
        // Carries picked counts from the previous list onto rows matched by skuId plus inDetailId,
        // but only for rows picked above zero. SN and batch lists are copied only when present, so
        // an empty previous value never clears the new one. The list is cleared afterwards so it
        // applies once.
        if (!CollectionUtil.isEmpty(preGoodsList)) {
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : preGoodsList) {
                if (goods.getPickedCount() > 0) {
                    map.put(goods.getSkuId() + goods.getInDetailId(), goods);
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                StockInOrderBean.StockInDetailViewsBean goods1 = map.get(goods.getSkuId() + goods.getInDetailId());
                if (goods1 != null) {
                    goods.setPickedCount(goods1.getPickedCount());
                    if (goods1.getSnList() != null) {
                        goods.setSnList(goods1.getSnList());
                    }
                    if (goods1.getSn2List() != null) {
                        goods.setSn2List(goods1.getSn2List());
                    }
                    if (!CollectionUtil.isEmpty(goods1.getBatchList())) {
                        goods.setBatchList(goods1.getBatchList());
                    }
                }
            }
            preGoodsList = null;
        }
        // On refresh the merged old rows replace the freshly loaded ones before the totals are
        // summed.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }
        double total = 0;
        double unSected = 0;
        // The counter shows picked/unreceived. For example, rows picked 3 and 2 with 5 and 0
        // unreceived show "5/5". With unit selection on, each count is first converted from the
        // row's unit to its selected unit.
        for (StockInOrderBean.StockInDetailViewsBean detailBean : this.initOrderGoods) {
            if(allowSelectStorageUnit){
                total = DoubleUtil.doubleAdd(total, BarcodeUtil.countConvert(detailBean.getUnitList(), detailBean.getUnitName(), detailBean.getSelectUnit(), detailBean.getPickedCount()));
                unSected = DoubleUtil.doubleAdd(unSected, BarcodeUtil.countConvert(detailBean.getUnitList(), detailBean.getUnitName(), detailBean.getSelectUnit(), NumberUtil.parseDouble(detailBean.getUninnerCount())));
            } else {
                total = DoubleUtil.doubleAdd(total, detailBean.getPickedCount());
                unSected = DoubleUtil.doubleAdd(unSected, NumberUtil.parseDouble(detailBean.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(total), CountUtil.countToStr(unSected)));
        // Notice orders show the related delivery number under the delivery-order label; other
        // orders show the stock-in number.
        if (orderBean.getIsNoticeNo() != 1) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }

        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.GONE);
        // Reset here so that later failures close the screen again instead of being treated as a
        // finished order.
        toRefreshData = false;
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        initReceiptInformationSetting(false);

        // The cache is used once; the next load normalizes the server data again.
        cacheList = null;

        // The order's logistics number wins; otherwise the first row's is used.
        String LogisticsNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            LogisticsNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            LogisticsNo = initOrderGoods.get(0).getLogisticNo();
        }
        getView().getEtLogsticNo().setText(StringUtil.val(LogisticsNo));

        // Only the first row is checked for a unit list; when it has none, unit info is fetched
        // for the distinct SKU ids before the adapter is built.
        if(allowSelectStorageUnit && !CollectionUtil.isEmpty(initOrderGoods) && CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())){
            Set<String> idsSet = new HashSet<>(16);
            for(StockInOrderBean.StockInDetailViewsBean detailViewsBean : initOrderGoods){
                idsSet.add(detailViewsBean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(idsSet));
        } else {
            initAdapter();
        }
    }


    /**
     * 刷新临时数据
     */
    private void toRefreshData() {
        List<StockInOrderBean.StockInDetailViewsBean> emptgoods = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            map.put(goods.getSkuId() + goods.getGoodsIdentifyId(), goods);
        }
        // Old rows are kept as objects so picked counts and collected serials survive a refresh;
        // only the unreceived count, barcodes and unit text come from the server. An old row
        // missing from the new data stays with nothing left to receive if something was already
        // picked, and is dropped otherwise. Rows that appear only in the new data are not added.
        for (StockInOrderBean.StockInDetailViewsBean goods1 : oldOrderGoods) {
            boolean isEmtp = true;
            StockInOrderBean.StockInDetailViewsBean goods = map.get(goods1.getSkuId() + goods1.getGoodsIdentifyId());
            if (goods != null) {
                goods1.setUninnerCount(goods.getUninnerCount());
                goods1.setSkuBarcode(goods.getSkuBarcode());
                goods1.setSkuAssBarcode(goods.getSkuAssBarcode());
                goods1.setUnitAssistShow(goods.getUnitAssistShow());
                goods1.setMainBarcode(goods.getMainBarcode());
                isEmtp = false;
            }

            if (isEmtp) {
                if (goods1.getPickedCount() > 0) {
                    goods1.setUninnerCount("0");
                    goods1.setUnitAssistShow("0" + goods1.getUnitName());
                } else {
                    emptgoods.add(goods1);
                }
            }
        }
        if (emptgoods.size() > 0) {
            oldOrderGoods.removeAll(emptgoods);
        }
        // From here initOrderGoods and oldOrderGoods are the same list object.
        initOrderGoods = oldOrderGoods;
    }

    /**
     * 已全部收货
     */
    private void orderIsFinished(DFResponse<?> result) {
        // Previous rows stay visible with nothing left to receive, and the counter is forced to
        // 0/0.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goods1 : oldOrderGoods) {
                goods1.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), result.getResult().getContextId(), result.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
        notCompletely = false;
    }


    /**
     * 入库仓库与当前登录的操作仓库不同！ 入库仓库为【仓库名称】，是否继续收货？
     */
    private void showWarehouseDifferentDialog() {
        String content = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        Dialog flushDialog = DialogUtil.confirm(getView().getActivity(), "", content,
                v -> getSetting(true),
                v -> {
                    getView().getActivity().finish();
                });
        if (flushDialog != null) {
            // Not cancelable, so the dialog can only be left by continuing or by closing the
            // screen.
            flushDialog.setCancelable(false);
        }
    }

    private void checkPositionStock(final String locationId) {
        List<CheckPositionStockBean> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                CheckPositionStockBean bean = null;
                // A row with a recommended location is checked against that location, otherwise
                // against the scanned one. Rows with neither are left out.
                if (!TextUtils.isEmpty(goods.getRecommandHw())) {
                    // 指定库位
                    bean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), goods.getRecommandHwId());
                } else if (locationId != null) {
                    // 全局扫描统一库位
                    bean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), locationId);
                }
                if(bean != null) {
                    list.add(bean);
                }
            }
        }
        // With nothing to check, verifyCommitData is not called from here.
        if(CollectionUtil.isEmpty(list)) {
            return;
        }
        String ownerId = this.ownerId;
        // Falls back to the logged-in member when no owner is set.
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }
        CommonPresenter.checkPositionStock(getView(),ownerId, DFCacheHelper.getStore(), list, new CallBack<PositionPlanningDetailBean>() {

            @Override
            public void onSuccess(PositionPlanningDetailBean data) {
                // A returned message must be confirmed before submitting; both paths set
                // hasCheckPosition before calling verifyCommitData again.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), v -> {
                        hasCheckPosition = true;
                        verifyCommitData(true);
                    });
                } else {
                    hasCheckPosition = true;
                    verifyCommitData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void initReceiptInformationSetting(boolean showAll) {
        // 8 is View.GONE; all four receipt sections are hidden.
        getView().getLlLogsticNo().setVisibility(8); //物流单号
        getView().getLlLogisticsCompany().setVisibility(8); //物流公司
        getView().getLlRemarks().setVisibility(8);
        getView().getLlPostage().setVisibility(8);
    }

    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private boolean isExist;
    private boolean lastBarcodeIsSn;
    /**
     * Checks one scanned serial with the server and attaches it to the first order row with the
     * same SKU.
     */
    private void validSn(String q) {
        // A serial repeated locally returns before any request is sent.
        if(isSnRepeat(q)) {
            return;
        }
        getView().showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(q);
        String jsonList = GsonUtil.gsonString(list);
        CommonModel.checkSerialNos(jsonList, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> result) {
                getView().showProgress(false);
                if (result.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> resResult = result.getResult();
                    if (resResult.getData() != null && resResult.getData().size() > 0) {
                        CheckSerialBean csb = resResult.getData().get(0);
                        // Only a residual quantity of 0 or 3 lets the serial be received; any
                        // other value is reported as an existing serial.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            // The first row with a matching SKU wins, even when several rows share
                            // it.
                            for(StockInOrderBean.StockInDetailViewsBean temp : initOrderGoods) {
                                if (temp.getSkuId().equals(csb.getSkuId() )) {
                                    goods = temp;
                                    break;
                                }
                            }

                            if(goods != null) {
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goods;
                                List<String> sn2List = new ArrayList<>();
                                // Batch goods take the serial into the first unlocked batch; with
                                // no batches, or all of them locked, getGoodsDetail is called
                                // instead.
                                if ("1".equals(mGoods.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean temp : goods.getBatchList()) {
                                            if(!temp.isLocked()) {
                                                mBatchItem = temp;
                                                break;
                                            }
                                        }
                                        if(mBatchItem != null) {
                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                            sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                            dealSn((ArrayList<String>) snList, sn2List, csb);
                                        }else {
                                            getGoodsDetail(mGoods);
                                        }

                                    } else {
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    List<String> snList = new ArrayList<>();
                                    if (goods.getSnList() != null) {
                                        // Arrays.asList returns a fixed-size list that is not a
                                        // java.util.ArrayList, so the serials are copied into a
                                        // new ArrayList; the cast passed to dealSn below depends
                                        // on that.
                                        List<String> tmpSnList = Arrays.asList(goods.getSnList());
                                        snList.addAll(tmpSnList);
                                    }
                                    if (goods.getSn2List() != null) {
                                        sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                }
                            }else {
                                if(!TextUtils.isEmpty(csb.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, result));
                                } else {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                }
                            }

                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getResult().getContextId());
                        }
                    } else {
                        // A successful response with no data is reported through onError, which
                        // plays the failure sound.
                        onError(ResponseUtil.error(result));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }
}
