package df.jky.pda.common.sncheckout.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

/**
 * Server calls that check serial numbers before goods leave the warehouse.
 */
public class GoodsSerialVerifyAvailableModel {

    /**
     * Looks the serial numbers up in the owner's stock of the warehouse: one detail per known
     * serial (its goods, batch, position and residualQuantity status); unknown serials are left
     * out of the answer.
     */
    public static void stockOutVeifySerial(List<String> serialNos, String ownerId, String warehouseId,
                                           DFHttpCallBack<DFResponse<List<SerizDetailBean>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("serialNos", serialNos == null ? "" : TextUtils.join(",", serialNos));
        map.put("ownerId", ownerId == null ? "" : ownerId);
        map.put("warehouseId", warehouseId == null ? "" : warehouseId);
        DFHttp.post(R.string.common_stock_out_verify_serial, map, callBack);
    }

    /**
     * Applies the goods' serial extraction rule to a scanned code: the serial numbers it holds.
     */
    public static void getSerialListByExtraction(String code, String goodsId,
                                                 DFHttpCallBack<DFResponse<List<String>>> callBack) {
        Map<String, String> map = new HashMap<>(16);
        map.put("code", code == null ? "" : code);
        map.put("goodsId", goodsId == null ? "" : goodsId);
        DFHttp.post(R.string.common_get_serial_list_by_extraction, map, callBack);
    }
}
