/*
 * Builds request parameter maps and sends them through DFHttp to endpoints whose paths are read
 * from string resources, with results delivered to caller-supplied callbacks. One call fetches a
 * wave's logistic orders by wave id and type, one lists PC printer devices from the websocket
 * message service, and one sends a print message to a chosen device. The send call attaches a JSON
 * "extra" that describes this PDA and the cached logged-in user along with the bill numbers.
 */
package df.jky.pda.common.printManager.model;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.print.PrintByPcResponseBean;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.bean.PdaDeviceBean;
import df.jky.pda.common.printManager.bean.WaveLogisticOrderBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintModel {
    /**
     * An instance method, unlike the two static calls, so a PrintModel object is needed to use it.
     */
    public void getWaveLogisticOrder(String waveId, String type, DFHttpCallBack<DFResponse<List<WaveLogisticOrderBean>>> cb) {
        Map<String, String> param = new HashMap<>(16);
        param.put("waveId", waveId);
        param.put("type", type);
        DFHttp.get(Util.getString(R.string.common_new_wave_logistic_order),
                param,
                cb);
    }

    public static void getPcSocketDevices(DFHttpCallBack<DFResponse<List<DevicesBean>>> cb) {
        Map<String, String> param = new HashMap<>(16);
        // Only devices registered under this type are requested.
        param.put("deviceType", "WMSPCPrinter");
        DFHttp.post(
                Util.getString(R.string.common_message_service_websocket_list),
                param,
                cb);
    }

    public static void sendPrintMessage(final String msg, String billNos, DevicesBean terminalDevice, DFHttpCallBack<DFResponse<PrintByPcResponseBean>> cb) {
        Map<String, String> param = new HashMap<>(16);
        // terminalDevice must be non-null; its sn and deviceType select the target device.
        param.put("sn", terminalDevice.getSn());
        param.put("deviceType", terminalDevice.getDeviceType());
        param.put("businessType", "WMSPDAPrint");
        param.put("msg", msg);

        // Member, user, name, device serial and bill numbers travel together as one JSON string in
        // the extra field.
        PdaDeviceBean pdaDeviceBean = new PdaDeviceBean();
        pdaDeviceBean.setMemberIds(DFCacheHelper.getMemberId());
        pdaDeviceBean.setUserIds(DFCacheHelper.getUserId());
        pdaDeviceBean.setUserName(DFCacheHelper.getRealName());
        pdaDeviceBean.setImei(DeviceUtil.getSerialNo());
        pdaDeviceBean.setBillNos(billNos);
        pdaDeviceBean.setLoginDevices("pdaMsgChannel");

        param.put("extra", GsonUtil.gsonString(pdaDeviceBean));

        DFHttp.post(
                Util.getString(R.string.common_message_sendTerminal),
                param,
                cb);
    }
}
