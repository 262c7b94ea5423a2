/*
 * Wraps the order-based put-away HTTP calls. Each method fills a String-to-String parameter map
 * and hands it, with the caller's callback, to DFHttp.get or DFHttp.post; the endpoint is read
 * from a string resource through Util.getString. The class keeps no state, so its methods can be
 * called in any order, and results arrive only through the DFHttpCallBack, which is typed with the
 * expected response bean. Every method except pickUpSaveFail starts its map from the inherited
 * commonPara(); pickUpSaveFail starts from an empty HashMap. List-like values such as
 * stockPositionGoodslist and boxNos arrive as ready-made strings, and this class neither builds
 * nor checks them.
 */
package com.example.distribution.model.shelf;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfByOrderGoodsBean;
import com.example.distribution.bean.shelf.ShelfSearchPositionBean;

import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseParam for commonPara(), which most methods here use as their starting request map.
 */
public class ShelfByOrderModel extends BaseParam{
    /**
     * 获取上架货位
     * @param goodinfo
     * @param sourcePositionsId
     * @param callBack
     */
    public void getRecommendPosition(String goodinfo,String sourcePositionsId,DFHttpCallBack<DFResponse<RecommendPositionBean>> callBack){
        Map<String,String> map =commonPara();
        map.put("goodinfo",goodinfo);
        map.put("sourcePositionsId",sourcePositionsId);
        // Sent by POST, while the lookups getPosition and onShelfGoods use GET;
        // ShelfByTaskModel.getRecommendPosition sends the same keys to this same endpoint
        // resource.
        DFHttp.post(Util.getString(R.string.dis_onshelf_recommendposition), map, callBack);
    }
    /**
     * 获得单据商品列表
     * @param receiveId
     * @param type
     * @param showGoodsAmount
     * @param callBack
     */
    public  void onShelfGoods(String receiveId, String type, String showGoodsAmount, final DFHttpCallBack<DFResponse<List<ShelfByOrderGoodsBean>>> callBack){
        Map<String,String> map=commonPara();
        map.put("receiveId",receiveId);
        map.put("type",type);
        map.put("showGoodsAmount",showGoodsAmount);
        // Fetched by GET, with receiveId, type and showGoodsAmount put in exactly as given; per
        // the doc on pickUpAndShelf, showGoodsAmount is "0" or "2".
        DFHttp.get(Util.getString(R.string.dis_onshelf_detaillist),map,callBack);
    }
    /**
     *
     * @param stockPositionGoodslist 揽收信息
     * @param billId 入库单id
     * @param sourceId 货位id
     * @param receiveId 主单id
     * @param boxNos 箱子
     * @param isReplaceBatch 是否替换批次【默认传0】
     * @param callBack
     */
    public void pickUpSave(String stockPositionGoodslist,String billId,String sourceId,String receiveId,String boxNos,int isReplaceBatch,DFHttpCallBack<DFResponse<Object>> callBack){
        Map<String,String> map=commonPara();
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("billId",billId);
        map.put("sourceId",sourceId);
        map.put("receiveId",receiveId);
        map.put("boxNos",boxNos);
        // The int flag is turned into decimal text because the map holds only strings, so the
        // default 0 is sent as "0".
        map.put("isReplaceBatch",isReplaceBatch+"");
        DFHttp.post(Util.getString(R.string.dis_onshelf_save), map, callBack);
    }
    /**
     * 暂存失败回滚接口
     * @param stockPositionGoodslist 揽收详细参数
     * @param sourceId 大的货位ID
     * @param onshelfId 主单ID
     * @param callBack
     */
    public  void pickUpSaveFail(String stockPositionGoodslist,String sourceId,String onshelfId,DFHttpCallBack<DFResponse<Object>> callBack){
        // Starts empty instead of from commonPara(), so only the three keys below go into this
        // map; the order id goes under onshelfId here, while the save calls use receiveId.
        Map<String,String> map=new HashMap<>(16);

        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("sourceId",sourceId);
        map.put("onshelfId",onshelfId);

        DFHttp.post(Util.getString(R.string.dis_onshelf_deleteonshelf),map,callBack);
    }
    /**
     *
     * @param positionsName
     * @param callBack
     */
    public void getPosition(String positionsName,DFHttpCallBack<DFResponse<ShelfSearchPositionBean>> callBack){

        Map<String ,String> map=commonPara();
        map.put("positionsName",positionsName);
        // GET lookup by position name; the response holds a single ShelfSearchPositionBean, not a
        // list.
        DFHttp.get(Util.getString(R.string.dis_onshelf_getpositions),map,callBack);
    }
    /**
     * 揽收并上架
     *
     * @param stockPositionGoodslist 揽收信息
     * @param receiveId 主单id
     * @param destPositionsId 目标货位
     * @param boxNos 箱子
     * @param showGoodsAmount 显示商品数量【 传0表示整箱和散件都显示；传2表示显示散件】
     * @param isReplaceBatch 是否替换批次【默认传0】
     * @param callBack 回调
     */
    public void pickUpAndShelf(String stockPositionGoodslist, String receiveId,String destPositionsId,String boxNos,String showGoodsAmount,int isReplaceBatch,DFHttpCallBack<DFResponse<Object>> callBack){
        Map<String ,String> map=commonPara();
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("receiveId",receiveId);
        map.put("destPositionsId",destPositionsId);
        map.put("boxNos",boxNos);
        // Unlike pickUpSave, this call also sends showGoodsAmount and a destination position, and
        // it sends no billId or sourceId.
        map.put("showGoodsAmount",showGoodsAmount);
        map.put("isReplaceBatch",isReplaceBatch+"");
        DFHttp.post(Util.getString(R.string.dis_pick_up_and_shelf), map, callBack);
    }
    /**
     * 根据批次获取商品信息
     * @param waveNo
     * @param callBack
     */
    public void getReceiveWaveGoods(String waveNo,DFHttpCallBack<DFResponse<List<ShelfByOrderGoodsBean>>> callBack){
        Map<String ,String> map=commonPara();
        // Looked up by wave number instead of receiveId, and by POST, yet it returns the same
        // ShelfByOrderGoodsBean list as onShelfGoods.
        map.put("waveNo",waveNo);
        DFHttp.post(Util.getString(R.string.dis_onshelf_listTaskGoods), map, callBack);
    }

    /**
     *
     * @param waveNo 批次号
     * @param stockPositionGoodslist 商品信息
     * @param srcPositionsId 源货位id
     * @param boxNos 箱子列表
     * @param callBack 回调
     */
    public void saveOnShelf(String waveNo,String stockPositionGoodslist,String srcPositionsId,String boxNos,DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map =commonPara();
        map.put("waveNo",waveNo);
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        // The source position goes under srcPositionsId here, not sourceId as in pickUpSave, and
        // the callback's data is a String.
        map.put("srcPositionsId",srcPositionsId);
        map.put("boxNos",boxNos);
        DFHttp.post(Util.getString(R.string.dis_onshelf_saveOnshelf), map, callBack);
    }
}
