/*
 * Static request builders for the steps around starting a combined pick. loadInfo looks up one
 * scanned bill or wave by sending a whole LoadInfoBean as JSON in a GET request. startPick,
 * getPositionList, getSimpleGoods and getAllGoodsLayout each POST a StartPickBean list as JSON
 * under dataStr together with the pick type. All of them take the bill list and type from the
 * caller, and each passes the caller's callback straight on to DFHttp.
 */
package com.example.distribution.combinepick.model;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveAllGoodsBean;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.combinepick.bean.LoadInfoBean;
import com.example.distribution.combinepick.bean.PickPositionBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.bean.WaveOrderResultBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 合并拣货流程Model
 */
public class CombinePickModel {

    /**
     * @description 载入订单/波次拣货信息
     */
    public static void loadInfo(LoadInfoBean info, final DFHttpCallBack<DFResponse<WaveOrderResultBean>> callback) {
        Map<String, String> params = new HashMap<>(16);
        // The whole bean, including the query type from the previous lookup, travels as one JSON
        // value named paramStr.
        params.put("paramStr", GsonUtil.toJson(info));
        DFHttp.get(R.string.dis_combine_pick_scan_order, params, callback);
    }

    /**
     * @description 开始合并拣货
     */
    public static void startPick(List<StartPickBean> scanOrder, int type,
                                 final DFHttpCallBack<DFResponse<List<String>>> callback) {
        // The bill list is serialised to JSON; the type is sent as decimal text.
        Map<String, String> params = new HashMap<>(16);

        // 扫描录入的单据集合
        params.put("dataStr", GsonUtil.toJson(scanOrder));
        // Type is the load type chosen by the caller, for example 0 from the wave fragment.
        params.put("type", String.valueOf(type));
        DFHttp.post(R.string.dis_combine_pick_start_pick, params, callback);
    }

    /**
     * @description 获取拣货位列表
     */
    public static void getPositionList(List<StartPickBean> scanOrder, int type,
                                       final DFHttpCallBack<DFResponse<List<PickPositionBean>>> callback) {
        Map<String, String> params = new HashMap<>(16);

        // Same parameters as startPick, sent to the position list address.
        params.put("dataStr", GsonUtil.toJson(scanOrder));
        params.put("type", String.valueOf(type));
        DFHttp.post(R.string.dis_combine_pick_get_pos_list, params, callback);
    }

    /**
     * @description 简单获取仓位详情列表
     */
    public static void getSimpleGoods(List<StartPickBean> scanOrder, int type,
                                      final DFHttpCallBack<DFResponse<CombinePickGoodsBean>> callback) {
        // Same parameters again; only the resource address differs.
        Map<String, String> params = new HashMap<>(16);

        params.put("dataStr", GsonUtil.toJson(scanOrder));
        params.put("type", String.valueOf(type));

        DFHttp.post(R.string.dis_combine_pick_get_simple_pos_list, params, callback);
    }

    /**
     * 获取拣货汇总预览
     */
    public static void getAllGoodsLayout(List<StartPickBean> pickBeans, int type,
                                         final DFHttpCallBack<DFResponse<WaveAllGoodsBean>> callback) {
        // Builds the summary preview from the same bill list and type.
        Map<String, String> params = new HashMap<>(16);

        params.put("dataStr", GsonUtil.toJson(pickBeans));
        params.put("type", String.valueOf(type));

        // Returns a WaveAllGoodsBean for the preview.
        DFHttp.post(R.string.dis_combine_summary_preview, params, callback);
    }
}
