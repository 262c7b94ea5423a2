/*
 * Instance request helpers for goods-position actions: quick stock count, stock release, position
 * id lookup, replenishment, binding goods to a position and setting replenishment thresholds. Each
 * method builds its own parameter map and sends a single request whose result goes to the given
 * callback. Where the warehouse is needed, it comes from DFCacheHelper.getStore at call time.
 */
package jky.df.pda.goodslocation.model;

import android.text.TextUtils;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.InventoryHwBean;

public class GoodsHwModel {
    /**
     * 盘库(快速盘点)提交商品
     */
    public void inventory(List<InventoryBean> inventoryBeans, DFHttpCallBack<DFResponse<List<ClassificationBean>>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The count list is serialized as one JSON string, and pdId is fixed at "0" for this quick
        // count.
        params.put("stockPdGoodsInFoDTO", GsonUtil.toJson(inventoryBeans));
        params.put("pdId", "0");
        DFHttp.post(R.string.common_stockpd_pda_update_pdnew, params, httpCallBack);
    }

    /**
     * 释放库存
     */
    public void release(String id, DFHttpCallBack<DFResponse<RleaseResultBean>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The id is wrapped in brackets to send a one-element list, so "42" is sent as "[42]".
        params.put("releasePositiongoods", "[" + id + "]");
        DFHttp.post(R.string.location_releasePositiongoods, params, httpCallBack);
    }

    /**
     * 获取商品positionsGoodsListId
     */
    public void getId(String positionName, DFHttpCallBack<DFResponse<InventoryHwBean>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The warehouse id is read at call time, so it follows the currently cached store.
        String warehouseId = DFCacheHelper.getStore();

        params.put("positionsName", positionName);
        params.put("warehouseId", warehouseId);
        DFHttp.get(R.string.location_get_id, params, httpCallBack);
    }

    /**
     * 补货
     */
    public void replenishment(String positionId, String skuId, String num, DFHttpCallBack<DFResponse<String>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);

        params.put("positionsId", positionId);
        params.put("skuId", skuId);
        params.put("replenishPlanFrom", "1");

        // A null or empty count sends the plan with the warehouse id to the plain endpoint; a
        // given count goes to the with-count endpoint without a warehouse id.
        if (TextUtils.isEmpty(num)) {
            params.put("warehouseId", DFCacheHelper.getStore());
            DFHttp.post(R.string.location_replenishplan, params, httpCallBack);
        } else {
            params.put("count", num);
            DFHttp.post(R.string.location_replenishplan_with_count, params, httpCallBack);
        }
    }

    /**
     * 绑定到货位
     */
    public void bindingPosition(List<HashMap<String, String>> skuIds, String positionId, String ownerId,
                                DFHttpCallBack<DFResponse<Object>> httpCallBack) {

        // The value types are mixed because skuIdList holds a list of maps, and the map is nested
        // as JSON.
        Map<String, Object> params = new HashMap<>(16);
        String warehouseId = DFCacheHelper.getStore();
        params.put("skuIdList", skuIds);
        params.put("positionsId", positionId);
        params.put("ownerId", ownerId);
        params.put("warehouseId", warehouseId);

        Map<String, String> execuParams = new HashMap<>(16);
        // The whole request map is sent as one JSON string under "occupyPositionGoods".
        execuParams.put("occupyPositionGoods", GsonUtil.toJson(params));
        DFHttp.post(R.string.location_positiongoodslist_occupyPositionGoods, execuParams, httpCallBack);
    }

    /**
     * 设置最小/最大补货阈值
     */
    public void setReplenishmentCount(String batchNo, String positionId, String skuid, String ownerId,
                                      String warningStock, String maxCapacity,
                                      DFHttpCallBack<DFResponse<InventoryHwBean>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // A null or empty batch number is sent as an empty string.
        params.put("batchNo", TextUtils.isEmpty(batchNo) ? "" : batchNo);
        params.put("positionsId", positionId);
        params.put("skuId", skuid);
        params.put("ownerId", ownerId);
        params.put("warningStock", warningStock);
        params.put("maxCapacity", maxCapacity);

        DFHttp.post(R.string.location_ReplenishmentCount_set, params, httpCallBack);
    }

}
