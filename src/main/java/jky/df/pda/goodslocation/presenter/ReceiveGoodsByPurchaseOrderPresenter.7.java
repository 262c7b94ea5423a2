package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PurchaseGoodsCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * Presenter for receiving goods against a purchase order. It checks volume and weight, builds the
 * commit payload from the adapter rows, submits it once per identical payload, and then either
 * finishes or routes to warehouse classification.
 */
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private List<String> boxIdList;
    private SupplierBean supplierBean;
    private String positionId;
    private String ownerId;
    private String entryType;
    private PositionBean positionBean;
    private ReceiveGoodsModel model;
    private LogisticDetailBean mLogisticDetailBean;
    private String vedioStartTime;

    private PrintTagManager printTagManager;
    private DFResponse<ReceiveResultBean> mResponse;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    private ReceivePrintBean settingBean;

    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;

    private Set<String> requestIds;
    private String goodsStorageUnitDiffError;
    private boolean allowSelectStorageUnit;
    private boolean isBackFromWarehouseClassification;

    private void processVolumeWeight(PurchaseGoodsCommitBean commitReceiveGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<PurchaseGoodsCommitBean>() {
            @Override
            public void onSuccess(PurchaseGoodsCommitBean data) {
                // When zero weight or volume is not allowed, any offending goods stop the commit,
                // and the dialog lists them instead.
                if (!zeroWeightOrVolumeReceivable) {
                    String msg = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(data, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(msg)) {
                        // Progress is hidden here because commitData is never reached on this
                        // path.
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(data);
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

    private void commitData(PurchaseGoodsCommitBean commitReceiveGoods) {

        // The request id is an MD5 of the payload JSON, taken before the operator fields below are
        // set. An identical payload submitted again while the first is still in flight is silently
        // dropped.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);

        Map<String, String> map = new HashMap(16);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        map.put("stockInJsonstr", GsonUtil.toJson(commitReceiveGoods));
        // The camera list is built twice here, once for the null check and once for the JSON, with
        // the same values both times.
        if (getCameraInfo() != null) {
            map.put("camera", GsonUtil.toJson(getCameraInfo()));
        }

        getView().showProgress(true);
        model.purchaseConfirmReceive(map, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                // The screen may be gone by the time the response arrives; every callback returns
                // early then.
                if (getView() == null) {
                    return;
                }
                // Any code other than 200 is a failure. Two sub-codes offer to change the position
                // attribute, and one is reported as a unit error. All others go to a toast that
                // reads the result's context id.
                if (response.getCode() != 200) {

                    Util.playFail();
                    if (response.getSubCode() != null) {
                        if (response.getSubCode().equals("0051310002") || response.getSubCode().equals("0051310003")) {
                            showExcptionDialog(response.getMsg(), response.getSubCode());
                            return;
                        }
                        if (response.getSubCode().equals("0051430033")) {
                            String msg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), 3, null);
                            return;
                        }
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // The successful response is kept for use after returning from the classification
                // screen.
                mResponse = response;
                ReceiveResultBean bean = response.getResult().getData();
                List<ClassificationBean> receiveClassList = null;
                if (bean != null) {
                    receiveClassList = bean.getStockInMsg();
                }
                if (receiveClassList != null && receiveClassList.size() > 0) {
                    for (ClassificationBean classificationBean : receiveClassList) {
                        // Each returned entry is tagged with bill type "0". It takes the base
                        // barcode of the first adapter row with the same SKU id; an entry with no
                        // matching row keeps its barcode unset.
                        classificationBean.setBillType("0");
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (classificationBean.getSkuId().equals(goods.getSkuId())) {
                                classificationBean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getSkuBarcode()));
                                break;
                            }
                        }
                    }
                    // Only the first stock-in entry's warehouse list decides between opening the
                    // classification screen and finishing the receipt directly.
                    if (!CollectionUtil.isEmpty(receiveClassList.get(0).getWarehouseList())) {
                        WarehouseClassificationActivity.setGoodsList(receiveClassList, GsonUtil.gsonString(map), "RECEIVE_GOODS");
                        Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss_by_in));
                        // The flag is set before the activity starts, so it is already true when
                        // this screen pauses and later resumes.
                        isBackFromWarehouseClassification = true;
                        getView().getActivity().startActivity(intent);
                    } else {
                        receiveSuccess(response);
                    }
                } else {
                    receiveSuccess(response);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(message);
                // The id is also released on error, so the same payload can be retried at once.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The id is released once the call ends, so the guard only blocks concurrent
                // duplicates. A deliberate resubmit of the same goods after completion goes
                // through again.
                requestIds.remove(pdaRequestId);
            }
        });
    }


    /**
     * The success prompt is spoken and toasted before the screen is reset for the next receipt.
     */
    private void receiveSuccess(DFResponse<ReceiveResultBean> response) {
        DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
        resetAll();
    }

    /**
     * Tag labels and barcodes each get their own bean per goods line, with the same fields, so the
     * two print jobs are independent. The print count is derived from the SKU count.
     */
    private void printGoods(PurchaseGoodsCommitBean data, ReceiveResultBean receiveResultBean) {
        List<PrintBarCodeBean> tagList = new ArrayList<>();
        List<PrintBarCodeBean> barcodeList = new ArrayList<>();
        for (PurchaseGoodsCommitBean.GoodsBean goodsBean : data.getStockInDetailViews()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getSkuCount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());

                tagList.add(bean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getSkuCount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());

                barcodeList.add(bean);
            }
        }
        printTagManager.receiptPrint(tagList, barcodeList);

    }

    /**
     * 收货提交数据
     */
    private PurchaseGoodsCommitBean getCommitGoods() {
        // Cleared on every call so a message from an earlier attempt never carries over.
        goodsStorageUnitDiffError = null;
        String custvendCode = "";
        String custvendName = "";
        String custvendId = "";
        if (supplierBean != null) {
            custvendCode = supplierBean.getCustvendCode();
            custvendName = supplierBean.getCustvendName();
            custvendId = supplierBean.getCustvendId();
        }
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        List<PurchaseGoodsCommitBean.GoodsBean> subGoods = new ArrayList<>();
        List<PurchaseGoodsCommitBean.BoxBean> boxList = new ArrayList<>();
        List<ReceiveGoods> allowSelectStorageUnitDiffGoods = new ArrayList<>();
        for (ReceiveGoods receiveGoods : goodsList) {
            // Rows with no picked quantity are not submitted.
            if (!(receiveGoods.getPickedCount() > 0)) {
                continue;
            }
            List<PurchaseGoodsCommitBean.GoodsBean.PositionBean> subDetialsView = new ArrayList<>();
            List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
            List<SerialAndSerial2Bean> snList = null;
            if (receiveGoods.getBatchList() != null && receiveGoods.getBatchList().size() > 0) {
                batchList.addAll(receiveGoods.getBatchList());
                // Zero-quantity batches are still mapped below but then removed. They are removed
                // only from this copy, so the adapter's own batch list keeps them.
                List<ReceiveGoods.BatchInfoBean> zeroBathchList = new ArrayList<>();
                if (1 == receiveGoods.getIsSerailManagement() && receiveGoods.getIsBatchManagement() == 1) {
                    snList = new ArrayList<>();
                }
                for (ReceiveGoods.BatchInfoBean bean : batchList) {
                    if (NumberUtil.parseDouble(bean.getBatchAmount()) == 0) {
                        zeroBathchList.add(bean);
                    }
                    if (1 == receiveGoods.getIsSerailManagement() && receiveGoods.getIsBatchManagement() == 1) {
                        if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                            for (int i = 0; i < bean.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                                serialBean.setSn(bean.getBatchSnList().get(i));
                                serialBean.setBatchNo(bean.getBatchNo());
                                // Batch sn2 values pair with serials by index; missing trailing
                                // entries leave sn2 unset.
                                if (bean.getBatchSn2List() != null && i < bean.getBatchSn2List().size()) {
                                    serialBean.setSn2(bean.getBatchSn2List().get(i));
                                }
                                snList.add(serialBean);
                            }
                        }
                    }
                    // These setters change the adapter's batch beans in place, not copies.
                    bean.setQuantity(bean.getBatchAmount());
                    bean.setProductionDate(bean.getProductDate());
                    bean.setExpirationDate(bean.getExpireDate());
                    bean.setShelfLiftUnit(bean.getShelfLifeUnit());
                    if (allowSelectStorageUnit) {
                        bean.setStorageUnit(receiveGoods.getStorageUnit());
                    }
                }
                if (zeroBathchList.size() > 0) {
                    batchList.removeAll(zeroBathchList);
                }
            }
            List<SerialNoBean> serialNoList = null;
            if (receiveGoods.getSnList() != null && receiveGoods.getSnList().length > 0) {
                // Plain serial numbers replace any list built from batch serials above.
                snList = new ArrayList<>();
                serialNoList = new ArrayList<>();
                for (int i = 0; i < receiveGoods.getSnList().length; i++) {
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                    serialBean.setSn(receiveGoods.getSnList()[i]);
                    // The secondary code is paired by index; serials beyond the end of the sn2
                    // array get no sn2.
                    if (receiveGoods.getSn2List() != null && receiveGoods.getSn2List().length > 0 && i < receiveGoods.getSn2List().length) {
                        serialBean.setSn2(receiveGoods.getSn2List()[i]);
                    }
                    snList.add(serialBean);
                    serialNoList.add(new SerialNoBean(receiveGoods.getSnList()[i]));
                }
            }

            // A serial list that is present must match the picked count exactly. For example, 3
            // scanned serials against a picked count of 2 shows a toast and aborts the whole
            // commit by returning null.
            if (!CollectionUtil.isEmpty(snList) && snList.size() != receiveGoods.getPickedCount()) {
                ToastUtil.toastFail("【" + receiveGoods.getGoodsName() + "(" + receiveGoods.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                return null;
            }

            // The recommended position wins when that setting is on and a recommendation exists.
            // Otherwise the scanned position is used. With neither, the row is left out of the
            // commit entirely.
            if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(receiveGoods.getRecommandHw())) {
                subDetialsView.add(new PurchaseGoodsCommitBean.GoodsBean.PositionBean(receiveGoods.getRecommandHwId(), receiveGoods.getPickedCount(), batchList, snList));
                if (allowSelectStorageUnit) {
                    subDetialsView.get(0).setStorageUnit(receiveGoods.getStorageUnit());
                }
            } else {
                if (positionId != null) {
                    subDetialsView.add(new PurchaseGoodsCommitBean.GoodsBean.PositionBean(positionId, receiveGoods.getPickedCount(), batchList, snList));
                    if (allowSelectStorageUnit) {
                        subDetialsView.get(0).setStorageUnit(receiveGoods.getStorageUnit());
                    }
                }
            }

            // A row without a target position is skipped here, so it never reaches the
            // unit-difference check either.
            if (!CollectionUtil.isEmpty(subDetialsView)) {
                PurchaseGoodsCommitBean.GoodsBean goodsBean = new PurchaseGoodsCommitBean.GoodsBean(receiveGoods.getSkuId(), "0", null, null,
                        null, receiveGoods.getPickedCount(), "", receiveGoods.getUnit(), receiveGoods.getGoodsNo(),
                        receiveGoods.getGoodsName(), receiveGoods.getSkuName(), null, receiveGoods.getIsBatchManagement(),
                        receiveGoods.getIsSerailManagement(), subDetialsView, "ERP", 1, custvendName, custvendId, receiveGoods.getGoodsId(),
                        batchList, serialNoList);

                subGoods.add(goodsBean);

                if (allowSelectStorageUnit && !TextUtils.isEmpty(receiveGoods.getPositionStorageUnit())) {
                    if (!receiveGoods.getStorageUnit().equals(receiveGoods.getPositionStorageUnit())) {
                        allowSelectStorageUnitDiffGoods.add(receiveGoods);
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(subGoods)) {
            if (allowSelectStorageUnit && allowSelectStorageUnitDiffGoods.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (ReceiveGoods goods : allowSelectStorageUnitDiffGoods) {
                    // At most the first three differing rows are described. For example, with 5
                    // differences the text holds 3 descriptions, then ",...", then the
                    // confirmation question.
                    if (allowSelectStorageUnitDiffGoods.indexOf(goods) == 3) {
                        break;
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",\r\n");
                    }
                    if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                        sb.append("当前");
                        sb.append(goods.getGoodsName());
                        sb.append("货品在");
                        sb.append(goods.getRecommandHw());
                        sb.append("货位的存储单位将从");
                        sb.append("\"" + goods.getPositionStorageUnit() + "\"");
                        sb.append("修改为");
                        sb.append("\"" + goods.getStorageUnit() + "\"");

                    } else if (positionBean != null) {
                        sb.append("当前");
                        sb.append(goods.getGoodsName());
                        sb.append("货品在");
                        sb.append(positionBean.getPositionsName());
                        sb.append("货位的存储单位将从");
                        sb.append("\"" + goods.getPositionStorageUnit() + "\"");
                        sb.append("修改为");
                        sb.append("\"" + goods.getStorageUnit() + "\"");
                    }
                }
                if (allowSelectStorageUnitDiffGoods.size() > 3) {
                    sb.append(",...");
                }
                sb.append(",是否继续？");
                goodsStorageUnitDiffError = sb.toString();
            }
            // Boxes are attached only when receiving to the scanned position, and every box is
            // bound to that one position id.
            if (boxIdList.size() > 0) {
                if (!settingBean.isReceiveByRecommendPosition()) {
                    for (String id : boxIdList) {
                        boxList.add(new PurchaseGoodsCommitBean.BoxBean(positionId, id));
                    }
                }
            }
            PurchaseGoodsCommitBean bean = new PurchaseGoodsCommitBean(ownerId, "", entryType, DFCacheHelper.getStore(),
                    TimeUtil.stampToDateHour(System.currentTimeMillis()), custvendCode, custvendName,
                    DFCacheHelper.getLoginName(), getTotalAmount(), EditTextUtil.getString(getView().getEtRemarks()).trim(),
                    mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                    EditTextUtil.getString(getView().getEtLogsticNo()).trim(),
                    subGoods, boxList);
            bean.setIsStockin(1);
            // A null owner marks the receipt as same-member (1); any owner id gives 0.
            if (ownerId == null) {
                bean.setIsSameMember(1);
            } else {
                bean.setIsSameMember(0);
            }
            bean.setVendId(custvendId);
            bean.setNeedQc(0);
            bean.setIsQcTestingNo(0);
            bean.setIsNoticeNo(0);
            bean.setInWarehouseName(DFCacheHelper.getStoreName());
            bean.setInReason(EditTextUtil.getString(getView().getInReasonEdt()).trim());
            bean.setInTypeName(Util.getString(R.string.common_purchase_goods_in));

            // An empty or unparsable postage falls back to -1, so only a positive value is sent;
            // zero is omitted too.
            double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
            if (postage > 0) {
                bean.setPostage(postage + "");
            }
            // Returns null when a serial count mismatches or no row has a target position; callers
            // must stop on null.
            return bean;
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }
    }


    /**
     * Returns null when the camera function is off, so no camera entry is sent. Otherwise it
     * returns a single entry keyed by the device serial, with the recorded video start time.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (!settingBean.isOpenCameraFunction()) {
            return null;
        }

        List<CameraCommitBean> list = new ArrayList<>();

        CameraCommitBean camera = new CameraCommitBean();
        camera.setOperateStep("无单收货");
        camera.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
        CameraUtil.setCameraStands(settingBean, camera);
        camera.setStartTime(vedioStartTime);

        list.add(camera);
        return list;
    }

    /**
     * Confirming switches the position to batch mixing for sub-code 0051310002, and to goods
     * mixing for any other code.
     */
    private void showExcptionDialog(String msg, String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute), v -> {
            if (subcode.equals("0051310002")) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }
}
