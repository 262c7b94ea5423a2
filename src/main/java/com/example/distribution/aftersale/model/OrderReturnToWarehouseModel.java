/*
 * Wraps the remote calls used while receiving returned orders into stock: position checks, owner
 * and warehouse lists, logistics types, box and suite contents, already-received goods and the
 * final receive commit. Each method builds a new map and passes it, with the callback, to
 * DFHttp.get or DFHttp.post, so calls share no state. The only outside value read is the current
 * store from DFCacheHelper in getHasReceiveGoods. Return reasons, goods search and label scanning
 * are inherited from CommonReturnModel.
 */
package com.example.distribution.aftersale.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;

import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ModifyLogisticBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderReturnToWarehouseModel extends CommonReturnModel {

    /**
     * Resolves a position name to its id within the given warehouse.
     * ReturnGoodsToWarehouseModel.getPositionId calls the same endpoint but reads the result as a
     * String and starts from commonPara().
     */
    public void getGoodsPosition(String positionName, String inputWarehouseId,
                                 DFHttpCallBack<DFResponse<Long>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("positionName", positionName);
        map.put("warehouseId", inputWarehouseId);

        DFHttp.get(R.string.dis_return_get_position_id, map, callBack);
    }

    /**
     * Unlike getGoodsPosition, this returns the full PositionBean for the name rather than just
     * its id.
     */
    public void getInStoragePosition(String positionName, String inputWarehouseId,
                                     DFHttpCallBack<DFResponse<PositionBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("positionName", positionName);
        map.put("warehouseId", inputWarehouseId);

        DFHttp.get(R.string.dis_boxing_get_position_info, map, callBack);

    }

    /**
     * The receiveJson string is sent as-is, so the caller must already have serialized the receive
     * data; the camera list and the stock warehouse string are optional.
     */
    public void confirmReceive(String receiveJson, List<CameraCommitBean> listbean, final String stockinWarehouseStr,
                               DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("receive", receiveJson);
        // A null list leaves out the camera key entirely; an empty list is still serialized and
        // sent.
        if (listbean != null) {
            map.put("camera", GsonUtil.toJson(listbean));
        }
        // TextUtils.isEmpty is true for null and for "", so only a non-empty string adds both
        // keys. For example, "W1" sends isMultistep=1 with stockWarehouseStr=W1, while null sends
        // neither key.
        if (!TextUtils.isEmpty(stockinWarehouseStr)) {
            map.put("isMultistep", "1");
            map.put("stockWarehouseStr", stockinWarehouseStr);
        }
        DFHttp.post(R.string.common_return_goods_finish, map, callBack);

    }

    public static void getLogisticTypes(DFHttpCallBack<DFResponse<List<ModifyLogisticBean>>> callBack) {
        // No parameters are added, so the request carries an empty map and asks for the list
        // unfiltered.
        HashMap<String, String> map = new HashMap<>(16);

        DFHttp.get(R.string.common_erp_open_logistic_list, map, callBack);
    }

    /**
     * 获取已经收货的商品明细
     *
     * @param stockinIds
     * @param callBack
     */
    public void getHasReceiveGoods(String stockinIds,
                                   DFHttpCallBack<DFResponse<List<HasReceiveGoods>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        // The warehouse comes from the cached current store rather than from the caller, so
        // changing the selected store changes which received goods are returned.
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("stockinIdList", stockinIds);

        DFHttp.post(R.string.common_get_received_goods, map, callBack);

    }

    public static void getPackageInfoGoodsDetail(String goodsId,
                                                 DFHttpCallBack<DFResponse<List<PackageInfoGoods>>> callBack) {
        //获取套装商品的明细
        Map<String, String> map = new HashMap<>(16);
        map.put("goodsId", goodsId);
        DFHttp.get(R.string.common_package_sku_detail, map, callBack);
    }

    public static void getAssConfig(DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The request goes to a generic open-call endpoint, where the method value chooses the
        // operation and bizContent carries an empty JSON object. The config arrives as a raw
        // String for the caller to interpret.
        params.put("method", "differ.ass.open.other.getisaddunrelatedgoodsconfig");
        params.put("bizContent", "{}");

        DFHttp.post(R.string.common_url_ass_biz_open_call, params, callBack);
    }

    public static void getThirdOwnerWarehouses(String ownerId,
                                               DFHttpCallBack<DFResponse<List<WareHouseBean>>> callBack) {

        Map<String, String> paramsMap = new HashMap<>(16);

        paramsMap.put("ownerId", ownerId);

        DFHttp.post(R.string.dis_get_third_part_owner_warehouse, paramsMap, callBack);
    }

    public static void getSelfOwnerWarehouses(DFHttpCallBack<DFResponse<List<WareHouseBean>>> callBack) {
        Map<String, String> paramsMap = new HashMap<>(16);
        // fieldName limits the warehouse fields the server is asked to return to the listed names.
        paramsMap.put("fieldName", "warehouseId,warehouseName,warehouseTypeCode,warehouseCompanyId," +
                "isPositonStock,isInoutTask,warehouseCategoryType,warehouseClassId");
        paramsMap.put("needWorkWarehouse", "1");

        DFHttp.get(R.string.common_erp_get_self_owner_warehouse, paramsMap, callBack);
    }

    public static void getBoxGoodsInfos(String boxNo, String ownerId, String warehouseId,
                                        DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>> callBack) {
        // Uses ArrayMap instead of HashMap; it still satisfies Map, so DFHttp.get accepts it like
        // the other methods' maps.
        Map<String, String> map = new ArrayMap<>();

        map.put("boxNo", boxNo);
        map.put("ownerId", ownerId);
        map.put("warehouseId", warehouseId);

        DFHttp.get(R.string.common_receive_boxno_goods, map, callBack);

    }

    public void getVerifyPositionMix(String checkPositionMix,
                                     DFHttpCallBack<DFResponse<PositionBean>> callBack) {

        Map<String, String> paramsMap = new HashMap<>(16);
        // checkJson must already be a JSON string built by the caller; it is posted to a literal
        // path instead of a string resource id.
        paramsMap.put("checkJson", checkPositionMix);
        DFHttp.post("wms/stock/position/check", paramsMap, callBack);

    }

}
