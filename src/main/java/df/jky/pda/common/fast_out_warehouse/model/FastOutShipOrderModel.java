/*
 * Supplies FastOutShipOrderFragment with its two requests. One is a paged ship order list posted
 * with a fixed orderStates value and a JSON array of wanted columns. The other is a scan lookup
 * sent as GET. Both add the current warehouse id from DFCacheHelper.getStore().
 */
package df.jky.pda.common.fast_out_warehouse.model;

import df.jky.pda.common.fast_out_warehouse.bean.OutShipOrderBean;
import df.jky.pda.common.fast_out_warehouse.bean.ShipOrderScanResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastOutShipOrderModel {

    public void getOrderList(final int pageIndex, final int pageSize, DFHttpCallBack<DFResponse<List<OutShipOrderBean>>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("warehouseId", DFCacheHelper.getStore());
        pm.put("orderStates", "0");
        // These column names match the getters the fragment's list rows read, such as orderNo and
        // gmtCreate.
        List<String> cols = new ArrayList<>();
        cols.add("orderNo");
        cols.add("orderStatusName");
        cols.add("ownerName");
        cols.add("orderTypeName");
        cols.add("erporderNo");
        cols.add("platOrderNo");
        cols.add("gmtCreate");
        pm.put("cols", GsonUtil.toJson(cols));
        pm.put("pageIndex", pageIndex + "");
        pm.put("pageSize", pageSize + "");
        DFHttp.post("wms-kernel/orderlist/list", pm, callBack);
    }


    public void scanOrder(final String scanNo, DFHttpCallBack<DFResponse<ShipOrderScanResultBean>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("warehouseId", DFCacheHelper.getStore());
        // The scanned text goes under scanNo. The fragment also reuses this call with order
        // numbers taken from candidate lists.
        pm.put("scanNo", scanNo);
        DFHttp.get("wms-wos/fast/stockout/scan", pm, callBack);
    }
}
