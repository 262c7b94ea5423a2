/*
 * Binds each DefectBean into a list row: the test value as the title, check method and bug level
 * after fixed labels, and the test count as plain text. The checked flag decides which of the
 * count area and the checked icon is shown, and both are registered as child-click targets for the
 * host screen.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText

class DefectListAdapter(list: List<DefectBean>) :
    BaseQuickAdapter<DefectBean, BaseViewHolder>(R.layout.location_item_defect_list, list) {
    override fun convert(helper: BaseViewHolder, item: DefectBean) {
        helper.setText(R.id.name, item.testValue.getNotnullVal())
        helper.setText(R.id.method, "检验方法 : " + item.checkMethod.getNotnullVal())
        helper.setText(R.id.level, "缺陷等级 : " + item.bugLevel.getNotnullVal())
        helper.setText(R.id.count, item.testCount.plainText())

        // The two visibilities are opposite: a checked item shows layoutCount and hides
        // iv_checked, and an unchecked item shows the icon instead.
        helper.setVisible(R.id.layoutCount, item.isChecked)
        helper.setVisible(R.id.iv_checked, !item.isChecked)
        helper.addOnClickListener(R.id.iv_checked)
        helper.addOnClickListener(R.id.layoutCount)
    }
}
