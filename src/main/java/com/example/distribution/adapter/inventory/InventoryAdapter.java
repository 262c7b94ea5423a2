/*
 * Binds each count sheet to a list row showing its number, a coloured status label, location and
 * kind totals, counted and pending locations, creation time and an optional memo.
 */
package com.example.distribution.adapter.inventory;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventoryBean;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 盘点任务
 * 盘点单列表
 */
public class InventoryAdapter extends BaseQuickAdapter<InventoryBean, BaseViewHolder> {

    public InventoryAdapter(List<InventoryBean> data) {
        super(R.layout.dis_item_inventory, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InventoryBean item) {
        helper.setText(R.id.tv_wave_code, item.getPdNo());

        // Status 0 shows the waiting label in green; any other value, including unknown codes,
        // shows the other label in orange.
        if (item.getPdStatus()==0){
            helper.setTextColor(R.id.tv_wave_type,ContextHolder.getColor(R.color.common_color_green));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_waiting_for_inventory));
        }else {
            helper.setTextColor(R.id.tv_wave_type,ContextHolder.getColor(R.color.common_color_orange));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_inventory));
        }

        // Numbers are concatenated with an empty string so that setText receives text rather than
        // an int, which would be read as a string resource ID.
        helper.setText(R.id.tv_location_num, item.getPosiTotal() + "");
        helper.setText(R.id.tv_all_type_num, item.getKindsTotal() + "");
        helper.setText(R.id.tv_already_inventory, Util.getString(R.string.dis_existing_freight_lot) + item.getBegin());
        helper.setText(R.id.tv_pending_location, Util.getString(R.string.dis_waiting_place) + item.getAwait());
        helper.setText(R.id.tv_create_time, item.getGmtCreate() + "");

        // A null or empty memo hides both the memo label and its content, so no blank memo line is
        // left.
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
