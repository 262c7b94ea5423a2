/*
 * Holds two description strings, both non-null and mutable.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

class ChooseItemDescribeBean(var detail1Des: String, var detail2Des: String)
