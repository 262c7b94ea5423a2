/*
 * Network calls behind the quality-check screen: fetching the goods of one receive order, saving a
 * check result, and listing or searching positions. loadOrderGoods and saveQc unwrap the
 * DFResponse, treat only code 200 as success and report through a CallBack. The two position calls
 * hand the caller's DFHttpCallBack straight to DFHttp.get without unwrapping. All requests except
 * saveQc take the warehouse id from DFCacheHelper.getStore().
 */
package com.example.distribution.qc.model;

import android.app.Activity;

import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.GoodsBean;
import com.example.distribution.qc.bean.PositionBean;

import df.jky.pda.common.bean.QcResultBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoQualityCheckModel {
    public void loadOrderGoods(Activity activity, Long receiveId, final CallBack<List<GoodsBean>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        List<String> list = new ArrayList<>();
        // The single receiveId is sent as a one-element list, serialized by GsonUtil.toJson under
        // the "number" key.
        list.add(String.valueOf(receiveId));
        paramMap.put("number", GsonUtil.toJson(list));
        paramMap.put("warehouseId", DFCacheHelper.getStore());
        // ownerId here is the cached member id.
        paramMap.put("ownerId", DFCacheHelper.getMemberId());

        DFHttp.post(R.string.dis_qc_get_detail, paramMap, new DFHttpCallBack<DFResponse<List<GoodsBean>>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBean>> response) {
                if (response.getCode() == 200) {
                    DFResponseResult<List<GoodsBean>> result = response.getResult();
                    List<GoodsBean> data = result.getData();
                    // The context id is set before onSuccess so the receiver can use it. Null data
                    // still succeeds, as an empty list.
                    callBack.setContextId(result.getContextId());
                    if (data != null) {
                        callBack.onSuccess(data);
                    } else {
                        callBack.onSuccess(new ArrayList<>());
                    }
                } else {
                    // A non-200 code takes the same onError path as a transport error, so the
                    // caller only ever sees onFail.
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
     * Unlike loadOrderGoods, saveQc passes null data on as it is and sets no context id. It
     * forwards onComplete so the caller can end its busy state after either success or failure.
     */
    public void saveQc(Activity activity, final Long receiveId, String saveData, final CallBack<QcResultBean> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("receiveId", String.valueOf(receiveId));
        paramMap.put("saveData", saveData);

        DFHttp.post(R.string.dis_qc_save, paramMap, new DFHttpCallBack<DFResponse<QcResultBean>>(activity, false) {
            @Override
            public void onSuccess(DFResponse<QcResultBean> response) {
                if (response.getCode() == 200) {
                    DFResponseResult<QcResultBean> result = response.getResult();
                    QcResultBean data = result.getData();
                    callBack.onSuccess(data);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onComplete() {
                callBack.onComplete();
            }
        });
    }

    public void loadDefectivePositions(DFHttpCallBack<DFResponse<List<PositionBean>>> callBack) {
        //获取残次库位列表
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("warehouseId", DFCacheHelper.getStore());
        // Only page 0 with 50 entries is requested, so positions beyond the first 50 matches are
        // not returned.
        paramMap.put("posiType", "4");
        paramMap.put("pageSize", "50");
        paramMap.put("pageIndex", "0");
        DFHttp.get("wms/positionslist/filterInfo", paramMap, callBack);
    }

    public void searchDefectivePosition(final String positionsName, DFHttpCallBack<DFResponse<List<PositionBean>>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("warehouseId", DFCacheHelper.getStore());
        // The name search uses a different endpoint and a page size of 500. Its response reaches
        // the caller's callback without a code check here.
        paramMap.put("positionsName", positionsName);
        paramMap.put("pageSize", "500");
        paramMap.put("pageIndex", "0");
        DFHttp.get("wms/positionslist/listbywarehouseid", paramMap, callBack);
    }

}
