/*
 * Lists a goods item's batches inside a swap-stock card, showing the batch number in parentheses
 * and the stock on each row.
 */
package jky.df.pda.goodslocation.movestock.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;

public class SwapStockBatchAdapter extends BaseQuickAdapter<BatchBean, BaseViewHolder> {
    private final boolean isBatch;

    SwapStockBatchAdapter(final List<BatchBean> data, final boolean isBatch) {
        super(R.layout.location_item_swap_stock_batch, data);
        this.isBatch = isBatch;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BatchBean item) {
        helper.setText(R.id.batchId, " ( " + StringUtil.val(item.getBatchNo()) + " ) ");
        helper.setText(R.id.stock, CountUtil.countToStr(item.getStock()));
        // The lock box appears only for batch-managed goods and is always checked and disabled, so
        // it only shows state.
        helper.setVisible(R.id.batchLock, isBatch);
        helper.setChecked(R.id.batchLock, true);
        helper.getView(R.id.batchLock).setEnabled(false);
        // The batch label shows on the first row only; INVISIBLE keeps its space so the later rows
        // stay aligned.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.batch).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.batch).setVisibility(View.INVISIBLE);
        }
    }
}
