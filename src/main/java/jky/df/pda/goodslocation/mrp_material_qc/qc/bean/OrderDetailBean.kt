/*
 * Describes one inspection detail as loaded: sample batch, goods, scheme, detection type and
 * quantity, with the item standards and defect rows under itemCreateDTOS.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

class OrderDetailBean {
    var id: String? = null
    var inspectionId: String? = null
    var sampleId: String? = null
    var sampleName: String? = null
    var sampleQty = 0.0
    var schemeId: String? = null
    var goodsId: String? = null
    var schemeName: String? = null
    var goodsNo: String? = null
    var goodsName: String? = null
    var skuName: String? = null
    var detectionType: String? = null
    var detectionQty = 0.0

    /*
    检验标准及不良项明细
     */
    var itemCreateDTOS: List<QualityOrderBean>? = null
}
