/*
 * Calls the order service for sale orders in three ways: a paged trade list filtered by a JSON
 * query object, flag definitions for delivery and sale orders, and a trade detail looked up by
 * trade number. The list filter lives in SaleOrderQueryBean, which Gson serializes into jsonStr.
 * Paging and column names travel as separate form fields.
 */
package df.jky.pda.common.fast_out_warehouse.model;

import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.fast_out_warehouse.bean.SaleOrderBean;
import df.jky.pda.common.fast_out_warehouse.bean.SaleOrderScanResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastOutSaleOrderModel {
    public void getOrderList(final int pageIndex, final int pageSize, DFHttpCallBack<DFResponse<List<SaleOrderBean>>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        SaleOrderQueryBean saleOrderQueryBean = new SaleOrderQueryBean();
        // Three fixed trade status codes are sent as a JSON number array.
        List<Integer> tradeStatus = new ArrayList<>();
        tradeStatus.add(4110);
        tradeStatus.add(4112);
        tradeStatus.add(4130);
        saleOrderQueryBean.tradeStatus = tradeStatus;
        // The warehouse filter is a list holding only the current store id.
        List<String> warehouseId = new ArrayList<>();
        warehouseId.add(DFCacheHelper.getStore());
        saleOrderQueryBean.warehouseId = warehouseId;
        saleOrderQueryBean.timeRange = 31;
        pm.put("jsonStr", GsonUtil.toJson(saleOrderQueryBean));
        pm.put("pageIndex", pageIndex + "");
        pm.put("pageSize", pageSize + "");
        List<String> cols = new ArrayList<>();
        cols.add("tradeOrder.trade_no");
        cols.add("tradeOrder.trade_status");
        cols.add("tradeOrder.shopName");
        cols.add("tradeOrder.logisticName");
        cols.add("tradeOrder.flagIds");
        cols.add("tradeOrder.flagIds");
        cols.add("tradeOrder.tradeTime");
        pm.put("cols", GsonUtil.toJson(cols));
        DFHttp.post("oms-flow/trade/list", pm, callBack);
    }

    /**
     * Uses GET rather than POST. busiCodes asks for two business codes in one request, and the
     * response is a map from string keys to flag lists.
     */
    public void getFlags(DFHttpCallBack<DFResponse<Map<String, List<FlagDataBean>>>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("busiCodes", "DELIVERY_ORDER,SALE_ORDER");
        pm.put("fieldName", "flagId,flagName");
        DFHttp.get("erp/open/listbybusicodes", pm, callBack);
    }

    public void scanTradeNo(final String tradeNo, DFHttpCallBack<DFResponse<SaleOrderScanResultBean>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("tradeNo", tradeNo);
        DFHttp.get("oms/trade/detailbytradeno", pm, callBack);
    }

    /**
     * Field names become the JSON keys of jsonStr, so renaming a field changes the request. The
     * fields are public and marked unused because only the Gson serialization reads them.
     */
    private static class SaleOrderQueryBean {
        @SuppressWarnings("unused")
        public int timeRange;
        @SuppressWarnings("unused")
        public List<Integer> tradeStatus;
        @SuppressWarnings("unused")
        public List<String> warehouseId;
    }
}
