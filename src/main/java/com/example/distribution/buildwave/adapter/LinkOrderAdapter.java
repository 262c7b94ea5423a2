/*
 * Shows linked orders as cards that expand and collapse and can be deleted. Each bind sets the
 * order number and applies the item's open flag to the arrow and details block. It then fills
 * labelled shop, customer and phone text, builds a nested goods list with GoodsDetailAdapter, and
 * registers taps on delete and the arrow for the adapter's item-child click listener. It uses the
 * same row layout as ChooseOrderAdapter but keeps those controls live.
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

public class LinkOrderAdapter extends BaseQuickAdapter<OrderInfoBean, BaseViewHolder> {
    public LinkOrderAdapter(List<OrderInfoBean> list) {
        super(R.layout.dis_item_link_order, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoBean item) {
        helper.setText(R.id.orderNo, StringUtil.val(item.getOrderNo()));
        // Open gives a -90 degree arrow and visible details, closed gives 90 and GONE. Both states
        // are set every time so a recycled row never keeps the previous order's state.
        if (item.isOpen()) {
            helper.getView(R.id.ic_open).setRotation(-90);
            helper.getView(R.id.moreInfo).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ic_open).setRotation(90);
            helper.getView(R.id.moreInfo).setVisibility(View.GONE);
        }
        helper.setText(R.id.shopName, Util.getString(R.string.dis_shop) + StringUtil.val(item.getShopName()));
        helper.setText(R.id.buyerNick, Util.getString(R.string.dis_customer) + StringUtil.val(item.getBuyerNick()));
        helper.setText(R.id.phone, Util.getString(R.string.dis_telephone) + StringUtil.val(item.getPhone()));

        // The nested goods list is rebuilt on every bind, even while the card is collapsed, so it
        // is ready as soon as the row opens.
        RecyclerView detailView = helper.getView(R.id.detailView);
        detailView.setLayoutManager(getLayoutManager(helper.itemView.getContext()));
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(item.getGoodsDTOList());
        detailView.setAdapter(adapter);

        helper.addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.ic_open);
    }

    /**
     * Returns a new vertical LinearLayoutManager on each call, because one instance can be
     * attached to only one RecyclerView.
     */
    private static RecyclerView.LayoutManager getLayoutManager(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }
}
