/*
 * Binds each InventoryBean to an sv_item_inventory row of an inventory-count list. Each row shows
 * the count number, a colored status label, the waiting and finished counts, the creation time and
 * an optional memo.
 */
package com.ixvivel.simplifiedversion.adapter.inventory;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 盘点单adapter
 */
public class InventoryAdapter extends BaseQuickAdapter<InventoryBean, BaseViewHolder> {
    public InventoryAdapter(List<InventoryBean> data) {
        super(R.layout.sv_item_inventory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InventoryBean item) {
        helper.setText(R.id.tv_wave_code, item.getPdNo());
        // A status of 0 shows the green to-do label. Every other value shows the orange doing
        // label.
        if (item.getPdStatus() == 0) {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.sv_inventory_to_do));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.sv_inventory_doing));
        }

        helper.setText(R.id.tv_already_dish, String.valueOf(item.getWaitPd()));
        // finishPd is appended straight after the count label text, so a value of 3 shows as that
        // label followed by 3.
        helper.setText(R.id.tv_pending_location, ContextHolder.getString(R.string.sv_inventory_inventory_num) + item.getFinishPd());
        helper.setText(R.id.tv_create_time, String.valueOf(item.getGmtCreate()));
        // A null or empty memo hides both the memo label and its content. Both branches set
        // visibility because rows are reused and would otherwise keep the previous item's memo
        // state.
        if (TextUtils.isEmpty(item.getMemo())) {
            helper.setVisible(R.id.tv_memo, false);
            helper.setVisible(R.id.tv_memo_content, false);
        } else {
            helper.setVisible(R.id.tv_memo, true);
            helper.setVisible(R.id.tv_memo_content, true);
            helper.setText(R.id.tv_memo_content, item.getMemo());
        }
    }
}
