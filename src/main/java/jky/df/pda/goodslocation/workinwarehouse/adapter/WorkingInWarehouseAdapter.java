/*
 * Renders one in-warehouse procedure task per row: the bill number, the state name coloured by
 * state number, product name and spec, and labelled lines for procedure name, quantity, related
 * bill and original bill. Each label prefix comes from a string resource and is concatenated with
 * its value, and every string value passes through StringUtil.val first.
 */
package jky.df.pda.goodslocation.workinwarehouse.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.workinwarehouse.bean.WorkingInWarehouseBean;
import jky.df.pda.goodslocation.workinwarehouse.util.StateColorHelper;

public class WorkingInWarehouseAdapter extends BaseQuickAdapter<WorkingInWarehouseBean, BaseViewHolder> {
    /**
     * A single colour helper is created per adapter and reused for every row's state text.
     */
    private final StateColorHelper mStateColorHelper = new StateColorHelper();

    public WorkingInWarehouseAdapter(final List<WorkingInWarehouseBean> data) {
        super(R.layout.location_item_work_in_warehouse, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WorkingInWarehouseBean item) {
        helper.setText(R.id.orderNo, StringUtil.val(item.getBillSn()));
        helper.setText(R.id.orderStatus, StringUtil.val(item.getStateName()));
        helper.setTextColor(R.id.orderStatus, mStateColorHelper.getColorByStateNo(item.getStateNo()));
        helper.setText(R.id.goodsName, StringUtil.val(item.getProductName()));
        helper.setText(R.id.goodsSpec, StringUtil.val(item.getProductSkuName()));
        helper.setText(R.id.taskName, Util.getString(R.string.location_in_warehouse_procedure_name) + StringUtil.val(item.getProcedureName()));
        // The quantity is a double, so it is formatted through CountUtil.countToStr2 before being
        // appended to the label.
        helper.setText(R.id.goodsCount, Util.getString(R.string.location_in_warehouse_procedure_count) + CountUtil.countToStr2(item.getQty()));
        helper.setText(R.id.relNo, Util.getString(R.string.location_in_warehouse_procedure_relative_bill) + StringUtil.val(item.getRelateBillSn()));
        helper.setText(R.id.rawNo, Util.getString(R.string.location_in_warehouse_procedure_original_bill) + StringUtil.val(item.getOriginalBillSn()));
    }
}
