/*
 * Binds quality-check items into rows that show the item name and colour the row and its result
 * label by the integer result.
 */
package jky.df.pda.goodslocation.mrp_material_qc.qc

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.qc.bean.QualityOrderBean

internal class QcItemAdapter(
    qcItems: List<QualityOrderBean>
) : BaseQuickAdapter<QualityOrderBean, BaseViewHolder>(R.layout.location_item_mrp_material_qc_item, qcItems) {
    override fun convert(helper: BaseViewHolder, item: QualityOrderBean) {
        helper.setText(R.id.qcName, item.name)
        // Result 1 gets the green shape and a green label, and 0 gets the red shape and a red
        // label. Any other value gets the gray shape and an empty label.
        when (item.result) {
            1 -> {
                helper.setBackgroundRes(R.id.layout, R.drawable.common_shape_rect_green)
                helper.setText(R.id.qcResult, "合格")
                helper.setTextColor(R.id.qcResult, Color.GREEN)
            }
            0 -> {
                helper.setBackgroundRes(R.id.layout, R.drawable.common_shape_rect_red)
                helper.setText(R.id.qcResult, "不合格")
                helper.setTextColor(R.id.qcResult, Color.RED)
            }
            else -> {
                helper.setBackgroundRes(R.id.layout, R.drawable.common_shape_rect_gray)
                helper.setText(R.id.qcResult, "")
            }
        }
    }
}
