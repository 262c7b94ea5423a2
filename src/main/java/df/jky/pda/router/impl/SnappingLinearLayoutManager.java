/*
 * A LinearLayoutManager whose smooth scroll uses its own LinearSmoothScroller. That scroller
 * aligns the target item with the list's start edge, in either orientation, instead of stopping
 * once the item is just visible.
 */
package df.jky.pda.router.impl;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 时把目标项滚到列表顶部(而不是刚好露出)
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller on each call, because a SmoothScroller instance runs only once.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {

        TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Asks the outer manager for the direction toward the target, which takes orientation
            // and reverseLayout into account.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START brings the target's top edge to the list's top, even when the item is
            // already partly on screen.
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            // Same start-edge alignment for horizontal lists.
            return SNAP_TO_START;
        }
    }
}
