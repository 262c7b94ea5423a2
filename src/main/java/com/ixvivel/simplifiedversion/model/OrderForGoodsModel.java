/*
 * Sends order requests for finding orders by goods, freezing orders and finishing the goods-driven
 * lookup. The order-list call is delegated to CommonModel. goodsFindOrder and finishGoodsFindOrder
 * start from the map that the inherited commonPara() returns, while updateOrderFreeze builds an
 * empty map with a fixed freeze reason. No state is kept between calls.
 */
package com.ixvivel.simplifiedversion.model;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.orderforgoods.SubmitGetOrderBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.OrderlistPostorderBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class OrderForGoodsModel extends BaseParam {

    public void orderlistPostorder(String orderIds, DFHttpCallBack<DFResponse<List<OrderlistPostorderBean>>> callBack) {

        // All double quotes are stripped before delegating, so "12","34" is sent as 12,34.
        // orderIds must not be null, because replace is called on it.
        CommonModel.orderListPostOrder(orderIds.replace("\"", ""),"order", callBack);

    }

    public void updateOrderFreeze(String omsBillNoId, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramsMap = new ArrayMap<>();
        paramsMap.put("orderIds", omsBillNoId);
        paramsMap.put("freezeReason", "预约物流单号失败");
        DFHttp.post(R.string.sv_updateorderfreeze, paramsMap, callBack);
    }

    public void goodsFindOrder(String skuId, String batchId, String outCount,
                               DFHttpCallBack<DFResponse<List<SubmitGetOrderBean>>> callBack) {
        Map<String, String> paramsMap = commonPara();
        paramsMap.put("skuId", skuId);
        paramsMap.put("batchId", batchId);
        paramsMap.put("outCount", outCount);
        // isCheckExpire is fixed to "0" here, while finishGoodsFindOrder lets the caller choose
        // it.
        paramsMap.put("isCheckExpire", "0");
        DFHttp.get(R.string.sv_goods_find_order, paramsMap, callBack);
    }

    public void finishGoodsFindOrder(String skuId, String batchId, String isCheckExpire,
                                     DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramsMap = commonPara();
        // Strips brackets and quotes, so JSON array text such as ["12","34"] becomes 12,34. That
        // value, which arrives in the parameter named skuId, is sent as orderIds.
        skuId = skuId.replace("[", "").replace("]", "").replace("\"", "");
        paramsMap.put("orderIds", skuId);
        paramsMap.put("batchId", batchId);
        paramsMap.put("isCheckExpire", isCheckExpire);
        DFHttp.post(R.string.sv_finish_goods_find_order, paramsMap, callBack);
    }
}
