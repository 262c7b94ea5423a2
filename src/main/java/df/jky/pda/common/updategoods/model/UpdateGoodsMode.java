/*
 * Static request helpers for goods editing. Each one builds a string parameter map and passes it,
 * with the caller's callback, to DFHttp. Results therefore reach the caller only through that
 * callback. Three endpoints are literal paths and updateGoods takes its path from a string
 * resource.
 */
package df.jky.pda.common.updategoods.model;

import androidx.collection.ArrayMap;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.GoodsSkuInfoBean;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class UpdateGoodsMode {
    /**
     * 获取单位
     *
     * @param callBack callBack
     */
    public static void getAllGoodsUnits(DFHttpCallBack<DFResponse<List<GoodsSkuInfoBean.GoodsUnitsBean>>> callBack) {
        Map<String, String> params = new ArrayMap<>(16);
        // Fixed filter values; fieldName asks for only the id and unitName fields.
        params.put("status", "0");
        params.put("fieldName", "id,unitName");
        // This is the only GET here; the other helpers POST.
        DFHttp.get("erp/unit/getall", params, callBack);
    }

    /**
     * 获取所有分组标记
     *
     * @param callBack callBack
     */
    public static void getFlagsMapping(DFHttpCallBack<DFResponse<List<FlagDataBean>>> callBack) {
        Map<String, String> params = new ArrayMap<>(16);
        // 业务类型: DELIVERY_ORDER-出库单, SALE_ORDER-销售单, GOODS-商品
        params.put("busiCode", "DELIVERY_ORDER,SALE_ORDER,GOODS");
        DFHttp.post("erp-baseinfo/open/flag/needlistbybusicodes", params, callBack);
    }

    /**
     * 修改商品图片
     *
     * @param newGoodsInfo 商品信息 json
     * @param callBack     callBack
     */
    public static void updateGoods(String newGoodsInfo, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new ArrayMap<>(16);
        // The caller must serialize the whole goods record to JSON first; it travels as the single
        // jsonStr field.
        params.put("jsonStr", newGoodsInfo);
        DFHttp.post(R.string.common_update_goods_info, params, callBack);
    }


    /**
     * 修改商品单位以及标记
     *
     * @param newGoodsInfo 商品信息 json
     * @param callBack     callBack
     */
    public static void updateGoodsUnitAndFlag(String newGoodsInfo, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new ArrayMap<>(16);
        params.put("jsonStr", newGoodsInfo);
        // Same jsonStr shape as updateGoods, but sent to a separate endpoint.
        DFHttp.post("erp/open/goods/updateGoodsAssUnitAndFlag", params, callBack);
    }
}
