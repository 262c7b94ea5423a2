/*
 * Static lookups for return and outbound sale documents: single and batch return-order searches by
 * number, paged lists of all return orders and of delivery notices, and return-notice detail by
 * number. Every method builds its own map and passes it, with the callback, to DFHttp, keeping no
 * state between calls. Paging arguments are turned into strings before sending. getDeliveryOrders
 * also reads the current store and any logical warehouse ids from DFCacheHelper.
 */
package com.example.distribution.aftersale.model;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.ReturnOrderBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;

import df.jky.pda.common.bean.DeliveryOrderBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 搜索出库销售单数据处理类
 */

public class SearchSaleBillModel {


    /**
     * Same parameters as getReturnListBatch, but this endpoint's callback receives one
     * SearchReturnOrderBean instead of a list.
     */
    public static void getReturnList(String searchKeyword, String ownerId,
                                     DFHttpCallBack<DFResponse<SearchReturnOrderBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("number", searchKeyword);
        map.put("ownerId", ownerId);

        DFHttp.get(R.string.dis_return_list, map, callBack);
    }

    public static void getReturnListBatch(String searchKeyword, String ownerId,
                                          DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("number", searchKeyword);
        map.put("ownerId", ownerId);

        // Posts to a literal path instead of a string resource id.
        DFHttp.get("wms-wis/pda/trade/return/list/batch", map, callBack);
    }

    public static void getReturnListAll(String ownerId, int pageNo, int pageSize,
                                        DFHttpCallBack<DFResponse<List<ReturnOrderBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        map.put("ownerId", ownerId);
        // pageNo is sent as pageIndex; for example, pageNo 2 and pageSize 20 become the strings
        // "2" and "20".
        map.put("pageIndex", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        DFHttp.get(R.string.dis_return_list_all, map, callBack);

    }

    public static void getDeliveryOrders(String currentOwnerId, int pageNo, int pageSize,
                                         DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>> callBack) {

        Map<String, String> map = new HashMap<>(16);
        // Both notice statuses are passed as one comma-separated value.
        map.put("noticeStatusIn", "0,1");
        // The noticeNo key is stored with a null value, so no notice number is supplied to narrow
        // the list.
        map.put("noticeNo", null);
        map.put("ownerId", currentOwnerId);
        map.put("pageSize", String.valueOf(pageSize));
        // The warehouse is the cached current store, not a caller argument.
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("pageIndex", pageNo + "");
        map.put("needWorkWarehouse", "1");
        // The logical warehouse list is added only when the cached value is neither null nor
        // empty; otherwise the key is left out.
        if (!TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
            map.put("warehouseIdList", DFCacheHelper.getLogicalWarehouseIds());
        }
        map.put("noticeFrom", "101");
        DFHttp.post(R.string.common_wms_notice_order_list, map, callBack);

    }

    public static void returnNoticeBill(String currentSelectOrder,
                                        DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);

        // The selected order number is sent as noticeNo to fetch that one notice's return details.
        map.put("noticeNo", currentSelectOrder);

        DFHttp.post("wms-wis/trade/return/notice/detail/getbyno", map, callBack);

    }
}
