/*
 * Fetches weight check settings with one GET request and passes the list of config entries to the
 * caller's callback.
 */
package com.example.distribution.util.checkweight.model;

import com.example.distribution.activity.R;

import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the stock-out weight check settings (the comma-separated config keys) for one order.
 */
public class WeightConfigModel {
    /**
     * Puts cfgKeys under the single query key "cfgKey" and orderId under "orderId", then calls
     * DFHttp.get; nothing is returned, and the result arrives only through callBack.
     */
    public static void getWeightConfig(String cfgKeys, String orderId, DFHttpCallBack<DFResponse<List<ConfigBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("cfgKey", cfgKeys);
        map.put("orderId", orderId);
        DFHttp.get(R.string.dis_wms_weight_config, map, callBack);
    }
}
