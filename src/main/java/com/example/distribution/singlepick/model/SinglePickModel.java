/*
 * Request helpers for the single-pick screen and related flows: recording and finishing picks,
 * resolving a serial number, excess quantities and occupied positions, position stock, inventory
 * saves, changing pick position or batch, marking shortage, finishing orders and creating a count
 * plan. Most methods serialize a bean or list with GsonUtil into one form field and post it,
 * leaving result handling to the caller's DFHttpCallBack. finishPickingGoods alone wraps the
 * request and reports through a router CallBack. There are no fields, so no call depends on an
 * earlier one.
 */
package com.example.distribution.singlepick.model;

import android.app.Activity;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.ChangePickQueryPositionBean;
import com.example.distribution.singlepick.bean.DoChangePickPositionBean;
import com.example.distribution.singlepick.bean.ExcessNumBean;
import com.example.distribution.singlepick.bean.ExcessPositionBean;
import com.example.distribution.singlepick.bean.SkuStockBean;
import com.example.distribution.singlepick.bean.UpdateOccupyBean;

import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SinglePickModel {

    /**首次拣货或已有拣货信息再次扫描商品拣货**/
    public void updatePickingGoods(final String jsonString, final String pickByPack, DFHttpCallBack<DFResponse<String>> callBack) {
        // jsonString is expected already serialized; it and pickByPack are sent as given.
        Map<String, String> map = new HashMap<String, String>(812);
        map.put("jsonString", jsonString);
        map.put("pickByPack", pickByPack);
        DFHttp.post(R.string.dis_single_pick_pick, map, callBack);
    }


    /** 完成拣货 接口**/
    public void finishPickingGoods(final Activity activity, final String orderId, final String packId, final String storageSpace, final int boxAmount, final CallBack<DFResponse<String>> callBack) {
        // storageSpace is sent under the key gatherPosition, and boxAmount becomes text, e.g. 3
        // becomes "3".
        Map params = new HashMap<>(16);
        params.put("orderId", orderId);
        params.put("packId", packId);
        params.put("gatherPosition", storageSpace);
        params.put("boxAmount", boxAmount + "");

        DFHttp.post(R.string.dis_single_pick_finish, params, new DFHttpCallBack<DFResponse<String>>(activity) {

            @Override
            public void onSuccess(DFResponse<String> response) {
                // Only code 200 reaches callBack.onSuccess, and it receives the whole response
                // rather than just its data. Any other code goes through ResponseUtil.error into
                // onError.
                if(response.getCode() == 200){
                    callBack.onSuccess(response);
                }else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                // super.onError runs first, so the base callback's own error handling happens
                // before callBack.onFail gets the message. Non-200 responses also pass through
                // here.
                super.onError(msg);
                callBack.onFail(msg);
            }
        });
    }



    /**
     * 根据序列号获取商品skuId
     */
    public void getSkuIdBySerialNo(String sn, String ownerId, String warehouseId, DFHttpCallBack<DFResponse<List<SerizDetailBean>>> callBack) {

        // The one serial number is wrapped in a single-element list for the shared stock-out
        // serial verification, and callBack receives that helper's result directly.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(sn), ownerId, warehouseId, callBack);
    }


    /**
     * 多余数量
     */
    public void excessNum(ExcessNumBean params, DFHttpCallBack<DFResponse<List<ExcessPositionBean>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // The whole bean is serialized into jsonString, and the response is a list of excess
        // positions.
        paramMap.put("jsonString", GsonUtil.toJson(params));
        DFHttp.post(R.string.dis_single_pick_excess, paramMap, callBack);
    }



    /**多货的批量提交**/
    public void excessBatch(List<ExcessNumBean> list, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // Uses the same jsonString key as excessNum, but the value here is a JSON array of beans
        // instead of a single object.
        paramMap.put("jsonString", GsonUtil.toJson(list));
        DFHttp.post("wms-wos/pda/singlepick/excess-batch", paramMap, callBack);
    }



    /**
     * 占用原仓位
     */
    public void excessNewPosition(UpdateOccupyBean params, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // A single UpdateOccupyBean is serialized as an object under jsonString.
        paramMap.put("jsonString", GsonUtil.toJson(params));
        DFHttp.post(R.string.dis_single_pick_excess_occupy, paramMap, callBack);
    }


    /**
     * 取消占用原仓位
     */
    public void cancelExcessOccupy(List<UpdateOccupyBean> occupyBeanList, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // The key here is jsonArray, not jsonString, and the value is a list of beans.
        paramMap.put("jsonArray", GsonUtil.toJson(occupyBeanList));
        DFHttp.post(R.string.dis_single_pick_excess_cancel, paramMap, callBack);
    }


    /**
     * 获取指定仓位货品的库存
     */
    public void getSkuStockOnPosition(String warehouseId, String ownerId, String skuId, String positionName, String batchNo, String precise, DFHttpCallBack<DFResponse<SkuStockBean>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("warehouseId", warehouseId);
        paramMap.put("ownerId", ownerId);
        paramMap.put("skuId", skuId);
        paramMap.put("positionName", positionName);
        paramMap.put("batchNo", batchNo);
        // precise is sent under the key isPrecise; batchNo and positionName are put as given, null
        // included.
        paramMap.put("isPrecise", precise);

        DFHttp.get(R.string.dis_single_pick_get_position_stock, paramMap, callBack);
    }


    /**
     * 盘点模块,调用后台精确盘点保存接口
     */
    public void doPriciseInventory(String goodsInfo, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("goodsInfo", goodsInfo);
        // goodsInfo must already be serialized; the precise save sends only this one field.
        DFHttp.post(R.string.common_pdenter_save, paramMap, callBack);
    }


    /**
     * 调用后台非精确全盘保存数据
     */
    public void doNoPriciseInventory(String goodsList, String pdId, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // The non-precise save sends the pre-serialized goodsList under stockPdGoodsInFoDTO
        // together with pdId.
        paramMap.put("stockPdGoodsInFoDTO", goodsList);
        paramMap.put("pdId", pdId);
        DFHttp.post(R.string.common_check_goods_inventory, paramMap, callBack);
    }


    /**
     * 换货换仓-查询
     */
    public static void getChangePickPositions(ChangePickQueryPositionBean queryPositionBean, DFHttpCallBack<DFResponse<List<ChangePickPositionBean>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // Serializes the query bean under jsonString; getChangePickBatches sends the same bean the
        // same way and differs only in path and result type (position beans here, plain strings
        // there).
        paramMap.put("jsonString", GsonUtil.toJson(queryPositionBean));
        DFHttp.post("wms-wos/pda/transpick/querypositions", paramMap, callBack);
    }


    /**
     * 换货换仓-查询
     */
    public static void getChangePickBatches(ChangePickQueryPositionBean queryPositionBean, DFHttpCallBack<DFResponse<List<String>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // Same request body as getChangePickPositions; the response is a list of batch strings.
        paramMap.put("jsonString", GsonUtil.toJson(queryPositionBean));
        DFHttp.post("wms-wos/pda/transpick/query/batch", paramMap, callBack);
    }


    /**
     * 换货换仓
     */
    public static void changePickPosition(DoChangePickPositionBean changePickBean, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // The change bean is serialized whole, and the endpoint is a string resource id.
        paramMap.put("jsonString", GsonUtil.toJson(changePickBean));
        DFHttp.post(R.string.dis_single_pick_trans_pick_position, paramMap, callBack);
    }


    /**
     * 发生换货换仓之后,保存更换货品信息
     */
    public static void changeMaterialPosition(final String tranStr, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("tranStr", tranStr);
        // tranStr must already be serialized; it is posted unchanged.
        DFHttp.post("wms-wos/pda/singlepick/material/tran", paramMap, callBack);
    }


    /**
     * 完成合箱的wave，提交给后台，触发下一步
     */
    public static void finishOrder(final List<String> orderIds, String isCheckExpire, DFHttpCallBack<DFResponse<Map<String, Object>>> callBack){
        Map<String, String> paramMap = new HashMap<>(16);
        // The order ids are sent as a JSON array under the key number; isCheckExpire is passed as
        // given.
        paramMap.put("number", GsonUtil.toJson(orderIds));
        paramMap.put("isCheckExpire", isCheckExpire);
        DFHttp.post(R.string.dis_stockoutinspection_finishwave, paramMap, callBack);
    }


    /**
     * 拣货标记缺货
     */
    public static void markShortage(String jsonString, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // jsonString must already be serialized by the caller.
        paramMap.put("jsonString", jsonString);
        DFHttp.post("wms-wos/pda/singlepick/addLackStockFlag", paramMap, callBack);
    }


    /**
     * 创建下一盘点计划
     */
    public static void pdPlanCreate(String stockPdPlanJson, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("stockPdPlanJson", stockPdPlanJson);
        // Unlike the other methods, the resource id is resolved to text with Util.getString first,
        // so DFHttp.post receives a path string instead of an id.
        DFHttp.post(Util.getString(R.string.dis_pd_plan_create), paramMap, callBack);
    }
}
