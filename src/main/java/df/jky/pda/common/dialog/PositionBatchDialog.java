/*
 * Lists items in two text columns, position name and batch number, using the list handling of
 * BaseListDialog. Each value passes through StringUtil.val before it is shown.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.bean.IPositionBatch;

import java.util.List;

public class PositionBatchDialog<T extends IPositionBatch> extends BaseListDialog<T> {

    public PositionBatchDialog(final Activity activity) {
        super(activity);
    }

    @Override
    protected BaseQuickAdapter<T, BaseViewHolder> getListAdapter(final List<T> data) {
        return new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_dialog_position_batch, data) {
            @Override
            protected void convert(final BaseViewHolder helper, final T item) {
                helper.setText(R.id.tv_name_1, StringUtil.val(item.getPositionName()));
                helper.setText(R.id.tv_name_2, StringUtil.val(item.getBatchNo()));
            }
        };
    }
}
