/*
 * Builds the request parameters for lookups shared by the after-sale return screens and passes
 * each map, with the caller's callback, to DFHttp or CommonModel. Results come back only through
 * the callback, never as return values. Each method creates its own map, so calls share no state
 * and need no set order. OrderReturnToWarehouseModel and ReturnGoodsToWarehouseModel extend this
 * class to reuse these lookups.
 */
package com.example.distribution.aftersale.model;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.OwnerWarehouseBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseParam, so subclasses can start their parameter maps from the inherited commonPara().
 */
public class CommonReturnModel extends BaseParam {

    public void getReturnReasons(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        // The fixed dictValue RETURN selects which ERP dictionary is read, so the callback
        // receives the return-reason entries rather than another dictionary.
        map.put("dictValue", "RETURN");

        CommonModel.getErpDictionary(map, callBack);
    }

    /**
     * Static, unlike its neighbours, so it can be called without creating a model.
     */
    public static void getOwnerWarehouse(String ownerId, String warehouseId,
                                         DFHttpCallBack<DFResponse<List<OwnerWarehouseBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("ownerId", ownerId);
        map.put("warehouseId", warehouseId);

        DFHttp.get(R.string.dis_get_owner_warehouse_list, map, callBack);
    }

    public void getRecommendPosition(RecommendReqBean recommendReqBean,
                                     DFHttpCallBack<DFResponse<RecommendPositionBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        // The whole request bean is serialized into one JSON form field, goodinfo, rather than
        // sent as separate keys.
        map.put("goodinfo", GsonUtil.toJson(recommendReqBean));
        DFHttp.post(R.string.common_get_recommendposition, map, callBack);

    }

    public void searchGoods(String keyWord, String ownerId, String inputWarehouseId,
                            DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        // The search keyword is sent as skuBarcode, so the lookup matches goods by barcode within
        // the given owner and warehouse.
        map.put("skuBarcode", keyWord);
        map.put("ownerId", ownerId);
        map.put("warehosueId", inputWarehouseId);

        DFHttp.get(R.string.common_return_goods, map, callBack);

    }

    public void scanLabel(String boxNo, String inputWarehouseId,
                          DFHttpCallBack<DFResponse<LabelBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("number", boxNo);
        map.put("warehouseId", inputWarehouseId);

        // Posts to a literal path instead of a string resource id; the scanned box number travels
        // under the key number.
        DFHttp.post("wms-kernel/label/return/scan/no", map, callBack);
    }
}
