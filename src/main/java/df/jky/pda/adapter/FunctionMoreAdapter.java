/*
 * Adapter for the editable function grid, mixing section headers and function entries from one
 * LabelItemBean list. getItemViewType picks a header or an item layout from isHeader, and
 * onBindViewHolder fills it. Headers get a title and an optional divider. Items get an icon, a
 * name, and either a task-count badge or, in edit mode, an add or delete icon. Taps and long
 * presses go to the registered listeners with the current edit flag and adapter position.
 */
package df.jky.pda.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.R;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.util.TaskCountUtil;

import java.util.List;

/**
 * 功能扩展：编辑adapter
 */
public class FunctionMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int HEADER_ITEM = 1;
    //标签
    private static final int NORMAL_ITEM = 0;

    /**
     * The caller's list reference is stored as is, so changes to it need a matching notify call
     * from the caller.
     */
    private final List<LabelItemBean> mList;
    /**
     * Read once in the constructor, so a later change of the notification setting shows only in a
     * newly created adapter.
     */
    private final boolean isShowTaskCount;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private boolean isEdit;

    public FunctionMoreAdapter(List<LabelItemBean> list) {
        this.mList = list;
        isShowTaskCount = SPUtil.isOpenNotification();
    }

    /**
     * Only stores the flag. Rows already on screen keep their old look until the caller rebinds
     * them.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_func_item_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_func_item_query_lable, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelItemBean itemBean = mList.get(position);
        if (itemBean.isHeader()) {
            HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
            headerViewHolder.mTextView.setText(itemBean.getLabelRes());
            boolean isShowDivider = false;
            // A FUNC_WAREHOUSING header always gets a divider. A FUNC_RECENTLY_USED header gets
            // one only when it is not the first row: at position 0 it is hidden, at position 5 it
            // is shown. Every other header has none.
            if ("FUNC_WAREHOUSING".equals(itemBean.getTagCode())) {
                isShowDivider = true;
            } else if (position != 0) {
                if ("FUNC_RECENTLY_USED".equals(itemBean.getTagCode())) {
                    isShowDivider = true;
                }
            }
            if (isShowDivider) {
                headerViewHolder.mDivider.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.mDivider.setVisibility(View.GONE);
            }
        } else {
            ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
            itemViewHolder.mTextView.setText(itemBean.getLabelRes());
            itemViewHolder.mImageView.setImageResource(itemBean.getIconRes());
            // In edit mode the badge is hidden. The icon shows delete for entries already in
            // common use and add for the rest.
            if (isEdit) {
                itemViewHolder.mTaskCount.setVisibility(View.GONE);
                itemViewHolder.mImageViewOperate.setVisibility(View.VISIBLE);
                if (itemBean.isInCommon()) {
                    itemViewHolder.mImageViewOperate.setImageResource(R.mipmap.app_func_delete);
                } else {
                    itemViewHolder.mImageViewOperate.setImageResource(R.mipmap.app_func_add);
                }
            } else {
                int taskCount = itemBean.getTaskCount();
                boolean available = itemBean.isAvailable();
                // The badge needs the setting on, an available entry and a positive count. Above
                // 99 it shows MAX_TASK_COUNT_TEXT, so 150 shows that text, 42 shows "42", and 0
                // hides the badge.
                if (isShowTaskCount && available && taskCount > 0) {
                    itemViewHolder.mTaskCount.setVisibility(View.VISIBLE);
                    itemViewHolder.mTaskCount.setText(taskCount > 99 ?
                            TaskCountUtil.MAX_TASK_COUNT_TEXT : String.valueOf(taskCount));
                } else {
                    itemViewHolder.mTaskCount.setVisibility(View.GONE);
                }
                itemViewHolder.mImageViewOperate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list, or a position past the end, falls back to the normal item type.
        if (mList != null && mList.size() > position) {
            LabelItemBean itemBean = mList.get(position);
            if (itemBean.isHeader()) {
                return HEADER_ITEM;
            } else {
                return NORMAL_ITEM;
            }
        } else {
            return NORMAL_ITEM;
        }
    }

    /**
     * Static because header rows use no adapter state.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextView;
        final View mDivider;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.app_func_header_tv);
            mDivider = itemView.findViewById(R.id.app_func_header_divider);
        }
    }

    /**
     * Non-static so its listeners read the adapter's current isEdit and listener fields at click
     * time, not when the holder was made.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView mTextView;
        final ImageView mImageView;
        final ImageView mImageViewOperate;
        final TextView mTaskCount;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_name);
            mImageView = itemView.findViewById(R.id.iv_image);
            mImageViewOperate = itemView.findViewById(R.id.iv_op);
            mTaskCount = itemView.findViewById(R.id.taskCount);
            itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being
                    // removed or is not yet laid out.
                    mOnItemClickListener.onItemClick(isEdit, getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (mOnItemLongClickListener != null) {
                    // The long press is consumed only when a listener is set. The holder itself is
                    // passed along with the edit flag and the position.
                    mOnItemLongClickListener.onItemLongClick(isEdit, getAdapterPosition(), this);
                    return true;
                } else {
                    return false;
                }
            });
        }
    }

    public interface OnItemClickListener {

        void onItemClick(boolean edit, int position);
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(boolean edit, int position, RecyclerView.ViewHolder holder);
    }
}
