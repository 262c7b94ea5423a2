/*
 * Builds request parameters for goods-position operations and sends each request through DFHttp,
 * handing the typed response to the caller's callback. Each method creates a fresh parameter map,
 * so calls share no state. Several methods read the current store id from DFCacheHelper at call
 * time and send it as warehouseId. Lists and nested maps are serialized with GsonUtil into a
 * single string field, because the outgoing parameter maps carry only strings.
 */
package com.ixvivel.simplifiedversion.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import df.jky.pda.common.bean.InventoryBean;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.InventoryHwBean;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsHwModel {

    /**
     * Serializes the whole list to one JSON string under stockPdGoodsInFoDTO and always sends pdId
     * as "0". checkGoodsInventory differs: it posts to another endpoint with a caller-supplied id
     * and JSON.
     */
    public void inventory(List<InventoryBean> list, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        Map<String, String> paramsMap = new HashMap<>(16);
        String sn = GsonUtil.toJson(list);
        paramsMap.put("stockPdGoodsInFoDTO", sn);


        paramsMap.put("pdId", "0");

        DFHttp.post(R.string.common_stockpd_pda_update_pdnew, paramsMap, callBack);
    }

    public void release(String id, DFHttpCallBack<DFResponse<RleaseResultBean>> callBack) {

        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("releasePositiongoods", id);

        DFHttp.post(R.string.sv_releasePositiongoods, paramsMap, callBack);

    }

    /**
     * Looks up a position by name within the current store. The store id is read from the cache at
     * call time, so it follows whatever store is selected then.
     */
    public void getId(String posiong, DFHttpCallBack<DFResponse<InventoryHwBean>> callBack) {
        Map<String, String> paramsMap = new HashMap<>(16);
        String storeId = DFCacheHelper.getStore();

        paramsMap.put("positionsName", posiong);
        paramsMap.put("warehouseId", storeId);

        DFHttp.get(R.string.sv_get_id, paramsMap, callBack);
    }

    public void replenishment(String positionsId, String skuId, String count, DFHttpCallBack<DFResponse<String>> callBack) {

        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("positionsId", positionsId);
        paramsMap.put("skuId", skuId);
        paramsMap.put("replenishPlanFrom", "1");
        // TextUtils.isEmpty treats both null and "" as empty. With no count, warehouseId is added
        // and the plain replenish-plan endpoint is used. Otherwise count is sent to the with-count
        // endpoint and no warehouseId is added.
        if (TextUtils.isEmpty(count)) {
            paramsMap.put("warehouseId", DFCacheHelper.getStore());
            DFHttp.post(R.string.sv_replenishplan, paramsMap, callBack);
        } else {
            paramsMap.put("count", count);
            DFHttp.post(R.string.sv_replenishplan_with_count, paramsMap, callBack);
        }


    }

    public void bindingPosition(List<HashMap<String, String>> skuIdList, String positionsId,
                                String ownerId, DFHttpCallBack<DFResponse<Object>> callBack) {

        // This nested map is turned into one JSON string below, so skuIdList becomes a JSON array
        // of objects inside occupyPositionGoods rather than separate form fields.
        Map<String, Object> map = new HashMap<>(16);

        String storeId = DFCacheHelper.getStore();
        map.put("skuIdList", skuIdList);
        map.put("positionsId", positionsId);
        map.put("ownerId", ownerId);
        map.put("warehouseId", storeId);
        Map<String, String> paramsMap = new HashMap<>(16);

        paramsMap.put("occupyPositionGoods", GsonUtil.toJson(map));

        DFHttp.post(R.string.sv_positiongoodslist_occupyPositionGoods, paramsMap, callBack);

    }

    public void checkGoodsInventory(String json, String id,
                                    DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("stockPdGoodsInFoDTO", json);
        paramsMap.put("pdId", id);
        DFHttp.post(R.string.common_check_goods_inventory, paramsMap, callBack);
    }

    public void getErpStockAsHomeworkWarehouse(String skuId,
                                               DFHttpCallBack<DFResponse<List<CheckGoodsBean.DataBean.GoodsDtoBean>>> callBack) {
        // This method uses an ArrayMap, and it resolves the common-module URL resource to a string
        // with Util.getString before posting; the other methods pass the resource id directly.
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("warehouseId", DFCacheHelper.getStore());
        paramsMap.put("skuId", skuId);
        DFHttp.post(Util.getString(df.jky.pda.common.R.string.common_erp_stock_listCanUserStockV2), paramsMap, callBack);
    }

}
