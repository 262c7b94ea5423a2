/*
 * Sends the out-bound screen's server calls, each packing its arguments into a string map and
 * passing the server's response to the caller's callback. searchGoods looks up a scanned number
 * for an owner and order type in the current store. getDictlist and addReason read and extend the
 * dictionary under the fixed OUTREASON key, and fastOutSave posts a save request the caller has
 * already serialized.
 */
package com.example.distribution.outofwarehouse.model;

import com.example.distribution.activity.R;
import com.example.distribution.outofwarehouse.bean.OutWareGoodsBean;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.fast_out_warehouse.bean.commit.FastOutSaveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutOfWarehouseModel {

    public void searchGoods(String ownerId, String number, String orderType, DFHttpCallBack<DFResponse<OutWareGoodsBean>>
            callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The warehouse comes from the cached current store, not from a parameter, so the search
        // covers whichever store is selected at call time.
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("ownerId", ownerId);
        map.put("number", number);
        map.put("orderType", orderType);
        DFHttp.get(R.string.dis_out_of_w_stock_scan_position, map, callBack);
    }

    public void getDictlist(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("dictValue", "OUTREASON");
        CommonModel.getErpDictionary(map, callBack);
    }

    public void addReason(ErpDictionaryBean outReasonBean, DFHttpCallBack<DFResponse<Object>>
            callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("dictValue", "OUTREASON");
        // Only the bean's value and text are sent, and the dictionary key is fixed, so this can
        // only add out reasons.
        map.put("value", outReasonBean.getValue());
        map.put("text", outReasonBean.getText());
        DFHttp.post(R.string.common_url_erp_add_dic_data, map, callBack);
    }


    /**
     * 快速出库保存上传
     */
    public void fastOutSave(final String saveRequestStr, final DFHttpCallBack<DFResponse<FastOutSaveResultBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("saveRequestStr", saveRequestStr);
        // Unlike the other calls, the endpoint here is a literal path rather than a string
        // resource id.
        DFHttp.post("wms-wos/pda/fast/stockout/save", map, callBack);
    }

}
