/*
 * Shows a list of IShowPositionName items in a popup through BasePopupWindow, one row per item.
 * Each row's background comes from the item's selected and finished flags, and every row except
 * the last gets a divider. show(View) passes the anchor's own width on to the base show overload.
 */
package df.jky.pda.common.popupwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.IShowPositionName;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class PositionPopupWindow<T extends IShowPositionName> extends BasePopupWindow<T> {

    public PositionPopupWindow(List<T> list) {
        super(list);
        // The popup frame gets this background once, after the base constructor has run.
        setBackgroundRes(R.drawable.common_bg_list_popupwindow);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getAdapter(final List<T> list) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_position, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_context, item.getPositionName());
                // recycled rows must get the divider back, so set it for every position
                helper.setVisible(R.id.line, helper.getAdapterPosition() != list.size() - 1);
                // Selected takes priority over finished: an item with both isSelected() and isOk()
                // true gets the checked colour. Only unselected finished items get the finish
                // colour, and all other items get the unchecked one.
                if (item.isSelected()) {
                    helper.setBackgroundColor(R.id.tv_context, ContextHolder.getColor(R.color.common_list_popup_item_checked));
                } else if (item.isOk()) {
                    helper.setBackgroundColor(R.id.tv_context, ContextHolder.getColor(R.color.common_wave_item_finish));
                } else {
                    helper.setBackgroundColor(R.id.tv_context, ContextHolder.getColor(R.color.common_list_popup_item_unchecked));
                }
            }
        };
    }

    @Override
    public void show(View anchor) {
        // anchor.getWidth() is 0 until the anchor has been laid out, so call this only after
        // layout.
        show(anchor, anchor.getWidth());
    }
}
