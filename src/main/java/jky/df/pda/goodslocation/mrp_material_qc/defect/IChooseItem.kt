/*
 * Describes an item with a non-null name and optional standard and content text.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

interface IChooseItem {
    fun getName(): String
    fun getStandard(): String?
    fun getContent(): String?
}
