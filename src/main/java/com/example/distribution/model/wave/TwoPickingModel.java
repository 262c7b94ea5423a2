/*
 * Serves the second sorting flow: loading or claiming a wave by number, reading order detail,
 * scanning goods for their put position, finishing batches, orders or the sort, and paging the
 * task list. Each method builds a parameter map and hands it to DFHttp.get or DFHttp.post with the
 * caller's callback. Only getWaveOrOrderInfo starts from the inherited commonPara() map instead of
 * an empty one. No fields are declared here, so calls are linked only by the waveNo or taskId the
 * caller passes along.
 */
package com.example.distribution.model.wave;

import com.example.distribution.activity.R;
import com.example.distribution.bean.TwoPickingGetWaveNoBean;
import com.example.distribution.bean.wave.ReceiveSortingBean;
import com.example.distribution.bean.wave.SortingInspectionBean;
import com.example.distribution.bean.wave.WaveDetailBean;
import com.example.distribution.bean.wave.WaveLogisticOrderBean;
import com.example.distribution.bean.wave.WaveSorting;
import com.example.distribution.bean.wavetask.WaveTaskBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二次分拣
 */
public class TwoPickingModel extends BaseParam {

    /**
     * 提交波次号
     *
     * @param callBack
     */
    public void getWaveDetail(String waveNo, DFHttpCallBack<DFResponse<List<WaveDetailBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveNo", waveNo);
        // warehouseId comes from the cached store when the call is made.
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.get(Util.getString(R.string.dis_twotimesorting), params, callBack);
    }

    //region 领取二次分拣任务
    /**
     * 提交波次号
     *
     * @param callBack
     */
    public void getReceiveWaveDetail(String waveNo, String groupType, DFHttpCallBack<DFResponse<List<WaveDetailBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveNo", waveNo);
        params.put("groupType", groupType);
        params.put("warehouseId", DFCacheHelper.getStore());
        // Differs from getWaveDetail only by the extra groupType key and the endpoint.
        DFHttp.get(Util.getString(R.string.dis_twotimesorting_receive_wave), params, callBack);
    }
    //endregion 领取二次分拣任务

    /**
     * 获取波次订单详情接口
     *
     * @param number
     * @param queryType 为空时按 0 传
     * @param callBack
     */
    public void getWaveOrOrderInfo(String number, final Integer queryType, DFHttpCallBack<DFResponse<List<TwoPickingGetWaveNoBean>>> callBack) {
        // Starts from the inherited commonPara() map, so any keys that map already holds go out
        // alongside waveNo and mark.
        Map<String, String> params = commonPara();
        params.put("waveNo", number);
        // A null queryType is sent as mark "0", and any other value is turned into text; for
        // example, 3 becomes mark "3". The key is mark, not queryType.
        if (queryType==null){
            params.put("mark","0");
        }else {
            params.put("mark", String.valueOf(queryType));
        }
        DFHttp.get(Util.getString(R.string.dis_twotimesorting_order_detail), params, callBack);
    }


    /**
     * 完成分拣接口
     *
     * @param waveNo             波次号
     * @param bIsDel             二次分拣状态：1.强制完成分拣，0.正常完成分拣
     * @param orderIdStr         拣货指令集合
     * @param allocateStartTimeStr 二次分拣开始时间
     * @param callBack
     */
    public void endSorting(String waveNo, String bIsDel, String orderIdStr, String allocateStartTimeStr, DFHttpCallBack<DFResponse<WaveSorting>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveNo", waveNo);
        params.put("bIsDel", bIsDel);
        params.put("orderIdStr", orderIdStr);
        // allocateStartTimeStr is sent as caller-formatted text; no date parsing or formatting
        // happens here.
        params.put("allocateStartTimeStr", allocateStartTimeStr);
        DFHttp.post(Util.getString(R.string.dis_twotimesorting_finishsorting), params, callBack);
    }

    public void getWaveLogisticOrder(String waveId, String type, DFHttpCallBack<DFResponse<List<WaveLogisticOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        params.put("type", type);
        // Uses the same resource as NewPickingModel.getWaveLogisticOrder but adds type.
        DFHttp.get(Util.getString(R.string.dis_new_wave_logistic_order), params, callBack);
    }

    /**
     * 二次分拣完成订单接口
     *
     * @param waveNo              波次号
     * @param orderIdList         已完成分拣的订单
     * @param isCheckExpire       是否校验过效期 true：跳过，false：不跳过并且校验
     * @param callBack
     */
    public void finishOrder(String waveNo, String orderIdList, String isCheckExpire, DFHttpCallBack<DFResponse<SortingInspectionBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveNo", waveNo);
        // orderIdList is one String, not a java List, so the caller must join the finished orders
        // before the call.
        params.put("orderIdList", orderIdList);
        params.put("isCheckExpire", isCheckExpire);
        DFHttp.post(Util.getString(R.string.dis_twotimesorting_finishorder), params, callBack);
    }

    /**
     * 获取二次分拣物流放拣货位
     *
     * @param taskId             任务id
     * @param skuId              商品skuId
     * @param rowNo              条码行号
     * @param groupType          二次分拣组长和组员区分。1组长，2组员
     * @param callBack           回调
     */
    public void scanSorting(String taskId, String skuId, String rowNo, String groupType, DFHttpCallBack<DFResponse<ReceiveSortingBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("taskId", taskId);
        params.put("skuId", skuId);
        params.put("rowNo", rowNo);
        params.put("groupType", groupType);
        // A GET that sends all four values and expects a single ReceiveSortingBean.
        DFHttp.get(Util.getString(R.string.dis_twotimesorting_sort_order), params, callBack);
    }

    /**
     *二次分拣上完成分拣批次的任务
     *
     * @param taskId             任务id
     * @param callBack           回调
     */
    public void sortingFinish(String taskId, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("taskId", taskId);
        // Finishing a batch goes through DFHttp.get rather than post, with taskId as the only
        // parameter.
        DFHttp.get(Util.getString(R.string.dis_twotimesorting_sort_finish), params, callBack);
    }

    /**
     * 获取任务列表
     *
     * @param scanNo   单号 拣货批次号/波次号/出库单
     * @param callBack
     */
    public void taskTwoSortList(String taskStatus, String scanNo, int pageIndex, DFHttpCallBack<DFResponse<List<WaveTaskBean>>> callBack) {
        Map<String,String> params = new HashMap<>(16);
        // taskStatus is sent under taskStatusArray as one string, so several statuses have to be
        // combined by the caller.
        params.put("taskStatusArray", taskStatus);
        params.put("scanNo", scanNo);
        params.put("warehouseId", DFCacheHelper.getStore());
        // pageIndex is turned into text by concatenation, so 2 becomes "2". pageSize is fixed at
        // "10", and the caller pages forward by raising pageIndex.
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "10");
        DFHttp.post(Util.getString(R.string.dis_task_two_sort_list_all), params, callBack);
    }



}
