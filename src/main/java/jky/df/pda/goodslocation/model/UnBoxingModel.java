/*
 * Wraps the requests of the unboxing flow: fetching a box's goods for an owner and warehouse,
 * checking a box number, and submitting a split by goods. Each method builds a fresh parameter map
 * and hands it to DFHttp with the caller's callback, sharing no state.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;

public class UnBoxingModel {
    public void getBoxGoodsInfos(String boxNo, String ownerId, String warehouseId, DFHttpCallBack<DFResponse<List<BoxBean>>> l){
        Map<String, String> map = new ArrayMap<>();
        map.put("boxNo", boxNo);
        map.put("ownerId", ownerId);
        map.put("warehouseId", warehouseId);
        DFHttp.get(R.string.common_stockoutinspection_boxno_goods, map, l);
    }

    /**
     * boxJson is passed through unchanged; this class never builds it.
     */
    public void boxSplitAndDoBoxing(String boxJson, DFHttpCallBack<DFResponse<Object>> l) {
        Map<String, String> map = new HashMap<>(16);
        map.put("boxJson", boxJson);

        DFHttp.post(R.string.common_wms_pda_box_cancel_byGoods, map, l);
    }

    /**
     * Takes the same parameters as ReceiveGoodsModel.judgeBoxNumber, but calls a different
     * endpoint and passes the resource id directly.
     */
    public void judgeBoxNumber(String boxNo, String ownerId, DFHttpCallBack<DFResponse<Object>> l){
        Map<String, String> map = new HashMap<>(16);
        map.put("boxNo", boxNo);
        map.put("ownerId", ownerId);
        DFHttp.get(R.string.common_boxing_judge_no, map, l);
    }

}
