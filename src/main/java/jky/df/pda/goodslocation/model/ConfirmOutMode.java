/*
 * Static request helpers for goods outbound: searchOrder looks up an order from a scanned number
 * and its input type, and confirmOut submits the confirmation. Both post to endpoints named by
 * string resources and return a ConfirmOutOrderBean through the callback.
 */
package jky.df.pda.goodslocation.model;

import androidx.collection.ArrayMap;

import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ConfirmOutOrderBean;

/**
 * 商品出库
 */
public class ConfirmOutMode {

    /**
     * 根据条码搜索结果
     */
    public static void searchOrder(String inputNumber, String inputType, String scanOptionJson,
                                    DFHttpCallBack<DFResponse<ConfirmOutOrderBean>> httpCallBack) {
        Map<String, String> parameter = new ArrayMap<>();
        parameter.put("inputNumber", inputNumber);
        parameter.put("inputType", inputType);
        // scanOptionJson is forwarded as an already-serialized JSON string and is not built here.
        parameter.put("scanOptionJson", scanOptionJson);
        DFHttp.post(R.string.location_deliver_ready_scan, parameter, httpCallBack);
    }

    /**
     * 确认出库
     */
    public static void confirmOut(String confirmJson, DFHttpCallBack<DFResponse<ConfirmOutOrderBean>> httpCallBack) {
        Map<String, String> para = new HashMap<>(16);
        // The confirmation payload is likewise a prepared JSON string, posted under "confirmJson".
        para.put("confirmJson", confirmJson);
        DFHttp.post(R.string.location_deliver_ready_confirm, para, httpCallBack);
    }
}
