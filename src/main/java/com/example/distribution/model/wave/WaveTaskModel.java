/*
 * Wraps the wave-task endpoints; each method builds a string map, posts it with DFHttp and hands
 * the typed DFResponse to the caller's callback. The class has no fields, so an instance carries
 * no state, and the order of list, cart binding, positions, picking and finish calls is left to
 * the caller. Most paths come from string resources, but add-bills, the excess calls and transfer
 * picking use literal "wms-wos/pda/..." paths. Only some requests add the warehouse from
 * DFCacheHelper. Structured payloads either arrive as a ready JSON string from the caller or are
 * turned into JSON here with GsonUtil.toJson.
 */
package com.example.distribution.model.wave;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.BindPickCartBean;
import com.example.distribution.bean.wavetask.ExcessNumBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.UpdateOccupyBean;
import com.example.distribution.bean.wavetask.WaveCompletionBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskFinishBean;
import com.example.distribution.bean.wavetask.WaveTaskPosBean;
import com.example.distribution.bean.wavetask.WaveTaskPosDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskProgressBean;
import com.example.distribution.singlepick.bean.ExcessPositionBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaveTaskModel {

    /**
     * status is one string sent under "taskStatusArray", so the caller must already format it, for
     * example "0,1,3,4" as getPickTask does; page numbers are turned into text with "" + value.
     */
    public void getWaveTaskList(String status, String no, int pageIndex, int pageSize, DFHttpCallBack<DFResponse<List<WaveTaskBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskStatusArray", status);
        mapParams.put("scanNo", no);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        mapParams.put("pageIndex", "" + pageIndex);
        mapParams.put("pageSize", "" + pageSize);
        DFHttp.post(Util.getString(R.string.dis_wave_task_list), mapParams, callback);
    }

    /**
     * Binds by cart and task id only and returns a BindPickCartBean; the static getbindPickCart
     * below also sends taskNo, uses another endpoint and returns a plain string.
     */
    public void bindingPickCart(String pickCart, String taskId, DFHttpCallBack<DFResponse<BindPickCartBean>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("pickCart", pickCart);
        mapParams.put("taskId", taskId);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wave_task_pickcart), mapParams, callback);
    }

    public static void getbindPickCart(String pickCart, String taskId, String taskNo, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("pickCart", pickCart);
        mapParams.put("taskId", taskId);
        mapParams.put("taskNo", taskNo);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wave_task_get_pickcart), mapParams, callback);
    }

    /**
     * Lists a task's positions; an id taken from this list is what getTaskPosGoods sends as
     * positionsId to fetch one position's goods.
     */
    public void getTaskPos(String taskNo, String taskId, DFHttpCallBack<DFResponse<List<WaveTaskPosBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskNo", taskNo);
        mapParams.put("taskId", taskId);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wave_task_pos), mapParams, callback);

    }

    public void getTaskPosGoods(String taskNo, String taskId, String positionsId, DFHttpCallBack<DFResponse<WaveTaskPosDetailBean>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskNo", taskNo);
        mapParams.put("taskId", taskId);
        mapParams.put("positionsId", positionsId);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wave_task_pos_goods), mapParams, callback);
    }

    /**
     * Only the task id is sent, with no warehouse.
     */
    public void getTaskProgress(String taskId, DFHttpCallBack<DFResponse<WaveTaskProgressBean>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", taskId);
        DFHttp.post(Util.getString(R.string.dis_wave_task_progress), mapParams, callback);
    }

    /**
     * The pick payload is built by the caller and sent unchanged; doTaskPicking sends the same key
     * to a different endpoint.
     */
    public void wavePick(String pickJsonString, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("pickJsonString", pickJsonString);
        DFHttp.post(Util.getString(R.string.dis_wave_task_pickbatch_plus), mapParams, callback);
    }

    /**
     * The argument wid is sent under the key "taskId".
     */
    public void wavePickFinish(String wid, String taskNo, DFHttpCallBack<DFResponse<WaveTaskFinishBean>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", wid);
        mapParams.put("taskNo", taskNo);
        DFHttp.post(Util.getString(R.string.dis_wave_task_finish), mapParams, callback);
    }

    /**
     * The task id is sent under the key "billId" to a literal path, and the reply is read as an
     * Integer.
     */
    public void checkAddBills(String taskId, DFHttpCallBack<DFResponse<Integer>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("billId", taskId);
        DFHttp.post("wms-wos/pda/wave/query/add/bills", mapParams, callback);
    }

    public void pickCartCollection(String waveTaskId, String pickCartId, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", waveTaskId);
        // The cart id is sent under the key "pickCartCollection".
        mapParams.put("pickCartCollection", pickCartId);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wave_task_pickcart_collection), mapParams, callback);
    }

    public void taskHandover(String taskId, String taskNo, String operator, String operatorId, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", taskId);
        mapParams.put("taskNo", taskNo);
        mapParams.put("operator", operator);
        mapParams.put("operatorId", operatorId);
        DFHttp.post(Util.getString(R.string.dis_wave_task_handover), mapParams, callback);
    }

    /**
     * Only the task id is sent; the reply is read as WaveCompletionBean.
     */
    public void wavePickCompletion(String taskId, DFHttpCallBack<DFResponse<WaveCompletionBean>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", taskId);
        DFHttp.post(Util.getString(R.string.dis_wave_pick_completion), mapParams, callback);
    }
    /**
     * Same request as getTaskSimpleGoods except for the endpoint resource.
     */
    public void getTaskAllGoods(String taskId, DFHttpCallBack<DFResponse<List<GoodsListBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", taskId);
        DFHttp.post(Util.getString(R.string.dis_wave_task_all_goods), mapParams, callback);
    }
    public void getTaskSimpleGoods(String taskId, DFHttpCallBack<DFResponse<List<GoodsListBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("taskId", taskId);
        DFHttp.post(Util.getString(R.string.dis_wave_task_simple_goods), mapParams, callback);
    }

    public void doTaskPicking(String pickJsonString, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("pickJsonString", pickJsonString);

        DFHttp.post(Util.getString(R.string.dis_wave_task_picking), mapParams, callback);
    }

    /**
     * Sends the collection location name with the task id; no warehouse is added.
     */
    public void inputStorageSpace(String collectPositionsName, String taskId, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("collectPositionsName", collectPositionsName);
        mapParams.put("taskId", taskId);
        DFHttp.post(Util.getString(R.string.dis_wave_task_input_storageSpace), mapParams, callback);
    }

    /**
     * Serializes a single bean into "jsonString"; excessBatch sends a list of the same type under
     * the same key to the batch path.
     */
    public void excessNum(ExcessNumBean bean, DFHttpCallBack<DFResponse<List<ExcessPositionBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("jsonString", GsonUtil.toJson(bean));
        DFHttp.post("wms-wos/pda/task/excess", mapParams, callback);
    }

    /**
     * Serializes one occupy bean to the excess occupy path; the reply body is left untyped as
     * Object.
     */
    public void excessNewPosition(UpdateOccupyBean bean, DFHttpCallBack<DFResponse<Object>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("jsonString", GsonUtil.toJson(bean));
        DFHttp.post("wms-wos/pda/task/excess/occupy", mapParams, callback);
    }

    public void excessBatch(List<ExcessNumBean> beans, DFHttpCallBack<DFResponse<Object>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("jsonString", GsonUtil.toJson(beans));
        DFHttp.post("wms-wos/pda/task/excess-batch", mapParams, callback);
    }

    public void cancelExcessOccupy(List<UpdateOccupyBean> beans, DFHttpCallBack<DFResponse<Object>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        // This request uses the key "jsonArray", unlike the other excess calls, which use
        // "jsonString".
        mapParams.put("jsonArray", GsonUtil.toJson(beans));
        DFHttp.post("wms-wos/pda/task/excess/cancel", mapParams, callback);
    }

    /**
     * 调拨
     */
    public void transPick(final String jsonString, DFHttpCallBack<DFResponse<Double>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("jsonString", jsonString);
        DFHttp.post("wms-wos/pda/transpick/task", mapParams, callback);
    }
}
