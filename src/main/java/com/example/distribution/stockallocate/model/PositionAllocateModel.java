/*
 * Adds a scan query to the base model. The owner id and scanned number are sent together with the
 * store cached in DFCacheHelper, and the reply is parsed as a single PositionGoodsBean.
 */
package com.example.distribution.stockallocate.model;

import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.bean.PositionGoodsBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.Map;

public class PositionAllocateModel extends BaseAllocateModel {

    /**
     * 扫描货位库存查询
     */
    public void searchGoodsPosition(String ownerId, String number,
                                    DFHttpCallBack<DFResponse<PositionGoodsBean>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The store is read from the cache on every call rather than passed in, so the query
        // targets whichever store is cached at that moment.
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("ownerId", ownerId);
        params.put("number", number);
        DFHttp.get(R.string.dis_allocate_position_scan, params, callBack);
    }

}
