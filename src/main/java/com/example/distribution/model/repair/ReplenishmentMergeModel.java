/*
 * Lists replenishment bills for merging and posts the chosen ids to merge them. It also reads a
 * bill's type and puts a bill onto a cart by position name. The list query is scoped to the store
 * id read from DFCacheHelper at call time, and only getPdaInsertcar starts from commonPara().
 */
package com.example.distribution.model.repair;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.bean.ReplenishmentBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplenishmentMergeModel extends BaseParam {

    public void getPdareplenishList(String ownerId,int pageIndex,int pageSize,String srcAreaIds,String repAreaIds,DFHttpCallBack<DFResponse<List<ReplenishmentBean>>>callBack){
        Map<String,String> map=new HashMap<>(16);
        // TextUtils.isEmpty is true for both null and "", so in either case ownerId is left out
        // instead of being sent empty.
        if (!TextUtils.isEmpty(ownerId)) {
            map.put("ownerId", ownerId);
        }
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        // repStatus is fixed at "1", so only bills with that status are listed here.
        map.put("repStatus","1");
        map.put("srcAreaIds",srcAreaIds);
        map.put("repAreaIds",repAreaIds);
        map.put("warehouseId", DFCacheHelper.getStore());
        DFHttp.get(Util.getString(R.string.dis_pdareplenish_list),map,callBack);
    }

    public void mergeReplenishList(String repIds,DFHttpCallBack<DFResponse<String>>callBack){
        Map<String,String> map=new HashMap<>(16);
        // All merge ids go under the singular key repId, and the request posts to a literal path.
        map.put("repId",repIds);
        DFHttp.post("wms-wis/pdareplenish/megerreplenish",map,callBack);
    }
    public void getReplenishtype(String repId, DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map=new HashMap(16);
        map.put("repId",repId);
        DFHttp.get(Util.getString(R.string.dis_pdareplenish_getreplenishtype),map,callBack);
    }
    public void getPdaInsertcar(String repId,String positionsName, DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map=commonPara();
        map.put("repId",repId);
        map.put("positionsName",positionsName);
        DFHttp.post(Util.getString(R.string.dis_pdareplenish_insertcar),map,callBack);
    }
}
