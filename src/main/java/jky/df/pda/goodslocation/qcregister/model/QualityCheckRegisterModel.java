/*
 * Posts form parameters to three quality-check endpoints named by string resources: an order list,
 * one order's details, and a submission. The two query methods wrap their filters in a JSON string
 * under filterJson, while the commit sends caller-built JSON under dataJson; every reply goes to
 * the caller's callback.
 */
package jky.df.pda.goodslocation.qcregister.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.bean.QcRegGoodsBean;
import jky.df.pda.goodslocation.qcregister.bean.QcRegOrderBean;

public class QualityCheckRegisterModel {

    public static void loadQcRegOrders(List<String> stateNos, int pageIndex, int pageSize,
                                       DFHttpCallBack<DFResponse<List<QcRegOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        Map<String, Object> filterMap = new HashMap<>(16);
        // stateNos stays a list, so it serializes as a JSON array, while the page values are sent
        // as strings, e.g. pageIndex 0 becomes "0".
        filterMap.put("stateNos", stateNos);     //25 待质检      30 质检中
        filterMap.put("pageIndex", String.valueOf(pageIndex));
        filterMap.put("pageSize", String.valueOf(pageSize));
        String testJson = GsonUtil.toJson(filterMap);
        params.put("filterJson", testJson);
        DFHttp.post(R.string.common_url_qc_reg_get_list, params, callBack);
    }

    public static void loadOrderDetail(String searchSn,
                                       DFHttpCallBack<DFResponse<List<QcRegGoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        Map<String, Object> filterMap = new HashMap<>(16);
        filterMap.put("searchSn", searchSn);
        // source is always the literal pda for detail lookups.
        filterMap.put("source", "pda");
        String testJson = GsonUtil.toJson(filterMap);
        params.put("filterJson", testJson);
        DFHttp.post(R.string.common_url_qc_reg_get_order_detail, params, callBack);
    }

    public static void commitQcData(String commitJson,
                                    DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // commitJson is posted as given, without being wrapped in a filter object.
        params.put("dataJson", commitJson);
        DFHttp.post(R.string.common_url_qc_reg_commit, params, callBack);
    }

}
