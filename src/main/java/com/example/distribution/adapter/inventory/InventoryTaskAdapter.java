/*
 * Binds each inventory task bean into one dis_item_inventory row: task number, status name tinted
 * by status code, position and goods-kind totals, counted and pending position counts behind
 * localized labels, and creation time. The constructor's list is the adapter's data, and convert
 * runs once for each row bound.
 */
package com.example.distribution.adapter.inventory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventoryTaskBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class InventoryTaskAdapter extends BaseQuickAdapter<InventoryTaskBean, BaseViewHolder> {

    public InventoryTaskAdapter(List<InventoryTaskBean> data) {
        super(R.layout.dis_item_inventory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InventoryTaskBean item) {
        helper.setText(R.id.tv_wave_code, item.getTaskNo());
        helper.setText(R.id.tv_wave_type, item.getTaskStatusName());

        if (item.getTaskStatus() == 0) {// 状态0绿色,其余橙色
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        }
        // Appending an empty string turns each value into its text form before it is shown.
        helper.setText(R.id.tv_location_num, item.getPosiTotal() + "");
        helper.setText(R.id.tv_all_type_num, item.getKindsTotal() + "");
        helper.setText(R.id.tv_already_inventory, Util.getString(R.string.dis_existing_freight_lot) + item.getHadPdPositions());
        helper.setText(R.id.tv_pending_location, Util.getString(R.string.dis_waiting_place) + item.getNoPdPositons());
        helper.setText(R.id.tv_create_time, item.getGmtCreate() + "");
    }
}
