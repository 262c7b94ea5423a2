/*
 * Wraps a flex-wrapped RecyclerView of grouping options drawn by GroupingConditionAdapter. The
 * list is built in a posted task after construction, and setList fills the mList that the adapter
 * reads. A tap goes to an outside listener if one is set; otherwise it writes the checkbox state
 * back into the item.
 */
package df.jky.pda.common.groupingcondition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.common.groupingcondition.adapter.GroupingConditionAdapter;
import df.jky.pda.common.util.ItemDecorationUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupRecyclerView extends FrameLayout {
    /**
     * Shared with the adapter by reference, so setList changes it in place rather than replacing
     * it.
     */
    private final List<IGroupData> mList = new ArrayList<>();
    private GroupingConditionAdapter<IGroupData> adapter;
    private BaseQuickAdapter.OnItemChildClickListener mItemChildClickListener;

    public GroupRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Runs after the constructor on the UI thread, so adapter stays null until then.
        post(() -> {
            removeAllViews();
            RecyclerView view = new RecyclerView(context);
            view.setLayoutManager(new FlexboxLayoutManager(context));
            view.addItemDecoration(ItemDecorationUtil.spaceAll());
            adapter = new GroupingConditionAdapter<>(mList);
            // A listener set through setItemChildClickListener takes over completely, so the check
            // flag is updated here only when no listener is set.
            adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
                if (mItemChildClickListener != null) {
                    mItemChildClickListener.onItemChildClick(adapter1, view1, position);
                } else if (view1 instanceof CompoundButton) {
                    mList.get(position).setCheck(((CompoundButton) view1).isChecked());
                }
            });
            view.setAdapter(adapter);
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    /**
     * A null list throws in addAll. If this is called before the posted setup runs, mList is
     * filled and the adapter shows it once it is created.
     */
    public void setList(List<? extends IGroupData> list) {
        mList.clear();
        mList.addAll(list);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener itemChildClickListener) {
        mItemChildClickListener = itemChildClickListener;
    }
}
