/*
 * Sends the two network requests of package reweighing: a GET that looks up an order, and a POST
 * that confirms the weight together with a material value. Each request puts its parameters into a
 * string map and hands it to DFHttp with a string-resource id that names the endpoint. Results
 * come back only through the callback the caller supplies.
 */
package com.example.distribution.packreweight.model;

import com.example.distribution.activity.R;
import com.example.distribution.packreweight.bean.PackBean;
import com.example.distribution.packreweight.bean.PackReWeightDTO;
import com.example.distribution.packreweight.bean.PackReWeightOrderBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：包裹重称
 */
public class PackReWeightModel {
    public void selectOrder(String order, Integer queryType, DFHttpCallBack<DFResponse<PackReWeightOrderBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("order", order);
        // queryType is optional; when it is null the parameter is left out, rather than being sent
        // as the text "null".
        if (queryType != null) {
            map.put("queryType", String.valueOf(queryType));
        }
        DFHttp.get(R.string.dis_pack_re_weight_scan, map, callBack);
    }

    public void doConfirm(PackReWeightDTO weighingReplenisDTO, String material, DFHttpCallBack<DFResponse<PackBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The whole DTO is sent as one JSON string under a single form key, not as separate
        // fields.
        map.put("weighingReplenisDTO", GsonUtil.toJson(weighingReplenisDTO));
        map.put("material", material);
        DFHttp.post(R.string.dis_pack_re_weight_confirm, map, callBack);
    }
}
