package com.example.distribution.features.returngoods.model;

import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;
import com.example.distribution.features.returngoods.bean.StartSummaryReturnResultBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the return-by-summary list page: scan a return order, then start returning the
 * scanned orders together.
 */
public class ReturnBySummaryModel {

    /** Return orders matching a scanned number; queryType narrows the field once the server named it. */
    public void scanOrder(String parameter, Integer queryType, DFHttpCallBack<DFResponse<List<ReturnOrderInfoBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("parameter", parameter);
        if (queryType != null) {
            params.put("queryType", String.valueOf(queryType));
        }
        DFHttp.post("wms-wis/pda/pick/return/order/query", params, callBack);
    }

    /** Starts the summary return of the orders (JSON); isContinue 1 goes on without the excluded ones. */
    public void startSummaryReturn(String returnOrders, int isContinue, String operator, DFHttpCallBack<DFResponse<StartSummaryReturnResultBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("returnOrders", returnOrders);
        params.put("isContinue", String.valueOf(isContinue));
        params.put("operator", operator);
        DFHttp.post("wms-wis/pda/pick/return/summary/start", params, callBack);
    }
}
