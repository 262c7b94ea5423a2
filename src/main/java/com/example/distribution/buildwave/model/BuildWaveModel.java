/*
 * Network calls for wave building: each method builds a form map, adds the current warehouse where
 * needed, and sends it through DFHttp to an endpoint that is either read from string resources or
 * given as a fixed path. The caller's callback receives the typed response unchanged. Nothing is
 * stored between calls.
 */
package com.example.distribution.buildwave.model;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.GenWaveBean;
import com.example.distribution.buildwave.bean.OrderInfoBean;
import com.example.distribution.buildwave.bean.WaveRuleReqBean;
import com.example.distribution.buildwave.bean.WaveStrategyBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildWaveModel {


    /**
     * 查询单号
     */
    public void queryOrder(String erporderNo, String warehouseId, DFHttpCallBack<DFResponse<List<OrderInfoBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // A null warehouseId is sent as the text "null" here, since String.valueOf turns null into
        // that word.
        map.put("warehouseId", String.valueOf(warehouseId));
        map.put("erporderNo", erporderNo);

        DFHttp.get(ContextHolder.getString(R.string.dis_build_wave_getorders), map, callBack);
    }

    /**
     * 生成波次
     */
    public void generateWave(Map<String, String> map, DFHttpCallBack<DFResponse<Object>> callBack) {
        DFHttp.post(ContextHolder.getString(R.string.dis_build_wave_generate_orderno), map, callBack);
    }

    /**
     * 获取波次规则
     */
    public void getWaveRules(DFHttpCallBack<DFResponse<List<WaveStrategyBean>>> callBack) {
        // The warehouse id is wrapped in a request bean and sent as one JSON string under a single
        // form key, not as separate fields.
        WaveRuleReqBean waveRuleReqBean = new WaveRuleReqBean();
        WaveRuleReqBean.DataBean dataBean = new WaveRuleReqBean.DataBean();
        dataBean.setWarehouseId(DFCacheHelper.getStore());
        waveRuleReqBean.setData(dataBean);
        Map<String, String> map = new HashMap<>(16);
        map.put("pageWaveRuleJson", GsonUtil.toJson(waveRuleReqBean));

        DFHttp.post("wms-config/waveRule/pageDownWaveRule", map, callBack);
    }

    /**
     * 按短码生单
     */
    public void genWaveByShortCode(String shortCode, String codeType, DFHttpCallBack<DFResponse<List<GenWaveBean>>> callBack) {

        Map<String, String> map = new HashMap<>(16);
        map.put("shortCode", shortCode);
        // The codeType key is left out entirely when null, rather than sent empty.
        if (codeType != null) {
            map.put("codeType", codeType);
        }

        map.put("warehouseId", DFCacheHelper.getStore());

        DFHttp.post("wms-wps/pda/wave/generate/short-code", map, callBack);
    }
}
