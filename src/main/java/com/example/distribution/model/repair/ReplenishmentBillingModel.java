/*
 * Supports quick creation of replenishment bills. A paged search takes free text, the chosen goods
 * are posted as a JSON string to create the bill, and a check asks whether source stock covers a
 * planned count. Batch-stock and binding lookups match those in RepairRegisterModel.
 * checkReplenishStock is the only method that nests its parameters: it encodes a whole map into
 * one JSON field and posts it to a literal path instead of a string resource.
 */
package com.example.distribution.model.repair;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.repairgoods.GoodsBatchStockBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.repairgoods.ReplenishmentGoodsAndPositions;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplenishmentBillingModel extends BaseParam {


    public void searchLocationOrGoodsList(final String positionsName, final int page, final Integer replenishByLack, final DFHttpCallBack<DFResponse<List<ReplenishmentGoodsAndPositions>>> callBack) {
        Map<String, String> map = commonPara();
        // The search text goes under the key message, not positionsName.
        map.put("message", positionsName);
        // Page size is fixed at 10; only the page index comes from the caller.
        map.put("pageSize", "10");
        map.put("pageIndex", String.valueOf(page));
        // A null replenishByLack is sent as "0"; otherwise its value is sent, so 1 becomes "1".
        if (replenishByLack == null) {
            map.put("replenishByLack", "0");
        } else {
            map.put("replenishByLack", String.valueOf(replenishByLack));
        }
        DFHttp.get(R.string.dis_pdareplenish_getbygoodsorposition_list, map, callBack);
    }


    public void createReplenishmentBill(final String replenishmentGoodsJson, final DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>> callBack) {
        // Empty ArrayMap with no commonPara(), so the request has only message and replenishFrom,
        // which is fixed at "0".
        Map<String, String> map = new ArrayMap<>();
        map.put("message", replenishmentGoodsJson);
        map.put("replenishFrom", "0");
        DFHttp.post(R.string.dis_pdareplenish_creat_bill, map, callBack);
    }

    public void checkReplenishStock(String ownerId, String positionsId, String skuId, String planCount, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> map = commonPara();
        map.put("ownerId", ownerId);
        // positionsId is sent under the key inPositionId.
        map.put("inPositionId", positionsId);
        map.put("skuId", skuId);
        map.put("planCount", planCount);
        // The plan is sent as a single JSON-encoded parameter
        Map<String, String> params = new HashMap<>(16);
        // GsonUtil.toJson serializes the whole map, so commonPara()'s entries travel inside
        // replenishPlanJson rather than as top-level parameters. With ownerId "7" and planCount
        // "3", the JSON holds "ownerId":"7" and "planCount":"3" beside them.
        params.put("replenishPlanJson", GsonUtil.toJson(map));
        // The endpoint is a literal path here, not a string resource.
        DFHttp.post("wms-wis/pdareplenish/checkOutPositions", params, callBack);
    }

    public void getGoodsBatchStock(String ownerId, String positionsId, String skuId, DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("ownerId", ownerId);
        map.put("positionsId", positionsId);
        map.put("skuId", skuId);
        // Sent as POST, with the same keys as RepairRegisterModel.getGoodsBatchStock.
        DFHttp.post(R.string.dis_pdareplenish_list_batchs_by_position_and_skuid, map, callBack);
    }


    public void noListInventory(List<InventoryBean> inventoryBeans, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        CommonModel.noListInventory(inventoryBeans, callBack);
    }


    /**
     * 补货登记-补货商品查询
     *
     * @param positionsId
     * @param skuId
     * @param ownerId
     * @param batchId
     * @param callBack
     */
    public void setBindingGoods(String positionsId, String skuId, String ownerId, String batchId, final DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("skuId", skuId);
        map.put("ownerId", ownerId);
        // batchId goes out under the key batchNo.
        map.put("batchNo", batchId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_create), map, callBack);
    }
}
