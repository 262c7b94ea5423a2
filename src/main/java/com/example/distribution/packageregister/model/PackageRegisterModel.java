/*
 * Builds the query for each package registration request and hands it to DFHttp, which sends it to
 * an endpoint named by a string resource id and reports back through the caller's callback.
 * Lookups and recommendations use GET, while barcode queries, owner lookups and the final commit
 * use POST. The class keeps no state, so the methods can be called in any order. Each call makes
 * one new parameter map, and results arrive only through the callback, never as a return value.
 */
package com.example.distribution.packageregister.model;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.packageregister.bean.FixPackMaterialBean;
import com.example.distribution.packageregister.bean.PackageCommitResultBean;
import com.example.distribution.packageregister.bean.QueryPackMaterialBean;
import com.example.distribution.packageregister.bean.RecommendPackMaterialBean;
import com.example.distribution.packageregister.bean.SelectOrderBean;

import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackageRegisterModel {

    public void selectOrder(String order, String ownerId, String lastScanType, String scanOptionJson, DFHttpCallBack<DFResponse<SelectOrderBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("nums", order);
        // TextUtils.isEmpty is true for both null and "", so ownerId is sent only when it has
        // text; the other three values are always put, even when null.
        if (!TextUtils.isEmpty(ownerId)) {
            map.put("ownerId", ownerId);
        }
        map.put("orderType", lastScanType);
        map.put("scanOptionJson", scanOptionJson);
        DFHttp.get(R.string.dis_package_selecture, map, callBack);
    }

    public void getGoodsAttr(DFHttpCallBack<DFResponse<List<FixPackMaterialBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The attribute filter is fixed and no caller can change it.
        map.put("goodsAttr", "4");
        map.put("pageIndex", "0");
        // Only one request is made, with page index 0 and page size 1000; no further pages are
        // asked for.
        map.put("pageSize", "1000");
        DFHttp.get(R.string.common_erp_package_get_pm_list, map, callBack);
    }

    public void getGoodsAttrByBarcode(String barcode, DFHttpCallBack<DFResponse<List<QueryPackMaterialBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("barcodes", barcode);
        // The "1" flag is fixed, so every barcode query sends the same scope setting.
        map.put("allOwnerSku", "1");
        DFHttp.post(R.string.common_erp_sku_getbybarcodelist, map, callBack);
    }

    public void selectAll(String packageRegDTO, String material, String camera, String isCheckExpire, DFHttpCallBack<DFResponse<PackageCommitResultBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("packageRegDTO", packageRegDTO);
        map.put("material", material);
        map.put("camera", camera);
        map.put("isCheckExpire", isCheckExpire);
        DFHttp.post(R.string.dis_package_commit, map, callBack);
    }

    public void getOwner(String ownerCode, DFHttpCallBack<DFResponse<UserOwnerBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("ownerCode", ownerCode);
        // The warehouse comes from DFCacheHelper.getStore() at the moment of the call, so a store
        // change made beforehand affects the next lookup.
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.post(R.string.dis_package_get_owner, map, callBack);
    }

    public void getRecommendPackMaterial(String orderId, String inputType,DFHttpCallBack<DFResponse<RecommendPackMaterialBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("orderId", orderId);
        // Business type is fixed at "1"; only orderId and inputType vary per call.
        map.put("businessType", "1");
        map.put("inputType", inputType);
        DFHttp.get(R.string.dis_package_get_recommend_pm, map, callBack);
    }

}
