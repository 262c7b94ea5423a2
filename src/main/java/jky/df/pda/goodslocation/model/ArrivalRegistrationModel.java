/*
 * Request helpers for arrival registration: one looks up an inbound order's registration state by
 * number, the other submits the registration. Both are static and hand the typed response to the
 * given callback. The class extends GoodsPositionSetModel and inherits its instance methods for
 * position mixing and goods lookup.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ArrivalRegInfoBean;
import jky.df.pda.goodslocation.bean.ArrivalRegistGoodsSaveBean;

/**
 * 到货登记model层
 */

public class ArrivalRegistrationModel extends GoodsPositionSetModel {

    /**
     * 到货登记 单号条码扫描 查询出单状态
     */
    public static void getRegInfoNew(String ownerId, String warehouseId, int noType, String inNo,
                                     DFHttpCallBack<DFResponse<ArrivalRegInfoBean>> httpCallBack) {
        Map<String, String> parameter = new HashMap<>(16);
        parameter.put("ownerId", ownerId);
        parameter.put("warehouseId", warehouseId);
        // The order number type is sent as its decimal string, so 1 becomes "1".
        parameter.put("noType", noType + "");
        parameter.put("stockInNo", inNo);
        DFHttp.get("wms-wis/stockin/notice/getreginfo/new", parameter, httpCallBack);
    }

    /**
     * 确认登记
     */
    public static void confirmRegister(ArrivalRegistGoodsSaveBean arrivalRegistGoodsSaveBean,
                                       DFHttpCallBack<DFResponse<ReceiveResultBean>> httpCallBack) {
        Map<String, String> parameter = new HashMap<>(16);
        // The whole save bean is serialized to JSON and sent as the single form field "regStr".
        parameter.put("regStr", GsonUtil.toJson(arrivalRegistGoodsSaveBean));
        DFHttp.post(R.string.location_wms_stockin_notice_register, parameter, httpCallBack);
    }
}
