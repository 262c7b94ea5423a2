/*
 * List and lookup requests for stock-count orders and count tasks, each starting from the
 * inherited commonPara. getInventory and getInventoryTask fetch pages of a fixed size of 10 at the
 * page index the caller passes. searchInventoryTask resolves one task from a scanned number. The
 * order list uses GET, and the two task calls use POST.
 */
package com.example.distribution.model;

import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryTaskBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class InventoryModel extends BaseParam {

    /**
     * 获取盘点单信息
     *
     * @param pdStatusArray 状态
     * @param pdNo          盘点单号
     * @param pageIndex     页下标 当前第几页
     * @param callBack      请求获取的回调
     */
    public void getInventory(String pdStatusArray, String pdNo, String pageIndex, DFHttpCallBack<DFResponse<List<InventoryBean>>> callBack) {
        Map<String, String> map = commonPara();
        // The status filter is one string in whatever format the caller joins it; pdNo can narrow
        // the list to one order.
        map.put("pdStatusArray", pdStatusArray);
        map.put("pdNo", pdNo);
        map.put("pageIndex", pageIndex);
        // The page size is fixed here, so the caller moves through results only by changing
        // pageIndex.
        map.put("pageSize", "10");

        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_list),
                map, callBack);
    }

    /**
     * 获取盘点指令下面的盘点单
     *
     * @param taskStatusType 查询状态
     * @param pageIndex      页下标 当前第几页
     * @param callBack       请求获取的回调
     */
    public void getInventoryTask(String taskStatusType, String pageIndex, DFHttpCallBack<DFResponse<List<InventoryTaskBean>>> callBack) {
        Map<String, String> map = commonPara();
        map.put("taskStatusType", taskStatusType);
        map.put("pageIndex", pageIndex);
        // Same fixed page size of 10 as the order list.
        map.put("pageSize", "10");

        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_task_list), map, callBack);
    }

    /**
     * 盘点指令二维码
     *
     * @param taskNo   ：盘点指令编号
     * @param callBack 请求获取的回调
     */
    public void searchInventoryTask(String taskNo, DFHttpCallBack<DFResponse<InventoryTaskBean>> callBack) {
        Map<String, String> map = commonPara();
        map.put("taskNo", taskNo);

        // The result is a single InventoryTaskBean, not a list.
        DFHttp.post(Util.getString(R.string.dis_stockpd_pda_task_scanno), map, callBack);
    }
}
