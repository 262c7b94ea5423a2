/*
 * Lets the user pick a sampling plan loaded through SelectSamplePlanModel, with each plan shown
 * and searched by its name.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.util.ResponseUtil

class SelectSamplePlanActivity : BaseSelectionActivity<SamplePlanBean>() {

    private val model = SelectSamplePlanModel()

    override fun loadData(success: (List<SamplePlanBean>) -> Unit) {
        model.loadPlan(HttpCallBack.instance<DFResponse<List<SamplePlanBean>>>(this@SelectSamplePlanActivity) { response ->
            val data = response.result.data ?: emptyList()
            // name is copied into itemName, the field the base screen filters and displays.
            data.forEach { it.itemName = it.name }
            // No data shows a toast, yet success still runs with the empty list, clearing the
            // screen.
            if (data.isEmpty()) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(response))
            }
            success(data)
        })
    }

    override fun getTitleText(): String {
        return "选择抽样方案"
    }

    override fun getScanHint(): String {
        return "请输入抽样方案名称"
    }
}
