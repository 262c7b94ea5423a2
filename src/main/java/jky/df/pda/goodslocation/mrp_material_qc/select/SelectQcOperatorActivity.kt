/*
 * Lets the user pick a QC operator: it loads users through SelectQcOperatorModel and shows each
 * one by userName.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import df.jky.pda.common.util.ToastUtil
import df.jky.pda.router.net.DFResponse
import df.jky.pda.router.net.i.HttpCallBack
import df.jky.pda.router.util.ResponseUtil

class SelectQcOperatorActivity : BaseSelectionActivity<QcOperatorBean>() {

    private val model = SelectQcOperatorModel()

    override fun loadData(success: (List<QcOperatorBean>) -> Unit) {
        model.loadData(HttpCallBack.instance<DFResponse<List<QcOperatorBean>>>(this@SelectQcOperatorActivity) { response ->
            val data = response.result.data ?: emptyList()
            // Copies userName into itemName, the field the base screen searches and displays.
            data.forEach { it.itemName = it.userName }
            // An empty result only shows a toast. success still runs, so the list is cleared.
            if (data.isEmpty()) {
                ToastUtil.toastFail(ResponseUtil.errorNoData(response))
            }
            success(data)
        })
    }

    override fun getTitleText(): String {
        return "选择质检员"
    }

    override fun getScanHint(): String {
        return "请输入姓名"
    }
}
