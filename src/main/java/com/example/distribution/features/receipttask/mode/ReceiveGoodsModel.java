/*
 * Wraps the network calls made while receiving goods for a task: loading the task's order details,
 * looking up goods by SKU, listing the goods in a scanned box, and submitting received amounts. It
 * also inherits the position-mix requests from GoodsPositionSetModel. Each method builds a string
 * map and passes it to DFHttp with the caller's callback, and results arrive only through that
 * callback.
 */
package com.example.distribution.features.receipttask.mode;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.features.receipttask.bean.ReceiptTaskGoodsCommitBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;

import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveGoodsModel extends GoodsPositionSetModel {

    public void getOrderInfo(String taskId, DFHttpCallBack<DFResponse<StockInOrderBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("taskId", taskId);
        DFHttp.post(R.string.dis_receive_task_detail, map, callBack);
    }

    public void confirmReceive(String taskNo, String boxNo, List<ReceiptTaskGoodsCommitBean> receiveDetail,
                               List<CameraCommitBean> cameraBeanList, DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("taskNo", taskNo);
        map.put("boxNo", boxNo);
        // Received lines are sent as one JSON string rather than as separate parameters.
        map.put("changeDataJson", GsonUtil.toJson(receiveDetail));
        // With no photo list, the camera entry is left out entirely.
        if (cameraBeanList != null) {
            map.put("camera", GsonUtil.toJson(cameraBeanList));
        }
        DFHttp.post(R.string.dis_receive_task_updateAmount, map, callBack);
    }

    public void getGoodsDetail(String skuId, DFHttpCallBack<DFResponse<List<ReceiveGoods>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("skuIds", skuId);
        DFHttp.post(R.string.common_get_goods_info_by_skuid_list, map, callBack);
    }

    public void getBoxGoodsInfos(String boxNo, String ownerId, DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("boxNo", boxNo);
        map.put("ownerId", ownerId);
        // The warehouse is taken from the cached store selection, so only box and owner come from
        // the caller.
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.get(R.string.common_receive_boxno_goods, map, callBack);
    }

}
