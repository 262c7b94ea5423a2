package com.example.distribution.presenter.inventory;

import android.app.Dialog;
import android.content.Intent;

import androidx.collection.ArrayMap;
import com.example.distribution.activity.R;
import com.example.distribution.bean.ProgressBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskCallBackBean;
import com.example.distribution.bean.inventory.RobotSubmitInventoryBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.dialog.MultiPersonInventoryDialog;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {

    private final HaveListModel haveListModel;

    private Set<String> requestIds;
    private boolean isShowStock;
    private InventoryBean pDdataBean;
    private ServiceUrlBean urlBean;
    private List<InventoryLocationBean> locationList;
    private int mCurPosition;
    private List<InventoryUpdateBean> pdGoodsList;
    private int pdAll;

    /**
     * Sends the difference of every counted line against its stock to the server for checking.
     * updateList runs only when the check passes or the user accepts the reported exceptions.
     */
    private void checkGoodsStockByDefaultZeroInventory(final boolean pdOk, final boolean isDefaultInventory) {
        List<StockPdDetailBean> pdDetailBeans = new ArrayList<>();
        double passPdAmount = 0d, passSubContent = 0d;
        for (InventoryUpdateBean inventoryUpdateBean : pdGoodsList) {
            // Lines with isNew == 1 are left out of the stock check, but they are still uploaded
            // later by updateList.
            if (inventoryUpdateBean.getIsNew() != 1) {
                // This is the counted amount minus the stock, so it can be negative. For example,
                // a count of 8 against a stock of 10 gives -2.
                passSubContent = DoubleUtil.sub(inventoryUpdateBean.getPdAmount(), inventoryUpdateBean.getStock());
                String positionsId = inventoryUpdateBean.getPositionsId();
                StockPdDetailBean stockPdDetailBean = new StockPdDetailBean(0, positionsId,
                        inventoryUpdateBean.getSkuId(), inventoryUpdateBean.getPdAmount(), passSubContent, inventoryUpdateBean.getBatchNo());
                pdDetailBeans.add(stockPdDetailBean);
                // Differences are summed with their sign, so +2 on one line and -2 on another give
                // 0. In that case the difference flag sent below is 0.
                passPdAmount = DoubleUtil.doubleAdd(passPdAmount, passSubContent);
            }
        }
        getView().showProgress(true);
        // The stock display flag is inverted: 0 when stock is shown and 1 when it is hidden.
        CommonModel.inventoryByOrderCheckStock(pdDetailBeans, DFCacheHelper.getStore(), pDdataBean.getOwnerId(),
                isShowStock ? 0 : 1, passPdAmount != 0 ? 1 : 0, pDdataBean.getPdId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        Object dataObject = response.getResult().getData();
                        if (response.getCode() == 200) {
                            List<String> dataList = (List<String>) dataObject;
                            if (!CollectionUtil.isEmpty(dataList)) {
                                // When the server reports amount exceptions, the upload runs only
                                // after the user confirms the dialog. The list is passed on so it
                                // is logged once the upload succeeds.
                                DialogUtil.pdAmountException(getView().getActivity(), dataList, vv ->
                                        updateList(pdOk, isDefaultInventory, dataList), null);
                            } else {
                                updateList(pdOk, isDefaultInventory, null);
                            }
                        } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && dataObject instanceof Map) {
                            DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg((Map)
                                            ((Map) dataObject).get("requireOccupyStock"), true));
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        super.onComplete();
                    }
                });
    }

    /**
     * Uploads pdGoodsList with isConfirm set to "1" for a full completion and "0" for a partial
     * save. Afterwards it either completes the inventory, finishes the activity or opens
     * classification.
     */
    private void updateList(final boolean pdOk, final boolean isDefaultInventory, List<String> dataList) {
        // With nothing counted and a full completion requested, the upload is skipped and the
        // inventory is completed directly. An empty list without pdOk still goes on to upload.
        if (CollectionUtil.isEmpty(pdGoodsList) && pdOk) // 空列表且完全盘点
        {
            doCompleteInventory(isDefaultInventory);
            return;
        }
        // 不为空 过滤序列号
        for (InventoryUpdateBean inventoryUpdateBean : pdGoodsList) {
            // snDetailList keeps only the serial entries whose position id passes the check.
            // snList itself is left unchanged.
            if (CollectionUtil.isNotEmpty(inventoryUpdateBean.getSnList())) {
                List<SerialAndSerial2Bean> detailBeans = new ArrayList<>();
                for (SerialAndSerial2Bean serial2Bean : inventoryUpdateBean.getSnList()) {
                    if (StringUtil.isNotEmptyByPositionId(serial2Bean.getPositionsId())) {
                        detailBeans.add(serial2Bean);
                    }
                }
                inventoryUpdateBean.setSnDetailList(detailBeans);
            }
        }
        final String gsonString = GsonUtil.toJson(pdGoodsList);
        // The MD5 of the serialized list serves as the request id, so an identical payload sent
        // again while an upload is still pending is dropped. Serial numbers are filtered before
        // this point, so the hash covers the filtered lists.
        final String pdaRequestId = MD5Util.getMd5Value(gsonString);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        final Map<String, String> param = new ArrayMap<>();
        param.put("warehouseId", DFCacheHelper.getStore());
        param.put("updatelist", gsonString);
        param.put("isConfirm", pdOk ? "1" : "0");
        // The id is registered only once the duplicate check has passed. It is removed again in
        // onError and onComplete, so the block lasts only while this request is in flight.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        haveListModel.getUpdateList(param, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {

                getView().showProgress(false);
                if (response.getCode() == 200) {
                    // On success the serial cache is cleared, the robot is told about the current
                    // location, and the local list is emptied. The cached drafts stored under
                    // warehouseId + pdId, and under the same key with "ADDING_GOODS", are deleted.
                    SerialNumCache.clean();
                    checkRobotUpdateInventory(mCurPosition);
                    pdGoodsList.clear();
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                    List<ClassificationBean> beans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(beans)) {
                        if (!CollectionUtil.isEmpty(dataList)) {
                            savePdLog(dataList, beans.get(0).getPdId());
                        }
                        for (ClassificationBean classificationBean : beans) {
                            classificationBean.setBillType("4");
                        }
                        // This is recorded before the classification screen may open, because that
                        // branch returns without calling doCompleteInventory.
                        inventoryCompleted = pdOk;
                        // A non-empty warehouse list on the first result opens the classification
                        // screen with request code 3 instead. The success toast and the finish or
                        // complete step below are then skipped.
                        if (!CollectionUtil.isEmpty(beans.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(beans, GsonUtil.gsonString(param), "ORDER_INVENTORY");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            getView().getActivity().startActivityForResult(intent, 3);
                            return;
                        }

                    }
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                    if (pdOk) {
                        doCompleteInventory(isDefaultInventory);
                    } else {
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);

            }

            @Override
            public void onComplete() {
                // This runs whether the call succeeded or failed, so the pending goods set is
                // always emptied.
                updateGoodsList.clear();
                requestIds.remove(pdaRequestId);
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    private InventoryGoodsBean currentGoods;
    private String mark;

    /**
     * 多人盘点下上传盘点数据
     */
    private void multiPersonInventory(String operationType) {
        // Continuing ("0") needs a scanned item that is not newly added (isPd == 1); otherwise
        // nothing is sent.
        if ("0".equals(operationType)) // 点击继续盘点
        {
            if (currentGoods == null) // 说明没有扫描
            {
                return;
            } else {
                if (currentGoods.getIsPd() != 1) // 新增商品不允许操作
                {
                    return;
                }
            }
        }
        // 克隆对象
        InventoryGoodsBean updateData = GsonUtil.gsonToBean(GsonUtil.gsonString(this.currentGoods), InventoryGoodsBean.class);
        // For "1" and "2" a null copy is allowed. gsonString then stays empty and only the task
        // data is sent.
        if ("0".equals(operationType) && updateData == null) {
            return;
        }
        String gsonString = "";
        if (updateData != null) {
            if (CollectionUtil.isNotEmpty(updateData.getSnList())) {
                List<SerialAndSerial2Bean> detailBeans = new ArrayList<>();
                for (SerialAndSerial2Bean serial2Bean : updateData.getSnList()) {
                    if (StringUtil.isNotEmptyByPositionId(serial2Bean.getPositionsId())) {
                        detailBeans.add(serial2Bean);
                    }
                }
                updateData.setSnDetailList(detailBeans);
            }
            updateData.setPdAmount(this.currentGoods.getInventoryCount());
            gsonString = GsonUtil.gsonString(updateData);
        }
        MultiplePeopleInventoryTaskBean multipleData = new MultiplePeopleInventoryTaskBean();
        multipleData.setPdNo(pDdataBean.getPdNo());
        multipleData.setIsFinish(operationType);
        multipleData.setOwnerId(pDdataBean.getOwnerId());
        multipleData.setOwnerName(pDdataBean.getOwnerName());
        multipleData.setWarehouseId(DFCacheHelper.getStore());
        multipleData.setWarehouseName(DFCacheHelper.getStoreName());
        multipleData.setPdId(pDdataBean.getPdId());
        getView().getActivity().showProgress(true);
        // This is an effectively final copy, because gsonString is reassigned and the retry lambda
        // below has to capture it.
        String finalGsonString = gsonString;
        // mark is sent as is. The dialog's checkbox callback stores "1" or "0" in it for later
        // calls.
        haveListModel.multiPersonInventory(mark, GsonUtil.gsonString(multipleData), gsonString, new DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>> response) {
                if (response.getCode() == 200) {
                    List<MultiplePeopleInventoryTaskCallBackBean> callBackBeans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(callBackBeans)) {
                        MultiPersonInventoryDialog multiPersonInventoryDialog = new MultiPersonInventoryDialog(getView().getActivity(),
                                callBackBeans,
                                () -> {
                                    // A retry resends the same goods payload through the overload,
                                    // which always passes "1" as the mark.
                                    multiPersonInventory(finalGsonString, operationType);
                                },
                                aBoolean -> {
                                    if (aBoolean) {
                                        mark = "1";
                                    } else {
                                        mark = "0";
                                    }
                                });
                        multiPersonInventoryDialog.show();
                    } else {
                        if ("2".equals(operationType)) // 整个完成
                        {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                            getView().getActivity().finish();
                        } else if ("1".equals(operationType)) // 当前货位完成
                        {
                            ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                            getView().getActivity().finish();
                        }
                    }
                } else if ("0051230146".equals(response.getSubCode()) || "0051230147".equals(response.getSubCode())) {
                    Util.playFail();
                    DialogUtil.tip(getView().getActivity(), response.getMsg(), null, dialog ->
                    {
                        ((HaveListView) getView()).getActivity().finish();
                    });
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getContextId());
                }

            }

            @Override
            public void onError(String msg) {

                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().getActivity().showProgress(false);
                }
            }
        });
    }

    /**
     * Resends a multi-person upload from the conflict dialog. Here "0" only plays a success sound
     * and the screen stays open.
     */
    private void multiPersonInventory(String gsonString, String operationType) {
        MultiplePeopleInventoryTaskBean multipleData = new MultiplePeopleInventoryTaskBean();
        multipleData.setPdNo(pDdataBean.getPdNo());
        multipleData.setIsFinish(operationType);
        multipleData.setOwnerId(pDdataBean.getOwnerId());
        multipleData.setOwnerName(pDdataBean.getOwnerName());
        multipleData.setWarehouseId(DFCacheHelper.getStore());
        multipleData.setWarehouseName(DFCacheHelper.getStoreName());
        multipleData.setPdId(pDdataBean.getPdId());
        getView().getActivity().showProgress(true);
        haveListModel.multiPersonInventory("1", GsonUtil.gsonString(multipleData), gsonString, new DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>> response) {
                if (response.getCode() == 200) {
                    if ("2".equals(operationType)) // 整个完成
                    {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                        getView().getActivity().finish();
                    } else if ("1".equals(operationType)) // 当前货位完成
                    {
                        ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                        getView().getActivity().finish();
                    } else {
                        Util.playSuccess();
                    }
                }
                else if ("0051230146".equals(response.getSubCode()) || "0051230147".equals(response.getSubCode())) {
                    Util.playFail();
                    DialogUtil.tip(getView().getActivity(), response.getMsg(), null, dialog ->
                    {
                        ((HaveListView) getView()).getActivity().finish();
                    });
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getContextId());
                }

            }

            @Override
            public void onError(String msg) {

                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().getActivity().showProgress(false);
                }
            }
        });
    }

    /**
     * Uploads the confirmed exception messages as a log for the given inventory id. Only success
     * shows a toast.
     */
    private void savePdLog(List<String> dataList, String pdid) {
        CommonModel.inventoryCheckLogUpload(dataList, pdid, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });

    }

    /**
     * Robot notification happens only when isOpenGichika is on. On success the matching location
     * is marked as returned.
     */
    private void checkRobotUpdateInventory(final int position) {
        if (urlBean.isOpenGichika()) {
            final RobotSubmitInventoryBean robotInventoryBean = getOnLocation(position);
            if (robotInventoryBean == null)
                return;
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION, robotInventoryBean),
                    new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            SoundUtil.playSuccess();
                            DFToast.toast(R.string.common_send_data_to_robot_send_inventory_opr_success);
                            for (InventoryLocationBean bean : locationList) {
                                // Position ids are compared as strings, matching the string
                                // conversion done in getOnLocation.
                                if (robotInventoryBean.getPositionsId().equals(bean.getPositionsId() + "")) {
                                    bean.setReturn(true);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            String failMsg = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), msg);
                            // Sub code "1" selects the connection-failure title; any other code
                            // gets the general failure title.
                            String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                            Dialog dialog = DialogUtil.confirm(getView().getActivity(), title, failMsg,
                                    v1 -> {
                                        DFToast.toast(R.string.common_send_data_to_robot);
                                        // The same callback is reused for the retry, so every
                                        // further failure shows this dialog again.
                                        RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION, robotInventoryBean), this);
                                    }, null);
                            if (dialog != null) {
                                // The dialog cannot be dismissed with the back key or an outside
                                // touch.
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
            );
        }

    }

    private RobotSubmitInventoryBean getOnLocation(final int position) {
        // A position outside locationList throws here. A null entry only shows a toast and returns
        // null, which skips the robot call.
        InventoryLocationBean locationBean = locationList.get(position);
        if (locationBean == null) {
            ToastUtil.toastFail(R.string.dis_no_position_info);
            return null;
        }
        final RobotSubmitInventoryBean completeInventoryBean = new RobotSubmitInventoryBean();
        completeInventoryBean.setPdId(pDdataBean.getPdId());
        completeInventoryBean.setPicker(DFCacheHelper.getRealName());
        completeInventoryBean.setPositionsName(locationBean.getPositionsName());
        completeInventoryBean.setPositionsId(locationBean.getPositionsId() + "");
        return completeInventoryBean;
    }

    /**
     * Loads the totals for the inventory and refreshes the progress shown from the finished count.
     */
    private void getPdProgress(String pdId) {
        haveListModel.getPdprogress(pdId, new DFHttpCallBack<DFResponse<ProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<ProgressBean> response) {
                if (response.getCode() == 200) {
                    ProgressBean data = response.getResult().getData();
                    pdAll = data.getPdAll();
                    finish = data.getFinish();
                    allStock = CountUtil.countToStr(data.getStock());
                    allPdAmount = data.getPdAmount();
                    setProgress(finish);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });
    }

    private int finish;
    private String allStock;
    private double allPdAmount;
    private Set<InventoryUpdateBean> updateGoodsList;
    private boolean inventoryCompleted;
}
