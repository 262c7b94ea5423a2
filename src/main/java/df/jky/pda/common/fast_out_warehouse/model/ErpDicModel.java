/*
 * Reads and extends the out-reason dictionary, with both methods using the dictValue OUTREASON.
 * Entries are listed through CommonModel.getErpDictionary, and one is added by posting its value
 * and text to the URL named by a string resource.
 */
package df.jky.pda.common.fast_out_warehouse.model;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.R;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpDicModel {
    public void getDictlist(DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("dictValue", "OUTREASON");
        CommonModel.getErpDictionary(params, callBack);
    }

    public void addReason(ErpDictionaryBean outReasonBean, DFHttpCallBack<DFResponse<Object>> callBack) {
        Map<String, String> pm = new HashMap<>(16);
        pm.put("dictValue", "OUTREASON");
        // Only the value and text of the bean are sent.
        pm.put("value", outReasonBean.getValue());
        pm.put("text", outReasonBean.getText());
        DFHttp.post(R.string.common_url_erp_add_dic_data, pm, callBack);
    }
}
