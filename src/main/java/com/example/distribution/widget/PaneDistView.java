/*
 * Hosts a RecyclerView that draws rows as a non-scrolling grid through PaneDistAdapter. The
 * conversion, click listener and old-out-of-stock flag are only copied into the adapter when
 * setList builds it, so they must be set before setList. Each setList replaces the adapter and
 * layout manager, and the view must be visible at that moment or nothing is built.
 */
package com.example.distribution.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.bean.IQuantityConversion;

import df.jky.pda.common.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PaneDistView extends FrameLayout {
    public PaneDistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PaneDistView(Context context) {
        this(context, null);
    }

    public PaneDistView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private RecyclerView recyclerView;
    /**
     * Number of grid columns; it is also passed to the adapter as the pane size.
     */
    private int spanCount = 5;
    private IQuantityConversion conversionBean;
    private OnItemClickListener onItemClickListener;
    private boolean showOldOutOfStock;
    private void init() {
        removeAllViews();
        recyclerView = new RecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
    }

    public void setShowOldOutOfStock(boolean showOldOutOfStock) {
        this.showOldOutOfStock = showOldOutOfStock;
    }

    /**
     * A null list becomes an empty grid with no cells.
     */
    public void setList(List<? extends PaneDistBean> list, int spanCount) {
        this.spanCount = spanCount;
        initRecyclerVew(list == null ? new ArrayList<>() : list);
    }

    public void setIQuantityConversion(IQuantityConversion bean) {
        this.conversionBean = bean;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The position is the grid slot, so to refresh a row the caller passes rowNo-1.
     */
    public void notifyItemChanged(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    private void initRecyclerVew(List<? extends PaneDistBean> list) {
        // A hidden or gone view builds nothing and keeps any previous adapter; setList has to be
        // called again once the view is visible.
        if (getVisibility() != View.VISIBLE) {
            System.out.println("dist: pane dist gone return");
            return;
        }
        // Scrolling is turned off, so the whole grid is meant to fit inside the view.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The tag marks that the divider is attached, so repeated setList calls do not stack
        // several dividers.
        if (recyclerView.getTag() == null) { // 分割线只添加一次
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), 2, ContextCompat.getColor(getContext(), R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(decoration);
        }
        // A new adapter each time, which picks up the current conversion, flag and listener
        // values.
        PaneDistAdapter adapter = new PaneDistAdapter(getContext(), list, spanCount, conversionBean);
        adapter.setShowOldOutOfStock(showOldOutOfStock);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
