/*
 * Binds ShelfOrderBean receipts to rows of the shelving list, prefixing each value with its label
 * string. The shelving status picks the progress text, the status label and its color. Status 0
 * shows the planned shelving count on both sides of the slash in green, and status 1 shows the
 * shelved count over the planned count in orange. The owner and pick cart views are hidden when
 * their names are empty, and a null supplier or creation time prints as the label alone.
 */
package com.example.distribution.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.shelf.ShelfOrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class ShelfAdapter extends BaseQuickAdapter<ShelfOrderBean, BaseViewHolder> {

    public ShelfAdapter(List<ShelfOrderBean> dataList) {
        super(R.layout.dis_item_shelf, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfOrderBean item) {
        helper.setText(R.id.dis_qc_order_no, Util.getString(R.string.dis_receipt_number) + item.getReceiveNo());
        helper.setText(R.id.dis_qc_store_type, Util.getString(R.string.dis_storage_type) + item.getInTypeString());
        // A null supplier name becomes an empty string, so the label is not followed by the text
        // "null".
        helper.setText(R.id.dis_qc_supplier, Util.getString(R.string.dis_supplier) + (item.getProviderName() == null ? "" : item.getProviderName()));

        // 上架状态
        if (item.getOnshelfStatus() == 0) {
            // 当前预定上架数量
            helper.setText(R.id.dis_qc_percent, Util.getString(R.string.dis_stay_on_should_go_on) + CountUtil.countToStr(item.getShelving()) + " / " +
                    CountUtil.countToStr(item.getShelving()));
            helper.setText(R.id.dis_qc_order_status, Util.getString(R.string.dis_stay_on_the_shelf));
            helper.setTextColor(R.id.dis_qc_order_status, ContextHolder.getColor(R.color.common_color_green));
        } else if (item.getOnshelfStatus() == 1) {
            // 已上 / 预定上架数量
            helper.setText(R.id.dis_qc_percent, Util.getString(R.string.dis_up_or_up) + CountUtil.countToStr(item.getShelved()) + " / " +
                    CountUtil.countToStr(item.getShelving()));
            // For example, 3 shelved and 10 planned gives the label, then 3 and 10 as formatted by
            // CountUtil, separated by " / ".
            helper.setText(R.id.dis_qc_order_status, Util.getString(R.string.dis_in_the_frame));
            helper.setTextColor(R.id.dis_qc_order_status, ContextHolder.getColor(R.color.common_color_orange));
        }

        helper.setText(R.id.tv_create, Util.getString(R.string.dis_creation_time) + (item.getGmtCreate() == null ? "" : item.getGmtCreate()));

        // 货主
        if (!TextUtils.isEmpty(item.getOwnerName())) {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier item.
            helper.setVisible(R.id.tv_owner_name, true);
            helper.setText(R.id.tv_owner_name, Util.getString(R.string.dis_owner) + item.getOwnerName());
        } else {
            helper.setVisible(R.id.tv_owner_name, false);
        }

        // 拣货车
        if (!TextUtils.isEmpty(item.getPositionsName())) {
            helper.setVisible(R.id.tv_pick_cart, true);
            helper.setText(R.id.tv_pick_cart, Util.getString(R.string.dis_pick_cart) + item.getPositionsName());
        } else {
            helper.setVisible(R.id.tv_pick_cart, false);
        }
    }
}
