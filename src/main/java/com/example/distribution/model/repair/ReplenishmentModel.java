/*
 * Backs the replenishment operation screen. It lists bills page by page by status and area ids,
 * fetches a bill by number, places a bill on a cart, reads its type and finishes it. It also lists
 * and saves handovers and queries positions and warehouse areas. Four requests add warehouseId
 * from DFCacheHelper.getStore(), read when each call is made. The methods keep no state between
 * calls.
 */
package com.example.distribution.model.repair;

import com.example.distribution.activity.R;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.WarehouseAreaBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.boxing.bean.PositionInfoBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Des：补货操作页
 */
public class ReplenishmentModel extends BaseParam {


    public void getPdareplenishList(int page,String repStatus,String srcAreaIds,String repAreaIds,DFHttpCallBack<DFResponse<List<ReplenishmentBean>>>callBack){
        Map<String,String> map=new HashMap<>(16);
        map.put("pageIndex",String.valueOf(page));
        map.put("repStatus",repStatus);
        map.put("srcAreaIds",srcAreaIds);
        map.put("repAreaIds",repAreaIds);
        // Page size is fixed at 10 here, while ReplenishmentMergeModel.getPdareplenishList takes
        // it from the caller; repStatus is chosen by the caller.
        map.put("pageSize","10");
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.get(Util.getString(R.string.dis_pdareplenish_list),map,callBack);
    }

    public void getPdareplenish(String repNo,DFHttpCallBack<DFResponse<List<ReplenishmentBean>>>callBack){
        Map<String,String> map=new HashMap<>(16);
        map.put("repNo",repNo);
        map.put("warehouseId",DFCacheHelper.getStore());
        DFHttp.get(Util.getString(R.string.dis_pdareplenish_getreplenish),map,callBack);
    }


    public void getPdaInsertcar(String repId,String positionsName, DFHttpCallBack<DFResponse<String>> callBack){
        // Builds the same request as ReplenishmentMergeModel.getPdaInsertcar.
        Map<String,String> map=commonPara();
        map.put("repId",repId);
        map.put("positionsName",positionsName);
        DFHttp.post(Util.getString(R.string.dis_pdareplenish_insertcar),map,callBack);
    }

    public void getReplenishtype(String repId, DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map=new HashMap(16);
        map.put("repId",repId);
        DFHttp.get(Util.getString(R.string.dis_pdareplenish_getreplenishtype),map,callBack);
    }


    public void replenishFinish(String repId, int isContinue, DFHttpCallBack<DFResponse<Map<String,String>>>callBack){
        Map<String,String>map=new HashMap(16);
        // Wraps repId in brackets to form JSON-array text: "42" becomes "[42]", and "1,2" becomes
        // "[1,2]".
        map.put("requestJson", "[" + repId + "]");
        // Concatenating with "" turns the int into text, so 1 is sent as "1".
        map.put("isContinue", "" + isContinue);
        DFHttp.post(Util.getString(R.string.dis_replenish_finish),map,callBack);
    }
    public void getHandover(String ownerId,DFHttpCallBack<DFResponse<List<HandoverBean>>>callBack){
        Map<String,String> map=commonPara();
        map.put("ownerId", ownerId);
        DFHttp.get(Util.getString(R.string.dis_wms_get_handover),map,callBack);
    }
    public void saveHandover(String repId,String userId,String realName,DFHttpCallBack<DFResponse<Object>>callBack){
        // Sends the receiving user's id and real name together with repId on top of commonPara().
        Map<String,String>map=commonPara();
        map.put("repId", repId);
        map.put("userId", userId);
        map.put("realName", realName);
        DFHttp.get(Util.getString(R.string.dis_wms_handover_save),map,callBack);
    }


    /**
     * 查询库位
     *
     * @param positionName
     * @param callBack
     */
    public void getPositionInfo(String positionName, DFHttpCallBack<DFResponse<PositionInfoBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        // This key is positionName, singular, unlike positionsName in the other models.
        map.put("positionName", positionName);
        DFHttp.get(R.string.dis_boxing_get_position_info, map, callBack);
    }

    /**
     * 获取所有库区信息
     * @param areaName
     * @param callBack
     */
    public void getAreaList(String areaName, DFHttpCallBack<DFResponse<List<WarehouseAreaBean>>> callBack){
        Map<String,String>map=new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        // The search text is sent under areaNameLike, and this lookup goes out as POST.
        map.put("areaNameLike",areaName);
        DFHttp.post(R.string.dis_warehouseArea,map,callBack);
    }


}
