/*
 * Renders IGroupData items as checkboxes that show each name and check state, and hides items
 * whose isShow returns false.
 */
package df.jky.pda.common.groupingcondition.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.groupingcondition.IGroupData;

import java.util.List;

public class GroupingConditionAdapter<T extends IGroupData> extends BaseQuickAdapter<T, BaseViewHolder> {

    public GroupingConditionAdapter(List<T> data) {
        super(R.layout.common_item_choice_grouping, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final T item) {
        // Both branches set visibility because rows are recycled; a hidden row reused for a shown
        // item would otherwise stay gone.
        if (item.isShow()) {
            helper.itemView.setVisibility(View.VISIBLE);
            helper.setText(R.id.checkBox, item.getName());
            helper.setChecked(R.id.checkBox, item.isCheck());
            // Routes checkbox taps to the adapter's item child click listener.
            helper.addOnClickListener(R.id.checkBox);
        } else {
            helper.itemView.setVisibility(View.GONE);
        }
    }
}
