/*
 * Supplies the calls of the return-to-warehouse flow: searching return orders by phone, resolving
 * positions, loading sales channels and goods details, and posting the finished return.
 * searchHistory, getPositionId and getSalesChannels start from commonPara(), inherited through
 * BaseParam, so whatever that supplies is sent along with them. The other methods build bare maps.
 * returnFinish takes a map assembled by the caller and posts it unchanged to the finish endpoint
 * that OrderReturnToWarehouseModel.confirmReceive also uses.
 */
package com.example.distribution.aftersale.model;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.SaleChannelBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;

import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 退货入库数据处理类
 */

public class ReturnGoodsToWarehouseModel extends CommonReturnModel {

    public void searchHistory(String ownerId, String keyword,
                              DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>> callBack) {
        Map<String, String> map = commonPara();

        map.put("ownerId", ownerId);
        // The search keyword is sent as phone, so history is matched by phone number within the
        // owner.
        map.put("phone", keyword);

        DFHttp.get(R.string.dis_return_list_phone, map, callBack);

    }

    public void getPositionId(String positionName, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> map = commonPara();

        map.put("positionName", positionName);

        DFHttp.get(R.string.dis_return_get_position_id, map, callBack);
    }

    /**
     * Sends the same request as OrderReturnToWarehouseModel.getInStoragePosition, with a bare map
     * rather than commonPara().
     */
    public void getInStoragePosition(String positionName, String inputWarehouseId,
                                     DFHttpCallBack<DFResponse<PositionBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("positionName", positionName);
        map.put("warehouseId", inputWarehouseId);

        DFHttp.get(R.string.dis_boxing_get_position_info, map, callBack);

    }

    /**
     * Adds nothing to params, so the caller must supply every key the finish endpoint needs.
     */
    public void returnFinish(Map<String, String> params, DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack) {
        DFHttp.post(R.string.common_return_goods_finish, params, callBack);
    }

    public void getSalesChannels(DFHttpCallBack<DFResponse<List<SaleChannelBean>>> callBack) {
        Map<String, String> map = commonPara();

        DFHttp.get(R.string.common_erp_get_sales_channel_info, map, callBack);
    }

    public void getGoodsDetail(String skuId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        // A single skuId string is sent under the plural key skuIds; any joining of several ids
        // must be done by the caller.
        map.put("skuIds", skuId);

        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, callBack);
    }

}
