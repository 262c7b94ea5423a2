/*
 * Handles the defect-list response for DefectListActivity and writes straight into its public
 * lists and adapter. An empty result shows a toast, and it also clears the rows when a search is
 * active or ends load-more otherwise. Otherwise, previously selected defects matched by id hand
 * their checked state and count to the new objects, which replace them in checkedDefectList. After
 * a search, the type list is published again with the entry whose id equals the first result's id
 * marked.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

import android.text.TextUtils
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.net.lifecycle.IManagerRequest
import df.jky.pda.router.net.log.IExceptionLog
import df.jky.pda.router.util.ResponseUtil

class DefectsCallBack(
    requestContext: IManagerRequest,
    errorCallback: ((code: String?, msg: String?, flag: String?) -> Unit)? = null,
    completeCallback: (() -> Unit)? = null,
    private val activity: DefectListActivity
) : HttpCallBack<DFResponse<List<DefectBean>>>(
    requestContext,
    errorCallback,
    completeCallback
) {

    override fun success(response: DFResponse<List<DefectBean>>) {
        val result = response as DFResponse<*>
        val list = result.result.data as List<DefectBean>?
        if (list.isNullOrEmpty()) {
            if (!TextUtils.isEmpty(activity.searchKey)) {
                activity.contentList.clear()
                activity.contentAdapter.notifyDataSetChanged()
                ToastUtil.toastFail(ResponseUtil.error("不存在对应的缺陷", result))
            } else {
                activity.contentAdapter.loadMoreEnd()
                ToastUtil.toastFail(ResponseUtil.errorNoData(result))
            }
            return
        }

        if (activity.checkedDefectList.isNotEmpty()) {
            // Keyed by id string; if two selected defects share an id, the last one wins.
            val checkSet = mutableMapOf<String, DefectBean>()
            activity.checkedDefectList.forEach {
                checkSet[it.id.toString()] = it
            }
            list.forEach {
                if (checkSet.containsKey(it.id.toString())) {
                    it.isChecked = checkSet[it.id.toString()]!!.isChecked
                    it.testCount = checkSet[it.id.toString()]!!.testCount
                    activity.checkedDefectList.remove(checkSet[it.id.toString()])
                    activity.checkedDefectList.add(it)
                }
            }
        }

        activity.contentList.addAll(list)
        activity.contentAdapter.notifyDataSetChanged()
        if (!TextUtils.isEmpty(activity.searchKey) && activity.defectTypeList.isNotEmpty()) {
            // Stays 0, the all-types entry, when no type id matches.
            var typePos = 0
            activity.defectTypeList.forEach {
                if (it.id == list[0].id.toString()) {
                    typePos = activity.defectTypeList.indexOf(it)
                }
                it.checked = false
            }
            activity.fragment.setTypeData(activity.defectTypeList)
            activity.defectTypeList[typePos].checked = true
        }
    }
}
