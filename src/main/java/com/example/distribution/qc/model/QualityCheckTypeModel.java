/*
 * Fetches one page of quality-check orders for a warehouse and order type and hands the list to a
 * CallBack. A 200 response forwards the context id and then the data, with null data replaced by
 * an empty list. Any other code, or a transport error, ends in callBack.onFail with a message.
 */
package com.example.distribution.qc.model;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.OrderBean;

import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QualityCheckTypeModel {

    public void loadOrders(Context context, String warehouseId, int type, int pageIndex, int pageSize,
                           final CallBack<List<OrderBean>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("warehouseId", warehouseId);
        // The numbers are sent as decimal strings. For example, type 2, page 1 and size 10 go out
        // as "2", "1" and "10".
        paramMap.put("type", String.valueOf(type));
        paramMap.put("pageIndex", String.valueOf(pageIndex));
        paramMap.put("pageSize", String.valueOf(pageSize));
        DFHttp.get(R.string.dis_qc_list, paramMap,
                new DFHttpCallBack<DFResponse<List<OrderBean>>>(context) {
                    @Override
                    public void onSuccess(DFResponse<List<OrderBean>> response) {
                        if (response.getCode() == 200) {
                            DFResponseResult<List<OrderBean>> result = response.getResult();
                            // The context id is set before onSuccess, so the receiver already has
                            // it when handling the list, for example for an empty-list message.
                            callBack.setContextId(result.getContextId());
                            List<OrderBean> data = result.getData();
                            if (data != null) {
                                callBack.onSuccess(data);
                            } else {
                                callBack.onSuccess(new ArrayList<>());
                            }
                        } else {
                            // A non-200 code is routed into onError, so callers see a single
                            // failure path for both server and transport errors.
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        callBack.onFail(msg);
                    }
                });
    }

}
