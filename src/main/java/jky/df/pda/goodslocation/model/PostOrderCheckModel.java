/*
 * Sends the requests for post-order checking: loading wave or order info, reading flag lists for
 * two business codes, and saving a signature picture. Only getWaveOrOrderInfo starts from
 * commonPara(). The other two methods build plain maps holding just their own keys.
 */
package jky.df.pda.goodslocation.model;

import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.util.BaseParam;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PostOrderBean;

public class PostOrderCheckModel extends BaseParam {
    public void getWaveOrOrderInfo(String number, final Integer queryType, DFHttpCallBack<DFResponse<List<PostOrderBean>>> callBack) {
        Map<String, String> params = commonPara();
        params.put("waveNo", number);//单号您就传进来number  不需要orerno
        // A null queryType sends mark "0". Otherwise its decimal text is sent, so 3 becomes "3".
        if (queryType==null){
            params.put("mark", "0");//默认拣货复核
        } else {
            params.put("mark", String.valueOf(queryType));
        }
        DFHttp.get(R.string.location_get_post_order_info, params, callBack);
    }

    /**
     * 获取标识
     *
     * @param callBack  请求回调
     */
    public void getFlags(DFHttpCallBack<DFResponse<Map<String, List<FlagDataBean>>>> callBack) {
        Map<String, String> params = new HashMap<>(16);
        params.put("busiCodes", "DELIVERY_ORDER,SALE_ORDER");
        params.put("fieldName", "flagId,flagName");
        // Uses a literal path rather than a resource id. The two business codes travel
        // comma-joined in one value.
        DFHttp.get("erp/open/listbybusicodes", params, callBack);
    }
    /**
     * 保存 电子面单-签收单图 图片
     */
    public void saveSignaturePic(String signUrl,String billId,DFHttpCallBack<DFResponse<String>> call){
        Map<String,String> params = new HashMap<>(16);
        params.put("signUrl", signUrl);
        params.put("billId", billId);
        // The resource is resolved to a string with Util.getString before the call, unlike the
        // resource-id calls used elsewhere.
        DFHttp.post(Util.getString(R.string.common_logisticdeliver_pic_save),params,call);
    }

}
