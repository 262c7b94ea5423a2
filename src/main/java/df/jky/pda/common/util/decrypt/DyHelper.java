/*
 * Requests decryption of sensitive fields for a set of orders and hands the result to a CallBack.
 * The logged-in member name, a YES/NO fuzzy flag, the field list and the order numbers are packed
 * into one JSON string posted under a single key. The response is checked and routed to the
 * callback's success, failure and completion methods.
 */
package df.jky.pda.common.util.decrypt;

import android.content.Context;

import df.jky.pda.common.R;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.decrypt.bean.DecDyParamsBean;
import df.jky.pda.common.util.decrypt.bean.DecResultBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyHelper {
    public static void decSelfOrder(Context context, final List<String> orderNos, final
    Collection<String> fields, final boolean hasFuzzy, final CallBack<List<DecResultBean>>
            callBack) {
        String fieldsJson = StringUtil.listToString(fields);
        // hasFuzzy is sent as the text "YES" or "NO", not as a boolean.
        DecDyParamsBean params = DecDyParamsBean.buildSelfParams(DFCacheHelper.getMemberName(),
                hasFuzzy ? "YES" : "NO", fieldsJson, orderNos);
        Map<String, String> map = new HashMap<>(16);
        map.put("jsonStr", GsonUtil.toJson(params));
        DFHttp.post(R.string.common_url_dec_self_order_sensitive_data, map,
                new DFHttpCallBack<DFResponse<List<DecResultBean>>>(context, false) {
            @Override
            public void onSuccess(DFResponse<List<DecResultBean>> response) {
                // Sub-code and context id are copied onto the callback before the status check, so
                // they are set even when onFail follows.
                callBack.setSubCode(response.getSubCode());
                callBack.setContextId(response.getResult().getContextId());
                // Success needs both code 200 and at least one result. A null or empty list is
                // reported through onError as a no-data message, which ends in callBack.onFail.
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
}
