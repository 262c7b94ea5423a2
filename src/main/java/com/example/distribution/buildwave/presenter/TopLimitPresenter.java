/*
 * Static requests for the count-limit wave screen: loading the logistics list and posting a build
 * request. TopLimitFragment uses both, and LinkGoodsPresenter uses the list call as well.
 */
package com.example.distribution.buildwave.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.LogisticBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopLimitPresenter {
    /**
     * 获取物流类型
     */
    public static void getLogisticTypes(DFHttpCallBack<DFResponse<List<LogisticBean>>> callBack) {
        // The list request has no parameters; the empty map is passed only because DFHttp.get
        // takes one.
        HashMap<String, String> map = new HashMap<>(16);

        DFHttp.get(ContextHolder.getString(R.string.common_erp_open_logistic_list), map, callBack);
    }

    /**
     * 生成订单，按总量生单
     */
    public static void buildWave(Map<String, String> map, DFHttpCallBack<DFResponse<Object>> callBack) {
        // The caller supplies the whole form map, including the warehouse and the limits.
        DFHttp.post(ContextHolder.getString(R.string.dis_build_wave_generate_order_amount), map, callBack);
    }
}
