package jky.df.pda.goodslocation.mrp_material_qc.select

import jky.df.pda.goodslocation.mrp_material_qc.select.bean.SelectBean

/**
 * QC operator row; userName is copied into itemName for display and search.
 */
class QcOperatorBean : SelectBean() {
    var userId: String? = null
    var userName: String? = null
}
