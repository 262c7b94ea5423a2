/*
 * Builds the form for the refund-detect request and posts it with DFHttp. All three entry points
 * share refundCheck and differ only in the type string sent. Each serialises its number list to
 * JSON and sends it as noList.
 */
package df.jky.pda.common.refundcheck.mp;

import androidx.collection.ArrayMap;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;
import java.util.Map;

class RefundCheckModel {
    private static final String REFUND_CHECK_TYPE_ORDER = "order";
    private static final String REFUND_CHECK_TYPE_WAVE = "wave";
    private static final String REFUND_CHECK_TYPE_SUMMARY = "summary";

    /**
     * The map holds three keys: deliveryCode as a decimal string (for example 100 becomes "100"),
     * noList with the JSON list, and type. The server reply goes straight to callBack without
     * being inspected here.
     */
    private static void refundCheck(final int deliveryCode, final String noList, final String type, final DFHttpCallBack<DFResponse<List<RefundOrderBean>>> callBack) {
        Map<String, String> map = new ArrayMap<>();
        map.put("deliveryCode", String.valueOf(deliveryCode));
        map.put("noList", noList);
        map.put("type", type);
        DFHttp.post(R.string.common_stockoutinspection_refund_detect, map, callBack);
    }

    static void orderRefundCheck(final int deliveryCode, final List<String> orderList, final DFHttpCallBack<DFResponse<List<RefundOrderBean>>> callBack) {
        refundCheck(deliveryCode, GsonUtil.toJson(orderList), REFUND_CHECK_TYPE_ORDER, callBack);
    }

    static void waveRefundCheck(final int deliveryCode, final List<String> waveList, final DFHttpCallBack<DFResponse<List<RefundOrderBean>>> callBack) {
        refundCheck(deliveryCode, GsonUtil.toJson(waveList), REFUND_CHECK_TYPE_WAVE, callBack);
    }

    /**
     * The list is named waveList, but it is sent with type "summary", not "wave".
     */
    static void summaryRefundCheck(final int deliveryCode, final List<String> waveList, final DFHttpCallBack<DFResponse<List<RefundOrderBean>>> callBack) {
        refundCheck(deliveryCode, GsonUtil.toJson(waveList), REFUND_CHECK_TYPE_SUMMARY, callBack);
    }
}
