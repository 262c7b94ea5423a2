/*
 * Binds each QC measurement row in the quantity dialog's list: a 1-based index, the recorded test
 * value, and a pass or fail label coloured by the row's isTestPass flag. Taps on the value cell go
 * to the item-child click listener that the dialog installs.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc.dialog

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QcQuantityDetailBean

class DoQcItemAdapter(list: MutableList<QcQuantityDetailBean>) :
    BaseQuickAdapter<QcQuantityDetailBean, BaseViewHolder>(R.layout.location_item_qc_quantity_detail, list) {
    override fun convert(helper: BaseViewHolder, item: QcQuantityDetailBean) {
        // adapterPosition is zero-based, so the first row shows 1.
        helper.setText(R.id.index, (helper.adapterPosition + 1).toString())
        item.testValue?.let { helper.setText(R.id.value, getNotnullVal(it)) }
            ?: helper.setText(R.id.value, "")
        // The result label stays hidden until a value is recorded. Both branches below set colour
        // and text explicitly because rows are recycled.
        helper.setVisible(R.id.result, item.testValue != null)
        if (item.isTestPass) {
            helper.setTextColor(R.id.value, ContextCompat.getColor(helper.itemView.context, R.color.location_qc_pass))
            helper.setTextColor(R.id.result, ContextCompat.getColor(helper.itemView.context, R.color.location_qc_pass))
            helper.setText(R.id.result, "合格")
        } else {
            helper.setTextColor(R.id.value, ContextCompat.getColor(helper.itemView.context, R.color.location_qc_unpass))
            helper.setTextColor(R.id.result, ContextCompat.getColor(helper.itemView.context, R.color.location_qc_unpass))
            helper.setText(R.id.result, "不合格")
        }
        helper.addOnClickListener(R.id.value)
    }
}
