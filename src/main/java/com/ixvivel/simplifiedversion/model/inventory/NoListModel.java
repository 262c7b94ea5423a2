/*
 * Supports stocktaking without a prepared list. It sends a scanned barcode to the owner-check
 * endpoint, looks up goods or packages by barcode for an owner, resolves serial-number entries and
 * submits counted goods. Most lookups build on commonPara() from BaseParam. getUpdateList starts
 * from an empty HashMap and carries only the four keys it sets. Each call is independent and
 * answers through its callback.
 */
package com.ixvivel.simplifiedversion.model.inventory;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.CheckGoodsOwnerBean;
import com.ixvivel.simplifiedversion.bean.inventory.OwnerGoodsBean;

import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoListModel extends BaseParam {

    public void getCheckOwnerId(String text, DFHttpCallBack<DFResponse<CheckGoodsOwnerBean>> callBack) {

        Map<String, String> paramsMap = commonPara();
        paramsMap.put("skuBarcode", text);

        DFHttp.get(R.string.sv_pdaPdBilling_stockpd_pda_check_ownerId, paramsMap, callBack);
    }

    public void getSearchGoods(List<String> list, String ownerId, DFHttpCallBack<DFResponse<List<OwnerGoodsBean>>> callBack) {

        Map<String, String> paramsMap = commonPara();

        // The barcode list is serialized to one JSON array string, so two barcodes become a single
        // skuBarcodeList value such as ["A","B"]; an empty list sends [].
        paramsMap.put("skuBarcodeList", GsonUtil.gsonString(list));
        paramsMap.put("ownerId", ownerId);
        DFHttp.get(R.string.sv_pdaPdBilling_stockpd_pda_select_skubarcode, paramsMap, callBack);
    }

    public void getSearchPack(String text, String ownerId, DFHttpCallBack<DFResponse<List<OwnerGoodsBean>>> callBack) {

        Map<String, String> paramsMap = commonPara();

        paramsMap.put("skuBarcode", text);
        paramsMap.put("ownerId", ownerId);
        DFHttp.post(R.string.sv_pdaPdBilling_stockpd_pda_select_skubarcode_package, paramsMap, callBack);

    }

    /**
     * Posts to the same endpoint as GoodsHwModel.checkGoodsInventory but adds pdType and
     * pdChangeType. The parameter named no supplies pdType.
     */
    public void getUpdateList(String json, String id, String no, String type,
                              DFHttpCallBack<DFResponse<List<ClassificationBean>>> callBack) {

        Map<String, String> paramsMap = new HashMap<>(16);

        paramsMap.put("stockPdGoodsInFoDTO", json);
        paramsMap.put("pdId", id);
        paramsMap.put("pdType", no);
        paramsMap.put("pdChangeType", type);

        DFHttp.post(R.string.common_check_goods_inventory, paramsMap, callBack);

    }

    /**
     * Uses the same positions-serial endpoint as HaveListModel.snSkuIds but parses the reply as a
     * list of OwnerGoodsBean.
     */
    public void snSkuId(String text, String ownerId, DFHttpCallBack<DFResponse<List<OwnerGoodsBean>>> callBack) {
        Map<String, String> paramsMap = commonPara();

        paramsMap.put("skuBarcode", text);
        paramsMap.put("ownerId", ownerId);

        DFHttp.get(R.string.common_stockpd_pda_select_positionssn, paramsMap, callBack);
    }
}
