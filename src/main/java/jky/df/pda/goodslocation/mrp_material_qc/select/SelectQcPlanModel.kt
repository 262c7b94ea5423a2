/*
 * Fetches every standard for one product by posting its productId to the QC endpoint. The reply
 * goes to the given callback.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack

class SelectQcPlanModel {
    fun loadPlan(productId: String, callback: HttpCallBack<DFResponse<List<QcPlanBean>>>) {
        val params = mutableMapOf<String, String>()
        params["productId"] = productId
        DFHttp.post("qc-core/pda/open/getAllStandardListByProductId", params, callback)
    }
}
