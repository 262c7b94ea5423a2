/*
 * Sends one goods-weight update as a GET carrying the sku id, the weight and its unit, all as
 * strings passed through unchanged.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import jky.df.pda.goodslocation.R;

/**
 * 更新货品信息
 */

public class UpdateGoodsWeightModel {

    //unit 重量单位
    public void updateWeight(String skuid, String weight, String unit, DFHttpCallBack<DFResponse<Object>> l){
        Map<String, String> map = new HashMap<>(16);
        // The single skuid value goes under the plural skuIds key.
        map.put("skuIds", skuid);
        map.put("skuWeight", weight);
        map.put("skuWeightUnit", unit);

        DFHttp.get(R.string.common_erp_update_goods_weight, map, l);
    }

}
