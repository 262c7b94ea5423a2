/*
 * Static request helpers for marking orders as frozen or abnormal. Two dictionary lookups differ
 * only in the dictValue they send through the shared getDictList, one GET loads the memo
 * suggestions, and one POST submits the mark. Nothing is kept between calls, and results reach the
 * caller only through the callback passed in.
 */
package com.example.distribution.freezemark.model;

import com.example.distribution.activity.R;
import com.example.distribution.freezemark.bean.MarkMemoBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标记冻单 模块
 */

public class FreezeMarkModel {

    /**
     * 获取冻单类型
     *
     * @param callBack 请求获取的回调
     */
    public static void getFreezeDictList(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        // The dictValue chooses which dictionary the shared lookup returns; the lowercase value
        // "freeze" is sent exactly as written.
        getDictList("freeze", callBack);
    }

    /**
     * 获取异常单类型
     *
     * @param callBack 请求获取的回调
     */
    public static void getAbnormalDictList(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        getDictList("ABNORMAL", callBack);
    }

    /**
     * 获取冻单备用词
     *
     * @param callBack 请求获取的回调
     */
    public static void getMarkMemos(DFHttpCallBack<DFResponse<List<MarkMemoBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // busiCode is fixed, so memo suggestions are always asked for delivery orders.
        map.put("busiCode", "DELIVERY_ORDER");

        // The endpoint is passed as a string resource id, not resolved with Util.getString as the
        // other models do.
        DFHttp.get(R.string.common_erp_freeze_mark_get_mark,
                map, callBack);
    }

    /**
     * 获取字典
     *
     * @param dictValue dict值
     * @param callBack  请求获取的回调
     */
    private static void getDictList(
            String dictValue,
            DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        // Only one entry is put; the capacity just pre-sizes the map.
        Map<String, String> map = new HashMap<>(16);
        map.put("dictValue", dictValue);

        CommonModel.getErpDictionary(map,
                callBack);
    }

    /**
     * The caller builds the whole parameter map, and it is posted unchanged. The response is typed
     * as a list of strings.
     */
    public static void abnormalFreezeMark(
            Map<String, String> params,
            DFHttpCallBack<DFResponse<List<String>>> callBack) {
        DFHttp.post(R.string.dis_freeze_mark_set_mark_freeze,
                params, callBack);
    }
}
