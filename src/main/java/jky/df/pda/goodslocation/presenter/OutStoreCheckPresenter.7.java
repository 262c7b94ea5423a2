package jky.df.pda.goodslocation.presenter;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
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
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private OutStoreGoodsBean mOrder;

    private OutStoreCheckModel model;

    private LinearLayout printLabel;
    private PrintCheckUtil printCheckUtil;
    private String packerId;
    private String pickerId;

    private String orderType;
    private String packId;

    private PrintOrderBean printOrderBean;

    private String printOrderType;

    private PrintBean settingBean;

    //是否登记重量
    private boolean isRegisterWeight;

    private String vedioStartTime;

    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;

    private List<ReceiveGoods.MaterialBean> materialList;

    private boolean printAuto;
    private String printOpp;
    private boolean mustPackMaterial;

    private boolean countStrictCheck;

    private boolean notFillingInSerial;


    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;
    //已验收数量
    private int inspectionCount;

    private int isChangeBatchNo;

    //是否提醒开箱验收标志位
    private boolean boxGoodsIsChecked;

    private Set<String> requestIds;

    /**
     * 确认出库验货
     *
     * @param isRefundDetect 是否判断退款
     */
    private void confirmOrder(int isRefundDetect, int isCheckExpire) {
        // 校验唯一码商品的验货数量，不通过则不能提交
        if (!verifyPickecCountIsEnough()) {
            return;
        }
        // 如果配置了需要称重
        if (isRegisterWeight) {
            String packageWeight = getView().getViewPackageWeight().getText().toString();
            // parseFloat falls back to 0, so unparsable text is rejected the same way as a zero
            // weight.
            if (TextUtils.isEmpty(packageWeight) || NumberUtil.parseFloat(packageWeight, 0.0F) == 0.0F) {
                //请输入包裹重量,且包裹重量不能为0
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            }
        }

        // 如果配置了需要登记拣货人且拣货人为空
        if (settingBean.isRegisterShipper() && TextUtils.isEmpty(getView().getRegistPickerView().getText().toString())) {
            //拣货人未登记！
            PrintUtil.toastMakeText(Util.getString(R.string.location_picker_empty_error));
            Util.playFail();
            return;
        }
        // 如果配置了需要登记打包人且打包人为空
        if (settingBean.isRegisterPacker() && TextUtils.isEmpty(getView().getRegistPackerView().getText().toString())) {
            //打包人未登记！
            PrintUtil.toastMakeText(Util.getString(R.string.location_packer_empty_error));
            Util.playFail();
            return;
        }
        // This must come before getPostPara, which reads mOrder unconditionally.
        if (mOrder == null) {
            return;
        }

        // 开箱验收时处理箱子信息
        if (settingBean.isUnboxing() && !CollectionUtil.isEmpty(mGoodsList.get(0).getBoxIdList())) {
            dealGoodsBoxInfo();
        }

        //开箱验收数量不足提示
        if (!boxGoodsIsChecked) {
            // 判断箱内已验收数量是否小于箱子最大数量
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (!CollectionUtil.isEmpty(goods.getGoodsBoxInfos())) {
                    for (OutStoreGoodsBean.GoodsBoxBean box : goods.getGoodsBoxInfos()) {
                        // 相等代表已验收
                        if (box.getSkuCount() < box.getBoxMaxCount()) {
                            // The check stops at the first box whose count is below its maximum.
                            // Choosing continue re-enters confirmOrder with the flag set, which
                            // skips this loop.
                            DialogUtil.confirm(getView().getActivity(), true, Util.getString(R.string.location_unboxing_and_inspection_promote),
                                    Util.getString(R.string.location_continue_inspection), view -> {
                                        boxGoodsIsChecked = true;
                                        confirmOrder(isRefundDetect, isCheckExpire);
                                    }, Util.getString(R.string.location_to_see_others), view -> {
                                    });
                            return;
                        }
                    }
                }
            }
        }
        // The flag is reset so that the next submission checks the boxes again. Only the dialog's
        // continue action sets it to true for one pass.
        boxGoodsIsChecked = false;

        // 开启耗材登记，判断是否验货耗材
        if (!mOrder.isHasPackMaterialRegister() && (mustPackMaterial || (settingBean.isRegisterMaterials() && settingBean.isMustRegisterMaterials()))) {
            List<OutStoreGoodsBean.GoodsListBean> materials = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if ("1".equals(goods.getIsMaterial())) {
                    materials.add(goods);
                }
            }
            // When no material line has been scanned, submission stops and the material dialog is
            // shown instead.
            if (materials.size() == 0) {
                showMaterialDialog(isRefundDetect, isCheckExpire);
                return;
            }
        }
        getView().getScanEdit().setEnabled(false);
        getView().getBtHangOrder().setEnabled(false);
        // The request id is the MD5 of the serialized payload, so an identical submission made
        // while one is still in flight is dropped here. The scan box and hang button are already
        // disabled at this point; the in-flight request's onComplete re-enables them.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(getPostPara(isRefundDetect)));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        pickErrorRegist();
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // This reads isRegisterWieght, not the isRegisterWeight field. It is true only when the
        // weight type is "引用预估重量".
        boolean isNeedWeight = settingBean.isRegisterWieght() && "引用预估重量".equals(settingBean.getWeightType()) ? true : false;
        // getPostPara runs a second time, so the map that is sent is rebuilt after hashing.
        // weightRegisterType is added only after hashing, so it is not part of the request id.
        Map<String, Object> map = getPostPara(isRefundDetect);
        map.put("weightRegisterType", isNeedWeight ? "1" : "0");
        model.confirmOrder(map, materialList, getCameraInfo(), isCheckExpire + "", new DFHttpCallBack<DFResponse<OutStoreErrorBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutStoreErrorBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // A 200 response that carries tradeRefundDTO means a refund was detected.
                    // Nothing is counted and the refund dialog is shown instead.
                    if (response.getResult().getData() != null && response.getResult().getData().getTradeRefundDTO() != null) {
                        RefundOrderBean bean = response.getResult().getData().getTradeRefundDTO();
                        List<RefundOrderBean> list = new ArrayList();
                        list.add(bean);
                        showRefundTips(list);
                    } else {
                        // The counter only grows on a successful check with no refund detected.
                        inspectionCount++;
                        getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
                        //出库验货成功
                        DFSpeeckUtil.speeck(Util.getString(R.string.location_check_out_success));
                        PrintUtil.toastMakeText(Util.getString(R.string.location_check_out_success));

                        // getPrintLabelOpp must be non-null whenever label printing is enabled.
                        if (settingBean.isPrintLabel() && settingBean.getPrintLabelOpp().equals("验货完成")) {
                            printLabel();
                        }
                        if (settingBean.isTakePicture()) {
                            ReceiveResultBean bean1 = new ReceiveResultBean();
                            bean1.setOperateStep(Util.getString(R.string.location_out_stock_title));
                            bean1.setReceiveId(mOrder.getOrderId());
                            bean1.setReceiveNo(mOrder.getOrderNo());
                            //本次作业需要拍照
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                                Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                                intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean1));
                                getView().getActivity().startActivity(intent);
                            });
                        }
                        resetData();

                        // The pack is read from the response, not from presenter state, so
                        // printing still works after resetData.
                        OutStoreErrorBean.OrderPackBean orderPackBean = response.getResult().getData() != null
                                ? response.getResult().getData().getOrderPack() : null;

                        // Auto-print runs only when the print point is "验货完成" and the server
                        // returned a pack.
                        if (printAuto && "验货完成".equals(printOpp) && orderPackBean != null) {
                            packId = orderPackBean.getPackId();
                            printOrderType = "pack";
                            printOrderBean.setPrintOrderType(printOrderType);
                            printOrderBean.setPackId(packId);
                            printOrderBean.setOrderType(orderType);
                            printOrderBean.setLogisticNo(orderPackBean.getLogisticNo());
                            printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                            printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                        }

                        // Approval flow failure is reported, but the check has already been
                        // counted as successful.
                        if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                            Util.playFail();
                            DialogUtil.tip(getView().getActivity(), ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response));
                        }
                    }

                } else {
                    //欠货提示

                    if (response.getResult().getData() != null) {
                        if (response.getResult().getData().getLackStockResult() != null) {
                            String str = InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1);
                            DialogUtil.inventoryShortageException(getView().getActivity(), str, null, null, true);
                            return;
                        } else {
                            //商品过期提示
                            if (response.getSubCode().equals("0059310027") && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                List<String> expireOrderNos = response.getResult().getData().getExpireOrderNos();
                                DialogUtil.exception(getView().getActivity(), Util.toStringList(expireOrderNos), view -> confirmOrder(0, 0));
                                return;
                            }
                        }
                    }

                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    // If the server says the pack was already inspected, local data is cleared so
                    // it is not submitted again.
                    if (response.getResult().getData() != null && response.getResult().getData().getOrderPack() != null && response.getResult().getData().getOrderPack().isHasInspected() && mGoodsList.size() > 0) {
                        resetData();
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
                // 重新定位扫描框焦点
                getView().getScanEdit().requestFocus();
                getView().getBtHangOrder().setEnabled(true);
                // Releasing the id on completion lets the same payload be submitted again once the
                // previous request has finished.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (error != null) {
                    PrintUtil.toastMakeText(error);
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void showRefundTips(List<RefundOrderBean> refundOrderBeans) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), refundOrderBeans, false, new RefundCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean bean) {
                if (bean != null && bean) {
                    // This resubmits with refund detection off and expiry check on.
                    confirmOrder(0, 1); // 再次提交出库验货
                } else {
                    // When the refund is not accepted, the error message is parsed as log entries.
                    // Only the first entry gets the prefix before logging.
                    List<LogOrderBean> logOrderBeans = GsonUtil.jsonToList(this.getErrorMessage(), LogOrderBean.class);
                    if (!CollectionUtil.isEmpty(logOrderBeans)) {
                        logOrderBeans.get(0).setExcpMsg("出库验货检测到订单异常：" + logOrderBeans.get(0).getExcpMsg());
                        RefundCheckPresenter.recordLog(logOrderBeans); // 记录订单异常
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

    /**
     * 校验唯一码商品的已验数量与应验数量、唯一码数量是否一致
     *
     * @return 校验通过返回true
     */
    private boolean verifyPickecCountIsEnough() {
        // Only non-material goods with isSn "1" are checked here.
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            //非耗材的唯一码商品需校验已验数量
            if (!"1".equals(bean.getIsMaterial()) && "1".equals(bean.getIsSn())) {
                // 不填写唯一码
                if (notFillingInSerial) {
                    //已验数量需等于应验数量；提交了唯一码时，唯一码数量也需相等
                    if (bean.getPickedCount() != bean.getSellCount() || (!CollectionUtil.isEmpty(bean.getSnAndSn2List()) && (bean.getPickedCount() != bean.getSnAndSn2List().size()))) {
                        PrintUtil.toastMakeText(bean.getGoodsName() + "(" + StringUtil.val(bean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit));
                        Util.playFail();
                        // The list scrolls to the first failing item. Later items are not checked.
                        getView().getList().smoothScrollToPosition(mGoodsList.indexOf(bean));
                        return false;
                    }
                } else {
                    // With serial entry required, the serial list must exist and match. For
                    // example, picked 3, sell 3 and 2 serials shows "已验量3,提交的唯一码数量2".
                    if (bean.getPickedCount() != bean.getSellCount() || (bean.getSnAndSn2List() == null || (bean.getPickedCount() != bean.getSnAndSn2List().size()))) {
                        String res = "";
                        if (bean.getPickedCount() != bean.getSellCount()) {
                            res = "已验量" + bean.getPickedCount() + ",应验量" + bean.getSellCount();
                        } else if (bean.getSnAndSn2List() == null) {
                            res = "提交的唯一码集合为空";
                        } else if (bean.getPickedCount() != bean.getSnAndSn2List().size()) {
                            res = "已验量" + bean.getPickedCount() + ",提交的唯一码数量" + bean.getSnAndSn2List().size();
                        }
                        PrintUtil.toastMakeText(bean.getGoodsName() + "(" + StringUtil.val(bean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit) + "(" + res + ")");
                        Util.playFail();
                        getView().getList().smoothScrollToPosition(mGoodsList.indexOf(bean));
                        return false;
                    }
                }


                // For batch goods, serial entries without a batch number take the item's batch
                // number. These entries are later sent as snList.
                if (Util.getString(R.string.common_one).equalsIgnoreCase(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getSnAndSn2List())) {
                    for (SerialAndSerial2Bean serialAndSerial2Bean : bean.getSnAndSn2List()) {
                        if (TextUtils.isEmpty(serialAndSerial2Bean.getBatchNo())) {
                            serialAndSerial2Bean.setBatchNo(bean.getBatchNo());
                        }
                    }
                }
            }
        }
        //严格校验数量时
        if (countStrictCheck) {
            // When strict count checking is on, reCaculateData must also pass.
            if (!reCaculateData()) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_picked_unequal_to_count));
                Util.playFail();
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> getPostPara(int isRefundDetect) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("orderId", mOrder.getOrderId());
        map.put("ownerId", mOrder.getOwnerId());
        map.put("orderNo", mOrder.getOrderNo());
        if (settingBean.isRegisterShipper()) {
            map.put("picker", getView().getRegistPickerView().getText().toString());
            map.put("pickerId", pickerId);
        }
        if (settingBean.isRegisterPacker()) {
            map.put("packer", getView().getRegistPackerView().getText().toString());
            map.put("packerId", packerId);
        }
        map.put("checkStartTime", vedioStartTime);
        if (isRegisterWeight) {
            String packageWeight = getView().getViewPackageWeight().getText().toString();
            // Kilograms are converted to grams, for example "1.25" becomes 1250.
            // Double.parseDouble throws on non-numeric text; the check in confirmOrder is what
            // keeps that text out.
            map.put("packageWeight", !TextUtils.isEmpty(packageWeight) && settingBean.getWeightUnit().equals("kg") ? CountUtil.countToStr(Double.parseDouble(packageWeight) * 1000) : packageWeight);
            map.put("isRegisterWeight", "1");
        } else {
            map.put("isRegisterWeight", "0"); //不需要称重的标志
        }
        List<Map<String, Object>> detailList = new ArrayList<>();
        // materialList is a field that is replaced on every call. The call that builds the sent
        // map therefore also decides the materials passed to model.confirmOrder.
        materialList = new ArrayList<>();

        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!"1".equals(bean.getIsMaterial())) {
                Map<String, Object> map1 = new ArrayMap<>();
                map1.put("detailPriId", bean.getId());
                map1.put("detailId", bean.getDetailId());
                map1.put("skuId", bean.getSkuId());
                map1.put("skuCount", CountUtil.countToStr(bean.getSellCount()));
                //支持开箱验收保存的箱子列表
                if (settingBean.isUnboxing() && !CollectionUtil.isEmpty(bean.getGoodsBoxInfos())) {
                    map1.put("boxDetailList", getGoodsBoxBeanList(bean.getGoodsBoxInfos()));
                }
                if ("1".equals(bean.getIsSn())) {
                    map1.put("snList", bean.getSnAndSn2List());
                }
                // This has a side effect: every non-material item's picked count is overwritten
                // with its sell count, including during the hashing call.
                bean.setPickedCount(bean.getSellCount());
                detailList.add(map1);
            } else {
                // Material lines with a zero count are not sent.
                if (bean.getPickedCount() > 0) {
                    ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(mOrder.getOrderId(), bean.getSkuId(), "" + bean.getPickedCount(), bean.getGoodsNo(), bean.getGoodsName(), BarcodeUtil.baseBarcode(bean.getSkuBarcode()), bean.getSkuName(), bean.getUnit(), mOrder.getPackId());
                    materialList.add(materialBean);
                }
            }
        }
        // Auto-finished hidden goods are submitted too. They get no box details, and their picked
        // count is not overwritten.
        if (autoFinishHideGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean bean : autoFinishHideGoodsList) {
                if (!"1".equals(bean.getIsMaterial())) {
                    Map<String, Object> map1 = new ArrayMap<>();
                    map1.put("detailPriId", bean.getId());
                    map1.put("detailId", bean.getDetailId());
                    map1.put("skuId", bean.getSkuId());
                    map1.put("skuCount", CountUtil.countToStr(bean.getSellCount()));
                    if ("1".equals(bean.getIsSn())) {
                        map1.put("snList", bean.getSnAndSn2List());
                    }
                    detailList.add(map1);
                } else {
                    if (bean.getPickedCount() > 0) {
                        ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(mOrder.getOrderId(), bean.getSkuId(), "" + bean.getPickedCount(), bean.getGoodsNo(), bean.getGoodsName(), BarcodeUtil.baseBarcode(bean.getSkuBarcode()), bean.getSkuName(), bean.getUnit(), mOrder.getPackId());
                        materialList.add(materialBean);
                    }
                }
            }
        }
        //未开箱验收才处理
        if (!settingBean.isUnboxing()) {
            List<String> boxList = null;
            if (mGoodsList != null && mGoodsList.size() > 0) {
                boxList = mGoodsList.get(0).getBoxIdList();
            }

            if (boxList != null) {
                map.put("boxList", boxList);
            }
        }
        map.put("detailList", detailList);

        // 拆包散货商品
        map.put("goodsList", getSplitPackGoodsList(false));
        // 未拆包商品
        map.put("unSplitGoodsList", getUnSplitPackGoodsList());
        map.put("isRefundDetect", isRefundDetect + "");
        map.put("isChangeBatchNo", isChangeBatchNo + "");
        return map;
    }

    private List<CameraCommitBean> getCameraInfo() {
        // This returns null when the camera function is off. The camera id is "PDA_" plus the
        // device serial.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeanList = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("出库");
            //摄像机IP
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraCommitBeanList.add(cameraCommitBean);
            return cameraCommitBeanList;
        }
        return null;
    }

}
