/*
 * Binds pick task summary rows: task and relation numbers, the status name colored by status,
 * position and goods totals, area and channel names, creation time, an optional checkbox and an
 * optional memo. Memo and checkbox taps are forwarded to the host as child clicks. The checkbox
 * state is read from item.isChecked on each bind, so the host must update the bean and refresh the
 * row.
 */
package com.example.distribution.boxing.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.boxing.bean.PickTaskListBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 拣选任务列表
 */
public class PickTaskListAdapter extends BaseQuickAdapter<PickTaskListBean, BaseViewHolder> {
    /**
     * Set by the constructor; the one-argument constructor passes true.
     */
    private final boolean showCheck;

    public PickTaskListAdapter(List<PickTaskListBean> data) {
        this(data, true);
    }

    public PickTaskListAdapter(List<PickTaskListBean> data, boolean showCheck) {
        super(R.layout.dis_item_pick_task_list, data);
        this.showCheck = showCheck;
    }

    @Override
    protected void convert(BaseViewHolder helper, PickTaskListBean item) {
        helper.setText(R.id.tv_wave_code, item.getTaskNo());
        helper.setText(R.id.relNo, item.getRelNo());
        helper.setText(R.id.tv_wave_type, Util.getText(item.getTaskStatusName()));
        helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getPosiTotal()));
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_reservoir_area) + "：" + Util.getText(item.getAreaNames()));
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_aisle) + Util.getText(item.getChannelNames()));
        helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));
        // The checked state comes from the bean, so a checkbox tap changes the display only for as
        // long as the row is not rebound.
        helper.setChecked(R.id.checkBox, item.isChecked());

        // A status of exactly 1 is shown in orange; any other value is shown in green.
        if (item.getTaskStatus() == 1d) {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
        }

        helper.setVisible(R.id.checkBox, showCheck);
        // The memo block is hidden when the memo is null or empty.
        helper.setVisible(R.id.memoLayout, !TextUtils.isEmpty(item.getMemo()));
        helper.setText(R.id.memoTv, item.getMemo());

        // Registered so the host's child-click listener can handle memo and checkbox taps.
        helper.addOnClickListener(R.id.memoTv);
        helper.addOnClickListener(R.id.checkBox);
    }

}
