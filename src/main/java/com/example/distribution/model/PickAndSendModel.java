/*
 * Issues the label calls of the pick-and-ship flow: scanning a label for its goods, confirming the
 * review, suspending labels under a flag type read from getFlagList, and marking labels as arrived
 * one at a time or in a batch. Each method builds a fresh ArrayMap of form fields with no shared
 * base parameters. It passes the string resource id straight to DFHttp together with the caller's
 * callback, and the class keeps no state.
 */
package com.example.distribution.model;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.PickAndSendCheckErrorBean;
import com.example.distribution.bean.PickAndSendCheckGoodsBean;
import com.example.distribution.bean.PickAndSendLabelBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;
import java.util.Map;

public class PickAndSendModel {

    /**
     * 扫描标签，获取商品信息
     */
    public void getOrderInfo(String labelCodeList, DFHttpCallBack<DFResponse<PickAndSendCheckGoodsBean>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("number", labelCodeList);
        DFHttp.post(R.string.dis_stockoutinspection_pda_label_scan, map, callBack);
    }

    /**
     * 确认复核
     */
    public void confirmOrder(Map<String, Object> list, String isSplitOrder, String isCheckExpire, DFHttpCallBack<DFResponse<PickAndSendCheckErrorBean>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The whole map is serialized with GsonUtil.toJson and sent as the single text field
        // "number", so any nested values travel inside one JSON string.
        map.put("number", GsonUtil.toJson(list));
        map.put("isSplitOrder", isSplitOrder);
        map.put("isCheckExpire", isCheckExpire);
        DFHttp.post(R.string.dis_stockoutinspection_pda_label_finish, map, callBack);
    }

    /**
     * 标签挂起
     */
    public void suspend(String labelCodeList, String labelFlag, DFHttpCallBack<DFResponse<PickAndSendCheckErrorBean>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // The caller passes the label codes as one prebuilt string, sent under "lableCodeList",
        // and the flag value is sent under "flagId".
        map.put("lableCodeList", labelCodeList);
        map.put("flagId", labelFlag);
        DFHttp.post(R.string.dis_stockoutinspection_pda_label_suspend, map, callBack);
    }

    /**
     * 修改标签发运状态
     */
    public void updateLabelArrival(String labelCodeList, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("scanNo", labelCodeList);
        DFHttp.post(R.string.dis_label_pda_arrival_scan, map, callBack);
    }

    /**
     * 获取标签挂起类型
     */
    public void getFlagList(DFHttpCallBack<DFResponse<List<WaveMarkBean>>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        // Fixed query values: business code "lable" and a comma-separated field list asking for
        // flagId and flagName for each flag type.
        map.put("busiCode", "lable");
        map.put("field", "flagId,flagName");
        DFHttp.get(R.string.dis_pick_and_send_get_flag, map, callBack);
    }

    /**
     * 批量修改标签发运状态
     */
    public void updateBatchLabelArrival(String labelCodeStrList, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("labelCodeStr", labelCodeStrList);
        DFHttp.post(R.string.dis_batch_label_pda_arrival, map, callBack);
    }

    /**
     * 扫描标签或标签序列号
     */
    public void scanLabel(String lableCode, int operateType, DFHttpCallBack<DFResponse<PickAndSendLabelBean>> callBack) {
        // Raw map; operateType is turned into text by concatenation, so 2 becomes "2" and every
        // value is sent as a string.
        Map map = new ArrayMap<>();
        map.put("scanNo", lableCode);
        map.put("operateType", operateType + "");
        DFHttp.post(R.string.dis_scan_label_or_labelsn, map, callBack);
    }
}
