/*
 * Builds the parameter map for each occupy-position request and hands it to DFHttp together with a
 * URL resource id and the caller's callback. It keeps no state and does no response handling. The
 * barcode lookup and the shelf listing read the current store from DFCacheHelper, while the
 * shelf-info lookup takes its warehouse id from the caller. Queries use GET; the serial lookup,
 * binding and release use POST with single string values, including a JSON payload for binding and
 * a bracketed id list for release.
 */
package jky.df.pda.goodslocation.occupyposition.model;

import androidx.collection.ArrayMap;

import df.jky.pda.common.bean.RleaseResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.occupyposition.bean.OccupyGoodsBean;
import jky.df.pda.goodslocation.occupyposition.bean.PositionGoodsListBean;
import jky.df.pda.goodslocation.occupyposition.bean.PositionInfoBean;
import jky.df.pda.goodslocation.occupyposition.bean.SnGoodsBean;

/**
 *  占位码绑定相关请求
 */
public class OccupyPositionModel {
    /**
     * 根据商品条码、入库方ID查询
     */
    public void getGoodsInfo(String skuBarcode, String ownerId, DFHttpCallBack<DFResponse<List<OccupyGoodsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuBarcode", skuBarcode);
        map.put("ownerId", ownerId);
        // The warehouse value is the cached current store, not a method parameter; the key is sent
        // exactly as spelled here.
        map.put("warehosueId", DFCacheHelper.getStore());
        DFHttp.get(R.string.common_return_goods, map, callBack);
    }

    /**
     * 根据入库仓库ID及货架名称查询货架信息
     */
    public void getPositionInfo(String warehouseId, String positionName, DFHttpCallBack<DFResponse<PositionInfoBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", warehouseId);
        map.put("positionName", positionName);
        DFHttp.get(R.string.location_get_stockin_position, map, callBack);
    }

    /**
     * 查询货架详情
     *
     * @param pageIndex                  当前第几页
     * @param pageSize                   每页几条数据
     * @param positionsName              货架名称
     */
    public void getSearchLocation(String positionsName, final int pageIndex, final int pageSize, DFHttpCallBack<DFResponse<PositionGoodsListBean>> callBack) {
        final Map<String, String> map = new ArrayMap<>();
        // Paging numbers are sent as decimal strings; for example, page 2 with 20 rows gives
        // pageIndex "2" and pageSize "20".
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("positionsName", positionsName);
        DFHttp.get(R.string.location_get_id, map, callBack);
    }

    /**
     * 根据唯一序列号查询商品信息
     */
    public void getGoodsInfoBySerialNo(String serialno, DFHttpCallBack<DFResponse<List<SnGoodsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // A single serial number is sent under the plural key serialnos.
        map.put("serialnos", serialno);
        DFHttp.post(R.string.common_url_get_serial_no_info, map, callBack);
    }


    public void occupyPosition(String save, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // save carries an already serialized payload; the presenter builds it from the commit bean
        // with GsonUtil.
        map.put("save", save);
        DFHttp.post(R.string.location_occupy_position_bind, map, callBack);
    }

    public void release(final int id, DFHttpCallBack<DFResponse<RleaseResultBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The endpoint takes a collection, so the single id is wrapped as a one-element array
        // string; id 57 becomes "[57]".
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(id).append("]");
        map.put("releasePositiongoods", sb.toString());
        DFHttp.post(R.string.location_releasePositiongoods_new, map, callBack);
    }
}
