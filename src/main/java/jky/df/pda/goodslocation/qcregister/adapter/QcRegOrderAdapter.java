/*
 * Lists quality-check registration orders and picks one of two row layouts from each order's item
 * type. Expired and partly expired orders share the expired layout and differ only in their banner
 * string resource. Normal orders use the other layout, which also shows the detail count. All
 * three branches fill the order number, applicant, date and bill number through StringUtil.val.
 */
package jky.df.pda.goodslocation.qcregister.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.StringUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.bean.QcRegOrderBean;

public class QcRegOrderAdapter extends BaseMultiItemQuickAdapter<QcRegOrderBean, BaseViewHolder> {

    public QcRegOrderAdapter(List<QcRegOrderBean> data) {
        super(data);
        addItemType(QcRegOrderBean.EXPIRED_ITEM, R.layout.location_item_qc_reg_order_expired);
        addItemType(QcRegOrderBean.EXPIRED_PART_ITEM, R.layout.location_item_qc_reg_order_expired);
        addItemType(QcRegOrderBean.NORMAL_ITEM, R.layout.location_item_qc_reg_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, QcRegOrderBean item) {
        // This expired branch binds no goodsCount, because that field is filled only for the
        // normal layout.
        if(helper.getItemViewType() == QcRegOrderBean.EXPIRED_ITEM) {
            helper.setText(R.id.expireStr, R.string.location_gsp_expired);
            helper.setText(R.id.orderNo, StringUtil.val(item.getSourceBillSn()));
            helper.setText(R.id.operator, StringUtil.val(item.getApplicant()));
            helper.setText(R.id.time, StringUtil.val(item.getBillDateStr()));
            helper.setText(R.id.qcNo, StringUtil.val(item.getBillSn()));
        }else if(helper.getItemViewType() == QcRegOrderBean.EXPIRED_PART_ITEM) {
            helper.setText(R.id.expireStr, R.string.location_qc_reg_part_expire);
            helper.setText(R.id.orderNo, StringUtil.val(item.getSourceBillSn()));
            helper.setText(R.id.operator, StringUtil.val(item.getApplicant()));
            helper.setText(R.id.time, StringUtil.val(item.getBillDateStr()));
            helper.setText(R.id.qcNo, StringUtil.val(item.getBillSn()));
        }else{
            // The else branch also catches any item type not registered in the constructor. It is
            // the only branch that binds goodsCount.
            helper.setText(R.id.orderNo, StringUtil.val(item.getSourceBillSn()));
            helper.setText(R.id.time, StringUtil.val(item.getBillDateStr()));
            helper.setText(R.id.goodsCount, StringUtil.val(item.getDetailNum()));
            helper.setText(R.id.operator, StringUtil.val(item.getApplicant()));
            helper.setText(R.id.qcNo, StringUtil.val(item.getBillSn()));
        }

    }


}
