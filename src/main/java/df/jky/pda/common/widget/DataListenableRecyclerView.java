/*
 * Reports the adapter's item count to an IDataChangeListener, but only when that count differs
 * from the last one reported. One AdapterDataObserver moves with the adapter in setAdapter. Every
 * observer callback, setAdapter and setDataChangeListener all funnel into notifyData, which
 * compares against mLastCount.
 */
package df.jky.pda.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells its listener the adapter's item count whenever that count changes
 * (EmptyViewLayout shows its empty view on 0).
 */
public class DataListenableRecyclerView extends RecyclerView implements IDataChangeListenable {

    private IDataChangeListener mListener;
    /**
     * -1 can never be a real count, so the first notifyData after a reset always reports, even
     * when the count is 0.
     */
    private int mLastCount = -1;
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyData();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyData();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyData();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyData();
        }
    };

    public DataListenableRecyclerView(Context context) {
        super(context);
    }

    public DataListenableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataListenableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setDataChangeListener(IDataChangeListener listener) {
        mListener = listener;
        // The reset makes a newly set listener hear the current count at once, even if a previous
        // listener was already told the same number.
        mLastCount = -1;
        notifyData();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // Without this, changes in the replaced adapter would still reach notifyData and
            // report counts of a list no longer shown.
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        notifyData();
    }

    private void notifyData() {
        // No adapter counts as 0 items. While mListener is null, mLastCount is left untouched.
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (mListener != null && count != mLastCount) {
            mLastCount = count;
            mListener.onDataChange(count);
        }
    }
}
