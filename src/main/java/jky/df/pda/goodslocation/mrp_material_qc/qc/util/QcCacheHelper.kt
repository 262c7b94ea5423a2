package jky.df.pda.goodslocation.mrp_material_qc.qc.util

import df.jky.pda.router.storage.DFCacheHelper
import df.jky.pda.router.util.GsonUtil
import jky.df.pda.goodslocation.mrp_material_qc.select.QcOperatorBean

/**
 * Persists the selected QC operator as a JSON preference under one fixed key and reads it back.
 */
object QcCacheHelper {
    private val keyOperator = "keyQcOperator"

    fun saveQcOperator(data: QcOperatorBean?) {
        DFCacheHelper.setPrefString(keyOperator, GsonUtil.toJson(data))
    }

    fun getQcOperator(): QcOperatorBean? {
        val string = DFCacheHelper.getString(keyOperator)
        // A missing or empty stored string yields null instead of being parsed.
        return if (string != null && string.isNotEmpty()) GsonUtil.fromJson(
            string,
            QcOperatorBean::class.java
        ) else null
    }
}
