/*
 * Lets a caller launch SelectSamplePlanActivity through the Activity Result API with no input and
 * get back the chosen sampling plan. On RESULT_OK, GsonUtil parses the JSON string in the
 * DATA_BEAN extra into a SamplePlanBean. Any other result code, a missing intent, or a missing or
 * empty extra gives null.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select.contract

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import df.jky.pda.router.util.GsonUtil

import jky.df.pda.goodslocation.mrp_material_qc.select.SamplePlanBean
import jky.df.pda.goodslocation.mrp_material_qc.select.SelectSamplePlanActivity

class SelectSamplePlanContract : ActivityResultContract<Unit, SamplePlanBean?>() {

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, SelectSamplePlanActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): SamplePlanBean? {
        var res: SamplePlanBean? = null
        if (resultCode == RESULT_OK) {
            val dataBeak = intent?.getStringExtra("DATA_BEAN")
            if (dataBeak != null && dataBeak.isNotEmpty()) {
                res = GsonUtil.fromJson(dataBeak, SamplePlanBean::class.java)
            }
        }
        return res
    }
}
