/*
 * Fetches decrypted sensitive order fields from a separately cached host and passes them to a
 * CallBack. Parameters go as plain form fields rather than one JSON string. The fuzzy flag is
 * fixed to YES, and data type, operation and partner id are fixed too. The URL is built from the
 * cached host and rewritten in development and test environments. Response handling mirrors
 * DyHelper: onSuccess is called only for code 200 with a non-empty list.
 */
package df.jky.pda.common.util.decrypt;

import android.content.Context;

import df.jky.pda.common.util.EnvironmentTypeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.decrypt.bean.DecResultBean;
import df.jky.pda.router.R;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼多多特殊处理
 */

public class PddHelper {
    public static void toDecodeOrders(Context context, final Collection<String> orderNos,
            final Collection<String> fields, final CallBack<List<DecResultBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // Fields and order numbers are each flattened into one string by StringUtil.listToString.
        params.put("fields", StringUtil.listToString(fields));
        params.put("tradeNos", StringUtil.listToString(orderNos));
        params.put("userName", DFCacheHelper.getMemberName());
        params.put("hasFuzzy", "YES");
        params.put("dataType", "0");
        params.put("operation", "viewwmsorder");
        params.put("partnerId", "jackyun");

        // The host comes from the cache, unlike DyHelper, whose URL is a string resource.
        String url = DFCacheHelper.getPddHost() + "/pddc/jd-agent/order/sensitive_data/get";
        String curHost = DFCacheHelper.getCurHost();
        // In dev or test environments the fixed test host name in the URL is swapped for a direct
        // address. In other environments, or when the URL lacks that name, it is left as is.
        if (EnvironmentTypeUtil.isDevEnv(curHost) || EnvironmentTypeUtil.isTestEnv(curHost)) {
            url = url.replace("www.agent-test.example", "192.168.99.155");
        }

        DFHttp.post(url, params, new DFHttpCallBack<DFResponse<List<DecResultBean>>>(context,
                false) {

            @Override
            public void onSuccess(DFResponse<List<DecResultBean>> response) {
                // As in DyHelper, sub-code and context id are set before the status check, so they
                // are present on failure too.
                callBack.setSubCode(response.getSubCode());
                callBack.setContextId(response.getResult().getContextId());
                if (response.getCode() == 200) {
                    List<DecResultBean> resultBeanList = response.getResult().getData();
                    if (resultBeanList != null && resultBeanList.size() > 0) {
                        callBack.onSuccess(resultBeanList);
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(final String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    /**
     * Private constructor; the class offers only its static method.
     */
    private PddHelper() {
    }
}
