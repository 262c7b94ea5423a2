/*
 * Wraps one postage request bean in a one-element list, serializes that list to JSON with
 * GsonUtil, and posts it as the jsonStr form field to the postage endpoint.
 */
package com.example.distribution.util.postage;

import com.example.distribution.activity.R;
import com.example.distribution.util.postage.bean.PostageBean;
import com.example.distribution.util.postage.bean.PostageParamBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe : 获取运费的Model
 */
class PostageModel {


    static void getPostage(final PostageParamBean postageParamBean, final DFHttpCallBack<DFResponse<List<PostageBean>>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        // Even a single request is sent as a list, so the JSON is an array holding one object.
        List<PostageParamBean> list = new ArrayList<>();
        list.add(postageParamBean);
        param.put("jsonStr", GsonUtil.gsonString(list));
        DFHttp.post(R.string.common_url_get_postage, param, callBack);
    }
}
