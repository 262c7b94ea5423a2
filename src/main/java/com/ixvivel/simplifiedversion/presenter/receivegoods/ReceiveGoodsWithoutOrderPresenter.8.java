package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Presenter for receiving goods without an order: validates the input, builds and submits the
// receive payload, handles the server response, prints labels and receipts and optionally
// offers to take pictures.
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    ReceiveGoodsModel model;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private Set<String> requestIds;

    private String entryType;
    private String ownerId;

    private final List<String> boxIdList = new ArrayList<>();

    private ReceivePrintBean settingBean;
    String positionId;
    private PrintCheckUtil printCheckUtil;
    private PrintTagManager printTagManager;
    private LogisticDetailBean mLogisticDetailBean;
    private SupplierBean supplierBean;
    private DFResponse<ReceiveResultBean> mResponse;
    private boolean isBackFromWarehouseClassification;
    private boolean zeroWeightOrVolumeReceivable = false;
    private String vedioStartTime;
    private String notAllowedReceiveType;

    public void verifyCommitData() {
        if (TextUtils.isEmpty(entryType)) {
            PrintUtil.toastMakeText(R.string.sv_receive_choose_instorage_type);
            return;
        }
        String etValue = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparseable input becomes -1. Such input passes the limit check and is later
        // left out of the payload.
        double postage = NumberUtil.parseDouble(etValue, -1);
        // 99999 itself is allowed and 99999.01 is rejected. The cursor moves to the end of the
        // field so the value can be corrected.
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(etValue.length());
            getView().getEtPostage().requestFocus();
            return;
        }
        CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        // getCommitGoods has already shown the reason when it returns null.
        if (null == commitReceiveGoods) {
            return;
        }

        // The progress indicator is hidden by onFail, by onComplete, or on the zero weight/volume
        // tip path.
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods result) {
                // When zero weight or volume is not receivable, a non-empty tip listing the
                // offending goods stops the submit before anything is sent.
                if (!zeroWeightOrVolumeReceivable) {
                    String errorTip = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(result, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(errorTip)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), errorTip, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(result);
            }

            @Override
            public void onFail(String message) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void commitData(final CommitReceiveGoods commitReceiveGoods) {
        // The request id is the MD5 of the payload JSON, taken before the operator fields are set,
        // so two identical submissions get the same id. A repeat tap is ignored while the first
        // call is still in flight.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        final Map<String, String> paraMap = new HashMap<>(16);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        paraMap.put("receive", GsonUtil.toJson(commitReceiveGoods));
        if (null != getCameraInfo()) {
            paraMap.put("camera", GsonUtil.toJson(getCameraInfo()));
        }
        getView().showProgress(true);
        model.confirmReceive(paraMap, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                // The view may be gone by the time the response arrives. In that case nothing is
                // touched.
                if (null == getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    if (null != response.getSubCode()) {
                        // These two subcodes offer to change the position's mix type instead of
                        // showing a plain failure toast.
                        if ("0051310002".equals(response.getSubCode()) || "0051310003".equals(response.getSubCode())) {
                            showExcptionDialog(response.getMsg(), response.getSubCode());
                            return;
                        } else if (response.getSubCode().equals("0051430033")) {
                            // The unit error text is appended to the server message and shown in a
                            // dialog rather than a toast.
                            String message = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), message, getString(R.string.common_confirm), 3, null);
                            return;
                        }
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                } else {
                    mResponse = response;
                    ReceiveResultBean resultBean = response.getResult().getData();
                    List<ClassificationBean> needClassList = resultBean != null ? resultBean.getStockInMsg() : null;
                    // Each classification entry gets bill type "0" and the base barcode of the
                    // first adapter row with the same sku.
                    if (null != needClassList && needClassList.size() > 0) {
                        for (ClassificationBean bean : needClassList) {
                            bean.setBillType("0");
                            for (ReceiveGoods goods : simpleAdapter.getData()) {
                                if (bean.getSkuId().equals(goods.getSkuId())) {
                                    bean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getSkuBarcode()));
                                    break;
                                }
                            }
                        }
                        // Only the first entry's warehouse list decides whether classification is
                        // needed. A non-empty list sends the whole needClassList to the
                        // classification screen instead of finishing here.
                        if (!CollectionUtil.isEmpty(needClassList.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(needClassList, GsonUtil.gsonString(paraMap), "RECEIVE_GOODS");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss_by_in));
                            isBackFromWarehouseClassification = true;
                            getView().getActivity().startActivity(intent);
                            // This returns before receiveSuccess and before positionId is cleared.
                            // The form is left untouched while the classification screen handles
                            // the rest.
                            return;
                        } else {
                            receiveSuccess(response);
                        }
                    } else {
                        receiveSuccess(response);
                    }
                    // The chosen position is cleared only after a receive that did not go to
                    // classification.
                    positionId = null;
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (null == getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
                // The id is released when the call ends, whether it succeeded or failed. Only
                // calls still in flight block a resubmission of the same payload.
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void receiveSuccess(DFResponse<ReceiveResultBean> response) {
        // The payload is rebuilt from the adapter rows for label printing. This must run before
        // resetAll clears them, and while positionId still holds the value that was submitted.
        final CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        if (settingBean.isPrintLabel() && commitReceiveGoods != null && null != response.getResult().getData()) {
            printGoods(commitReceiveGoods, response.getResult().getData());
        }

        DFSpeeckUtil.speeck(Util.getString(R.string.sv_receive_success));
        PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_success));
        if (settingBean.isAutoPrint() && null != response.getResult().getData()) {
            printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
        }
        if (settingBean.isOpenCamera() && null != response.getResult().getData()) {
            ReceiveResultBean mData = response.getResult().getData();
            final ReceiveResultBean data = mData;
            data.setOperateStep("收货入库");
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures),
                    view -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                        getView().getActivity().startActivity(intent);
                    }
            );
        }
        // The form is reset as soon as the photo dialog is shown, without waiting for an answer.
        // The dialog action uses the captured data, not the form.
        resetAll();
    }

    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean result) {
        List<PrintBarCodeBean> printLabelList = new ArrayList<>();
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();
        // The label list and the barcode list are filled independently. With both settings on,
        // each goods appears in both lists.
        for (CommitReceiveGoods.GoodsBean goodsData : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printData = new PrintBarCodeBean();
                printData.setSkuId(goodsData.getSkuId());
                // The number of copies is derived from the received amount by PrintTagManager.
                printData.setPrintCount(PrintTagManager.getPrintCount(goodsData.getRcvAmount()));
                printData.setBatchNo("");
                printData.setGoodsNo(goodsData.getGoodsNo());
                printData.setSkuName(goodsData.getSkuName());
                printData.setFunctionName("收货");
                printData.setFunctionPrintType("15");
                printData.setOrderNo(result.getReceiveNo());
                printData.setOrderId(result.getReceiveId());
                printLabelList.add(printData);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printData = new PrintBarCodeBean();
                printData.setSkuId(goodsData.getSkuId());
                printData.setPrintCount(PrintTagManager.getPrintCount(goodsData.getRcvAmount()));
                printData.setBatchNo("");
                printData.setGoodsNo(goodsData.getGoodsNo());
                printData.setSkuName(goodsData.getSkuName());
                printData.setFunctionName("收货");
                printData.setFunctionPrintType("15");
                printData.setOrderNo(result.getReceiveNo());
                printData.setOrderId(result.getReceiveId());
                printBarCodeList.add(printData);
            }
        }
        printTagManager.receiptPrint(printLabelList, printBarCodeList);
    }

    private CommitReceiveGoods getCommitGoods() {
        String supplierName = "";
        String supplierId = "";
        String supplierCode = "";
        if (supplierBean != null) {
            supplierCode = supplierBean.getCustvendCode();
            supplierName = supplierBean.getCustvendName();
            supplierId = supplierBean.getCustvendId();
        }
        List<ReceiveGoods> goods = simpleAdapter.getData();
        List<CommitReceiveGoods.GoodsBean> goodsData = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxData = new ArrayList<>();
        String sourceType = "WMS";
        // Entry type "105" marks the goods with source type OMS; every other entry type uses WMS.
        if ("105".equals(entryType)) {
            sourceType = "OMS";
        }
        for (ReceiveGoods receiveGoods : goods) {
            // Rows with a picked count of zero or less are left out. If every row is left out, the
            // submit is refused below.
            if (receiveGoods.getPickedCount() <= 0) {
                continue;
            }
            List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeanList = new ArrayList<>();
            List<ReceiveGoods.BatchInfoBean> batchData = new ArrayList<>();
            List<SerialAndSerial2Bean> snData = null;

            // Serials come from the batches only when the goods are both serial- and
            // batch-managed.
            boolean isShowBarcodes = 1 == receiveGoods.getIsSerailManagement() && receiveGoods.getIsBatchManagement() == 1;
            if (receiveGoods.getBatchList() != null && receiveGoods.getBatchList().size() > 0) {
                batchData.addAll(receiveGoods.getBatchList());
                List<ReceiveGoods.BatchInfoBean> delData = new ArrayList<>();
                if (isShowBarcodes) {
                    snData = new ArrayList<>();
                }
                for (ReceiveGoods.BatchInfoBean item : batchData) {
                    if (NumberUtil.parseDouble(item.getBatchAmount()) == 0) {
                        delData.add(item);
                    }
                    if (isShowBarcodes) {
                        if (!CollectionUtil.isEmpty(item.getBatchSnList())) {
                            for (int i = 0; i < item.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean data = new SerialAndSerial2Bean();
                                data.setSn(item.getBatchSnList().get(i));
                                data.setBatchNo(item.getBatchNo());
                                // Sn2 values pair with serials by index. A serial without a
                                // matching sn2 keeps sn2 unset.
                                if (item.getBatchSn2List() != null && i < item.getBatchSn2List().size()) {
                                    data.setSn2(item.getBatchSn2List().get(i));
                                }
                                if (null != snData) {
                                    snData.add(data);
                                }
                            }
                        }
                    }
                }
                if (delData.size() > 0) {
                    // Zero-amount batches are removed after the loop, because removing them from
                    // batchData while iterating it would throw ConcurrentModificationException.
                    batchData.removeAll(delData);
                }
            }
            // A row-level serial list replaces any serials collected from the batches, rather than
            // being added to them.
            if (receiveGoods.getSnList() != null && receiveGoods.getSnList().length > 0) {
                snData = new ArrayList<>();
                for (int i = 0; i < receiveGoods.getSnList().length; i++) {
                    SerialAndSerial2Bean data = new SerialAndSerial2Bean();
                    data.setSn(receiveGoods.getSnList()[i]);

                    if (receiveGoods.getSn2List() != null && receiveGoods.getSn2List().length > 0 && i < receiveGoods.getSn2List().length) {
                        data.setSn2(receiveGoods.getSn2List()[i]);
                    }
                    snData.add(data);
                }
            }
            // When serials exist, their count must equal the picked count. For example, picked 3
            // with 2 serials aborts the whole submit. A row with no serials skips this check.
            if (!CollectionUtil.isEmpty(snData) && snData.size() != receiveGoods.getPickedCount()) {
                ToastUtil.toastFail("【" + receiveGoods.getGoodsName() + "(" +
                        receiveGoods.getSkuName() + ")】" + "唯一码货品的数量与货品数量不一致！");
                return null;
            }
            // The recommended position is used only when no position was chosen, the setting is on
            // and a recommendation exists. Otherwise positionId is used, even when it is null.
            if (positionId == null && settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(receiveGoods.getRecommandHw())) {
                positionBeanList.add(new CommitReceiveGoods.GoodsBean.PositionBean(receiveGoods.getRecommandHwId(), receiveGoods.getPickedCount(), receiveGoods.getGoodsRemarks(), batchData, snData));
            } else {
                positionBeanList.add(new CommitReceiveGoods.GoodsBean.PositionBean(positionId, receiveGoods.getPickedCount(), receiveGoods.getGoodsRemarks(), batchData, snData));
            }
            goodsData.add(new CommitReceiveGoods.GoodsBean(receiveGoods.getSkuId(), "0", null, null
                    , "", receiveGoods.getPickedCount(), null, receiveGoods.getUnit(), receiveGoods.getGoodsNo()
                    , receiveGoods.getGoodsName(), receiveGoods.getSkuName(), null,
                    receiveGoods.getIsBatchManagement()
                    , receiveGoods.getIsSerailManagement(), positionBeanList,
                    sourceType, 1, supplierName, supplierId));
        }
        if (goodsData.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_receive_scan_goods));
            return null;
        }

        // Boxes are only sent when not receiving by recommended position. Every box is tied to the
        // current positionId.
        if (boxIdList.size() > 0 && !settingBean.isReceiveByRecommendPosition()) {
            for (String boxId : boxIdList) {
                boxData.add(new CommitReceiveGoods.BoxBean(positionId, boxId));
            }
        }

        String userId = DFCacheHelper.getLoginName();
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(ownerId, "", entryType, DFCacheHelper.getStore(), TimeUtil.stampToDateHour(System.currentTimeMillis()), supplierCode, supplierName,
                userId, getTotalAmount(), EditTextUtil.getString(getView().getEtRemarks()).trim(), mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                EditTextUtil.getString(getView().getEtLogsticNo()).trim(),
                goodsData, boxData);
        commitReceiveGoods.setIsStockin(0);
        // A null owner marks the receive as same-member, and any owner id clears that flag.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setProviderId(supplierId);
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(0);
        commitReceiveGoods.setIsNoticeNo(0);
        commitReceiveGoods.setWarehouseName(DFCacheHelper.getStoreName());
        commitReceiveGoods.setReturnReason(EditTextUtil.getString(getView().getInReasonEdt()).trim());
        String etValue = EditTextUtil.getString(getView().getEtPostage()).trim();
        double postage = NumberUtil.parseDouble(etValue, -1);
        // Only a positive postage is sent. Zero, negative, empty or unparseable input leaves the
        // postage unset; for example "12.5" is sent as "12.5".
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage + "");
        }
        return commitReceiveGoods;
    }

    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when the camera function is off, so the "camera" key is left out of the
        // request.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> commitBeans = new ArrayList<>();
            CameraCommitBean commitBean = new CameraCommitBean();
            commitBean.setOperateStep("无单收货");
            // The camera is identified by the "PDA_" prefix plus the device serial number.
            commitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, commitBean);
            commitBean.setStartTime(vedioStartTime);
            commitBeans.add(commitBean);
            return commitBeans;
        }
        return null;
    }

    private void showExcptionDialog(String msg, final String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + ContextHolder.getString(R.string.sv_receive_change_position_type),
                view -> {
                    // Accepting the dialog switches the position to batch mix for the first
                    // subcode and to goods mix for the other.
                    if ("0051310002".equals(subcode)) {
                        setPositionBatchMix();
                    } else {
                        setPositionGoodsMix();
                    }
                }
        );
    }
}
