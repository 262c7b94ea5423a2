/*
 * Builds and sends the wave-picking requests, with no state kept between calls. Each static method
 * puts its arguments into a parameter map and usually adds the current warehouse from
 * DFCacheHelper.getStore(). It then passes the map, an endpoint path read from string resources
 * and the caller's callback to DFHttp.post or DFHttp.get. Results arrive only through that
 * callback. The three wave-list queries and the count query share one pattern: filter fields go
 * into a second map, which Gson turns into the single "queryJson" parameter. When a wave number or
 * cart is given, they send only that value in place of the detailed filters.
 */
package com.example.distribution.model.wave;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.WaveCountBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.bean.wave.WaveBindCartResponseBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 波次拣货I/O
 */
public class WavePickingModel {

    /**
     * 筛选波次
     * @param status
     * @param pageIndex
     * @param bean
     * @param callBack
     */
    public static void getWaveList(List<Integer> status, int pageIndex, FilterWaveBean bean, DFHttpCallBack<DFResponse<List<WaveBean>>> callBack) {
        // Outer form parameters; the filter itself does not go here but travels as one JSON string
        // under "queryJson", built from paramsJson below.
        Map mapParams = new HashMap<String, String>(16);

        Map paramsJson = new HashMap<String, Object>(16);
        paramsJson.put("waveNoOrCart", bean.getWaveNoOrCart()); // 波次单号或推车

        // Unlike searchWaveList, the status list always comes from the caller and is sent whether
        // or not a wave number or cart was entered.
        paramsJson.put("waveStatusArray", status);
        paramsJson.put("pdaQuery", "1");
        // Detailed filters apply only when no wave number or cart was entered. An empty
        // waveNoOrCart sends all seven filter fields; a scanned value such as a cart code sends
        // none of them, so the lookup is by that value alone.
        if(TextUtils.isEmpty(bean.getWaveNoOrCart())) {
            paramsJson.put("logisticIdList", bean.getLogisticIdList());
            paramsJson.put("waveType", bean.getWaveType());
            paramsJson.put("isSamegoods", bean.getIsSamegoods());
            paramsJson.put("ownerIds", bean.getOwnerIds());
            // The request key is waveRuleNameList but its value is the bean's schema id list, so
            // renaming either side changes what the server receives.
            paramsJson.put("waveRuleNameList", bean.getWaveSchemaIdList());
            paramsJson.put("areaIdList", bean.getAreaIdList());
            paramsJson.put("isPrinted", bean.getIsPrinted());
        }

        paramsJson.put("warehouseId", DFCacheHelper.getStore()); // 店铺

        mapParams.put("queryJson", GsonUtil.gsonString(paramsJson));
        // Page size is fixed at 50 while pageIndex is passed through from the caller, so paging is
        // driven by the caller; pageIndex 2 is sent as the string "2".
        mapParams.put("pageSize", "50");
        mapParams.put("pageIndex", String.valueOf(pageIndex));
        DFHttp.post(Util.getString(R.string.dis_wave_list), mapParams, callBack);
    }

    /**
     * Posts to the same list endpoint as getWaveList but always asks for page "0" with size 50. It
     * takes statuses from the bean, or a fixed list when a wave number or cart is given, and also
     * sends a queryType read from the local cache.
     */
    public static void searchWaveList(FilterWaveBean bean, DFHttpCallBack<DFResponse<List<WaveBean>>> callBack) {
        Map mapParams = new HashMap<String, String>(16);

        Map paramsJson = new HashMap<String, Object>(16);
        paramsJson.put("waveNoOrCart", bean.getWaveNoOrCart()); // 波次单号或推车
        if(TextUtils.isEmpty(bean.getWaveNoOrCart())) {
            paramsJson.put("logisticIdList", bean.getLogisticIdList());
            paramsJson.put("waveType", bean.getWaveType());
            paramsJson.put("isSamegoods", bean.getIsSamegoods());
            paramsJson.put("ownerIds", bean.getOwnerIds());
            paramsJson.put("waveRuleNameList", bean.getWaveSchemaIdList());
            paramsJson.put("isPrinted", bean.getIsPrinted());
            paramsJson.put("waveStatusArray", bean.getWaveStatusArray());
            paramsJson.put("areaIdList", bean.getAreaIdList());
        } else {
            // With a wave number or cart present, any status list in the bean is ignored and the
            // fixed list 0, 1, 2 is sent instead.
            paramsJson.put("waveStatusArray", new ArrayList<>(Arrays.asList(
                    new Integer[]{0, 1, 2})));
        }

        paramsJson.put("warehouseId", DFCacheHelper.getStore()); // 店铺
        paramsJson.put("pdaQuery", "1");
        // queryType is read from the cache key "SCAN_WAVE_QUERY" and becomes an empty string when
        // nothing was stored, so whatever writes that key changes how this search is run.
        paramsJson.put("queryType", DFCacheHelper.getString("SCAN_WAVE_QUERY", ""));

        mapParams.put("queryJson", GsonUtil.gsonString(paramsJson));
        mapParams.put("pageIndex", "0");
        mapParams.put("pageSize", "50");
        DFHttp.post(Util.getString(R.string.dis_wave_list), mapParams, callBack);
    }

