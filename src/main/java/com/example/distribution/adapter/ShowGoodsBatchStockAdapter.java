/*
 * Binds batch stock rows, each showing batch number, production date, expiry date and stock count
 * after a localized label. Taps on the inventory button go to the library's item-child click
 * listener.
 */
package com.example.distribution.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.GoodsBatchStockBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class ShowGoodsBatchStockAdapter extends BaseQuickAdapter<GoodsBatchStockBean, BaseViewHolder> {

    /**
     * The labels are resolved once per adapter instance during field initialization, not for every
     * row.
     */
    private final String batchNoPre = Util.getString(R.string.common_batch_no_tag);
    private final String productDatePre = Util.getString(R.string.common_batch_create_date_tag);
    private final String expireDatePre = Util.getString(R.string.common_qc_reg_expire_date);
    private final String stockCountPre = Util.getString(R.string.dis_single_pick_stock_count);

    public ShowGoodsBatchStockAdapter(List<GoodsBatchStockBean> data) {
        super(R.layout.dis_item_show_goods_batch_stock, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBatchStockBean item) {
        // Each value passes through StringUtil.val before it is appended to its label.
        helper.setText(R.id.batchNo, batchNoPre + StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.productDate, productDatePre + StringUtil.val(item.getProductDate()));
        helper.setText(R.id.expireDate, expireDatePre + StringUtil.val(item.getExpireDate()));
        // Unlike the other fields, the count is separated from its label by a tab.
        helper.setText(R.id.stockCount, stockCountPre + "\t" + CountUtil.countToStr(item.getStock()));
        helper.addOnClickListener(R.id.inventory);
    }
}
