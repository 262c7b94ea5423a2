/*
 * Shows a filterable single-choice list of IItemName items in a popup. Typing in the search field
 * narrows the list by case-insensitive substring, and tapping a row hands that item to the
 * listener and closes the popup. mList keeps the caller's list, while mShowList is the filtered
 * copy that the adapter binds and the text watcher rebuilds in place. Both constructors finish
 * with init, so the popup is ready right after construction. show places the popup below the
 * anchor, or above it when the anchor sits low on the screen.
 */
package df.jky.pda.common.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.dialog.R;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPopupWindow<T extends IItemName> {
    /**
     * This is the caller's own list, not a copy. Filtering reads it on every keystroke, so later
     * changes to it appear at the next text change.
     */
    private final List<T> mList;
    /**
     * Starts as a copy of the full list. The adapter holds this same instance, which is why it is
     * cleared and refilled rather than replaced.
     */
    private final List<T> mShowList;
    private PopupWindow popupWindow;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * Default hint; the two-argument constructor replaces it before init reads it.
     */
    private int searchHintResId = R.string.dialog_input_key_to_search;
    private OnItemClicklistener<T> mItemClickListener;

    public SearchPopupWindow(final List<T> list) {
        this.mList = list;
        this.mShowList = new ArrayList<>(list);
        // init must come after both lists are set, because the adapter is created over mShowList.
        init();
    }

    public SearchPopupWindow(final List<T> list, int searchHintResId) {
        this.mList = list;
        this.mShowList = new ArrayList<>(list);
        this.searchHintResId = searchHintResId;
        init();
    }

    private void init() {
        final View view = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.dialog_popupwindow_search, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(ContextHolder.getContext()));

        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_head_popupwindow, mShowList) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_context, item.getName());
            }
        };

        mAdapter.setOnItemClickListener((adapter, view2, i) -> {
            if (mItemClickListener != null) {
                // The item is looked up in mShowList, not mList, so the position maps to the
                // filtered row. For example, with items A, AB, B and keyword "b", position 0
                // yields AB.
                mItemClickListener.itemClick(mShowList.get(i));
            }
            dismiss();
        });

        recyclerView.setAdapter(mAdapter);
        EditText searchEt = view.findViewById(R.id.searchEt);
        searchEt.setHint(searchHintResId);
        searchEt.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mShowList.clear();
                if (s == null) {
                    mShowList.addAll(mList);
                } else {
                    // An empty keyword keeps every item, since any string contains the empty
                    // string.
                    String keyword = s.toString();
                    for (T item : mList) {
                        // Both sides are upper-cased, so "ab" matches "Cab".
                        if (item.getName().toUpperCase().contains(keyword.toUpperCase())) {
                            mShowList.add(item);
                        }
                    }
                }
                refreshData();
            }
        });

        // Clearing the text fires the watcher, which restores the full list.
        view.findViewById(R.id.clearText).setOnClickListener(view2 -> searchEt.setText(""));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The default width is 140 dp; show(anchor, width) overrides it only when width is
        // positive.
        popupWindow.setWidth(DimenUtil.dp2px(view.getContext(), 140));
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public final void refreshData() {
        // Redraws from mShowList only; it does not re-run the filter against mList.
        mAdapter.notifyDataSetChanged();
    }

    public final void dismiss() {
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    public void show(View anchor) {
        // Passing 0 keeps the current width, which is 140 dp unless an earlier call set another.
        show(anchor, 0);
    }

    /**
     * 指定宽度弹出窗口, 高度为 WRAP_CONTENT
     *
     * @param anchor 锚点控件
     * @param width  宽度, 不大于0时保持原宽度
     */
    public final void show(View anchor, int width) {
        // If the anchor belongs to an Activity that is finishing, the popup is not shown and no
        // error is raised.
        Context context = anchor.getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (width > 0)
            popupWindow.setWidth(width);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //判断anchor控件y坐标是否大于总高度的0.8，下拉框显示不下
        if (location[1] > anchor.getContext().getResources().getDisplayMetrics().heightPixels * 0.8f) {
            // This branch runs when the anchor's top lies below 80% of the screen height, for
            // example y 850 on a 1000 px screen. The content is measured without constraints to
            // get its height, which stays 0 if measuring throws.
            int popHeight = 0;
            try {
                popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popHeight = popupWindow.getContentView().getMeasuredHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Places the popup's top at the anchor's top minus the popup height, so its bottom
                // meets the anchor. With height 300 and y 850 it starts at 550, and location[0]
                // aligns the left edges.
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0], location[1] - popHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Opens below the anchor; any exception from showing is printed, and the popup
                // simply does not appear.
                popupWindow.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //设置子布局Item的点击事件监听接口
    public void setOnItemClicklistener(final OnItemClicklistener<T> clicklistener) {
        mItemClickListener = clicklistener;
    }

    public interface OnItemClicklistener<T> {
        void itemClick(final T t);
    }

    /*dialog_popupwindow_search.xml
    RecyclerView用来在dropdown里显示，用的是LinerLayout,并且修复LinearLayoutManager bug*/
    private static final class MyLinearLayoutManager extends LinearLayoutManager {
        /**
         * Fixes a vertical, non-reversed layout for the search list.
         */
        MyLinearLayoutManager(Context context) {
            super(context);
            setOrientation(LinearLayoutManager.VERTICAL);
            setReverseLayout(false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException during child layout is printed and that layout pass is
            // abandoned, instead of crashing the app.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
