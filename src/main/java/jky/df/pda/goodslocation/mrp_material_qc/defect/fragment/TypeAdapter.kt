/*
 * Binds a list of items implementing IType into rows of the location_item_device_type layout,
 * showing each item's type name and styling the row by its checked flag. The adapter only reads
 * checked, so whoever toggles it must refresh the row for the new colours to appear.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.fragment

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.IType

internal class TypeAdapter<T : IType>(
    deviceTypes: List<T>
) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.location_item_device_type, deviceTypes) {
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.setText(R.id.tv, item.getTypeName())
        // Both branches set background and text colour, so a recycled row never keeps the previous
        // item's style.
        if (item.checked) {
            helper.setBackgroundColor(R.id.tv, ContextCompat.getColor(helper.itemView.context, R.color.white))
            helper.setTextColor(R.id.tv, ContextCompat.getColor(helper.itemView.context, R.color.router_blue))
        } else {
            helper.setBackgroundColor(R.id.tv, ContextCompat.getColor(helper.itemView.context, R.color.location_qc_light_gray))
            helper.setTextColor(R.id.tv, ContextCompat.getColor(helper.itemView.context, R.color.router_black))
        }
    }
}
