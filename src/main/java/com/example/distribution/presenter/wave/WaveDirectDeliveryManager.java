/*
 * Decides from the user's configuration whether a finished wave pick should be followed straight
 * away by inspection or by delivery, and if so runs that flow from the constructor. First,
 * checkOrderPick splits the wave's orders into fully picked ones (orderIdList) and unpicked ones
 * (errorOrderList). It then chains three asynchronous steps: the interception query, the refund
 * check, and directInspection or directDelivery. Each step moves to the next from its success
 * callback or from a confirming dialog, and they all share the one waitDialog. The final summary
 * merges server-side failures with the unpicked orders, and OnSubmitListener lets the caller
 * refresh.
 */
package com.example.distribution.presenter.wave;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.CancelInfoBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.model.wave.NewPickingModel;

import df.jky.pda.common.bean.ExpireOrderNoBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 波次配货页面完成之后直接发货逻辑
 */

public class WaveDirectDeliveryManager {
    /**
     * Key of the failed-order count in the response data map; it is also one of the reserved keys
     * that addErrorMsg skips.
     */
    private static final String FAIL = "fail";
    /**
     * 自动操作类型，等于 common_one 时为自动质检，否则为自动发货
     */
    private String autoOperationType;
    /**
     * Taken from the first order in the list; waveNo is used for the interception query and the
     * refund check, waveId only for the failure log.
     */
    private final String waveNo;
    private final String waveId;
    private final NewPickingModel pickingModel;

    /**
     * Number of orders found unpicked by doUnpickedMsg. It is added to the server's fail count so
     * the summary reports those orders as failures, e.g. fail "2" with unpickedSize 3 becomes "5".
     */
    private int unpickedSize = 0;
    /**
     * Orders of the wave as passed in by the caller. Their error messages are set in place by
     * doUnpickedMsg and addErrorMsg.
     */
    private final List<WavePickOkBean> waveOrderList;
    /**
     * Per-order lines "[row] orderNo：not fully picked" built by doUnpickedMsg. They are shown when
     * no order in the wave is fully picked.
     */
    private final StringBuilder unPickedMsg = new StringBuilder();
    /**
     * Comma-joined order numbers of the unpicked orders, passed as the detail text of the "nothing
     * picked" dialog.
     */
    private String orderMsg = null;

    // 用于调用方提供 刷新
    private final OnSubmitListener onSubmitListener;
    /**
     * Used as the owner of every dialog; checkRefund also checks whether it is null or finishing
     * to decide whether to write the failure log.
     */
    private final Activity activity;


    /**
     * Called when the flow ends in full success, or after the user confirms a summary or "nothing
     * picked" dialog. This lets the caller reload its data.
     */
    public interface OnSubmitListener {
        void onSubmit();
    }

    /**
     * One dialog shared by all requests; each request shows it before the call and dismisses it in
     * onComplete.
     */
    private final WaitDialog waitDialog;

    /**
     * 是否自动质检/发货
     */
    private boolean autoInspectionOrDelivery;
    /**
     * 可发货订单列表
     */
    private List<String> orderIdList;
    /**
     * 有异常的订单集合
     */
    private List<WavePickOkBean> errorOrderList;

    /**
     * Requires a non-empty waveOrderList, because the wave number and wave id are read from
     * element 0. The whole flow starts here when the configuration enables it, so constructing the
     * object can already issue network calls and open dialogs.
     */
    public WaveDirectDeliveryManager(Activity activity, List<WavePickOkBean> waveOrderList, OnSubmitListener onSubmitListener, WaveBean dataBean) {
        this.activity = activity;
        this.waveOrderList = waveOrderList;
        this.onSubmitListener = onSubmitListener;
        
        waveNo = waveOrderList.get(0).getWaveNo();
        waveId = waveOrderList.get(0).getWaveId();
        pickingModel = new NewPickingModel();
        waitDialog = new WaitDialog(activity);
        // Must run before the branch below, because it sets both autoOperationType and
        // autoInspectionOrDelivery.
        getWaveAutoInspectionOrDelivery(dataBean);
        if (autoInspectionOrDelivery) {
            checkOrderPick();
        }
    }

