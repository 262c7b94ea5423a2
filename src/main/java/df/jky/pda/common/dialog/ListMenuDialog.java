/*
 * Shows named items as a menu, one row each, in the list menu row layout. Only the adapter from
 * getListAdapter is supplied here; everything else is inherited from BaseListDialog.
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
 * 列表菜单对话框
 */
public class ListMenuDialog<T extends IItemName> extends BaseListDialog<T> {

    public ListMenuDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter(List<T> data) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_dialog_list_menu, data) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // A null or empty name becomes an empty string before it is shown.
                helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            }
        };
    }

}
