/*
 * Shows a drop-down list of checkable items under an anchor view, with a search box, a clear-all
 * button and a submit button. Checks are written straight into the items of the caller's list.
 * Every dismissal, whether by submit, a tap on the background or a touch outside, calls onSubmit
 * with that full list rather than the filtered view. An adapter data observer keeps clear-all
 * enabled only while at least one item is checked. showFilter builds a window and shows it in one
 * step.
 */
package com.example.distribution.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.common.bean.ICheckableHeadPopup;
import df.jky.pda.router.impl.TextWatcherImpl;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow<T extends ICheckableHeadPopup> {

    private final PopupWindow popupWindow;
    /**
     * The caller's full list. Searching swaps what the adapter shows, but clear-all, the enable
     * check and onSubmit always use this list.
     */
    private final List<T> mList;

    public interface OnSubmitListener<T> {
        void onSubmit(List<T> list);
    }

    public FilterPopupWindow(final Context context, final List<T> list, final String searchHint, final OnSubmitListener<T> mOnSubmitListener) {
        mList = list;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dis_dialog_popupwindow_filter, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setAnimationStyle(R.style.style_popup_slide_in_out);

        View clearAllView = contentView.findViewById(R.id.clear);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        final BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dis_item_dialog_popupwindow_filter, list) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, T t) {
                baseViewHolder.setText(R.id.tv_context, t.getName());
                baseViewHolder.setChecked(R.id.checkBox, t.isCheck());
                // Tapping the label flips the item's check itself, then redraws the row.
                baseViewHolder.getView(R.id.tv_context).setOnClickListener(v -> {
                    t.setCheck(!t.isCheck());
                    notifyItemChanged(baseViewHolder.getAdapterPosition());
                });
                // By the time this runs the CheckBox has already toggled, so its new state is
                // copied into the item instead of flipping again.
                baseViewHolder.getView(R.id.checkBox).setOnClickListener(v -> {
                    t.setCheck(((CheckBox) v).isChecked());
                    notifyItemChanged(baseViewHolder.getAdapterPosition());
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // notifyItemChanged from the row taps arrives as onItemRangeChanged, and the clear-all
        // notifyDataSetChanged arrives as onChanged, so both routes re-run validCanClear.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                validCanClear(clearAllView);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }
        });
        contentView.setOnClickListener(v -> dismiss());
        // This first check runs before any change notice, so a list that starts with checked items
        // enables clear-all at once.
        validCanClear(clearAllView);
        clearAllView.setOnClickListener(v -> {
            // Clears every item, including those hidden by the current search.
            for (T t : mList) {
                t.setCheck(false);
            }
            adapter.notifyDataSetChanged();
        });
        contentView.findViewById(R.id.submit).setOnClickListener(v -> dismiss());
        // There is no separate cancel path: any dismissal submits the current checks.
        popupWindow.setOnDismissListener(() -> mOnSubmitListener.onSubmit(mList));
        EditText searchText = contentView.findViewById(R.id.search);
        searchText.setHint(searchHint);
        searchText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test on getName. An empty query keeps
                // every item, since every string contains the empty string.
                if (s == null) {
                    adapter.setNewData(mList);
                } else {
                    List<T> newList = new ArrayList<>();
                    String value = s.toString();
                    for (T item : mList) {
                        if (item.getName().toUpperCase().contains(value.toUpperCase())) {
                            newList.add(item);
                        }
                    }
                    adapter.setNewData(newList);
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable together let a touch outside the window dismiss it,
        // which also submits.
        popupWindow.setFocusable(true);
    }

    private void validCanClear(View clearAllView) {
        boolean canChecked = false;
        for (T t : mList) {
            if (t.isCheck()) {
                canChecked = true;
                break;
            }
        }
        clearAllView.setEnabled(canChecked);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void show(View anchor) {
        if (popupWindow != null) {
            int screenHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;
            int[] coor = new int[2];
            anchor.getLocationOnScreen(coor);
            // The height fills the screen below the anchor. Example: a screen height of 1920, an
            // anchor top at 200 and an anchor height of 100 give 1620.
            popupWindow.setHeight(screenHeight - coor[1] - anchor.getHeight());
            popupWindow.showAsDropDown(anchor);
        }
    }

    public static <T extends ICheckableHeadPopup> void showFilter(View anchorView, List<T> list, String searchHint, OnSubmitListener<T> mOnSubmitListener) {
        new FilterPopupWindow<>(anchorView.getContext(), list, searchHint, mOnSubmitListener).show(anchorView);
    }
}
