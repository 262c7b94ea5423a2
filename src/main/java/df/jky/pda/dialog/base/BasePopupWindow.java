/*
 * Shows a list of items in a popup anchored to a view, with each subclass supplying the row
 * adapter through getAdapter. The constructor inflates the layout, builds the PopupWindow and
 * binds the adapter, so the list passed in is already on screen-ready rows before any caller can
 * act. Tapping a row passes its position to the registered listener and then dismisses the popup.
 * show picks the placement from the anchor's screen position: near the bottom of the screen the
 * popup is drawn above the anchor, otherwise it drops down below it.
 */
package df.jky.pda.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DimenUtil;

import java.util.List;

public abstract class BasePopupWindow<T> {

    /**
     * Used only to hand the first data set to getAdapter during init; later data goes straight to
     * the adapter through setNewData and is not written back here.
     */
    private final List<T> mList;
    private View mView;
    private PopupWindow popupWindow;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private OnItemClicklistener mItemClickListener;

    public BasePopupWindow(List<T> list) {
        mList = list;
        init();
    }

    private void init() {
        // Inflated with a null parent, so the root's XML layout params are ignored and the size
        // comes from the PopupWindow arguments below.
        mView = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.dialog_popupwindow_base, null);
        popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        //设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView recyclerView = mView.findViewById(R.id.recycleview);
        // The custom manager swallows layout exceptions instead of letting them propagate.
        recyclerView.setLayoutManager(new MyLinearLayoutManager(ContextHolder.getContext()));

        // getAdapter runs inside this superclass constructor, before subclass field initializers
        // have run, so an implementation can rely only on its list argument.
        mAdapter = getAdapter(mList);
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (mItemClickListener != null) {
                mItemClickListener.itemClick(position);
            }
            // The listener runs first, while the popup is still showing, and the popup is
            // dismissed whether or not a listener is set.
            dismiss();
        });

        recyclerView.setAdapter(mAdapter);
        //设置popup window之外区域是否可以关闭，默认为false，不关闭，这种情况下，必须通过退出或者点击弹窗上的“关闭弹窗”按钮才能关闭弹窗；
        // 如果设置为true，点击弹窗区域之外，则自动关闭弹窗
        popupWindow.setOutsideTouchable(true);
        //设置是否获得焦点，默认为false
        popupWindow.setFocusable(true);
        // Replaces the WRAP_CONTENT width with a fixed 140 dp, while the height stays WRAP_CONTENT
        // until setHeight is called.
        popupWindow.setWidth(DimenUtil.dp2px(mView.getContext(), 140));

    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setBackgroundRes(int res) {
        if (mView != null) {
            mView.setBackgroundResource(res);
        }
    }

    /**
     * Takes dp and converts it here, unlike show(anchor, width), which takes pixels, and
     * setHeight, which passes its value through unchanged.
     */
    public void setWidth(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(DimenUtil.dp2px(mView.getContext(), width));
        }
    }

    public final void setNewData(List<T> t) {
        mAdapter.setNewData(t);
    }

    public final void refreshData() {
        mAdapter.notifyDataSetChanged();
    }

    public final void setHeight(int height) {
        popupWindow.setHeight(height);
    }

    public void initPope() {

    }

    public final void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * A width of 0 keeps whatever width is already set.
     */
    public void show(View anchor) {
        show(anchor, 0);
    }

    public final void show(View anchor, int width) {
        Context context = anchor.getContext();
        // Does nothing when the anchor's activity is finishing, so no window is added to an
        // activity that is closing.
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (width > 0) {
            popupWindow.setWidth(width);
        }
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        DisplayMetrics mDisplayMetrics = anchor.getContext().getResources().getDisplayMetrics();
        // The anchor's top is compared with 80% of the screen height. For example, on a
        // 1920-pixel-high screen the threshold is 1536, so an anchor at y=1600 opens the popup
        // above it.
        if (loc[1] > mDisplayMetrics.heightPixels * 0.8f) {
            int height = 0;
            try {
                // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural
                // height. Subtracting that height from the anchor's top puts the popup's bottom
                // edge at the anchor's top.
                popupWindow.getContentView().measure(0, 0);
                height = popupWindow.getContentView().getMeasuredHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, loc[0], loc[1] - height);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                popupWindow.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the width to the anchor's pixel width, discarding any earlier width, and skips the
     * finishing-activity check that show makes.
     */
    public void showAtLocation(View anchor, int gravity, int loc1, int loc2) {
        popupWindow.setWidth(anchor.getWidth());
        popupWindow.showAtLocation(anchor, gravity, loc1, loc2);
    }

    public void setOnItemClicklistener(OnItemClicklistener clicklistener) {
        mItemClickListener = clicklistener;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter(List<T> list);

    public interface OnItemClicklistener {

        void itemClick(int pos);

    }

    /**
     * Lays rows out vertically and not reversed, catching and printing any exception thrown while
     * laying out children.
     */
    private static final class MyLinearLayoutManager extends LinearLayoutManager {

        MyLinearLayoutManager(Context context) {
            super(context);
            setOrientation(LinearLayoutManager.VERTICAL);
            setReverseLayout(false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // 捕获布局时的异常
            try {

                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
