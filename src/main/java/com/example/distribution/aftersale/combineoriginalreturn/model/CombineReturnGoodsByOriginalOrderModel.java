/*
 * Sends the three server steps of returning by original order: scanning an order number, starting
 * the return, and fetching goods per position. loadOrder sends the number with the owner and
 * warehouse read from DFCacheHelper. startReturn and getPositionGoods send the same list,
 * serialized to JSON under dataStr, with a fixed type of "1", and differ only in endpoint and
 * result type. Every result is delivered only through the given callback.
 */
package com.example.distribution.aftersale.combineoriginalreturn.model;

import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCombineReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoStartReturnBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.OriginalOrderBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合并退货根据原单退货页面 的模型
 */
public class CombineReturnGoodsByOriginalOrderModel {
    /**
     * 根据原单号加载订单列表
     * @param number 原单号
     * @param callBack 结果回调
     */
    public void loadOrder(final String number, final DFHttpCallBack<DFResponse<OriginalOrderBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("number", number);
        // The owner is the cached member id and the warehouse is the cached store, both read when
        // the request is built.
        params.put("ownerId", DFCacheHelper.getMemberId());
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post("wms-wis/pda/trade/return/summary/scan", params, callBack);
    }

    /**
     * 开始退货
     * @param pickBeanList 需要退货的订单列表
     * @param callBack 结果回调
     */
    public void startReturn(final List<DoStartReturnBean> pickBeanList, final DFHttpCallBack<DFResponse<List<String>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("dataStr", GsonUtil.toJson(pickBeanList));
        // Here type is always "1", while CombineDoReturnGoodsModel.commitPickGoods takes its type
        // from OriginalOrderHolder instead.
        params.put("type", "1");
        DFHttp.post("wms-wis/pda/trade/return/summary/delivery", params, callBack);
    }

    /**
     * 获取货位上的商品
     * @param pickBeanList 需要退货的订单列表
     * @param callBack 结果回调
     */
    public void getPositionGoods(final List<DoStartReturnBean> pickBeanList, final DFHttpCallBack<DFResponse<List<DoCombineReturnGoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("dataStr", GsonUtil.toJson(pickBeanList));
        // Same payload as startReturn; only the endpoint and the expected result type differ.
        params.put("type", "1");
        DFHttp.post("wms-wis/pda/trade/return/summary/pos/goods", params, callBack);
    }

}
