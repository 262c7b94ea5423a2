/*
 * Wraps the fast stock-out server calls used after an order is chosen: finding stock positions for
 * SKUs, checking that the assigned stock is enough, and saving. Every method builds a string form
 * map and posts it through DFHttp. All but fastOutSave add the current warehouse from
 * DFCacheHelper.getStore(), so they depend on that stored value.
 */
package df.jky.pda.common.fast_out_warehouse.model;

import df.jky.pda.common.fast_out_warehouse.bean.CheckGoodsPositionStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.GoodsStockDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.SkuStockBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.FastOutSaveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoFastOutModel {
    /**
     * A single skuId is sent under the key skuIdList, so its value stands as the whole list field.
     */
    public void listSkuStockPosition(final String skuId, final String ownerId
            , DFHttpCallBack<DFResponse<List<SkuStockBean>>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("ownerId", ownerId);
        pm.put("skuIdList", skuId);
        pm.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post("wms/positiongoodslist/list-sku-stock-position", pm, callBack);
    }

    /**
     * pda快速出库 获取货位
     *
     * @param ownerId      货主id
     * @param positionName 货位名称
     * @param skuIds       出库商品id列表
     */
    public void loadPositionInfo(final String ownerId, final String positionName, final List<String> skuIds, DFHttpCallBack<DFResponse<GoodsStockDetailBean>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("warehouseId", DFCacheHelper.getStore());
        pm.put("ownerId", ownerId);
        pm.put("positionName", positionName);
        // The SKU ids are sent as one JSON array string, so ids a and b become ["a","b"].
        pm.put("skuIdStr", GsonUtil.toJson(skuIds));
        DFHttp.post("wms-wos/pda/fast/stockout/scan/position", pm, callBack);
    }

    /**
     * pda快速出库 查找出有商品的货位
     *
     * @param ownerId 货主id
     * @param skuIds  出库商品id列表
     */
    public void loadWarehouseStockInfo(final String ownerId, final List<String> skuIds, DFHttpCallBack<DFResponse<GoodsStockDetailBean>> callBack) {
        // Posts to the same path as loadPositionInfo but without a positionName field, so only the
        // owner and the SKUs are given to search by.
        Map<String, String> pm = new HashMap<>(16);
        pm.put("warehouseId", DFCacheHelper.getStore());
        pm.put("ownerId", ownerId);
        pm.put("skuIdStr", GsonUtil.toJson(skuIds));
        DFHttp.post("wms-wos/pda/fast/stockout/scan/position", pm, callBack);
    }

    /**
     * pda快速出库 检查库存是否够
     *
     * @param ownerId         货主id
     * @param assignDetailStr assignDetailStr
     */
    public void checkStock(final String ownerId, final String assignDetailStr, DFHttpCallBack<DFResponse<List<CheckGoodsPositionStockBean>>> callBack) {
        // assignDetailStr is forwarded unchanged, so the caller must already have serialized it.
        Map<String, String> pm = new HashMap<>(16);
        pm.put("warehouseId", DFCacheHelper.getStore());
        pm.put("ownerId", ownerId);
        pm.put("assignDetailStr", assignDetailStr);
        DFHttp.post("wms-wos/pda/fast/stockout/check/stock", pm, callBack);
    }

    /**
     * pda快速出库 保存
     *
     * @param saveRequestStr saveRequestStr
     */
    public void fastOutSave(final String saveRequestStr, DFHttpCallBack<DFResponse<FastOutSaveResultBean>> callBack) {
        // Only the caller-built saveRequestStr is sent, and no warehouse id is added here.
        Map<String, String> pm = new HashMap<>(16);
        pm.put("saveRequestStr", saveRequestStr);
        DFHttp.post("wms-wos/pda/fast/stockout/save", pm, callBack);

    }
}
