/*
 * Builds request parameters for two list queries and posts them through DFHttp, handing the
 * response to the caller's callback. Both ask for page 0 with a page size of 1000, so one call
 * returns at most 1000 rows and no further pages are requested.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.model

import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.util.GsonUtil

import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectTypeBean

class DefectModel {
    fun getTypes(callback: HttpCallBack<DFResponse<List<DefectTypeBean>>>) {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["pageIndex"] = 0.toString()
        paramsMap["pageSize"] = 1000.toString()
        DFHttp.post("qc-core/pda/open/bug/category/list", paramsMap, callback)
    }

    fun getDefects(
        categoryIds: List<String>, keyword: String?, callback: HttpCallBack<DFResponse<List<DefectBean>>>
    ) {
        val paramsMap: MutableMap<String, String> = LinkedHashMap()
        paramsMap["pageIndex"] = 0.toString()
        paramsMap["pageSize"] = 1000.toString()
        // Filter values go into a separate map that is serialized to JSON and sent as the single
        // filterJson string, because the outer map holds only strings.
        val paramMap = mutableMapOf<String, Any>(
            "categoryIds" to categoryIds
        )
        // A null or empty keyword adds no name key, so the filter uses categoryIds alone.
        if (!keyword.isNullOrEmpty()) {
            paramMap["name"] = keyword
        }
        val json = GsonUtil.toJson(paramMap)
        paramsMap["filterJson"] = json
        DFHttp.post("qc-core/pda/open/bug/reason/list", paramsMap, callback)
    }
}
