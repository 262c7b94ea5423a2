/*
 * Shows each PrintLabelBean as a checkable label row with the count field hidden, and keeps the
 * bean's choose flag in step with its checkbox.
 */
package df.jky.pda.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.dialog.R;

import java.util.List;

public class PrintLogisticsHandoverOrderAdapter extends BaseQuickAdapter<PrintLabelBean, BaseViewHolder> {

    public PrintLogisticsHandoverOrderAdapter(List<PrintLabelBean> data) {
        super(R.layout.dialog_item_label_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintLabelBean item) {
        helper.setVisible(R.id.tvCount, false);
        // The old listener is detached first so that setChecked on a recycled row cannot write
        // into the bean that row was bound to before.
        helper.setOnCheckedChangeListener(R.id.checkbox, null);
        helper.setChecked(R.id.checkbox, item.isChoose());
        helper.setText(R.id.tvContent, item.getLabelContent());
        helper.setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
            item.setChoose(isChecked);
        });
    }
}
