/*
 * Shows each CancelOrderBean as one row of the cancelled wave order layout, filled by convert as
 * BaseQuickAdapter binds rows. The row number, logistic number and carrier name come from the
 * bean, and a printed or not-printed label comes from string resources.
 */
package jky.df.pda.goodslocation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.bean.CancelOrderBean;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

import jky.df.pda.goodslocation.R;

public class CancelWaveOrderAdapter extends BaseQuickAdapter<CancelOrderBean, BaseViewHolder> {
    /**
     * Both prefixes are resolved once per adapter instance, while the other labels in convert are
     * looked up again for every bound row.
     */
    private final String rowNoPrefix = Util.getString(R.string.location_show_cancel_wave_order_row_no);
    private final String logisticNoPrefix = Util.getString(R.string.location_show_cancel_wave_order_logistic_no);

    public CancelWaveOrderAdapter(List<CancelOrderBean> data) {
        super(R.layout.location_item_show_cancel_wave_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CancelOrderBean item) {
        helper.setText(R.id.rowNo, rowNoPrefix + "\t" + item.getRowNo())
                .setText(R.id.logisticNo, logisticNoPrefix + "\t" + StringUtil.val(item.getLogisticNo()))
                .setText(R.id.logisticCompany, Util.getString(R.string.common_logistics_company_tag)+StringUtil.val(item.getLogisticName()))
                .setText(R.id.isPrinted, Util.getString(R.string.common_logstic_no_printed)+"\t"+Util.getString(item.isWaybillPrinted() ?
                        R.string.location_printed : R.string.location_not_printed));
    }
}
