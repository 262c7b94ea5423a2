/*
 * Popup that lists cached users by their name entry, with a delete button on every row except the
 * last. Tapping delete reports the row position to the registered listener and then closes the
 * popup; the popup does not change the list itself.
 */
package df.jky.pda.common.popupwindow;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.dialog.R;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;
import java.util.Map;

public class AddUserCachePopupWindow extends BasePopupWindow<Map<String, String>> {
    /**
     * Map key whose value is shown as each row's text.
     */
    private static final String KEY_NAME = "name";
    private OnItemChildClicklistener onItemChildClicklistener;

    public AddUserCachePopupWindow(List<Map<String, String>> list) {
        super(list);
        setBackgroundRes(R.drawable.common_shape_frame);
    }

    @Override
    protected BaseQuickAdapter<Map<String, String>, BaseViewHolder> getAdapter(final List<Map<String, String>> list) {
        BaseQuickAdapter<Map<String, String>, BaseViewHolder> adapter = new BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.dialog_item_add_user, list) {
            @Override
            protected void convert(BaseViewHolder helper, Map<String, String> item) {
                helper.setText(R.id.tv_context, item.get(KEY_NAME));
                helper.addOnClickListener(R.id.btn_delete);
                // Hides delete on the final row; with three entries, rows 0 and 1 show it and row
                // 2 does not.
                helper.setVisible(R.id.btn_delete, helper.getAdapterPosition() != list.size() - 1);
            }
        };
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.btn_delete) {
                if (onItemChildClicklistener != null) {
                    onItemChildClicklistener.onItemChildClick(position);
                }
                // Dismisses even when no listener is set.
                dismiss();
            }
        });
        return adapter;
    }

    @Override
    public void show(View anchor) {
        // Uses anchor.getWidth(), which is 0 if the anchor has not been laid out yet.
        show(anchor, anchor.getWidth());
    }

    public void setOnItemChildClicklistener(OnItemChildClicklistener onItemChildClicklistener) {
        this.onItemChildClicklistener = onItemChildClicklistener;
    }

    public interface OnItemChildClicklistener {
        void onItemChildClick(int position);
    }
}
