/*
 * Fetches receiver orders in a time range for the current warehouse with a GET request, with an
 * optional operator filter. The caller's callback gets the response unparsed by this class.
 */
package com.example.distribution.buildwave.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.ReceiverOrderBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryReceiverOrderPresenter {

    public static void getOrderInfo(String timeStart, String timeEnd, List<String> operatorIds, DFHttpCallBack<DFResponse<List<ReceiverOrderBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("timeStart", timeStart);
        map.put("timeEnd", timeEnd);
        map.put("warehouseId", DFCacheHelper.getStore());

        // Operator ids go as one JSON array string, and only when the list is non-empty; a null or
        // empty list leaves the filter key out altogether.
        if (operatorIds != null && operatorIds.size() > 0) {
            map.put("operatorIds", GsonUtil.gsonString(operatorIds));
        }

        DFHttp.get(ContextHolder.getString(R.string.dis_build_wave_get_receive_order_goods), map, callBack);
    }
}
