/*
 * Queries outbound apply orders for the current warehouse, either as a paged list with fixed
 * filter values or by resolving one scanned number, which is answered with a list of matches.
 */
package df.jky.pda.common.fast_out_warehouse.model;

import df.jky.pda.common.fast_out_warehouse.bean.ApplyOrderBean;
import df.jky.pda.common.fast_out_warehouse.bean.ApplyOrderScanResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastOutApplyOrderModel {
    public void getOrderList(final int pageIndex, final int pageSize, DFHttpCallBack<DFResponse<List<ApplyOrderBean>>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("outWarehouseId", DFCacheHelper.getStore());
        // The status, outstatus and notificationCode filters are fixed strings, and
        // comma-separated values pass several codes in one field.
        pm.put("status", "2");
        pm.put("outstatus", "1,2");
        pm.put("notificationCode", "0,100");
        pm.put("pageIndex", pageIndex + "");
        pm.put("pageSize", pageSize + "");
        // The field names wanted for each row are sent as a JSON array string under cols.
        List<String> cols = new ArrayList<>();
        cols.add("outNo");
        cols.add("outWarehouseName");
        cols.add("relDataId");
        cols.add("applyUserName");
        cols.add("applyDate");
        cols.add("status");
        cols.add("outStatus");
        cols.add("planOutDate");
        cols.add("flagData");
        cols.add("memo");
        pm.put("cols", GsonUtil.toJson(cols));
        DFHttp.post("erp/stockout/listbyowner", pm, callBack);
    }

    public void scanOrder(final String scanNo, DFHttpCallBack<DFResponse<List<ApplyOrderScanResultBean>>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("warehouseId", DFCacheHelper.getStore());
        // The scanned text is sent as-is under no, together with the warehouse id.
        pm.put("no", scanNo);
        DFHttp.post("erp/open/stockout/getByWarehouseIdAndNo", pm, callBack);
    }
}
