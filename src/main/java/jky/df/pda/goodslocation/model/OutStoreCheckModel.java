/*
 * Builds the requests for outbound checking: loading an order and its goods, resolving barcodes
 * and boxes, confirming, splitting packs, suspending, claiming orders, logging pick errors and
 * verifying batch changes. Each method puts fixed keys into a string map and hands it, with a
 * resource id, to DFHttp along with the caller's callback, so results arrive only through that
 * callback. Some methods start from the base class's commonPara() and others from an empty
 * ArrayMap. That choice decides whether the shared base parameters are included.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreErrorBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PackBean;
import jky.df.pda.goodslocation.bean.PendingOrderBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;

/**
 * 出库复核的model
 */
public class OutStoreCheckModel extends BaseParam {
    /**
     * Uses the same endpoint and keys as getMultistepOrderInfo but leaves out needCheckCount.
     */
    public void getOrderInfo(String orderNo, DFHttpCallBack<DFResponse<OutStoreGoodsBean>> callBack) {
        Map<String, String> params = commonPara();
        params.put("number", orderNo);
        params.put("isNeedPositions", "1");
        DFHttp.get(R.string.location_get_orderinfo, params, callBack);
    }

    /**
     * Adds needCheckCount "1" to the getOrderInfo parameters. The endpoint and all other keys
     * match.
     */
    public void getMultistepOrderInfo(String orderNo, DFHttpCallBack<DFResponse<OutStoreGoodsBean>> callBack) {
        Map<String, String> params = commonPara();
        params.put("number", orderNo);
        params.put("isNeedPositions", "1");
        params.put("needCheckCount", "1");
        DFHttp.get(R.string.location_get_orderinfo, params, callBack);
    }

    /**
     * The goods map is serialized to JSON under the key "number". The camera entry is added only
     * when a list is given, so a null camera leaves the key out entirely.
     */
    public void confirmOrder(Map<String, Object> goodsList, List<ReceiveGoods.MaterialBean> materialList,
                             List<CameraCommitBean> camera, String isCheckExpire,
                             DFHttpCallBack<DFResponse<OutStoreErrorBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("number", GsonUtil.toJson(goodsList));
        params.put("material", GsonUtil.toJson(materialList));
        params.put("isCheckExpire", isCheckExpire);
        if (camera != null) {
            params.put("camera", GsonUtil.toJson(camera));
        }
        DFHttp.post(R.string.location_confirm_out_store, params, callBack);
    }

    /**
     * Builds exactly the same map as confirmOrder and posts it to a different endpoint.
     */
    public void multistepConfirmOrder(Map<String, Object> goodsList, List<ReceiveGoods.MaterialBean> materialList,
                                      List<CameraCommitBean> camera, String isCheckExpire,
                                      DFHttpCallBack<DFResponse<OutStoreErrorBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("number", GsonUtil.toJson(goodsList));
        params.put("material", GsonUtil.toJson(materialList));
        params.put("isCheckExpire", isCheckExpire);
        if (camera != null) {
            params.put("camera", GsonUtil.toJson(camera));
        }
        DFHttp.post(R.string.location_stockoutinspection_pda_multistep_save, params, callBack);
    }

    /**
     * Delegates with allOwnerSku null, which leaves that key out of the request.
     */
    public void getGoodsDetail(String code, String warehouseId,
                               DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        getGoodsDetail(code, warehouseId, null, callBack);
    }

    public void getGoodsDetail(final String code,
                               final String warehouseId,
                               final String allOwnerSku,
                               final DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        // code is sent as it is under "barcodes". No base parameters are added, only the explicit
        // warehouseId.
        Map<String, String> params = new ArrayMap<>();
        params.put("barcodes", code);
        params.put("warehouseId", warehouseId);
        if (allOwnerSku != null) {
            params.put("allOwnerSku", allOwnerSku);
        }
        DFHttp.post(R.string.common_erp_sku_getbybarcodelist, params, callBack);
    }

    public void getBoxGoodsInfos(String boxNo, String ownerId, String warehouseId,
                                 DFHttpCallBack<DFResponse<List<BoxBean>>> callBack) {
        // Sent as a GET with box number, owner and warehouse. The map starts empty, so the
        // warehouse comes only from the argument.
        Map<String, String> params = new ArrayMap<>();
        params.put("boxNo", boxNo);
        params.put("ownerId", ownerId);
        params.put("warehouseId", warehouseId);
        DFHttp.get(R.string.common_stockoutinspection_boxno_goods, params, callBack);
    }

