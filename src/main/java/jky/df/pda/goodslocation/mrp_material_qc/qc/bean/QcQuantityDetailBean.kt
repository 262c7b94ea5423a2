/*
 * One measured value with its result; isTestPass is true only when testResult is 1, so null reads
 * false.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.bean

data class QcQuantityDetailBean(
    var id: Long? = null,
    var testValue: String? = null,
    var testResult: Int? = null//1为合格 0为不合格
) {
    var isTestPass: Boolean
        get() = testResult == 1
        set(testPass) {
            testResult = if (testPass) 1 else 0
        }
}
