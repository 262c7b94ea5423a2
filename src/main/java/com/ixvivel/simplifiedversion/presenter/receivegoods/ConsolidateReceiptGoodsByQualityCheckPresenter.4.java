package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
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

/**
 * Presenter for consolidated goods receiving with quality check.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * This is the goods list of the selected order, edited in place by the one-click count and
     * shown by the adapter.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private double amount;
    private boolean serialCheck = false;
    private boolean certifiedGoodsMode = true;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    private boolean firstScanBarcode = false;
    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    private LogisticDetailBean mLogisticDetailBean;
    private PrintCheckUtil printCheckUtil;
    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;
    private String vedioStartTime;

    /**
     * Sums appointed batches by residue quantity and the rest by parsed batch amount, but only
     * when at least one batch is appointed. For example, appointed residue 2 plus another batch
     * "3" gives 5. With no appointed batch the sum is dropped and 0 is returned.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchList) {

        double allAmount = 0;

        boolean isAppointOrder = false;

        for (ReceiveGoods.BatchInfoBean bean : batchList) {

            if (bean.isAppointBatch()) {
                isAppointOrder = true;
                allAmount = DoubleUtil.doubleAdd(allAmount, bean.getResidueQuantity());
            } else {
                allAmount = DoubleUtil.doubleAdd(allAmount, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }

        //如果是指定货主单
        if (isAppointOrder) {

            return allAmount;

        } else {

            //非指定货主单
            return 0;
        }
    }

    //判断指定货主的批次商品是否全部分完了
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {

        // Only appointed batches are checked, each needing its parsed amount to equal its residue
        // exactly. An empty list or one with no appointed batches returns true.
        for (ReceiveGoods.BatchInfoBean bean : batchList) {

            if (bean.isAppointBatch() && NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_reset_order_position) {

            showExcptionDialog(0);

        } else if (v.getId() == R.id.tv_reset_in_position) {

            // Resetting the in-position asks for confirmation only when the field has text. The
            // order-position reset always asks.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().getText().toString())) {

                showExcptionDialog(1);
            }

        } else if (v.getId() == R.id.cb_qc_okNG) {

            // The QC OK/NG mode is read from the checkbox on every click rather than kept in sync
            // elsewhere.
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

            // The logistics list is fetched lazily on first tap. Later taps reuse the cached list
            // until a fetch returns an empty list.
            if (logisticList == null || logisticList.size() == 0) {

                getLogisticList();

            } else {

                showLogisticListPopWindow();

            }

        } else if (v == getView().getBatchSetCount() && simpleAdapter != null) {

            if (!CollectionUtil.isEmpty(initOrderGoods)) {

                // In this mode the one-click count is refused if any goods row already has a
                // barcode entered.
                if (firstScanBarcode) {
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        //如果有输入条码的情况下
                        if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                            ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                            return;
                        }
                    }
                }

                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {

                    // Skip goods whose testing result is 2 under mode "02"
                    if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())) {
                        continue;
                    }

                    // 如果是序列号管控开启的情况下，并且商品的序列号管控开关为true，只有等序列号录入后才能点一键数量
                    if (serialCheck && "1".equals(bean.getIsSerial())) {
                        continue;
                    }

                    if ("1".equals(bean.getIsBatch())) {

                        // Batch goods are filled only when the batch total equals the uninner
                        // count. Because non-appointed lists yield 0, they match only when the
                        // uninner count also parses to 0.
                        if (!CollectionUtil.isEmpty(bean.getBatchList()) && getGoodsAllBatchCount(bean.getBatchList()) == NumberUtil.parseDouble(bean.getUninnerCount())) {

                            for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {

                                if (batchBean.isAppointBatch()) {

                                    // Each appointed batch takes its whole residue as its amount,
                                    // so residue 2.5 becomes "2.5". Non-appointed batch amounts
                                    // stay as entered.
                                    batchBean.setBatchAmount("" + batchBean.getResidueQuantity());
                                }
                            }
                            // The picked count is set to the full uninner count only after the
                            // appointed batches are filled.
                            bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                        }

                    } else {
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                }

                SoundUtil.playSuccess();
                simpleAdapter.notifyDataSetChanged();
                setTotalAmount();
                // The confirm button is only ever shown here, never hidden, and only when the
                // recomputed amount is positive.
                if (amount > 0) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }

        }

    }

    private void getLogisticList() {

        getView().showProgress(true);

        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {

                // Non-200 responses show nothing here; only an empty 200 result plays the fail
                // sound and toasts.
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

        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), pos -> {
            mLogisticDetailBean = logisticList.get(pos);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), pos -> {
            StockInOrderBean order = orderList.get(pos);
            // Choosing the same order again keeps the current goods list and its entered counts.
            // Only a different order replaces the list.
            if (order != orderBean) {
                orderBean = order;
                initOrderGoods = order.getStockInDetailView();
            }

            double pickedCount = 0;
            double uninnerCount = 0;

            // Picked and uninner totals are summed across all goods for the "picked/uninner"
            // header text.
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, bean.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(bean.getUninnerCount()));
            }

            getView().getInStorageTxt().setText(order.getName());
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));
            simpleAdapter.setNewData(initOrderGoods);
            // 计算预计金额
            setTotalAmount();
        });
    }

    public void verifyCommitData(boolean forceSave) {

        String em = EditTextUtil.getString(getView().getEtPostage()).trim();

        // Postage above 99999 is refused and focus returns to the field with the cursor at the
        // end; 99999 itself passes. A value that does not parse falls back to -1 and is not
        // blocked here.
        if (NumberUtil.parseDouble(em, -1) > 99999) {

            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(em.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // Unless forced, orders whose notice flag is not 1 go through count verification first.
        // Forced saves and notice orders build and commit the payload directly.
        if (!forceSave && orderBean.getIsNoticeNo() != 1) {

            verifyCount();

        } else {

            CommitReceiveGoods commitGoods = getCommitGoods();
            if (commitGoods == null) {
                return;
            }

            getView().showProgress(true);
            GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
                @Override
                public void onSuccess(CommitReceiveGoods commitGoods) {

                    // This check runs after volume and weight processing, so it sees the processed
                    // payload. It hides the progress itself because it returns before commitData.
                    if (!zeroWeightOrVolumeReceivable) {
                        String errorMsg = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                        if (!TextUtils.isEmpty(errorMsg)) {
                            getView().showProgress(false);
                            DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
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

    }

    private final Set<String> requestIds;

    private void commitData(final CommitReceiveGoods commitReceiveGoods) {

        // Ignore a commit whose identical payload is still in flight
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));

        if (requestIds.contains(pdaRequestId))
            return;

        requestIds.add(pdaRequestId);

        getView().showProgress(true);

        model.confirmReceive(commitReceiveGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> receiveResultBeanDFResponse) {

                // The callback can arrive after the view is detached, so each handler returns
                // early when there is none.
                if (getView() == null) {
                    return;
                }

                if (receiveResultBeanDFResponse.getCode() == 200) {

                    // The video start time is derived from the response context id.
                    vedioStartTime = TimeUtil.contextIdToTime(receiveResultBeanDFResponse.getResult().getContextId());

                    DFSpeeckUtil.speeck(Util.getString(R.string.sv_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_success));

                    // Auto print, the camera prompt and label printing each need non-null result
                    // data, and they run in this order.
                    if (settingBean.isAutoPrint() && receiveResultBeanDFResponse.getResult().getData() != null) {
                        printCheckUtil.printReceipt(receiveResultBeanDFResponse.getResult().getData().getReceiveId());
                    }

                    if (settingBean.isOpenCamera() && receiveResultBeanDFResponse.getResult().getData() != null) {

                        final ReceiveResultBean bean = receiveResultBeanDFResponse.getResult().getData();
                        // The operate step is set before the bean is serialised into the
                        // "ORDER_FEATURES" extra for the camera screen.
                        bean.setOperateStep("收货入库");

                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean));
                            getView().getActivity().startActivity(intent);
                        });
                    }

                    if (settingBean.isPrintLabel() && receiveResultBeanDFResponse.getResult().getData() != null) {

                        printGoods(commitReceiveGoods, receiveResultBeanDFResponse.getResult().getData());

                    }

                    // A partial receipt on a notice order deducts the picked counts and keeps the
                    // screen open. Every other success sets result 1 and closes the activity.
                    if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {

                        deductionGoodsPicked();

                    } else {

                        getView().getActivity().setResult(1);
                        getView().getActivity().finish();
                    }

                } else {

                    // Only this subCode gets a blocking dialog with the unit error text appended.
                    // Other failures toast the message together with the context id and subCode.
                    if (receiveResultBeanDFResponse.getSubCode() != null && receiveResultBeanDFResponse.getSubCode().equals("0051430033")) {
                        String errorMsg = StringUtil.val(receiveResultBeanDFResponse.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                    } else {
                        ToastUtil.toastFail(receiveResultBeanDFResponse.getMsg(), receiveResultBeanDFResponse.getResult().getContextId(), receiveResultBeanDFResponse.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);

                if (getView() == null) {
                    return;
                }

                PrintUtil.toastMakeText(message);
                Util.playFail();

                // The id is released on error so the same payload can be submitted again.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();

                if (getView() == null) {
                    return;
                }

                getView().showProgress(false);
                // The id is also released on completion, so the in-flight guard covers only one
                // request's lifetime.
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean resultBean) {
        List<PrintBarCodeBean> barTagList = new ArrayList<>();
        List<PrintBarCodeBean> barList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printTag = new PrintBarCodeBean();
                printTag.setSkuId(goodsBean.getSkuId());
                // The label count comes from the received amount. Tag and barcode labels carry
                // identical fields and differ only in which list they join.
                printTag.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printTag.setBatchNo("");
                printTag.setGoodsNo(goodsBean.getGoodsNo());
                printTag.setSkuName(goodsBean.getSkuName());
                printTag.setFunctionName("收货");
                printTag.setFunctionPrintType("15");
                printTag.setOrderNo(resultBean.getReceiveNo());
                printTag.setOrderId(resultBean.getReceiveId());
                barTagList.add(printTag);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printBar = new PrintBarCodeBean();
                printBar.setSkuId(goodsBean.getSkuId());
                printBar.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBar.setBatchNo("");
                printBar.setGoodsNo(goodsBean.getGoodsNo());
                printBar.setSkuName(goodsBean.getSkuName());
                printBar.setFunctionName("收货");
                printBar.setFunctionPrintType("15");
                printBar.setOrderNo(resultBean.getReceiveNo());
                printBar.setOrderId(resultBean.getReceiveId());
                barList.add(printBar);
            }
        }

        // Both lists are passed even when a setting is off and its list is empty.
        printTagManager.receiptPrint(barTagList, barList);
    }

}
