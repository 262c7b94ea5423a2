/*
 * Fetches the list of PC print devices while showing a progress indicator and hands the result or
 * error text to the caller's CallBack.
 */
package df.jky.pda.common.printManager;

import df.jky.pda.common.R;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintPresenter {
    // 获取PC端打印服务设备列表
    public static void getPcSocketDevices(final BaseActivity context, final CallBack<List<DevicesBean>> callBack) {
        // The progress indicator shown here is hidden in both onSuccess and onError.
        context.showProgress(true);
        Map<String, String> params = new HashMap<>(16);
        // Only devices of type WMSPCPrinter are requested; the endpoint comes from a string
        // resource.
        params.put("deviceType", "WMSPCPrinter");
        DFHttp.post(Util.getString(R.string.common_message_service_websocket_list), params, new DFHttpCallBack<DFResponse<List<DevicesBean>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<List<DevicesBean>> response) {
                context.showProgress(false);
                if (response.isSuccess()) {
                    List<DevicesBean> devicesBeans = response.getResult().getData();
                    // The data list is passed on as received and may be null or empty.
                    callBack.onSuccess(devicesBeans);
                } else {
                    // A non-success reply goes through onError, so the progress is hidden and
                    // onFail is called.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                context.showProgress(false);
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                // onComplete is forwarded to the caller whenever DFHttpCallBack invokes it.
                callBack.onComplete();
            }
        });
    }
}
