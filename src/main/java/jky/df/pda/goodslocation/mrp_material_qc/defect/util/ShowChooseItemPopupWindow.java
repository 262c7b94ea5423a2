/*
 * Shows a list of chosen items in a PopupWindow that sits above an anchor view, with a name, two
 * labelled detail lines and a delete button on each row. The constructor calls init, which builds
 * the view, the adapter and every click handler once; show then sizes and places the popup. The
 * list is shared with the caller, so delete and clear change it in place and call onDataChange,
 * and the popup closes once the list is empty.
 */
package jky.df.pda.goodslocation.mrp_material_qc.defect.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.router.util.DimenUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.mrp_material_qc.defect.ChooseItemDescribeBean;
import jky.df.pda.goodslocation.mrp_material_qc.defect.IChooseItem;

/**
 * 通用展示选择列表PopupWindow
 */
public class ShowChooseItemPopupWindow<T extends IChooseItem> {
    private final String leftTitle;
    private final Context context;
    private PopupWindow popupWindow;
    /**
     * Holds the caller's own list reference, so row deletes and clear are seen by the caller when
     * onDataChange fires.
     */
    private final List<T> mList;
    private final ChooseItemDescribeBean mItemDescribeBean;
    private final OnDataChangeListener mOnDataChangeListener;

    /**
     * Builds the whole popup at once, so show can be called any time after construction; the
     * listener must be non-null because delete and clear call it without a check.
     */
    public ShowChooseItemPopupWindow(String title, Context context, List<T> list, ChooseItemDescribeBean describeBean, OnDataChangeListener listener) {
        this.leftTitle = title;
        this.context = context;
        this.mList = list;
        this.mItemDescribeBean = describeBean;
        this.mOnDataChangeListener = listener;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.location_dialog_popupwindow_show_choose_item, null);
        TextView title = view.findViewById(R.id.title);
        title.setText(leftTitle);
        // Starts at wrap-content size and not focusable; focus, outside touch and a 140dp width
        // are set at the end of init, and show may replace the width and always sets the height.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //设置RecycleView
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter<T, BaseViewHolder> adapter;
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.location_dialog_item_popupwindow_show_choose_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.name, item.getName());
                // Each detail line is the describe bean's label followed by the item's value; for
                // example, a label of "Spec: " and a value of "10mm" give "Spec: 10mm".
                helper.setText(R.id.detail1, mItemDescribeBean.getDetail1Des() + item.getContent());
                helper.setText(R.id.detail2, mItemDescribeBean.getDetail2Des() + item.getStandard());
                // Registers the delete button as a child view so its taps reach the item-child
                // listener below rather than a row click.
                helper.addOnClickListener(R.id.delete);
            }
        };
        adapter.setOnItemChildClickListener(((adapter1, view1, index) -> {
            if (view1.getId() == R.id.delete) {
                // The list is shrunk before the listener runs, so onDataChange already sees the
                // new size.
                mList.remove(index);
                mOnDataChangeListener.onDataChange();
                // Deleting the last row closes the popup instead of animating the removal;
                // otherwise only that row is removed from the adapter.
                if (mList.size() == 0) {
                    dismiss();
                } else {
                    adapter.notifyItemRemoved(index);
                }
            }
        }));
        recyclerView.setAdapter(adapter);

        // 清除
        View clear = view.findViewById(R.id.clear);
        clear.setOnClickListener(v -> {
            // Empties the shared list, tells the listener and then closes; the adapter is not
            // notified because the popup goes away.
            mList.clear();
            mOnDataChangeListener.onDataChange();
            dismiss();
        });
        // 点击空白关闭弹窗
        View emptyBg = view.findViewById(R.id.emptyBg);
        // Tapping the blank area only closes the popup; the list is left as it is.
        emptyBg.setOnClickListener(v -> dismiss());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Default width of 140dp, used when show receives a width that is not positive.
        popupWindow.setWidth(DimenUtil.dp2px(view.getContext(), 140F));
    }

    public final void dismiss() {
        // Guards against a missing popup, though init always creates one in the constructor.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void show(View view) {
        // Uses the anchor's current width; before the anchor is laid out that is 0, so the 140dp
        // default stays.
        show(view, view.getWidth());
    }

    public final void show(View anchor, int width) {
        Context context = anchor.getContext();
        if (context instanceof Activity) {
            // Skips showing entirely while the hosting Activity is finishing.
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (width > 0) {
            popupWindow.setWidth(width);
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        try {
            Rect visibleFrame = new Rect();
            anchor.getWindowVisibleDisplayFrame(visibleFrame); // 当前可见区域
            // The height runs from the top of the visible frame down to the anchor's top edge; for
            // example, an anchor at y=600 with a frame top of 50 gives 550 px, so the list fills
            // the space above the anchor.
            int height = location[1] - visibleFrame.top;
            popupWindow.setHeight(height);
            // Anchored to the top-left of the screen at the anchor's x and the frame's top, so the
            // window ends where the anchor begins.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0], visibleFrame.top);
        } catch (Exception e) {
            // Any failure while sizing or showing is only printed, and the popup stays hidden.
            e.printStackTrace();
        }
    }

    // 防止崩溃
    private static final class MyLinearLayoutManager extends LinearLayoutManager {
        MyLinearLayoutManager(Context context) {
            super(context);
            this.setOrientation(LinearLayoutManager.VERTICAL);
            this.setReverseLayout(false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // An IndexOutOfBoundsException thrown during a layout pass is printed and not
            // propagated, so that pass simply ends.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with no arguments after every delete or clear; the listener reads the list it passed
     * in to learn the new contents.
     */
    public interface OnDataChangeListener {
        void onDataChange();
    }
}
