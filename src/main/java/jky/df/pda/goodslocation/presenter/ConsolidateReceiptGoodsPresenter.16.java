package jky.df.pda.goodslocation.presenter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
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
import df.jky.pda.router.callback.CallBack;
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

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * This holds the list shown before a refresh and is merged with the fresh data in
     * toRefreshData.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * Lines with nothing left to receive are moved here from initOrderGoods.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * 收货单号列表，逗号分隔
     */
    private String orderNoListStr;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private ReceiveGoodsModel model;
    /**
     * key为skuId+isCertified，value为批次列表
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    private String ownerId;
    /**
     * 是否允许选择存储单位
     */
    private boolean allowSelectStorageUnit = false;
    /**
     * 是否已校验过库位库存
     */
    private boolean hasCheckPosition;
    /**
     * 手动刷新单据数据
     */
    private boolean toRefreshData;
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;

    /**
     * 查询订单信息
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        // Order numbers are split on commas. An empty string still gives one empty entry.
        List<String> orderNoList = Arrays.asList(orderNoListStr.split(","));
        model.getDeliveryOrderListInfo(GsonUtil.gsonString(orderNoList), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The view may be detached before the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<StockInOrderBean> orderModelList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(orderModelList)) {
                        // The first order supplies the header data (warehouse, memo, type, notice
                        // flag) for all merged orders.
                        orderBean = orderModelList.get(0);
                        List<StockInOrderBean.StockInDetailViewsBean> mGoods = new ArrayList<>();
                        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();

                        StringBuilder goodsIdentifyIds = new StringBuilder();
                        for (StockInOrderBean stockInOrderBean : orderModelList) {
                            if (!CollectionUtil.isEmpty(stockInOrderBean.getStockInDetailView())) {
                                for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : stockInOrderBean.getStockInDetailView()) {
                                    // Only lines with a positive remaining count can be received.
                                    // The rest go to orderGoods.
                                    if (NumberUtil.parseDouble(orderGoodsBean.getUninnerCount()) > 0) {
                                        // The check avoids a leading comma, giving "a,b,c". A SKU
                                        // found in several orders is listed once per line.
                                        if (TextUtils.isEmpty(goodsIdentifyIds.toString())) {
                                            goodsIdentifyIds.append(orderGoodsBean.getSkuId());
                                        } else {
                                            goodsIdentifyIds.append(",");
                                            goodsIdentifyIds.append(orderGoodsBean.getSkuId());
                                        }
                                        orderGoodsBean.setSkuCount(orderGoodsBean.getUninnerCount());
                                        // The identify id is the owning order's relDataId, which
                                        // keeps equal SKUs from different orders apart when lines
                                        // are matched on refresh.
                                        orderGoodsBean.setGoodsIdentifyId(stockInOrderBean.getRelDataId());
                                        orderGoodsBean.setRelDataId(stockInOrderBean.getRelDataId());
                                        orderGoodsBean.setVendId(stockInOrderBean.getVendId());
                                        orderGoodsBean.setVendName(stockInOrderBean.getVendName());
                                        orderGoodsBean.setInNo(stockInOrderBean.getInNo());
                                        orderGoodsBean.setInId(stockInOrderBean.getInId());
                                        orderGoodsBean.setSource(stockInOrderBean.getSource());

                                        if (!CollectionUtil.isEmpty(orderGoodsBean.getBatchList())) {
                                            for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGoodsBean.getBatchList()) {
                                                // Each batch starts with its full quantity as the
                                                // residue.
                                                batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                            }
                                        }
                                        mGoods.add(orderGoodsBean);
                                    } else {
                                        orderGoods.add(orderGoodsBean);
                                    }
                                }
                            }
                        }

                        // When no line has anything left to receive, nothing further runs in this
                        // callback and only the progress indicator is cleared.
                        if (!TextUtils.isEmpty(goodsIdentifyIds.toString())) {
                            assistUnitListConvert(goodsIdentifyIds.toString(), mGoods, orderGoods);
                        }
                    } else {
                        // On first load a missing order closes the screen. On a manual refresh it
                        // means everything was received.
                        if (!toRefreshData) {
                            //未查询到订单
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        //未查询到订单
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String responseThrowable) {
                super.onError(responseThrowable);
                if (getView() == null) {
                    return;
                }
                // An empty message shows no toast, but the fail sound always plays.
                if (!TextUtils.isEmpty(responseThrowable)) {
                    PrintUtil.toastMakeText(responseThrowable);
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
     * 获取设置后再进行订单赋值
     */
    private void getSetting(boolean toSure) {
        // Stay on screen during a refresh. Only a first load closes the activity.
        if (CollectionUtil.isEmpty(initOrderGoods) && CollectionUtil.isEmpty(receivedGoodsList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }

        // toSure is true once the user has confirmed the warehouse mismatch dialog, so the check
        // is skipped on that second pass.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !toSure) {
            showWarehouseDifferentDialog();
            return;
        }

        getWmsReceiveByWithoutOrderSetting();
    }

    /**
     * 设置其他信息数据
     */
    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> notNeedReceiveList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Lines with an empty or zero remaining count are collected here and removed after the
            // loop, not while iterating the list.
            if (TextUtils.isEmpty(goodsBean.getUninnerCount()) || NumberUtil.parseFloat(goodsBean.getUninnerCount()) == 0) {
                notNeedReceiveList.add(goodsBean);
            }

            // Lines without an identify id fall back to their detail id, so every line has a
            // matching key.
            if (TextUtils.isEmpty(goodsBean.getGoodsIdentifyId())) {
                goodsBean.setGoodsIdentifyId(goodsBean.getInDetailId());
            }

            goodsBean.setSnList(null);
            goodsBean.setImg(GsonUtil.fromJson(goodsBean.getImgUrl(), ImageBean.class));

            if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                // When the notice flag is not 1, batches are deduplicated by batch number,
                // ignoring case, and the first one wins. So "b01" and "B01" count as one batch.
                // Each kept batch starts with an amount of "0".
                if ("1".equals(goodsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                        batchInfoBean.setBatchAmount("0");
                        batchInfoBean.setAppointBatch(true);
                        if (settingBean.isChooseAppointedBatch()) {
                            batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                        }
                        if (batchList.size() == 0) {
                            batchList.add(batchInfoBean);
                        } else {
                            boolean containsBatch = false;
                            for (ReceiveGoods.BatchInfoBean bean1 : batchList) {
                                if (StringUtil.val(bean1.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    containsBatch = true;
                                    break;
                                }
                            }
                            if (!containsBatch) {
                                batchList.add(batchInfoBean);
                            }
                        }
                    }
                    goodsBean.setBatchList(batchList);
                } else if ("1".equals(goodsBean.getIsBatch())) {
                    if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                        if (settingBean.isChooseAppointedBatch()) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                                batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                batchInfoBean.setAppointBatch(true);
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                        }
                        gspBatchMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified(), goodsBean.getBatchList());
                    }
                } else {
                    // Non-batch goods carry no batch list.
                    goodsBean.setBatchList(null);
                }
            }
        }

        if (notNeedReceiveList.size() > 0) {
            initOrderGoods.removeAll(notNeedReceiveList);
            emptGoods.addAll(notNeedReceiveList);
        }
        // Merging with the old list happens before the totals, so the totals cover the merged
        // list.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCount = 0.0;
        double countFinish = 0.0;
        // With unit switching on, each line is converted from its own unit to the selected unit
        // before summing. The text shows the finished count first, then the remaining count.
        for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(detail.getUnitList(), detail.getUnitName(), detail.getSelectUnit(), NumberUtil.parseDouble(detail.getUninnerCount())));
                countFinish = DoubleUtil.doubleAdd(countFinish, BarcodeUtil.countConvert(detail.getUnitList(), detail.getUnitName(), detail.getSelectUnit(), detail.getPickedCount()));
            } else {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(detail.getUninnerCount()));
                countFinish = DoubleUtil.doubleAdd(countFinish, detail.getPickedCount());
            }
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(countFinish), CountUtil.countToStr(uninnerCount)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.location_instorage_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        // The flag is cleared only after a refresh has been fully applied.
        toRefreshData = false;
        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        String logsticNo = null;
        // The order header's logistic number wins. Otherwise the first line's number is used.
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            logsticNo = initOrderGoods.get(0).getLogisticNo();
        }
        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));

        /** 若允许选择存储单位或启用入库商品辅助单位换算，需要提前获取单位数据*/
        if ((allowSelectStorageUnit || settingBean.isUnitSwitch()) && CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
            // SKU ids are deduplicated before the lookup.
            Set<String> skuIdSet = new HashSet<>(16);
            for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
                skuIdSet.add(detail.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(skuIdSet));
        } else {
            initAdapter();
        }
    }

    /**
     * 用最新的单据数据更新原有商品，去掉已不存在且未收货的商品
     */
    private void toRefreshData() {
        List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean bean : this.initOrderGoods) {
            // The key is skuId plus goodsIdentifyId. That id is the order's relDataId, so the same
            // SKU in two merged orders gives two entries.
            map.put(bean.getSkuId() + bean.getGoodsIdentifyId(), bean);
        }
        // Fresh lines with nothing left to receive were already moved out of initOrderGoods, so
        // they are missing from the map and are treated as removed here.
        for (StockInOrderBean.StockInDetailViewsBean detail : this.oldOrderGoods) {
            boolean hasRemoved = true;
            StockInOrderBean.StockInDetailViewsBean bean = map.get(detail.getSkuId() + detail.getGoodsIdentifyId());
            if (bean != null) {
                hasRemoved = false;
                // With multiple positions enabled, the local remaining count and assist text are
                // kept rather than overwritten by the server values.
                if (!settingBean.isMultiplePositions()) {
                    detail.setUninnerCount(bean.getUninnerCount());
                    detail.setUnitAssistShow(bean.getUnitAssistShow());
                }
                detail.setSkuBarcode(bean.getSkuBarcode());
                detail.setSkuAssBarcode(bean.getSkuAssBarcode());
                detail.setMainBarcode(bean.getMainBarcode());
            }
            if (hasRemoved) {
                // A line missing from the fresh data keeps its row if something was already
                // picked, with nothing left to receive, so the picked count is not lost. Unpicked
                // missing lines are dropped.
                if (detail.getPickedCount() > 0) {
                    detail.setUninnerCount("0");
                    detail.setUnitAssistShow("0" + detail.getUnitName());
                } else {
                    receivedGoodsList.add(detail);
                }
            }
        }
        if (receivedGoodsList.size() > 0) {
            this.oldOrderGoods.removeAll(receivedGoodsList);
        }

        // The old list object stays the working list, so picked counts and other local state
        // survive a refresh. Fresh beans only supply counts and barcodes.
        this.initOrderGoods = this.oldOrderGoods;
    }

    /**
     * 当订单收货完后执行，刷新订单数据
     */
    private void orderIsFinished(DFResponse<?> orderModel) {
        // Every remaining count is set to 0 and the old rows stay visible, so picked data can
        // still be submitted.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean detail : this.oldOrderGoods) {
                detail.setUninnerCount("0");
            }
            this.initOrderGoods = oldOrderGoods;
            this.simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), orderModel.getResult().getContextId(), orderModel.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        String hint = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName()
                + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        // Confirming retries with the warehouse check skipped. Cancelling closes the screen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", hint, view -> getSetting(true), view -> getView().getActivity().finish());
        if (dialog != null) {
            // Not cancelable, so the user must pick one of the two actions.
            dialog.setCancelable(false);
        }
    }

    /**
     * 校验库位库存，通过后保存提交
     */
    private void checkPositionStock(final String positionId) {
        List<CheckPositionStockBean> checkList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
            // Only lines with a picked quantity are checked.
            if (detail.getPickedCount() > 0) {
                CheckPositionStockBean checkBean = null;
                // The recommended position is used when that setting is on and the line has one.
                // Otherwise the scanned position is used, and lines with neither are skipped.
                if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(detail.getRecommandHw())) {
                    checkBean = new CheckPositionStockBean(detail.getSkuId(), detail.getPickedCount(), detail.getRecommandHwId());
                } else if (positionId != null) {
                    checkBean = new CheckPositionStockBean(detail.getSkuId(), detail.getPickedCount(), positionId);
                }
                if (checkBean != null) {
                    checkList.add(checkBean);
                }
            }
        }
        // With nothing to check, this returns without moving on to submission.
        if (CollectionUtil.isEmpty(checkList)) {
            return;
        }
        // Without an owner, the logged-in member id is used.
        String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), memberId, DFCacheHelper.getStore(), checkList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A message is a warning that needs confirmation. In both paths the check is
                // marked done before submission continues.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(ConsolidateReceiptGoodsPresenter.this.getView().getActivity(), getMessage(), view -> {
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

    /**
     * 收货信息录入设置
     */
    private void initReceiptInformationSetting(boolean firstStart) {
        // The panel is shown only if receipt input is enabled and at least one field is selected.
        // Otherwise visibility is left untouched.
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            // After the first start, only one field is shown, chosen in this order: warehouse,
            // logistic number, logistics company, postage, remarks. Remarks is reached only when
            // it is the only field enabled.
            if (!firstStart) {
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
                // On first start, each field follows its own setting.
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
}
