/*
 * Launches SelectQcPlanActivity with the given product id in the productId extra and turns its
 * result into a QcPlanBean. GsonUtil parses the result only when it is RESULT_OK and its DATA_BEAN
 * extra holds a non-empty JSON string. Every other case returns null, so callers must handle a
 * cancelled or empty pick.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select.contract

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import df.jky.pda.router.util.GsonUtil

import jky.df.pda.goodslocation.mrp_material_qc.select.QcPlanBean
import jky.df.pda.goodslocation.mrp_material_qc.select.SelectQcPlanActivity

class SelectQcPlanContract : ActivityResultContract<String, QcPlanBean?>() {

    override fun createIntent(context: Context, input: String): Intent {
        val intent = Intent(context, SelectQcPlanActivity::class.java)
        intent.putExtra("productId", input)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): QcPlanBean? {
        var res: QcPlanBean? = null
        if (resultCode == RESULT_OK) {
            val dataBeak = intent?.getStringExtra("DATA_BEAN")
            if (dataBeak != null && dataBeak.isNotEmpty()) {
                res = GsonUtil.fromJson(dataBeak, QcPlanBean::class.java)
            }
        }
        return res
    }
}
