/*
 * Caps the list's measured height by swapping the parent's height spec for an AT_MOST spec of
 * mMaxHeight whenever a positive maximum is set. The cap comes from the maxHeight attribute at
 * inflation or from setMaxHeight, and 0 leaves measuring to RecyclerView.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.R;

/**
 * A RecyclerView that grows with its items up to a maximum height (attribute maxHeight, or
 * {@link #setMaxHeight(int)} in px) and scrolls past it. 0 means no limit.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
            // Read as whole pixels. If the attribute is missing, the value is 0 and there is no
            // cap.
            mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
            a.recycle();
        }
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        // The new cap takes effect only on the next measure pass, so a layout is requested.
        requestLayout();
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // The parent's spec is replaced, not combined. With a cap of 500 px, items 800 px tall
            // measure 500 px and scroll, while items 200 px tall measure 200 px.
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
