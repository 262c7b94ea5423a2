/*
 * Binds each PrintLabelBean to a label-choice row and switches between a start/end number layout
 * and a single count field according to isSnMode. The checkbox writes straight back into the
 * bean's choose flag. Clicks on the count, start and end fields are registered as child clicks, so
 * the host handles them rather than this adapter.
 */
package df.jky.pda.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.PrintLabelBean;
import df.jky.pda.dialog.R;

import java.util.List;

public class PrintLabelAdapter extends BaseQuickAdapter<PrintLabelBean, BaseViewHolder> {

    boolean isSnMode;

    public PrintLabelAdapter(List<PrintLabelBean> data, boolean isSnMode) {
        super(R.layout.dialog_item_label_choose, data);
        this.isSnMode = isSnMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintLabelBean item) {
        // isSnMode is read at bind time, so a mode change only shows on rows that are bound again;
        // notifyDataSetChanged(boolean) forces that for every row.
        if (isSnMode) {
            helper.setVisible(R.id.layoutNo, true);
            helper.setVisible(R.id.tvCount, false);
        } else {
            helper.setVisible(R.id.layoutNo, false);
            helper.setVisible(R.id.tvCount, true);
        }
        // The listener is cleared before setChecked because a recycled row still carries the
        // previous item's listener, and restoring the checked state would otherwise flip the
        // choose flag on that earlier bean.
        helper.setOnCheckedChangeListener(R.id.checkbox, null);
        helper.setChecked(R.id.checkbox, item.isChoose());
        helper.setText(R.id.tvContent, item.getLabelContent());
        helper.setText(R.id.tvCount, item.getPrintCount() + "");
        helper.setText(R.id.tvStartCount, item.getStartNumber() + "");
        helper.setText(R.id.tvEndCount, item.getEndNumber() + "");
        helper.addOnClickListener(R.id.tvCount);
        helper.addOnClickListener(R.id.tvStartCount);
        helper.addOnClickListener(R.id.tvEndCount);
        helper.setOnCheckedChangeListener(R.id.checkbox, (buttonView, isChecked) -> {
            item.setChoose(isChecked);
        });
    }

    /**
     * Stores the new mode and then redraws all rows so that each one runs convert again with it.
     */
    public void notifyDataSetChanged(boolean isSnMode) {
        this.isSnMode = isSnMode;
        notifyDataSetChanged();
    }
}
