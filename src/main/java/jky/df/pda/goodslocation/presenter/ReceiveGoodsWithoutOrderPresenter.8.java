package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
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
 * Presenter for receiving goods without an order. It builds the receive payload from the adapter
 * rows, submits it, then either opens warehouse classification or finishes with labels, a receipt,
 * a photo prompt and a reset.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener
{
    
    private Set<String> requestIds;
    private BaseQuickAdapter<ReceiveGoods,BaseViewHolder> simpleAdapter;
    private PrintTagManager printTagManager;
    private PrintCheckUtil printCheckUtil;

    private DFResponse<ReceiveResultBean> mResponse;
    private boolean isBackFromWarehouseClassification;
    private PositionBean positionBean;
    private ReceivePrintBean settingBean;

    private List<String> boxIdList;
    private String entryType;
    private String goodsStorageUnitDiffError;
    private LogisticDetailBean mLogisticDetailBean;
    private ReceiveGoodsModel model;
    private String notAllowedReceiveType;
    private String ownerId;
    private String positionId;
    private SupplierBean supplierBean;
    private boolean zeroWeightOrVolumeReceivable;
    private boolean allowSelectStorageUnit;

    /**
     * Fills in volume and weight through GoodsVolumeWeightUtil before submitting. The check and
     * the submit both use the object handed back by the callback, not the argument. Progress is
     * hidden by onComplete or onFail, and also explicitly when the zero check stops the submit.
     */
    private void processVolumeWeight(final CommitReceiveGoods commitData) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitData, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(final CommitReceiveGoods commitData) {
                if (!zeroWeightOrVolumeReceivable) { // 不能收0体积或重量的货品，进行验证
                    String str = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(
                            commitData, notAllowedReceiveType);
                    // A non-empty message means some goods have zero weight or volume of a type
                    // listed in notAllowedReceiveType, so nothing is sent.
                    if (!TextUtils.isEmpty(str)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), str,
                                getString(R.string.common_confirm),
                                3, null);
                        return;
                    }
                }
                commitData(commitData);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String str) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(str);
            }
        });
    }

    private void commitData(CommitReceiveGoods data) {
        // The request id is the MD5 of the payload JSON, taken before the operator name and id are
        // set. An identical payload sent again while one is in flight is dropped silently. The id
        // is removed on error and on completion, so the same payload can be resent afterwards.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(data));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);

        Map<String, String> map = new HashMap<>(16);
        data.setHandlerOperator(DFCacheHelper.getRealName());
        data.setHandlerOperatorId(DFCacheHelper.getUserId());
        map.put("receive", GsonUtil.toJson(data));
        if (getCameraInfo() != null) {
            map.put("camera", GsonUtil.toJson(getCameraInfo()));
        }
        getView().showProgress(true);
        model.confirmReceive(map, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> data) {
                // The screen may be gone by the time the response arrives, so every callback
                // checks the view first.
                if (getView() == null) {
                    return;
                }
                // Only code 200 counts as success. If the result data is null there is no stock-in
                // list, and the flow goes straight to receiveSuccess.
                if (data.getCode() == 200) {
                    mResponse = data;
                    ReceiveResultBean resultBean = data.getResult().getData();
                    List<ClassificationBean> list = null;
                    if (resultBean!=null){
                        list = resultBean.getStockInMsg();
                    }
                    if (list != null && list.size() > 0) {
                        // Each stock-in entry gets bill type "0" and the base barcode of the first
                        // adapter row with the same SKU. Entries with no matching row keep the
                        // barcode they came with.
                        for (ClassificationBean bean : list) {
                            bean.setBillType("0");
                            for (ReceiveGoods goods : simpleAdapter.getData()) {
                                if (bean.getSkuId().equals(goods.getSkuId())) {
                                    bean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getSkuBarcode()));
                                    break;
                                }
                            }
                        }
                        // Only the first entry's warehouse list decides whether the classification
                        // screen opens. On that path receiveSuccess is not called here. The
                        // response stays in mResponse and the flag records that the screen was
                        // opened.
                        if (!CollectionUtil.isEmpty(list.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(list, GsonUtil.gsonString(map), "RECEIVE_GOODS");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss_by_in));
                            isBackFromWarehouseClassification = true;
                            getView().getActivity().startActivity(intent);
                        } else {
                            receiveSuccess(data);
                        }
                    } else {
                        receiveSuccess(data);
                    }
                } else {
                    Util.playFail();
                    // Two subcodes lead to a dialog offering to change the position attribute. A
                    // third appends the unit error text in a tip dialog. Any other failure is
                    // toasted with the context id.
                    if (data.getSubCode() != null) {
                        if (data.getSubCode().equals("0051310002")
                                || data.getSubCode().equals("0051310003")) {
                            showExcptionDialog(data.getMsg(), data.getSubCode());
                            return;
                        }

                        if (data.getSubCode().equals("0051430033")) {
                            String str = StringUtil.val(data.getMsg()) + Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), str,
                                    getString(R.string.common_confirm),
                                    3, null);
                            return;
                        }
                    }

                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Dropping the id here allows a retry after a failed request.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * Rebuilds the payload from the current rows, so it has to run before resetAll clears them. If
     * getCommitGoods returns null, no labels are printed.
     */
    private void receiveSuccess(DFResponse<ReceiveResultBean> data) {
        CommitReceiveGoods commit = getCommitGoods();
        if (settingBean.isPrintLabel() && commit != null && data.getResult().getData() != null) {
            printGoods(commit, data.getResult().getData());
        }
        DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
        // Prints the receipt by receive id only when auto print is on and the server returned
        // data.
        if (settingBean.isAutoPrint() && data.getResult().getData() != null) {
            printCheckUtil.printReceipt(data.getResult().getData().getReceiveId());//自动打印
        }
        if (settingBean.isOpenCamera() && data.getResult().getData() != null) {
            ReceiveResultBean bean = data.getResult().getData();
            // The operate step is set on the result before it is serialized into the camera
            // screen's extras.
            bean.setOperateStep("收货入库");
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean));
                getView().getActivity().startActivity(intent);
            });
        }
        resetAll();
    }

    /**
     * For each goods line, a tag label and a barcode label are built with the same fields into
     * separate lists. The print count comes from the received amount and the batch number is
     * always empty. Both lists are passed even when a setting leaves one empty.
     */
    private void printGoods(final CommitReceiveGoods goodsPrint, final ReceiveResultBean data) {
        List<PrintBarCodeBean> tagList = new ArrayList<>();
        List<PrintBarCodeBean> barCodeList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean bean : goodsPrint.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean barcode = new PrintBarCodeBean();
                barcode.setSkuId(bean.getSkuId());
                barcode.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                barcode.setBatchNo("");
                barcode.setGoodsNo(bean.getGoodsNo());
                barcode.setSkuName(bean.getSkuName());
                barcode.setFunctionName("收货");
                barcode.setFunctionPrintType("15");
                barcode.setOrderNo(data.getReceiveNo());
                barcode.setOrderId(data.getReceiveId());
                tagList.add(barcode);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean barcode = new PrintBarCodeBean();
                barcode.setSkuId(bean.getSkuId());
                barcode.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                barcode.setBatchNo("");
                barcode.setGoodsNo(bean.getGoodsNo());
                barcode.setSkuName(bean.getSkuName());
                barcode.setFunctionName("收货");
                barcode.setFunctionPrintType("15");
                barcode.setOrderNo(data.getReceiveNo());
                barcode.setOrderId(data.getReceiveId());
                barCodeList.add(barcode);
            }
        }
        printTagManager.receiptPrint(tagList, barCodeList);
    }

    /**
     * Builds the receive payload from rows whose picked count is above zero. It returns null after
     * showing a message when a serial count does not match or no row has a position. It clears
     * goodsStorageUnitDiffError first and sets it again only when storage units would change, so
     * old text never carries over.
     */
    private CommitReceiveGoods getCommitGoods() {
        goodsStorageUnitDiffError = null;
        String custvendName;
        String custvendId;
        String custvendCode;
        if (supplierBean != null) {
            custvendCode = supplierBean.getCustvendCode();
            custvendName = supplierBean.getCustvendName();
            custvendId = supplierBean.getCustvendId();
        } else {
            custvendName = "";
            custvendId = "";
            custvendCode = "";
        }
        List<ReceiveGoods> goodsData = simpleAdapter.getData();
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        // Entry type "105" marks the goods source as OMS; every other entry type is WMS.
        String source = "105".equals(entryType) ? "OMS" : "WMS";
        // 存储单位将被修改的货品
        List<ReceiveGoods> unitChangedGoods = new ArrayList<>();
        for (ReceiveGoods goods : goodsData) {
            if (goods.getPickedCount() > 0.0) {
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                List<SerialAndSerial2Bean> snBeanList;
                // batchList holds the same batch objects as the row, so the storage unit set below
                // changes the row's own batches. Batches with amount 0 are removed only after the
                // loop, because removing them inside it would break the iteration.
                if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
                    batchList.addAll(goods.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> emptyBatchList = new ArrayList<>();
                    // Serials are gathered per batch only when a row is managed both by batch and
                    // by serial. Otherwise the list stays null.
                    if (1 == goods.getIsSerailManagement() && goods.getIsBatchManagement() == 1) {
                        snBeanList = new ArrayList<>();
                    } else {
                        snBeanList = null;
                    }
                    for (ReceiveGoods.BatchInfoBean batch : batchList) {
                        if (NumberUtil.parseDouble(batch.getBatchAmount()) == 0.0) {
                            emptyBatchList.add(batch);
                        }
                        // 批次+唯一码管理的货品，收集批次下的唯一码
                        if (1 == goods.getIsSerailManagement() && goods.getIsBatchManagement() == 1
                                && !CollectionUtil.isEmpty(batch.getBatchSnList())) {
                            for (int i = 0; i < batch.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean snBean = new SerialAndSerial2Bean();
                                snBean.setSn((String) batch.getBatchSnList().get(i));
                                snBean.setBatchNo(batch.getBatchNo());
                                // sn2 values pair with serials by index. A serial with no sn2 at
                                // that index leaves sn2 unset.
                                if (batch.getBatchSn2List() != null && i < batch.getBatchSn2List().size()) {
                                    snBean.setSn2((String) batch.getBatchSn2List().get(i));
                                }
                                snBeanList.add(snBean);
                            }
                        }
                        if (allowSelectStorageUnit) {
                            batch.setStorageUnit(goods.getStorageUnit());
                        }
                    }
                    // 去掉数量为0的批次
                    if (emptyBatchList.size() > 0) {
                        batchList.removeAll(emptyBatchList);
                    }
                } else {
                    snBeanList = null;
                }
                // A row-level serial list replaces any serials gathered from the batches.
                if (goods.getSnList() != null && goods.getSnList().length > 0) {
                    snBeanList = new ArrayList<>();
                    for (int i = 0; i < goods.getSnList().length; i++) {
                        SerialAndSerial2Bean snBean = new SerialAndSerial2Bean();
                        snBean.setSn(goods.getSnList()[i]);
                        if (goods.getSn2List() != null && goods.getSn2List().length > 0 && i < goods.getSn2List().length) {
                            snBean.setSn2(goods.getSn2List()[i]);
                        }
                        snBeanList.add(snBean);
                    }
                }
                // The serial count must equal the picked count: 3 serials with a picked count of
                // 3.0 pass, while a picked count of 2.5 can never match. A null or empty list
                // skips the check.
                if (!CollectionUtil.isEmpty(snBeanList) && snBeanList.size() != goods.getPickedCount()) {
                    ToastUtil.toastFail("\u3010" + goods.getGoodsName() + "(" + goods.getSkuName()
                            + ")\u3011\u552f\u4e00\u7801\u8d27\u54c1\u7684\u6570\u91cf\u4e0e\u8d27\u54c1\u6570\u91cf\u4e0d\u4e00\u81f4\uff01");
                    return null;
                }
                // Uses the recommended position when that setting is on and the row has one;
                // otherwise it uses the selected positionId. With neither, the row is left out. If
                // every row is left out, the method ends with the position-limit toast.
                if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                    CommitReceiveGoods.GoodsBean.PositionBean position = new CommitReceiveGoods.GoodsBean.PositionBean(goods.getRecommandHwId(),
                            goods.getPickedCount(), goods.getGoodsRemarks(), batchList, snBeanList);
                    if (allowSelectStorageUnit) {
                        position.setStorageUnit(goods.getStorageUnit());
                    }
                    positionList.add(position);
                } else {
                    String positionId = this.positionId;
                    if (positionId != null) {
                        CommitReceiveGoods.GoodsBean.PositionBean position = new CommitReceiveGoods.GoodsBean.PositionBean(positionId,
                                goods.getPickedCount(), goods.getGoodsRemarks(), batchList, snBeanList);
                        if (allowSelectStorageUnit) {
                            position.setStorageUnit(goods.getStorageUnit());
                        }
                        positionList.add(position);
                    }
                }
                if (!CollectionUtil.isEmpty(positionList)) {
                    goodsList.add(new CommitReceiveGoods.GoodsBean(goods.getSkuId(), "0", null, null, null,
                            goods.getPickedCount(), "", goods.getUnit(), goods.getGoodsNo(), goods.getGoodsName(),
                            goods.getSkuName(), null, goods.getIsBatchManagement(), goods.getIsSerailManagement(),
                            positionList, source, 1, custvendName, custvendId));
                    // Only rows that made it into goodsList are checked for a storage unit change.
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(goods.getPositionStorageUnit())
                            && !goods.getStorageUnit().equals(goods.getPositionStorageUnit())) {
                        unitChangedGoods.add(goods);
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(goodsList)) {
            if (allowSelectStorageUnit && unitChangedGoods.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (ReceiveGoods goods : unitChangedGoods) {
                    // 最多提示3个货品
                    if (unitChangedGoods.indexOf(goods) == 3) {
                        break;
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(",\r\n");
                    }
                    // The message names the recommended position when the row was placed there,
                    // otherwise the selected position. A row with neither adds nothing.
                    if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                        builder.append("\u5f53\u524d");
                        builder.append(goods.getGoodsName());
                        builder.append("\u8d27\u54c1\u5728");
                        builder.append(goods.getRecommandHw());
                        builder.append("\u8d27\u4f4d\u7684\u5b58\u50a8\u5355\u4f4d\u5c06\u4ece\"");
                        builder.append(goods.getPositionStorageUnit());
                        builder.append("\"\u4fee\u6539\u4e3a\"");
                        builder.append(goods.getStorageUnit());
                        builder.append("\"");
                        continue;
                    }
                    if (positionBean != null) {
                        builder.append("\u5f53\u524d");
                        builder.append(goods.getGoodsName());
                        builder.append("\u8d27\u54c1\u5728");
                        builder.append(positionBean.getPositionsName());
                        builder.append("\u8d27\u4f4d\u7684\u5b58\u50a8\u5355\u4f4d\u5c06\u4ece\"");
                        builder.append(goods.getPositionStorageUnit());
                        builder.append("\"\u4fee\u6539\u4e3a\"");
                        builder.append(goods.getStorageUnit());
                        builder.append("\"");
                    }
                }
                if (unitChangedGoods.size() > 3) {
                    builder.append(",...");
                }
                goodsStorageUnitDiffError = builder.append(",\u662f\u5426\u7ee7\u7eed\uff1f").toString();
            }
            // Boxes are attached to the selected position, and only when not receiving by
            // recommended position.
            if (boxIdList.size() > 0 && !settingBean.isReceiveByRecommendPosition()) {
                for (String boxId : boxIdList) {
                    boxList.add(new CommitReceiveGoods.BoxBean(this.positionId, boxId));
                }
            }
            String store = DFCacheHelper.getStore();
            String loginName = DFCacheHelper.getLoginName();
            CommitReceiveGoods commit = new CommitReceiveGoods(ownerId, "", entryType, store,
                    TimeUtil.stampToDateHour(System.currentTimeMillis()), custvendCode, custvendName, loginName,
                    getTotalAmount(), EditTextUtil.getString(getView().getEtRemarks()).trim(),
                    mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                    EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsList, boxList);
            commit.setIsStockin(0);
            // Without an owner the receipt is marked as same member (1); with an owner it is 0.
            if (ownerId == null) {
                commit.setIsSameMember(1);
            } else {
                commit.setIsSameMember(0);
            }
            commit.setProviderId(custvendId);
            commit.setNeedQc(0);
            commit.setIsQcTestingNo(0);
            commit.setIsNoticeNo(0);
            commit.setWarehouseName(DFCacheHelper.getStoreName());
            commit.setReturnReason(EditTextUtil.getString(getView().getInReasonEdt()).trim());
            // Postage defaults to -1 when the field cannot be parsed, so only positive values are
            // sent. Empty, zero or negative input leaves postage unset.
            double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1.0);
            if (postage > 0.0) {
                commit.setPostage("" + postage);
            }
            return commit;
        }
        Util.playFail();
        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
        return null;
    }

    private String vedioStartTime;

    /**
     * Returns a one-item list only when the camera function is on, otherwise null. The camera id
     * is "PDA_" plus the device serial number.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraList = new ArrayList<>();
            CameraCommitBean camera = new CameraCommitBean();
            camera.setOperateStep("无单收货");
            camera.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, camera);
            camera.setStartTime(vedioStartTime);
            cameraList.add(camera);
            return cameraList;
        }
        return null;
    }

    // 提示是否修改货位混放属性
    private void showExcptionDialog(String msg, final String subcode) {
        // Only the two subcodes checked in the response handler reach this dialog, so the else
        // branch handles the second one.
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute), view -> {
            if (subcode.equals("0051310002")) { //调整货位批次属性为混放
                setPositionBatchMix();
            } else { //调整货位SKU属性为混，使货位能够存储不同SKU的货品
                setPositionGoodsMix();
            }
        });
    }
}
