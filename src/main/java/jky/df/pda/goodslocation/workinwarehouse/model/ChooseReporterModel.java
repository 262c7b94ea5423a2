/*
 * Fetches the whole list of users to pick a reporter from. It posts fixed filter and paging
 * parameters, and the parsed list reaches the caller's callback.
 */
package jky.df.pda.goodslocation.workinwarehouse.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.workinwarehouse.bean.ReporterBean;

/**
 * 选择报工人界面逻辑处理层
 *
 */
public class ChooseReporterModel {

    /**
     * 加载报工人数据
     *
     * @param httpCallBack 回调
     */
    public void loadData(DFHttpCallBack<DFResponse<List<ReporterBean>>> httpCallBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("isExcludeIsblockup", "1");
        params.put("pageIndex", "0");
        // Page 0 with a page size of 10000 asks for every user in one page, so the chooser does no
        // paging.
        params.put("pageSize", "10000");
        DFHttp.post("erp/open/userinfo/listbycondition", params, httpCallBack);
    }

}
