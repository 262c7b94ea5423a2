package df.jky.pda.common.popupwindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

/**
 * Popup that lists items by name, with a batch detail link only on the first row. Tapping that
 * link calls the registered listener and closes the popup; this class adds no handling for other
 * child views.
 */
public class BatchHeadPopupWindow<T extends IItemName> extends BasePopupWindow<T> {
    /**
     * Receives the detail link tap; no position is passed to it.
     */
    private OnItemMoreClicklistener mItemMoreClickListener;

    public BatchHeadPopupWindow(List<T> list) {
        super(list);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getAdapter(List<T> list) {
        BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_batch_head_popupwindow, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_context, item.getName());
                // Only position 0 shows the detail link, and every other row keeps that view
                // hidden.
                helper.setVisible(R.id.tv_batch_detail, helper.getAdapterPosition() == 0);
                helper.addOnClickListener(R.id.tv_batch_detail);
            }
        };
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // Without a listener, a tap on the link is ignored and the popup stays open.
            if (mItemMoreClickListener != null && view.getId() == R.id.tv_batch_detail) {
                mItemMoreClickListener.itemMoreClick();
                dismiss();
            }
        });
        return adapter;
    }

    public void setOnItemMoreClicklistener(OnItemMoreClicklistener onItemMoreClicklistener) {
        mItemMoreClickListener = onItemMoreClicklistener;
    }

    public interface OnItemMoreClicklistener {
        void itemMoreClick();
    }
}
