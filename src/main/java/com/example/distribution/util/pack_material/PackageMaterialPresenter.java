/*
 * Forwards each package-material request unchanged to a single PackageMaterialModel. The caller's
 * callback is passed straight through, so responses reach it with no filtering or unwrapping in
 * between.
 */
package com.example.distribution.util.pack_material;

import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;

import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;

public class PackageMaterialPresenter {

    /**
     * One model is created per presenter. The model holds no state, so calls through it have no
     * required order.
     */
    private final PackageMaterialModel mPackageMaterialModel = new PackageMaterialModel();

    /**
     * 获取商家配置的包材商品
     *
     * @param callBack 回调
     */
    public void getGoodsAttr(DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>> callBack) {
        // The callback receives the raw DFResponse, so the caller must check the response code
        // itself.
        mPackageMaterialModel.getGoodsAttr(callBack);
    }

    /**
     * 根据条码获取商品
     *
     * @param barcode  条码
     * @param callBack 回调
     */
    public void getGoodsAttrByBarcode(String barcode, DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>> callBack) {
        // The barcode is passed as given, with no trimming or null check here.
        mPackageMaterialModel.getGoodsAttrByBarcode(barcode, callBack);
    }

    /**
     * 获取推荐包材的接口
     *
     * @param code         单据id
     * @param businessType 业务类型
     * @param inputType    输入类型
     * @param callBack     回调
     */
    public void getRecommendPackMaterial(String code, final String businessType, final String inputType, DFHttpCallBack<DFResponse<RecommendPackMaterialBean>> callBack) {
        // Arguments keep their order, and in the request the code value becomes orderId.
        mPackageMaterialModel.getRecommendPackMaterial(code, businessType, inputType, callBack);
    }
}
