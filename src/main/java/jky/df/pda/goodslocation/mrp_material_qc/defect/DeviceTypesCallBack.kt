/*
 * Handles the defect-type response. A non-empty list rebuilds defectTypeList with defectTypeAll at
 * index 0, hands it to the fragment, marks that entry checked and loads defects for it, which
 * queries every real type id. A null or empty list only shows a no-data toast and leaves the
 * previous types and rows in place.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.lifecycle.IManagerRequest
import df.jky.pda.router.net.log.IExceptionLog
import df.jky.pda.router.util.ResponseUtil

class DeviceTypesCallBack(
    requestContext: IManagerRequest,
    errorCallback: ((code: String?, msg: String?, flag: String?) -> Unit)? = null,
    completeCallback: (() -> Unit)? = null,
    private val activity: DefectListActivity
) : HttpCallBack<DFResponse<List<DefectTypeBean>>>(
    requestContext,
    errorCallback,
    completeCallback
) {
    override fun success(response: DFResponse<List<DefectTypeBean>>) {
        val result = response as DFResponse<*>
        val list = result.result.data as List<DefectTypeBean>?

        if (list.isNullOrEmpty()) {
            ToastUtil.toastFail(ResponseUtil.errorNoData(result))
            return
        }

        activity.apply {
            defectTypeList.clear()
            defectTypeList.addAll(list)
            defectTypeList.add(0, defectTypeAll)
            fragment.setTypeData(defectTypeList)
            defectTypeList[0].checked = true
            getDevicesByType(defectTypeList[0])
        }
    }
}
