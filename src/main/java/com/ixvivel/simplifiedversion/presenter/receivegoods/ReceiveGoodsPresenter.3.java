package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

// This file is one part of the larger ReceiveGoodsPresenter class. It covers
// receiving-goods handling: count and batch dialogs, barcode updates, logistics and warehouse switching.
// Members used here but declared elsewhere in the class:
//   private void saveReceiveGoods()
//   private void initPdaSettingByWms()
//   private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> mList, final WareHouseBean wareHouseBean)
//   public void verifyCommitData(boolean forceSave)
//   private void refreshData(StockInOrderBean.StockInDetailViewsBean item)
//   private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean)
//   private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean bean, boolean isPutIn, String batchNo)
//   private void setTotalAmount()
//   private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods.BatchInfoBean batch, final double result)
//   private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem)
//   private void showExcptionDialog(final int type)
//   private boolean goodsIsBatchAndSn()
//   private void initReceiptInformationSetting(boolean showAll)
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * When true, bulk count setting is refused while any row has a barcode.
     */
    private boolean firstScanBarcode;
    /**
     * The rows that bulk count setting walks over.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<LogisticDetailBean> logisticList;
    /**
     * When true, serial rows are skipped by bulk count setting.
     */
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean moreCountVerify = false;//收货超限时是否按比例或固定值校验
    /**
     * percentVal and fixedVal are the over-receipt tolerance passed to verifyCountIsMore.
     */
    private String percentVal;
    private String fixedVal;
    private LogisticDetailBean mLogisticDetailBean;
    /*****************************角色已经配置的仓库列表*********************************/
    private final List<WareHouseBean> mOwnerWarehouses;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    /**
     * Opens the count dialog for one order row. Batch rows cannot drop below their locked batch
     * total. A count above the remaining (uninner) count runs the limit checks in order. If it
     * passes them, it needs one confirmation unless isHasMorePromote is already set. A count equal
     * to the remaining count is not treated as over.
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickCount = CountUtil.countToStr(item.getPickedCount());
        // When nothing is picked yet (empty or the zero string), the dialog starts at the
        // remaining count instead of the picked count.
        double count = TextUtils.isEmpty(pickCount) || getString(R.string.common_zero).equals(pickCount) ? CountUtil.countToDouble(item.getUninnerCount()) : NumberUtil.parseDouble(pickCount);
        // With the receivable count hidden, the dialog always opens at 1 rather than at a value
        // taken from the remaining count.
        if (hideReceivableCount) {
            count = 1;
        }
        DialogUtil.setCount(getView().getActivity(), count, Double.MAX_VALUE, 0.0, "", "", result -> {
            if ("1".equals(item.getIsBatch())) {//批次货品
                double sum = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {//计算锁定给批次的数量
                    if (bean.isLocked()) {
                        sum = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sum);
                    }
                }
                // Example: locked batches of 3 and 2 give a sum of 5, so entering 4 is rejected
                // and nothing changes.
                if (result < sum) {//判断锁定给批次的数量
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }

            // The in-type limit is checked first, and its name is put in front of the message. The
            // tolerance checks below are reached only when the in-type has no limit.
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            // Reached only with over-receipt verification on. percentVal and fixedVal set the
            // allowed excess, and a true result means the count is past it.
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + result, item.getUninnerCount())) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }

            // An over count that passed the checks is applied only after showCountMoreDialog,
            // unless this row was already confirmed.
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, "" + result, null, 0);
            } else {
                //批次商品的处理
                if ("1".equals(item.getIsBatch())) {
                    // The whole change goes to the first unlocked batch only. Example: picked 10,
                    // unlocked batch 4. A new count of 12 sets the batch to 6, and a new count of
                    // 7 sets it to 1. This must run before setPickedCount, because the delta is
                    // taken from the old picked count.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            if (result > item.getPickedCount()) { // 跟上次比较，结果叠加
                                double sub = DoubleUtil.sub(result, item.getPickedCount());
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sub));
                            } else {
                                double sub = DoubleUtil.sub(item.getPickedCount(), result);
                                bean.setBatchAmount("" + DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), sub));
                            }
                            break;
                        }
                    }
                }

                // The conversion call takes no item, so the row is stored in mGoods first.
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    // 获取单位货品计量计价规则
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The picked count changes only after the batch delta has been applied. Refresh
                // and the recommended position then use the new value.
                item.setPickedCount(result);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * Edits one batch amount. The row total becomes picked - old batch + new batch. Example:
     * picked 10, batch 4, new 6 gives 12. That total goes through the same limit chain as
     * showDialog.
     */
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean mBatchItem) {
        String batchAmount = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double count = TextUtils.isEmpty(batchAmount) ? 0 : NumberUtil.parseDouble(batchAmount);
        DialogUtil.setCount(getView().getActivity(), count, (double) Integer.MAX_VALUE, 0.0, "", "", result -> {
            double sum = DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), "" + sum, mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(result, mGoods, mBatchItem);
            } else {
                //商品是同时批次及序列号的时，当前序列号数量跟最新设置的批次数量不同时，需要清空序列号
                if (goodsIsBatchAndSn() && NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != result) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount("" + result);
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {//属于此SKU的其他批次都锁定
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                // This batch becomes the single unlocked one, so later whole-row edits in
                // showDialog only move this batch.
                mBatchItem.setLocked(false);
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    // 获取单位货品计量计价规则
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The row total is set to the recomputed sum, not to the batch value.
                mGoods.setPickedCount(sum);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    /**
     * Opens the barcode update dialog only if the goods query functions include the update code
     * (case-insensitive). An empty list or no match shows the permission error.
     */
    private void getFunByUserId(final StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                // The view may be gone by the time the response arrives, so every callback returns
                // early.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean funcBean : response.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // The progress bar is hidden in onComplete, so it is cleared after both success
                // and error.
                showProgress(false);
            }
        });
    }

    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String title = Util.getString(R.string.sv_order_for_goods_hint);
        String hint = Util.getString(R.string.sv_order_for_goods_hint);
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, position, result) -> {
            dialog.dismiss();
            updateBarcodeDetailsDialog.setMessage(item, result);
        }, (dialog, position, result) -> {
            if (!TextUtils.isEmpty(result)) {
                updateBarcodeDetailsDialog.setMessage(item, result);
            }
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
        if (id == R.id.tv_reset_order_position) {//重新计算推荐库位
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {//重新计算入库库位
            // The in-position reset asks for confirmation only when an in-storage value is
            // present.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.bt_confirm) {//完成
            // isFirstClick drops rapid repeat taps, so the commit check does not run twice.
            if (OnClickUtils.isFirstClick()) {
                verifyCommitData(false);
            }
        } else if (id == R.id.iv_show) {//显示隐藏部分
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {//隐藏显示部分
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {//物流单位
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {//批量设置收货数量
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods)) {
                return;
            }
            // 是否开启了强制扫描
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean mGoods : initOrderGoods) {
                    if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean mGoods : initOrderGoods) {
                if ("1".equals(mGoods.getIsBatch())) {
                    // 判断剩余可收数量是否全部分配给批次
                    if (!CollectionUtil.isEmpty(mGoods.getBatchList()) && getGoodsAllBatchCount(mGoods.getBatchList()) == NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        // 序列号商品且强制扫描序列号，跳过
                        if (serialCheck && "1".equals(mGoods.getIsSerial())) {
                            continue;
                        } else {// 非序列号商品以及非强制扫描序列号商品
                            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                                // 指定批次的才进行处理
                                if (bean.isAppointBatch()) {
                                    bean.setBatchAmount("" + bean.getResidueQuantity());
                                }
                            }
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        }
                    } else {
                        continue;
                    }
                } else {
                    // 序列号商品且强制扫描序列号，跳过
                    if (serialCheck && "1".equals(mGoods.getIsSerial())) {
                        continue;
                    } else {// 非序列号商品以及非强制扫描序列号商品
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    }
                }
            }
            // Sound, refresh, totals and save always run, even if every row was skipped.
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
            saveReceiveGoods();

        } else if (id == R.id.ll_warehouse) {
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }

    /**
     * Sums the appointed batches by residue quantity and the others by entered amount. It returns
     * 0 when no batch is appointed, whatever the amounts are.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchList) {
        boolean isHaveAppointBatch = false;
        double sum = 0;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // 指定批次
            if (bean.isAppointBatch()) {
                sum = DoubleUtil.doubleAdd(sum, bean.getResidueQuantity());
                isHaveAppointBatch = true;
            } else {
                sum = DoubleUtil.doubleAdd(sum, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        return isHaveAppointBatch ? sum : 0;
    }

    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // 指定批次
            if (bean.isAppointBatch() && NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The fetched list is cached in logisticList, and later clicks reuse it without refetching. An
     * empty result plays the fail sound and shows no popup.
     */
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if ((logisticList != null) && (logisticList.size() > 0)) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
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
            // The position indexes the cached list. The choice is kept in mLogisticDetailBean.
            mLogisticDetailBean = logisticList.get(position);
            ((ReceiveGoodsView) getView()).getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Role warehouses are fetched only while the cached list is empty. After that the cache is
     * shown directly.
     */
    private void switchWarehouse() {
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
                    List<WareHouseBean> wareHouseBeans = response.getResult().getData();
                    if (wareHouseBeans != null && wareHouseBeans.size() != 0) {
                        // The list is cleared before the refill so a repeat fetch does not
                        // duplicate entries. If the filter removes everything, no popup opens.
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(wareHouseBeans));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        // Failures go through onError so progress is hidden and the fail sound
                        // plays.
                        onError(ResponseUtil.error(R.string.net_no_data_available, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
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

    private void showChooseWarehouse(final List<WareHouseBean> list) {
        DialogUtil.popupSearch(list, getView().getTvWarehouse(), bean -> {
            // An entry without an id is rejected. Choosing the current warehouse does nothing, and
            // any other choice needs confirmation.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
            } else if (!orderBean.getInWarehouseId().equals(bean.getWarehouseId())) {
                DialogUtil.confirm(((ReceiveGoodsView) getView()).getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), view -> checkModifyWarehouse(bean), null);
            }
        });
    }

    private void checkModifyWarehouse(WareHouseBean wareHouseBean) {
        showProgress(true);
        // The server decides whether the switch is allowed. Empty data means switch at once. A
        // message is shown as a confirmation, and the same steps run when it is accepted.
        CommonModel.switchWarehouse(orderBean.getInWarehouseId(), wareHouseBean.getWarehouseId(), orderBean.getInType(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    String msg = response.getResult().getData();
                    if (TextUtils.isEmpty(msg)) {
                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        // The order's warehouse fields change before the settings reload and the
                        // goods attribute update, so both run against the new warehouse. Goods are
                        // updated only when the order has rows.
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        initPdaSettingByWms();
                        if (!CollectionUtil.isEmpty(initOrderGoods)) {
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }
                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", msg, view -> {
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
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

}
