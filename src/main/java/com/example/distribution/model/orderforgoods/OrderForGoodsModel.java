/*
 * Builds request parameters for finding goods for orders and hands them to DFHttp. The calls look
 * up a position by name, list goods at a position filtered by SKU barcode, and find orders that a
 * SKU, batch and quantity can fill. Two more freeze orders and mark found orders complete. Ids
 * such as positionsId and batchId come in as plain strings, so the order of calls is left to the
 * caller. Every method resolves its endpoint with Util.getString, and all but updateOrderFreeze
 * start from the map that commonPara() returns.
 */
package com.example.distribution.model.orderforgoods;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.orderforgoods.SearchPositionBean;
import com.example.distribution.bean.orderforgoods.SubmitGetOrderBean;
import com.example.distribution.bean.repairgoods.PositionDetailBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

/**
 * @Description 订单找货Model
 */
public class OrderForGoodsModel extends BaseParam {

    /**
     * @Description 根据条件搜索库位条码
     * @Param positionName ：库位码
     */
    public void searchLocation(String positionName, DFHttpCallBack<DFResponse<PositionDetailBean>> callBack) {
        Map<String, String> map = commonPara();
        // The value is sent under the key positionsName, not under the parameter's own name
        // positionName.
        map.put("positionsName", positionName);
        DFHttp.get(Util.getString(R.string.dis_get_position_detail), map, callBack);
    }

    /**
     * @Description 获取货品列表
     * @Param positionsId
     * @Param skuBarcode
     */
    public void getGoodsDetail(String positionsId,String skuBarcode, DFHttpCallBack<DFResponse<List<SearchPositionBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("skuBarcode", skuBarcode);
        DFHttp.get(Util.getString(R.string.dis_get_position_goods), map, callBack);
    }


    /**
     * 订单冻结
     */
    public void updateOrderFreeze(String orderIds,DFHttpCallBack<DFResponse<Object>> callBack){
        // Starts from an empty ArrayMap rather than commonPara(), so this request carries only the
        // two keys set below.
        Map<String,String>map=new ArrayMap<>();
        map.put("orderIds",orderIds);
        // The caller cannot set the reason; it is always the localized text of
        // common_appointment_failure.
        map.put("freezeReason", Util.getString(R.string.common_appointment_failure));
        DFHttp.post(Util.getString(R.string.dis_updateorderfreeze),map,callBack);
    }

    /**
     * 通过商品查询订单
     * @param skuId
     * @param batchId
     * @param outCount
     * @param positionsId
     * @param callBack
     */
    public void goodsFindOrder(String skuId,String batchId,String outCount,String positionsId, DFHttpCallBack<DFResponse<List<SubmitGetOrderBean>>>callBack){
        Map<String,String>map=commonPara();
        map.put("skuId",skuId);
        map.put("batchId",batchId);
        map.put("outCount",outCount);
        map.put("positionsId",positionsId);
        // Expiry checking is fixed at "0" here, whereas finishGoodsFindOrder lets the caller pass
        // isCheckExpire.
        map.put("isCheckExpire","0");
        DFHttp.get(Util.getString(R.string.dis_goods_find_order),map,callBack);
    }

    /**
     * 找货订单完成
     */
    public void finishGoodsFindOrder(String orderIds,String positionsId,String batchId,String isCheckExpire,DFHttpCallBack<DFResponse<Object>>callBack){
        // orderIds must not be null, because replace is called on it below. For example, the text
        // ["101","102"] is sent as 101,102, and any bracket or quote inside an id is removed too.
        Map<String, String> map = commonPara();
        // Strip JSON array brackets and quotes to send a plain comma-separated list
        map.put("orderIds", orderIds.replace("[", "").replace("]", "").replace("\"", ""));
        map.put("positionsId", positionsId);
        map.put("batchId", batchId);
        map.put("isCheckExpire", isCheckExpire);
        DFHttp.post(Util.getString(R.string.dis_finish_goods_find_order),map,callBack);
    }
}
