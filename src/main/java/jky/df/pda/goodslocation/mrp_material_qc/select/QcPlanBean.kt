/*
 * Quality-check plan row whose id and standardName come from the server.
 */
package jky.df.pda.goodslocation.mrp_material_qc.select

import jky.df.pda.goodslocation.mrp_material_qc.select.bean.SelectBean

class QcPlanBean : SelectBean() {
    var id: String? = null
    var standardName: String? = null
}
