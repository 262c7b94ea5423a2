/*
 * Lists order records in swipe-menu rows showing the logistic number, company and trimmed creation
 * time. It also keeps a position-indexed list of bound swipe layouts, so a caller can close one
 * row's menu by index through setClickListener, and setData empties that list. Taps on the print
 * button go to the adapter's child-click listener.
 */
package com.example.distribution.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.orderforgoods.SubmitGetOrderBean;

import df.jky.pda.common.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述   订货记录adapter
 */
public class OrderRecordAdapter extends BaseQuickAdapter<SubmitGetOrderBean, BaseViewHolder> {

    /**
     * Bound swipe layouts indexed by data position, used to close a row's menu by index.
     */
    private final List<SwipeMenuLayout> swipeLayoutList = new ArrayList<>();

    public OrderRecordAdapter(List<SubmitGetOrderBean> data) {
        super(R.layout.dis_item_order_for_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitGetOrderBean item) {
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
        // Each bind stores the layout at its data position and drops it from any earlier position.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        int oldIndex = swipeLayoutList.indexOf(swipeMenuLayout);
        if (oldIndex >= 0) {
            swipeLayoutList.set(oldIndex, null);
        }
        while (swipeLayoutList.size() <= position) {
            swipeLayoutList.add(null);
        }
        swipeLayoutList.set(position, swipeMenuLayout);

        helper.setText(R.id.tv_logistics_num, item.getLogisticNo());
        helper.setText(R.id.tv_logistics_name, item.getLogisticName());
        // The last three characters are cut off, so a 19-character value shows its first 16, and a
        // null value shows as empty.
        helper.setText(R.id.tv_create_time, item.getGmtCreateOrderInfo() == null ? "" : item.getGmtCreateOrderInfo().substring(0, item.getGmtCreateOrderInfo().length() - 3));

        helper.addOnClickListener(R.id.tv_print);
    }

    public void setData() {
        swipeLayoutList.clear();
    }

    public void setClickListener(int pos) {
        // An index beyond the list, or a slot left null, is ignored.
        if (swipeLayoutList.size() > pos && swipeLayoutList.get(pos) != null) {
            swipeLayoutList.get(pos).smoothClose();
        }
    }
}
