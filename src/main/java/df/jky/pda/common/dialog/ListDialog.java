/*
 * Shows a list of named items, one row each, in the plain list row layout. This class only
 * supplies the adapter that getListAdapter returns; the list handling comes from BaseListDialog.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.dialog.R;

import java.util.List;

/**
 * 列表对话框
 */
public class ListDialog<T extends IItemName> extends BaseListDialog<T> {

    public ListDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter(List<T> data) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_dialog_list, data) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // A null or empty name is shown as an empty string, so a row never displays stale
                // or missing text.
                helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            }
        };
    }
}
