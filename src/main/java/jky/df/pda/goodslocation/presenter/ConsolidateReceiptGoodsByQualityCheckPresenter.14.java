package jky.df.pda.goodslocation.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import df.jky.pda.common.util.ReceiveGoodsUtil;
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
 * Receives goods against one or more stock-in orders. The lines of every order are shown as one
 * list, and scanned or picked counts are kept across a data refresh.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 订单原始的数据---包括已经完成的商品
     */
    private List<StockInOrderBean> orderList;
    /**
     * Deep-copied snapshot of the orders as loaded, kept apart from the working data.
     */
    private List<StockInOrderBean> firstOrderList;

    /**
     * 列表显示的，存储上架的商品：主要是为了在筛选的时候使用，数据有几份
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private ReceivePrintBean settingBean;

    private StockInOrderBean orderBean;
    /**
     * 单据号 多个，英文逗号 分割
     */
    private String orderNoListStr;

    /**
     * Lines with no remaining count, taken out of the display list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private boolean allowSelectStorageUnit = false;
    /**
     * Batch lists of notice orders, keyed by skuId + isCertified.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private ReceiveGoodsModel model;
    /**
     * Orders from before a refresh. Their objects are kept so picked counts survive the reload.
     */
    private List<StockInOrderBean> oldOrderGoods;
    private boolean pickCountAddByScan;

    /**
     * True while reloading an open screen. Failures then keep the screen instead of closing it.
     */
    private boolean toRefreshData;

    /**
     * 获取单据详情
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        // "A,B" is sent as the JSON array ["A","B"]. An empty string yields [""].
        List<String> orderNos = Arrays.asList(orderNoListStr.split(","));
        model.getDeliveryOrderListInfo(GsonUtil.gsonString(orderNos), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                // The response can arrive after the view is detached.
                if (getView() == null) return;
                if (result.getCode() != 200) {
                    // On first load a failure closes the screen. On refresh the order is treated
                    // as fully received and the screen stays.
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                    return;
                }

                List<StockInOrderBean> data = result.getResult().getData();
                if (!CollectionUtil.isEmpty(data)) {
                    // 过滤出还有剩余数量的，没有剩余数量的直接过滤出来，不然后面匹配的时候找不到商品会找不到
                    List<StockInOrderBean.StockInDetailViewsBean> remveStockIngoods = new ArrayList<>();
                    StringBuilder skuIds = new StringBuilder();
                    for (StockInOrderBean bean : data) {
                        remveStockIngoods.clear();
                        List<StockInOrderBean.StockInDetailViewsBean> list = bean.getStockInDetailView();
                        for (StockInOrderBean.StockInDetailViewsBean goods : list) {
                            // Lines with nothing left to receive are dropped here. Kept lines
                            // start with skuCount equal to the remaining count, and each batch
                            // starts with its full quantity as residue.
                            if (NumberUtil.parseDouble(goods.getUninnerCount()) > 0) {
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(goods.getSkuId());
                                } else {
                                    skuIds.append(",");
                                    skuIds.append(goods.getSkuId());
                                }
                                goods.setSkuCount(goods.getUninnerCount());
                                // Every line gets the first order's relDataId as its identify id,
                                // while relDataId below keeps the line's own order. Refresh
                                // matching keys on skuId + goodsIdentifyId + isCertified, so this
                                // value is part of that key.
                                goods.setGoodsIdentifyId(data.get(0).getRelDataId());
                                // 重新设置同一单号的ID
                                goods.setRelDataId(bean.getRelDataId());
                                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                                        batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                    }
                                }
                            } else {
                                remveStockIngoods.add(goods);
                            }
                        }
                        if (!CollectionUtil.isEmpty(bean.getStockInDetailView())) {
                            if (!CollectionUtil.isEmpty(remveStockIngoods)) {
                                bean.getStockInDetailView().removeAll(remveStockIngoods);
                            }
                        }
                    }
                    // The unit conversion step runs only if at least one line is still open. When
                    // every line was dropped, nothing further is loaded.
                    if (!TextUtils.isEmpty(skuIds.toString())) {
                        assistQcOrderUnitListConvert(skuIds.toString(), data);
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                        getView().getActivity().finish();
                    } else {
                        // 单据全收完啦
                        orderIsFinished(result);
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
     * 单据设置
     */
    private void getSetting(boolean warehouseJudgment) {
        // On an empty order list only the first load closes the screen. A refresh keeps the
        // existing data.
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }

        if (orderList == null || orderList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData)
                getView().getActivity().finish();
            return;
        }
        // 可能有多个单号 展示的时候，直接整合为一个单子，为了后面需要，用另一个set存储
        List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = new ArrayList<>();
        for (StockInOrderBean order : orderList) {
            if (!CollectionUtil.isEmpty(order.getStockInDetailView())) {
                initOrderGoods1.addAll(order.getStockInDetailView());
            }
        }
        // This list holds the same line objects as orderList, so edits to a line show in both.
        // Removing from this list does not remove from the orders.
        this.initOrderGoods = initOrderGoods1;

        orderBean = orderList.get(0);
        // 判断是否仓库一致
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !warehouseJudgment) {
            showWarehouseDifferentDialog();
            return;
        }
        initPdaSettingByWms();
        getWmsReceiveByWithoutOrderSetting();
    }

    private void setOrderData() {
        // 先处理没有数量的数据
        List<StockInOrderBean.StockInDetailViewsBean> noCounts = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // An empty or zero remaining count counts as nothing to receive.
            if (TextUtils.isEmpty(goodsBean.getUninnerCount()) || NumberUtil.parseFloat(goodsBean.getUninnerCount()) == 0) {
                noCounts.add(goodsBean);
            }
            if (TextUtils.isEmpty(goodsBean.getGoodsIdentifyId()))
                goodsBean.setGoodsIdentifyId(goodsBean.getInDetailId());
        }

        // Batches are normalised before the snapshot below, so the snapshot holds the
        // de-duplicated lists.
        dealBatchGoods();
        // 初始化第一份单据数据
        for (StockInOrderBean bean : orderList) {
            StockInOrderBean bean1 = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews1 = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViews : bean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViews2 = stockInDetailViews.clone();
                if (stockInDetailViews.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                    if (stockInDetailViews.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean info : stockInDetailViews.getBatchList()) {
                            batchInfoBeans.add(info.clone());
                        }
                    }
                    stockInDetailViews2.setBatchList(batchInfoBeans);
                }
                stockInDetailViews1.add(stockInDetailViews2);
            }
            bean1.setStockInDetailViews(stockInDetailViews1);
            firstOrderList.add(bean1);
        }

        // Zero lines leave the display list only after the snapshot, so the snapshot still
        // contains them.
        if (noCounts.size() > 0) {
            initOrderGoods.removeAll(noCounts);
            emptGoods.addAll(noCounts);
        }

        if (toRefreshData) {
            // Refresh re-snapshots from the fresh data, then swaps in the old objects.
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCount = 0;
        double goodsPickupCount = 0;  //商品已拣货数量总和
        // Totals are shown as picked over remaining. With unit switching, each line is first
        // converted to its selected unit. Example: picked 2 and 1, remaining 4 and 6 gives 3 and
        // 10.
        for (StockInOrderBean.StockInDetailViewsBean detailViewsBean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(detailViewsBean.getUnitList(), detailViewsBean.getUnitName(), detailViewsBean.getSelectUnit(), NumberUtil.parseDouble(detailViewsBean.getUninnerCount())));
                goodsPickupCount = DoubleUtil.doubleAdd(goodsPickupCount, BarcodeUtil.countConvert(detailViewsBean.getUnitList(), detailViewsBean.getUnitName(), detailViewsBean.getSelectUnit(), detailViewsBean.getPickedCount()));
            } else {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(detailViewsBean.getUninnerCount()));
                goodsPickupCount = DoubleUtil.doubleAdd(goodsPickupCount, detailViewsBean.getPickedCount());
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(goodsPickupCount), CountUtil.countToStr(uninnerCount)));
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.location_instorage_type));
        int inSearchType = orderBean.getInType();
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(inSearchType).getName());
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);

        // When scans add to the picked count, the batch set-count entry is hidden.
        if (pickCountAddByScan) {
            getView().getBatchSetCount().setVisibility(View.GONE);
        } else {
            getView().getBatchSetCount().setVisibility(View.VISIBLE);
        }

        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        if (allowSelectStorageUnit || settingBean.isUnitSwitch()) {
            //当配置转化单位时查询入库单相同商品单位和辅助单位
            if (CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
                Set<String> goodsId = new HashSet<>(16);
                for (StockInOrderBean.StockInDetailViewsBean bean6 : initOrderGoods) {
                    goodsId.add(bean6.getSkuId());
                }
                //获取单位转化json数据
                getGoodsInfosBySkuIds(StringUtil.listToString(goodsId));
            } else {
                initAdapter();
            }
        } else {
            initAdapter();
        }
    }

    private void initReceiptInformationSetting(boolean isComment) {
        // The panel appears only when the master switch and at least one field are on. Otherwise
        // visibility is not changed here.
        if (settingBean.isInputReceiptInformation() &&
                (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);

            if (!isComment) {
                // In compact mode exactly one row shows, by priority: warehouse, logistic no,
                // company, postage, else remarks.
                getView().getLlLogsticNo().setVisibility(View.GONE);
                getView().getLlLogisticsCompany().setVisibility(View.GONE);
                getView().getLlRemarks().setVisibility(View.GONE);
                getView().getLlPostage().setVisibility(View.GONE);
                getView().getLlWarehouse().setVisibility(View.GONE);
                if (settingBean.isInWarehouse()) {
                    getView().getLlWarehouse().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputLogisticNo()) {
                    getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputLogisticsCompany()) {
                    getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputPostage()) {
                    getView().getLlPostage().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlRemarks().setVisibility(View.VISIBLE);
                }
            } else {
                // In full mode each row follows its own flag.
                if (settingBean.isInputLogisticNo()) {
                    getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                }

                if (settingBean.isInputLogisticsCompany()) {
                    getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                }

                if (settingBean.isInputRemarks()) {
                    getView().getLlRemarks().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlRemarks().setVisibility(View.GONE);
                }

                if (settingBean.isInputPostage()) {
                    getView().getLlPostage().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlPostage().setVisibility(View.GONE);
                }

                if (settingBean.isInWarehouse()) {
                    getView().getLlWarehouse().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlWarehouse().setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 处理商品的图片和批号列表
     */
    private void dealBatchGoods() {
        for (StockInOrderBean bean : orderList) {
            List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = bean.getStockInDetailView();

            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods1) {
                // Serial numbers are cleared and the image is parsed from its JSON string on every
                // load.
                goodsBean.setSnList(null);
                goodsBean.setImg(GsonUtil.fromJson(goodsBean.getImgUrl(), ImageBean.class));
                if (goodsBean.getBatchList() != null) {
                    // For batched lines not from a notice order, duplicate batch numbers are
                    // removed ignoring case, and the first one is kept. Example: "a01","A01","b02"
                    // becomes "a01","b02". Every batch is reset to amount "0" and marked
                    // appointed.
                    if ("1".equals(goodsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        // 去除批号重复的批次
                        List<ReceiveGoods.BatchInfoBean> tempBatchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchBean : goodsBean.getBatchList()) {
                            batchBean.setExpireDate(batchBean.getExpirationDate());
                            batchBean.setProductDate(batchBean.getProductionDate());
                            batchBean.setBatchAmount("0");
                            batchBean.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                batchBean.setBatchNumber(batchBean.getBatchNo());
                            }
                            if (tempBatchList.size() == 0) {
                                tempBatchList.add(batchBean);
                                continue;
                            }

                            boolean sign = false;
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : tempBatchList) {
                                if (StringUtil.val(batchInfoBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchBean.getBatchNo()))) {
                                    sign = true;
                                    break;
                                }
                            }
                            if (!sign) {
                                tempBatchList.add(batchBean);
                            }
                        }
                        goodsBean.setBatchList(tempBatchList);
                    } else if ("1".equals(goodsBean.getIsBatch())) {
                        // Batch lists of notice orders are kept whole and stored by skuId +
                        // isCertified. A later line with the same key replaces the earlier list.
                        if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean info : goodsBean.getBatchList()) {
                                    info.setExpireDate(info.getExpirationDate());
                                    info.setProductDate(info.getProductionDate());
                                    info.setAppointBatch(true);
                                    info.setBatchNumber(info.getBatchNo());
                                }
                            }
                            gspBatchMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified(), goodsBean.getBatchList());
                        }
                    } else {
                        // Lines without a batch flag lose their batch list. Lines whose list is
                        // already null are left untouched.
                        goodsBean.setBatchList(null);  //先让非批号的去除数据
                    }
                }
            }
        }
    }

    /**
     * 用最新的单据数据更新旧数据，旧数据有而新数据没有的商品：已收过的置为收完，未收过的删除
     */
    private void toRefreshData() {
        initFirstOrderList();
        if (orderBean.getIsNoticeNo() == 1) {
            List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods2 = new ArrayList<>();
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> integerHashMap = new HashMap<>(16);
            //1、先把最新的数据按照商品Id，归类
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                // Keys are plain concatenations with no separator, e.g. skuId "12" + id "3" + "1"
                // gives "1231". The last line with a given key wins.
                integerHashMap.put(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified(), goodsBean);
            }

            //2、遍历老数据里面的商品，比对最新的数据
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : oldOrderGoods.get(0).getStockInDetailView()) {
                boolean noReceived = false;
                StockInOrderBean.StockInDetailViewsBean goodsBean2 = integerHashMap.get(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified());

                if (goodsBean2 != null) {
                    //1、比对条码，2：剩余未收的数量，辅助单位显示
                    goodsBean.setUnitAssistShow(goodsBean2.getUnitAssistShow());//辅助单位的剩余的  未收数量+单位
                    goodsBean.setUninnerCount(goodsBean2.getUninnerCount());
                    goodsBean.setSkuBarcode(goodsBean2.getSkuBarcode());
                    goodsBean.setSkuAssBarcode(goodsBean2.getSkuAssBarcode());
                    goodsBean.setMainBarcode(goodsBean2.getMainBarcode());
                } else {
                    noReceived = true;
                }

                //最新的集合里面没有找到此商品
                if (noReceived) {
                    // A line missing from the new data was either finished after being picked, so
                    // it is kept at zero remaining, or never touched, so it is dropped.
                    if (goodsBean.getPickedCount() > 0) {// 已经收过，但是收完啦
                        goodsBean.setUninnerCount("0");
                        goodsBean.setUnitAssistShow("0" + goodsBean.getUnitName());//辅助单位的剩余的未收数量+单位
                    } else {//删除
                        initOrderGoods2.add(goodsBean);
                    }
                }
            }

            if (initOrderGoods2.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(initOrderGoods2);
            }
        } else {
            for (int i = 0; i < oldOrderGoods.size(); i++) {
                StockInOrderBean oldGoods = oldOrderGoods.get(i);
                // Old and new orders are paired by position, so both lists must hold the same
                // orders in the same order.
                StockInOrderBean newGoods = orderList.get(i);

                HashMap<String, StockInOrderBean.StockInDetailViewsBean> integerHashMap = new HashMap<>(16);
                //1、先把新的数据的商品归类
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : newGoods.getStockInDetailView()) {
                    integerHashMap.put(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified(), goodsBean);
                }

                //2、遍历老数据里面的商品，根据新数据里面的商品更改
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : oldGoods.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean goodsBean2 = integerHashMap.get(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified());
                    if (goodsBean2 != null) {
                        //比对条码
                        goodsBean.setSkuBarcode(goodsBean2.getSkuBarcode());
                        goodsBean.setSkuAssBarcode(goodsBean2.getSkuAssBarcode());
                        goodsBean.setMainBarcode(goodsBean2.getMainBarcode());
                        break;
                    }
                }
            }
        }

        // The old objects replace the fresh ones so picked counts and batch input survive. The
        // display list is then rebuilt from them.
        orderList.clear();
        orderList.addAll(oldOrderGoods);

        //列表显示的，存储上架的商品：主要是为了在筛选的时候使用，数据有几份
        List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = new ArrayList<>();

        //可能有多个单号 展示的时候，直接整合为一个单子，为了后面需要，用另一个set存储
        for (StockInOrderBean order : orderList) {
            if (!CollectionUtil.isEmpty(order.getStockInDetailView())) {
                initOrderGoods1.addAll(order.getStockInDetailView());
            }
        }
        this.initOrderGoods = initOrderGoods1;
    }

    /**
     * 初始化第一份单据数据
     */
    private void initFirstOrderList() {
        this.firstOrderList.clear();
        for (StockInOrderBean bean : orderList) {
            StockInOrderBean bean1 = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews1 = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViews : bean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViews2 = stockInDetailViews.clone();
                if (stockInDetailViews.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                    if (stockInDetailViews.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean info : stockInDetailViews.getBatchList()) {
                            batchInfoBeans.add(info.clone());
                        }
                    }
                    stockInDetailViews2.setBatchList(batchInfoBeans);
                }
                stockInDetailViews1.add(stockInDetailViews2);
            }
            bean1.setStockInDetailViews(stockInDetailViews1);
            firstOrderList.add(bean1);
        }
    }

    private void orderIsFinished(DFResponse<List<StockInOrderBean>> result) {
        // Every remaining count of the old data is zeroed and the counter shows "0/0", but the
        // screen stays open.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean bean : oldOrderGoods) {
                List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = bean.getStockInDetailView();
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods1) {
                    goodsBean.setUninnerCount("0");
                }
            }
        }

        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), result.getResult().getContextId(), result.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        String warehouseName1 = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName();
        String warehouseName2 = Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() +
                Util.getString(R.string.common_warehouse_different_part_three);
        // Confirm reloads settings and skips the warehouse check. Cancel closes the screen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", warehouseName1 + warehouseName2, v -> {
            getSetting(true);
        }, v -> {
            ((ReceiveGoodsView) getView()).getActivity().finish();
        });
        if (dialog != null) {
            // Back and outside taps cannot dismiss the dialog, so the screen never stays half
            // loaded.
            dialog.setCancelable(false);
        }
    }

}
