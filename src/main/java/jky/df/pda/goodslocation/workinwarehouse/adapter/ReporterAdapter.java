/*
 * Binds each ReporterBean to a checkbox row labelled with its real name, and flips the bean's
 * checked flag when the checkbox is clicked, so the selection lives in the list data itself.
 */
package jky.df.pda.goodslocation.workinwarehouse.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.StringUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.workinwarehouse.bean.ReporterBean;

public class ReporterAdapter extends BaseQuickAdapter<ReporterBean, BaseViewHolder> {

    public ReporterAdapter(final List<ReporterBean> data) {
        super(R.layout.location_item_reporter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReporterBean item) {
        helper.setText(R.id.checkBox, StringUtil.val(item.getRealName()));
        helper.setChecked(R.id.checkBox, item.isChecked());
        // The listener only toggles the bean and triggers no rebind; the next convert call sets
        // the checkbox from the bean's flag.
        helper.getView(R.id.checkBox).setOnClickListener(view -> item.setChecked(!item.isChecked()));
    }
}
