/*
 * Submits a batch of pending GRN report rows in one request. The list is turned into JSON with
 * GsonUtil and posted as the dataJson form field, and the reply reaches the caller's callback with
 * an untyped body.
 */
package jky.df.pda.goodslocation.workinwarehouse.model;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.workinwarehouse.bean.TaskInwareReportBean;

/**
 * 待入GRN详情界面逻辑层
 *
 */
public class WorkingInWarehouseDetailModel {

    /**
     * 上报待入GRN数据
     *
     * @param inwareTaskBeans 待入GRN明细列表
     * @param callBack        回调
     */
    public void procedureInwareReport(final List<TaskInwareReportBean> inwareTaskBeans, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        // The whole list travels as one JSON string in a single field, not as one request per row.
        params.put("dataJson", GsonUtil.toJson(inwareTaskBeans));
        DFHttp.post("mrp/open/wms/procedure/inware/report", params, callBack);
    }

}
