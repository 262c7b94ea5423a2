/*
 * Gathers one inspection result for submission: overall and current-batch pass and fail counts,
 * scheme, tester and the items as SaveOrderBean. tempStorage is a nullable Byte, so an unset flag
 * stays distinct from zero.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

class SaveQcBean {
    var id: String? = null
    var inspectionId: String? = null
    var detectionType: String? = null //检测类型
    var detectionQty = 0.0 //检测数量
    var passQty = 0.0 //合格数量
    var unpassQty = 0.0 //不合格数量
    var unpassJudgeResult = 0 //不合格时处理方式
    var sampleId: String? = null //提交批次的id
    var sampleName: String? = null
    var sampleQty = 0.0 //分批的数量
    var samplePassQty = 0.0 //第X批的合格数量
    var sampleUnpassQty = 0.0 //第X批的不合格数量
    var result: Int? = null
    var schemeName: String? = null
    var schemeId: String? = null
    var testerId: String? = null
    var testerName: String? = null
    var itemCreateDTOS: List<SaveOrderBean>? = null
    var tempStorage //是否暂存了
            : Byte? = null
}
