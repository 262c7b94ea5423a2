/*
 * Sends position mix settings to the server. Each public setter builds a two-entry map with one
 * flag set to "1" and an id under "positionsId". It then hands the map to setPositionMix, which
 * posts it to the endpoint named by a string resource. The outcome reaches the caller only through
 * the supplied callback.
 */
package com.ixvivel.simplifiedversion.model.receivegoods;

import androidx.collection.ArrayMap;

import com.ixvivel.simplifiedversion.activity.R;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.Map;

/**
 * 设置商品或库位是否可以混放
 */
public class GoodsPositionSetModel {

    /**
     * 该商品可以混补
     *
     * @param callBack
     * @param goodSkuId
     */
    public void setPositionGoodsMix(DFHttpCallBack<DFResponse<Object>> callBack, final String goodSkuId) {
        Map<String, String> setPara = new ArrayMap<>();
        setPara.put("isMultiGoods", "1");
        // The SKU id goes under the same "positionsId" key that setPositionBatchMix uses for a
        // position id.
        setPara.put("positionsId", goodSkuId);
        setPositionMix(setPara, callBack);
    }

    /**
     * 库位可以混补
     *
     * @param callBack
     * @param positionId
     */
    public void setPositionBatchMix(DFHttpCallBack<DFResponse<Object>> callBack, final String positionId) {
        Map<String, String> setPara = new ArrayMap<>();
        setPara.put("isBatchMix", "1");
        setPara.put("positionsId", positionId);
        setPositionMix(setPara, callBack);
    }

    /**
     * Accepts any prebuilt map, so a caller can send several flags in one request; nothing is
     * checked here.
     */
    public void setPositionMix(Map<String, String> setPara, DFHttpCallBack<DFResponse<Object>> callBack) {
        DFHttp.post(R.string.sv_set_position_mix, setPara, callBack);
    }

}
