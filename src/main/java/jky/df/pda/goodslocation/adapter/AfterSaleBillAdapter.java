/*
 * Binds each ReturnOrderBean of a list to one row of the location_item_after_sale_arrival layout.
 * BaseQuickAdapter inflates the row and calls convert for every item it shows, so the row text is
 * rebuilt from the bean each time a view is reused.
 */
package jky.df.pda.goodslocation.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.ReturnOrderBean;

public class AfterSaleBillAdapter extends BaseQuickAdapter<ReturnOrderBean, BaseViewHolder> {

    public AfterSaleBillAdapter(List<ReturnOrderBean> data) {
        super(R.layout.location_item_after_sale_arrival, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnOrderBean item) {
        // Each label resource is joined directly to its value with no separator. The count goes
        // through CountUtil.countToStr and the creation stamp through TimeUtil.stampToDetailDate
        // before display.
        helper.setText(R.id.tradeAfterNo, item.getTradeAfterNo())
                .setText(R.id.processStatusDesc, item.getProcessStatusDesc())
                .setText(R.id.goodsCount, Util.getString(R.string.common_count_sum)+ CountUtil.countToStr(item.getTotalReturnCount()))
                .setText(R.id.warehouseName, Util.getString(R.string.location_return_warehouse)+ StringUtil.val(item.getWarehouseName()))
                .setText(R.id.gmtCreate, Util.getString(R.string.location_receive_apply_time)+ TimeUtil.stampToDetailDate(item.getGmtCreate()));
    }
}
