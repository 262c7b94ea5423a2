/*
 * Sends three warehouse requests through DFHttp, each built as a form-parameter map and posted to
 * a fixed path, with the untouched DFResponse handed to the caller's callback. The class keeps no
 * state, so its methods can be called in any order; checking success or empty data is left to the
 * callback.
 */
package com.example.distribution.aftersale.summary.model;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.summary.bean.SummaryOrderBean;

import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryReturnGoodsModel {

    /**
     * Looks up orders by the scanned number, scoped to the warehouse read from the cache when the
     * request is built.
     */
    public void loadOrder(final String number, final DFHttpCallBack<DFResponse<List<SummaryOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("number", number);
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post("wms-wis/pda/trade/return/scanning/query", params, callBack);
    }

    /**
     * Posts the goods to return for one owner; returnStr is sent as-is under tradeReturnListJson,
     * so the caller must already have serialized it.
     */
    public void startReturn(final String ownerId, final String returnStr, DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("ownerId", ownerId);
        params.put("tradeReturnListJson", returnStr);
        DFHttp.post("wms-wis/trade/return/list/condition/goodsBatch", params, callBack);
    }

    public void getRecommendPositionList(List<RecommendReqBean> reqBeans,
                                  DFHttpCallBack<DFResponse<List<RecommendPositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The whole request list travels as one JSON string under a single form field, not as
        // separate parameters.
        params.put("goodinfo", GsonUtil.toJson(reqBeans));
        DFHttp.post("wms-wis/pda/onshelfdetail/receive/recommendposition-list-orderbypos", params, callBack);
    }
}
