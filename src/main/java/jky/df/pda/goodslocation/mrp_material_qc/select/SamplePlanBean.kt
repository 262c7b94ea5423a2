package jky.df.pda.goodslocation.mrp_material_qc.select

import jky.df.pda.goodslocation.mrp_material_qc.select.bean.SelectBean

/**
 * Sample plan row; name is copied into itemName for display and search.
 */
class SamplePlanBean : SelectBean() {
    var id: String? = null
    var name: String? = null
}
