/*
 * Queries orders awaiting distribution, fetches one order's goods lines and transfers orders
 * onward, all through static methods with no shared state. getOrderList is the only method with
 * assembled parameters. Its two private helpers supply a fixed filter map and a column list, which
 * are serialised to JSON strings and sent with the paging values, keyword and cached store id.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PostOrderBean;
import jky.df.pda.goodslocation.bean.WaitingForDistributionOrderBean;

public class WaitingForDistributionModel {
    //待配货订单查询
    public static void getOrderList(int pageIndex, int pageSize, String code,
                                    DFHttpCallBack<DFResponse<List<WaitingForDistributionOrderBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        // order and cols are rebuilt on every call, so the same fixed filters go with each page.
        // The order JSON's key order follows HashMap iteration and is not fixed.
        map.put("order", GsonUtil.gsonString(getOrderParameter()));
        map.put("cols", GsonUtil.gsonString(getOrderFieldList()));
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("keyword", code);
        // selectFields names the four order columns that the keyword is sent against, with
        // matchQueryAll set to "1".
        map.put("selectFields", "orders.order_no,orders.erporder_no,orders.plat_order_no,orders.logistic_no");
        map.put("matchQueryAll", "1");
        DFHttp.post(R.string.location_orderlist_list_bework, map, l);
    }

    //配货订单明细获取
    public static void getOrderDetail(String orderId, DFHttpCallBack<DFResponse<List<PostOrderBean.GoodsListBean>>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("orderId", orderId);
        map.put("orderArchive", "0");
        DFHttp.get(R.string.location_orderlist_detaillist, map, l);
    }

    //转出至配货
    public static void transferOrder(String orderIds,DFHttpCallBack<DFResponse<Object>> l) {
        Map<String,String> map = new HashMap<>(16);
        // orderIds is sent exactly as given, so several ids travel in whatever joined form the
        // caller built.
        map.put("orderIds", orderIds);
        DFHttp.post(R.string.location_orderprint_generate, map, l);
    }

    private static List<String> getOrderFieldList() {
        List<String> list = new ArrayList<>();
        list.add("orderNo");
        list.add("goodsTotal");
        list.add("goodsKinds");
        list.add("gmtCreate");
        list.add("order_id");
        list.add("isFailAssign");
        list.add("logisticNo");
        return list;
    }

    private static Map<String, String> getOrderParameter() {
        Map<String, String> map = new HashMap<>(16);
        map.put("batchType", "0");
        map.put("flagIdListSize", "0");
        map.put("imgShow", "0");
        map.put("isHaveSortPosition", "0");
        map.put("isProduceWaiting", "0");
        map.put("orderStatus", "0");
        return map;
    }

}
