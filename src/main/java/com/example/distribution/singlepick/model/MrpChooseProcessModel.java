/*
 * Fetches procedures with one POST, leaving the filtering to the server through the fixed values
 * isProcessInware "1" and stateNo "0", and hands the result straight to the caller's callback.
 */
package com.example.distribution.singlepick.model;

import com.example.distribution.singlepick.bean.MrpProcedureBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MrpChooseProcessModel {

    /**
     * 加载数据
     */
    public void loadProcedures(DFHttpCallBack<DFResponse<List<MrpProcedureBean>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("isProcessInware", "1");
        paramMap.put("stateNo", "0");

        DFHttp.post("mrp/v2/mrp2/base/cardProcedure/listByFilter", paramMap, callBack);
    }

}
