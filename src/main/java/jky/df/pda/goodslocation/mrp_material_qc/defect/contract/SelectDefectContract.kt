/*
 * Starts DefectListActivity with the checked defects as JSON under DATA_BEAN and maxCount as a
 * double extra. It then reads the result back as a DefectBean list from the same DATA_BEAN key.
 * The caller gets null when the result code is not RESULT_OK, or when the returned JSON is absent
 * or empty.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import df.jky.pda.router.util.GsonUtil
import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectListActivity

class SelectDefectContract : ActivityResultContract<SelectDefectBean, List<DefectBean>?>() {
    override fun createIntent(context: Context, input: SelectDefectBean): Intent {
        val intent = Intent(context, DefectListActivity::class.java)
        intent.putExtra("DATA_BEAN", GsonUtil.gsonString(input.checkedDefectList))
        intent.putExtra("maxCount", input.maxCount)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<DefectBean>? {
        if (resultCode != Activity.RESULT_OK) {
            return null
        }
        val dataJson = intent?.getStringExtra("DATA_BEAN")
        // A null intent and a missing extra both give a null dataJson. In those cases, and for an
        // empty string, the code returns null without calling the JSON parser.
        if (!dataJson.isNullOrEmpty()) {
            return GsonUtil.jsonToList(dataJson, DefectBean::class.java)
        }
        return null
    }
}
