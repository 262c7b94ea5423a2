/*
 * Shows shortage details one row per page in a pager, with a header naming the row of the page on
 * screen and arrow buttons that step one page. The pager reports Integer.MAX_VALUE pages and maps
 * each page index onto the row list by modulo, so forward paging wraps round the rows. initAdapter
 * needs onCreate's views and takes a row number, not an index, as the row to open on.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.RowNoDetailAdapter;
import com.example.distribution.bean.wave.RowNoGoodsBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按列号展示缺货明细弹框
 *
 */
public class RowNoOutOfStockDetailDialog extends BaseDialog {
    private final Activity activity;
    private CustomViewPager viewPager;
    /**
     * Row number to goods list; its size is the modulo base for page indexes, which matches the
     * list size when each row number appears once.
     */
    private Map<Integer, List<RowNoGoodsBean.GoodsDetailBean>> goodsBeans = new HashMap<>();
    private TextView tvRowNo;
    /**
     * Rows in page order; a page at index i shows row i modulo the row count.
     */
    private List<RowNoGoodsBean> goodsBeanList = new ArrayList<>();

    public RowNoOutOfStockDetailDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_out_of_stock_detail, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        tvRowNo = (TextView) findViewById(R.id.tvRowNo);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        ImageView ivLeft = (ImageView) findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) findViewById(R.id.ivRight);
        TextView tvClose = (TextView) findViewById(R.id.tvClose);
        tvClose.setOnClickListener(v -> dismiss());
        ivLeft.setOnClickListener(v -> {
            // Stepping is skipped when there is only one row.
            if (goodsBeanList.size()>1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        ivRight.setOnClickListener(v -> {
            if (goodsBeanList.size()>1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    /**
     * Every page is built from these two collections, so they need at least one row; an empty map
     * would make the modulo in instantiateItem divide by zero.
     */
    public void initAdapter(Map<Integer, List<RowNoGoodsBean.GoodsDetailBean>> goodsBeans, List<RowNoGoodsBean> list, int position) {
        this.goodsBeans = goodsBeans;
        this.goodsBeanList = list;
        ListAdapter listAdapter = new ListAdapter();
        viewPager.setAdapter(listAdapter);
        for (int i = 0; i < list.size(); i++) {
            // position is compared with row numbers; if none matches, the pager stays on its first
            // page.
            if (list.get(i).getRowNo() == position){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    private class ListAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A success sound plays each time a page view is built.
            Util.playSuccess();
            // For example, with 3 rows, page 4 shows the row at index 1.
            int randIdx = position % goodsBeans.size();
            View view = LayoutInflater.from(activity).inflate(R.layout.dis_pick_fragment, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dis_recycleview);
            RowNoGoodsBean rowNoGoodsBean = goodsBeanList.get(randIdx);
            RowNoDetailAdapter detailAdapter = new RowNoDetailAdapter(rowNoGoodsBean.getGoodsList());
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(detailAdapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1,
                    ContextCompat.getColor(activity, R.color.bg_line)));
            container.addView(view);
            // Also set here, but the page built last need not be the one on screen; setPrimaryItem
            // corrects the header.
            tvRowNo.setText(activity.getString(R.string.dis_field_1) + rowNoGoodsBean.getRowNo());
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The header follows the page on screen, not the last page built.
            RowNoGoodsBean shownBean = goodsBeanList.get(position % goodsBeans.size());
            tvRowNo.setText(activity.getString(R.string.dis_field_1) + shownBean.getRowNo());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A near-endless count lets the pager keep moving forward through the rows.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

}
