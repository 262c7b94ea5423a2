package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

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
import df.jky.pda.router.bean.ErpSkuUnitInfo;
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
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Consolidated receipt screen. It fills in received counts for the unfinished order lines, submits
 * them, optionally prints and photographs the result, and then either deducts the received amounts
 * or closes the screen.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private PrintTagManager printTagManager;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//未完全入库的商品列表
    private boolean notCompletely;
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;

    private String positionId;

    private boolean hasCheckPosition;
    private List<LogisticDetailBean> logisticList;
    private LogisticDetailBean mLogisticDetailBean;

    private String notAllowedReceiveType;
    private boolean zeroWeightOrVolumeReceivable = false;
    private boolean serialCheck = false;

    private boolean allowSelectStorageUnit = false;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    private String goodsStorageUnitDiffError;

    private ReceiveGoodsModel model;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean firstScanBarcode = false;

    private PrintCheckUtil printCheckUtil;

    private String ownerId;

    private String vedioStartTime;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_order_position) {
            // The order position reset dialog always opens. The inbound position reset below only
            // opens when a position has been entered.
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {
            // The logistics list is fetched on first use and reused afterwards. A failed or empty
            // fetch leaves it empty, so the next tap fetches it again.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {//批量操作实收数量
            if (simpleAdapter != null) {
                List<StockInOrderBean.StockInDetailViewsBean> datas = initOrderGoods;
                if (!CollectionUtil.isEmpty(datas)) {

                    //需要扫码
                    if (firstScanBarcode) {
                        for (StockInOrderBean.StockInDetailViewsBean goodsBean : datas) {
                            if (!TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
                                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                                return;
                            }
                        }
                    }
                    // Lines needing serial check are never bulk-filled. Batch lines are filled
                    // only when their appointed batches already cover the whole outstanding
                    // amount.
                    for (StockInOrderBean.StockInDetailViewsBean goodsBean : datas) {
                        if ("1".equals(goodsBean.getIsBatch())) {
                            if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                                //指定批号数量等于未入库数量且不是需校验序列号的商品时,实收数量设为未入库数量
                                if (getGoodsAllBatchCount(goodsBean.getBatchList()) == NumberUtil.parseDouble(goodsBean.getUninnerCount()) && !(serialCheck && "1".equals(goodsBean.getIsSerial()))) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBeans : goodsBean.getBatchList()) {
                                        if (batchInfoBeans.isAppointBatch()) {
                                            batchInfoBeans.setBatchAmount(batchInfoBeans.getResidueQuantity() + "");
                                        }
                                    }
                                    goodsBean.setPickedCount(NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                                }
                            }
                        } else {
                            if (!(serialCheck && "1".equals(goodsBean.getIsSerial()))) {
                                goodsBean.setPickedCount(NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                            }
                        }
                    }
                    SoundUtil.playSuccess();
                    simpleAdapter.notifyDataSetChanged();
                    setTotalAmount();
                }
            }
        } else if (id == R.id.bt_confirm) {
            if (simpleAdapter != null) {
                List<StockInOrderBean.StockInDetailViewsBean> datas = initOrderGoods;
                if (!CollectionUtil.isEmpty(datas)) {
                    boolean hasPickGoods = false;
                    for (StockInOrderBean.StockInDetailViewsBean goodsBean : datas) {
                        // Submission needs at least one line with a received count above zero that
                        // also has a recommended position.
                        if (goodsBean.getPickedCount() > 0 && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                            hasPickGoods = true;
                            break;
                        }
                    }
                    if (hasPickGoods) {
                        verifyCommitData(false);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_receive_by_recommend_position_error));
                    }
                }
            }
        } else if (id == R.id.tv_received_detail) {
            Intent intent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));
            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            bundle.putBoolean("notCompletely", !CollectionUtil.isEmpty(initOrderGoods));
            bundle.putBoolean("ConsolidateReceiptGoods", true);
            intent.putExtras(bundle);
            getView().getActivity().startActivityForResult(intent, 66);
        }

    }

    /**
     * 获取商品批号录入完的数量
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchs) {
        double amount = 0;
        boolean hasAppoint = false;
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchs) {
            if (batchInfoBean.isAppointBatch()) {
                amount = DoubleUtil.doubleAdd(amount, batchInfoBean.getResidueQuantity());
                hasAppoint = true;
            } else {
                amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
            }
        }
        //如果都是生产批号的话
        if (!hasAppoint) {
            return 0;
        }
        return amount;
    }

    /**
     * 获取指定批号商品是否已经录完
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchs) {
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchs) {
            if (batchInfoBean.isAppointBatch()) {
                if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) != batchInfoBean.getResidueQuantity()) {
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
                // Responses with a code other than 200 are dropped without a message here.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    } else {
                        showLogisticListPopWindow();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (index) -> {
            mLogisticDetailBean = logisticList.get(index);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void verifyCommitData(boolean mIsReceiveByRecommend) {

        //校验库位
        if (!settingBean.isReceiveByRecommendPosition()) {
            if (positionId == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
                Util.playFail();
                return;
            }
        }
        String postStr = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparsable postage becomes -1 and passes. Only values above 99999 are rejected,
        // and the cursor is moved to the end of the field for correction.
        double postage = NumberUtil.parseDouble(postStr, -1);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postStr.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        if (!mIsReceiveByRecommend) {
            //校验数量有没有大于可收货数量
            verifyCount();
        } else {
            // The recommended-position path goes on only once hasCheckPosition is true. Otherwise
            // it runs the position stock check and stops. The flag is cleared right away, so every
            // later submission is checked again.
            if (!hasCheckPosition) {
                checkPositionStock(positionId);
                return;
            }
            hasCheckPosition = false;
            CommitReceiveGoods commitReceiveGoods = getCommitGoods();
            if (commitReceiveGoods == null) {
                return;
            }
            //允许选择规格收货且规格不一致时,需用户确认后才继续收货
            if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, (view) -> {
                    processVolumeWeight(commitReceiveGoods);
                }, null);
            } else {
                processVolumeWeight(commitReceiveGoods);
            }

        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        getView().showProgress(true);
        //处理商品体积重量
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods result) {
                // If zero weight or volume is not allowed and any goods have it, nothing is
                // committed. The progress indicator is hidden and the list of those goods is shown
                // instead.
                if (zeroWeightOrVolumeReceivable) {
                    commitData(result);
                } else {
                    String msg = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(result, notAllowedReceiveType);
                    if (TextUtils.isEmpty(msg)) {
                        commitData(result);
                    } else {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), 3, null);
                    }
                }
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
     * Hashes of request bodies that are still in flight.
     */
    private Set<String> requestIds;

    private void commitData(CommitReceiveGoods commitGoods) {

        // The key is the MD5 of the serialized request. Because of that, an identical payload sent
        // again while a request is pending is dropped, while any changed field counts as a new
        // request.
        String requestId = MD5Util.getMd5Value(GsonUtil.toJson(commitGoods));
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);

        model.confirmReceive(commitGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                // The screen may have closed before the response arrives. Without a view, the
                // result is ignored.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // This sub code gets a dialog with the unit error text appended. Every other
                    // failure shows a toast with the context id and sub code.
                    if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                        String unitConvertRelationMsg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), unitConvertRelationMsg, getString(R.string.common_confirm), 3, null);
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                } else {
                    //上次成功的时间
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                    //如果需要则打印收货单
                    if (settingBean.isAutoPrint()) {
                        if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReceiveId())) {
                            printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                        }
                    }
                    if (settingBean.isPrintLabel()) {
                        if (response.getResult().getData() != null) {
                            printGoods(commitGoods, response.getResult().getData());
                        }
                    }
                    // Stock is refreshed on both camera dialog choices. When the camera is opened,
                    // the refresh runs right after the camera screen is launched.
                    if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                        ReceiveResultBean resultBean = response.getResult().getData();
                        resultBean.setOperateStep("收货入库");
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), (view1 -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(resultBean));
                            getView().getActivity().startActivity(intent);
                            refreshGoodsStock();
                        }), (v -> {
                            refreshGoodsStock();
                        }));
                    } else {
                        refreshGoodsStock();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
                // The key is removed on both error and completion, so the same payload can be sent
                // again once this request has finished.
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

    /**
     * 按打印设置生成商品标签和条码的打印数据并打印
     *
     * @param commitReceiveGoods commitReceiveGoods
     * @param receiveResultBean  receiveResultBean
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean receiveResultBean) {
        List<PrintBarCodeBean> printTags = new ArrayList<>();
        List<PrintBarCodeBean> printQrcodes = new ArrayList<>();

        // Each goods line adds at most one tag entry and one barcode entry. The print count comes
        // from the received amount, the batch is left empty, and the function name and print type
        // are fixed.
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printBean = new PrintBarCodeBean();
                printBean.setSkuId(goodsBean.getSkuId());
                printBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBean.setBatchNo("");
                printBean.setGoodsNo(goodsBean.getGoodsNo());
                printBean.setSkuName(goodsBean.getSkuName());
                printBean.setFunctionName("收货");//此处写死
                printBean.setFunctionPrintType("15");//此处写死
                printBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBean.setOrderId(receiveResultBean.getReceiveId());
                printTags.add(printBean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printBean = new PrintBarCodeBean();
                printBean.setSkuId(goodsBean.getSkuId());
                printBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBean.setBatchNo("");
                printBean.setGoodsNo(goodsBean.getGoodsNo());
                printBean.setSkuName(goodsBean.getSkuName());
                printBean.setFunctionName("收货");//此处写死
                printBean.setFunctionPrintType("15");//此处写死
                printBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBean.setOrderId(receiveResultBean.getReceiveId());
                printQrcodes.add(printBean);
            }
        }
        printTagManager.receiptPrint(printTags, printQrcodes);
    }

    private void refreshGoodsStock() {
        // While unfinished lines remain, the screen stays open and counts are deducted locally.
        // Otherwise result 1 is set and the screen closes.
        if (notCompletely) {//如果未完全入库更新商品实收数量
            deductionGoodsPicked();
        } else {//退出入库单直接刷新入库单列表
            getView().getActivity().setResult(1);
            getView().getActivity().finish();
        }
    }

    //更新商品实收数量
    private void deductionGoodsPicked() {
        double receivedCount;
        boolean isReceived;

        List<StockInOrderBean.StockInDetailViewsBean> receivedFullList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailBeans : initOrderGoods) {
            receivedCount = stockInDetailBeans.getPickedCount();//收货数量
            // Lines with no received count are skipped, so isReceived is always true below.
            if (receivedCount > 0) {
                isReceived = true;
            } else {
                continue;
            }
            // Without a chosen position, only lines that have a recommended position are deducted.
            if (positionId == null && TextUtils.isEmpty(stockInDetailBeans.getRecommandHw())) {
                continue;
            }

            if (isReceived) {
                // A line received in full is removed after the loop, which avoids changing the
                // list while iterating it. Otherwise the received amount is subtracted, for
                // example outstanding 10 with 4 received leaves 6, and the assist unit text is
                // recalculated for the new count.
                if (receivedCount >= NumberUtil.parseDouble(stockInDetailBeans.getUninnerCount())) {
                    receivedFullList.add(stockInDetailBeans);
                } else {
                    double newCount = DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailBeans.getUninnerCount()), receivedCount);
                    stockInDetailBeans.setUninnerCount(CountUtil.countToStr(newCount));
                    if (stockInDetailBeans.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> unitInfos = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitInfo : stockInDetailBeans.getUnitBean().getUnitList()) {
                            unitInfos.add(new ErpSkuUnitInfo(unitInfo.getUnitName(), new BigDecimal(unitInfo.getCountRate()), unitInfo.getGoodsId(), unitInfo.getPBaseUnit(), unitInfo.getSkuId()));
                        }
                        if (unitInfos.size() > 0) {
                            stockInDetailBeans.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfos, new BigDecimal(newCount), stockInDetailBeans.getUnitName()));
                        }
                    }
                }
            }
        }

        if (receivedFullList.size() > 0) {
            initOrderGoods.removeAll(receivedFullList);
        }

        if (allGoodsLists != null && allGoodsLists.size() > 0) {
            setAdapterData();
        }

        // After deduction the recommended-position mode refreshes its own data. The other mode
        // resets the inputs.
        if (settingBean.isReceiveByRecommendPosition()) {
            receiveByRecommendRefreshData();
        } else {
            resetAll(true, true);
        }
    }

}
