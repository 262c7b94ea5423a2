/*
 * Sends packing-material stock entries and order numbers as JSON strings to the stock-inspection
 * endpoint, and if the server returns any messages it plays the fail sound and shows them joined
 * in one toast.
 */
package df.jky.pda.common.util;

import android.content.Context;

import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckPackMaterialStockHelper {

    public static void checkPmStock(final Context context, final List<CheckPmStockBean> checkPmStockBeanList, final List<String> orderNoList) {
        checkPmStock(GsonUtil.toJson(checkPmStockBeanList), GsonUtil.toJson(orderNoList), new DFHttpCallBack<DFResponse<List<String>>>(context, false) {
            @SuppressWarnings("NullableProblems")
            @Override
            public void onSuccess(DFResponse<List<String>> result) {
                // A null or empty list means nothing is reported; errors are left to
                // DFHttpCallBack's own handling.
                List<String> listDate = result.getResult().getData();
                if (listDate != null && listDate.size() > 0) {
                    Util.playFail();
                    DFToast.toast(StringUtil.listToString(listDate));
                }

            }
        });
    }

    /**
     * 包材库存检查
     *
     * @param checkPmStockJson checkPmStockJson
     * @param orderNoList      orderNoList
     * @param callBack         callBack
     */
    private static void checkPmStock(final String checkPmStockJson, final String orderNoList, final DFHttpCallBack<DFResponse<List<String>>> callBack) {
        // Both values are already JSON text, so the lists travel as single string form fields.
        Map<String, String> params = new HashMap<>(16);
        params.put("material", checkPmStockJson);
        params.put("orderIdJson", orderNoList);
        DFHttp.post("wms-wos/stockoutinspection/material/stock-inspection", params, callBack);
    }
}
