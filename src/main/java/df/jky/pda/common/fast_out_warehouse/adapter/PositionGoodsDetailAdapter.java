/*
 * Draws the box and batch details of one goods row on the position pick screen. Details at the
 * current position, matched by position id, get an enabled pick count, a batch-lock toggle and a
 * red or green count badge. Details at other positions are shown greyed out. A position-name
 * header appears only where the position name changes from the row before, so details should be
 * grouped by position.
 */
package df.jky.pda.common.fast_out_warehouse.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.PositionBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.List;

/**
 * 快速出库RecyclerView批次数据
 */

public class PositionGoodsDetailAdapter extends BaseQuickAdapter<BoxGoodsDetailBean, BaseViewHolder> {
    /**
     * Fixed for the life of this nested adapter; the outer adapter builds a new one on each bind.
     */
    private final PositionBean curPositionBean;

    public PositionGoodsDetailAdapter( List<BoxGoodsDetailBean> data, PositionBean curPositionBean) {
        super(R.layout.common_item_do_fast_out_box_batch_detail, data);
        this.curPositionBean = curPositionBean;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BoxGoodsDetailBean item) {
        // The header is hidden for current-position rows and for rows that repeat the previous
        // row's position name. For example, names A, A, B give headers on the first and third rows
        // only, when none of them is current.
        boolean hideLocation = isCurPositionDetail(item) || samePositionWithBefore(helper.getAdapterPosition());
        if (hideLocation) {
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
            helper.setVisible(R.id.boxGoodsDetailsPositionLayout, false);
        } else {
            helper.setVisible(R.id.boxGoodsDetailsLine, true);
            helper.setVisible(R.id.boxGoodsDetailsPositionLayout, true);
            helper.setText(R.id.location, StringUtil.val(item.getPositionsName()));
        }

        helper.setVisible(R.id.batchLock, isCurPositionDetail(item));
        // Only details at the current position accept pick-count taps; the others keep the tap
        // disabled.
        helper.getView(R.id.pickCount).setEnabled(isCurPositionDetail(item));
        helper.setText(R.id.boxNo, StringUtil.val(item.getBoxNo()));
        helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.pickCount, CountUtil.countToStr(item.getPickNum()));

        helper.setVisible(R.id.boxCount, item.getBoxCount() > 0);
        helper.setVisible(R.id.splitChar, item.getBoxCount() > 0);
        helper.setText(R.id.boxCount, CountUtil.countToStr(item.getBoxCount()));
        if (isCurPositionDetail(item)) {
            // A current-position row is red when it has no box count or its pick is below the box
            // count, for example 4 of 5. At 5 of 5 it is green.
            if ((item.getBoxCount() <= 0) || (item.getPickNum() < item.getBoxCount())) {
                helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_red_circle);
            } else {
                helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_green_circle);
            }
        } else {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_gray_circle_light);
        }

        // The batch detail link is shown only when there is a batch number.
        helper.setVisible(R.id.detail, !TextUtils.isEmpty(item.getBatchNo()));

        // 批次鎖定
        helper.setChecked(R.id.batchLock, item.isLocked());
        helper.getView(R.id.batchLock).setOnClickListener(v -> {
            final boolean locked = !item.isLocked();
            for (final BoxGoodsDetailBean boxGoodsDetailBean : getData()) {
                boxGoodsDetailBean.setLocked(true);
            }
            item.setLocked(locked);
            notifyDataSetChanged();
        });

        // clearPosition, pickCount and detail clicks are handled by the listener that the outer
        // adapter sets.
        helper.addOnClickListener(R.id.clearPosition);
        helper.addOnClickListener(R.id.pickCount);
        helper.addOnClickListener(R.id.detail);
    }

    /**
     * The match uses position ids, while the header grouping compares position names.
     */
    private boolean isCurPositionDetail(final BoxGoodsDetailBean item) {
        return curPositionBean != null && ObjectUtil.equals(item.getPositionsId(), curPositionBean.getPositionsId());
    }

    /**
     * Compares the position name with the row before, ignoring case; the first row has nothing
     * before it, so it always shows its header unless it is current.
     */
    private boolean samePositionWithBefore(final int position) {
        if (position == 0) {
            return false;
        } else {
            return StringUtil.equalsIgnoreCase(getData().get(position).getPositionsName(), getData().get(position - 1).getPositionsName());
        }
    }
}
