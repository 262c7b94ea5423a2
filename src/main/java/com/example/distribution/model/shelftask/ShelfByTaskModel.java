/*
 * Mirrors the order-based put-away calls for work organized by task. onShelfGoods, pickUpSave and
 * pickUpAndShelf send a taskId where ShelfByOrderModel sends a receiveId, and they post to
 * task-specific endpoint resources. All five methods start from the inherited commonPara() map,
 * add their keys and pass the map with the callback to DFHttp; no state is kept between calls.
 * getRecommendPosition and getPosition reuse the same endpoint resources as the order-based model,
 * so changing those resources affects both flows.
 */
package com.example.distribution.model.shelftask;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfByOrderGoodsBean;
import com.example.distribution.bean.shelf.ShelfSearchPositionBean;

import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class ShelfByTaskModel extends BaseParam{

    /**
     * Same keys and endpoint as ShelfByOrderModel.getRecommendPosition; the source position id is
     * sent as sourcePositionsId.
     */
    public void getRecommendPosition(String goodinfo,String sourcePositionsId,DFHttpCallBack<DFResponse<RecommendPositionBean>> callBack){
        Map<String,String> map =commonPara();
        map.put("goodinfo",goodinfo);
        map.put("sourcePositionsId",sourcePositionsId);
        DFHttp.post(Util.getString(R.string.dis_onshelf_recommendposition), map, callBack);
    }
    /**
     * 获得单据商品列表
     * @param taskId
     * @param type
     * @param showGoodsAmount
     * @param callBack
     */
    public  void onShelfGoods(String taskId, String type, String showGoodsAmount, final DFHttpCallBack<DFResponse<List<ShelfByOrderGoodsBean>>> callBack){
        Map<String,String> map=commonPara();
        map.put("taskId",taskId);
        map.put("type",type);
        map.put("showGoodsAmount",showGoodsAmount);
        // The order-based version reads by GET, but this list is fetched by POST to a separate
        // task endpoint.
        DFHttp.post(Util.getString(R.string.dis_onshelf_detaillist_byTask),map,callBack);
    }
    /**
     *
     * @param stockPositionGoodslist 揽收信息
     * @param billId 入库单id
     * @param sourceId 货位id
     * @param taskId 任务ID
     * @param boxNos 箱子
     * @param isReplaceBatch 是否替换批次【默认传0】
     * @param callBack
     */
    public void pickUpSave(String stockPositionGoodslist,String billId,String sourceId,String taskId,String boxNos,int isReplaceBatch,DFHttpCallBack<DFResponse<Object>> callBack){
        Map<String,String> map=commonPara();
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("billId",billId);
        map.put("sourceId",sourceId);
        map.put("taskId",taskId);
        map.put("boxNos",boxNos);
        // The int flag becomes decimal text, so 0 is sent as "0".
        map.put("isReplaceBatch",isReplaceBatch+"");
        DFHttp.post(Util.getString(R.string.dis_onshelf_save_byTask), map, callBack);
    }

    /**
     *
     * @param positionsName
     * @param callBack
     */
    public void getPosition(String positionsName,DFHttpCallBack<DFResponse<ShelfSearchPositionBean>> callBack){
        Map<String ,String> map=commonPara();
        map.put("positionsName",positionsName);
        // Same GET and endpoint as ShelfByOrderModel.getPosition; the position is looked up by
        // name, not by id.
        DFHttp.get(Util.getString(R.string.dis_onshelf_getpositions),map,callBack);
    }
    /**
     * 揽收并上架
     *
     * @param stockPositionGoodslist 揽收信息
     * @param taskId 任务ID
     * @param destPositionsId 目标货位
     * @param boxNos 箱子
     * @param showGoodsAmount 显示商品数量【 传0表示整箱和散件都显示；传2表示显示散件】
     * @param isReplaceBatch 是否替换批次【默认传0】
     * @param callBack 回调
     */
    public void pickUpAndShelf(String stockPositionGoodslist, String taskId, String destPositionsId, String boxNos, String showGoodsAmount, int isReplaceBatch, DFHttpCallBack<DFResponse<Object>> callBack){
        Map<String ,String> map=commonPara();
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("taskId",taskId);
        map.put("destPositionsId",destPositionsId);
        map.put("boxNos",boxNos);
        // showGoodsAmount is sent as the caller's string without change, so "0" or "2" must
        // already be in text form.
        map.put("showGoodsAmount",showGoodsAmount);
        map.put("isReplaceBatch",isReplaceBatch+"");
        // Task variant of the combined collect-and-shelve endpoint: taskId takes the place of
        // receiveId, and the other keys match the order-based call.
        DFHttp.post(Util.getString(R.string.dis_pick_up_and_shelf_byTask), map, callBack);
    }
}
