/*
 * Static request helpers for building waves from linked goods: a logistics list taken from
 * TopLimitPresenter, a lookup of SKUs by barcode for the current warehouse, and a wave build post.
 * Every call hands its callback to DFHttp without handling the response.
 */
package com.example.distribution.buildwave.presenter;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.GoodsBean;
import com.example.distribution.buildwave.bean.LogisticBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkGoodsPresenter {
    /**
     * Reuses TopLimitPresenter's request, so both screens load the logistics list from the same
     * endpoint.
     */
    public static void getLogisticTypes(DFHttpCallBack<DFResponse<List<LogisticBean>>> listDFHttpCallBack) {
        TopLimitPresenter.getLogisticTypes(listDFHttpCallBack);
    }

    public static void getGoodsInfo(String skuBarCode, DFHttpCallBack<DFResponse<List<GoodsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        // All barcodes go as one string under a single key; the caller does any joining.
        map.put("barcodes", skuBarCode);

        DFHttp.post(ContextHolder.getString(R.string.common_erp_sku_getbybarcodelist), map, callBack);
    }

    public static void buildWave(Map<String, String> map, DFHttpCallBack<DFResponse<Object>> callBack) {
        DFHttp.post(ContextHolder.getString(R.string.dis_build_wave_generate_order_goods), map, callBack);
    }
}
