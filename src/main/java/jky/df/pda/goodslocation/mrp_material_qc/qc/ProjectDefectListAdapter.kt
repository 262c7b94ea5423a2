/*
 * Binds selected defects into rows showing testValue, or empty text when it is null, and testCount
 * written without an exponent. It registers the delete view so the adapter's child-click listener
 * receives taps on it.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.DefectBean
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText

class ProjectDefectListAdapter(
    list: List<DefectBean>
) : BaseQuickAdapter<DefectBean, BaseViewHolder>(R.layout.location_item_selected_defect_list, list) {
    override fun convert(helper: BaseViewHolder, item: DefectBean) {
        helper.setText(R.id.content, item.testValue.getNotnullVal())
        helper.setText(R.id.tvCount, item.testCount.plainText())
        helper.addOnClickListener(R.id.delete)
    }
}
