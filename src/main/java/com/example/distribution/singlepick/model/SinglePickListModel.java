/*
 * Static request helpers for single-pick lists: paging the pick list, resolving a scanned number
 * to orders or packs, loading an order's goods by order or by pack, handing an order to a picker,
 * and creating a replenishment bill. getSinglePickList, doTransferOrder, loadPacks and
 * createReplenishmentBill pass the caller's DFHttpCallBack directly to DFHttp. loadOrders,
 * loadGoodsByOrder and loadGoodsByPack wrap the request in their own DFHttpCallBack and report
 * through the router CallBack's onSuccess or onFail. The only state read is the cached store in
 * getSinglePickList.
 */
package com.example.distribution.singlepick.model;

import android.app.Activity;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.singlepick.bean.SinglePickListBean;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;
import com.example.distribution.singlepick.bean.SinglePickScanOrderBean;
import com.example.distribution.singlepick.bean.SinglePickScanPackBean;

import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SinglePickListModel {

    public static void getSinglePickList(int currPage, int pageSize, int pickStatus, DFHttpCallBack<DFResponse<List<SinglePickListBean>>> callBack){
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("pageIndex", String.valueOf(currPage));
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("pickStatus", String.valueOf(pickStatus));
        // warehouseId is not a parameter; it is read from DFCacheHelper at call time, so the list
        // follows whichever store is cached when the request is sent. pdaQuery is always "1".
        paramMap.put("warehouseId", DFCacheHelper.getStore());
        paramMap.put("pdaQuery", "1");
        DFHttp.post(R.string.dis_single_pick_list_page, paramMap, callBack);
    }

    public static void loadOrders(Activity activity, String no, String type, String scanOptionJson, final CallBack<List<SinglePickScanOrderBean>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("no", no);
        paramMap.put("type", type);
        paramMap.put("scanOptionJson", scanOptionJson);

        // The whole response goes to ResponseUtil.process together with callBack, so how codes and
        // empty data are reported is decided there. Errors raised through onError reach
        // callBack.onFail with their message.
        DFHttp.get(R.string.dis_single_pick_list_scan, paramMap, new DFHttpCallBack<DFResponse<List<SinglePickScanOrderBean>>>(activity) {

            @Override
            public void onSuccess(DFResponse<List<SinglePickScanOrderBean>> response) {
                ResponseUtil.process(response, callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }

    public static void loadGoodsByOrder(Activity activity, String orderId, String goodsSortType, final CallBack<SinglePickOrderBean> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("no", orderId);
        paramMap.put("goodsSortType", goodsSortType);

        // Unlike loadOrders, this callback is built with (activity, false).
        DFHttp.get(R.string.dis_single_pick, paramMap, new DFHttpCallBack<DFResponse<SinglePickOrderBean>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<SinglePickOrderBean> response) {
                // subCode is copied before the code check, so callBack has it on failure too;
                // contextId is set only when the code is 200.
                callBack.setSubCode(response.getSubCode());

                if (response.getCode() == 200 ) {
                    DFResponseResult<SinglePickOrderBean> result = response.getResult();
                    callBack.setContextId(result.getContextId());
                    SinglePickOrderBean orderBean = result.getData();

                    // With code 200, non-null data calls onSuccess once, while null data calls
                    // onError with ResponseUtil.errorNoData. For example, code 200 with no data
                    // ends in callBack.onFail with that no-data message.
                    boolean exist = false;

                    if (orderBean != null) {
                        exist = true;
                        callBack.onSuccess(orderBean);
                    }

                    if (!exist) {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    // Any code other than 200 is turned into a message by ResponseUtil.error and
                    // ends in callBack.onFail through the onError override below.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }


    /**
     * 交接
     */
    public static void doTransferOrder(final SinglePickListBean singlePickListBean, final HandoverBean handoverBean, final DFHttpCallBack<DFResponse<Object>> callBack) {
        // The orderId value is turned into text by concatenation with an empty string. picker and
        // pickerId are taken from handoverBean as given.
        Map params = new HashMap<>(16);
        params.put("orderId", singlePickListBean.getOrderId() + "");
        params.put("picker", handoverBean.getPicker());
        params.put("pickerId", handoverBean.getPickerId());
        DFHttp.post("wms-wos/pda/order/deliver/picker", params, callBack);
    }


    /**
     * 根据单号获取托盘列表
     */
    public static void loadPacks(String no, String type, DFHttpCallBack<DFResponse<List<SinglePickScanPackBean>>> callBack) {
        // no and type are forwarded unchanged in a GET, and the pack list goes straight to the
        // caller's callback.
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("no", no);
        paramMap.put("type", type);
        DFHttp.get("wms-wos/pda/singlepick/listPack", paramMap, callBack);
    }


    /**
     * 根据扫描的托盘获取信息
     */
    public static void loadGoodsByPack(Activity activity, String packId, String goodsSortType, final CallBack<SinglePickOrderBean> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("packId", packId);
        paramMap.put("goodsSortType", goodsSortType);

        // Handled exactly as in loadGoodsByOrder, but keyed by packId. subCode is always copied
        // and contextId only on code 200. Null data leads to errorNoData and other codes to error,
        // and both failures end in callBack.onFail.
        DFHttp.get("wms-wos/pda/singlepick/listPackDetail", paramMap, new DFHttpCallBack<DFResponse<SinglePickOrderBean>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<SinglePickOrderBean> response) {
                callBack.setSubCode(response.getSubCode());

                if (response.getCode() == 200 ) {
                    DFResponseResult<SinglePickOrderBean> result = response.getResult();
                    callBack.setContextId(result.getContextId());
                    SinglePickOrderBean orderBean = result.getData();

                    boolean exist = false;

                    if (orderBean != null) {
                        exist = true;
                        callBack.onSuccess(orderBean);
                    }

                    if (!exist) {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }
        });
    }



    /**
     * 创建补货单
     * message补货单信息
     * replenishFrom补货来源
     */
    public static void createReplenishmentBill(final String message, final DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>> callBack) {
        // replenishFrom is fixed at "6" for every bill created here; message is sent exactly as
        // the caller built it.
        Map<String, String> paramMap = new ArrayMap<>();
        paramMap.put("message", message);
        paramMap.put("replenishFrom", "6");
        DFHttp.post(R.string.dis_pdareplenish_creat_bill, paramMap, callBack);
    }

}
