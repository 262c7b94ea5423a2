/*
 * Request helpers for performance registration: listing roles, listing staff by role, looking up
 * goods by barcode, and submitting registrations. Each method builds a fresh map, resolves its
 * endpoint from a string resource, and passes both with the callback to DFHttp. No state is kept
 * between calls. Unlike the BaseParam models, these maps do not start from commonPara.
 */
package com.example.distribution.model;

import com.example.distribution.activity.R;
import com.example.distribution.bean.ErpGoodsBean;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.RegisterSubmitBean;
import com.example.distribution.bean.StaffUserBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementsModel {

    /**
     * 获取ERP所有Role
     *
     * @param callBack 请求获取的回调
     */
    public void getErpRoleList(DFHttpCallBack<DFResponse<List<PositionlistallBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // Only page index 0 with size 100 is requested; no further pages are fetched here.
        map.put("pageSize", "100");
        map.put("pageIndex", "0");

        DFHttp.get(Util.getString(R.string.common_position_listall),
                map, callBack);
    }

    /**
     * 根据Role获取ERP用户员工
     *
     * @param positionIds 职位编号
     * @param callBack    请求获取的回调
     */
    public void getErpStaffList(String positionIds, DFHttpCallBack<DFResponse<List<StaffUserBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        // positionIds is sent as a single string, in whatever format the caller joined it.
        map.put("positionIds", positionIds);

        DFHttp.get(Util.getString(R.string.common_erp_open_user_getbyrole),
                map, callBack);
    }

    /**
     * 根据条码获取商品信息
     *
     * @param skuBarcode 条码
     * @param callBack   请求获取的回调
     */
    public void getErpGoods(String skuBarcode, DFHttpCallBack<DFResponse<List<ErpGoodsBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("barcodes", skuBarcode);
        // The warehouse id comes from the cached store, so the lookup is scoped to the current
        // store.
        map.put("warehouseid", DFCacheHelper.getStore());

        DFHttp.post(Util.getString(R.string.common_erp_sku_getbybarcodelist),
                map, callBack);
    }

    public void submitRegister(String perfRegisters, int mark, DFHttpCallBack<DFResponse<RegisterSubmitBean>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("perfRegister", perfRegisters);
        // The map holds strings only, so mark is turned into text; for example 1 becomes "1".
        map.put("mark", mark+"");

        DFHttp.post(Util.getString(R.string.dis_wms_perfregister_create),
                map, callBack);
    }
}
