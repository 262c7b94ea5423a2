/*
 * Turns refund-detect HTTP responses into CallBack results. Each check method calls the matching
 * RefundCheckModel method with a DFHttpCallBack. That callback copies the response's subCode and
 * contextId onto the caller's CallBack, then passes the data list to onSuccess on code 200. Any
 * other code becomes an onFail message. recordLog posts log entries and ignores the reply.
 */
package df.jky.pda.common.refundcheck.mp;

import android.content.Context;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

public class RefundCheckPresenter {
    public static void orderRefundCheck(Context context, int deliveryCode, final List<String> orderList, final CallBack<List<RefundOrderBean>> callBack) {
        RefundCheckModel.orderRefundCheck(deliveryCode, orderList, new DFHttpCallBack<DFResponse<List<RefundOrderBean>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<List<RefundOrderBean>> response) {
                // subCode and contextId are copied before the code check. The caller therefore has
                // them on both success and non-200 responses, and they are already set when
                // onSuccess or onFail fires. getResult() is read here for every response that
                // reaches onSuccess.
                callBack.setSubCode(response.getSubCode());
                callBack.setContextId(response.getResult().getContextId());
                if (response.getCode() == 200) {
                    callBack.onSuccess(response.getResult().getData());
                } else {
                    // A non-200 code goes through this callback's own onError. Server errors and
                    // transport errors then both reach the caller as a single onFail carrying
                    // ResponseUtil's message.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    public static void waveRefundCheck(Context context, int deliveryCode, final List<String> waveList, final CallBack<List<RefundOrderBean>> callBack) {
        RefundCheckModel.waveRefundCheck(deliveryCode, waveList, new DFHttpCallBack<DFResponse<List<RefundOrderBean>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<List<RefundOrderBean>> response) {
                callBack.setSubCode(response.getSubCode());
                callBack.setContextId(response.getResult().getContextId());
                if (response.getCode() == 200) {
                    callBack.onSuccess(response.getResult().getData());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    public static void summaryRefundCheck(Context activity, int deliveryCode, final List<String> waveList, final CallBack<List<RefundOrderBean>> callBack) {
        // Built with the one-argument constructor, unlike the order and wave checks, which pass
        // (context, false).
        RefundCheckModel.summaryRefundCheck(deliveryCode, waveList, new DFHttpCallBack<DFResponse<List<RefundOrderBean>>>(activity) {
            @Override
            public void onSuccess(DFResponse<List<RefundOrderBean>> response) {
                callBack.setSubCode(response.getSubCode());
                callBack.setContextId(response.getResult().getContextId());
                if (response.getCode() == 200) {
                    callBack.onSuccess(response.getResult().getData());
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    public static void recordLog(final List<LogOrderBean> logOrders) {
        // Uses the context from ContextHolder rather than a caller's. The log list is sent as a
        // JSON string, and no onError is overridden here.
        CommonModel.recordLog(GsonUtil.toJson(logOrders), new DFHttpCallBack<DFResponse<Object>>(ContextHolder.getContext(), false) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // 日志上报结果无需处理
            }
        });
    }
}
