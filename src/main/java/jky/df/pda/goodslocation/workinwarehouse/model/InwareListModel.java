/*
 * Loads the pending GRN list in one of two ways: a paged load with an optional state filter, or a
 * keyword search. Both build a string map and post it to the same list endpoint. Results come back
 * asynchronously through the caller's callback, so each call stands alone and shares no state.
 */
package jky.df.pda.goodslocation.workinwarehouse.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.workinwarehouse.bean.WorkingInWarehouseBean;

/**
 * 待入GRN列表界面逻辑处理层
 *
 */
public class InwareListModel {

    /**
     * 加载数据
     *
     * @param pageIndex    页码
     * @param pageSize     每页记录数
     * @param stateNo      状态，大于0时作为过滤条件
     * @param httpCallBack 回调
     */
    public void loadListData(final int pageIndex, final int pageSize, int stateNo, DFHttpCallBack<DFResponse<List<WorkingInWarehouseBean>>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The map holds only strings, so page numbers are sent as decimal text.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // A state of 0 or below adds no filterJson, so the list comes back unfiltered; for
        // example, 50 sends {"stateNo":50}.
        if (stateNo > 0) {
            params.put("filterJson", "{\"stateNo\":" + stateNo + "}");
        }
        DFHttp.post("mrp/open/wms/procedure/inware/listByFilter", params, httpCallBack);
    }

    /**
     * 搜索
     *
     * @param searchBillSn 搜索关键字
     * @param httpCallBack 回调
     */
    public void searchData(String searchBillSn, DFHttpCallBack<DFResponse<List<WorkingInWarehouseBean>>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // 转义关键字中的反斜杠和引号，避免破坏JSON结构
        String keyword = searchBillSn == null ? null : searchBillSn.replace("\\", "\\\\").replace("\"", "\\\"");
        // No paging parameters are sent with a search. For example, the keyword a"b becomes
        // {"searchBillSn":"a\"b"}.
        params.put("filterJson", "{\"searchBillSn\":\"" + keyword + "\"}");
        DFHttp.post("mrp/open/wms/procedure/inware/listByFilter", params, httpCallBack);
    }

}
