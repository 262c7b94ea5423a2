/*
 * Position-based pick row: the shared goods row plus a nested list of box and batch details, drawn
 * by PositionGoodsDetailAdapter for the position now being picked. The host sets the current
 * position with setCurPositionBean. Each bind passes that position into a newly built nested
 * adapter, so a change takes effect when the rows are bound again. Taps in the nested list go to
 * OnDetailClickListener for pick counts, clear every pick at one position, or open the batch
 * detail screen.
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
import df.jky.pda.common.fast_out_warehouse.bean.PositionBean;
import df.jky.pda.common.fast_out_warehouse.util.DetailUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class DoPositionFastOutWarehouseAdapter extends BaseDoFastOutWarehouseAdapter {
    /**
     * Can be null; in that case no detail counts as belonging to the current position.
     */
    private PositionBean curPositionBean;

    public DoPositionFastOutWarehouseAdapter( List<FastOutGoodsBean> data) {
        super(data);
    }


    public void setCurPositionBean(final PositionBean curPositionBean) {
        this.curPositionBean = curPositionBean;
    }

    // 初始化批次数据
    @Override
    protected void initDetails(BaseViewHolder helper, FastOutGoodsBean item) {
        final List<BoxGoodsDetailBean> boxDetailList = item.getBoxDetailList();
        boolean showDetails = true;

        // 判断是否显示boxLayout，只有一种检框才不显示
        if (boxDetailList.size() > 0) {
            if (boxDetailList.size() == 1) {
                final BoxGoodsDetailBean boxGoodsDetailBean = boxDetailList.get(0);
                if (TextUtils.isEmpty(boxGoodsDetailBean.getBoxNo()) && item.getIsBatch() != 1) {
                    if (curPositionBean == null || !StringUtil.equalsIgnoreCase(curPositionBean.getPositionsName(), boxGoodsDetailBean.getPositionsName())) {
                        showDetails = true;
                    } else {
                        showDetails = false;
                    }
                }
            } else {
                showDetails = true;
            }
        } else {
            showDetails = false;
        }

        if (showDetails) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            final RecyclerView view = helper.getView(R.id.boxGoodsDetails);
            // A new nested adapter and layout manager are built on each bind, so the nested list
            // always shows the bound item's current details.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            view.setLayoutManager(layoutManager);

            final PositionGoodsDetailAdapter adapter = new PositionGoodsDetailAdapter(boxDetailList, curPositionBean);
            adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
                // The detail is looked up in the list captured at bind time, by the row index
                // inside the nested list.
                final BoxGoodsDetailBean detailItem = boxDetailList.get(position);
                if (view1.getId() == R.id.pickCount) {
                    if (mOnDetailClickListener != null) {
                        // helper.getAdapterPosition() is read at click time, so the listener gets
                        // the outer row's present position.
                        mOnDetailClickListener.onDetailClick(item, detailItem, helper.getAdapterPosition());
                    }
                } else if (view1.getId() == R.id.clearPosition) { // 清空该库位检货
                    // Every detail whose position name matches, without case, is reset, not only
                    // the tapped one. Each has its pick number set to 0 and its SN list cleared.
                    final String positionsName = detailItem.getPositionsName();
                    for (final BoxGoodsDetailBean boxGoodsDetailBean : boxDetailList) {
                        if (StringUtil.equalsIgnoreCase(positionsName, boxGoodsDetailBean.getPositionsName())) {
                            boxGoodsDetailBean.setPickNum(0);
                            boxGoodsDetailBean.getSnList().clear();
                        }
                    }
                    // The goods total is recomputed before the row is redrawn, so the picked-count
                    // badge and the nested list show the cleared values.
                    DetailUtil.updateGoodsPickTotal(item);
                    notifyItemChanged(helper.getAdapterPosition());

                    Util.playSuccess();
                } else if (view1.getId() == R.id.detail) {
                    final Context context = helper.itemView.getContext();
                    // The batch detail screen needs an Activity; with any other context the tap
                    // does nothing. The sku id is passed as a string.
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
