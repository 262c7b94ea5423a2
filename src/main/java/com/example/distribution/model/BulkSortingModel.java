/*
 * Fetches goods details by barcode and owner. It starts from the shared map that the inherited
 * commonPara supplies, adds the two keys, and sends a GET whose list result comes back through the
 * callback.
 */
package com.example.distribution.model;

import com.example.distribution.activity.R;
import com.example.distribution.bean.bulksorting.BulkGoodsBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class BulkSortingModel extends BaseParam {
    /**
     * 获取商品详细
     * 信息
     */
    public void getGoodsDetail(String barCode, String ownerId, DFHttpCallBack<DFResponse<List<BulkGoodsBean>>> callBack) {
        // Keys put after commonPara replace any entries of the same name in the base map.
        Map<String, String> map = commonPara();
        map.put("barCode", barCode);
        map.put("ownerId", ownerId);

        DFHttp.get(Util.getString(R.string.dis_wms_pda_return_spread_goods_pick),
                map, callBack);
    }
}
