/*
 * Wraps the QC inspection endpoints under qc-core/pda/open. Each method packs its arguments into a
 * string map and hands it to DFHttp together with the caller's callback, which receives the typed
 * DFResponse. The class holds no state, and results arrive only through the callbacks.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.model

import df.jky.pda.router.net.DFHttp
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.OrderDetailBean
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QualityOrderBean

class DoQcModel {
    fun getOrderInfo(id: String, callBack: HttpCallBack<DFResponse<OrderDetailBean?>>) {
        val params = mutableMapOf("id" to id)
        DFHttp.get("qc-core/pda/open/getInfoById", params, callBack)
    }

    fun getSimpleQty(planId: String, detectionQty: String, callBack: HttpCallBack<DFResponse<Double?>>) {
        val params = mutableMapOf("planId" to planId)
        params["detectionQty"] = detectionQty
        DFHttp.get("qc-core/pda/open/incoming/getSimpleQty", params, callBack)
    }

    /**
     * The server answers with an Int code for the given detection quantity and sample failure
     * count.
     */
    fun getDecisionResult(
        planId: String, detectionQty: String,
        sampleUnpassQty: String, callBack: HttpCallBack<DFResponse<Int?>>,
    ) {
        val params = mutableMapOf("planId" to planId)
        params["detectionQty"] = detectionQty
        params["sampleUnpassQty"] = sampleUnpassQty
        DFHttp.get("qc-core/pda/open/incoming/getDecisionResult", params, callBack)
    }

    /**
     * save is the only POST. dataJson must already be a serialized JSON string, and enabled is
     * sent as text.
     */
    fun save(dataJson: String, enabled: String, callBack: HttpCallBack<DFResponse<Any?>>) {
        val params = mutableMapOf("dataJson" to dataJson)
        params["enabled"] = enabled
        DFHttp.post("qc-core/pda/open/incoming/updateItem", params, callBack)
    }

    fun listInspectionItem(
        schemeId: String,
        detectionQty: Double,
        callBack: HttpCallBack<DFResponse<MutableList<QualityOrderBean>?>>,
    ) {
        val params = mutableMapOf("schemeId" to schemeId)
        // The Double is sent via toString, so 20 goes out as "20.0".
        params["detectionQty"] = detectionQty.toString()
        DFHttp.get("qc-core/pda/open/incoming/listInspectionItem", params, callBack)
    }
}
