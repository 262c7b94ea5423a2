/*
 * Fetches waves waiting for check-out and their goods, and confirms a wave check-out. It also
 * looks up goods by barcode and recommended packing materials for one or several orders. Every
 * method is static, builds a fresh parameter map and passes it with the caller's callback to
 * DFHttp. The only shared input is the cached store id, used by the wave list and the barcode
 * lookup.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.bean.WaveBean;
import jky.df.pda.goodslocation.bean.WaveDetailBean;

public class WavesCheckOutModel {
    public static void getWaveList(int pageIndex, DFHttpCallBack<DFResponse<List<WaveBean>>> l) {
       Map<String, String > map = new HashMap<>(16);
       // Page size is fixed at 10; only pageIndex varies.
       map.put("pageIndex", pageIndex + "");
       map.put("pageSize", "10");
       map.put("warehouseId", DFCacheHelper.getStore());

       DFHttp.get(R.string.location_wait_check_wave_list, map, l);
    }

    public static void getWaveDetail(String waveNo,DFHttpCallBack<DFResponse<WaveDetailBean>> l){
        Map<String, String> map = new HashMap<>(16);
        // The wave number is sent under the key "number".
        map.put("number", waveNo);

        DFHttp.get(R.string.location_get_wave_goods,map,l);
    }

    public static void getWaveCheckOutConfirm(String waveId,int type,String isCheckExpire,String checkStartTime
            ,String material,String operatorJson,DFHttpCallBack<DFResponse<WaveDetailBean>> l){
        Map<String,String> map = new HashMap<>(16);
        map.put("id", waveId);
        // type is the only non-string argument and is converted to text, so 2 goes out as "2". The
        // other values, including material and operatorJson, are forwarded unchanged.
        map.put("type", type+"");
        map.put("isCheckExpire", isCheckExpire);
        map.put("checkStartTime",checkStartTime);
        map.put("material",material);
        map.put("operatorJson",operatorJson);
        DFHttp.post(R.string.location_wave_goods_check_out, map, l);
    }

    public static void getRecommendMaterials(String orderNo,DFHttpCallBack<DFResponse<RecommondMaterial>> l) {
        Map<String, String> params = new ArrayMap<>();
        // The argument named orderNo is sent as orderId, with businessType fixed at "5".
        params.put("orderId", orderNo);//订单id
        params.put("businessType", "5");
        DFHttp.get(R.string.common_order_recommend_material, params, l);
    }

    public static void getGoodsDetail(String barcodes,DFHttpCallBack<DFResponse<List<ReceiveGoods>>> l){
        Map<String, String> params = new HashMap<>(16);
        params.put("barcodes", barcodes);
        params.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(R.string.common_erp_sku_getbybarcodelist, params, l);
    }

    public static void getOrderMaterials(String ordersJson,DFHttpCallBack<DFResponse<List<RecommondMaterial>>> l) {
        Map<String,String> params = new HashMap<>(16);
        // Unlike getRecommendMaterials, this takes a ready-made JSON string of order ids and
        // expects a list of results back.
        params.put("orderIdListJson", ordersJson);
        DFHttp.post(R.string.common_packmaterial_recommend_batch, params, l);
    }
}
