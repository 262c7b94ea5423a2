/*
 * Defect category that can be a selectable IType entry. Its display name falls back through
 * getNotnullVal when name is null, and it starts unchecked.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal

data class DefectTypeBean(var id: String, var name: String?, override var checked: Boolean = false) : IType {
    override fun getTypeName(): String {
        return name.getNotnullVal()
    }
}
