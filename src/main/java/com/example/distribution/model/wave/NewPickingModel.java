/*
 * Groups the wave picking requests: position and goods lists, progress, pick submission, finish
 * checks, shortage marking, stock plans, replenishment bills and work logs. Each method builds a
 * new parameter map, usually keyed by waveId, and passes it with the caller's callback to
 * DFHttp.get for lookups or DFHttp.post for changes. Results arrive only through that callback.
 * The class holds no fields, so nothing is shared between calls, and any ordering between them
 * rests with the caller. outOfStock is the one method that calls another one here, reusing
 * markLackStock.
 */
package com.example.distribution.model.wave;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.CancelInfoBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.RobotWaveGoodsBean;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import com.example.distribution.bean.wave.WaveAllGoodsBean;
import com.example.distribution.bean.wave.WaveLackOrderBean;
import com.example.distribution.bean.wave.WaveLogisticOrderBean;
import com.example.distribution.bean.wave.WavePickInfo;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.bean.wave.imprecisewave.WavePickGoodsBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPickingModel {


    /**
     * 波次单 拣货 点击拣货列表按照货位分组
     *
     * @param waveId
     * @param callBack
     */
    public void getWavePositionList(String waveId, DFHttpCallBack<DFResponse<List<NewWavePositionBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // The endpoint path is resolved from a string resource id at call time, as in most methods
        // of this class.
        DFHttp.get(Util.getString(R.string.dis_wave_pick_pos), params, callBack);
    }

    /**
     * 波次单 点击货位获取该货位下商品.
     *
     * @param positionsId
     * @param callBack
     */
    public void getPositionGoods(String waveId, String positionsId, DFHttpCallBack<DFResponse<NewWaveGoodsBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        params.put("positionsId", positionsId);
        // Both the wave and the position are sent, so the server can narrow the goods to one
        // position within one wave.
        DFHttp.get(Util.getString(R.string.dis_wave_pick_pos_goods), params, callBack);
    }

    /**
     * 波次单 点击货位获取所有该波次商品
     *
     * @param positionsId
     * @param callBack
     */
    public void getAllPositionGoods(String waveId, String positionsId, DFHttpCallBack<DFResponse<List<NewWaveGoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        params.put("positionsId", positionsId);
        // Takes the same two parameters as getPositionGoods but calls a different endpoint, and
        // its callback expects a list of NewWaveGoodsBean instead of a single bean.
        DFHttp.get(Util.getString(R.string.dis_wave_all_pick_pos_goods), params, callBack);
    }


    /**
     * 波次单 用户点击商品列表 请求拣货商品列表.
     *
     * @param waveId
     * @param callBack
     */
    public void getAllWavePickGoods(String waveId, DFHttpCallBack<DFResponse<List<NewWaveGoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // Only waveId is sent here; unlike the two calls above, no position narrows the result.
        DFHttp.get(Util.getString(R.string.dis_wave_pick_all_goods), params, callBack);
    }

    /**
     * 波次单 拣货商品列表 获取波次单完成任务进度
     *
     * @param waveId
     * @param callBack
     */
    public void getWaveProgress(String waveId, DFHttpCallBack<DFResponse<WavePickProgressBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        DFHttp.get(Util.getString(R.string.dis_wave_progress), params, callBack);
    }

    /**
     * WaveOrder pick goods: all items, including picked entries (the current item's quantity increases or a new entry is added).
     *
     * @param pickJsonString JSON string
     * @param isFirstPick    first pick flag
     * @param callBack       response callback
     */
    public void pickGoodsList(String pickJsonString,String isFirstPick, DFHttpCallBack<DFResponse<WavePickResultBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("pickJsonString", pickJsonString);
        // isFirstPick is a String passed through exactly as given, so the caller decides its text
        // form; no check or default is applied here.
        params.put("isFirstPick", isFirstPick);
        DFHttp.post(Util.getString(R.string.dis_wave_pickbatch_plus), params, callBack);
    }

    /**
     * 波次单据 保存聚合位置
     *
     * @param waveId
     * @param storageSpace
     * @param callBack
     */
    public void waveFinish(String waveId, String storageSpace, DFHttpCallBack<DFResponse<List<WavePickOkBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // The storageSpace argument is sent under the key gatherPosition, so the server receives
        // it by that name.
        params.put("gatherPosition", storageSpace);
        DFHttp.post(Util.getString(R.string.dis_wave_finish), params, callBack);
    }

    /**
     * 波次单 拣货完成前确认是否有缺货订单
     *
     * @param waveId
     * @param callBack
     */
    public void waveFinishCheck(String waveId, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The wave id goes under billId here, not waveId as in the neighbouring calls. Renaming
        // the key would change what the server receives.
        params.put("billId", waveId);
        DFHttp.post(Util.getString(R.string.dis_wave_finish_check), params, callBack);
    }

    /**
     * Posts only waveId to the forced-to-picked endpoint, and the callback expects a plain string.
     */
    public void waveForcedToPicked(String waveId, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        DFHttp.post(Util.getString(R.string.dis_wave_forced_to_picked), params, callBack);
    }

    /**
     * 波次单拣货情况
     *
     * @param waveId
     * @param callBack
     */
    public void wavePickInfo(String waveId, DFHttpCallBack<DFResponse<WavePickInfo>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // Uses DFHttp.post even though it sends only waveId and reads back a WavePickInfo.
        DFHttp.post(Util.getString(R.string.dis_wave_pick_info), params, callBack);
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
        // Uses the same resource and key as SummarySheetModel.wavePicksn, so both classes resolve
        // a scanned sheet number the same way.
        DFHttp.get(Util.getString(R.string.dis_wave_pick_sn), params, callBack);
    }

    /**
     * 波次配货单，货到拣货 波次单物流放链接接口
     *
     * @param waveId
     * @param callBack
     */
    public void getWaveLogisticOrder(String waveId, DFHttpCallBack<DFResponse<List<WaveLogisticOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // Sends no type field; TwoPickingModel.getWaveLogisticOrder uses the same resource and
        // adds type.
        DFHttp.get(Util.getString(R.string.dis_new_wave_logistic_order), params, callBack);
    }

    /**
     * 标记缺货 type = 1 申请更多库存 type = 2 无库存
     *
     * @param type
     * @param callBack
     */
    public void markLackStock(String waveId, String positionsId, String skuId, String rowNos, String type, DFHttpCallBack<DFResponse<String>> callBack) {

        // All five values are put without checks. rowNos is a single String, so the caller must
        // join any set of row numbers before this call.
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        params.put("positionsId", positionsId);
        params.put("skuId", skuId);
        params.put("rowNos", rowNos);
        params.put("type", type);
        // The path is written in code rather than read from a string resource.
        DFHttp.post("wms-wos/pda/wave/mark-lack-stock", params, callBack);

    }

    /**
     * 无库存按钮
     *
     * @param waveId
     * @param positionsId
     * @param skuId
     * @param rowNos
     * @param callBack
     */
    public void outOfStock(String waveId, String positionsId, String skuId, String rowNos, DFHttpCallBack<DFResponse<String>> callBack) {
        // Delegates with type "2", the no-stock value named in markLackStock's note, so this
        // action and markLackStock share one endpoint and one key set.
        markLackStock(waveId, positionsId, skuId, rowNos, "2", callBack);
    }


    /**
     * 库存不足 点击商品拣货后
     *
     * @param waveId   波次id
     * @param callBack
     */
    public void setGoodsShortageReassign(String waveId, String positionsId, String skuId, DFHttpCallBack<DFResponse<Object>> callBack) {
        // Carries no row numbers, unlike markLackStock; the shortage is identified by wave,
        // position and SKU only.
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        params.put("positionsId", positionsId);
        params.put("skuId", skuId);
        DFHttp.post(Util.getString(R.string.dis_wave_goods_shortage_reassign), params, callBack);
    }

    /**
     * 增补库存
     *
     * @param stockPdPlanJson
     * @param callBack
     */
    public void pdPlanCreate(String stockPdPlanJson, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The plan arrives as a ready JSON string under stockPdPlanJson; this method does not
        // build or validate it.
        params.put("stockPdPlanJson", stockPdPlanJson);
        DFHttp.post(Util.getString(R.string.dis_pd_plan_create), params, callBack);
    }

    /**
     * Fetches WavePickGoodsBean items from its own endpoint, keyed only by waveId; both the result
     * type and the resource differ from getAllWavePickGoods.
     */
    public void getWavePickGoods(String waveId, DFHttpCallBack<DFResponse<List<WavePickGoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        DFHttp.get(Util.getString(R.string.dis_get_wave_pick_goods), params, callBack);
    }

    /**
     * 机器波次一次性查询，所有的商品信息
     *
     * @param waveId
     * @param callBack
     */
    public void getAllGoodsInfo(String waveId, DFHttpCallBack<DFResponse<RobotWaveGoodsBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        DFHttp.get(Util.getString(R.string.dis_pda_wave_detail), params, callBack);
    }

    /**
     * 取消原因
     *
     * @param waveNo
     * @param callBack
     */
    public void getCancelInfoList(String waveNo, DFHttpCallBack<DFResponse<List<CancelInfoBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The wave number is sent under the key number, not waveNo or waveId.
        params.put("number", waveNo);
        DFHttp.get(Util.getString(R.string.dis_wave_cancelinfo_list), params, callBack);
    }

    /**
     * 订单直发（发货检验）
     *
     * @param orderIdS           "rbo18070000045"  注意逗号隔开
     * @param isCheckExpire      fale -> 校验此货品是否过效期，校验通过则直接完成订单。true -> 不校验此货品是否过效期，直接完成订单。
     * @param callBack
     */
    public void directDelivery(String orderIdS, String isCheckExpire, DFHttpCallBack<DFResponse<Map<String, Object>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // orderIdS is one comma-separated string sent under number. isCheckExpire is also a
        // String, so callers pass "true" or "false" as text.
        params.put("number", orderIdS);
        params.put("isCheckExpire", isCheckExpire);
        DFHttp.post(Util.getString(R.string.dis_stockoutinspection_finishwave), params, callBack);
    }

    /**
     * 其他波次单据、波次 转库
     */
    public void switchPosition(SwitchGoodsBean switchGoodsBean, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("jsonString", GsonUtil.gsonString(switchGoodsBean));
        DFHttp.post(Util.getString(R.string.dis_transpick_wave), params, callBack);
    }

    /**
     * 货到发货检验 自动出库
     *
     * @param orderIdS           "rbo18070000045"  注意逗号隔开
     * @param isCheckExpire      fale -> 校验此货品是否过效期，校验通过则直接完成订单。true -> 不校验此货品是否过效期，直接完成订单。
     * @param callBack
     */
    public void directInspection(String orderIdS, String isCheckExpire, DFHttpCallBack<DFResponse<Map<String, Object>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("number", orderIdS);
        params.put("isCheckExpire", isCheckExpire);
        // Takes the same parameters and keys as directDelivery but posts to the auto-examine
        // resource instead.
        DFHttp.post(Util.getString(R.string.dis_stockoutinspection_finishwave_autoExamine), params, callBack);
    }
    /**
     * 获取所有波次的货品列表
     *
     * @param waveId
     * @param callBack
     */
    public void getWaveAllGoodsList(String waveId, DFHttpCallBack<DFResponse<WaveAllGoodsBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // The callback expects a single WaveAllGoodsBean rather than a list.
        DFHttp.get(Util.getString(R.string.dis_wave_all_goods_layout_info), params, callBack);
    }
    /**
     * 波次单 拣货缺货订单列表
     *
     * @param waveId
     * @param callBack
     */

    public void getWaveLackGoodsList(String waveId, DFHttpCallBack<DFResponse<List<WaveLackOrderBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("waveId", waveId);
        // A GET keyed only by waveId; the callback expects a list of WaveLackOrderBean.
        DFHttp.get(Util.getString(R.string.dis_wave_lacked_orders), params, callBack);
    }

    /**
     * 生成补货单
     *
     * @param replenishmentGoodsJson
     * @param callBack
     */
    public void createReplenishmentBill(final String replenishmentGoodsJson, final DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>> callBack) {
        // Uses an androidx ArrayMap instead of a HashMap. It also uses the DFHttp.post overload
        // that takes the resource id directly rather than an already resolved string.
        Map<String, String> params = new ArrayMap<>();
        params.put("message", replenishmentGoodsJson);
        // replenishFrom has a fixed value for every bill created here; callers cannot change it.
        params.put("replenishFrom", "4");
        DFHttp.post(R.string.dis_pdareplenish_creat_bill, params, callBack);
    }
    /**
     * 作业记录
     */
    public void writeWaveRecordLog(final String waveId, final String logDetail, final DFHttpCallBack<DFResponse<Object>> callBack) {
        // Uses the same ArrayMap and resource-id overload as createReplenishmentBill; waveId and
        // logDetail are sent as given.
        Map<String, String> params = new ArrayMap<>();
        params.put("waveId", waveId);
        params.put("logDetail", logDetail);
        DFHttp.post(R.string.dis_wave_record_log, params, callBack);
    }

}
