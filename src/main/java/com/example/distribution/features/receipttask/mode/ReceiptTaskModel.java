/*
 * Holds the wave number for the screen and builds request parameters for the receipt task list and
 * for looking up a receiving bill. The wave number should be set before getReceiptTaskList, since
 * it is sent as the scan number.
 */
package com.example.distribution.features.receipttask.mode;

import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfOrderBean;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;

import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptTaskModel extends BaseParam {
    private String waveNo;

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public void getReceiptTaskList(int onshelfStatus, int pageIndex, DFHttpCallBack<DFResponse<List<ReceiptTaskBean>>> callBack) {
        Map map = commonPara();
        // Type 2 stands for all tasks and expands to "0,1,2"; any other value is sent alone, so 1
        // is sent as "1".
        map.put("taskStatusArray", onshelfStatus == 2 ? "0,1,2" : "" + onshelfStatus);
        map.put("scanNo", waveNo);
        map.put("taskType", "1003");
        map.put("pageIndex", "" + pageIndex);
        // Fixed at 10, matching the fragment's full-page check against PAGE_SIZE.
        map.put("pageSize", "10");
        DFHttp.post(Util.getString(R.string.dis_get_receive_task_list), map, callBack);
    }

    public void searchReceiptTask(String receiveNo, DFHttpCallBack<DFResponse<ShelfOrderBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // The warehouse comes from the cached store selection, not from the caller.
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("receiveNo", receiveNo);
        DFHttp.get(Util.getString(R.string.dis_onshelf_receivingbill), map, callBack);
    }

}
