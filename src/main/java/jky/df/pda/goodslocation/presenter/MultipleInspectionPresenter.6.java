package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreErrorBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PackBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * Multi-order inspection presenter. It checks picked counts, serial numbers, weight and
 * registrants, then submits the inspection or a pack split and handles refund, expiry,
 * stock-shortage and automatic-print results.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreCheckModel model;
    private OutStoreGoodsBean mOrder;
    private int inspectionCount;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    private List<String> inspectionedOrderList;
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;

    private List<ReceiveGoods.MaterialBean> materialList;

    private String vedioStartTime;
    private boolean isRegisterWeight;

    private int isChangeBatchNo;

    private Set<String> requestIds;
    private PrintBean settingBean;

    private String orderNo = null;
    private boolean printAuto;
    private String printOpp; // 打印时机
    private String orderType;
    private PrintCheckUtil printCheckUtil;
    private PrintOrderBean printOrderBean;
    private String printOrderType = "order";
    private String packId;

    private void splitPack(ArrayMap<String, Object> para, List<ReceiveGoods.MaterialBean> materialList) {
        // Scanning is re-enabled before the request and again in onComplete, so the input stays
        // usable whatever the outcome.
        getView().getScanEdit().setEnabled(true);
        getView().getScanEdit().requestFocus();
        getView().showProgress(true);
        model.packSplit(para, materialList, new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PackBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    PackBean data = response.getResult().getData();
                    if (data == null) {
                        // Code 200 with no data is routed to onError, which plays the fail sound
                        // and shows a toast.
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Util.playSuccess();
                    PrintUtil.toastMakeText(R.string.location_out_check_unpacking_success);
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_out_check_unpacking_success));
                    // Automatic printing after inspection prints the new pack from the split
                    // result. The pack id also serves as the order id.
                    if (printAuto && "验货完成".equals(printOpp)) {
                        packId = data.getPackId();
                        printOrderType = "pack";
                        printOrderBean.setPrintOrderType(printOrderType);
                        printOrderBean.setPackId(packId);
                        printOrderBean.setOrderId(packId);
                        printOrderBean.setOrderType(orderType);
                        printOrderBean.setShopId(mOrder.getShopId());
                        printOrderBean.setLogisticNo(data.getLogisticNo());
                        printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                    // The order number is read before resetData so the reload uses the order that
                    // was just split.
                    String nowOrderNo = getView().getOrderNo();
                    resetData();
                    getOrderInfo(nowOrderNo, true);
                } else {
                    // A stock-shortage result shows its own dialog and returns without the error
                    // toast.
                    if (response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null) {
                        DialogUtil.inventoryShortageException(
                                getView().getActivity(),
                                InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1),
                                null,
                                null,
                                true);
                        return;
                    }
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the request completes.
                if (getView() == null) {
                    return;
                }
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();
            }
        });

    }

    /**
     * isRefundDetect and isCheckExpire are sent to the server as flags. Resubmissions from the
     * dialogs pass different values to skip checks already handled.
     */
    private void confirmOrder(int isRefundDetect, int isCheckExpire) {
        if (!verifyPickecCountIsEnough()) {
            return;
        }

        // 包裹重量确认
        if (isRegisterWeight) {
            String str = getView().getViewPackageWeight().getText().toString();
            // An empty or zero weight blocks the submit before any request is built.
            if (TextUtils.isEmpty(str) || NumberUtil.parseFloat(str, 0) == 0) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            }
        }

        // 发货人确认
        if (settingBean.isRegisterShipper()) {
            if (TextUtils.isEmpty(getView().getRegistPickerView().getText().toString())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_picker_empty_error));
                Util.playFail();
                return;
            }
        }

        // 包装人确认
        if (settingBean.isRegisterPacker()) {
            if (TextUtils.isEmpty(getView().getRegistPackerView().getText().toString())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_packer_empty_error));
                Util.playFail();
                return;
            }
        }

        if (mOrder == null) {
            return;
        }

        // 必须登记包材时，列表中没有包材则弹出包材登记
        if (!mOrder.isHasPackMaterialRegister() && settingBean.isRegisterMaterials() && settingBean.isMustRegisterMaterials()) {
            List<OutStoreGoodsBean.GoodsListBean> materialList = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean item : mGoodsList) {
                if ("1".equals(item.getIsMaterial())) {
                    materialList.add(item);
                }
            }
            if (materialList.size() == 0) {
                showMaterialDialog(isRefundDetect, isCheckExpire);
                return;
            }
        }

        // Scanning is disabled before the duplicate check, so a dropped duplicate leaves it
        // disabled until the pending request finishes.
        getView().getScanEdit().setEnabled(false);

        // The request id is the MD5 of the JSON post parameters, so a second tap with identical
        // input is dropped while the first is in flight. The scan box stays disabled until that
        // request's onComplete re-enables it. The hash includes isRefundDetect but not
        // isCheckExpire or weightRegisterType.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(getPostPara(isRefundDetect)));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        pickErrorRegist();

        requestIds.add(pdaRequestId);
        getView().showProgress(true);

        // This is 1 only when weight registration is on and the weight type is "引用预估重量". Otherwise
        // it is 0.
        int weightRegisterType = (settingBean.isRegisterWieght() && ("引用预估重量".equals(settingBean.getWeightType()))) ? 1 : 0; // 重量是否引用预估重量，0未引用，1引用

        // getPostPara runs a second time because it also rebuilds materialList as a side effect.
        // This second call's list is the one sent. weightRegisterType is added only after hashing,
        // so it never affects the duplicate check.
        Map<String, Object> postPara = getPostPara(isRefundDetect);
        postPara.put("weightRegisterType", weightRegisterType == 0 ? "0" : "1");

        model.multistepConfirmOrder(postPara, materialList, getCameraInfo(),
                isCheckExpire + "", new DFHttpCallBack<DFResponse<OutStoreErrorBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<OutStoreErrorBean> response) {
                        if (getView() == null) {
                            return;
                        }

                        if (response.getCode() == 200) {
                            // Even with code 200, a refund record stops the flow here. The refund
                            // dialog decides whether to resubmit, so nothing is counted or
                            // printed.
                            if (response.getResult().getData() != null && response.getResult().getData().getTradeRefundDTO() != null) {
                                RefundOrderBean orderBean = response.getResult().getData().getTradeRefundDTO();
                                List<RefundOrderBean> list = new ArrayList<>();
                                list.add(orderBean);
                                showRefundTips(list);
                                return;
                            }
                            // Each order number is counted once, so resubmitting the same order
                            // does not raise the inspected count.
                            if (!inspectionedOrderList.contains(mOrder.getOrderNo())) {
                                inspectionedOrderList.add(mOrder.getOrderNo());
                                inspectionCount++;
                                getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
                            }
                            DFSpeeckUtil.speeck(Util.getString(R.string.location_check_out_success));
                            PrintUtil.toastMakeText(Util.getString(R.string.location_check_out_success));
                            resetData();

                            // 校验通过时，返回打印信息
                            OutStoreErrorBean.OrderPackBean orderPack = response.getResult().getData() != null
                                    ? response.getResult().getData().getOrderPack() : null;
                            // 根据配置在验货完成后自动打印，orderPack为空时不打印
                            if (printAuto && "验货完成".equals(printOpp) && orderPack != null) {
                                packId = orderPack.getPackId();
                                printOrderType = "pack";
                                printOrderBean.setPrintOrderType(printOrderType);
                                printOrderBean.setPackId(packId);
                                printOrderBean.setOrderType(orderType);
                                printOrderBean.setLogisticNo(orderPack.getLogisticNo());
                                printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                                printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                            }


                            // The check-out has already succeeded and the page has been reset at
                            // this point. A failed approval flow is only reported, never rolled
                            // back.
                            if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                                Util.playFail();
                                DialogUtil.tip(
                                        getView().getActivity(),
                                        ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response)
                                );
                            }
                        } else {
                            if (response.getResult().getData() != null) {
                                if (response.getResult().getData().getLackStockResult() != null) {
                                    DialogUtil.inventoryShortageException(
                                            getView().getActivity(),
                                            InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1),
                                            null,
                                            null,
                                            true);
                                    return;
                                } else if (response.getSubCode().equals("0059310027") && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                    DialogUtil.exception(
                                            getView().getActivity(),
                                            Util.toStringList(response.getResult().getData().getExpireOrderNos()),
                                            view -> confirmOrder(0, 0));
                                    return;
                                }
                            }
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                            // 包裹已验货完时，清空页面
                            if (response.getResult().getData() != null && response.getResult().getData().getOrderPack() != null) {
                                // The page is cleared only when the server reports the pack as
                                // already inspected and rows are still showing.
                                if (response.getResult().getData().getOrderPack().isHasInspected() && mGoodsList.size() > 0) {
                                    resetData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        if (getView() == null) {
                            return;
                        }

                        getView().showProgress(false);
                        getView().getScanEdit().setEnabled(true);
                        getView().getScanEdit().requestFocus();
                        // The id is released on both completion and error. Removing it twice from
                        // the set is harmless.
                        requestIds.remove(pdaRequestId);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) {
                            return;
                        }
                        if (msg != null) {
                            PrintUtil.toastMakeText(msg);
                        }
                        requestIds.remove(pdaRequestId);
                    }
                });
    }

    private void showRefundTips(List<RefundOrderBean> orderBeanList) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), orderBeanList, false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A null result is treated like a rejection, so the error is logged and the page
                // is reset.
                if (data != null && data) {
                    //校验通过 提交出库
                    confirmOrder(0, 1);
                } else {
                    //异常订单（记录日志）
                    List<LogOrderBean> errorList = GsonUtil.jsonToList(getErrorMessage(), LogOrderBean.class);
                    if (!CollectionUtil.isEmpty(errorList)) {
                        // Only the first log entry gets the exception-message prefix.
                        errorList.get(0).setExcpMsg("出库验货检测到订单异常：" + errorList.get(0).getExcpMsg());
                        RefundCheckPresenter.recordLog(errorList);
                    }
                    resetData();
                }
            }

            @Override
            public void onFail(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    // 校验必须序列号的商品有没有被捡完，以及是否有已验货的商品
    private boolean verifyPickecCountIsEnough() {
        boolean isNormalGoodschecked = false;
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            // 必须序列的校验
            if (!"1".equals(goodsListBean.getIsMaterial()) && "1".equals(goodsListBean.getIsSn())
                    && goodsListBean.getPickedCount() > 0
                    && (goodsListBean.getSnAndSn2List() == null || goodsListBean.getPickedCount() != goodsListBean.getSnAndSn2List().size())) {
                PrintUtil.toastMakeText(goodsListBean.getGoodsName() + "(" + StringUtil.val(goodsListBean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit));
                Util.playFail();
                getView().getList().smoothScrollToPosition(mGoodsList.indexOf(goodsListBean));
                return false;
            }

            if (!"1".equals(goodsListBean.getIsMaterial()) && goodsListBean.getPickedCount() > 0) {
                isNormalGoodschecked = true;
            }

        }

        // At least one non-material item must be picked. Materials alone never allow a submit.
        if (!isNormalGoodschecked) {
            PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_multiple_inspection_none_checked), mOrder.getOrderNo()));
            Util.playFail();
            return false;
        }

        return true;
    }

    private Map<String, Object> getPostPara(int isRefundDetect) {
        ArrayMap<String, Object> postMap = new ArrayMap<>();
        postMap.put("orderId", mOrder.getOrderId());
        postMap.put("ownerId", mOrder.getOwnerId());
        postMap.put("orderNo", mOrder.getOrderNo());
        if (settingBean.isRegisterShipper()) {
            postMap.put("picker", getView().getRegistPickerView().getText().toString());
        }
        if (settingBean.isRegisterPacker()) {
            postMap.put("packer", getView().getRegistPackerView().getText().toString());
        }
        postMap.put("checkStartTime", vedioStartTime);

        // 包裹重量
        if (isRegisterWeight) {
            String str = getView().getViewPackageWeight().getText().toString();
            if (!TextUtils.isEmpty(str) && settingBean.getWeightUnit().equals("kg")) {
                // Weight in kilograms is converted to grams before posting, e.g. "1.25" becomes
                // 1250. The weight unit must be non-null here.
                str = CountUtil.countToStr(Double.parseDouble(str) * 1000);
            }
            postMap.put("packageWeight", str);
            postMap.put("isRegisterWeight", "1"); // 重量是否确认，0未确认，1已确认
        } else {
            postMap.put("isRegisterWeight", "0");
        }

        List<ArrayMap<String, Object>> detailInfo = new ArrayList<>();
        // materialList is replaced on every call, so its contents always match the latest
        // parameters.
        materialList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {

            // 单品对象
            if (!"1".equals(goodsListBean.getIsMaterial()) && goodsListBean.getPickedCount() > 0) {
                ArrayMap<String, Object> goods = new ArrayMap<>();
                goods.put("detailPriId", goodsListBean.getId());
                goods.put("detailId", goodsListBean.getDetailId());
                goods.put("skuId", goodsListBean.getSkuId());
                goods.put("skuCount", CountUtil.countToStr(goodsListBean.getPickedCount()));
                goods.put("snList", goodsListBean.getSnAndSn2List());
                detailInfo.add(goods);
            } else {
                // 附属商品
                if (goodsListBean.getPickedCount() > 0) {
                    ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(
                            mOrder.getOrderId(),
                            goodsListBean.getSkuId(),
                            goodsListBean.getPickedCount() + "",
                            goodsListBean.getGoodsNo(),
                            goodsListBean.getGoodsName(),
                            goodsListBean.getSkuBarcode(),
                            goodsListBean.getSkuName(),
                            goodsListBean.getUnit(),
                            mOrder.getPackId());
                    materialList.add(materialBean);
                }
            }
        }

        // 添加自动完成并隐藏的商品
        if (autoFinishHideGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean item : autoFinishHideGoodsList) {
                if (!"1".equals(item.getIsMaterial())) {
                    ArrayMap<String, Object> goods = new ArrayMap<>();
                    goods.put("detailPriId", item.getId());
                    goods.put("detailId", item.getDetailId());
                    goods.put("skuId", item.getSkuId());
                    goods.put("skuCount", CountUtil.countToStr(item.getSellCount()));
                    goods.put("snList", item.getSnAndSn2List());
                    detailInfo.add(goods);
                } else {
                    if (item.getPickedCount() > 0) {
                        ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(
                                mOrder.getOrderId(),
                                item.getSkuId(),
                                item.getPickedCount() + "",
                                item.getGoodsNo(),
                                item.getGoodsName(),
                                item.getSkuBarcode(),
                                item.getSkuName(),
                                item.getUnit(),
                                mOrder.getPackId());
                        materialList.add(materialBean);
                    }
                }
            }
        }
        // The box list comes from the first goods row only and is omitted when the list is empty.
        List<String> boxList = null; // 多包裹箱号List
        if (mGoodsList != null) {
            if (mGoodsList.size() > 0) {
                OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(0);
                boxList = goodsListBean.getBoxIdList();
            }
        }
        if (boxList != null) {
            postMap.put("boxList", boxList);
        }
        postMap.put("detailList", detailInfo);
        postMap.put("goodsList", getSplitPackGoodsList());
        postMap.put("unSplitGoodsList", getUnSplitPackGoodsList());
        postMap.put("isRefundDetect", isRefundDetect + "");
        postMap.put("isChangeBatchNo", isChangeBatchNo + "");
        return postMap;
    }


    private List<CameraCommitBean> getCameraInfo() {
        // Camera info is sent only when the camera function is on. Otherwise null is passed. The
        // camera address is "PDA_" plus the device serial number.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraInfoList = new ArrayList<>();
            CameraCommitBean cameraBean = new CameraCommitBean();
            cameraBean.setOperateStep("出库");
            cameraBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraBean);
            cameraBean.setStartTime(vedioStartTime);
            cameraInfoList.add(cameraBean);
            return cameraInfoList;
        }
        return null;
    }

}
