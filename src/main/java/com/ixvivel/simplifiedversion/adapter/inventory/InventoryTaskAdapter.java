/*
 * Binds task-level InventoryBean items into the same sv_item_inventory row layout. The row shows
 * the task number and the item's own status name instead of a fixed to-do or doing label.
 */
package com.ixvivel.simplifiedversion.adapter.inventory;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;

import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 盘点单adapter
 */
public class InventoryTaskAdapter extends BaseQuickAdapter<InventoryBean, BaseViewHolder> {
    public InventoryTaskAdapter(List<InventoryBean> data) {
        super(R.layout.sv_item_inventory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InventoryBean item) {
        helper.setText(R.id.tv_wave_code, item.getTaskNo());
        helper.setText(R.id.tv_wave_type, item.getTaskStatusName());
        // Only the color follows pdStatus: 0 is green and any other value is orange. The text
        // stays whatever getTaskStatusName returned.
        if (item.getPdStatus() == 0) {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        }

        // The counts and creation time fill the same views as in InventoryAdapter. The memo views
        // are not touched here.
        helper.setText(R.id.tv_already_dish, String.valueOf(item.getWaitPd()));
        helper.setText(R.id.tv_pending_location, ContextHolder.getString(R.string.sv_inventory_inventory_num) + item.getFinishPd());
        helper.setText(R.id.tv_create_time, String.valueOf(item.getGmtCreate()));
    }
}
