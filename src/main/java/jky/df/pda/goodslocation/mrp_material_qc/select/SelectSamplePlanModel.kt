/*
 * Builds the paging form for the sampling-plan list and posts it through DFHttp, leaving parsing
 * and success or failure handling to the HttpCallBack the caller passes.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack

class SelectSamplePlanModel {

    fun loadPlan(callback: HttpCallBack<DFResponse<List<SamplePlanBean>>>) {
        val map: HashMap<String, String> = linkedMapOf()
        map["pageIndex"] = "0"
        map["pageSize"] = "1000"
        DFHttp.post("qc-core/pda/open/samplingPlan/list", map, callback)
    }

}
