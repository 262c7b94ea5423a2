/*
 * Lays the first visible child across the row's inner width and the other visible children after
 * it, beyond the right edge. It reveals them by scrolling the whole group horizontally between 0
 * and mMenuWidth. A horizontal move past the touch slop is intercepted from the children and
 * followed with the finger. On release, the Scroller animates the row fully open or closed
 * depending on whether more than half the menu shows, and computeScroll applies each animation
 * frame.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children are menu buttons laid
 * out to its right: swiping left reveals the buttons, swiping right or {@link #smoothClose()}
 * hides them. {@link #setSwipeEnable(boolean)} turns swiping off.
 */
public class SwipeMenuLayout extends ViewGroup {
    private final Scroller mScroller;
    private final int mTouchSlop;
    private boolean mSwipeEnable = true;
    /**
     * Summed width of the visible menu children, recomputed on every measure. It is the largest
     * scroll offset allowed.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    /**
     * Set once the finger has moved past the touch slop. Shared by onInterceptTouchEvent and
     * onTouchEvent so a drag begun in either continues in the other.
     */
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A clickable group consumes ACTION_DOWN in View.onTouchEvent, so it still receives the
        // later moves when the touched child ignores them.
        setClickable(true);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            // Disabling snaps the row closed at once, without animation.
            scrollTo(0, 0);
        }
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    /** Hides the menu with an animation. */
    public void smoothClose() {
        // Scrolls by minus the current offset over 250 ms. invalidate starts the computeScroll
        // cycle that plays the animation.
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 250);
        invalidate();
    }

    /** Shows the menu with an animation. */
    public void smoothExpand() {
        // Covers only the remaining distance: with 40 of a 120 px menu showing, it scrolls 80 px
        // more.
        mScroller.startScroll(getScrollX(), 0, mMenuWidth - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // Reset because the second loop adds to it.
        mMenuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Only the first child is measured against the parent's specs, and its size sets the
            // row. If that child is GONE, width and height stay 0.
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            }
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each menu child takes the width it wants and exactly the content's height, so
            // buttons fill the row vertically.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeightSpec);
            mMenuWidth += child.getMeasuredWidth();
        }
        // The height ignores the parent's spec, so the row is always as tall as its content plus
        // padding.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content fills the inner width, so the menu begins at the right edge and stays
            // off-screen until scrolled. With a 360 px row, no padding and buttons of 80 and 60
            // px, the buttons sit at 360–440 and 440–500, and mMenuWidth is 140.
            int w = i == 0 ? getMeasuredWidth() - getPaddingLeft() - getPaddingRight() : child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is recorded here. Not intercepting the down lets children
                // still receive taps.
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is tested. Once past the slop, the gesture is taken
                // from the children and the parent list is kept from intercepting it.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which raises the scroll offset and
                // uncovers the menu.
                float dx = mLastX - ev.getX();
                mLastX = ev.getX();
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Clamped to the menu's range. For example, an offset of 100 plus dx 30 with a
                    // 120 px menu stops at 120.
                    int x = (int) Math.max(0, Math.min(mMenuWidth, getScrollX() + dx));
                    scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Integer halving: with a 140 px menu, release at 71 opens and release at 70
                    // closes.
                    if (getScrollX() > mMenuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    mDragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame applies the Scroller's position and invalidates again until
            // computeScrollOffset reports the animation finished.
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
