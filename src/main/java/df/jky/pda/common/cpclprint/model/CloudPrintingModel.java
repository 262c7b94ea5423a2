/*
 * Sends a cloud print request for a logistics document, posting the caller's value, type and
 * printer name with this device's serial number, a fixed client type, and the cached operator name
 * and user id; the server's list of print details reaches the supplied callback.
 */
package df.jky.pda.common.cpclprint.model;

import df.jky.pda.common.R;
import df.jky.pda.common.cpclprint.bean.CloudPrintDetailsBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudPrintingModel {
    public static void cloudPrinting(String value, String type, String printerName, DFHttpCallBack<DFResponse<List<CloudPrintDetailsBean>>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("value", value);
        params.put("type", type);
        // The client id comes from the device serial, while the operator and user id below come
        // from the cached login.
        params.put("clientId", DeviceUtil.getSerialNo());
        params.put("clientType", "native");
        params.put("printerName", printerName);
        params.put("operator", DFCacheHelper.getRealName());
        params.put("userId", DFCacheHelper.getUserId());

        DFHttp.post(R.string.common_bluetooth_print_logistic, params, httpCallBack);
    }
}
