/*
 * Issues the two collect-goods requests for a receiving order: a GET that lists stock at a
 * position, and a POST that starts collection and answers with a PickUpGoodsBean. Both methods
 * build their maps from an empty HashMap, without commonPara() or any shared base parameters.
 * Results reach the caller only through the callback, and the class keeps no state.
 */
package com.example.distribution.model.shelf;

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
 * @Description:上架揽货
 *
 */

public class ShelfCollectGoodsModel {

    /**
     * @Description 揽货 库存位置
     * @param receiveId 主单ID
     * @param positionsId 货位id
     * @param showGoodsAmount 显示商品数量【 传0表示整箱和散件都显示；传2表示显示散件】
     */
    public void getInventoryLocation(String receiveId,String positionsId,String showGoodsAmount,DFHttpCallBack<DFResponse<List<CollectGoodsBean>>> callBack){
        // An empty map with an initial capacity of 16; only receiveId, positionsId and
        // showGoodsAmount are put into it.
        Map<String, String> map = new HashMap<>(16);

        map.put("receiveId",receiveId);
        map.put("positionsId",positionsId);
        map.put("showGoodsAmount",showGoodsAmount);

        DFHttp.get(Util.getString(R.string.dis_onshelf_fetchinggoods),map,callBack);
    }

    /**
     * 开始揽货 生成揽货id
     * @param stockPositionGoodslist 揽单信息
     * @param onshelfPc PC端
     * @param receiveId 主单ID
     * @param callBack 回调
     */
    public void pickUpGoods(String stockPositionGoodslist,String onshelfPc,String receiveId,DFHttpCallBack<DFResponse<PickUpGoodsBean>> callBack){
        Map<String, String> map = new HashMap<>(16);
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        // onshelfPc is passed through unchanged; this class neither builds nor checks it.
        map.put("onshelfPc",onshelfPc);
        map.put("receiveId",receiveId);
        DFHttp.post(Util.getString(R.string.dis_onshelf_startup),map,callBack);
    }
}
