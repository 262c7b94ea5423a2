/*
 * Wraps the backend calls for inventory counting without a count order. Each method takes the
 * shared commonPara() map inherited from BaseParam, adds its own fields, resolves the endpoint
 * from a string resource and hands the map and the callback to DFHttp. Most methods come in pairs:
 * the Old-suffixed one sends the same keys to the same resource and differs only in the bean type
 * its callback is declared for. The two multi-goods binding methods skip commonPara() and post a
 * single JSON field instead. The class holds no fields of its own.
 */
package com.example.distribution.model;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.CheckGoodsOwnerBean;
import com.example.distribution.bean.OldCheckGoodsOwnerBean;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.InventoryCheckGoodsBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.inventory.OldInventoryCheckGoodsBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.bean.inventory.PositionGoodsCheckBean;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoListModel extends BaseParam {

    /**
     * 料位模糊查询
     */
    public void getSearchLocation(String data, DFHttpCallBack<DFResponse<InventorySearchLocationBean>> httpCallBack) {
        // The fields below are added to the base map from commonPara(), so a key that map already
        // holds would be replaced by the value put here.
        Map<String, String> para = commonPara();
        para.put("positionsName", data);
        // Only page index 0 is asked for, with a page size of 2000, so one call covers at most
        // that first page of matching locations.
        para.put("pageIndex", "0");
        para.put("pageSize", "2000");
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_select_positionsnames), para, httpCallBack);
    }

    /**
     * 老版本-料位模糊查询
     */
    public void getSearchLocationOld(String data, DFHttpCallBack<DFResponse<OldInventorySearchLocationBean>> httpCallBack) {
        // Same resource, keys and paging as getSearchLocation; only the callback type,
        // OldInventorySearchLocationBean, differs, and that type decides how the reply is read.
        Map<String, String> para = commonPara();
        para.put("positionsName", data);
        para.put("pageIndex", "0");
        para.put("pageSize", "2000");
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_select_positionsnames), para, httpCallBack);
    }

    /**
     * 按货主和条码查询盘点商品
     */
    public void getCheckGoods(String shipperId, String shipperSkuBarcode, DFHttpCallBack<DFResponse<InventoryCheckGoodsBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        // The shipper argument is sent under the key ownerId, the same key the other owner-based
        // calls here use.
        para.put("ownerId", shipperId);
        para.put("skuBarcode", shipperSkuBarcode);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_selectpdpositions), para, httpCallBack);
    }

    /**
     * 老版本-按货主和条码查询盘点商品
     */
    public void getCheckGoodsOld(String shipperId, String shipperSkuBarcode, DFHttpCallBack<DFResponse<OldInventoryCheckGoodsBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("ownerId", shipperId);
        para.put("skuBarcode", shipperSkuBarcode);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_selectpdpositions), para, httpCallBack);
    }

    /**
     * 查询商品条码所属货主
     */
    public void checkGoodsOwner(String shipperSkuBarcode, String locationId, String shipperId, DFHttpCallBack<DFResponse<CheckGoodsOwnerBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        // Keys are sent exactly as written: this call sends the barcode as "skubarcode" in lower
        // case, while getCheckGoods uses "skuBarcode".
        para.put("skubarcode", shipperSkuBarcode);
        para.put("positionsId", locationId);
        para.put("ownerId", shipperId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_get_skubarcode_ownerIds), para, httpCallBack);
    }

    /**
     * 老版本-查询商品条码所属货主
     */
    public void checkGoodsOwnerOld(String shipperSkuBarcode, String locationId, String shipperId, DFHttpCallBack<DFResponse<OldCheckGoodsOwnerBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("skubarcode", shipperSkuBarcode);
        para.put("positionsId", locationId);
        para.put("ownerId", shipperId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_get_skubarcode_ownerIds), para, httpCallBack);
    }

    /**
     * 绑定商品
     */
    public void setBindingGoods(String locationId, String skuId, String shipperId, String batchId, DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("positionsId", locationId);
        para.put("skuId", skuId);
        para.put("ownerId", shipperId);
        // The batchId argument travels under the key batchNo.
        para.put("batchNo", batchId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_create), para, httpCallBack);
    }

    /**
     * 老版本-绑定商品
     */
    public void setBindingGoodsOld(String locationId, String skuId, String shipperId, String batchId, DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("positionsId", locationId);
        para.put("skuId", skuId);
        para.put("ownerId", shipperId);
        para.put("batchNo", batchId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_create), para, httpCallBack);
    }

    /**
     * 绑定多种商品
     */
    public void setBindingGoodsMore(String positionsId, String ownerId, List<BindGoodsBean> goodsList, DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> httpCallBack) {
        // The map is a raw type because its values mix strings with the goodsList list; GsonUtil
        // turns the whole map into one string, so each BindGoodsBean becomes a nested JSON object.
        Map map = new HashMap<>(16);
        // Built fresh rather than from commonPara(), so the form body carries only occupyStock;
        // the warehouse id from DFCacheHelper.getStore() goes inside the JSON instead.
        Map<String, String> para = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("positionsId", positionsId);
        map.put("ownerId", ownerId);
        map.put("goodsList", goodsList);
        para.put("occupyStock", GsonUtil.gsonString(map));
        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_create_more), para, httpCallBack);
    }

    /**
     * 老版本-绑定多种商品
     */
    public void setBindingGoodsMoreOld(String positionsId, String ownerId, List<BindGoodsBean> goodsList, DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> httpCallBack) {
        // Builds the same occupyStock JSON and posts to the same resource as setBindingGoodsMore;
        // only the element type of the callback's list differs.
        Map map = new HashMap<>(16);
        Map<String, String> para = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("positionsId", positionsId);
        map.put("ownerId", ownerId);
        map.put("goodsList", goodsList);
        para.put("occupyStock", GsonUtil.gsonString(map));
        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_create_more), para, httpCallBack);
    }

    /**
     * 提交盘点商品更新
     */
    public void getUpdateList(String stockPdGoodsJsonString, String pdType, String pdChangeType, DFHttpCallBack<DFResponse<List<ClassificationBean>>> httpCallBack) {
        Map<String, String> para = commonPara();
        // The caller must pass the goods already serialized as a JSON string, because it is put
        // into the map unchanged.
        para.put("stockPdGoodsInFoDTO", stockPdGoodsJsonString);
        // pdId is fixed at "0" here and not taken from the caller.
        para.put("pdId", "0");
        para.put("pdType", pdType);
        para.put("pdChangeType", pdChangeType);
        DFHttp.post(Util.getString(R.string.common_stockpd_pda_update_pdnew), para, httpCallBack);
    }

    /**
     * 解绑商品
     */
    public void setUnBindingGoods(String id, DFHttpCallBack<DFResponse<Integer>> httpCallBack) {
        Map<String, String> para = commonPara();
        // Only the binding id is sent, and the callback expects an Integer payload.
        para.put("id", id);
        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_unbind), para, httpCallBack);
    }

    /**
     * 按条码搜索商品
     */
    public void searchGoods(String skuBarcode, String ownerId, DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("skuBarcode", skuBarcode);
        para.put("ownerId", ownerId);
        // The warehouse id is read from DFCacheHelper.getStore() and sent under the key spelled
        // "warehosueId".
        para.put("warehosueId", DFCacheHelper.getStore());
        DFHttp.get(Util.getString(R.string.common_return_goods), para, httpCallBack);
    }

    /**
     * 查询料位商品序列号信息
     */
    public void selectPositionSn(String shipperSkuBarcode, String shipperId, String locationId, DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> httpCallBack) {
        // The arguments come in the order barcode, owner, location, while checkGoodsOwner takes
        // barcode, location, owner; callers of both must keep the order apart.
        Map<String, String> para = commonPara();
        para.put("skuBarcode", shipperSkuBarcode);
        para.put("ownerId", shipperId);
        para.put("positionsId", locationId);
        DFHttp.get(Util.getString(R.string.common_stockpd_pda_select_positionssn), para, httpCallBack);
    }

    /**
     * 老版本-查询料位商品序列号信息
     */
    public void selectPositionSnOld(String shipperSkuBarcode, String shipperId, String locationId, DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("skuBarcode", shipperSkuBarcode);
        para.put("ownerId", shipperId);
        para.put("positionsId", locationId);
        DFHttp.get(Util.getString(R.string.common_stockpd_pda_select_positionssn), para, httpCallBack);
    }

    /**
     * 无单盘点料位校验
     */
    public void getCheckLocationGoods(String positions, String selectGoodsIds, DFHttpCallBack<DFResponse<List<PositionGoodsCheckBean>>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("positionsName", positions);
        // selectGoodsIds is sent as given under stockPdGoodsStr; nothing here joins or checks the
        // ids.
        para.put("stockPdGoodsStr", selectGoodsIds);
        DFHttp.post(Util.getString(R.string.dis_stockpd_check_goods_position), para, httpCallBack);
    }
}
