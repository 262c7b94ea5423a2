package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

/**
 * One defect result sent on save: the stored result id (null for a new one), the defect id, its
 * value and count.
 */
class SaveDefectBean {
    var id: Long? = null
    var bugId: Long? = null
    var testValue: String? = null
    var testCount: Double = 0.0
}
