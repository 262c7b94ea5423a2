/*
 * Holds the task-level put-away requests: paging and searching tasks, binding a pick cart to a
 * task, ending put-away and reading a task's status. Each method fills a String map and sends it
 * through DFHttp to an endpoint read from string resources; all use POST except getReceiveStatus.
 * getShelfTaskList alone starts from commonPara(); the others start from an empty HashMap. Cart
 * binding and search also add the cached warehouse id.
 */
package com.example.distribution.model.shelftask;

import com.example.distribution.activity.R;
import com.example.distribution.bean.ShelfTaskPickCarBindResult;
import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelftask.ShelfTaskBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfTaskModel extends BaseParam {
    /**
     * 获取单据
     * @param onshelfStatus 获取状态 1:未完成 6:已完成  传2则全部查出
     * @param pageIndex 页码
     *
     * pageSIze 10
     */
    public void getShelfTaskList(int onshelfStatus, int pageIndex, DFHttpCallBack<DFResponse<List<ShelfTaskBean>>> callBack){
        Map<String ,String> map=commonPara();
        // Same status mapping as ShelfModel.getShelfOrder: 2 becomes an empty value and any other
        // number becomes its decimal text, with the page size fixed at "10".
        map.put("onshelfStatus", onshelfStatus==2?"":(onshelfStatus+""));
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","10");
        DFHttp.post(Util.getString(R.string.dis_onshelf_task_list), map, callBack);
    }

    /**
     * 小车绑定 并返回当前单子列表
     * @param pickCart
     * @param taskId
     * @param callBack
     */
    public void bindingInsertcar(String pickCart , String taskId, DFHttpCallBack<DFResponse<ShelfTaskPickCarBindResult>> callBack){
        Map<String ,String> map=new HashMap<>(16);
        // The cart goes under pickCart together with the task id, whereas ShelfModel sends its
        // cart under positionsName.
        map.put("pickCart",pickCart);
        map.put("taskId",taskId);
        map.put("warehouseId",DFCacheHelper.getStore());
        DFHttp.post(Util.getString(R.string.dis_onshelf_insertcar_byTask), map, callBack);
    }


    /**
     * 搜索上架单
     * @param receiveNo
     * @param callBack
     */
    public void searchShelfOrder(String receiveNo, final DFHttpCallBack<DFResponse<List<ShelfTaskBean>>> callBack){
        Map<String, String> map=new HashMap<>(16);
        map.put("warehouseId",DFCacheHelper.getStore());
        // The search text is sent under the key queryNo, even though the parameter is named
        // receiveNo.
        map.put("queryNo",receiveNo);
        DFHttp.post(Util.getString(R.string.dis_search_onshelf_task), map, callBack);
    }

    /**
     * 上架结束【1-进入上架 0-结束上】
     * @param receiveId
     * @param callBack
     */
    public  void endOfListing(String receiveId, DFHttpCallBack<DFResponse<String>> callBack){
        Map map=new HashMap<String,String>(16);

        // Identical to ShelfModel.endOfListing, down to the order-status endpoint; the id is
        // bracketed, so "57" becomes "[57]".
        map.put("receiveIdListStr","["+receiveId+"]");
        map.put("operation","0");

        DFHttp.post(Util.getString(R.string.dis_update_onshelfStatus),map,callBack);
    }

    /**
     * 判断当前单据是否被完成
     * @param taskId 任务ID
     * @param callBack 回调
     */
    public void getReceiveStatus(String taskId,DFHttpCallBack<DFResponse<ReceiveDetailBean>>callBack){
        Map<String,String>map=new HashMap<>(16);
        map.put("taskId",taskId);
        // Status is read by taskId from the task endpoint, yet the answer is parsed into the same
        // ReceiveDetailBean that is used for orders.
        DFHttp.get(Util.getString(R.string.dis_getreceivestatus_byTask),map,callBack);
    }

}
