/*
 * Posts to the set-position-mix endpoint to turn on either multi-goods mixing or batch mixing for
 * the given positions. Both public methods build a two-entry map with one flag set to 1 and share
 * the private call. The callback gets a response with an untyped payload.
 */
package com.example.distribution.features.receipttask.mode;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.Map;

public class GoodsPositionSetModel {

    public void setPositionGoodsMix(DFHttpCallBack<DFResponse<Object>> callBack, String positionsId) {
        Map<String, String> para = new ArrayMap<>();
        para.put("isMultiGoods", "1");
        para.put("positionsId", positionsId);
        setPositionMix(para, callBack);
    }

    public void setPositionBatchMix(DFHttpCallBack<DFResponse<Object>> callBack, String positionsId) {
        Map<String, String> para = new ArrayMap<>();
        para.put("isBatchMix", "1");
        para.put("positionsId", positionsId);
        setPositionMix(para, callBack);
    }

    private void setPositionMix(Map<String, String> para, DFHttpCallBack<DFResponse<Object>> callBack) {
        DFHttp.post(R.string.dis_set_position_mix, para, callBack);
    }
}
