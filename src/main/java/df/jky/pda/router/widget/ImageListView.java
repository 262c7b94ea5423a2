/*
 * Shows a horizontal row of fixed-size icons. A RecyclerView with a horizontal LinearLayoutManager
 * fills this FrameLayout, and its adapter draws one ImageView per IImageBean using getIconRes.
 * setList swaps the adapter's list and redraws every row. The view intercepts all touches, so the
 * row cannot be scrolled or tapped from inside.
 */
package df.jky.pda.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.widget.IImageBean;

import java.util.List;

/**
 * 图片列表
 */
public class ImageListView extends FrameLayout {
    private final int size;
    private ImageAdapter mAdapter;

    public ImageListView(Context context) {
        this(context, null);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Icon edge length: 20 dp converted once to pixels and shared with the adapter.
        size = dp2px(context, 20);
        init();
    }

    private void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView view = new RecyclerView(getContext());
        view.setLayoutManager(manager);
        view.setAdapter(mAdapter = new ImageAdapter(null, size));
        addView(view);
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel, e.g. 20 dp at density 1.33
     * gives 26.6 + 0.5 = 27.1, so 27 px.
     */
    private int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 设置数据
     *
     * @param list 数据
     */
    public void setList(List<? extends IImageBean> list) {
        mAdapter.setList(list);
    }

    /**
     * Returning true sends every touch to this view's own onTouchEvent, so the inner RecyclerView
     * never receives drags or taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ImageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<? extends IImageBean> mList;
        private final int size;

        ImageAdapter(List<? extends IImageBean> list, int size) {
            mList = list;
            this.size = size;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            // These margins are raw pixels, not dp, unlike the icon size.
            params.setMargins(5, 5, 5, 5);
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
            return new ViewHolder(view);
        }

        /**
         * Every item in the list must be non-null, since its icon resource is read without a
         * check.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageResource(mList.get(position).getIconRes());
        }

        @Override
        public int getItemCount() {
            // A null list, as set at construction, shows no items.
            return mList == null ? 0 : mList.size();
        }

        public void setList(List<? extends IImageBean> list) {
            // Keeps the caller's list itself; later changes to that list appear only after another
            // setList call.
            mList = list;
            notifyDataSetChanged();
        }
    }
}
