/*
 * Sends the requests behind carrying out a replenishment bill. Two calls fetch details by repId,
 * one resolves a scanned barcode for an owner, and others post goods moved to a cart or a target
 * position and query a position by name. List-like arguments such as stockPositionGoodslist and
 * snListBeanList arrive as strings, so the caller does any encoding. Only getSelectsn and
 * getSearchLocation start from commonPara(); the others build a bare HashMap, so they carry only
 * the keys they set.
 */
package com.example.distribution.model.repair;

import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.bean.repairgoods.AllPickUpBean;
import com.example.distribution.bean.repairgoods.AllRepairBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: each method builds its parameter map per call and passes it with callBack to
 * DFHttp, using GET for lookups and POST for the update calls.
 */
public class RepairModel extends BaseParam {

   public void getAllDetialList(String repId,DFHttpCallBack<DFResponse<List<AllPickUpBean>>> callBack){
       // 16 is only the initial capacity; the map holds nothing but repId.
       Map<String,String> map=new HashMap(16);
       map.put("repId",repId);
       DFHttp.get(Util.getString(R.string.dis_pdareplenish_getoutpositionsdetail),map,callBack);
   }

    /**
     * Sends the same repId-only request as getAllDetialList but to a different endpoint, and
     * expects a single AllRepairBean instead of a list.
     */
    public void getAllRepairList(String repId,DFHttpCallBack<DFResponse<AllRepairBean>> callBack){
        Map<String,String> map=new HashMap(16);
        map.put("repId",repId);
        DFHttp.get(Util.getString(R.string.dis_pdareplenish_getinpositionsgoodsdetail),map,callBack);
    }


   public void getSelectsn(String barCode,String ownerId,DFHttpCallBack<DFResponse<String>> callBack){
       // Starts from commonPara(), unlike the repId lookups, so any shared parameters it adds
       // travel with barCode and ownerId.
       Map<String,String> map= commonPara();
       map.put("barCode",barCode);
       map.put("ownerId",ownerId);
       DFHttp.get(Util.getString(R.string.dis_pdareplenish_selectsn),map,callBack);
   }

   /**
    * stockPositionGoodslist and boxNos are passed through exactly as the caller formatted them;
    * nothing here checks for null or empty values.
    */
   public void getUpdateforcar(String stockPositionGoodslist,String targetId,String billNo,String billId,String boxNos,DFHttpCallBack<DFResponse<Object>> callBack){
       Map<String,String> map=new HashMap(16);
       map.put("stockPositionGoodslist",stockPositionGoodslist);
       map.put("targetId",targetId);
       map.put("billNo",billNo);
       map.put("billId",billId);
       map.put("boxNos",boxNos);
       DFHttp.post(Util.getString(R.string.dis_pdareplenish_updateforcar),map,callBack);
   }
    /**
     * Compared with getUpdateforcar, this sends sourceId instead of targetId and adds
     * snListBeanList, positionsName and isOpenBox, but not billNo; the response is a String.
     */
    public void getUpdatefortarget(String stockPositionGoodslist,String snListBeanList,String sourceId,String positionsName,String billId,String boxNos,String isOpenBox,DFHttpCallBack<DFResponse<String>> callBack){
        Map<String,String> map=new HashMap(16);
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("snListBeanList",snListBeanList);
        map.put("sourceId",sourceId);
        map.put("positionsName",positionsName);
        map.put("billId",billId);
        map.put("boxNos",boxNos);
        map.put("isOpenBox",isOpenBox);
        DFHttp.post(Util.getString(R.string.dis_pdareplenish_updatefortarget),map,callBack);
    }



    /**
     * 补货登记-补货库位查询
     * @param positionsName
     * @param callBack
     */
    public void getSearchLocation(String positionsName, final DFHttpCallBack<DFResponse<InventorySearchLocationBean>> callBack){
        // Starts from commonPara(), with only positionsName added.
        Map<String, String> map = commonPara();
        map.put("positionsName", positionsName);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_select_positionsnames), map, callBack);

    }

    /**
     * 扫描完成，按订单生成拣货
     * @param stockPositionGoodslist
     * @param snListBeanList
     * @param sourceId
     * @param billId
     * @param boxNos
     * @param isOpenBox
     * @param callBack
     */
    public void oneKeyUpdatefortarget(String stockPositionGoodslist,String snListBeanList,String sourceId,String billId,String boxNos,String isOpenBox, final DFHttpCallBack<DFResponse<List<String>>> callBack){
        // Posts to the list variant of the target update, without positionsName. The boxNos
        // argument goes out under the key boxStockList rather than boxNos, and the response is a
        // list of strings.
        Map<String,String> map=new HashMap(16);
        map.put("stockPositionGoodslist",stockPositionGoodslist);
        map.put("snListBeanList",snListBeanList);
        map.put("sourceId",sourceId);
        map.put("billId",billId);
        map.put("boxStockList",boxNos);
        map.put("isOpenBox", isOpenBox);
        DFHttp.post(Util.getString(R.string.dis_pdareplenish_updatefortarget_list),map,callBack);
    }

}
