/*
 * Gives every item the same fixed insets, which RecyclerView adds around each child. Neighbours
 * therefore both contribute, so a bottom of 8 and a top of 8 leave 16 px between rows.
 */
package df.jky.pda.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves empty space (px) around each item of a list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    /** The same space on every side. */
    public SpaceItemDecoration(int space) {
        this(space, space, space, space);
    }

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position is ignored, so the first and last items get the same outer space as the rest.
        outRect.set(left, top, right, bottom);
    }
}
