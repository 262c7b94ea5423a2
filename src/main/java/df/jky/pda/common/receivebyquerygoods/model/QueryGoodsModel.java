/*
 * Builds the query parameters for one page of the goods lookup and sends them with DFHttp.get,
 * which delivers the reply to the given callback.
 */
package df.jky.pda.common.receivebyquerygoods.model;

import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryGoodsModel {
    public void getGoodsByFuzzyNameOrNo(final int pageIndex, final int pageSize, final String key, DFHttpCallBack<DFResponse<List<FuzzyQueryGoodsBean>>> callBack) {
        // erp-goods/open/skuinfo/get
        Map<String, String> params = new HashMap<>(16);
        // Page values are sent as decimal strings exactly as given; the fragment starts at page 0.
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + pageIndex);
        // Whitespace runs collapse to single spaces before splitting, so "A1   cup  red" becomes
        // goodsNo A1, goodsName cup and skuName red. Any tokens after the third are ignored.
        String str = key.replaceAll("\\s+", " ");
        String[] array = str.split(" ");
        if (array.length > 2) {
            params.put("skuName", array[2]);
            params.put("goodsName", array[1]);
            params.put("goodsNo", array[0]);

        } else if (array.length == 2) {
            params.put("goodsName", array[1]);
            params.put("goodsNo", array[0]);
        } else {
            // A single token sends the raw key, not the collapsed string, as goodsNo.
            params.put("goodsNo", key);
        }
        DFHttp.get("erp-goods/open/skuinfo/get", params, callBack);
    }

}
