/*
 * Inspection item as loaded, adding its defect rows as DefectBean.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectBean

class QualityOrderBean : BaseOrderBean() {
    var itemResultOfDXCreateDTOS: List<DefectBean>? = null
}
