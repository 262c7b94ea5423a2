/*
 * Builds the request parameter maps for three package-material queries and hands each map to
 * DFHttp with a string-resource id naming the endpoint. Results reach the caller only through the
 * callback it passes in. The methods share no state, so they can be called in any order.
 */
package com.example.distribution.util.pack_material;

import com.example.distribution.activity.R;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe :包材的Model
 */
public class PackageMaterialModel {

    /**
     * 获取商家配置的包材商品
     *
     * @param callBack 回调
     */
    public void getGoodsAttr(DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        // goodsAttr is always sent as the fixed value "4".
        param.put("goodsAttr", "4");
        // pageIndex 0 with pageSize 1000 requests one page of up to 1000 items, and no further
        // pages are fetched.
        param.put("pageIndex", "0");
        param.put("pageSize", "1000");
        DFHttp.get(R.string.common_erp_package_get_pm_list, param, callBack);
    }

    /**
     * 根据条码获取商品
     *
     * @param barcode  条码
     * @param callBack 回调
     */
    public void getGoodsAttrByBarcode(String barcode, DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        // The single barcode string goes unchanged under the plural key barcodes, and allOwnerSku
        // is fixed to "1".
        param.put("barcodes", barcode);
        param.put("allOwnerSku", "1");
        // This query is sent with post, while the other two use get.
        DFHttp.post(R.string.common_erp_sku_getbybarcodelist, param, callBack);
    }

    /**
     * 获取推荐包材的接口
     *
     * @param code         单据id
     * @param businessType 业务类型
     * @param inputType    输入类型
     * @param callBack     回调
     */
    public void getRecommendPackMaterial(final String code, final String businessType, final String inputType, DFHttpCallBack<DFResponse<RecommendPackMaterialBean>> callBack) {
        Map<String, String> param = new HashMap<>(16);
        // The code argument is sent under the key orderId.
        param.put("orderId", code);
        param.put("businessType", businessType);
        param.put("inputType", inputType);
        // businessType and inputType go through untouched, so their allowed values are whatever
        // the caller supplies.
        DFHttp.get(R.string.dis_package_get_recommend_pm, param, callBack);
    }
}
