/*
 * Plain mutable holder for one QC order record, with every field nullable and settable.
 */
package jky.df.pda.goodslocation.mrp_material_qc

class QcOrderBean{
    /**
     * Starts as an empty string, not null like the other text fields.
     */
    var id: String? = ""
    var inspectionBillSn: String? = null
    var gmtCreate: String? = null

    // 规格名称
    var skuName: String? = null

    // 明细来源编号
    var detailSourceSn: String? = null

    // 物料编号
    var goodsNo: String? = null

    // 物料名称
    var goodsName: String? = null

    // 单据数量
    var billQty: Double? = 0.0

    // 单据状态名称
    var stateDesc: String? = null


}
