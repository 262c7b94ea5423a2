/*
 * Looks up the warehouses of an owner within a warehouse and passes a non-empty list to the
 * caller's CallBack; an empty or missing list, or any non-200 code, becomes a failure message that
 * the overridden onError forwards to CallBack.onFail.
 */
package com.example.distribution.aftersale.presenter;

import android.content.Context;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.OwnerWarehouseBean;
import com.example.distribution.aftersale.model.CommonReturnModel;

import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;

import java.util.List;

public class CommonReturnPresenter {

    public static void getOwnerWarehouse(Context context, String ownerId, String warehouseId, final CallBack<List<OwnerWarehouseBean>> callBack) {
        CommonReturnModel.getOwnerWarehouse(ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<OwnerWarehouseBean>>>(context, false) {

            @Override
            public void onSuccess(DFResponse<List<OwnerWarehouseBean>> response) {
                // A 200 code alone is not enough: a null or empty data list still counts as
                // failure and is reported with the dis_no_jlink_warehouse_tip text.
                if (response.getCode() == 200) {
                    List<OwnerWarehouseBean> list = response.getResult().getData();
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.error(R.string.dis_no_jlink_warehouse_tip, response));
                    } else {
                        callBack.onSuccess(list);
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

}
