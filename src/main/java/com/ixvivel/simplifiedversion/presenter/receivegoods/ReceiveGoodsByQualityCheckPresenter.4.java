package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.WareHouseBean;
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
import java.util.Set;

/**
 * Presenter for receiving goods with quality check: view clicks, logistics and order pop-ups,
 * warehouse switching, goods attribute refresh and the commit verification flow.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * 初始单据数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private String ownerId;
    private final List<WareHouseBean> mOwnerWarehouses;
    private boolean serialCheck = false;//商品列表（批量入货）不做序列号校验

    /**
     * 已扫描数量列表数据
     */
    private List<SelectGoodsBean> mList;

    private double amount;
    private boolean firstScanBarcode;
    private String notAllowedReceiveType;
    private boolean zeroWeightOrVolumeReceivable;

    private ReceiveGoodsModel model;
    /**
     * 默认合格(true)  不合格(false）
     */
    private boolean certifiedGoodsMode = true;

    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    private LogisticDetailBean mLogisticDetailBean;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_order_position) {//订单库位显示+弹窗
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {//入货单显示+弹窗
            // The in-storage position dialog opens only once an order name is shown.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.cb_qc_okNG) {
            // Checked means qualified goods, matching the default of true.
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
        } else if (id == R.id.ll_logistics_company) {//物流公司
            // The logistics list is loaded on first use, and the popup opens once it arrives.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            // 批量设置数量
            if (simpleAdapter != null && !CollectionUtil.isEmpty(initOrderGoods)) {

                // If any line has a SKU barcode, the whole batch fill is refused before any count
                // is changed.
                if (firstScanBarcode) {
                    //判断是否需要先扫描条码
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                            ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                            return;
                        }
                    }

                }
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {

                    // In quality mode "02", lines with testing result 2 are left untouched by the
                    // batch fill.
                    if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())) {
                        continue; // 质检模式02下不合格的商品跳过
                    }

                    if ("1".equals(bean.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                            double batchCount = getGoodsAllBatchCount(bean.getBatchList());
                            double uninnerCount = NumberUtil.parseDouble(bean.getUninnerCount());

                            // Exact double equality. A batch item is filled only when the
                            // appointed residues plus free amounts add up to exactly the uninner
                            // count, e.g. 6 against "6".
                            boolean finished = batchCount == uninnerCount;

                            // Serial-managed batch items are filled only while serialCheck is
                            // false, which is its initial value.
                            if (finished && (!serialCheck || !"1".equals(bean.getIsSerial()))) {
                                //一键点亮 批次商品 设置指定批次数量
                                for (ReceiveGoods.BatchInfoBean batchInfo : bean.getBatchList()) {
                                    if (batchInfo.isAppointBatch()) {
                                        // Each appointed batch gets its residue quantity as text,
                                        // so a residue of 3.0 is stored as "3.0".
                                        batchInfo.setBatchAmount("" + batchInfo.getResidueQuantity());
                                    }
                                }
                                bean.setPickedCount(uninnerCount);// 应收数量等于未入库数量
                            }
                        }

                    } else {
                        // Same serial rule for non-batch items: with serialCheck on, serial items
                        // keep their current picked count.
                        if (serialCheck && "1".equals(bean.getIsSerial())) {
                            continue;
                        }
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                }
                SoundUtil.playSuccess();
                simpleAdapter.notifyDataSetChanged();
                setTotalAmount();
                // The confirm button is only ever shown here, never hidden, so an earlier visible
                // state stays when the total is 0.
                if (amount > 0) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.ll_warehouse) {
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }

    /**
     * Sums appointed residues and free batch amounts, returning 0 if no batch is appointed.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        double batchCount = 0;
        boolean hasAppointBatch = false;
        for (ReceiveGoods.BatchInfoBean batchInfo : list) {
            if (batchInfo.isAppointBatch()) {
                batchCount = DoubleUtil.doubleAdd(batchCount, batchInfo.getResidueQuantity());
                hasAppointBatch = true;
            } else {
                double batchAmount = NumberUtil.parseDouble(batchInfo.getBatchAmount());
                batchCount = DoubleUtil.doubleAdd(batchCount, batchAmount);
            }
        }

        // With no appointed batch the sum is reset to 0, so any free batch amounts are ignored.
        // Example: appointed residues 3 and 2 plus a free amount "1" give 6; with only a free
        // amount "4" the result is 0.
        if (!hasAppointBatch) {
            batchCount = 0;
        }
        return batchCount;
    }


    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> list) {
        for (ReceiveGoods.BatchInfoBean batchInfo : list) {
            // Exact comparison of the entered amount with the residue quantity. A list without
            // appointed batches counts as finished.
            if (batchInfo.isAppointBatch() && NumberUtil.parseDouble(batchInfo.getBatchAmount()) != batchInfo.getResidueQuantity()) {
                return false;
            }
        }
        return true;
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> wmsResponse) {
                // A code other than 200 shows nothing here. onComplete still hides the progress.
                if (wmsResponse.getCode() == 200) {
                    logisticList = wmsResponse.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(wmsResponse));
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
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (int position) -> {
            // The position indexes logisticList, which is the same list handed to the popup.
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }


    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), position -> {
            StockInOrderBean newOrderBean = orderList.get(position);
            // Reference comparison. Picking the same order again keeps the current list and its
            // picked counts, while the totals below are still recomputed.
            if (newOrderBean != orderBean) {
                orderBean = newOrderBean;
                initOrderGoods = newOrderBean.getStockInDetailView();
            }


            double pickedCount = 0;
            double uninnerCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, item.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }

            getView().getInStorageTxt().setText(newOrderBean.getName());
            // Shows the summed picked count against the summed uninner count of all lines of the
            // chosen order.
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));

            // The adapter gets the order's own detail list, so later edits in the list change the
            // order bean directly.
            simpleAdapter.setNewData(initOrderGoods);
            setTotalAmount();

        });
    }


    /**
     * 切换仓库
     */
    private void switchWarehouse() {
        // The warehouse list is fetched once and then reused from the cached list.
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
        } else {
            getSelfWarehouses();
        }
    }

    /**
     * 获取仓库列表
     */
    private void getSelfWarehouses() {
        showProgress(true);
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> wmsResponse) {
                showProgress(false);
                if (wmsResponse.getCode() == 200) {
                    List<WareHouseBean> wareHouseEntities = wmsResponse.getResult().getData();
                    if (wareHouseEntities != null && wareHouseEntities.size() != 0) {
                        // The cache is replaced only on a non-empty response. If the filter
                        // removes every warehouse, no popup and no message appear.
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(wareHouseEntities));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, wmsResponse));
                    }

                } else {
                    onError(ResponseUtil.error(wmsResponse));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 选择仓库
     *
     * @param ownerWarehouses 仓库列表数据
     */
    private void showChooseWarehouse(final List<WareHouseBean> ownerWarehouses) {
        DialogUtil.popupSearch(ownerWarehouses, getView().getTvWarehouse(), warehouse -> {
            if (TextUtils.isEmpty(warehouse.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            // Choosing the current warehouse does nothing. orderBean and its warehouse id must be
            // set before this popup is used.
            if (orderBean.getInWarehouseId().equals(warehouse.getWarehouseId())) {
                return;
            }
            DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), view -> {
                checkModifyWarehouse(warehouse);
            }, null);
        });
    }


    /**
     * 切换仓库可能会导致sku在这个仓库无法被操作
     *
     * @param wareHouseBean 仓库信息
     */
    private void checkModifyWarehouse(final WareHouseBean wareHouseBean) {
        showProgress(true);
        // A non-empty tip from the switch check needs a second confirmation. Both paths then apply
        // the same warehouse change.
        CommonModel.switchWarehouse(orderBean.getInWarehouseId(), wareHouseBean.getWarehouseId(), orderBean.getInType(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    String tip = response.getResult().getData();
                    if (TextUtils.isEmpty(tip)) {

                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        initPdaSettingByWms();
                        // With no goods, the order's warehouse is changed and settings reloaded,
                        // but the screen is not reopened.
                        if (CollectionUtil.isEmpty(initOrderGoods)) {
                            return;
                        }
                        updateGoodsAttr(initOrderGoods, wareHouseBean);

                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", tip, view -> {
                            getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                            orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                            orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                            initPdaSettingByWms();
                            if (CollectionUtil.isEmpty(initOrderGoods)) {
                                return;
                            }
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }, null);
                    }

                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 切换仓库后  更新入货单商品信息，然后重新进入作业界面
     *
     * @param mList         商品集合
     * @param wareHouseBean 最新的操作仓库
     */
    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> mList, final WareHouseBean wareHouseBean) {
        // The set drops duplicate SKU ids before they are joined into one request parameter.
        Set<String> skuIds = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean item : mList) {
            skuIds.add(item.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(skuIds), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsAttrBean> goodsInfos = response.getResult().getData();
                    if (goodsInfos == null || goodsInfos.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    HashMap<String, GoodsAttrBean> map = new HashMap<>();
                    for (GoodsAttrBean item : goodsInfos) {
                        // If the response repeats a SKU id, the last entry wins.
                        map.put(item.getSkuId(), item);
                    }

                    for (StockInOrderBean.StockInDetailViewsBean item : mList) {
                        GoodsAttrBean info = map.get(item.getSkuId());
                        if (info != null) {
                            // A change in serial management clears batches, both serial lists and
                            // the picked count. A change only in batch management clears just the
                            // batches and the count.
                            if (!StringUtil.val(item.getIsSerial()).equals("" + info.getIsSerailManagement())) {
                                // 清除批量和序列号
                                item.setBatchList(null);
                                item.setSnList(null);
                                item.setSn2List(null);
                                item.setPickedCount(0);
                            } else if (!StringUtil.val(item.getIsBatch()).equals("" + info.getIsBatchManagement())) {
                                item.setBatchList(null);
                                item.setPickedCount(0);
                            }
                            item.setIsSerial("" + info.getIsSerailManagement());
                            item.setIsBatch("" + info.getIsBatchManagement());
                            // Recommended and chosen locations are cleared for every matched line,
                            // since the order now targets another warehouse.
                            item.setRecommandHw(null);
                            item.setRecommandHwId(null);
                            item.setPositionsId(null);
                            item.setPositionsName(null);
                        }
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "ERP");
                    bundle.putString("ownerId", ownerId);//货主ID
                    bundle.putParcelable("InStorageOrder", orderBean);
                    bundle.putString("warehouseCategoryType", "2");
                    // Warehouses with IsPositonStock 0 open the order detail screen, all others
                    // the receive goods screen. Both use request code 1 and carry the updated
                    // orderBean.
                    if (wareHouseBean.getIsPositonStock() == 0) {
                        ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 1);
                    } else {
                        ARouter.getInstance().build("/goods/receivegoods").with(bundle).navigation(getView().getActivity(), 1);
                    }
                    // The current activity is closed so that the reopened screen takes its place.
                    getView().getActivity().finish();
                } else {
                    onError(response.getMsgAndContextId());
                }

            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(msg);
            }

        });
    }

    /**
     * 验证数据
     *
     * @param forceSave 强制保存 true
     */
    public void verifyCommitData(boolean forceSave) {
        String postageStr = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparsable postage parses to -1 and passes. Only values above 99999 block the
        // commit.
        if (NumberUtil.parseDouble(postageStr, -1.0) > 99999.0) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postageStr.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // A forced save or an order with IsNoticeNo 1 commits directly. Every other order goes
        // through verifyCount instead.
        if (forceSave || orderBean.getIsNoticeNo() == 1) {
            final CommitReceiveGoods commitGoods = getCommitGoods();
            // A null result from getCommitGoods stops the commit with no further message here.
            if (commitGoods == null) {
                return;
            }

            getView().showProgress(true);
            GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
                @Override
                public void onSuccess(CommitReceiveGoods data) {
                    // Goods with zero weight or volume block the commit only when that is not
                    // allowed. The tip lists them and nothing is sent.
                    if (!zeroWeightOrVolumeReceivable) {
                        String zeroWeightVolumeNoList = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(data, notAllowedReceiveType);
                        if (!TextUtils.isEmpty(zeroWeightVolumeNoList)) {
                            // Progress is hidden here because the callback returns before
                            // commitData. onComplete hides it as well.
                            getView().showProgress(false);
                            DialogUtil.tip(getView().getActivity(), zeroWeightVolumeNoList, getString(R.string.common_confirm), 3, null);
                            return;
                        }
                    }
                    commitData(data);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    getView().showProgress(false);
                }

                @Override
                public void onFail(String errorTip) {
                    getView().showProgress(false);
                    Util.playFail();
                    DFToast.toast(errorTip);
                }
            });
            return;
        }

        verifyCount();
    }
}
