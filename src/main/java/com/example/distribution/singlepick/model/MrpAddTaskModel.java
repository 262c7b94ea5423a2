/*
 * Builds request parameters for creating in-process tasks and sends them through DFHttp. Each
 * method reports its result only through the caller's callback. No method keeps state, and no
 * order between the calls is enforced here; only the existing comment on createProcessFlag ties it
 * to a task that was already created.
 */
package com.example.distribution.singlepick.model;

import androidx.collection.ArrayMap;

import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.GoodsWarehouseStockErrBean;
import com.example.distribution.singlepick.bean.MrpCreateInWarehouseTaskBean;
import com.example.distribution.singlepick.bean.MrpCreateInwareScanBean;
import com.example.distribution.singlepick.bean.MrpCreateProcessFlagBean;

import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增在制任务Model
 */

public class MrpAddTaskModel {


    /**
     * 获取所有库房
     */
    public void getAllWarehouse(int currIndex, int pageSize, DFHttpCallBack<DFResponse<List<WareHouseBean>>> callBack) {
        // Requests one page of warehouses, with isBlockup and needWorkWarehouse both fixed at "0".
        // currIndex and pageSize are sent as text unchanged, so the paging base is whatever the
        // caller passes.
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("isBlockup", "0");
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("pageIndex", String.valueOf(currIndex));
        paramMap.put("needWorkWarehouse", "0");
        DFHttp.get(R.string.common_store_listbycondition, paramMap, callBack);
    }


    /***
     * 获取仓库详情
     */
    public void getWarehouseInfo(String warehouseId, DFHttpCallBack<DFResponse<WareHouseBean>> callBack) {
        // Unlike the list request, needWorkWarehouse is "1" here. The endpoint is a string
        // resource id, not a literal path.
        Map<String, String> map = new ArrayMap<>(16);
        map.put("warehouseId", warehouseId);
        map.put("needWorkWarehouse", "1");
        DFHttp.get(R.string.common_get_warehouse_detail, map, callBack);
    }



    /**通过货品Code获取在制任务信息**/
    public void createInwareScan(String code, String ownerId, String warehouseId,String positionsId, DFHttpCallBack<DFResponse<MrpCreateInwareScanBean>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        paramMap.put("code", code);
        paramMap.put("ownerId", ownerId);
        paramMap.put("warehouseId", warehouseId);
        // positionsId is added only when it is non-null and non-empty, so an empty position leaves
        // the key out instead of sending it blank. code, ownerId and warehouseId are put as given,
        // null included.
        if(positionsId!=null && positionsId.length()>0) {
            paramMap.put("positionsId", positionsId);
        }

        DFHttp.post("wms-wos/pda/processinware/getbycode", paramMap, callBack);
    }


    /**
     * 校验选择仓位和产品的库存、
     */
    public void checkGoodsWarehouseStock(String stockListJson, DFHttpCallBack<DFResponse<GoodsWarehouseStockErrBean>> callBack) {
        // stockListJson must already be serialized JSON; it is forwarded unchanged under
        // goodsStockListJson, with no parsing here.
        Map<String, String> clientRequestParams = new HashMap<>(16);

        clientRequestParams.put("goodsStockListJson", stockListJson);

        DFHttp.post("wms/stockinfo/checkGoodsWarehouseStock", clientRequestParams, callBack);
    }


    /***创建在制数据***/
    public void createInwareProcedure(MrpCreateInWarehouseTaskBean bean, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // The whole bean is serialized into the single dataJson field, so the bean's field names
        // become the JSON keys the server reads; renaming a field in MrpCreateInWarehouseTaskBean
        // changes the request.
        paramMap.put("dataJson", GsonUtil.toJson(bean));
        DFHttp.post("mrp/open/wms/procedure/inware/create", paramMap, callBack);
    }


    /***创建在制数据后保存标签数据**/
    public void createProcessFlag(List<MrpCreateProcessFlagBean> orderJson, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> paramMap = new HashMap<>(16);
        // The list is serialized as one JSON array under orderJson.
        paramMap.put("orderJson", GsonUtil.toJson(orderJson));

        // The flag is a fixed JSON literal with a constant name and id, so every call attaches the
        // same flag regardless of which orders are passed.
        paramMap.put("flag", "{\"flagName\":\"在库加工\",\"flagId\":\"1239726710134375040\"}");

        DFHttp.post("wms-kernel/flag/create/process", paramMap, callBack);
    }
}
