/*
 * Binds each QcOrderBean to one location_item_mrp_material_qc row. Text fields pass through
 * getNotnullVal, the quantity through plainText, and the creation stamp through
 * TimeUtil.stampToDetailDate, each behind a fixed label.
 */
package jky.df.pda.goodslocation.mrp_material_qc

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import df.jky.pda.common.util.TimeUtil

import jky.df.pda.goodslocation.R
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.getNotnullVal
import jky.df.pda.goodslocation.mrp_material_qc.defect.util.plainText

class QcListAdapter(orders: List<QcOrderBean>) :
    BaseQuickAdapter<QcOrderBean, BaseViewHolder>(R.layout.location_item_mrp_material_qc, orders) {

    /**
     * Every view in the row is set on each call, so a recycled row keeps nothing from the order it
     * showed before.
     */
    override fun convert(helper: BaseViewHolder, item: QcOrderBean) {
        helper.setText(R.id.stateDesc, getNotnullVal(item.stateDesc))
        helper.setText(R.id.orderNo, "质检单号:${getNotnullVal(item.inspectionBillSn)}")
        helper.setText(R.id.goodsNo, "产品编号:${getNotnullVal(item.goodsNo)}")
        helper.setText(R.id.goodsName, "产品名称:${getNotnullVal(item.goodsName)}")
        helper.setText(R.id.goodsSpec, "产品规格:${getNotnullVal(item.skuName)}")
        helper.setText(R.id.count, "单据数量:${plainText(item.billQty)}")
        helper.setText(R.id.relNo, "来源单号:${getNotnullVal(item.detailSourceSn)}")
        helper.setText(R.id.makeTime, "制单时间:${TimeUtil.stampToDetailDate(item.gmtCreate)}")
    }

}
