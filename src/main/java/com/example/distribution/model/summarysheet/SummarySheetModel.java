/*
 * Wraps the server calls for a summary pick sheet (a print batch). Each method builds a new
 * string-keyed parameter map from its arguments and hands it, with the caller's callback, to
 * DFHttp.get for lookups or DFHttp.post for changes. The class keeps no state, so any order
 * between calls is left to the caller. The arguments tie the calls together: the position list
 * feeds the goods queries by positionsId or positionsName, and printBatch links the goods,
 * progress, pick and finish calls. Results reach the caller only through the DFResponse-typed
 * callback, never as return values.
 */
package com.example.distribution.model.summarysheet;

import com.example.distribution.activity.R;
import com.example.distribution.bean.summarysheet.ExcessPositionBean;
import com.example.distribution.bean.summarysheet.SummarySheetGoodsBean;
import com.example.distribution.bean.summarysheet.SummarySheetPositionBean;
import com.example.distribution.bean.wave.SummaryPickOkBean;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.singlepick.bean.UpdateOccupyBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields, so one instance can serve any number of calls from any screen.
 */
public class SummarySheetModel {

    /**
     * 拣货批次下的货位
     *
     * @param no        单号
     * @param queryType 查询类型，为空时不传
     * @param callBack
     */
    public void getSummarySheet(String no, Integer queryType, DFHttpCallBack<DFResponse<SummarySheetPositionBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The warehouse id is read from DFCacheHelper.getStore() when the method runs, so the
        // request follows whichever store is cached at that moment.
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("no", no);
        // A null queryType leaves the key out rather than sending String.valueOf(null), which
        // would be the text "null"; for example, queryType 2 is sent as "2".
        if (queryType != null) {
            params.put("queryType", String.valueOf(queryType));
        }
        // The endpoint path comes from a string resource, so changing the URL means editing the
        // resource, not this method.
        DFHttp.get(Util.getString(R.string.dis_wms_pda_orderprintbatch_pos), params, callBack);
    }

    /**
     * 拣货批次下的商品
     *
     * @param printBatch
     * @param callBack
     */
    public void getSummarySheetGoods(String printBatch, String positionsId, DFHttpCallBack<DFResponse<SummarySheetGoodsBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("printBatch", printBatch);
        // Unlike getSummarySheet, no warehouseId is added; only the batch and the position id go
        // out.
        params.put("positionsId", positionsId);
        DFHttp.get(Util.getString(R.string.dis_wms_pda_orderprintbatch_pos_goods), params, callBack);
    }

    /**
     * 获取简单普通订单的商品列表，商品不带订单号
     *
     * @param printBatch
     * @param positionsName
     * @param callBack
     */
    public void getSummarySheetGoodsSimple(String printBatch, String positionsName, DFHttpCallBack<DFResponse<SummarySheetGoodsBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("printBatch", printBatch);
        // Keys the position by positionsName instead of positionsId, so callers of this simple
        // variant pass the position's name rather than its id.
        params.put("positionsName", positionsName);
        DFHttp.get(Util.getString(R.string.dis_wms_pda_orderprintbatch_pos_simple_goods), params, callBack);
    }

    /**
     * 拣货批次 任务进度
     *
     * @param printBatch
     * @param callBack
     */
    public void getSummaryProgress(String printBatch, DFHttpCallBack<DFResponse<WavePickProgressBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("printBatch", printBatch);
        DFHttp.get(Util.getString(R.string.dis_wms_summary_sheet_progress), params, callBack);
    }

    /**
     * 波次打印 拣货单 扫码跳转
     *
     * @param sn       扫码单号（汇总拣货单单号）
     * @param callBack
     */
    public void wavePicksn(String sn, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("sn", sn);
        // Uses the same resource and key as NewPickingModel.wavePicksn; the scanned sheet number
        // goes under sn, and the callback expects a plain string.
        DFHttp.get(Util.getString(R.string.dis_wave_pick_sn), params, callBack);
    }

    /**
     * summary sheet pick goods：all items, including picked entries (the current item's quantity increases or a new entry is added).
     *
     * @param pickJsonString JSON string
     * @param callBack       response callback
     */
    public void pickGoodsList(String pickJsonString, DFHttpCallBack<DFResponse<List<SummaryPickOkBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The whole pick payload travels as one form field that the caller has already serialized;
        // this method neither builds nor checks the JSON.
        params.put("pickJsonString", pickJsonString);
        DFHttp.post(Util.getString(R.string.dis_summary_pickbatch_plus), params, callBack);
    }

    /**
     * Summary sheet: pick OK.
     *
     * @param printBatch pick batch
     * @param callBack   response callback
     */
    public void pickOk(String printBatch, DFHttpCallBack<DFResponse<List<SummaryPickOkBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("printBatch", printBatch);
        // pickOk and pickFinish post the same single printBatch field to different endpoints. They
        // differ in callback type: pickOk expects a list of SummaryPickOkBean, and pickFinish
        // expects a string.
        DFHttp.post(Util.getString(R.string.dis_summary_pick_ok), params, callBack);
    }

    /**
     * Summary sheet: pick finished.
     *
     * @param printBatch    pick batch
     * @param callBack
     */
    public void pickFinish(String printBatch, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("printBatch", printBatch);
        DFHttp.post(Util.getString(R.string.dis_summary_pick_finish), params, callBack);
    }

    /**
     * Summary sheet: overweight positions.
     *
     * @param excessString  query parameters as a JSON string
     * @param callBack
     */
    public void getOverweightPosition(String excessString, DFHttpCallBack<DFResponse<List<ExcessPositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The query goes out by POST as a caller-built JSON string under excessString, and the
        // result is read as a list of ExcessPositionBean.
        params.put("excessString", excessString);
        DFHttp.post(Util.getString(R.string.dis_pda_orderprintbatch_excess), params, callBack);
    }

    /**
     * 汇总拣货单 超重强制拣货 选择新的打包位置，保存绑定位置，并修改当前拣货单的货位
     *
     * @param updateOccupyBean 对应的参数对象
     * @param callBack
     */
    public void excessNewPosition(UpdateOccupyBean updateOccupyBean, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The bean is serialized with GsonUtil.toJson under jsonString. switchPosition below fills
        // the same key through GsonUtil.gsonString instead.
        params.put("jsonString", GsonUtil.toJson(updateOccupyBean));
        // The path is written in code here rather than read from a string resource, so it does not
        // change along with the resource-based endpoints.
        DFHttp.post("wms-wos/pda/singlepick/excess/occupy", params, callBack);
    }

    /**
     * 其他波次单据、波次 转库
     */
    public void switchPosition(SwitchGoodsBean switchGoodsBean, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The SwitchGoodsBean is turned into JSON here, so callers pass the object rather than a
        // prepared string.
        params.put("jsonString", GsonUtil.gsonString(switchGoodsBean));
        DFHttp.post(Util.getString(R.string.dis_transpick_wave), params, callBack);
    }

}
