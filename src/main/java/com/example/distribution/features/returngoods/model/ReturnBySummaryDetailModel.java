package com.example.distribution.features.returngoods.model;

import com.example.distribution.features.returngoods.bean.ReturnBySummaryPositionDetailBean;
import com.example.distribution.features.returngoods.bean.ReturnProgressBean;

import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the return-by-summary detail page: the goods of a position, serial checks, the
 * progress and the submit of picked goods.
 */
public class ReturnBySummaryDetailModel {

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        return params;
    }

    /** The goods of the summary that go back into one position. */
    public void getPositionGoods(String positionsId, DFHttpCallBack<DFResponse<ReturnBySummaryPositionDetailBean>> callBack) {
        Map<String, String> params = params();
        params.put("positionsId", positionsId);
        DFHttp.post("wms-wis/pda/pick/return/summary/position/goods", params, callBack);
    }

    /** The goods a serial number belongs to. */
    public void checkIsSn(String serialNo, String ownerId, DFHttpCallBack<DFResponse<SerialNoBean>> callBack) {
        Map<String, String> params = params();
        params.put("serialNo", serialNo);
        params.put("ownerId", ownerId);
        DFHttp.post("wms-wis/pda/pick/return/sn", params, callBack);
    }

    /** How far the summary return has come. */
    public void getProgress(DFHttpCallBack<DFResponse<ReturnProgressBean>> callBack) {
        DFHttp.post("wms-wis/pda/pick/return/summary/progress", params(), callBack);
    }

    /** Submits picked goods (JSON) of the owner; boxNo names a whole box when one was scanned. */
    public void commitPickGoods(String ownerId, String boxNo, String goodsList, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = params();
        params.put("ownerId", ownerId);
        params.put("boxNo", boxNo);
        params.put("goodsList", goodsList);
        DFHttp.post("wms-wis/pda/pick/return/summary/commit", params, callBack);
    }
}
