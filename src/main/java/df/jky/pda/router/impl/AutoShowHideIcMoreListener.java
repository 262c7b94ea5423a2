/*
 * Scroll listener that, each time the list comes to rest, hides the given view if the adapter's
 * last item is laid out and shows the view otherwise.
 */
package df.jky.pda.router.impl;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * auto show hide 'ic_more' button
 */
public class AutoShowHideIcMoreListener extends RecyclerView.OnScrollListener {

    private final View icMoreView;

    public AutoShowHideIcMoreListener(View icMoreView) {
        this.icMoreView = icMoreView;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            showHideIcMore(recyclerView);
        }
    }

    private void showHideIcMore(RecyclerView recyclerView) {
        // A null view makes the listener do nothing; a null layout manager leaves visibility
        // unchanged.
        if (icMoreView == null) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager != null) {
            View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);

            // A layout with no attached children counts as nothing more to show, so the view is
            // hidden.
            if (lastChild == null) {
                icMoreView.setVisibility(View.GONE);
                return;
            }

            int lastPosition = layoutManager.getPosition(lastChild);

            // For example, with 20 items the view hides when the last child is at position 19 and
            // shows when it is at 15.
            if (lastPosition == layoutManager.getItemCount() - 1) {
                icMoreView.setVisibility(View.GONE);
            } else {
                icMoreView.setVisibility(View.VISIBLE);
            }
        }
    }
}
