/*
 * Posts an empty parameter map to the QC user list endpoint and passes the reply to the caller's
 * HttpCallBack.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack

class SelectQcOperatorModel {
    fun loadData(callback: HttpCallBack<DFResponse<List<QcOperatorBean>>>) {
        val params = mutableMapOf<String, String>()
        DFHttp.post("qc-core/pda/open/list/user", params, callback)
    }
}
