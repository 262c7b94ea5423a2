/*
 * Binds each cancelled-wave order to one row of a fixed item layout. Each row shows the row
 * number, logistic number, logistics company and waybill-printed state as prefixed labels, and
 * BaseQuickAdapter calls convert once per bound row.
 */
package com.example.distribution.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.common.bean.CancelOrderBean;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * 描述：撤销波次列表Adapter
 */
public class CancelWaveOrderAdapter extends BaseQuickAdapter<CancelOrderBean, BaseViewHolder> {
    /**
     * Both prefixes are looked up once when the adapter is built and reused on every bind, while
     * the other labels are looked up again on each bind.
     */
    private final String rowNoPrefix = Util.getString(R.string.dis_show_cancel_wave_order_row_no);
    private final String logisticNoPrefix = Util.getString(R.string.dis_show_cancel_wave_order_logistic_no);

    public CancelWaveOrderAdapter(List<CancelOrderBean> data) {
        super(R.layout.dis_item_show_cancel_wave_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CancelOrderBean item) {
        helper.setText(R.id.rowNo, rowNoPrefix + "\t" + item.getRowNo());
        helper.setText(R.id.logisticNo, logisticNoPrefix + "\t" + StringUtil.val(item.getLogisticNo()));
        helper.setText(R.id.logisticCompany, Util.getString(R.string.common_logistics_company_tag) + StringUtil.val(item.getLogisticName()));
        // The item's printed flag picks one of two strings, which follows the label after a tab.
        helper.setText(R.id.isPrinted, Util.getString(R.string.common_logstic_no_printed) + "\t" + Util.getString(item.isWaybillPrinted() ? R.string.dis_printed : R.string.dis_not_printed));
    }
}
