/*
 * Carries one quality-inspection item shared by the load and save item types: its check standard,
 * value limits, per-measurement results and sample batch counts. Identity rests on categorize and
 * name alone, so two items with that same pair collapse into one entry in sets and maps even when
 * their ids or results differ.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

import java.util.Arrays

open class BaseOrderBean {
    var isMustCheck = 0
    var name: String? = null
    var categorize: String? = null
    var id: String? = null
    var gmtCreate: Long = 0
    var gmtModified: Long = 0
    var isDeleted = 0
    var detectionType: String? = null
    var detectionTypeName: String? = null
    var content: String? = null
    var qcMethod: String? = null
    var judgeMethod: String? = null
    var qualityRequirement: String? = null

    var valueType: Int? = null
    var valueTypeName: String? = null
    var standardValue: String? = null
    var valueLowerLimit: Double? = null
    var valueUpperLimit: Double? = null

    // 正常选项
    var normalOption: String? = null

    // 异常选项
    var abnormalOption: String? = null

    var itemResultCreateDTOS: List<QcQuantityDetailBean>? = null

    var result: Int? = null
    var resultDesc: String? = null
    var standardDetailId: String? = null
    var inspectionProductId: String? =
        null
    var productSkuId: String? = null
    var memberId: String? = null
    var memberNo: String? = null
    var sampleId: String? = null
    var sampleName: String? = null
    var sampleQty: Double? = 0.0
    var samplePassQty: Double? = 0.0
    var sampleUnpassQty: Double? = 0.0
    /**
     * Also requires the exact same runtime class, so a QualityOrderBean never equals a
     * SaveOrderBean with matching fields; two null names or categories compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BaseOrderBean
        return categorize == other.categorize &&
                name == other.name
    }

    /**
     * Hashes the same two fields as equals and tolerates nulls; changing either field after
     * putting the item in a hash set leaves it under its old bucket.
     */
    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf(categorize, name))
    }
}