    /**
     * Binds a pick cart to a wave; the cart code goes under "pickCart" and the wave under
     * "waveId", and the reply is parsed as WaveBindCartResponseBean.
     */
    public static void setBinding(String type, String id, boolean force, DFHttpCallBack<DFResponse<WaveBindCartResponseBean>> callback) {
        Map mapParams = new HashMap<String,String>(16);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        mapParams.put("pickCart", type);
        mapParams.put("waveId",id);
        // The map holds strings, so force + "" sends the boolean as the text "true" or "false".
        mapParams.put("force",force+"");
        DFHttp.post(Util.getString(R.string.dis_wave_pickcart), mapParams, callback);
    }

    public static void getWave(String waveNo, DFHttpCallBack<DFResponse<String>> callback) {
        Map map = new HashMap<String, String>(16);
        // The argument named waveNo is sent under the key "waveId".
        map.put("waveId", waveNo);
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_wave_getwave),map,callback);
    }

    /**
     * 获取打标icon
     * @param callback
     */
    public static void getWaveMark(DFHttpCallBack<DFResponse<List<WaveMarkBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        // Marks are looked up by the fixed business code WAVE_BILL, and fieldName asks only for
        // the four listed flag columns.
        mapParams.put("busiCode", "WAVE_BILL");
        mapParams.put("fieldName", "flagId,flagName,flagBgColor,flagFontColor");

        // Uses DFHttp.get rather than post, unlike most requests in this class.
        DFHttp.get(Util.getString(R.string.common_erp_open_needlistbybusicode), mapParams, callback);

    }

    /**
     * 查询拣货员角色
     * @param callback
     */
    public static void getErpRoleList(DFHttpCallBack<DFResponse<List<PositionlistallBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        // Asks for up to 1000 positions in a single page at index 0 rather than paging through
        // them.
        mapParams.put("pageSize", "1000");
        mapParams.put("pageIndex", "0");
        DFHttp.get(Util.getString(R.string.common_position_listall), mapParams, callback);
    }

    /**
     * 查询对应波次角色下的拣货员
     * @param emplyeeRoleId
     * @param callback
     */
    public static void getPickerList(String emplyeeRoleId, DFHttpCallBack<DFResponse<List<HandoverBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        // The role id is sent unchanged as "positionIds", and fieldName limits each returned user
        // to userId and realName.
        mapParams.put("positionIds", emplyeeRoleId);
        mapParams.put("fieldName", "userId,realName");

        DFHttp.get(Util.getString(R.string.common_getuseridandrealname_by_positionids), mapParams, callback);
    }

    /**
     * 指定拣货员
     */
    public static void deliverPicker(String waveNo,String realName, String thid, DFHttpCallBack<DFResponse<String>> callback) {
        // Sends the wave under "waveId" together with both the picker's display name and id; no
        // warehouse is added here.
        Map map = new HashMap<String, String>(16);
        map.put("waveId", waveNo);
        map.put("picker", realName);
        map.put("pickerId", thid);
        DFHttp.post(Util.getString(R.string.dis_wave_deliver_picker), map, callback);
    }

    /**
     * 播种进度条
     */
    public static void getWaveTotalCount(FilterWaveBean bean, DFHttpCallBack<DFResponse<WaveCountBean>> callback) {
        // Builds the same filter shape as searchWaveList, without paging or queryType, and posts
        // it to the count endpoint that feeds the progress display.
        Map mapParams = new HashMap<String, String>(16);

        Map paramsJson = new HashMap<String, Object>(16);
        paramsJson.put("pdaQuery", "1");
        paramsJson.put("waveNoOrCart", bean.getWaveNoOrCart()); // 波次单号或推车

        if(TextUtils.isEmpty(bean.getWaveNoOrCart())) {
            paramsJson.put("waveStatusArray", bean.getWaveStatusArray());
            paramsJson.put("logisticIdList", bean.getLogisticIdList());
            paramsJson.put("waveType", bean.getWaveType());
            paramsJson.put("isSamegoods", bean.getIsSamegoods());
            paramsJson.put("ownerIds", bean.getOwnerIds());
            paramsJson.put("waveRuleNameList", bean.getWaveSchemaIdList());
            paramsJson.put("areaIdList", bean.getAreaIdList());
            paramsJson.put("isPrinted", bean.getIsPrinted());
        } else {
            paramsJson.put("waveStatusArray", new ArrayList<>(Arrays.asList(
                    new Integer[]{0, 1, 2})));
        }

        // Runs after the branch above and overwrites whatever status list it chose. With waveKinds
        // "1", an empty waveNoOrCart and user statuses [1], the request still carries [0, 3, 4].
        if("1".equals(bean.getWaveKinds())) { // 接收波次
            paramsJson.put("waveStatusArray", new ArrayList<>(Arrays.asList(
                    new Integer[]{0, 3, 4})));
        }

        // waveKinds is sent exactly as the bean holds it, also when it is not "1".
        paramsJson.put("waveKinds", bean.getWaveKinds());
        paramsJson.put("warehouseId", DFCacheHelper.getStore()); // 店铺

        mapParams.put("queryJson", GsonUtil.gsonString(paramsJson));
        DFHttp.post(Util.getString(R.string.dis_wave_total_count), mapParams, callback);
    }

    /**
     * 接收波次，获取已接收的数据
     */
    public static void getReceiveWave(ArrayList<Integer> status, int pageIndex, DFHttpCallBack<DFResponse<List<WaveBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);

        Map paramsJson = new HashMap<String, Object>(16);
        // The kind is fixed at "1", so this only lists received-kind waves; apart from statuses
        // and warehouse, no filter fields are sent.
        paramsJson.put("waveKinds", "1"); // 接收任务
        paramsJson.put("waveStatusArray", status);
        paramsJson.put("warehouseId", DFCacheHelper.getStore()); // 店铺

        mapParams.put("queryJson", GsonUtil.gsonString(paramsJson));
        mapParams.put("pageSize", "50");
        mapParams.put("pageIndex", String.valueOf(pageIndex));
        // Same paging scheme as getWaveList (size 50, caller's index) but a separate receive-wave
        // endpoint.
        DFHttp.post(Util.getString(R.string.dis_receive_wave_list), mapParams, callback);
    }

    /**
     * 获取下一步
     * @param receiveNo
     * @param callback
     */
    public static void getNextSteps(String receiveNo, DFHttpCallBack<DFResponse<List<WaveTaskBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        // The receive number is sent under the key "waveNo".
        mapParams.put("waveNo", receiveNo);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_receive_wave_next_steps), mapParams, callback);
    }

    /**
     * 上架人员绑定
     * @param waveNo
     * @param callback
     */
    public static void onShelfBindOperator(String waveNo, DFHttpCallBack<DFResponse<String>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("waveNo", waveNo);
        // Only the wave number is sent; no warehouse or operator is added by this method.
        DFHttp.post(Util.getString(R.string.dis_onshelf_bindOperator), mapParams, callback);
    }

    /**
     * 接收单任务执行
     * @param waveNo
     * @param callback
     */
    public static void getPickTask(String waveNo, DFHttpCallBack<DFResponse<List<ReceiptTaskBean>>> callback) {
        Map mapParams = new HashMap<String, String>(16);
        mapParams.put("warehouseId", DFCacheHelper.getStore());
        // Task statuses and task type are fixed strings here, so the caller controls only the
        // scanned number, which goes under "scanNo".
        mapParams.put("taskStatusArray","0,1,3,4");
        mapParams.put("scanNo", waveNo);
        mapParams.put("taskType","1000");
        DFHttp.post(Util.getString(R.string.dis_get_receive_task_list), mapParams, callback);
    }
}
