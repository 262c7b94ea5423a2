/*
 * Sends the serial-number generation request and passes the parsed reply to the caller's callback.
 */
package df.jky.pda.common.addsn.model;

import df.jky.pda.common.R;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加序列号
 */
public class GoodsAddSerialModel {


    /**
     * 按规则自动生成序列号
     *
     * @param callBack 回调
     */
    public void autoCreatSerialNos(String numberRulesJsonstr, DFHttpCallBack<DFResponse<List<SerizDetailBean>>> callBack) {
        // The JSON built by the presenter travels as the single form field numberRulesJsonstr. The
        // endpoint is picked by a string resource id, and the callback receives the list of
        // created serial records.
        Map<String, String> map = new HashMap<>(16);
        map.put("numberRulesJsonstr", numberRulesJsonstr);
        DFHttp.post(R.string.common_baseinfo_numberrules_createserialno, map, callBack);
    }


}
