/*
 * Static wrappers that build form parameters and send combined-pick goods requests through DFHttp,
 * passing each caller's callback straight on. getPositionGoods, getProgress, commitPickGoods and
 * finishPick read the current bill set and pick type from WaveOrderHolder, so the holder must be
 * filled before they are called. refreshOrderStatus takes the bills and type from its caller
 * instead. markLackStock, getLackGoodsList and onlyMarkLackStockWave also send the cached
 * warehouse id, and markAndCull and onlyMark both go through markLackStock, differing only in the
 * type sent.
 */
package com.example.distribution.combinepick.model;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.WaveLackOrderBean;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.combinepick.bean.CommitGoodsBean;
import com.example.distribution.combinepick.bean.PickProgressBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.util.WaveOrderHolder;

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
 * @Description 合并拣货-商品 model类
 */
public class CombinePickGoodsModel {
    /*
      获取仓位商品列表
     */
    public static void getPositionGoods(String posId, final DFHttpCallBack<DFResponse<CombinePickGoodsBean>> callback) {
        // Initial capacity 16 is ample for the three parameters sent.
        Map<String, String> params = new HashMap<>(16);
        // The bill set is sent as a JSON array built from WaveOrderHolder, so the server sees the
        // same bills used when the pick started.
        params.put("dataStr", GsonUtil.toJson(WaveOrderHolder.getPickBeanList()));// 传递单据集合
        params.put("type", String.valueOf(WaveOrderHolder.getType()));// 拣货类型
        // String.valueOf turns a null posId into the text "null" rather than leaving the parameter
        // out.
        params.put("positionsId", String.valueOf(posId));

        // The request address comes from a string resource id, not a literal path.
        DFHttp.post(R.string.dis_combine_pick_get_pos_goods, params, callback);
    }

    /*
      获取合并拣货进度
     */
    public static void getProgress(final DFHttpCallBack<DFResponse<PickProgressBean>> callback) {
        Map<String, String> params = new HashMap<>(16);
        params.put("dataStr", GsonUtil.toJson(WaveOrderHolder.getPickBeanList()));
        params.put("type", String.valueOf(WaveOrderHolder.getType()));

        DFHttp.post(R.string.dis_combine_pick_get_progress, params, callback);
    }

    /*
      拣货Sn结果:参数名的sn，参数的值是sn
     */
    public static void wavePickSn(String sn, final DFHttpCallBack<DFResponse<String>> callback) {
        // Sends only the serial number, with no bill set or type.
        Map<String, String> params = new HashMap<>(16);
        params.put("sn", sn);
        // A GET request, with the sn value passed as a parameter.
        DFHttp.get(R.string.dis_wave_pick_sn, params, callback);
    }

    /*
      提交当前的拣货信息
     */
    public static void commitPickGoods(List<CommitGoodsBean> commitList,
                                       final DFHttpCallBack<DFResponse<Double>> callback) {
        // Sends the picked goods together with the bill set and type they belong to.
        Map<String, String> params = new HashMap<>(16);

        // 拣货商品信息
        params.put("pickStr", GsonUtil.toJson(commitList));
        // 批量编号
        params.put("dataStr", GsonUtil.toJson(WaveOrderHolder.getPickBeanList()));
        // Type comes from the same holder as dataStr, so the two always describe the same pick.
        params.put("type", String.valueOf(WaveOrderHolder.getType()));

        DFHttp.post(R.string.dis_combine_pick_commit_data, params, callback);
    }

    /*
      完成拣货
     */
    public static void finishPick(final DFHttpCallBack<DFResponse<Object>> callback) {
        Map<String, String> params = new HashMap<>(16);

        // 批量编号
        params.put("dataStr", GsonUtil.toJson(WaveOrderHolder.getPickBeanList()));
        params.put("type", String.valueOf(WaveOrderHolder.getType()));

        // Finishing needs only the bill set and type; no goods are sent.
        DFHttp.post(R.string.dis_combine_pick_finihs_pick, params, callback);
    }

