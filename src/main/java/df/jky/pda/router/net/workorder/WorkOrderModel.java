/*
 * Turns a WorkOrderBean into flat string fields and posts them to the work-order creation endpoint
 * through DFHttp, using a DFHttpCallBack bound to the given context. A reply code of 200 shows a
 * success toast and then reaches the caller's CallBack. Transport errors run the base error
 * handling first and then reach the caller's onFail.
 */
package df.jky.pda.router.net.workorder;

import android.content.Context;

import df.jky.pda.common.bean.WorkOrderBean;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.R;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.Map;

class WorkOrderModel {

    static void submitWorkOrder(Context context, WorkOrderBean workOrderBean, final CallBack<DFResponse<String>> callBack) {

        Map<String, String> map = new HashMap<>(16);
        map.put("menuName", workOrderBean.getMenuName());
        // clientType is sent as the fixed value "2" for every order; the other fields are copied
        // from the bean, with questionDetail sent under the key workOrderContent.
        map.put("clientType", "2");
        map.put("serviceType", workOrderBean.getServiceType());
        map.put("workOrderContent",workOrderBean.getQuestionDetail());
        map.put("interfaceUrl", workOrderBean.getInterfaceUrl());
        map.put("exceptionTime", workOrderBean.getExceptionTime());
        map.put("subCode", workOrderBean.getSubCode());
        map.put("contextId", workOrderBean.getContextId());

        DFHttp.post("cms-user/bms/operation/workOrder/v2/development/create/system", map, new DFHttpCallBack<DFResponse<String>>(context) {

            @Override
            public void onSuccess(DFResponse<String> response) {
                switch (response.getCode()) {
                    case 200:
                        ToastUtil.toastSuccess(context.getString(R.string.net_submitted_successfully));
                        callBack.onSuccess(response);
                        break;
                    // Any code other than 200 neither shows a toast nor invokes the caller's
                    // callback.
                    default:
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                callBack.onFail(msg);
            }
        });
    }
}
