/*
 * Turns a list of StoreBean entries into ListView rows, each with a name, an address and a letter
 * header shown only on the first row of each first-letter group. getView reuses row views through
 * a ViewHolder kept in the view tag. getPositionForSection finds where a letter's group starts,
 * both for getView's header test and for callers outside. Headers line up with groups only if the
 * list is already ordered by first letter.
 */
package com.example.distribution.replenishmentandstorage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.replenishmentandstorage.bean.StoreBean;

import df.jky.pda.common.util.Util;

import java.util.List;

public class SortAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so edits to it show up once the adapter
     * is told the data changed.
     */
    private final List<StoreBean> list;

    public SortAdapter(Context mContext, List<StoreBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        StoreBean item = list.get(position);
        // A row is inflated only when there is no recycled view to reuse; a recycled row already
        // carries its holder in the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.dis_item_store_list, null);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_store_name);
            viewHolder.address = (TextView) view.findViewById(R.id.tv_store_address);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //同一首字母的第一项位置
        int section = getPositionForSection(list.get(position).getFirstLetter());
        //分组的第一项显示大写首字母标题
        if (position == section) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(item.getFirstLetter().toUpperCase());
        } else {
            // Hiding must be explicit because a recycled row may still show the header from its
            // earlier position.
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.name.setText(this.list.get(position).getChannelName());
        // City, town and street are joined with no separator between them.
        viewHolder.address.setText(Util.getText(item.getCityName())
                + Util.getText(item.getTownName()) + Util.getText(item.getStreetName()));
        return view;

    }

    final static class ViewHolder {
        TextView name;
        TextView address;
        TextView catalog;
    }

    /**
     * 返回首字母为 catalog（不区分大小写）的第一项位置，没有则返回 -1
     *
     * @param catalog - 首字母
     */
    public int getPositionForSection(String catalog) {
        // This is a linear scan, so each getView call costs time in proportion to the list size.
        for (int i = 0; i < getCount(); i++) {
            if (catalog.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }


}
