/*
 * Builds string-keyed parameter maps for the allocation screens' warehouse list, warehouse detail,
 * confirm and stock-check requests. Each map is handed to DFHttp together with an endpoint string
 * resource and the caller's callback, so results arrive only through that callback. The class
 * keeps no state, so its methods can be called in any order. They are called both by subclasses
 * and by presenters that create their own instance.
 */
package com.example.distribution.stockallocate.model;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.FastAllocateResult;
import com.example.distribution.stockallocate.bean.FastTransferRequestBean;

import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAllocateModel {
    /**
     * 获取所有仓库
     *
     * @param index    index
     * @param pageSize pageSize
     * @param callBack callBack
     */
    public void getAllWarehouse(int index, int pageSize, DFHttpCallBack<DFResponse<List<WareHouseBean>>> callBack) {
        // Every value travels as a string, so page numbers go through String.valueOf. isBlockup is
        // fixed to "0" and needWorkWarehouse to "1" on each call, so only the page index and size
        // come from the caller.
        Map<String, String> params = new HashMap<>(16);
        params.put("isBlockup", "0");
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageIndex", String.valueOf(index));
        params.put("needWorkWarehouse", "1");//需要常用仓库
        DFHttp.get(R.string.common_store_listbycondition, params, callBack);
    }

    /*
     * 获取仓库详情
     * */
    public void getWarehouseInfo(String warehouseId, DFHttpCallBack<DFResponse<WareHouseBean>> callBack) {
        Map<String, String> params = new ArrayMap<>();
        params.put("warehouseId", warehouseId);
        params.put("needWorkWarehouse", "1");//需要常用仓库
        DFHttp.get(R.string.common_get_warehouse_detail, params, callBack);
    }


    /*
     * 确认快速调拨
     * */
    public void doConfirmAllocate(String fastTransferRequestData, DFHttpCallBack<DFResponse<FastAllocateResult>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("pdaFastTransferRequestStr", fastTransferRequestData);
        DFHttp.post(R.string.dis_allocate_confirm, params, callBack);
    }

    /*
     * 调拨校验库存
     * */
    public void checkAllocateInPosition(FastTransferRequestBean fastTransferRequestBean, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // Unlike doConfirmAllocate, which expects JSON already built by the caller, this
        // serializes the bean itself with GsonUtil. Both requests use the same
        // pdaFastTransferRequestStr key.
        params.put("pdaFastTransferRequestStr", GsonUtil.gsonString(fastTransferRequestBean));
        DFHttp.post(R.string.dis_allocate_scan_position, params, callBack);
    }

}
