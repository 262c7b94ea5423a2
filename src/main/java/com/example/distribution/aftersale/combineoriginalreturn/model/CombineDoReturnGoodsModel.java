/*
 * Builds request parameters for the return-goods picking steps and passes them to DFHttp together
 * with the caller's callback, so the result of each method arrives only through that callback. Two
 * GET requests name their endpoint by a string resource id, while the POST requests use literal
 * service paths. commitPickGoods also reads the shared OriginalOrderHolder, so that holder must
 * already hold the pick list and type of the current return when it is called. getGoodsPosition
 * reads the warehouse from DFCacheHelper, whereas scanLabel takes it from the caller.
 */
package com.example.distribution.aftersale.combineoriginalreturn.model;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCommitReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.util.OriginalOrderHolder;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合并退货-原单退货模型
 */
public class CombineDoReturnGoodsModel {

    /**
     * 获取波次整件单
     * @param code 扫描的编码
     * @param callBack 获取波次整件单回调
     */
    public static void wavePickSn(String code, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The GET sends only the scanned code, under the key sn.
        params.put("sn", code);

        DFHttp.get(R.string.dis_wave_pick_sn, params, callBack);
    }

    /**
     * 提交拣货(提交拣货/提交整箱)
     * @param commitGoodsBeans 退货上报二次封装
     * @param callBack 提交拣货回调
     */
    public static void commitPickGoods(List<DoCommitReturnGoodsBean> commitGoodsBeans, DFHttpCallBack<DFResponse<Double>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The caller's list goes out as a JSON string under pickStr, next to the holder's data
        // under dataStr.
        params.put("pickStr", GsonUtil.toJson(commitGoodsBeans));
        // These two values are read from OriginalOrderHolder at call time rather than passed in,
        // so they reflect whatever the holder contains at that moment.
        params.put("dataStr", GsonUtil.toJson(OriginalOrderHolder.getPickBeanList()));
        params.put("type", String.valueOf(OriginalOrderHolder.getType()));

        DFHttp.post("wms-wis/pda/trade/return/summary/pick/goods", params, callBack);
    }

    /**
     * 获取商品所在货位信息
     * @param positionName 货位名称
     * @param callBack 获取商品所在货位信息回调
     */
    public static void getGoodsPosition(String positionName, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("positionName", positionName);
        // The warehouse is the store cached in DFCacheHelper and is read on each call.
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.get(R.string.dis_return_get_position_id, params, callBack);
    }

    /**
     * 扫描固定码
     * @param number 固定码编号
     * @param warehouseId 仓库id
     * @param callBack 扫描固定码回调
     */
    public static void scanLabel(String number, String warehouseId, DFHttpCallBack<DFResponse<LabelBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("number", number);
        // Unlike getGoodsPosition, the warehouse id here is supplied by the caller instead of
        // being read from the cache.
        params.put("warehouseId", warehouseId);

        DFHttp.post("wms-kernel/label/return/scan/no", params, callBack);
    }
}
