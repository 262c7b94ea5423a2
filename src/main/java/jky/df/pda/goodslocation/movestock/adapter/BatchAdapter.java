/*
 * Binds BatchBean rows that show a batch number, a batch count and stock. When goods is given,
 * both counts are converted using the goods' unit list. isBatch controls whether the lock checkbox
 * is visible. Lock and count taps go to the adapter's child-click listener, while tapping the
 * batch number opens the batch details.
 */
package jky.df.pda.goodslocation.movestock.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;

/**
 * Describe：批次列表适配器
 */
public class BatchAdapter extends BaseQuickAdapter<BatchBean, BaseViewHolder> {

    /**
     * When false, the lock checkbox is hidden in every row.
     */
    private final boolean isBatch;
    private final GoodsBean goods;
    private final Activity activity;

    public BatchAdapter(Activity activity, List<BatchBean> data, boolean isBatch, GoodsBean goods) {
        super(R.layout.location_item_return_batch, data);
        this.isBatch = isBatch;
        this.goods = goods;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BatchBean item) {
        helper.setText(R.id.batchId, " ( " + StringUtil.val(item.getBatchNo()) + " ) ");
        // With goods present, the count is converted with goods' unit list, unit and storage unit
        // before formatting; with goods null, the raw count is formatted.
        helper.setText(R.id.batchCount, goods != null ?
                CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(),
                        item.getBatchCount()))
                        : CountUtil.countToStr((item.getBatchCount())));
        helper.setText(R.id.stock, goods != null ?
                CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(),
                        item.getStock()))
                : CountUtil.countToStr((item.getStock())));

        helper.setChecked(R.id.batchLock, item.isLock());
        //锁定需求行后 编辑数量为不可点击
        helper.getView(R.id.batchCount).setEnabled(!item.isLock());
        // Only the first row shows the batch view; other rows set it INVISIBLE, which keeps its
        // layout space.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.batch).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.batch).setVisibility(View.INVISIBLE);
        }
        helper.setVisible(R.id.batchLock, isBatch);
        helper.addOnClickListener(R.id.batchLock);
        helper.addOnClickListener(R.id.batchCount);
        // Opens details for this row's batch number, using the spec and owner from goods.
        helper.getView(R.id.batchId).setOnClickListener(v ->
                BatchDetailUtil.showBatchDetail(activity, item.getBatchNo(), goods.getSpecId(), goods.getOwnerId()));
    }
}
