/*
 * Builds the network requests behind return registration: loading logistics companies, checking a
 * logistics number, loading dictionary lists and submitting registrations. Each method puts string
 * parameters in a map and sends it to a URL kept in string resources through DFHttp or the shared
 * dictionary call. The result comes back asynchronously through the caller's callback, typed by
 * the response it expects.
 */
package com.example.distribution.returnregister.model;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.model.CommonReturnModel;
import com.example.distribution.returnregister.bean.LogisticBean;
import com.example.distribution.returnregister.bean.RegistrationOrderBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnRegistrationModel extends CommonReturnModel {

    public void getLogisticpull(DFHttpCallBack<DFResponse<List<LogisticBean>>> callback){
        // Sends no parameters; the map only fills the call's signature.
        HashMap<String, String> map = new HashMap<>(16);
        DFHttp.get(Util.getString(R.string.common_erp_logisticpull), map, callback);
    }

    public void searchOrderNo(String logisticNo, DFHttpCallBack<DFResponse<String>> callBack){
        Map<String, String> map = new HashMap<>(16);
        map.put("logisticNo", logisticNo);
        // Adds the warehouse id stored in the cache, so the number is checked against the current
        // warehouse.
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wms_return_register_judge_no), map, callBack);
    }

    /**
     * 退货原因
     */
    public void getReasonForReturn(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        getDictList("reasonForReturn", callBack);
    }

    /**
     * 货位
     */
    public void getPackageLocation(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        getDictList("packageLocation", callBack);
    }

    /**
     * Both dictionary lookups share this method and differ only in the dictValue key sent.
     */
    private void getDictList(String dictValue, DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("dictValue", dictValue);
        CommonModel.getErpDictionary(map, callBack);
    }

    /**
     * 提交退货登记
     */
    public void addLogistic(String qrListJson, DFHttpCallBack<DFResponse<List<RegistrationOrderBean>>> callback) {
        Map<String, String> map = new HashMap<>(16);
        // The whole batch goes as one JSON string parameter, and the response returns the
        // resulting registration orders as a list.
        map.put("qrListJson", qrListJson);
        DFHttp.post(Util.getString(R.string.dis_wms_return_register_create), map, callback);
    }

}
