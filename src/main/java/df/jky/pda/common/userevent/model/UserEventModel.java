/*
 * Turns a list of user action records into JSON, sends it as the single form field "data" in a
 * POST to the user-action event record endpoint, and hands the raw response to the caller's
 * callback.
 */
package df.jky.pda.common.userevent.model;

import df.jky.pda.common.userevent.bean.UserActionBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserEventModel {

    public void uploadUserAction(final List<UserActionBean> userActionBeans, final DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("data", GsonUtil.toJson(userActionBeans));
        DFHttp.post("basic-function/userAction/event/record", params, callBack);
    }

}
