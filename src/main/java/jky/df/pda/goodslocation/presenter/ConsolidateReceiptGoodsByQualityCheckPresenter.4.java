package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against stock-in orders in quality check mode. It handles bulk
 * count fill, validation and the commit request.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private ReceivePrintBean settingBean;
    private PrintCheckUtil printCheckUtil;
    //序列号管理
    private boolean serialCheck = false;
    //原始数据
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    // 是否允许更换包装余料
    private boolean allowSelectStorageUnit = false;
    /**
     * A non-empty value, with allowSelectStorageUnit on, makes the commit ask for confirmation.
     */
    private String goodsStorageUnitDiffError;
    // 是否是合格品模式
    private boolean certifiedGoodsMode = true;
    // 允许导入0体重体积,默认不允许
    private boolean zeroWeightOrVolumeReceivable = false;
    private String notAllowedReceiveType;
    /**
     * When true, bulk count fill is refused if any item has a SKU barcode.
     */
    private boolean firstScanBarcode;
    private boolean hasCheckPosition;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    /**
     * Set from the context id of a successful receive.
     */
    private String vedioStartTime;
    /**
     * Hashes of commit payloads whose requests have not completed.
     */
    private final Set<String> requestIds;


    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                // The view may be gone by the time the response arrives. All later view access
                // depends on this check.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean funcBean : response.getResult().getData()) {
                            // 判断权限数据
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                // 弹出修改商品条码对话框
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    // Reached when no returned function code grants the barcode update permission,
                    // including an empty list.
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
                if(!TextUtils.isEmpty(msg)){
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean  item) {
        new ScanInputDialog(getView().getActivity(), Util.getString(R.string.location_scan_goods_barcode), Util.getString(R.string.location_scan_goods_barcode),
                (dialog, which, input) -> {
                    dialog.dismiss();
                    // Confirming passes the input on even when it is empty. The other callback
                    // ignores empty input.
                    updateBarcodeDetailsDialog.setMessage(item, input);
                }
                , (dialog, which, input) -> {
            if (!TextUtils.isEmpty(input)) {
                updateBarcodeDetailsDialog.setMessage(item, input);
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
        if (v.getId() == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (v.getId() == R.id.tv_reset_in_position) {
            // Resetting the in position only asks when a position is shown.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().getText().toString())) {
                showExcptionDialog(1);
            }
        } else if (v.getId() == R.id.cb_qc_okNG) {
            // Follows the checkbox state on every click.
            certifiedGoodsMode = getView().getCbQcOkNg().isChecked();
        } else if (v.getId() == R.id.bt_confirm) {
            verifyCommitData(false);
        } else if (v.getId() == R.id.iv_pull_down) {
            showOrderListPopWindow();
        } else if (v.getId() == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (v.getId() == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (v.getId() == R.id.ll_logistics_company) {
            // The logistics list is loaded on first use and shown directly once it exists.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            if (simpleAdapter != null && !CollectionUtil.isEmpty(initOrderGoods)) {
                // When firstScanBarcode is on, any item with a SKU barcode blocks the whole batch
                // fill. It returns before any item is changed.
                if (firstScanBarcode) {
                    for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
                        if (!TextUtils.isEmpty(initOrderGood.getSkuBarcode())) {
                            ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                            return;
                        }
                    }
                }

                for (StockInOrderBean.StockInDetailViewsBean orderGood : initOrderGoods) {
                    // Items with detail testing result 2 and mode "02" are left as they are.
                    if (orderGood.getDetailTestingResult() == 2 && "02".equals(orderGood.getModeSn())) {
                        continue;
                    }
                    if ("1".equals(orderGood.getIsBatch())) {//批次管理
                        // Batch goods are filled only when the batch total exactly equals the
                        // uninner count, compared as doubles. With no appointed batch the total is
                        // 0, so only an uninner count of 0 matches.
                        if (!CollectionUtil.isEmpty(orderGood.getBatchList()) && getGoodsAllBatchCount(orderGood.getBatchList()) == NumberUtil.parseDouble(orderGood.getUninnerCount())) {
                            // With serialCheck on, serial-managed items keep their picked count
                            // and are not filled in bulk.
                            if (serialCheck && "1".equals(orderGood.getIsSerial())) {
                                continue;
                            }
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGood.getBatchList()) {
                                if(batchInfoBean.isAppointBatch()){
                                    // Setting each appointed batch to its residue quantity makes
                                    // getAppointBatchAllFinished true for this item.
                                    batchInfoBean.setBatchAmount(batchInfoBean.getResidueQuantity() + "");
                                }
                            }
                            orderGood.setPickedCount(NumberUtil.parseDouble(orderGood.getUninnerCount()));
                        }
                    } else {// 非批次管理
                        if (serialCheck && "1".equals(orderGood.getIsSerial())) {
                            continue;
                        }
                        orderGood.setPickedCount(NumberUtil.parseDouble(orderGood.getUninnerCount()));
                    }
                }
                SoundUtil.playSuccess();
                //刷新
                simpleAdapter.notifyDataSetChanged();
                setTotalAmount();
                // The confirm button is only ever shown here, never hidden.
                if (amount > 0) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取批次数量总和，没有指定批次时返回0
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchList) {
        boolean appointBatchExist = false;
        double amount = 0.0;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // 指定批次
            if (bean.isAppointBatch()) {
                appointBatchExist = true;
                amount = DoubleUtil.doubleAdd(amount, bean.getResidueQuantity());
            } else {
                amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        // Amounts come from appointed batches' residue quantities plus the entered amounts of
        // other batches. For example, appointed residue 5 plus a non-appointed "3" gives 8. With
        // no appointed batch the result is forced to 0.
        if (!appointBatchExist) {
            amount = 0.0;
        }
        return amount;
    }

    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // True when every appointed batch's entered amount equals its residue quantity. Also
            // true for an empty list or one without appointed batches.
            if (bean.isAppointBatch() && NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                return false;
            }
        }
        return true;
    }

    private List<LogisticDetailBean> logisticList;
    private LogisticDetailBean mLogisticDetailBean;

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    // An empty list is treated as a failure, with the sound and a no-data message.
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    } else {
                        showLogisticListPopWindow();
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
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }


    /**
     * 上架通知单
     */
    private List<StockInOrderBean> orderList;
    private StockInOrderBean orderBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), position -> {
            StockInOrderBean bean = orderList.get(position);
            // Picking the same order again keeps the current list, so entered picked counts
            // survive. A different order replaces the list.
            if (bean != orderBean) {
                orderBean = bean;
                //入库单
                initOrderGoods = bean.getStockInDetailView();
            }
            double uninnerCountTxt = 0;
            double goodsCount = 0.0;
            // Both totals are summed over all items, converted to the selected unit when the unit
            // switch is on.
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                if (settingBean.isUnitSwitch()) {// 单位开关
                    uninnerCountTxt = DoubleUtil.doubleAdd(uninnerCountTxt, BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())));
                    goodsCount = DoubleUtil.doubleAdd(goodsCount, BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()));
                } else {
                    uninnerCountTxt = DoubleUtil.doubleAdd(uninnerCountTxt, NumberUtil.parseDouble(item.getUninnerCount()));
                    goodsCount = DoubleUtil.doubleAdd(goodsCount, item.getPickedCount());
                }
            }
            getView().getInStorageTxt().setText(bean.getName());
            // Shows picked over uninner, for example "3/10".
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                    CountUtil.countToStr(goodsCount), CountUtil.countToStr(uninnerCountTxt)));
            //按照单据展示
            simpleAdapter.setNewData(initOrderGoods);
            setTotalAmount();
        });
    }

    private void verifyCommitData(boolean isContinue) {
        String fee = EditTextUtil.getString(getView().getEtPostage()).trim();
        // An empty or unparseable fee parses as -1 and passes this limit. Only values above 99999
        // are rejected.
        if (NumberUtil.parseDouble(fee, -1) > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(fee.length());
            getView().getEtPostage().requestFocus();
            return;
        }
        // The first pass from the confirm button only runs verifyCount. The rest runs only when
        // called again with isContinue.
        if (!isContinue) {
            verifyCount();
            return;
        }
        //校验库位库存
        if (!hasCheckPosition) {
            checkPositionStock();
            return;
        } else {
            hasCheckPosition = false;
        }
        // 商品信息
        CommitReceiveGoods commitGoods = getCommitGoods();
        if (commitGoods == null) {
            return;
        }
        // A non-empty unit difference message needs confirmation first. Cancelling the dialog ends
        // the submit without committing.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> processVolumeWeight(commitGoods), null);
        } else {
            processVolumeWeight(commitGoods);
        }
    }

    /**
     * Total filled in by setTotalAmount. The confirm button appears only when it is above 0.
     */
    private double amount;

    private void processVolumeWeight(CommitReceiveGoods commitGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods commitGoods) {
                // Goods with zero weight or volume stop the commit. Progress is hidden here
                // because commitData, which would take it over, is not reached.
                if (!zeroWeightOrVolumeReceivable) {
                    String zeroStr = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(zeroStr)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), zeroStr, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(commitGoods);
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

    /**
     * 开始收货
     */
    private void commitData(CommitReceiveGoods commitGoods) {
        // A hash of the serialized payload identifies this submission. A second commit with an
        // identical payload is dropped while the first is still in flight. onError and onComplete
        // remove the hash again, so the same data can be resent once the request has finished.
        String requestId = MD5Util.getMd5Value(GsonUtil.toJson(commitGoods));
        if (requestIds.contains(requestId)) {//请求已执行
            return;
        }
        requestIds.add(requestId);
        getView().showProgress(true);
        model.confirmReceive(commitGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                    // Printing, photos and labels all need the returned data. Each is skipped when
                    // it is null.
                    if (settingBean.isAutoPrint() && response.getResult().getData() != null) {
                        printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                    }
                    if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                        ReceiveResultBean resultBean = response.getResult().getData();
                        resultBean.setOperateStep("收货入库");
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(resultBean));
                            getView().getActivity().startActivity(intent);
                        });
                    }
                    if (settingBean.isPrintLabel() && response.getResult().getData() != null) {//打印入库标签
                        printGoods(commitGoods, response.getResult().getData());
                    }
                    // 通知单存在则询问，
                    if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {
                        deductionGoodsPicked();
                    } else {
                        getView().getActivity().setResult(1);
                        getView().getActivity().finish();
                    }
                } else if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                    String errorMsg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                requestIds.remove(requestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(requestId);
            }
        });
    }

}
