package df.jky.pda.common.widget;

/**
 * A FlowLayoutManager that shows at most the given number of rows and tells the listener after
 * each layout whether items were left out (the page then shows its "more" button).
 */
public class RowsFlowLayoutManager extends FlowLayoutManager {

    public interface OnMoreDataListener {
        void onMoreData(boolean hasMore);
    }

    private final int mMaxRows;
    private final OnMoreDataListener mListener;

    public RowsFlowLayoutManager(int maxRows, OnMoreDataListener listener) {
        mMaxRows = maxRows;
        mListener = listener;
    }

    @Override
    protected int maxRows() {
        return mMaxRows;
    }

    @Override
    protected void onItemsHidden(boolean hidden) {
        if (mListener != null) {
            mListener.onMoreData(hidden);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
