/*
 * Instance request helpers for setting up a goods position: two methods mark a position as
 * allowing mixed goods or mixed batches, and two query goods. Both mix setters fill a map with one
 * flag set to "1" plus the position id and share setPositionMix, so they post to the same endpoint
 * and differ only in the flag key. The lookups search a position's goods by barcode, or fetch
 * goods attributes by SKU id.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PositionGoodsBean;

/**
 * 设置位置 model层
 */

public class GoodsPositionSetModel {


    /**
     * 设置商品混放
     */
    public void setPositionGoodsMix(DFHttpCallBack<DFResponse<Object>> callBack, String positionsId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("isMultiGoods", "1");
        params.put("positionsId", positionsId);
        setPositionMix(params, callBack);
    }

    /**
     * 设置批次混放
     */
    public void setPositionBatchMix(DFHttpCallBack<DFResponse<Object>> callBack, String positionsId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("isBatchMix", "1");
        params.put("positionsId", positionsId);
        setPositionMix(params, callBack);
    }

    /**
     * Shared by both mix setters, so a change to the endpoint affects both.
     */
    private void setPositionMix(Map<String, String> para, DFHttpCallBack<DFResponse<Object>> callBack) {
        DFHttp.post(R.string.location_set_position_mix, para, callBack);
    }

    /**
     * 查询位置上存在的商品 （搜索）
     */
    public void getGoodsFromPosition(String barcode,
                                     String positionId, String ownerId, DFHttpCallBack<DFResponse<List<PositionGoodsBean>>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The warehouse id comes from the cached store and is added to the barcode search.
        String warehouseId = DFCacheHelper.getStore();
        params.put("skuBarcode", barcode);
        params.put("positionsId", positionId);
        params.put("ownerId", ownerId);
        params.put("warehouseId", warehouseId);

        DFHttp.get(R.string.location_getgoods_byskubarcode, params, callBack);
    }

    /**
     * 获取该商品在系统中属性
     */
    public void getGoodsBySkuId(String skuId, String ownerId, DFHttpCallBack<DFResponse<List<PositionGoodsBean>>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The single id is sent under the key "skuIds"; ownerId is not included in the request.
        params.put("skuIds", skuId);
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, params, callBack);
    }
}
