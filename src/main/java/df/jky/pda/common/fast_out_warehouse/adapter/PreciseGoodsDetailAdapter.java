/*
 * Draws the box and batch details of one goods row on the document-based pick screen. It shows box
 * and batch numbers, the pick count against the box count and a batch-lock toggle, and every row
 * stays editable. Pick-count and batch-detail taps go to the listener that the outer adapter sets.
 */
package df.jky.pda.common.fast_out_warehouse.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

public class PreciseGoodsDetailAdapter extends BaseQuickAdapter<BoxGoodsDetailBean, BaseViewHolder> {
    public PreciseGoodsDetailAdapter( List<BoxGoodsDetailBean> data) {
        super(R.layout.common_item_do_fast_out_box_batch_detail_precise, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BoxGoodsDetailBean item) {
        helper.setText(R.id.boxNo, StringUtil.val(item.getBoxNo()));
        helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.pickCount, CountUtil.countToStr(item.getPickNum()));

        // The box count and its separator appear only when the box count is positive.
        helper.setVisible(R.id.boxCount, item.getBoxCount() > 0);
        helper.setVisible(R.id.splitChar, item.getBoxCount() > 0);
        helper.setText(R.id.boxCount, CountUtil.countToStr(item.getBoxCount()));
        // The badge is red when there is no box count or the pick is short of it, for example 2 of
        // 3. It turns green once the pick reaches the box count.
        if ((item.getBoxCount() <= 0) || (item.getPickNum() < item.getBoxCount())) {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_red_circle);
        } else {
            helper.setBackgroundRes(R.id.pickCount, R.drawable.common_bg_green_circle);
        }

        // The batch detail link appears only for rows that have a batch number.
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

        // These clicks are handled by the outer adapter's listener; this layout registers no
        // clearPosition view.
        helper.addOnClickListener(R.id.pickCount);
        helper.addOnClickListener(R.id.detail);
    }
}
