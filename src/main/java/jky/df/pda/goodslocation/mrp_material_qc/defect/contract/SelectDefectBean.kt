/*
 * Input to SelectDefectContract: the already-checked defects (may be null) and a maximum count.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.contract

import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectBean

data class SelectDefectBean(val checkedDefectList: List<DefectBean>?, val maxCount: Double)
