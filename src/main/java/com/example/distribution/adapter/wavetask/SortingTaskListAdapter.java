/*
 * Binds sorting tasks to list rows showing task number, position and goods totals, reservoir
 * areas, aisles and creation time, plus a status label, a pick-cart label and a handover link.
 * Whether handover can appear at all is decided once in the constructor from two user config
 * values; for each row it also needs the task to be in status 1. Taps on the handover link go to
 * the adapter's child click listener.
 */
package com.example.distribution.adapter.wavetask;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.WaveTaskBean;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class SortingTaskListAdapter extends BaseQuickAdapter<WaveTaskBean, BaseViewHolder> {
    /**
     * True only when the handover config equals "1" and the transfer config contains "2";
     * otherwise no row shows the handover link.
     */
    private boolean isForward;

    public SortingTaskListAdapter(List<WaveTaskBean> data) {
        super(R.layout.dis_item_sorting_task_list, data);

        // The config is read once into the field, so settings changed later take effect only for
        // adapters created afterwards; contains is a substring test, so a transfer value such as
        // "12" also matches.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER)) && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_TRANSFER).contains("2")) {
            isForward = true;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WaveTaskBean item) {
        helper.setText(R.id.tv_wave_code, item.getTaskNo());
        helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getPosiTotal()));
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_reservoir_area) + "：" + Util.getText(item.getAreaNames()));
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_aisle) + Util.getText(item.getChannelNames()));
        helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));

        // Status 0 shows awaiting receipt in green; any other status is shown as in progress in
        // orange.
        if (item.getTaskStatus() == 0) {//待接收
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_pick_status_be_receive));//tv_wave_type
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_in_progress));//进行中
        }//未绑定：bindStatus=0  不能显示拣货箱： 已绑定：bindStatus=1
        // The cart label appears only for a bound task (bindStatus 1) with a non-empty cart; both
        // branches set visibility because rows are recycled.
        if (TextUtils.isEmpty(item.getPickCart()) || item.getBindStatus() != 1) {
            helper.setVisible(R.id.tv_pick_cart, false);
        } else {
            helper.setVisible(R.id.tv_pick_cart, true);
            helper.setText(R.id.tv_pick_cart, Util.getString(R.string.dis_pick_cart) + "  " + item.getPickCart());
        }
        //接收状态为已接收并且配置项是是的时候，show
        if (item.getTaskStatus() == 1 && isForward) {
            helper.setVisible(R.id.tv_handover, true);
            helper.setText(R.id.tv_handover, ">>" + Util.getString(R.string.dis_handover));
        } else {
            helper.setVisible(R.id.tv_handover, false);
        }
        // The listener is registered on every row even when the link is hidden, and an invisible
        // view receives no taps.
        helper.addOnClickListener(R.id.tv_handover);
    }
}
