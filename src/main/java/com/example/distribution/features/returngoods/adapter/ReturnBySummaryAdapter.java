/*
 * Binds return-order summaries into rows showing a countdown index, the return number, a coloured
 * status, the goods amount and the created and modified times. The delete button is exposed
 * through child clicks.
 */
package com.example.distribution.features.returngoods.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class ReturnBySummaryAdapter extends BaseQuickAdapter<ReturnOrderInfoBean, BaseViewHolder> {

    public ReturnBySummaryAdapter(List<ReturnOrderInfoBean> data) {
        super(R.layout.dis_item_return_by_summary, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnOrderInfoBean item) {
        // The index counts down from the item count: with 3 items, position 0 shows "3#" and
        // position 2 shows "1#".
        helper.setText(R.id.tv_return_index, getItemCount() - helper.getAdapterPosition() + "#");
        helper.setText(R.id.tv_return_code, item.getReturnNo());
        helper.setText(R.id.tv_return_type, Util.getText(item.getReturnStatusName()));
        // Status 0 is drawn green, and every other status orange.
        if (item.getReturnStatus() == 0) {
            helper.setTextColor(R.id.tv_return_type, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_return_type, ContextHolder.getColor(R.color.common_color_orange));
        }
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsAmount()));
        helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));
        helper.setText(R.id.tv_modify_time, Util.getText(item.getGmtModified()));
        // The delete view is reported through the adapter's item-child click listener rather than
        // handled here.
        helper.addOnClickListener(R.id.delete);
    }
}
