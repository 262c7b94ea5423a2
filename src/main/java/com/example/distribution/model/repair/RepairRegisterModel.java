/*
 * Supports replenishment registration: a paged position search by name, position detail,
 * registering a SKU at a position, and listing batch stock for an owner, position and SKU. It also
 * queries goods for binding, and noListInventory forwards unchanged to CommonModel. Every other
 * method starts from commonPara(). The first four pass an R.string id straight to DFHttp, which
 * selects the overload taking an int, while setBindingGoods resolves its URL with Util.getString
 * first.
 */
package com.example.distribution.model.repair;

import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.repairgoods.GoodsBatchStockBean;
import com.example.distribution.bean.repairgoods.PositionDetailBean;
import com.example.distribution.bean.repairgoods.SearchPositionBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.InventoryBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

/**
 * @Des：补货登记model层
 */
public class RepairRegisterModel extends BaseParam {

    public void searchLocation(String positionsName, int pageIndex, int pageSize, final DFHttpCallBack<DFResponse<List<SearchPositionBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsName", positionsName);
        // pageIndex and pageSize are sent as decimal strings with no bounds check, so zero or
        // negative values reach the server unchanged.
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        DFHttp.get(R.string.dis_pdareplenish_search_location, map, callBack);
    }

    public void getLocationDetail(String positionsName, final DFHttpCallBack<DFResponse<PositionDetailBean>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsName", positionsName);
        DFHttp.get(R.string.dis_pdareplenish_get_location_detail, map, callBack);
    }

    public void rpeairRegister(String positionsId, String skuId, final DFHttpCallBack<DFResponse<Integer>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("skuId", skuId);
        // replenishPlanFrom is fixed at "0"; callers cannot choose it.
        map.put("replenishPlanFrom", "0");
        DFHttp.post(R.string.dis_pdareplenish_get_repair_register, map, callBack);
    }

    public void getGoodsBatchStock(String ownerId, String positionsId, String skuId, DFHttpCallBack<DFResponse<List<GoodsBatchStockBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("ownerId", ownerId);
        map.put("positionsId", positionsId);
        map.put("skuId", skuId);
        // A lookup sent as POST; ReplenishmentBillingModel.getGoodsBatchStock builds the same
        // request.
        DFHttp.post(R.string.dis_pdareplenish_list_batchs_by_position_and_skuid, map, callBack);
    }


    /**
     * Adds no parameters of its own; the list and callBack go straight to the static
     * CommonModel.noListInventory.
     */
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
        // The batchId argument is sent under the key batchNo.
        map.put("batchNo", batchId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_create), map, callBack);
    }
}
