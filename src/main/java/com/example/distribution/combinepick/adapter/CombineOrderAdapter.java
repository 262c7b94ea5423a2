/*
 * Binds order rows for a RecyclerView by drawing each OrderBean into the dis_item_combine_order
 * layout. Each row shows a countdown index, the order number, a status label from getOrderStatus,
 * goods counts, logistics, owner and creation time. The status is green for status 1 and orange
 * for every other code. One of two icons is shown depending on whether the order has more than one
 * goods kind. The delete view is only registered as a child click target, so whoever attaches the
 * adapter's child-click listener handles removal.
 */
package com.example.distribution.combinepick.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.bean.OrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 分拣订单adapter<br/>
 */
public class CombineOrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {


    public CombineOrderAdapter(List<OrderBean> data) {
        super(R.layout.dis_item_combine_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // The index counts down from the row count: with 5 rows, position 0 shows "5#" and
        // position 4 shows "1#".
        helper.setText(R.id.tv_wave_index, (getItemCount() - helper.getAdapterPosition()) + "#");
        helper.setText(R.id.tv_wave_code, item.getOrderNo());
        helper.setText(R.id.tv_wave_type, getOrderStatus(item.getOrderStatus()));
        // Only status 1 is green; every other code, including ones getOrderStatus has no label
        // for, is orange.
        if (item.getOrderStatus() == 1) {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        }

        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_types_of_goods) + item.getGoodsKinds());
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_logistics_company1) + Util.getText(item.getLogisticName()));
        helper.setText(R.id.tv_owner_name, Util.getText(item.getOwnerName()));
        helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));

        // More than one goods kind shows the "many" icon and hides the "single" one. Zero or one
        // kind does the reverse, and both views are always set so that recycled rows never keep a
        // stale icon.
        if (item.getGoodsKinds() > 1) {
            helper.setVisible(R.id.iv_wave_state_many, true);
            helper.setVisible(R.id.iv_wave_state_single, false);
        } else {
            helper.setVisible(R.id.iv_wave_state_many, false);
            helper.setVisible(R.id.iv_wave_state_single, true);
        }
        //条目绑定监听方法
        helper.addOnClickListener(R.id.delete);
    }

    /**
     * Maps order status codes 1, 3, 4, 5 and 6 to their labels. Any other code, such as 2, falls
     * through the switch and returns null, which is then handed to setText for the status view.
     */
    private String getOrderStatus(int orderStatus) {
        String orderStatusStr = null;
        switch (orderStatus) {
            case 1:
                orderStatusStr = Util.getString(R.string.dis_goods_to_be_picked_up);//待拣货
                break;
            case 3:
                orderStatusStr = Util.getString(R.string.dis_goods_to_be_check);//待检查
                break;
            case 6:
                orderStatusStr = Util.getString(R.string.dis_goods_to_be_allocate);//待分配
                break;
            case 5:
                orderStatusStr = Util.getString(R.string.dis_goods_to_be_weight);//待称重
                break;
            case 4:
                orderStatusStr = Util.getString(R.string.dis_goods_to_be_pack);//待打包
                break;
        }
        return orderStatusStr;
    }

}
