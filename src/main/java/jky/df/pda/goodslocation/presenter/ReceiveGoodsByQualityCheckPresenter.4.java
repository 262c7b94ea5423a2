package jky.df.pda.goodslocation.presenter;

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
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against a quality-checked order. It handles order and warehouse
 * switching, batch filling of counts, logistics selection, and a two-pass forced save that checks
 * positions before committing.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private List<SelectGoodsBean> mList;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean serialCheck = false;
    private boolean hasCheckPosition;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceiveGoodsModel model;
    private String ownerId;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private boolean allowSelectStorageUnit = false;
    private boolean certifiedGoodsMode = true;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private List<LogisticDetailBean> logisticList;
    private LogisticDetailBean mLogisticDetailBean;
    private final List<WareHouseBean> mOwnerWarehouses;
    private double amount;
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    private String goodsStorageUnitDiffError;
    private boolean firstScanBarcode;
    /**
     * 更新条码
     */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean detailViewsBean) {
        String hint = Util.getString(R.string.location_scan_goods_barcode);
        String title = Util.getString(R.string.location_scan_goods_barcode);
        // The first callback closes the scan dialog and passes the amount on. The second passes it
        // only when non-empty and keeps the dialog open. updateBarcodeDetailsDialog must already
        // exist.
        new ScanInputDialog(
                getView().getActivity(),
                hint,
                title,
                (dialog, text, amount) -> {
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(detailViewsBean, amount);
                }, (dialog, text, amount) -> {
            if (!TextUtils.isEmpty(amount))
                updateBarcodeDetailsDialog.setMessage(detailViewsBean, amount);
        }).show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {
            // Resetting the in position is offered only when an order name is shown.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.cb_qc_okNG) {
            // The mode follows the checkbox state on every click.
            certifiedGoodsMode = getView().getCbQcOkNg().isChecked();
        } else if (id == R.id.bt_confirm) {
            verifyCommitData(false);
        } else if (id == R.id.iv_pull_down) {
            showOrderListPopWindow();
        } else if (id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {
            // The logistics list is fetched once and then reused. If a fetch returns nothing, the
            // next click fetches again.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            //商品收货界面批量填写计划、实际数量
            if (simpleAdapter == null) {
                return;
            }
            List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            // When the scan-first rule is on, batch filling is refused if any line has a SKU
            // barcode. Lines without a barcode never block it.
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean item : list) {
                    if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean goods : list) {
                //失败的批量收获无需要设置完成
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    continue;
                }
                if ("1".equals(goods.getIsBatch())) {
                    // A batch line is filled only when it has batches and the batch total above
                    // equals its uninner count exactly. Otherwise its picked count and batch
                    // amounts stay as they were.
                    if (!CollectionUtil.isEmpty(goods.getBatchList()) && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                        //开启了商品唯一码并且是唯一码商品，不设置本次入库数量
                        if (serialCheck && "1".equals(goods.getIsSerial())) {
                            //不设置本次入库数量
                        } else {
                            for (ReceiveGoods.BatchInfoBean batchInfo : goods.getBatchList()) {
                                if (batchInfo.isAppointBatch()) {
                                    // Each appointed batch takes its whole residue as a string,
                                    // which keeps it consistent with getGoodsAllBatchCount, where
                                    // appointed batches already count their residue.
                                    batchInfo.setBatchAmount(batchInfo.getResidueQuantity() + "");
                                }
                            }
                            goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                        }
                    }
                } else {
                    //开启了商品唯一码并且是唯一码商品，不设置本次入库数量
                    if (serialCheck && "1".equals(goods.getIsSerial())) {
                        //不设置本次入库数量
                    } else {
                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                    }
                }
            }
            // Order matters here. The list is redrawn, totals are recomputed and then saved.
            // amount is read only after setTotalAmount has run.
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
            saveReceiveGoods();
            // The confirm button is only ever made visible here, never hidden.
            if (amount > 0) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_warehouse) {
            // Switching is allowed only while the pull-down arrow is visible.
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }
    /**
     * Sums what each batch would receive: an appointed batch counts its residue quantity and any
     * other batch counts its entered amount. For example, appointed residue 3 plus another batch's
     * amount "2" gives 5. If no batch is appointed the result is forced to 0, whatever amounts
     * were entered.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        boolean isHaveAppoint = false;
        double count = 0;
        for (ReceiveGoods.BatchInfoBean bean : list) {
            if (bean.isAppointBatch()) {
                isHaveAppoint = true;
                count = (double) DoubleUtil.doubleAdd(count, bean.getResidueQuantity());;
            } else {
                count = (double) DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        if (!isHaveAppoint) {
            count = 0;
        }
        return count;
    }

    /**
     * True when every appointed batch's entered amount equals its residue, compared exactly as
     * doubles. An empty list, or one with no appointed batch, counts as finished.
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> list) {
        boolean finished = true;
        for (ReceiveGoods.BatchInfoBean bean : list) {
            if (bean.isAppointBatch()) {
                if (NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                    finished = false;
                    break;
                }
            }
        }
        return finished;
    }
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // A code other than 200 shows no message. The progress indicator is still hidden
                // in onComplete.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (position) -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), (position) -> {
            StockInOrderBean orderBean1 = orderList.get(position);
            // This is a reference comparison. Picking the order already shown keeps the current
            // initOrderGoods and its edits, rather than reloading the order's detail list.
            if (orderBean1 != orderBean) {
                orderBean = orderBean1;
                initOrderGoods = orderBean1.getStockInDetailView();
            }
            /**
             * 切换单据时计算计划数量和未入库数量需根据调整后的数据计算
             */
            double pickedCount = 0;
            double uninnerCount = 0;
            // Totals are rebuilt from the current lines, so adjusted counts show up. For example,
            // picked 2 and 3 with uninner "5" and "4" gives pickedCount 5 and uninnerCount 9.
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                pickedCount = (double) DoubleUtil.doubleAdd(pickedCount, item.getPickedCount());
                uninnerCount = (double) DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }
            getView().getInStorageTxt().setText(orderBean1.getName());
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));
            simpleAdapter.setNewData(initOrderGoods);
            setTotalAmount();
        });
    }

    private void switchWarehouse() {
        // Warehouses come from the cached list; the server is asked only while it is empty.
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
        } else {
            getSelfWarehouses();
        }
    }

    private void getSelfWarehouses() {
        showProgress(true);
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<WareHouseBean> warehouseList = response.getResult().getData();
                    if (warehouseList != null && warehouseList.size() != 0) {
                        // The list is cleared before refilling so repeated fetches do not
                        // duplicate entries.
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(warehouseList));
                        // If filtering leaves nothing, no popup and no message appear.
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        // Routes through onError so progress is hidden and the failure sound
                        // plays.
                        onError(ResponseUtil.error(R.string.location_data_none, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    private void showChooseWarehouse(final List<WareHouseBean> ownerWarehouses) {
        DialogUtil.popupSearch(ownerWarehouses, getView().getTvWarehouse(), (bean) -> {
            // A warehouse without an id is rejected before any comparison.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            // Choosing the order's current warehouse does nothing. orderBean and its warehouse id
            // must be set at this point.
            if (!orderBean.getInWarehouseId().equals(bean.getWarehouseId())) {
                DialogUtil.confirm(((ReceiveGoodsView) getView()).getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), view -> checkModifyWarehouse(bean), null);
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
                    String mag = response.getResult().getData();
                    // An empty server message applies the switch at once. Otherwise the same steps
                    // run only after the user confirms, so both branches must be kept in step.
                    if (TextUtils.isEmpty(mag)) {
                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        // Settings are reloaded for the new warehouse before goods attributes are
                        // refreshed.
                        initPdaSettingByWms();
                        if (!CollectionUtil.isEmpty(initOrderGoods)) {
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }
                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", mag, view -> {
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
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> list, final WareHouseBean wareHouseBean) {
        // A set is used so each SKU id is requested once, however many lines share it.
        Set<String> goodsIds = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : list) {
            goodsIds.add(goods.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(goodsIds), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsAttrBean> attrBeanList = response.getResult().getData();
                    if (attrBeanList != null && attrBeanList.size() != 0) {
                        Map<String, GoodsAttrBean> goodsAttrBeanMap = new HashMap<>();
                        for (GoodsAttrBean attrBean : attrBeanList) {
                            // If the response repeats a SKU id, the last entry wins.
                            goodsAttrBeanMap.put(attrBean.getSkuId(), attrBean);
                        }
                        for (StockInOrderBean.StockInDetailViewsBean goods : list) {
                            GoodsAttrBean goodsAttrBean = goodsAttrBeanMap.get(goods.getSkuId());
                            if (goodsAttrBean != null) {
                                //修改是否唯一码，批次商品，查询重新录入
                                if (!StringUtil.val(goods.getIsSerial()).equals(goodsAttrBean.getIsSerailManagement() + "")) {
                                    goods.setBatchList(null);
                                    goods.setSnList(null);
                                    goods.setSn2List(null);
                                    goods.setPickedCount(0);
                                } else if (!StringUtil.val(goods.getIsBatch()).equals(goodsAttrBean.getIsBatchManagement() + "")) {
                                    goods.setBatchList(null);
                                    goods.setPickedCount(0);
                                }
                                goods.setIsSerial(goodsAttrBean.getIsSerailManagement() + "");
                                goods.setIsBatch(goodsAttrBean.getIsBatchManagement() + "");
                                // Recommended and chosen positions are always cleared for matched
                                // lines, because they belonged to the previous warehouse.
                                goods.setRecommandHw(null);
                                goods.setRecommandHwId(null);
                                goods.setPositionsId(null);
                                goods.setPositionsName(null);
                            }
                        }
                        Bundle goodsReceiveBundle = new Bundle();
                        goodsReceiveBundle.putString("source", "ERP");
                        goodsReceiveBundle.putString("ownerId", ownerId);
                        goodsReceiveBundle.putParcelable("InStorageOrder", orderBean);
                        goodsReceiveBundle.putString("warehouseCategoryType", "2");
                        // A warehouse with isPositonStock 0 opens the order-detail route; any
                        // other value opens goods receiving. Both use request code 1.
                        if (wareHouseBean.getIsPositonStock() == 0) {
                            ARouter.getInstance()
                                    .build("/sv/instorage_order_detail")
                                    .with(goodsReceiveBundle)
                                    .navigation(getView().getActivity(), 1);
                        } else {
                            ARouter.getInstance()
                                    .build("/goods/receivegoods")
                                    .with(goodsReceiveBundle)
                                    .navigation(getView().getActivity(), 1);
                        }
                        // This screen closes only after attributes were returned and navigation
                        // started. When no data comes back, an error is shown and the screen
                        // stays.
                        getView().getActivity().finish();
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }
    /**
     * 校验邮费上限后验证数量，强制保存时校验货位并提交收货数据
     */
    private void verifyCommitData(boolean forceSave) {
        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or non-numeric postage parses to -1, so it passes the limit check.
        double editPostage = NumberUtil.parseDouble(postage, -1);
        // The limit is exclusive: 99999 is accepted and anything above it is refused.
        if (editPostage > 99999.0) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }
        // A normal confirm only verifies counts. A forced save runs in two passes: the first goes
        // to the position check, and a later call made with hasCheckPosition set does the commit.
        if (!forceSave) {
            //验证计划数量和本次入库数量
            verifyCount();
        } else {
            if (!hasCheckPosition) {
                checkPositionStock();
            } else {
                // 复位后重新赋值为false
                hasCheckPosition = false;
                CommitReceiveGoods commitReceiveGoods = getCommitGoods();
                // A null result stops here without a message from this method.
                if (null == commitReceiveGoods) {
                    return;
                }
                //允许选择商品规格单位,商品单位和规格单位不一致提示弹框
                if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                    // The unit mismatch is shown only when unit selection is allowed. Cancelling
                    // the dialog stops the save.
                    DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> processVolumeWeight(commitReceiveGoods), null);
                } else {
                    processVolumeWeight(commitReceiveGoods);
                }

            }
        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {

            @Override
            public void onSuccess(CommitReceiveGoods commitGoods) {
                //判断是否零重量或零体积商品可收货
                if (!zeroWeightOrVolumeReceivable) {
                    String str = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(str)) {
                        // Progress is hidden here because returning skips commitData.
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), str, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(commitGoods);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });

    }
}
