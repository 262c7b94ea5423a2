/*
 * Adds the scan query for allocation without positions. Owner id and scanned number are sent
 * together with the cached store and warehouse category type, and the reply is parsed as a list of
 * AllocateGoodsBean.
 */
package com.example.distribution.stockallocate.model;

import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithoutPositionAllocateModel extends BaseAllocateModel {

    /**
     * 扫描产品查询库存(无货位调拨)
     */
    public void loadGoods(String ownerId, String number,
                          DFHttpCallBack<DFResponse<List<AllocateGoodsBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("ownerId", ownerId);
        params.put("number", number);
        // Unlike the position scan, this also forwards the cached warehouse category type, read
        // fresh on each call.
        params.put("warehouseCategoryType", DFCacheHelper.getWarehouseCategoryType());
        DFHttp.get(R.string.dis_allocate_simple_scan, params, callBack);
    }

}
