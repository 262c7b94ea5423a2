/*
 * Lists IHeadPopup names in a BasePopupWindow popup, one row per item, and shows the add icon only
 * on the last row. show(View) passes the anchor's current width on to the base show overload.
 */
package df.jky.pda.common.popupwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

public class ReasonListPopupWindow<T extends IHeadPopup> extends BasePopupWindow<T> {

    public ReasonListPopupWindow(List<T> list) {
        super(list);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getAdapter(final List<T> list) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_list_reason_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_context, item.getName());
                // This is set on every bind, not only for the last row, so a recycled row that
                // once held the last item hides its icon again. With three items, only position 2
                // shows it.
                helper.setVisible(R.id.iv_add, helper.getAdapterPosition() == list.size() - 1);
            }
        };
    }

    @Override
    public void show(View anchor) {
        show(anchor, anchor.getWidth());
    }
}
