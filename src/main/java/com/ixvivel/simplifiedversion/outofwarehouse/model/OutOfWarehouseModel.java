/*
 * Wraps the out-of-warehouse network calls: a goods lookup by scanned keyword, adding and listing
 * out-reason dictionary entries under the "OUTREASON" key, and posting a fast stock-out save. Each
 * method builds a fresh string map, adds the caller's values and hands the map with the caller's
 * callback to DFHttp or CommonModel. Results arrive only through that callback.
 */
package com.ixvivel.simplifiedversion.outofwarehouse.model;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.outofwarehouse.bean.OutOfWareBean;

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

    /**
     * The keyword is sent as "number" and the type as "orderType". The warehouse id and category
     * type are read from DFCacheHelper, so they should be cached before a search.
     */
    public void searchGoods(String ownerId, String keyWord, String type, DFHttpCallBack<DFResponse<List<OutOfWareBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("ownerId", ownerId);
        params.put("number", keyWord);
        params.put("orderType", type);
        params.put("warehouseCategoryType", DFCacheHelper.getWarehouseCategoryType());
        DFHttp.get(R.string.sv_out_of_w_stock_scan, params, callBack);
    }

    /**
     * Saves a new entry in the "OUTREASON" dictionary using the bean's value and text. Data must
     * not be null, since both fields are read from it directly.
     */
    public void addReason(ErpDictionaryBean data, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("dictValue", "OUTREASON");
        params.put("value", data.getValue());
        params.put("text", data.getText());
        DFHttp.post(R.string.common_url_erp_add_dic_data, params, callBack);
    }

    public void getDictlist(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("dictValue", "OUTREASON");
        CommonModel.getErpDictionary(params, callBack); }

    /**
     * The whole JSON request travels as the single parameter "saveRequestStr". Unlike the other
     * calls, the endpoint path here is a literal string, not a string resource.
     */
    public void fastOutSave(final String jsonData, final DFHttpCallBack<DFResponse<FastOutSaveResultBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("saveRequestStr", jsonData);
        DFHttp.post("wms-wos/pda/fast/stockout/save", params, callBack);
    }
}
