/*
 * Sends serial-number lookups for inventory counting. checkSn and checkIfSn send the same barcode,
 * serial, owner and position fields to two different resources and expect the same IsGoodsSnBean
 * reply, while snSkuId looks up a serial number for an owner. Every call starts from BaseParam's
 * commonPara() map.
 */
package com.example.distribution.model;

import com.example.distribution.activity.R;
import com.example.distribution.bean.IsGoodsSnBean;

import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.Map;

public class SerialNumberModel extends BaseParam {

    public void checkSn(String shipperSkuBarcode, String locationGoodsSn, String shipperId, String positionId, DFHttpCallBack<DFResponse<IsGoodsSnBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("skuBarcode", shipperSkuBarcode);
        para.put("sn", locationGoodsSn);
        para.put("ownerId", shipperId);
        para.put("positionId", positionId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_sn_skubarcode), para, httpCallBack);
    }

    /**
     * Differs from checkSn only in the resource it resolves, so swapping the two calls changes
     * which server-side check runs.
     */
    public void checkIfSn(String shipperSkuBarcode, String locationGoodsSn, String shipperId, String positionId, DFHttpCallBack<DFResponse<IsGoodsSnBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        para.put("skuBarcode", shipperSkuBarcode);
        para.put("sn", locationGoodsSn);
        para.put("ownerId", shipperId);
        para.put("positionId", positionId);
        DFHttp.get(Util.getString(R.string.dis_stockpd_pda_ifsn_skubarcode), para, httpCallBack);
    }

    public void snSkuId(String shipperSn, String ownerId, DFHttpCallBack<DFResponse<SerialNoBean>> httpCallBack) {
        Map<String, String> para = commonPara();
        // The serial is sent under "snNo", not under "sn" as in the two checks above.
        para.put("snNo", shipperSn);
        para.put("ownerId", ownerId);
        DFHttp.get(Util.getString(R.string.dis_pda_return_snsku), para, httpCallBack);
    }
}
