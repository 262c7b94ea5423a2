/*
 * Holds the order-level put-away requests: paging and searching receiving orders, binding a cart,
 * listing an order's positions, ending put-away and reading an order's status. Each method fills a
 * String map and calls DFHttp.get or DFHttp.post with an endpoint held in a string resource,
 * returning data only through the callback. Only getShelfOrder starts from commonPara(); the
 * others start from an empty HashMap. bindingInsertcar, getPositionList and searchShelfOrder also
 * add the current warehouse from DFCacheHelper.getStore().
 */
package com.example.distribution.model.shelf;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelf.ShelfOrderBean;
import com.example.distribution.bean.shelf.ShelfOrderPositionsBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfModel extends BaseParam{

    /**
     * 获取单据
     * @param onshelfStatus 获取状态 1:未完成 6:已完成  传2则全部查出
     * @param pageIndex 页码
     *
     * pageSIze
     * 10
     */
    public void getShelfOrder(int onshelfStatus,int pageIndex, DFHttpCallBack<DFResponse<List<ShelfOrderBean>>> callBack){
        Map<String ,String> map=commonPara();
        // Status 2 is sent as an empty string instead of "2"; any other value is sent as its
        // decimal text, e.g. 1 becomes "1" and 6 becomes "6".
        map.put("onshelfStatus", onshelfStatus==2?"":(onshelfStatus+""));
        map.put("pageIndex",pageIndex+"");
        // The page size is fixed at "10" and cannot be set by the caller.
        map.put("pageSize","10");
        DFHttp.get(Util.getString(R.string.dis_onshelf_receivingbills), map, callBack);
    }
    /**
     * 小车绑定
     * @param positionsName 小车名称
     */
    public void bindingInsertcar(String positionsName ,DFHttpCallBack<DFResponse<String>> callBack){
        Map<String ,String> map=new HashMap<>(16);
        map.put("positionsName",positionsName);
        // The warehouse id is read from DFCacheHelper at call time, so it follows whichever store
        // is cached when the cart is bound.
        map.put("warehouseId",DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_onshelf_insertcar), map, callBack);
    }

    /**
     *
     * @param receiveId 主单ID
     * @param callBack
     */
    public void getPositionList(String receiveId, DFHttpCallBack<DFResponse<ShelfOrderPositionsBean>> callBack){
        Map<String, String> map = new HashMap<>(16);
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("receiveId",receiveId);
        DFHttp.get(Util.getString(R.string.dis_onshelf_positionsidlist), map, callBack);
    }
    /**
     * 搜索上架单
     * @param receiveNo
     * @param callBack
     */
    public void searchShelfOrder(String receiveNo, DFHttpCallBack<DFResponse<List<ShelfOrderBean>>> callBack){
        Map<String, String> map=new HashMap<>(16);
        map.put("warehouseId",DFCacheHelper.getStore());
        map.put("receiveNo",receiveNo);
        DFHttp.get(Util.getString(R.string.dis_onshelf_receivingbill), map, callBack);
    }

    /**
     * 上架结束【1-进入上架 0-结束上】
     * @param receiveId
     * @param callBack
     */
    public  void endOfListing(String receiveId, DFHttpCallBack<DFResponse<String>> callBack){
        Map map=new HashMap<String,String>(16);

        // The single id is wrapped in brackets to form list text, e.g. "57" becomes "[57]"; by
        // string concatenation, a null id becomes "[null]".
        map.put("receiveIdListStr","["+receiveId+"]");
        map.put("operation","0");

        DFHttp.post(Util.getString(R.string.dis_update_onshelfStatus),map,callBack);
    }

    /**
     * 判断当前单据是否被完成
     * @param receiveId 主单ID
     * @param callBack 回调
     */
    public void getReceiveStatus(String receiveId,DFHttpCallBack<DFResponse<ReceiveDetailBean>> callBack){
        Map<String,String> map=new HashMap<>(16);
        map.put("receiveId",receiveId);
        // GET with receiveId as its only key; the answer comes back as a ReceiveDetailBean in the
        // callback.
        DFHttp.get(Util.getString(R.string.dis_getreceivestatus),map,callBack);
    }
}
