/*
 * Sends the requests for box-based receiving: listing boxes for a receipt, finishing the receipt,
 * looking up and setting the storage position of boxes, querying box-to-document links and
 * deleting a box. The class has no base class, so each map carries only the keys set in its own
 * method and none of the shared base parameters. Several calls pass literal paths instead of
 * resource ids.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.bean.BoxBean;

/**
 * 收货清单箱信息model
 * */
public class ReceiveBoxListModel {

    /**
     * relType is sent as its decimal text, so 2 becomes "2".
     */
    public void getBoxList(String relNo, int relType, String owner, DFHttpCallBack<DFResponse<List<BoxBean>>> callBack){
        Map<String, String> params = new ArrayMap<>();
        params.put("relNo",relNo);
        params.put("relType",relType+"");
        params.put("ownerId",owner);
        DFHttp.get("wms/pda/box/receive/boxInfo",params,callBack);
    }

    /**
     *收货单收货确认
     * @param param 确认参数
     * @param callBack 回调函数
     * */
    public void confirm(String param, DFHttpCallBack<DFResponse<ReceiveResultBean>> callBack){
        // param is sent unchanged, so it must already be serialized. packBox is fixed to "1", and
        // the camera key is present with a null value.
        Map<String, String> params = new ArrayMap<>();
        params.put("receive",param);
        params.put("camera",null);
        params.put("packBox","1");
        DFHttp.post("wms-wis/receive/pda/finish",params,callBack);
    }

    /**
     * 获取入库位置
     *
     * @param warehouseId       仓库id
     * @param desPositionsName  入库位置名称
     */
    public void getInStoragePosition(String warehouseId,
                                     DFHttpCallBack<DFResponse<PositionBean>> callBack, String desPositionsName) {
        // The callback comes before the name in the signature. warehouseId is taken from the
        // caller rather than from the cache.
        Map<String, String> params = new HashMap<>(16);
        params.put("positionName", desPositionsName);
        params.put("warehouseId", warehouseId);
        DFHttp.get(R.string.location_get_stockin_position, params, callBack);
    }

    /**
     * 确定入库位
     *
     * @param boxIdJson 箱id集合
     * @param positionsId 位置id
     */
    public void updateBoxPosition(String boxIdJson,String positionsId,DFHttpCallBack<DFResponse<Object>> callBack){
        Map<String, String> params = new ArrayMap<>();
        // boxIdJson is sent unchanged, so the caller must pass it already serialized.
        params.put("boxIdJson",boxIdJson);
        params.put("positionsId",positionsId);
        DFHttp.post("wms/pda/box/receive/updatePositionInfo",params,callBack);
    }

    /**
     * 查询存储箱货品信息
     *
     * @param relNoStr    关联单号/通知单号
     * @param ownerId     货主id
     * @param relType     关联类型
     * @param dfHttpCallBack 回调
     */
    public void getBoxBusinessRelListInfo(String relNoStr, String relType, String ownerId, DFHttpCallBack<DFResponse<List<BoxAsReceiveBean>>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // The single number is wrapped in a one-element list and serialized, so "R1" is sent as a
        // list holding "R1". relType is passed through as a string.
        List<String> relNoList = new ArrayList<>();
        relNoList.add(relNoStr);
        params.put("relNoStr", GsonUtil.gsonString(relNoList));
        params.put("relType", relType);
        params.put("ownerId", ownerId);
        DFHttp.post(R.string.location_box_businessRel_list, params, dfHttpCallBack);
    }

    /**
     * 删除收货清单
     *
     * @param boxNo       箱号
     * @param dfHttpCallBack    回调
     */
    public void deleteReceiveBox(String boxNo, DFHttpCallBack<DFResponse<Object>> dfHttpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        // Uses the same wrapping as getBoxBusinessRelListInfo, so one box number becomes a
        // one-element serialized list.
        List<String> boxNoList = new ArrayList<>();
        boxNoList.add(boxNo);
        params.put("boxNoJson", GsonUtil.gsonString(boxNoList));
        DFHttp.post(R.string.location_box_delete_receive_box, params, dfHttpCallBack);
    }
}
