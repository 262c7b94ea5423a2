/*
 * Fetches one page of the after-sale return order list for an owner with a single GET request,
 * passing the typed result to the caller's callback.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.bean.ReturnOrderBean;

/**
 * 售后
 */
public class AfterSaleArrivalModel {


    /**
     * 获取退货单列表
     */
    public static void getReturnListAll(String ownerId, int pageIndex, int pageSize,
                                        DFHttpCallBack<DFResponse<List<ReturnOrderBean>>> dfHttpCallBack) {

        // Page numbers are sent as decimal strings, so pageIndex 2 becomes "2".
        Map<String, String> parameter = new HashMap<>(16);
        parameter.put("ownerId", ownerId);
        parameter.put("pageIndex", String.valueOf(pageIndex));
        parameter.put("pageSize", String.valueOf(pageSize));
        DFHttp.get("wms-wis/trade/return/list/condition", parameter, dfHttpCallBack);
    }


}
