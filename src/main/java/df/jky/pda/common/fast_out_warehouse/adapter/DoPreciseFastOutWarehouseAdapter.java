/*
 * Document-based (precise) pick row: the shared goods row plus a nested box and batch list drawn
 * by PreciseGoodsDetailAdapter. No current position is involved, so the choice to show the list
 * depends only on the details themselves. Pick-count taps go to OnDetailClickListener, and
 * batch-number taps open the batch detail screen.
 */
package df.jky.pda.common.fast_out_warehouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.util.BatchDetailUtil;

import java.util.List;

/**
 * 精准出库，根据单据拣货
 */
public class DoPreciseFastOutWarehouseAdapter extends BaseDoFastOutWarehouseAdapter {
    public DoPreciseFastOutWarehouseAdapter( List<FastOutGoodsBean> data) {
        super(data);
    }

    // 初始化批次数据
    @Override
    protected void initDetails(BaseViewHolder helper, FastOutGoodsBean item) {
        final List<BoxGoodsDetailBean> boxDetailList = item.getBoxDetailList();
        boolean showDetails = true;

        // 判断是否显示boxLayout，只有一种检框才不显示
        if (boxDetailList.size() > 0) {
            // A single detail with no box number on goods that are not batch-managed is hidden in
            // every case. A single boxed or batch detail, or two or more details, keeps the list
            // visible.
            if (boxDetailList.size() == 1) {
                final BoxGoodsDetailBean boxGoodsDetailBean = boxDetailList.get(0);
                if (!(item.getIsBatch() == 1) && TextUtils.isEmpty(boxGoodsDetailBean.getBoxNo())) {
                    showDetails = false;
                }
            }
        } else {
            showDetails = false;
        }

        if (showDetails) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            final RecyclerView view = helper.getView(R.id.boxGoodsDetails);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            view.setLayoutManager(layoutManager);

            // A new nested adapter is built on each bind from the item's detail list.
            final PreciseGoodsDetailAdapter adapter = new PreciseGoodsDetailAdapter(boxDetailList);
            adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
                final BoxGoodsDetailBean detailItem = boxDetailList.get(position);
                // The outer row position is read when the tap happens, not when the row is bound.
                if (view1.getId() == R.id.pickCount) {
                    if (mOnDetailClickListener != null) {
                        mOnDetailClickListener.onDetailClick(item, detailItem, helper.getAdapterPosition());
                    }
                } else if (view1.getId() == R.id.detail) {
                    final Context context = helper.itemView.getContext();
                    // Shown only when the row's context is an Activity; the sku id is turned into
                    // a string by concatenation.
                    if (context instanceof Activity) {
                        BatchDetailUtil.showBatchDetail((Activity) context, detailItem.getBatchNo(), item.getSkuId() + "", item.getOwnerId());
                    }
                }
            });
            view.setAdapter(adapter);
        } else {
            helper.setVisible(R.id.boxGoodsDetails, false);
        }
    }
}
