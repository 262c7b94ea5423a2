/*
 * Popup that lists plain strings, one per row in the head popup item layout, with no click
 * handling of its own.
 */
package df.jky.pda.common.popupwindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

public class HeadPopupWindow extends BasePopupWindow<String> {

    public HeadPopupWindow(List<String> list) {
        super(list);
    }

    @Override
    protected BaseQuickAdapter<String, BaseViewHolder> getAdapter(List<String> list) {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_item_head_popupwindow, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // Each string is shown as given, with no formatting.
                helper.setText(R.id.tv_context, item);
            }
        };
    }
}
