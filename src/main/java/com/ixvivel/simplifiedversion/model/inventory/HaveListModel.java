/*
 * Wraps the stocktake (pd) and stocktake-task requests used when counting against an existing
 * bill. These requests page through its goods, look up goods by barcode or serial number, submit
 * changes, read progress and confirm completion. Most methods start from the map that the
 * inherited commonPara() returns and add their own keys. getUpdateList instead starts from an
 * empty HashMap, so it carries only the updatelist JSON. Bill requests are keyed by pdId and task
 * requests by taskId.
 */
package com.ixvivel.simplifiedversion.model.inventory;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryGoodsBean;
import com.ixvivel.simplifiedversion.bean.inventory.ProgressBean;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HaveListModel extends BaseParam {

    public void getGoodsList(String id, int pageIndex, int pageSize, DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {

        Map<String, String> paramsMap = commonPara();

        paramsMap.put("pdId", id);
        // Page values are turned into strings by concatenation, so pageIndex 2 and pageSize 20 are
        // sent as "2" and "20". No range check is made here.
        paramsMap.put("pageIndex", pageIndex + "");
        paramsMap.put("pageSize", pageSize + "");

        DFHttp.get(R.string.sv_stockpd_pda_goods_list, paramsMap, callBack);

    }


    public void getGoods(String id, String skuBarcode, DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {
        Map<String, String> paramsMap = commonPara();
        paramsMap.put("pdId", id);
        paramsMap.put("skuBarcode", skuBarcode);

        DFHttp.get(R.string.sv_pda_select_pd_goods, paramsMap, callBack);
    }


    /**
     * The json must already be serialized by the caller; it is sent unchanged under updatelist,
     * without the commonPara() fields.
     */
    public void getUpdateList(String json, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        Map<String, String> paramsMap = new HashMap<>(16);
        paramsMap.put("updatelist", json);

        DFHttp.post(R.string.common_pdaPdBilling_stockpd_pda_updatelist, paramsMap, callBack);
    }

    public void completeInventory(String id, String val, DFHttpCallBack<DFResponse<String>> callBack) {

        Map<String, String> paramsMap = commonPara();


        paramsMap.put("pdId", id);
        paramsMap.put("isAutoPd", val);

        DFHttp.post(R.string.common_confirm_pd, paramsMap, callBack);
    }


    public void getPdProgress(String id,DFHttpCallBack<DFResponse<ProgressBean>> callBack) {
        Map<String, String> paramsMap = commonPara();

        paramsMap.put("pdId", id);

        DFHttp.get(R.string.sv_stockpd_pda_select_show, paramsMap, callBack);
    }

    /**
     * Resolves one serial number for the given owner and returns a single SerialNoBean. snSkuIds
     * queries by barcode instead and returns a list of goods entries.
     */
    public void snSkuId(String text, String id, DFHttpCallBack<DFResponse<SerialNoBean>> callBack) {
        Map<String, String> paramsMap = commonPara();
        paramsMap.put("snNo", text);
        paramsMap.put("ownerId", id);

        DFHttp.get(R.string.sv_pda_return_snsku, paramsMap, callBack);
    }

    public void snSkuIds(String text, String id, DFHttpCallBack<DFResponse<List<InventoryGoodsBean.GoodslistBean>>> callBack) {
        Map<String, String> paramsMap = commonPara();
        paramsMap.put("skuBarcode", text);
        paramsMap.put("ownerId", id);

        DFHttp.get(R.string.common_stockpd_pda_select_positionssn, paramsMap, callBack);
    }

    /**
     * The task requests here and below post with taskId, whereas the bill requests above mostly
     * use GET with pdId.
     */
    public void getTaskGoodsList(String id, DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {

        Map<String, String> paramsMap = commonPara();

        paramsMap.put("taskId", id);
        DFHttp.post(R.string.sv_task_simple_detail, paramsMap, callBack);
    }

    public void taskProgress(String id,DFHttpCallBack<DFResponse<List<Integer>>> callBack) {
        Map<String, String> paramsMap = commonPara();

        paramsMap.put("taskId", id);

        DFHttp.post(R.string.sv_wms_pd_task_progress, paramsMap, callBack);
    }

    /**
     * The whole task result is sent as one JSON string under taskJson, and the response body is
     * left untyped as Object.
     */
    public void wmsTaskConfirm(String json,DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramsMap = commonPara();

        paramsMap.put("taskJson", json);

        DFHttp.post(R.string.sv_wms_task_confirm_simple, paramsMap, callBack);
    }
}
