/*
 * Loads paged lists of stocktake bills and stocktake tasks. Both requests start from commonPara()
 * and both fix the page size at 10 rows. Bills are fetched with GET, filtered by pdStatusList and
 * pdNo. Tasks use POST, filtered by taskStatusType and taskNo. Both replies are parsed as lists of
 * InventoryBean.
 */
package com.ixvivel.simplifiedversion.model.inventory;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.List;
import java.util.Map;

public class InventoryModel extends BaseParam {


    public void getInventory(String status, String text, String pageIndex,
                             DFHttpCallBack<DFResponse<List<InventoryBean>>> callBack) {

        Map<String, String> paramsMap = commonPara();
        paramsMap.put("pdStatusList", status);
        paramsMap.put("pdNo", text);
        // pageIndex arrives as a string and is passed unchanged. Because pageSize is fixed at 10,
        // callers page by changing only the index.
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", "10");

        DFHttp.get(R.string.sv_pdaPdBilling_stockpd_pda_list, paramsMap, callBack);
    }

    public void getInventoryTask(String status, String text, String pageIndex,
                                 DFHttpCallBack<DFResponse<List<InventoryBean>>> callBack) {
        Map<String, String> paramsMap = commonPara();
        paramsMap.put("taskStatusType", status);
        paramsMap.put("taskNo", text);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", "10");

        DFHttp.post(R.string.sv_task_simple_list, paramsMap, callBack);
    }
}
