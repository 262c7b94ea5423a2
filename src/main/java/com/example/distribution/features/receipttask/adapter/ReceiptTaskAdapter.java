/*
 * Binds each receipt task to one row of a list layout. A row shows the task number, a status label
 * whose colour follows the status code, the wave and inbound bill numbers, the goods kind and
 * quantity totals, and the creation time. The base adapter owns the list and calls convert once
 * for each row it shows.
 */
package com.example.distribution.features.receipttask.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class ReceiptTaskAdapter extends BaseQuickAdapter<ReceiptTaskBean, BaseViewHolder> {

    public ReceiptTaskAdapter(List<ReceiptTaskBean> data) {
        super(R.layout.dis_item_receipt_task_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptTaskBean item) {
        helper.setText(R.id.tv_task_no, item.getTaskNo());
        helper.setText(R.id.tv_task_status, getTaskStatus(item.getTaskStatus()));
        // Only status 1 is shown in orange; 0, 2 and any other code are shown in green.
        if (item.getTaskStatus() != 1) {
            helper.setTextColor(R.id.tv_task_status, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_task_status, ContextHolder.getColor(R.color.common_color_orange));
        }
        helper.setText(R.id.tv_wave_no, Util.getString(R.string.util_wave_no) + ":" + item.getRelNo());
        helper.setText(R.id.tv_instorage_no, Util.getString(R.string.dis_instorage_no) + StringUtil.val(item.getBillNo()));
        helper.setText(R.id.tv_goods_kinds_num, Util.getString(R.string.common_types_of_goods) + CountUtil.countToStr(Double.valueOf(item.getKindsTotal())));
        helper.setText(R.id.tv_goods_total_num, Util.getString(R.string.dis_num_of_goods) + CountUtil.countToStr(Double.valueOf(item.getGoodsTotal())));
        helper.setText(R.id.tv_create, Util.getString(R.string.common_create_time) + TimeUtil.stampToDetailDate(item.getGmtCreate()));
    }

    /**
     * Maps the status code to a label. 0 and 1 each have their own string, and every other value,
     * not just 2, reads as completed.
     */
    private String getTaskStatus(int status) {
        if (status == 0) {
            return Util.getString(R.string.dis_pick_status_be_receive);
        } else if (status == 1) {
            return Util.getString(R.string.dis_in_progress);
        } else {
            return Util.getString(R.string.dis_completed);
        }
    }


}
