/*
 * Draws solid dividers around RecyclerView items, on the sides that a subclass picks for each
 * adapter position. getItemOffsets and onDraw both ask getItemSidesIsHaveOffsets for the same four
 * flags, so each line is painted into the gap that getItemOffsets reserved just outside the item's
 * margins. Line thickness is converted from dp to pixels once, at construction, and shared by
 * every side.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recycleView分割线实现-控制边框
 * 
 */
public abstract class BaseDividerItemDecoration extends RecyclerView.ItemDecoration {

     /**
     * 分割线宽度
     */
    private final int lineWidth;

    /**
     * One anti-aliased fill paint in the given color, reused for every divider rectangle.
     */
    private final Paint mPaint;

    public BaseDividerItemDecoration(Context context, float lineWidthDp, int colorRgb) {
        // Converts dp to pixels and truncates toward zero: 1 dp at density 2.0 gives 2 px, while
        // 0.5 dp at density 1.5 gives 0.75 and so 0, which reserves and draws nothing.
        this.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidthDp, context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(colorRgb);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Whole-dp overload; widens the value to float and reuses the main constructor.
     */
    public BaseDividerItemDecoration(Context context, int lineWidthDp, int colorRgb) {
        this(context, (float) lineWidthDp, colorRgb);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            // Layout position is the same index getItemOffsets uses, so the drawn sides match the
            // reserved gaps.
            boolean[] haveOffsets = getItemSidesIsHaveOffsets(((RecyclerView.LayoutParams) childView.getLayoutParams()).getViewLayoutPosition());
            if (haveOffsets[0]) {
                drawChildLeftVertical(childView, c, parent);
            }
            if (haveOffsets[1]) {
                drawChildTopHorizontal(childView, c, parent);
            }
            if (haveOffsets[2]) {
                drawChildRightVertical(childView, c, parent);
            }
            if (haveOffsets[3]) {
                drawChildBottomHorizontal(childView, c, parent);
            }
        }
    }


    /**
     * 画底部线，区分Item
     */
    private void drawChildBottomHorizontal(View childView, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        // The bottom line reaches lineWidth past both margin edges, so it covers the corner
        // squares where the left and right lines meet it; for example, a child spanning 10..110
        // with no margins and lineWidth 2 draws from 8 to 112.
        int left = childView.getLeft() - layoutParams.leftMargin-lineWidth;
        int right = childView.getRight() + layoutParams.rightMargin+lineWidth;
        int top = childView.getBottom() + layoutParams.bottomMargin;
        int bottom = top + lineWidth;
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * 画顶部线，区分Item
     */
    private void drawChildTopHorizontal(View childView, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        int left = childView.getLeft() - layoutParams.leftMargin-lineWidth;
        int right = childView.getRight() + layoutParams.rightMargin+lineWidth;
        // Sits just above the top margin, inside the top offset reserved by getItemOffsets.
        int bottom = childView.getTop() - layoutParams.topMargin;
        int top = bottom - lineWidth;
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * 画左边 中间线，区分Item
     */
    private void drawChildLeftVertical(View childView, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        int top = childView.getTop() - layoutParams.topMargin-lineWidth;
        int bottom = childView.getBottom() + layoutParams.bottomMargin+lineWidth;
        // The left line fills the strip of lineWidth just outside the left margin, and it also
        // extends vertically by lineWidth to close the corners.
        int right = childView.getLeft() - layoutParams.leftMargin;
        int left = right - lineWidth;
        c.drawRect(left, top, right, bottom, mPaint);
    }

    /**
     * 画右中间线，区分Item
     */
    private void drawChildRightVertical(View childView, Canvas c, RecyclerView parent) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();
        int top = childView.getTop() - layoutParams.topMargin-lineWidth;
        int bottom = childView.getBottom() + layoutParams.bottomMargin+lineWidth;
        int left = childView.getRight() + layoutParams.rightMargin;
        int right = left + lineWidth;
        c.drawRect(left, top, right, bottom, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        boolean[] haveOffsets = getItemSidesIsHaveOffsets(position);
        // Each flagged side gets exactly lineWidth pixels and each unflagged side 0, in the
        // array's left, top, right, bottom order.
        outRect.set(haveOffsets[0]?lineWidth:0, haveOffsets[1]?lineWidth:0, haveOffsets[2]?lineWidth:0, haveOffsets[3]?lineWidth:0);
    }
    /**
     * positon 个item，左、上、右、下是否都有padding,用来判断是否需要画线(如去掉边界,第一行上方)
     * @return  boolean[4] 分别代表左、上、右、下,true 代表需要padding,画线
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int positon);
}
