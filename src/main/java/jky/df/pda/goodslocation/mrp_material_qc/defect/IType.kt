/*
 * A selectable entry, with a mutable checked flag and a non-null display name.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

interface IType {
    var checked: Boolean

    fun getTypeName(): String
}
