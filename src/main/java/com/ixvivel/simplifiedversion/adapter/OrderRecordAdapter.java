package com.ixvivel.simplifiedversion.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.orderforgoods.SubmitGetOrderBean;

import df.jky.pda.common.widget.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 获单记录适配器
 */

public class OrderRecordAdapter extends BaseQuickAdapter<SubmitGetOrderBean, BaseViewHolder> {

    /**
     * Every swipe layout passed to convert is kept at its row's data position, so an index matches
     * an adapter position.
     */
    private final List<SwipeMenuLayout> swipeLayoutList = new ArrayList<>();

    public OrderRecordAdapter(List<SubmitGetOrderBean> data) {
        super(R.layout.sv_item_order_for_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubmitGetOrderBean item) {
        SwipeMenuLayout view = helper.getView(R.id.swipe);
        // Each bind stores the layout at its data position and drops it from any earlier position.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        int oldIndex = swipeLayoutList.indexOf(view);
        if (oldIndex >= 0) {
            swipeLayoutList.set(oldIndex, null);
        }
        while (swipeLayoutList.size() <= position) {
            swipeLayoutList.add(null);
        }
        swipeLayoutList.set(position, view);

        helper.setText(R.id.tv_logistics_num, item.getLogisticNo());
        helper.setText(R.id.tv_logistics_name, item.getLogisticName());
        // A null time shows as empty. Otherwise the last three characters are cut, so a
        // 19-character value keeps its first 16. A value shorter than three characters would
        // throw.
        helper.setText(R.id.tv_create_time,//gmtCreateOrderInfo
                item.getGmtCreateOrderInfo() == null ? "" : item.getGmtCreateOrderInfo().
                substring(0, item.getGmtCreateOrderInfo().length() - 3));

        helper.addOnClickListener(R.id.tv_print);
    }

    /**
     * Clears the cached swipe layouts so indexes restart from zero for the next set of rows.
     */
    public void setData() {
        swipeLayoutList.clear();
    }

    /**
     * 关闭指定位置的侧滑菜单
     *
     * @param position
     */
    public void setClickListener(int position) {
        // Positions past the end are ignored; a negative position would throw.
        if (swipeLayoutList.size() > position && swipeLayoutList.get(position) != null) {
            swipeLayoutList.get(position).smoothClose();
        }
    }
}
