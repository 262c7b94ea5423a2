/*
 * Builds form-parameter maps for two qc-core endpoints and posts them through DFHttp, passing each
 * reply straight to the caller's HttpCallBack. The class holds no state.
 */
package jky.df.pda.goodslocation.mrp_material_qc

import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack

class QcListModel {

    fun getEnableQcItemCfg(callback: HttpCallBack<DFResponse<List<QcCfgBean>>>) {
        val url = "qc-core/pda/open/config/listByFilter"
        val params = mutableMapOf<String, String>()
        // The config is looked up by this fixed sn; QcListActivity reads only the value of the
        // first entry returned.
        params["sn"] = "PC034101"
        DFHttp.post(url, params, callback)
    }

    fun loadOrders(
        searchKey: String? = null,
        pageIndex: Int,
        pageSize: Int,
        callBack: HttpCallBack<DFResponse<List<QcOrderBean>>>
    ) {
        val url = "qc-core/pda/open/listInspectionProduct"
        val params: MutableMap<String, String> = HashMap()
        params["type"] = "1"
        // A null or empty key leaves out the keyword parameter entirely, while type is always sent
        // as "1".
        if (searchKey != null && searchKey.isNotEmpty()) {
            params["keyword"] = searchKey
        }
        params["pageIndex"] = pageIndex.toString()
        params["pageSize"] = pageSize.toString()
        DFHttp.post(url, params, callBack)
    }
}
