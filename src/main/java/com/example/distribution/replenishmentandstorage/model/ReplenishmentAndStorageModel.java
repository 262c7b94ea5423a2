/*
 * Builds request parameters for the replenishment receipt screens and sends them through DFHttp to
 * endpoints whose paths come from string resources. The parsed response goes to the caller's
 * callback. The class has no fields, so its methods share no state and can be called in any order.
 * The detail query and the confirm post wrap their payload as JSON under the single jsonStr key,
 * while the list and channel queries send flat fields.
 */
package com.example.distribution.replenishmentandstorage.model;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.bean.GoodsDetailBean;
import com.example.distribution.replenishmentandstorage.bean.SalesChannelBean;
import com.example.distribution.replenishmentandstorage.bean.StoreBean;
import com.example.distribution.replenishmentandstorage.bean.StoreInvoiceBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplenishmentAndStorageModel {

    /**
     * @param goodsDetail      发货单详情参数
     * @param dfHttpCallBack   接口回调
     * @description：补货入库
     */
    public void confirmStorage(String goodsDetail, DFHttpCallBack<DFResponse<Object>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The caller passes JSON that is already serialized, and it is sent unchanged under
        // jsonStr.
        params.put("jsonStr", goodsDetail);
        DFHttp.post(Util.getString(R.string.dis_pos_supply_in_add), params, dfHttpCallBack);
    }

    /**
     * @description：补货单信息查询
     */
    public void getOrderPosDetail(String channelType, String channelId, String channelName, String deliveryNo, String outRequestNo, DFHttpCallBack<DFResponse<GoodsDetailBean>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The query fields are collected in a second map and serialized, so the server receives
        // them as one JSON object inside jsonStr.
        Map<String, String> allMap = new HashMap<>(16);
        allMap.put("channelType", channelType);
        allMap.put("orderSourceType", "3");
        allMap.put("channelId", channelId);
        allMap.put("channelName", channelName);
        // deliveryNo gets the delivery note number and outRequestNo the ERP number, in the order
        // the presenter passes them.
        allMap.put("deliveryNo", deliveryNo);
        allMap.put("outRequestNo", outRequestNo);
        params.put("jsonStr", GsonUtil.gsonString(allMap));
        DFHttp.post(Util.getString(R.string.dis_pos_supply_stock), params, dfHttpCallBack);
    }

    /**
     * @param dfHttpCallBack 接口回调
     * @description：获取零售商对接渠道信息
     */
    public void getSalesChannelInfo(DFHttpCallBack<DFResponse<List<StoreBean>>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("channelType", "2,6");/*渠道类型*/
        params.put("pageIndex", "0");
        // Page 0 with size 1000 fetches a single page, so channels past the first 1000 are not
        // returned.
        params.put("pageSize", "1000");
        DFHttp.get(Util.getString(R.string.common_erp_getsaleschannelinfo), params, dfHttpCallBack);
    }

    /**
     * @param dfHttpCallBack 接口回调
     * @description：获取零售商对接渠道信息
     */
    public void getSalesChannelInfo(String channelId, DFHttpCallBack<DFResponse<SalesChannelBean>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // This overload looks up one channel by id and returns a single bean rather than a list.
        params.put("channelId", channelId);
        DFHttp.get(Util.getString(R.string.common_erp_saleschannelinfo), params, dfHttpCallBack);
    }

    /**
     * @param outType
     * @param customerId
     * @param orderNo
     * @param pageIndex        分页页数
     * @param dfHttpCallBack   接口回调
     * @description：查找补货入库单
     */
    public void getReplenishmentList(String outType, String customerId, String orderNo, int pageIndex, DFHttpCallBack<DFResponse<List<StoreInvoiceBean>>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("orderStates", "7");/*状态*/
        // Any value other than "6", null included, maps to "202".
        params.put("outType", "6".equals(outType) ? "201" : "202");
        params.put("customerId", customerId);/* 客户ID*/
        params.put("orderNo", orderNo);
        params.put("pageIndex", String.valueOf(pageIndex));
        // The page size is fixed at 10; the caller moves through pages by raising pageIndex.
        params.put("pageSize", "10");
        List<String> list = new ArrayList<>();
        list.add("goodsTotal");/* 货品数量列*/
        list.add("goodsKinds");/*货品种类列*/
        list.add("goodsList");/* 货品列表列*/
        list.add("operationFinishTime");/* 操作完成时间列*/
        list.add("totalMoney");/* 总金额列*/
        list.add("erporderNo");
        // The column names go as a JSON array, and each name matches a field of StoreInvoiceBean.
        params.put("cols", GsonUtil.gsonString(list));
        DFHttp.post(Util.getString(R.string.dis_orderlist_no_auth), params, dfHttpCallBack);
    }
}
