/*
 * Defect entry read by Gson, where testValue also reads from a "name" key; the IChooseItem getters
 * return the stored text, with null as empty. Equality and hashing use id alone, so testCount and
 * isChecked don't affect set or map lookups.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

import com.google.gson.annotations.SerializedName

data class DefectBean(
    var id: Long?,
    var bugId: Long?,

    @SerializedName(value = "testValue", alternate = ["name"])
    var testValue: String?,
    var checkMethod: String?,
    private var content: String?,
    var bugLevel: String?,
    var processMode: String?,

    var testCount: Double = 0.0,
    var isChecked: Boolean = false,
) : IChooseItem {

    /**
     * Returns content as stored, null included, unlike getContent.
     */
    fun content_(): String? {
        return content
    }

    fun setContent(content: String?) {
        this.content = content
    }

    override fun getName(): String {
        return testValue ?: ""
    }

    override fun getContent(): String {
        return content ?: ""
    }

    override fun getStandard(): String {
        return bugLevel ?: ""
    }

    // 仅按 id 判断相等
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DefectBean

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, and two null ids are equal.
        return id.hashCode()
    }

}
