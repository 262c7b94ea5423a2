/*
 * Shows a centered dialog that pages through the out-of-stock rows of a wave, with one row's
 * missing goods per page and arrows to step left or right. initAdapter, called after onCreate,
 * stores the row-number map and the row list, attaches a pager adapter and jumps to the page whose
 * row number matches the requested one. The pager reports Integer.MAX_VALUE pages and maps each
 * page index onto the rows with a modulo, so stepping right past the last row starts again at the
 * first. The title shows the row number of the page on screen.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.WaveRowNoDetailAdapter;
import com.example.distribution.bean.wave.WaveLackOrderBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaveRowNoOutOfStockDetailDialog extends BaseDialog {

    private final Activity activity;

    private TextView tvRowNo;
    private CustomViewPager viewPager;
    /**
     * Both stay empty until initAdapter replaces them with the caller's collections.
     */
    private Map<Integer, List<WaveLackOrderBean.WaveLackedOrderGoods>> goodsBeans = new HashMap<>();
    private List<WaveLackOrderBean> goodsBeanList = new ArrayList<>();

    public WaveRowNoOutOfStockDetailDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_out_of_stock_detail, -2, -2);
        setGravity(Gravity.CENTER);

        tvRowNo = (TextView) findViewById(R.id.tvRowNo);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        ImageView itemLeftImageView = (ImageView) findViewById(R.id.ivLeft);
        ImageView itemRightImageView = (ImageView) findViewById(R.id.ivRight);


        TextView tvClose = (TextView) findViewById(R.id.tvClose);

        tvClose.setOnClickListener(v -> {
            dismiss();
        });


        itemLeftImageView.setOnClickListener(v -> {
            // With a single row there is no other page to move to, so the arrows do nothing.
            if (goodsBeanList.size() > 1) {
                // ViewPager clamps the target index to its page range, so stepping left from page
                // 0 stays on page 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });


        itemRightImageView.setOnClickListener(v -> {
            if (goodsBeanList.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }


    public void initAdapter(final Map<Integer, List<WaveLackOrderBean.WaveLackedOrderGoods>> goodsBeans, final List<WaveLackOrderBean> goodsBeanList, int position) {
        this.goodsBeans = goodsBeans;
        this.goodsBeanList = goodsBeanList;
        final ListAdapter listAdapter = new ListAdapter();
        viewPager.setAdapter(listAdapter);

        // If no bean has the requested row number, the loop never breaks and the pager stays at
        // page 0.
        for (int i = 0; i < goodsBeanList.size(); i++) {
            if (goodsBeanList.get(i).getRowNo() == position) {
                viewPager.setCurrentItem(i);break;
            }
        }
    }

    private class ListAdapter extends PagerAdapter {

        public ListAdapter() {

        }

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Plays each time a page view is built, and that includes neighbouring pages the pager
            // builds ahead of time.
            Util.playSuccess();
            // Wraps the unbounded page index onto the rows; with three distinct row numbers, page
            // 4 shows index 1.
            position %= goodsBeans.size();
            View ll = LayoutInflater.from(activity).inflate(R.layout.dis_pick_fragment, null);
            RecyclerView recyclerView = (RecyclerView) ll.findViewById(R.id.dis_recycleview);
            WaveLackOrderBean mDate = goodsBeanList.get(position);
            WaveRowNoDetailAdapter adapter = new WaveRowNoDetailAdapter(mDate.getGoodsList());
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, 1, ContextCompat.getColor(activity, R.color.bg_line)));
            container.addView(ll);

            // This sets the title for whichever page was just built, which may be a neighbour;
            // setPrimaryItem then sets it back to the visible page.
            tvRowNo.setText(activity.getString(R.string.dis_field_1) + mDate.getRowNo());

            return ll;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            // The primary item is the page on screen, so the title follows it.
            WaveLackOrderBean current = goodsBeanList.get(position % goodsBeans.size());
            tvRowNo.setText(activity.getString(R.string.dis_field_1) + current.getRowNo());
        }

    }

}
