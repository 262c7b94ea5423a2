/*
 * Popup that lists plain strings in the add-user row layout, with that layout's delete button
 * always hidden. It opens at the anchor's width.
 */
package df.jky.pda.common.popupwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

public class ChangeSmsTypePopupWindow extends BasePopupWindow<String> {
    public ChangeSmsTypePopupWindow(List<String> list) {
        super(list);
        setBackgroundRes(R.drawable.common_shape_frame);
    }

    @Override
    protected BaseQuickAdapter<String, BaseViewHolder> getAdapter(List<String> list) {
        return new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_item_add_user, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_context, item);
                // The shared layout carries a delete button that this list registers no click for,
                // so each row hides it.
                helper.setVisible(R.id.btn_delete, false);
            }
        };
    }

    @Override
    public void show(View anchor) {
        // Uses anchor.getWidth() as the width argument, which is 0 before layout.
        show(anchor, anchor.getWidth());
    }
}