    /**
     * 获取自动质检或是发货
     */
    private void getWaveAutoInspectionOrDelivery(WaveBean dataBean) {
        // Holds the configured operation type; it is compared with the common_one string resource
        // everywhere to choose inspection over delivery.
        autoOperationType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_AFTER_WAVE_PICK_PDA);
        // Starts as enabled. Each filter below can only switch it off, so an empty setting means
        // "no restriction" and all non-empty settings must match.
        autoInspectionOrDelivery = true;
        String configOwner = UserCache.getCfgValue(UserConfigKeys.KEY_AFTER_WAVE_PICK_OWNER);
        String configRepertory = UserCache.getCfgValue(UserConfigKeys.KEY_AFTER_WAVE_PICK_OWNER_WAREHOUSE);
        String configPickType = UserCache.getCfgValue(UserConfigKeys.KEY_AFTER_WAVE_PICK_WAVE_STRATEGY);
        String configPickOperation = UserCache.getCfgValue(UserConfigKeys.KEY_AFTER_WAVE_PICK_WAVE_TYPE);
        String configPickWave = UserCache.getCfgValue(UserConfigKeys.KEY_AFTER_WAVE_PICK_WAVE_CATEGORY);
        //货主
        String owner = dataBean.getOwnerId();
        //波次模板id
        String waveSchemaId = dataBean.getWaveschemaId();
        int isSameGoods = dataBean.getIsSameGoods();
        // Maps the same-goods flag to the token matched against the pick-operation setting: 1
        // gives the common_one string, anything else gives "2".
        String paramValue1 = isSameGoods == 1 ? Util.getString(R.string.common_one) : "2";
        int waveType = dataBean.getWaveType();
        // Maps the wave type the same way: 0 gives the common_one string, any other value gives
        // "2". For example, waveType 4 with a setting of "2" keeps the flag on.
        String paramValue2 = waveType == 0 ? Util.getString(R.string.common_one) : "2";
        if (!TextUtils.isEmpty(configOwner)) {
            //判断用户配置货主
            if (!StringUtil.containsIgnoreCase(configOwner.split(","), StringUtil.val(owner))) {
                autoInspectionOrDelivery = false;
            }
        }
        String warehouseId = StringUtil.val(DFCacheHelper.getStore());
        if (!TextUtils.isEmpty(configRepertory)) {
            //判断用户配置仓库
            if (!StringUtil.containsIgnoreCase(configRepertory.split(","), warehouseId)) {
                autoInspectionOrDelivery = false;
            }
        }
        if (!TextUtils.isEmpty(configPickType)) {
            //判断用户配置波次策略
            if (!StringUtil.containsIgnoreCase(configPickType.split(","), StringUtil.val(waveSchemaId))) {
                autoInspectionOrDelivery = false;
            }
        }
        if (!TextUtils.isEmpty(configPickOperation)) {
            //判断用户配置点拣单品
            if (!configPickOperation.contains(paramValue1)) {
                autoInspectionOrDelivery = false;
            }
        }
        if (!TextUtils.isEmpty(configPickWave)) {
            //判断用户配置系统波次或手工波次
            if (!configPickWave.contains(paramValue2)) {
                autoInspectionOrDelivery = false;
            }
        }
    }


    /**
     * 检测订单拣货情况
     */
    private void checkOrderPick() {
        // Both lists are created here, before doUnpickedMsg fills them, so checkOrderPick must run
        // before either submit method uses them.
        orderIdList = new ArrayList<>();
        errorOrderList = new ArrayList<>();
        // 处理未完成提示消息
        doUnpickedMsg();
        // Stays true only if DoubleUtil.e(notPickNum, 0) is false for every order, i.e. not a
        // single order counts as fully picked. In that case the flow stops with a dialog instead
        // of calling the server.
        boolean nonePicked = true;
        //未拣货数量等于0,是自动质检的条件之一
        for (WavePickOkBean wavePickBean : waveOrderList) {
            if (DoubleUtil.e(wavePickBean.getNotPickNum(), 0)) {
                nonePicked = false;
                break;
            }
        }
        if (nonePicked) {
            String prefix = Util.getString(R.string.common_one).equals(autoOperationType) ? Util.getString(R.string.dis_automatic_outbound_inspection) :
                    Util.getString(R.string.dis_automatic_delivery_inspection);
            // The message is the operation label, then the total order count, then the per-order
            // unpicked lines. Confirming the dialog only triggers onSubmit.
            String msg = prefix + waveOrderList.size() + Util.getString(R.string.dis_order_size) + "\n" + unPickedMsg;
            DialogUtil.exception(activity, Util.getString(R.string.dialog_exception_tip_title), msg, orderMsg, view -> onSubmitListener.onSubmit());
            return;
        }
        // 至少有一单拣货完成，检查拦截信息
        getCancelInfoList();
    }

    /**
     * 获取该波次下订单拦截的信息
     */
    private void getCancelInfoList() {
        // Dismissed in onComplete, which also runs when a non-200 code makes onSuccess do nothing.
        waitDialog.show();
        pickingModel.getCancelInfoList(waveNo, new DFHttpCallBack<DFResponse<List<CancelInfoBean>>>((Context) null) {
            @Override
            public void onSuccess(DFResponse<List<CancelInfoBean>> response) {
                if (response.getCode() == 200) {
                    // An empty result, or a first entry without order info, means nothing was
                    // intercepted, so the flow goes straight to the refund check.
                    if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        checkRefund();
                    } else {
                        // Only the first returned entry is inspected; the message names its wave
                        // number and lists the row number of each intercepted order.
                        CancelInfoBean cancelInfoBean = response.getResult().getData().get(0);
                        List<CancelInfoBean.OrderInfoBean> orderInfo = cancelInfoBean.getOrderInfo();
                        if (CollectionUtil.isEmpty(orderInfo)) {
                            checkRefund();
                        } else {
                            StringBuilder sb = new StringBuilder();
                            StringBuilder mOrderNo = new StringBuilder();
                            sb.append("【").append(cancelInfoBean.getWaveNo()).append("】").append(Util.getString(R.string.dis_number_in_the_wave));
                            for (CancelInfoBean.OrderInfoBean orderInfoBean : orderInfo) {
                                sb.append("【").append(orderInfoBean.getRowNo()).append("】");
                                // Builds a comma-separated order number list, e.g. orders X1 and
                                // X2 give "X1,X2"; it is the detail text of the dialog.
                                if (TextUtils.isEmpty(mOrderNo)) {
                                    mOrderNo.append(orderInfoBean.getOrderNo());
                                } else {
                                    mOrderNo.append(",").append(orderInfoBean.getOrderNo());
                                }
                            }
                            sb.append("\n").append(Util.getString(R.string.dis_waves_have_been_removed));
                            // The refund check continues only after the user confirms this dialog.
                            DialogUtil.exception(activity, Util.getString(R.string.dialog_exception_tip_title), sb.toString(), mOrderNo.toString(), view -> checkRefund());
                        }
                    }
                }
            }
            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();
            }
        });
    }

    /**
     * 检测退款单提示
     */
    private void checkRefund() {
        waitDialog.show();
        // Checks only this wave's number for refund orders; the outcome of either callback decides
        // whether submission continues.
        RefundCheckUtil.waveRefundCheck(activity, 100,
                CollectionUtil.toArrayList(waveNo), new CallBack<List<RefundOrderBean>>() {
                    @Override
                    public void onSuccess(List<RefundOrderBean> refundOrderBeans) {
                        // The delivery or inspection request is sent only when the tip dialog
                        // returns true. False or null ends the flow without a request.
                        RefundCheckUtil.showRefundTips(activity, refundOrderBeans, true, new RefundCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean != null) {
                                    if (aBoolean) {
                                        if (Util.getString(R.string.common_one).equals(autoOperationType)) {
                                            // Sends 3 as the expiry-check argument; after an
                                            // expiry dialog, the retry sends 0 instead.
                                            directInspection(3);
                                        } else {
                                            directDelivery(3);
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // The log is written only in delivery mode when the activity is gone or
                        // finishing. In that case the dialog below cannot be shown to the user.
                        if ((activity == null || activity.isFinishing())
                                && ! Util.getString(R.string.common_one).equals(autoOperationType)) {
                            writeWaveRecordLog();
                        }
                        Util.playFail();
                        // Even after a failed check, the user can confirm to go on with the same
                        // inspection or delivery call.
                        RefundCheckUtil.showRefundFail(activity, msg, new CallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (aBoolean != null) {
                                    if (aBoolean) {
                                        if (Util.getString(R.string.common_one).equals(autoOperationType)) {
                                            directInspection(3);
                                        } else {
                                            directDelivery(3);
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * 校验有误需要记录的日志
     */
    private void writeWaveRecordLog() {
        // Records the failure against the wave id. A successful response is ignored, and an error
        // is only toasted.
        pickingModel.writeWaveRecordLog(waveId, "波次配货页面关闭，PDA直接发货失败",
                new DFHttpCallBack<DFResponse<Object>>((Context) null, false) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {

                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFail(msg);
                    }
                });
    }

    /**
     * 直接发货
     */
    public void directDelivery(int isCheckExpire) {
        waitDialog.show();
        // Sends the current orderIdList as a JSON array. On the first call that is every fully
        // picked order; on an expiry retry it is the expired orders' ids.
        pickingModel.directDelivery(GsonUtil.toJson(orderIdList),
                isCheckExpire + "", new DFHttpCallBack<DFResponse<Map<String, Object>>>((Context) null, false) {
                    @Override
                    public void onSuccess(DFResponse<Map<String, Object>> response) {
                        if (response.getCode() == 200) {
                            Map<String, Object> dataMap = response.getResult().getData();
                            Util.playSuccess();
                            // A null data map is treated as full success: only a toast and speech,
                            // without the listener call made in the map branch.
                            if (dataMap == null) {
                                DFToast.toast(R.string.dis_single_pick_finish_order_success);
                                String msgSpeech = Util.getString(R.string.dis_single_pick_finish_order_success);
                                DFSpeeckUtil.speeck(msgSpeech);
                            } else {
                                //审批流回执
                                String flowSuccess = "approveFlowSuccess";
                                // An approval-flow failure only shows a tip; processing of the
                                // counts below still goes on.
                                if ("0".equals(dataMap.get(flowSuccess))) {
                                    //审批流发起失败
                                    Util.playFail();
                                    String flowMsg = "approveFlowMsg";
                                    DialogUtil.tip(activity, String.valueOf(dataMap.get(flowMsg)));
                                }
                                if (unpickedSize > 0) {
                                    String sizeStr = FAIL;
                                    // Assumes the server puts the fail count in as a numeric
                                    // string. The count is rewritten in place so getBuilder prints
                                    // the combined total.
                                    dataMap.put(sizeStr, "" + (Integer.parseInt((String) dataMap.get(sizeStr)) + unpickedSize));
                                }
                                // Full success needs both zero server failures and no unpicked
                                // orders; only then is onSubmit called without a dialog.
                                if ("0".equals(dataMap.get(FAIL)) && unpickedSize <= 0) {
                                    //没有失败的单子则是发货成功
                                    DFToast.toast(R.string.dis_single_pick_finish_order_success);
                                    String msgSpeech = Util.getString(R.string.dis_single_pick_finish_order_success);
                                    DFSpeeckUtil.speeck(msgSpeech);
                                    //返回可刷新
                                    onSubmitListener.onSubmit();
                                } else {
                                    StringBuilder builder = getBuilder(dataMap);
                                    // Appends server-reported failures to errorOrderList, which
                                    // already holds the unpicked orders from doUnpickedMsg. The
                                    // summary therefore lists both, in row order.
                                    addErrorMsg(dataMap);
                                    StringBuilder errorBuilder = new StringBuilder();
                                    List<String> failList = new ArrayList<>();
                                    for (WavePickOkBean cancelInfoBean : errorOrderList) {
                                        errorBuilder.append("[").append(cancelInfoBean.getRowNo()).append("] ").append(cancelInfoBean.getOrderNo()).append("：").append(cancelInfoBean.getErrorMsg()).append("\n");
                                        failList.add(0, cancelInfoBean.getOrderNo());
                                    }
                                    builder.append(errorBuilder).append(ContextHolder.getString(R.string.util_context_id)).append(response.getResult().getContextId());
                                    // Removes duplicate order numbers. The JSON array is then
                                    // stripped of brackets and quotes to form a plain list, e.g.
                                    // ["A1","B2"] becomes A1,B2; set order decides the sequence.
                                    HashSet<String> failSet = new HashSet<>(failList);
                                    DialogUtil.exception(activity, Util.getString(R.string.dialog_exception_tip_title),
                                            builder.toString(), GsonUtil.toJson(failSet).replace("[", "").replace("]", "").replace("\"", ""), view -> onSubmitListener.onSubmit());
                                }
                            }
                        } else {
                            // This sub-code with a non-empty expireOrderNos list means some orders
                            // are expired. The list is converted to ExpireOrderBean objects for
                            // the confirmation dialog.
                            if (response.getResult().getData() != null && response.getSubCode().equals("0059310027")) {
                                Map<String, Object> data = response.getResult().getData();
                                List<Map<String, String>> expireOrderNos = (List<Map<String, String>>) data.get("expireOrderNos");
                                if (!CollectionUtil.isEmpty(expireOrderNos)) {
                                    List<ExpireOrderNoBean.ExpireOrderBean> expList = GsonUtil.jsonToList(GsonUtil.gsonString(expireOrderNos), ExpireOrderNoBean.ExpireOrderBean.class);
                                    DialogUtil.exception(activity, Util.toStringList(expList),
                                            view -> {
                                                // On confirmation the request is resent with only
                                                // the expired orders' ids and an expiry-check value
                                                // of 0.
                                                orderIdList.clear();
                                                for (ExpireOrderNoBean.ExpireOrderBean bean : expList) {
                                                    orderIdList.add(bean.getOrderId());
                                                }
                                                directDelivery(0);
                                            });
                                    // Returns so the generic failure toast below is not shown on
                                    // top of the expiry dialog.
                                    return;
                                }
                            }
                            // Any other non-200 response ends the flow with a toast carrying the
                            // server message and context id.
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFail(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * 直接质检
     */
    public void directInspection(int isCheckExpire) {
        waitDialog.show();
        // Mirrors directDelivery against the inspection endpoint with the same orderIdList and
        // expiry-check argument. Success texts refer to inspection, and StringUtil.val is applied
        // to each error message when the summary is built.
        pickingModel.directInspection(GsonUtil.toJson(orderIdList), isCheckExpire + "", new DFHttpCallBack<DFResponse<Map<String, Object>>>((Context) null, false) {
            @Override
            public void onSuccess(DFResponse<Map<String, Object>> response) {
                if (response.getCode() == 200) {
                    Map<String, Object> dataMap = response.getResult().getData();
                    Util.playSuccess();
                    // As in delivery, a null data map counts as success and shows only toast and
                    // speech.
                    if (dataMap == null) {
                        DFToast.toast(R.string.dis_single_pick_inspection_order_success);
                        String msgSpeech = Util.getString(R.string.dis_single_pick_inspection_order_success);
                        DFSpeeckUtil.speeck(msgSpeech);
                    } else {
                        //审批流回执
                        String flowSuccess = "approveFlowSuccess";
                        if ("0".equals(dataMap.get(flowSuccess))) {
                            //审批流发起失败
                            Util.playFail();
                            String flowMsg = "approveFlowMsg";
                            DialogUtil.tip(activity, String.valueOf(dataMap.get(flowMsg)));
                        }
                        if (unpickedSize > 0) {
                            String sizeStr = FAIL;
                            // Adds the unpicked orders to the server's fail count, so that the
                            // summary total and the success test below include them.
                            dataMap.put(sizeStr, "" + (Integer.parseInt((String) dataMap.get(sizeStr)) + unpickedSize));
                        }
                        // Success needs a server fail count of "0" and no unpicked orders.
                        // Otherwise the summary dialog below is shown.
                        if ("0".equals(dataMap.get(FAIL)) && unpickedSize <= 0) {
                            //没有失败的单子则是质检成功
                            DFToast.toast(R.string.dis_single_pick_inspection_order_success);
                            String msgSpeech = Util.getString(R.string.dis_single_pick_inspection_order_success);
                            DFSpeeckUtil.speeck(msgSpeech);
                            //返回可刷新
                            onSubmitListener.onSubmit();
                        } else {
                            StringBuilder builder = getBuilder(dataMap);
                            addErrorMsg(dataMap);
                            StringBuilder errorBuilder = new StringBuilder();
                            List<String> failList = new ArrayList<>();
                            for (WavePickOkBean cancelInfoBean : errorOrderList) {
                                // Each failed order becomes a line "[row] orderNo：message", taken
                                // from errorOrderList, which is already sorted by row number.
                                errorBuilder.append("[").append(cancelInfoBean.getRowNo()).append("] ").append(cancelInfoBean.getOrderNo()).append("：").append(StringUtil.val(cancelInfoBean.getErrorMsg())).append("\n");
                                failList.add(0, cancelInfoBean.getOrderNo());
                            }
                            builder.append(errorBuilder).append(ContextHolder.getString(R.string.util_context_id)).append(response.getResult().getContextId());
                            HashSet<String> failSet = new HashSet<>(failList);
                            DialogUtil.exception(activity, Util.getString(R.string.dialog_exception_tip_title),
                                    builder.toString(), GsonUtil.toJson(failSet).replace("[", "").replace("]", "").replace("\"", ""), view -> onSubmitListener.onSubmit());
                        }
                    }
                } else {
                    // Same expiry handling as delivery: confirming resends only the expired
                    // orders' ids with an expiry-check value of 0.
                    if (response.getResult().getData() != null && response.getSubCode().equals("0059310027")) {
                        Map<String, Object> data = response.getResult().getData();
                        List<Map<String, String>> orderNos = (List<Map<String, String>>) data.get("expireOrderNos");
                        if (!CollectionUtil.isEmpty(orderNos)) {
                            List<ExpireOrderNoBean.ExpireOrderBean> expList = GsonUtil.jsonToList(GsonUtil.gsonString(orderNos), ExpireOrderNoBean.ExpireOrderBean.class);
                            DialogUtil.exception(activity, Util.toStringList(expList),
                                    view -> {
                                        orderIdList.clear();
                                        for (ExpireOrderNoBean.ExpireOrderBean bean : expList) {
                                            orderIdList.add(bean.getOrderId());
                                        }
                                        directInspection(0);
                                    });
                            return;
                        }
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Builds the summary header line: the mode label, then the success count, then the fail text,
     * then the fail count, then the order-size text. It is called after the fail count has been
     * increased by unpickedSize.
     */
    private StringBuilder getBuilder(Map<String, Object> dataMap) {
        String label;
        StringBuilder builder = new StringBuilder();
        if (Util.getString(R.string.common_one).equals(autoOperationType)) {
            //自动质检
            label = Util.getString(R.string.dis_automatic_direct_inspection);
        } else {
            //自动直接发货
            label = Util.getString(R.string.dis_automatic_direct_shipping);
        }
        // Casts both counts to String, so the server must send them as strings.
        builder.append(label).append((String) dataMap.get("success")).append(Util.getString(R.string.dis_order_fail))
                .append((String) dataMap.get(FAIL)).append(Util.getString(R.string.dis_order_size)).append("\n");
        return builder;
    }

    private void addErrorMsg(Map<String, Object> dataMap) {
        // Every key except the four reserved ones is treated as holding an order number, with the
        // failure message as its value.
        Set<String> orderNos = dataMap.keySet();
        if (orderNos.size() > 0) {
            for (String orderNo : orderNos) {
                switch (orderNo) {
                    case "success":
                    case FAIL:
                    case "isForcedSend":
                    case "isForcedSendNoSet":
                        break;
                    default:
                        for (WavePickOkBean wavePickBean : waveOrderList) {
                            // Matches with contains, so a key that includes an order's number, not
                            // only one equal to it, marks that order. The order's error message is
                            // set in place before it is added.
                            if (orderNo.contains(wavePickBean.getOrderNo())) {
                                wavePickBean.setErrorMsg(((String) dataMap.get(orderNo)));
                                errorOrderList.add(wavePickBean);
                            }
                        }
                        // Sorted ascending by row number after each key, so the summary lists
                        // failures in row order, mixed with the unpicked orders already present.
                        Collections.sort(errorOrderList, (o1, o2) -> o1.getRowNo() - o2.getRowNo());
                        break;
                }
            }
        }
    }


    /**
     * 未完成订单提示提示
     */
    private void doUnpickedMsg() {
        // Splits the wave in one pass. An order whose DoubleUtil.e(notPickNum, 0) check is false
        // counts as unpicked, gets the "not fully picked" message and goes to errorOrderList; all
        // other orders add their id to orderIdList. For example, if rows 1 and 3 pass the check
        // and row 2 does not, orderIdList gets two ids and unpickedSize is 1.
        unpickedSize = 0;
        List<WavePickOkBean> notFinishList = new ArrayList<>();
        for (WavePickOkBean waveOrderBean : waveOrderList) {
            if (!DoubleUtil.e(waveOrderBean.getNotPickNum(), 0)) {
                unpickedSize++;
                notFinishList.add(waveOrderBean);
                waveOrderBean.setErrorMsg(Util.getString(R.string.dis_invoice_is_not_fully_picked));
                errorOrderList.add(waveOrderBean);
            } else {
                orderIdList.add(waveOrderBean.getOrderId());
            }
        }
        // Keeps errorOrderList in row order before server failures are added later.
        Collections.sort(errorOrderList, (o1, o2) -> o1.getRowNo() - o2.getRowNo());

        for (WavePickOkBean rmcPick : notFinishList) {
            unPickedMsg.append("[").append(rmcPick.getRowNo()).append("] ").append(rmcPick.getOrderNo()).append("：").append(Util.getString(R.string.dis_invoice_is_not_fully_picked)).append("\n");
        }

        // Walks the full list again with the same check to build orderMsg as a comma-joined list
        // of unpicked order numbers.
        StringBuilder mOrderNo = new StringBuilder();
        for (WavePickOkBean rmcPick : waveOrderList) {
            if (!DoubleUtil.e(rmcPick.getNotPickNum(), 0)) {
                if (TextUtils.isEmpty(mOrderNo)) {
                    mOrderNo.append(rmcPick.getOrderNo());
                } else {
                    mOrderNo.append(",").append(rmcPick.getOrderNo());
                }
            }
        }
        orderMsg = mOrderNo.toString();
    }


    /**
     * 获取该波次是否配货完直接发货
     */
    public boolean getIsDirectDelivery() {
        // Reflects the configuration checks made in the constructor; it does not show whether the
        // started flow succeeded.
        return autoInspectionOrDelivery;
    }
}
