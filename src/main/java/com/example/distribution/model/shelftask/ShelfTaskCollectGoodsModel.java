/*
 * Provides the task-based collect-goods requests: a GET for the stock at a position within a task,
 * and a POST that starts collection and answers with a PickUpGoodsBean. Both maps start empty
 * rather than from shared base parameters, and results reach the caller only through the callback.
 */
package com.example.distribution.model.shelftask;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.CollectGoodsBean;
import com.example.distribution.bean.shelf.PickUpGoodsBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上架揽货
 */
public class ShelfTaskCollectGoodsModel {
    /**
     * @Description 揽货 库存位置
     * @param taskId 任务ID
     * @param positionsId 货位id
     * @param showGoodsAmount 显示商品数量【 传0表示整箱和散件都显示；传2表示显示散件】
     */
    public void getInventoryLocation(String taskId,String positionsId,String showGoodsAmount,DFHttpCallBack<DFResponse<List<CollectGoodsBean>>> callBack){
        // Same keys as ShelfCollectGoodsModel.getInventoryLocation, except that taskId takes the
        // place of receiveId; the endpoint is the task variant.
        Map<String, String> map = new HashMap<>(16);

        map.put("taskId",taskId);
        map.put("positionsId",positionsId);
        map.put("showGoodsAmount",showGoodsAmount);

        DFHttp.get(Util.getString(R.string.dis_onshelf_fetchinggoods_byTask),map,callBack);
    }
    /**
     * 开始揽货 生成揽货id
     * @param stockPositionGoodslist 揽单信息
     * @param positionId 货位id
     * @param taskId 任务id
     * @param callBack 回调
     */
    public void pickUpGoods(String stockPositionGoodslist,String positionId,String taskId,DFHttpCallBack<DFResponse<PickUpGoodsBean>> callBack){
        Map<String, String> map = new HashMap<>(16);
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        // Here a position id goes under positionId, where the order-based call sends onshelfPc
        // instead.
        map.put("positionId",positionId);
        map.put("taskId",taskId);
        DFHttp.post(Util.getString(R.string.dis_onshelf_startup_byTask),map,callBack);
    }
}
