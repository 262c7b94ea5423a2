/*
 * Fetches serial-number details for the scanned text by posting it together with the cached store
 * id. The result list comes back through the caller's callback.
 */
package com.ixvivel.simplifiedversion.model;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.SerizDetailBean;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;
import java.util.Map;

public class PositionBindingGoodsModel {

    public void getSeizGoods(String text, DFHttpCallBack<DFResponse<List<SerizDetailBean>>> callBack) {
        Map<String, String> paramsMap = new ArrayMap<>();
        String storeId = DFCacheHelper.getStore();
        // The text goes unchanged under serialnos, so splitting several numbers or trimming them
        // is left to the caller.
        paramsMap.put("serialnos", text);
        paramsMap.put("warehouseId", storeId);
        DFHttp.post(R.string.common_url_get_serial_no_info, paramsMap, callBack);
    }
}