    /*
      刷新单据状态（暂停拣货）
     */
    public static void refreshOrderStatus(final List<StartPickBean> bills,
                                          final int type,
                                          final DFHttpCallBack<DFResponse<Object>> callback) {
        // Unlike the holder-based calls, the bills and type are supplied by the caller.
        Map<String, String> params = new HashMap<>(16);
        params.put("dataStr", GsonUtil.toJson(bills));
        params.put("type", String.valueOf(type));

        // Uses a literal service path instead of a string resource.
        DFHttp.post("wms-wos/pda/bill/summary/finish/pause", params, callback);
    }

    /*
      新建补货单
     */
    public static void createReplenishmentBill(final String goods,
                                               final DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>> callback) {
        // Only the goods message and the source type are sent, with no bill set or warehouse.
        Map<String, String> params = new ArrayMap<>();
        params.put("message", goods);
        // 创建单据的来源类型
        params.put("replenishFrom", "8");

        // Posted to the address held in the replenishment bill resource.
        DFHttp.post(R.string.dis_pdareplenish_creat_bill, params, callback);
    }

    /*
      新建盘点计划
     */
    public static void pdPlanCreate(String goodsJson, final DFHttpCallBack<DFResponse<Object>> callback) {
        // The plan is passed in already serialised as JSON.
        Map<String, String> params = new HashMap<>(16);
        // json字符串
        params.put("stockPdPlanJson", goodsJson);
        // The resource is resolved to its text through Util.getString before posting.
        DFHttp.post(Util.getString(R.string.dis_pd_plan_create), params, callback);
    }

    /*
     * 标记和剔除缺货的接口实现
     */
    private static void markLackStock(String positionId, String goodsId, String order, String cullType,
                                      final DFHttpCallBack<DFResponse<String>> callback) {
        // Shared by markAndCull and onlyMark; only the cullType value differs between them.
        Map<String, String> params = new HashMap<>(16);
        //当前的仓库
        params.put("warehouseId", DFCacheHelper.getStore());
        //仓位ID
        params.put("positionsId", positionId);
        //商品ID
        params.put("skuId", goodsId);
        // Order ids are passed on as the caller formatted them, without parsing.
        params.put("orderIds", order);
        params.put("type", cullType);
        DFHttp.post("wms-wos/pda/disperseOrder/markLackStock", params, callback);
    }

    /*标记并剔除*/
    public static void markAndCull(String positionId, String goodsId, String order,
                                   final DFHttpCallBack<DFResponse<String>> callback) {
        // Type "1" marks the goods as lacking stock and culls the given orders.
        markLackStock(positionId, goodsId, order, "1", callback);
    }


    /*仅标记*/
    public static void onlyMark(String positionId, String goodsId, String order,
                                final DFHttpCallBack<DFResponse<String>> callback) {
        // Type "0" only marks, without culling.
        markLackStock(positionId, goodsId, order, "0", callback);
    }

    /*获取缺货列表*/
    public static void getLackGoodsList(String orderRowInfoList, String positionId, String goodsId, String orderDateType,
                                        final DFHttpCallBack<DFResponse<List<WaveLackOrderBean>>> callback) {
        // Sends the cached warehouse id with the given order rows, position, goods and type.
        Map<String, String> params = new HashMap<>(16);
        //当前的仓库
        params.put("warehouseId", DFCacheHelper.getStore());
        // 传递进来的订单行信息
        params.put("orderRowInfoStr", orderRowInfoList);
        //仓位ID
        params.put("positionsId", positionId);
        //商品ID
        params.put("skuId", goodsId);
        // 类型
        params.put("type", orderDateType);

        // Returns the matching lack-of-stock orders as a list of WaveLackOrderBean.
        DFHttp.post("wms-wos/pda/disperseOrder/listLackStockGoods", params, callback);
    }

    /*按波次仅标记缺货*/
    public static void onlyMarkLackStockWave(String positionsId, String goodsId, String waveIds,
                                             final DFHttpCallBack<DFResponse<String>> callback) {
        // Marks lack of stock by wave ids instead of order ids, and sends no type.
        Map<String, String> params = new HashMap<>(16);
        //当前的仓库
        params.put("warehouseId", DFCacheHelper.getStore());
        //仓位ID
        params.put("positionsId", positionsId);
        //商品ID
        params.put("skuId", goodsId);
        // 波次ID
        params.put("waveIds", waveIds);

        // Posted to the wave variant of the mark-lack-stock path.
        DFHttp.post("wms-wos/pda/disperseOrder/markLackStock/wave", params, callback);
    }
}
