package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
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
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Presenter for consolidated goods receipt. It loads logistics companies, checks and submits
 * receipts, prints labels after a successful receipt, and then either finishes the screen or
 * deducts the received quantities from the order lines it holds.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    ReceiveGoodsModel model;
    String positionId;
    private ReceivePrintBean settingBean;
    //用来存储订单明细
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private PrintTagManager printTagManager;
    private String vedioStartTime;
    private PrintCheckUtil printCheckUtil;
    //标记是否是不全收
    private boolean notCompletely;
    //标记是否可以收0体积或重量商品
    private boolean zeroWeightOrVolumeReceivable;
    //不能收0体积/重量商品的类型
    private String notAllowedReceiveType;
    //判断是否连续点击单据
    private Set<String> requestIds;

    /**
     * 判断指定批次下的批次是否收完
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
            if (batchInfoBean.isAppointBatch()) {
                double inputCount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                // This is an exact double comparison of the entered batch amount with the residue.
                // Batches that are not appointed are ignored, so an empty list or a list with no
                // appointed batch counts as finished.
                if (inputCount != batchInfoBean.getResidueQuantity()) {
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
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    // A null or empty list plays the fail sound and shows no popup. A non-200 code
                    // shows nothing; only onComplete hides the progress.
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                        return;
                    }
                    showLogisticListPopWindow();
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

    /**
     * 物流公司列表
     */
    private List<LogisticDetailBean> logisticList;

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), index -> {
            mLogisticDetailBean = logisticList.get(index);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * 物流公司
     */
    private LogisticDetailBean mLogisticDetailBean;

    public void verifyCommitData(boolean isGoodsTotal) {
        String etPostage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparsable input becomes -1, which passes this check. Only values above 99999
        // are rejected here.
        double postage = NumberUtil.parseDouble(etPostage, -1d);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(etPostage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // When this is not a goods-total submit, only the count verification runs and no commit is
        // built.
        if (!isGoodsTotal) {
            verifyCount();
            return;
        }

        CommitReceiveGoods commitGoods = getCommitGoods();
        if (commitGoods == null) {
            return;
        }
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods bean) {
                // This runs after volume and weight processing, so zero values are judged on the
                // processed bean. A non-empty tip blocks the commit.
                if (!zeroWeightOrVolumeReceivable) {
                    String tip = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(bean, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(tip)) {
                        // Progress is hidden here because returning skips commitData.
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), tip, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }

                commitData(bean);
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
     * 提交收货数据
     */
    private void commitData(CommitReceiveGoods commit) {

        // The request id is the MD5 of the serialized commit, so a second submit with an identical
        // payload is dropped while the first is still pending. Any change to the payload produces
        // a new id and is sent.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commit));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);

        getView().showProgress(true);
        model.confirmReceive(commit, getCameraInfo(),
                new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<ReceiveResultBean> response) {
                        // The view may be gone once the call returns, so every callback checks for
                        // it first.
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            // The video start time comes from the response context id.
                            vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            //语音收货成功
                            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_receive_success));
                            PrintUtil.toastMakeText(ContextHolder.getString(R.string.sv_receive_success));
                            //判断是否是出单打印
                            if (settingBean.isAutoPrint() && response.getResult().getData() != null) {
                                printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                            }
                            if (settingBean.isPrintLabel() && response.getResult().getData() != null) {
                                printGoods(commit, response.getResult().getData());
                            }

                            if (settingBean.isOpenCamera() && response.getResult().getData() != null) {

                                ReceiveResultBean bean = response.getResult().getData();
                                bean.setOperateStep("收货入库");
                                // Both confirm and cancel call refreshGoodsStock. The camera
                                // activity is started before the refresh, because the refresh may
                                // finish this screen.
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                                    Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                                    intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean));
                                    getView().getActivity().startActivity(intent);
                                    refreshGoodsStock();
                                }, view -> refreshGoodsStock());
                            } else {
                                refreshGoodsStock();
                            }
                            // The position is cleared only after a successful receipt.
                            positionId = null;
                        } else {
                            if (response.getSubCode() != null) {
                                // These two sub-codes open the exception dialog and return. Any
                                // other failure shows a tip or a toast.
                                if ("0051310002".equals(response.getSubCode()) || "0051310003".equals(response.getSubCode())) {
                                    showExcptionDialog(response.getMsg(), response.getSubCode());
                                    Util.playFail();
                                    return;
                                } else if (response.getSubCode().equals("0051430033")) {
                                    // For this sub-code, the unit error text is appended to the
                                    // server message.
                                    String errorMsg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                                    DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                                } else {
                                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                                }
                            } else {
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            }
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
                        // The id is released on error so the same payload can be retried.
                        requestIds.remove(pdaRequestId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) {
                            return;
                        }
                        getView().showProgress(false);
                        // The id is also released on completion, so duplicates are only blocked
                        // while a call is in flight. An identical submit after it finishes is sent
                        // again.
                        requestIds.remove(pdaRequestId);
                    }
                });
    }

    private void printGoods(CommitReceiveGoods commit, ReceiveResultBean data) {
        List<PrintBarCodeBean> tagList = new ArrayList<>();
        List<PrintBarCodeBean> barCodeList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : commit.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                // The print count is derived from the received amount. Tag and barcode entries are
                // built the same way; they differ only in which setting enables them.
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                tagList.add(printBarCodeBean);

            }
            if (settingBean.isPrintBarCode()) {

                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                barCodeList.add(printBarCodeBean);
            }
        }
        // Both lists are passed even when one or both are empty.
        printTagManager.receiptPrint(tagList, barCodeList);
    }

    /**
     * 刷新商品信息
     */
    private void refreshGoodsStock() {

        // A full receipt sets result 1 and closes the screen. A partial receipt keeps the screen
        // open with the remaining quantities.
        if (notCompletely) {//如果不是全收则扣除拣货单已经收过的商品
            deductionGoodsPicked();
        } else {
            getView().getActivity().setResult(1);
            getView().getActivity().finish();
        }
    }

    /**
     * 扣除拣货单已经收过的商品
     */
    private void deductionGoodsPicked() {
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Lines with no picked count are left unchanged.
            if (bean.getPickedCount() > 0) {
                double pickedCount = bean.getPickedCount();
                // A picked count at or above the uninner count removes the line. Otherwise the
                // difference is kept, e.g. uninner 10 and picked 3 leave 7.
                if (pickedCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {//需要全部移除
                    // Removals are collected and applied after the loop, so the list is not
                    // changed while it is being iterated.
                    removeList.add(bean);
                } else {//需要减去已收货数量
                    double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickedCount);
                    bean.setUninnerCount(CountUtil.countToStr(uninnerCount));
                    if (bean.getUnitBean() != null) {//如果有辅助单位则重新计算
                        List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo unitInfo = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                            unitInfoList.add(unitInfo);
                        }
                        // The assist-unit display is recalculated from the new remaining count
                        // only when unit info exists.
                        if (unitInfoList.size() > 0) {
                            String unitAssistShow = UnitAssistShowUtil.calcUnitShow(unitInfoList, new BigDecimal(uninnerCount), bean.getUnitName());
                            bean.setUnitAssistShow(unitAssistShow);
                        }
                    }
                }
            }
        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        resetAll(true);
    }

}
