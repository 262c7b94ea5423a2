/*
 * Builds a work-order report from a failed request and lets the user submit it from a dialog.
 * buildWorkOrderBean fills the bean from the Retrofit call, the request path and the server
 * response. showWorkOrderDialog hands that bean to WorkOrderModel once the dialog's confirm action
 * fires.
 */
package df.jky.pda.router.net.workorder;

import android.content.Context;

import df.jky.pda.common.bean.WorkOrderBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.util.CallUtil;
import df.jky.pda.router.storage.DFCacheHelper;

import retrofit2.Call;

public class WorkOrderUtil  {

    public static WorkOrderBean buildWorkOrderBean(Call<?> call, String path, DFResponse<?> dfResponse) {

        WorkOrderBean workOrderBean = new WorkOrderBean();
        workOrderBean.setQuestionDetail(dfResponse.getMsg());
        workOrderBean.setServiceType(CallUtil.getServiceType(call));
        // Reads the context id from the response's result, so the response must carry a non-null
        // result.
        workOrderBean.setContextId(dfResponse.getResult().getContextId());
        // The menu name is one of two fixed labels, chosen by the cached DFCacheHelper.getGjType()
        // flag.
        if (DFCacheHelper.getGjType()) {
            workOrderBean.setMenuName("示例平台PDA");
        } else {
            workOrderBean.setMenuName("示例系统PDA");
        }
        workOrderBean.setInterfaceUrl(path);
        workOrderBean.setSubCode(dfResponse.getSubCode());
        // The exception time is the moment the bean is built.
        workOrderBean.setExceptionTime(TimeUtil.currentTimeToDateWorkOrder());
        return workOrderBean;
    }

    public static void showWorkOrderDialog(final Context context, final WorkOrderBean workOrderBean) {

        DialogUtil.showWorkOrderDialog(context, workOrderBean, dialog -> {

            WorkOrderModel.submitWorkOrder(context, workOrderBean, new CallBack<DFResponse<String>>() {
                @Override
                public void onFail(String msg) {
                    // Submission failures are shown as a toast here, while success is already
                    // toasted inside WorkOrderModel.
                    ToastUtil.toastFail(msg);
                }

                @Override
                public void onSuccess(DFResponse<String> s) {

                }

            });
        });
    }

}
