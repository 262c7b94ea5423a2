package com.example.distribution.features.returngoods.model;

import com.example.distribution.features.returngoods.bean.BillReturnGoodsBean;
import com.example.distribution.features.returngoods.bean.IsOwnerPositionBean;
import com.example.distribution.features.returngoods.bean.ReturnGoodsBean;
import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;

import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of picking and returning (return by order / by goods): each builds its parameters and
 * posts them; the callback receives the raw response. The warehouse is the cached store.
 */
public class ReturnGoodsModel {

    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        return params;
    }

    /** Return orders waiting to be put back, one page at a time. */
    public void getReturnOrder(int pageNo, DFHttpCallBack<DFResponse<List<ReturnOrderInfoBean>>> callBack) {
        Map<String, String> params = params();
        params.put("pageIndex", String.valueOf(pageNo));
        // The order list pages by 10 rows: a full page keeps load-more open.
        params.put("pageSize", "10");
        DFHttp.post("wms-wis/pda/pick/return/order/list", params, callBack);
    }

    /** Return orders matching a scanned order, logistics or tracking number; queryType narrows the field. */
    public void getByParameter(String parameter, Integer queryType, DFHttpCallBack<DFResponse<List<ReturnOrderInfoBean>>> callBack) {
        Map<String, String> params = params();
        params.put("parameter", parameter);
        if (queryType != null) {
            params.put("queryType", String.valueOf(queryType));
        }
        DFHttp.post("wms-wis/pda/pick/return/order/query", params, callBack);
    }

    /** Goods lines of one return order. */
    public void getOrderInfo(String returnId, String orderId, DFHttpCallBack<DFResponse<List<BillReturnGoodsBean>>> callBack) {
        Map<String, String> params = params();
        params.put("returnId", returnId);
        params.put("orderId", orderId);
        DFHttp.post("wms-wis/pda/pick/return/order/goods", params, callBack);
    }

    /** Saves the returned goods of one return order (goodsList is JSON). */
    public void saveReturnGoods(String goodsList, String returnId, String ownerId, String boxNos, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = params();
        params.put("goodsList", goodsList);
        params.put("returnId", returnId);
        params.put("ownerId", ownerId);
        params.put("boxNos", boxNos);
        DFHttp.post("wms-wis/pda/pick/return/order/save", params, callBack);
    }

    /** Goods waiting to be returned, one page at a time; isAuthentic "1" for good goods, "0" for defective. */
    public void getReturnGoodsList(String pageNo, String isAuthentic, String ownerId, DFHttpCallBack<DFResponse<List<ReturnGoodsBean>>> callBack) {
        Map<String, String> params = params();
        params.put("pageIndex", pageNo);
        // The goods list pages by 100 rows: a full page keeps load-more open.
        params.put("pageSize", "100");
        params.put("isAuthentic", isAuthentic);
        params.put("ownerId", ownerId);
        DFHttp.post("wms-wis/pda/pick/return/goods/list", params, callBack);
    }

    /** Goods matching scanned barcodes (comma separated) or a serial number. */
    public void searchSkuBarcode(String ownerId, String barcodes, String snNo, String positionsId, DFHttpCallBack<DFResponse<List<ReturnGoodsBean>>> callBack) {
        Map<String, String> params = params();
        params.put("ownerId", ownerId);
        params.put("barcodes", barcodes);
        params.put("snNo", snNo);
        params.put("positionsId", positionsId);
        DFHttp.post("wms-wis/pda/pick/return/goods/barcode", params, callBack);
    }

    /** Whether a scanned position belongs to the owner, with its goods. */
    public void searchPosition(String ownerId, String positionName, DFHttpCallBack<DFResponse<IsOwnerPositionBean>> callBack) {
        Map<String, String> params = params();
        params.put("ownerId", ownerId);
        params.put("positionName", positionName);
        DFHttp.post("wms-wis/pda/pick/return/position", params, callBack);
    }

    /** Submits the returned goods (JSON) into one position; the answer lists the failed goods. */
    public void submitReturn(String goodsList, String positionsId, String ownerId, String isAuthentic, String boxNos, DFHttpCallBack<DFResponse<List<String>>> callBack) {
        Map<String, String> params = params();
        params.put("goodsList", goodsList);
        params.put("positionsId", positionsId);
        params.put("ownerId", ownerId);
        params.put("isAuthentic", isAuthentic);
        params.put("boxNos", boxNos);
        DFHttp.post("wms-wis/pda/pick/return/goods/submit", params, callBack);
    }

    /** Recommended positions of the goods given as JSON. */
    public void getRecommendPosition(String goodinfo, DFHttpCallBack<DFResponse<List<RecommendPositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("goodinfo", goodinfo);
        DFHttp.post("wms-wis/pda/onshelfdetail/receive/recommendposition-list-orderbypos", params, callBack);
    }

    /** The goods a serial number belongs to. */
    public void snSkuId(String sn, String ownerId, DFHttpCallBack<DFResponse<SerialNoBean>> callBack) {
        Map<String, String> params = params();
        params.put("serialNo", sn);
        params.put("ownerId", ownerId);
        DFHttp.post("wms-wis/pda/pick/return/sn", params, callBack);
    }
}
