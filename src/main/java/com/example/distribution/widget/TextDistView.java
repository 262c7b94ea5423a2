/*
 * Shows rows as a three-column, non-scrolling list of row labels with their quantities to pick,
 * red when out of stock. setList wraps the list in a new adapter each call and reads the
 * conversion and click listener at that point, so those setters must come first. Unlike
 * PaneDistView, positions are plain list indices and no blank cells or dividers are added. A view
 * that is not visible ignores setList.
 */
package com.example.distribution.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.IQuantityConversion;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;

import java.util.ArrayList;
import java.util.List;

public class TextDistView extends FrameLayout {
    public TextDistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextDistView(Context context) {
        this(context, null);
    }

    public TextDistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fixed column count; callers cannot change it.
     */
    private final int spanCount = 3;
    private RecyclerView recyclerView;
    private IQuantityConversion conversionBean;
    private OnItemClickListener onItemClickListener;

    private void init() {
        removeAllViews();
        recyclerView = new RecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
    }

    /**
     * A null list becomes an empty adapter.
     */
    public void setList(List<? extends ITextDistBean> list) {
        initRecyclerView(list == null ? new ArrayList<>() : list);
    }

    public void setIQuantityConversion(IQuantityConversion bean) {
        this.conversionBean = bean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The position is the index in the list last passed to setList.
     */
    public void notifyItemChanged(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    private void initRecyclerView(List<? extends ITextDistBean> list) {
        // A hidden or gone view builds nothing and keeps any previous adapter.
        if (getVisibility() != View.VISIBLE) {
            System.out.println("dist: pane dist gone return");
            return;
        }
        // Scrolling is turned off, so every row must fit inside the view.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The list is handed to the adapter as its data, not copied here.
        TestDistAdapter adapter = new TestDistAdapter(list, conversionBean);
        // The listener field is read at click time, so a listener set later is still reached by
        // this adapter.
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        }));
        recyclerView.setAdapter(adapter);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Binds each item's row label and quantity; the conversion is fixed when the adapter is
     * created.
     */
    private static class TestDistAdapter<T extends ITextDistBean> extends BaseQuickAdapter<T, BaseViewHolder> {
        private final IQuantityConversion conversionBean;
        public TestDistAdapter(List<T> data, IQuantityConversion conversionBean) {
            super(R.layout.dis_item_text_list, data);
            this.conversionBean = conversionBean;
        }

        @Override
        protected void convert(BaseViewHolder helper, T item) {
            helper.setText(R.id.tv_row_no, item.getRowNo());
            // Without a conversion the raw needed count is shown; with one it is converted from
            // its unit to the target unit before formatting.
            if (conversionBean == null) {
                helper.setText(R.id.tv_goods_num, " * " + CountUtil.countToStr(item.getNeedPick()));
            } else {
                double convertedNeedPick = BarcodeUtil.countConvert(conversionBean.getUnitList(), conversionBean.getUnit(), conversionBean.getTargetUnit(), item.getNeedPick());
                helper.setText(R.id.tv_goods_num,
                        " * " + CountUtil.countToStr(convertedNeedPick));
            }
            // Both branches set every colour and background, so a recycled holder never keeps a
            // previous item's red state.
            if (item.isOutOfStock()) {
                helper.setTextColor(R.id.tv_row_no, Color.RED);
                helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle_red);
                helper.setTextColor(R.id.tv_goods_num, Color.RED);
            } else {
                helper.setTextColor(R.id.tv_row_no, ContextCompat.getColor(helper.itemView.getContext(), R.color.bg_head));
                helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle);
                helper.setTextColor(R.id.tv_goods_num, ContextCompat.getColor(helper.itemView.getContext(), R.color.router_tv_black_666));
            }
        }
    }
}
