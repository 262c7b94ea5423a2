package jky.df.pda.goodslocation.mrp_material_qc

/**
 * One QC config row; value "1" of the first row turns QC items on.
 */
class QcCfgBean {
    var sn: String? = null
    var value: String? = null
}
