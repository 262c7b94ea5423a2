/*
 * Wraps the network calls for returning goods to the warehouse; most methods pass the caller's
 * DFHttpCallBack straight to OrderReturnToWarehouseModel or its static methods. Only
 * getBatchAssistBarcodeConvert and confirmReceive add their own handling.
 * getBatchAssistBarcodeConvert drives the view's progress indicator, sound and toast around a
 * barcode conversion lookup. confirmReceive uses an instance-wide set of in-flight request ids so
 * the same commit payload cannot be sent twice at once. A fresh presenter starts with an empty
 * set, so this deduplication only holds across calls made on the same instance.
 */
package com.example.distribution.aftersale.presenter;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ModifyLogisticBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderReturnToWarehousePresenter {

    private final OrderReturnToWarehouseModel mModel;

    /**
     * 防重
     */
    private final Set<String> mReqSet;

    public OrderReturnToWarehousePresenter() {
        mModel = new OrderReturnToWarehouseModel();
        // Holds the MD5 ids of confirmReceive payloads whose request has started but not
        // completed; an id is added before the request is sent and removed in onComplete.
        mReqSet = new HashSet<>(16);
    }

    public void getBatchAssistBarcodeConvert(String skuBarcode, final AppBaseView appBaseView, final CallBack<List<AssistBarcodeConvertBean>> callBack) {
        // Progress is shown here and hidden on every callback path: onSuccess, onError and
        // onComplete each turn it off, so hiding it more than once is expected.
        appBaseView.showProgress(true);
        CommonModel.getAssistBarcodeConvert(skuBarcode, new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(appBaseView.getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                appBaseView.showProgress(false);
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    // Code 200 with a null or empty list still counts as failure and uses the
                    // common_get_assist_unit_failed text; routing it through onError keeps the
                    // sound, toast and onFail handling in one place.
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.error(R.string.common_get_assist_unit_failed, response));
                    } else {
                        callBack.onSuccess(list);
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                appBaseView.showProgress(false);
                // Failure plays the fail sound and shows the message as a toast before forwarding
                // it, so callers need not display it themselves.
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                appBaseView.showProgress(false);
                // The caller's onComplete is forwarded only after progress is hidden, so follow-up
                // work there sees the indicator already off.
                callBack.onComplete();
            }
        });
    }


    public void getGoodsPosition(String positionName, String warehouseId, DFHttpCallBack<DFResponse<Long>> callBack) {
        mModel.getGoodsPosition(positionName, warehouseId, callBack);
    }

    public void getInStoragePosition(String positionName, String warehouseId, DFHttpCallBack<DFResponse<PositionBean>> callBack) {
        mModel.getInStoragePosition(positionName, warehouseId, callBack);
    }

    public void confirmReceive(Context context, CommitReceiveGoods commitBean, List<CameraCommitBean> cameraBeanList, final CallBack<ReceiveResultBean> callBack) {
        // Same as the five-argument form, but with no stock warehouse string.
        confirmReceive(context, commitBean, cameraBeanList, null, callBack);
    }

    public void confirmReceive(Context context, CommitReceiveGoods commitBean, List<CameraCommitBean> cameraBeanList, String stockWarehouseStr, final CallBack<ReceiveResultBean> callBack) {
        String json = GsonUtil.toJson(commitBean);
        // The request id is the MD5 of the serialized commit bean, so calls with identical content
        // share an id. For example, tapping confirm twice before the first reply arrives sends
        // only one request, and the second call returns without ever invoking callBack.
        final String reqId = MD5Util.getMd5Value(json);
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);

        mModel.confirmReceive(json, cameraBeanList, stockWarehouseStr, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(context, false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                // Releasing the id on completion lets the same content be submitted again
                // afterwards.
                mReqSet.remove(reqId);
            }
        });
    }

    /**
     * Static, so it can be called without a presenter instance; it passes the callback straight
     * through to the model.
     */
    public static void getLogisticTypes(DFHttpCallBack<DFResponse<List<ModifyLogisticBean>>> callBack) {
        OrderReturnToWarehouseModel.getLogisticTypes(callBack);
    }

    public void getHasReceiveGoods(String orderIds, DFHttpCallBack<DFResponse<List<HasReceiveGoods>>> callBack) {
        mModel.getHasReceiveGoods(orderIds, callBack);
    }

    public void getRecommendPosition(RecommendReqBean recommendReqBean, DFHttpCallBack<DFResponse<RecommendPositionBean>> callBack) {
        mModel.getRecommendPosition(recommendReqBean, callBack);
    }


    /**
     * 客户退货原因
     */
    public void getReturnReasons(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        mModel.getReturnReasons(callBack);
    }

    public void searchGoods(String skuBarcode, String ownerId, String warehouseId, DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>> callBack) {
        mModel.searchGoods(skuBarcode, ownerId, warehouseId, callBack);
    }

    public void scanLabel(String label, String warehouseId, DFHttpCallBack<DFResponse<LabelBean>> callBack) {
        mModel.scanLabel(label, warehouseId, callBack);
    }

    public void getVerifyPositionMix(String verifyPositionMix, DFHttpCallBack<DFResponse<PositionBean>> callBack) {
        mModel.getVerifyPositionMix(verifyPositionMix, callBack);
    }

}
