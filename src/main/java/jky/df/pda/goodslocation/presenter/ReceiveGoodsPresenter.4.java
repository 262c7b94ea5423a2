package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private List<SelectGoodsBean> mList;
    /**
     * The cached warehouse list. It is refilled in place, never replaced.
     */
    private final List<WareHouseBean> mOwnerWarehouses;
    private List<LogisticDetailBean> logisticList;
    private LogisticDetailBean mLogisticDetailBean;
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;
    private ReceiveGoodsModel model;
    private ReceivePrintBean settingBean;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean serialCheck = false;
    private boolean hasCheckPosition = false;
    private boolean firstScanBarcode = false;
    private StockInOrderBean orderBean;
    private String ownerId;
    private String positionId;
    private boolean notToJudgeWarehouse;
    private boolean allowSelectStorageUnit;
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;

    private String goodsStorageUnitDiffError;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_reset_order_position) showExcptionDialog(0);
        else if (i == R.id.tv_reset_in_position) {
            // Resetting the in-storage position is offered only when one has been entered.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString()))
                showExcptionDialog(1);// 重置入库位置
        } else if (i == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);

            initReceiptInformationSetting(true);

        } else if (i == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);

            initReceiptInformationSetting(false);

        } else if (i == R.id.ll_logistics_company) {
            // The logistics list is fetched on first use and reused afterwards.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            if (simpleAdapter == null)
                return;
            List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
            if (CollectionUtil.isEmpty(list))
                return;
            // When the barcode must be scanned first, any line that carries a barcode blocks the
            // whole batch fill, not just that line.
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean bean : list) {
                    if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean bean : list) {
                if ("1".equals(bean.getIsBatch())) {
                    // A batch line is filled only when its batch total equals the outstanding
                    // count, for example 5 against "5". Serial-managed lines are left alone while
                    // serialCheck is on. Appointed rows then take their full residue so the rows
                    // add up to the new picked count.
                    if (!CollectionUtil.isEmpty(bean.getBatchList()) && getGoodsAllBatchCount(bean.getBatchList()) == NumberUtil.parseDouble(bean.getUninnerCount())
                            && (!serialCheck || !"1".equals(bean.getIsSerial()))) {
                        for (ReceiveGoods.BatchInfoBean infoBean : bean.getBatchList()) {
                            if (infoBean.isAppointBatch()) infoBean.setBatchAmount(infoBean.getResidueQuantity() + "");
                        }
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                } else if (serialCheck && "1".equals(bean.getIsSerial())) {
                } else bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
            }
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
            // The totals are refreshed before saving, so the saved state matches what is on
            // screen.
            saveReceiveGoods();
        } else if (i == R.id.bt_confirm) {
            if (simpleAdapter == null)
                return;
            List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
            if (CollectionUtil.isEmpty(list))
                return;
            boolean flag = false;
            for (StockInOrderBean.StockInDetailViewsBean bean : list) {
                // At least one line with a picked count and a recommended position is needed.
                // Otherwise there is nothing to receive by recommended position.
                if (bean.getPickedCount() > 0 && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    flag = true;
                    break;
                }
            }
            if (flag) verifyCommitData(false);
            else
                ToastUtil.toastFail(Util.getString(R.string.common_receive_by_recommend_position_error));

        } else if (i == R.id.tv_received_detail) {
            Intent detailIntent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));
            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            // Tells the detail screen whether order lines are still waiting to be received.
            bundle.putBoolean("notCompletely", !CollectionUtil.isEmpty(initOrderGoods));
            bundle.putBoolean("ConsolidateReceiptGoods", false);
            detailIntent.putExtras(bundle);
            // The result comes back to the activity under request code 0x42.
            getView().getActivity().startActivityForResult(detailIntent, 0x42);
        } else if (i == R.id.ll_warehouse) {
            // The warehouse can be changed only while the pull-down arrow is shown.
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }

    /**
     * Totals the batch rows of one line: appointed batches count their residue quantity, the
     * others their entered amount. If no row is appointed the result is forced to 0, so such lines
     * never match a count in the batch fill. Example: appointed residue 3 plus another row with
     * amount "2" gives 5.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        double count = 0D;
        boolean containAppointBatch = false;
        Iterator<ReceiveGoods.BatchInfoBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ReceiveGoods.BatchInfoBean bean = iterator.next();
            if (bean.isAppointBatch()) {
                containAppointBatch = true;
                count = DoubleUtil.doubleAdd(count, bean.getResidueQuantity());
            } else {
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        if (!containAppointBatch) count = 0;
        return count;
    }

    /**
     * True only when every appointed batch has an entered amount equal to its residue quantity. An
     * empty list, or one with no appointed rows, also gives true.
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean infoBean : batchList) {
            if (infoBean.isAppointBatch()) {
                if (NumberUtil.parseDouble(infoBean.getBatchAmount()) != infoBean.getResidueQuantity()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> model) {
                if (model.getCode() == 200) {
                    logisticList = model.getResult().getData();
                    // An empty list is reported as a failure, and no popup is shown.
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(model));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), position -> {
            // The position indexes logisticList, which must still be the list the popup was built
            // from.
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void switchWarehouse() {
        // The warehouse list is fetched once and reused. A request is made only while the cached
        // list is empty.
        if (mOwnerWarehouses.size() > 0) showChooseWarehouse(mOwnerWarehouses);
        else getSelfWarehouses();
    }

    private void getSelfWarehouses() {
        showProgress(true);
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> listDFResponse) {
                showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    List<WareHouseBean> data = listDFResponse.getResult().getData();
                    if (data == null || data.size() == 0) {
                        // A reply with no data goes through the same failure path as a server
                        // error.
                        onError(ResponseUtil.error(R.string.location_data_none, listDFResponse));
                    } else {
                        mOwnerWarehouses.clear();
                        // Only warehouses left after filtering are offered. If the filter removes
                        // all of them, no popup appears.
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(data));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String throwable) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(throwable);
            }
        });
    }

    private void showChooseWarehouse(final List<WareHouseBean> ownerWarehouses) {
        DialogUtil.popupSearch(ownerWarehouses, getView().getTvWarehouse(), bean -> {
            // An entry without a warehouse id cannot be switched to.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            // Picking the warehouse the order already uses does nothing. A different one must be
            // confirmed before the server is asked.
            if (!orderBean.getInWarehouseId().equals(bean.getWarehouseId())) {
                DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), v -> checkModifyWarehouse(bean), null);
            }
        });
    }

    private void checkModifyWarehouse(WareHouseBean wareHouseBean) {
        showProgress(true);
        CommonModel.switchWarehouse(orderBean.getInWarehouseId(), wareHouseBean.getWarehouseId(), orderBean.getInType(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {

                showProgress(false);
                if (response.isSuccess()) {

                    String message = response.getResult().getData();
                    // An empty message means the switch needs no confirmation. Otherwise the
                    // server message must be confirmed first, and then the same steps run.
                    if (TextUtils.isEmpty(message)) {
                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        // The settings are reloaded before the goods attributes, because both
                        // depend on the newly set warehouse id.
                        initPdaSettingByWms();
                        if (!CollectionUtil.isEmpty(initOrderGoods)) {
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }
                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", message, v -> {
                            getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                            orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                            orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                            initPdaSettingByWms();
                            if (!CollectionUtil.isEmpty(initOrderGoods)) {
                                updateGoodsAttr(initOrderGoods, wareHouseBean);
                            }
                        }, null);
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String throwable) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(throwable);
            }
        });
    }

    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> mList, final WareHouseBean wareHouseBean) {
        // A set, so each SKU id is requested only once even when several lines share it.
        Set<String> set = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : mList) {
            set.add(bean.getSkuId());
        }

        showProgress(true);
        // 获取商品信息
        CommonModel.getGoodsInfos(StringUtil.listToString(set), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsAttrBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        // Keyed by SKU id. If the response repeats an id, the last entry wins.
                        HashMap<String, GoodsAttrBean> hashMap = new HashMap<>();
                        for (GoodsAttrBean bean : data) {
                            hashMap.put(bean.getSkuId(), bean);
                        }
                        // 更新商品属性
                        for (StockInOrderBean.StockInDetailViewsBean bean : mList) {
                            GoodsAttrBean attrBean = hashMap.get(bean.getSkuId());
                            if (attrBean != null) {
                                // When the serial flag changes for the new warehouse, the batch
                                // list and both SN lists are dropped. The count goes back to 0
                                // only when the goods become serial-managed. A change in the batch
                                // flag alone drops only the batch list.
                                if (!StringUtil.val(bean.getIsSerial()).equals("" + attrBean.getIsSerailManagement())) {
                                    bean.setBatchList(null);
                                    bean.setSnList(null);
                                    bean.setSn2List(null);
                                    if (attrBean.getIsSerailManagement() == 1) bean.setPickedCount(0);
                                } else if (!StringUtil.val(bean.getIsBatch()).equals("" + attrBean.getIsBatchManagement())) {
                                    bean.setBatchList(null);
                                    if (attrBean.getIsBatchManagement() == 1) bean.setPickedCount(0);
                                }
                                bean.setIsSerial(attrBean.getIsSerailManagement() + "");
                                bean.setIsBatch(attrBean.getIsBatchManagement() + "");
                                // Recommended positions belong to the old warehouse, so they are
                                // cleared for every SKU the new warehouse returned. SKUs missing
                                // from the response keep all their old values.
                                bean.setRecommandHw("");
                            }
                        }
                        // A warehouse without position stock is handled by another screen, so the
                        // order is handed over there and this screen closes. The line data is
                        // passed along only when nothing has been received yet.
                        if (wareHouseBean.getIsPositonStock() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "ERP");
                            bundle.putString("ownerId", ownerId);
                            bundle.putParcelable("InStorageOrder", orderBean);
                            if (CollectionUtil.isEmpty(receivedGoodsList)) {
                                bundle.putString("orderData", GsonUtil.gsonString(mList));
                            } else {
                                bundle.putBoolean("notToJudgeWarehouse", true);
                            }
                            bundle.putString("warehouseCategoryType", "2");
                            ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 0x01);
                            getView().getActivity().finish();
                        } else {
                            // Goods already received in the old warehouse are dropped, and the
                            // order is reloaded with the new attributes. Otherwise only the list
                            // and the receive settings are refreshed.
                            if (!CollectionUtil.isEmpty(receivedGoodsList)) {
                                receivedGoodsList.clear();
                                getView().getLayoutReceived().setVisibility(View.GONE);
                                notToJudgeWarehouse = true;
                                getOrderInfo(orderBean.getInNo(), hashMap);
                            } else {
                                simpleAdapter.notifyDataSetChanged();
                                getWmsReceiveByWithoutOrderSetting(false);
                            }
                        }
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String throwable) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(throwable);
            }
        });
    }

    private void verifyCommitData(boolean force) {
        // A position must already be chosen unless goods go to their recommended positions.
        if (!settingBean.isReceiveByRecommendPosition() && this.positionId == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            Util.playFail();
            return;
        }

        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // An empty or unparsable postage becomes -1 and passes. Only values above 99999 are
        // rejected.
        if (NumberUtil.parseDouble(postage, -1) > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // The commit runs in stages. Without force the counts are checked first. With force but no
        // position check yet, the position stock is checked. Only when both have passed is the
        // data built and sent.
        if (!force) verifyCount();
        else if (!hasCheckPosition) checkPositionStock(positionId);
        else {
            // Cleared before building, so the next commit goes through the position stock check
            // again.
            hasCheckPosition = false;
            final CommitReceiveGoods commitGoods = getCommitGoods();
            if (commitGoods == null)
                return;
            if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, v -> processVolumeWeight(commitGoods), null);
            } else processVolumeWeight(commitGoods);
        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods goods) {
                // When zero weight or volume is not allowed, the listed goods stop the commit. The
                // progress is hidden here because commitData is skipped.
                if (!zeroWeightOrVolumeReceivable) {
                    String zeroWeightGoods = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(goods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(zeroWeightGoods)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), zeroWeightGoods, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(goods);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });

    }

}
