/*
 * Renders each order as a read-only card in a RecyclerView list, with BaseQuickAdapter calling
 * convert for every row it binds. For each order it hides the expand arrow and delete control,
 * forces the details block visible, fills labelled shop, customer and phone text, and fills a
 * nested vertical goods list through GoodsDetailAdapter. It shares its row layout with
 * LinkOrderAdapter but registers no click listeners, so rows here are only displayed.
 */
package com.example.distribution.buildwave.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.OrderInfoBean;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class ChooseOrderAdapter extends BaseQuickAdapter<OrderInfoBean, BaseViewHolder> {
    public ChooseOrderAdapter(List<OrderInfoBean> list) {
        super(R.layout.dis_item_link_order, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoBean item) {
        helper.setVisible(R.id.ic_open,false);
        helper.setVisible(R.id.delete,false);
        helper.setText(R.id.orderNo, StringUtil.val(item.getOrderNo()));
        helper.getView(R.id.moreInfo).setVisibility(View.VISIBLE);
        helper.setText(R.id.shopName, Util.getString(R.string.dis_shop) + StringUtil.val(item.getShopName()));
        helper.setText(R.id.buyerNick, Util.getString(R.string.dis_customer) + StringUtil.val(item.getBuyerNick()));
        helper.setText(R.id.phone, Util.getString(R.string.dis_telephone) + StringUtil.val(item.getPhone()));

        RecyclerView detailView = helper.getView(R.id.detailView);
        // A LayoutManager can be attached to only one RecyclerView, so getLayoutManager builds a
        // new one per bind. The fresh GoodsDetailAdapter makes a recycled row show this order's
        // goods rather than the previous order's.
        detailView.setLayoutManager(getLayoutManager(helper.itemView.getContext()));
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(item.getGoodsDTOList());
        detailView.setAdapter(adapter);
    }

    private static RecyclerView.LayoutManager getLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }
}
