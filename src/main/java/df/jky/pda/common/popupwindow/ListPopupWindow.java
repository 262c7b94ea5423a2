/*
 * Popup that lists map entries by their name value and colors each row's text background as
 * checked or unchecked from its check value.
 */
package df.jky.pda.common.popupwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;
import java.util.Map;

public class ListPopupWindow extends BasePopupWindow<Map<String, String>> {
    private static final String KEY_NAME = "name";
    private static final String KEY_CHECK = "check";
    /**
     * Value of the check key that marks a row as checked; the comparison is exact and
     * case-sensitive.
     */
    private static final String YES = "yes";

    public ListPopupWindow(List<Map<String, String>> list) {
        super(list);
        setBackgroundRes(R.drawable.common_bg_list_popupwindow);
    }

    @Override
    protected BaseQuickAdapter<Map<String, String>, BaseViewHolder> getAdapter(List<Map<String, String>> list) {
        return new BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.dialog_item_list_text, list) {
            @Override
            protected void convert(BaseViewHolder helper, Map<String, String> item) {
                helper.setText(R.id.tv_context, item.get(KEY_NAME));
                // Calling equals on the constant copes with a missing check key: null, "no" and
                // "YES" all fall to the unchecked color.
                if (YES.equals(item.get(KEY_CHECK))) {
                    // Both branches set a color so a recycled row never keeps the previous item's
                    // highlight.
                    helper.setBackgroundColor(R.id.tv_context, ContextHolder.getColor(R.color.common_list_popup_item_checked));
                } else {
                    helper.setBackgroundColor(R.id.tv_context, ContextHolder.getColor(R.color.common_list_popup_item_unchecked));
                }
            }
        };
    }

    @Override
    public void show(View anchor) {
        show(anchor, anchor.getWidth());
    }
}
