/*
 * Request helpers for stock counts: loading the positions of a count or a task, the goods in a
 * position, lookups by barcode or serial number, progress, submissions and completion. Almost
 * every method starts from commonPara, adds its own keys, and sends a GET or POST to an endpoint
 * named by a string resource; the result comes back through the callback. Several methods send the
 * same request to the same endpoint and differ only in the bean type their callback declares.
 * These are getLocationGoods and getLocationGoodsOld, searchLocationGoods and
 * searchLocationGoodsOld, taskPositionGoods and taskPositionGoodsOld, and the three snSkuId
 * variants. The caller picks the one matching the response layout it expects.
 */
package com.example.distribution.model;

import com.example.distribution.activity.R;
import com.example.distribution.bean.ProgressBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.bean.inventory.InventoryTaskGoodsBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskCallBackBean;
import com.example.distribution.bean.inventory.OldInventoryGoodsBean;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class HaveListModel extends BaseParam {


    /**
     * 获取所有的待盘点库位信息
     *
     * @param pdId     盘点单号
     * @param callBack 请求获取的回调
     */
    public void getInventoryLocation(String pdId, DFHttpCallBack<DFResponse<List<InventoryLocationBean>>> callBack) {
        // All positions of the count are requested in one GET with no paging keys.
        Map<String, String> map = commonPara();
        map.put("pdId", pdId);

        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_listpositions),
                map, callBack);
    }

    /**
     * 获取待盘点库位信息
     *
     * @param pdId        盘点单号
     * @param positionsId 待盘点库位Id
     * @param ownerId     货主Id
     * @param pageIndex   页下标 当前第几页
     * @param pageSize    每页数据条数
     * @param callBack    请求获取的回调
     */
    public void getLocationGoods(String positionsId, String pdId, String ownerId,
                                 String pageIndex, String pageSize,
                                 DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {
        // The parameter order is positionsId, pdId, ownerId, then paging. All five values are sent
        // as given, so the caller controls the page size and index.
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("pdId", pdId);
        map.put("ownerId", ownerId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);

        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_selectpositions),
                map, callBack);
    }

    /**
     * Same keys and endpoint as getLocationGoods; the response is parsed as OldInventoryGoodsBean
     * instead.
     */
    public void getLocationGoodsOld(String positionsId, String pdId, String ownerId,
                                    String pageIndex, String pageSize,
                                    DFHttpCallBack<DFResponse<List<OldInventoryGoodsBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("pdId", pdId);
        map.put("ownerId", ownerId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);

        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_selectpositions),
                map, callBack);
    }

    /**
     * 搜索盘点货位信息
     *
     * @param positionsId 待盘点库位Id
     * @param pdId        盘点单号
     * @param ownerId     货主Id
     * @param skuBarcode  商品条码
     * @param callBack    请求获取的回调
     */
    public void searchLocationGoods(String positionsId, String pdId, String ownerId, String skuBarcode, DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {
        // skuBarcode narrows the position's goods to one barcode, and no paging keys are sent.
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("pdId", pdId);
        map.put("ownerId", ownerId);
        map.put("skuBarcode", skuBarcode);

        DFHttp.get(Util.getString(R.string.dis_pd_select_positions_by_skubarcode),
                map, callBack);
    }

    /**
     * Same request as searchLocationGoods, with the response typed as OldInventoryGoodsBean.
     */
    public void searchLocationGoodsOld(String positionsId, String pdId, String ownerId, String skuBarcode,
                                       DFHttpCallBack<DFResponse<List<OldInventoryGoodsBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("positionsId", positionsId);
        map.put("pdId", pdId);
        map.put("ownerId", ownerId);
        map.put("skuBarcode", skuBarcode);

        DFHttp.get(Util.getString(R.string.dis_pd_select_positions_by_skubarcode),
                map, callBack);
    }

    /**
     * 上传商品盘点数量
     *
     * @param param    接口参数
     * @param callBack 请求获取的回调
     */
    public void getUpdateList(Map<String, String> param, DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {
        // commonPara is not merged in here; the caller's map is passed to DFHttp.post as is, and
        // the result is typed as ClassificationBean.
        DFHttp.post(Util.getString(R.string.common_stockpd_pda_updatelist),
                param, callBack);
    }

    /**
     * 多人盘点提交
     */
    public void multiPersonInventory(String mark, String stockPdJson, String pdDetailJson,
                                     DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>> callBack) {
        // Both JSON strings are serialized by the caller. Note that pdDetailJson is sent under the
        // key pdTaskDetailJson.
        Map<String, String> map = commonPara();
        map.put("mark", mark);
        map.put("stockPdJson", stockPdJson);
        map.put("pdTaskDetailJson", pdDetailJson);

        DFHttp.post(Util.getString(R.string.dis_pd_wms_wis_pd_more_pda_commit),
                map, callBack);
    }

    /**
     * 获取盘点进度
     */
    public void getPdprogress(String pdId, DFHttpCallBack<DFResponse<ProgressBean>> callBack) {
        // Returns a single ProgressBean for one count order, unlike taskProgress, whose result is
        // a list of integers.
        Map<String, String> map = commonPara();
        map.put("pdId", pdId);

        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_select_show),
                map, callBack);
    }

    /**
     * 唯一码获取商品skuid
     *
     * @param snNo     条码
     * @param ownerId  货主Id
     * @param callBack 请求获取的回调
     */
    public void snSkuId(String snNo, String ownerId, DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {
        Map<String, String> map = commonPara();
        // The serial number is sent under the key skuBarcode, the same key the barcode search
        // uses.
        map.put("skuBarcode", snNo);
        map.put("ownerId", ownerId);

        DFHttp.get(Util.getString(R.string.common_stockpd_pda_select_positionssn),
                map, callBack);
    }

    public void snSkuIdByOrder(String snNo, String ownerId,
                               DFHttpCallBack<DFResponse<List<OldInventoryGoodsBean>>> callBack) {
        // Same request as snSkuId; the callback parses the result as OldInventoryGoodsBean.
        Map<String, String> map = commonPara();
        map.put("skuBarcode", snNo);
        map.put("ownerId", ownerId);

        DFHttp.get(Util.getString(R.string.common_stockpd_pda_select_positionssn),
                map, callBack);
    }

    /**
     * 唯一码获取商品skuid
     *
     * @param snNo     条码
     * @param ownerId  货主Id
     * @param callBack 请求获取的回调
     */
    public void snSkuIdOld(String snNo, String ownerId,
                           DFHttpCallBack<DFResponse<List<InventoryTaskGoodsBean>>> callBack) {
        // Same request again, parsed as InventoryTaskGoodsBean for the task-based screens.
        Map<String, String> map = commonPara();
        map.put("skuBarcode", snNo);
        map.put("ownerId", ownerId);

        DFHttp.get(Util.getString(R.string.common_stockpd_pda_select_positionssn),
                map, callBack);
    }

    /**
     * 根据盘点指令获取待盘点库位
     *
     * @param taskId   盘点指令Id
     * @param callBack 请求获取的回调
     */
    public void taskPosition(String taskId, DFHttpCallBack<DFResponse<List<InventoryLocationBean>>> callBack) {
        // The task-based calls use POST and the key taskId in place of pdId.
        Map<String, String> map = commonPara();
        map.put("taskId", taskId);

        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_task_positions_detail),
                map, callBack);
    }

    /**
     * 获取盘点指令中的待盘点库位商品信息
     *
     * @param taskId      盘点指令Id
     * @param positionsId 待盘点库位Id
     * @param callBack    请求获取的回调
     */
    public void taskPositionGoods(String taskId, String positionsId, DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("taskId", taskId);
        map.put("positionsId", positionsId);

        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_task_detail),
                map, callBack);
    }

    public void taskPositionGoodsOld(String taskId, String positionsId,
                                     DFHttpCallBack<DFResponse<List<InventoryTaskGoodsBean>>> callBack) {
        // Same request as taskPositionGoods; the response is typed as InventoryTaskGoodsBean.
        Map<String, String> map = commonPara();
        map.put("taskId", taskId);
        map.put("positionsId", positionsId);

        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_task_detail),
                map, callBack);
    }

    /**
     * 根据盘点指令获取盘点进度
     *
     * @param taskId   盘点指令Id
     * @param callBack 请求获取的回调
     */
    public void taskProgress(String taskId, DFHttpCallBack<DFResponse<List<Integer>>> callBack) {
        // Progress for a task arrives as a list of integers rather than a ProgressBean.
        Map<String, String> map = commonPara();
        map.put("taskId", taskId);

        DFHttp.post(Util.getString(R.string.dis_wms_pd_task_progress),
                map, callBack);
    }

    /**
     * 盘点指令提交
     *
     * @param taskJson JSON数据,本次盘点的盘点指令PdTaskId集合
     * @param callBack 请求获取的回调
     */
    public void wmsTaskConfirm(String taskJson, DFHttpCallBack<DFResponse<String>> callBack) {
        // taskJson is sent as one string built by the caller.
        Map<String, String> map = commonPara();
        map.put("taskJson", taskJson);

        DFHttp.post(Util.getString(R.string.dis_wms_task_confirm),
                map, callBack);
    }

    /**
     * 完成盘点
     *
     * @param pdId     盘点单据id
     * @param callBack 请求获取的回调
     */
    public void completeInventory(String pdId, String isAutoPd, DFHttpCallBack<DFResponse<String>> callBack) {
        Map<String, String> map = commonPara();
        map.put("pdId", pdId);
        // isAutoPd is sent as the string given, with no check on its value.
        map.put("isAutoPd", isAutoPd);

        DFHttp.post(Util.getString(R.string.common_confirm_pd),
                map, callBack);
    }

    /**
     * 验证商品和库位
     */
    public void verifyGoodsAndPosition(String goodsInfoStr, String ownerId, String pdNo, DFHttpCallBack<DFResponse<Object>> callBack) {
        // The check uses the count number pdNo, not pdId, and the response is typed Object, so no
        // specific bean is parsed from it.
        Map<String, String> map = commonPara();
        map.put("goodsInfoStr", goodsInfoStr);
        map.put("ownerId", ownerId);
        map.put("pdNo", pdNo);

        DFHttp.post(Util.getString(R.string.common_pdenter_check_positions_mix),
                map, callBack);
    }
}
