/*
 * Loads the lookup lists behind the wave search filters: carriers, wave rules and storage areas.
 * Each list is scoped to the warehouse cached by DFCacheHelper.getStore() at the moment of the
 * call. The three methods are independent and stateless; each builds its own request and returns
 * results only through its callback.
 */
package com.example.distribution.model.wave;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveReservoirAreaBean;
import com.example.distribution.bean.wave.WaveSchemaBean;
import com.example.distribution.bean.wave.WaveSchemaRequestBean;
import com.example.distribution.bean.wave.wavelist.LogisticBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchModel {

    /**
     * 物流商
     *
     * @param callBack
     */
    public void getLogistic(DFHttpCallBack<DFResponse<List<LogisticBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.get(Util.getString(R.string.common_erp_open_logistic_list), params, callBack);
    }



    /**
     * 查询波次策略
     *
     * @param callBack
     */
    public void getWaveStrategy(DFHttpCallBack<DFResponse<List<WaveSchemaBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // isBlockup is always "0" in this request, and pageIndex "0" with pageSize "1024" asks for
        // only the first page of at most 1024 rules.
        params.put("isBlockup","0");
        params.put("warehouseId", DFCacheHelper.getStore());
        Map<String, String> page = new HashMap<>(16);
        page.put("pageIndex", "0");
        page.put("pageSize", "1024");
        // The filter map and the paging map are wrapped in a WaveSchemaRequestBean and serialized
        // together. The POST body therefore carries a single form field, pageWaveRuleJson.
        WaveSchemaRequestBean bean = new WaveSchemaRequestBean(params, page);
        Map<String, String> body = new HashMap<>(16);
        body.put("pageWaveRuleJson", GsonUtil.toJson(bean));
        DFHttp.post(Util.getString(R.string.dis_wave_rule_list), body, callBack);

    }

    /**
     * 查询波次储区
     *
     * @param callBack
     */
    public void getWaveReservoirArea(DFHttpCallBack<DFResponse<List<WaveReservoirAreaBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId",DFCacheHelper.getStore());
        // A POST that carries only warehouseId and expects a list of WaveReservoirAreaBean.
        DFHttp.post(Util.getString(R.string.dis_warehouse_area_list), params, callBack);

    }
}
