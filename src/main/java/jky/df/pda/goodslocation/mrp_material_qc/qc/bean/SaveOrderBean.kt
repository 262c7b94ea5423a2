/*
 * Inspection item as submitted, carrying its defect rows as SaveDefectBean.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

class SaveOrderBean : BaseOrderBean() {
    var itemResultOfDXCreateDTOS: List<SaveDefectBean>? = null
}
