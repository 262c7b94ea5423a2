/*
 * Popup that lists IItemName items by getName in the head popup item layout, the generic form of
 * HeadPopupWindow for objects rather than strings.
 */
package df.jky.pda.common.popupwindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

public class NewHeadPopupWindow<T extends IItemName> extends BasePopupWindow<T> {

    public NewHeadPopupWindow(List<T> list) {
        super(list);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getAdapter(List<T> list) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_head_popupwindow, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Only getName is shown, so any IItemName type can be listed without converting
                // it.
                helper.setText(R.id.tv_context, item.getName());
            }
        };
    }
}