    /**
     * Uses the same goods and material serialization as confirmOrder, without the expiry flag or
     * camera data.
     */
    public void packSplit(Map<String, Object> goodsList, List<ReceiveGoods.MaterialBean> materialList,
                          DFHttpCallBack<DFResponse<PackBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("number", GsonUtil.toJson(goodsList));
        params.put("material", GsonUtil.toJson(materialList));
        DFHttp.post(R.string.location_url_out_check_split, params, callBack);
    }

    public void getRecommondMaterials(String orderId, DFHttpCallBack<DFResponse<RecommondMaterial>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("orderId", orderId);
        // businessType is a fixed value here, so only the order id varies between calls.
        params.put("businessType", "2");
        DFHttp.get(R.string.common_order_recommend_material, params, callBack);
    }

    /**
     * 单据挂起
     *
     * @param goodsList    复核单相关信息
     * @param materialList 耗材列表
     * @param callBack     callback
     */
    public void hangOrder(String goodsList, String materialList, DFHttpCallBack<DFResponse<Object>> callBack) {
        // Unlike confirmOrder, the caller passes strings that are already serialized, and they are
        // sent unchanged.
        Map<String, String> params = new ArrayMap<>();
        params.put("number", goodsList);
        params.put("material", materialList);
        DFHttp.post(R.string.location_hang_order_url, params, callBack);
    }

    /**
     * 获取可领取的订单列表
     */
    public void takeOrders(DFHttpCallBack<DFResponse<List<PendingOrderBean>>> callBack) {
        // Sends an empty parameter map, so the result depends only on the endpoint.
        ArrayMap<String, String> params = new ArrayMap<>();
        DFHttp.post(R.string.location_take_orders_url, params, callBack);
    }

    /**
     * 获取订单领取详情
     *
     * @param orderId  订单Id
     * @param callBack callback
     */
    public void takeOrderDetail(String orderId, DFHttpCallBack<DFResponse<OutStoreGoodsBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("orderId", orderId);
        params.put("needImage", "true");
        DFHttp.post(R.string.location_take_orders_detail_url, params, callBack);
    }

    /**
     * PDA端拣货错误登记
     *
     * @param dataListJson 错误登记数据json字符串
     * @param callBack     请求回调．
     */
    public void pickErrorRegist(String dataListJson, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("dataListJson", dataListJson);
        DFHttp.post(R.string.common_pick_wrong_register, params, callBack);
    }

    /**
     * 验证箱码
     *
     * @param packageNo 箱码
     * @param callBack  回调
     */
    public void verifyPackageNo(String packageNo, DFHttpCallBack<DFResponse<PackBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        // The package number goes under the key "packNo".
        params.put("packNo", packageNo);
        DFHttp.get(R.string.common_order_pack_get, params, callBack);
    }

    /**
     * 获取拣货单补货信息
     *
     * @param orderNo         单号
     * @param outStoreGoodsBeanDFHttpCallBack 回调
     */
    public void getOrderInfoBySupplementary(String orderNo, DFHttpCallBack<DFResponse<OutStoreGoodsBean>> outStoreGoodsBeanDFHttpCallBack) {
        // Uses the same parameters as getOrderInfo, sent to a different endpoint.
        Map<String, String> params = commonPara();
        params.put("number", orderNo);
        params.put("isNeedPositions", "1");
        DFHttp.get(R.string.location_stockoutinspection_pda_listcommon_replenish, params, outStoreGoodsBeanDFHttpCallBack);
    }

    public void createlog(String orderNo, String orderId, DFHttpCallBack<DFResponse<Object>> objectDFHttpCallBack) {
        // Both orderNo and orderId are sent alongside the base parameters, and neither is checked
        // here.
        Map<String, String> params = commonPara();
        params.put("orderNo", orderNo);
        params.put("orderId", orderId);
        DFHttp.post(R.string.location_stockoutinspection_pda_createlog, params, objectDFHttpCallBack);
    }

    public void verifyBatchStockByAccurate(String changeStr, DFHttpCallBack<DFResponse<Object>> objectDFHttpCallBack) {
        // changeStr is passed through unchanged, so the caller must build it in the form the
        // endpoint reads.
        Map<String, String> params = commonPara();
        params.put("changeStr", changeStr);
        DFHttp.post(R.string.location_stockoutinspection_check_batch_change, params, objectDFHttpCallBack);
    }
}
