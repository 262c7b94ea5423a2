/*
 * Requests the RFID rules for one SKU: the SKU ID is placed in the data part of a request bean,
 * which is serialized to JSON under the single form field pageRfidRuleJson. That field is posted
 * to the rule paging endpoint, and the response goes to the caller's callback as typed by it.
 */
package df.jky.pda.rfid.model;

import df.jky.pda.rfid.bean.ReqPageRuleBean;
import df.jky.pda.rfid.rule.bean.RuleBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RfidRuleModel {

    public void getRfidRule(final String skuId,final DFHttpCallBack<DFResponse<List<RuleBean>>> callBack) {
        ReqPageRuleBean reqPageRuleBean = new ReqPageRuleBean();
        ReqPageRuleBean.DataBean dataBean = new ReqPageRuleBean.DataBean();
        dataBean.setSkuId(skuId);
        reqPageRuleBean.setData(dataBean);
        Map<String, String> parms = new HashMap<>(16);
        parms.put("pageRfidRuleJson", GsonUtil.toJson(reqPageRuleBean));
        DFHttp.post("wms-config/rfidRule/pageRfidRule", parms, callBack);
    }
}
