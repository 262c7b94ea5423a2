/*
 * Lets the user pick a QC plan for the product whose productId comes in the launching intent. It
 * loads plans through SelectQcPlanModel and shows each one by standardName.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import android.os.Bundle
import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.util.ResponseUtil

class SelectQcPlanActivity : BaseSelectionActivity<QcPlanBean>() {

    private val model = SelectQcPlanModel()
    private lateinit var productId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or empty productId finishes the screen with a toast and returns before
        // productId is assigned.
        productId = intent.getStringExtra("productId").let {
            if (it.isNullOrEmpty()) {
                finish()
                ToastUtil.toastFail("productId is null or empty")
                return
            }
            it
        }
    }

    override fun loadData(success: (List<QcPlanBean>) -> Unit) {
        model.loadPlan(productId, HttpCallBack.instance<DFResponse<List<QcPlanBean>>>(this@SelectQcPlanActivity) { response ->
            val data = response.result.data ?: emptyList()
            // standardName becomes itemName so the base search and list use the plan name. Empty
            // results show a toast but still reach success.
            data.forEach { it.itemName = it.standardName }
            if (data.isEmpty()) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(response))
            }
            success(data)
        })
    }

    override fun getTitleText(): String {
        return "选择质检方案"
    }

    override fun getScanHint(): String {
        return "请输入质检方案名称"
    }
}
