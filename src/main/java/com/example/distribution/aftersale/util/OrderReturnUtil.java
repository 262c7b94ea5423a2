/*
 * Checks whether a searched return order can be received here and reports exactly one outcome
 * through the callback.
 */
package com.example.distribution.aftersale.util;

import android.text.TextUtils;

import com.example.distribution.aftersale.bean.SearchReturnOrderBean;

import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ObjectUtil;

public class OrderReturnUtil {

    private static final String WAREHOUSE_ID_0 = "0";

    /**
     * 退货，传入商家id，搜索的退货单bean，和接口的回调
     */
    public static void orderReturn(String memberId, SearchReturnOrderBean dataBean, OrderReturnCallBack callBack) {

        // An apply warehouse id that is empty or "0" counts as none.
        boolean noApplyWarehouse = TextUtils.isEmpty(dataBean.getApplyWarehouseId()) || WAREHOUSE_ID_0.equals(dataBean.getApplyWarehouseId());

        boolean isCurrentMember = ObjectUtil.equals(memberId, DFCacheHelper.getMemberId());
        // Only an order of another member with no apply warehouse is rejected; the current
        // member's orders pass even without one.
        if (!isCurrentMember && noApplyWarehouse) {
            callBack.onNoWarehouse();
            return;
        }
        // 这里没有申请仓库的，填充到逻辑仓，供收货入库使用
        if (TextUtils.isEmpty(dataBean.getWarehouseId()) || WAREHOUSE_ID_0.equals(dataBean.getWarehouseId())) {
            dataBean.setWarehouseId(DFCacheHelper.getStore());
            dataBean.setWarehouseName(DFCacheHelper.getStoreName());
            dataBean.setIsPositonStock(DFCacheHelper.isStoreAccurate()? 1:0);
        }

        callBack.onSuccess();
    }
}
