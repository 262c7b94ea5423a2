/*
 * Lists the goods being boxed. Each row shows goods attributes according to the global display
 * config and, for batch goods, a nested BatchAdapter list of the chosen batches. This adapter
 * handles taps in the nested list: locking batches, editing a batch count (which re-sums the
 * item's pickCount and reports the item through OnItemChange), and forwarding serial-flag taps to
 * OnBatchSnClickListener. Taps on the outer row's image, picked count and serial flag are reported
 * as child clicks. setOwnerId should be called before rows are bound, because nested adapters take
 * the owner id at bind time.
 */
package com.example.distribution.boxing.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.boxing.bean.BoxGoodsBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class DoPositionBoxingAdapter extends BaseQuickAdapter<BoxGoodsBean, BaseViewHolder> {
    private OnBatchSnClickListener mOnBatchSnClickListener;
    private OnItemChange mOnItemChange;
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";
    /**
     * Display config fetched once when the adapter is created and used for every row.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    /**
     * Read each time a row binds its nested BatchAdapter, so a later setOwnerId only affects rows
     * bound afterwards.
     */
    private String ownerId;

    public DoPositionBoxingAdapter(List<BoxGoodsBean> data) {
        super(R.layout.dis_item_do_position_boxing, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxGoodsBean item) {
        // The first row gets the orange background, and all others get the normal item background.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_wave_item);
        }

        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        if (config.isShowImage()) {
            ImageUtil.setImage(((ImageView) helper.getView(R.id.image)), ImageBeanUtil.getUrl(item.getImgUrl()));
        }

        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSpecName()));
        helper.setText(R.id.barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
        helper.setText(R.id.picked, CountUtil.countToStr(item.getPickCount()));

        // The row-level serial flag shows only for serial goods with no chosen batches. When
        // batches exist, each batch row shows its own serial flag instead.
        helper.setVisible(R.id.snFlag, IS_SN.equals(item.getIsSn()) && CollectionUtil.isEmpty(item.getChoosedBatchList()));
        initBatch(helper, item, IS_BATCH.equals(item.getIsBatch()));

        helper.addOnClickListener(R.id.image);
        helper.addOnClickListener(R.id.picked);
        helper.addOnClickListener(R.id.snFlag);
    }

    private void initBatch(final BaseViewHolder helper, final BoxGoodsBean item, boolean isBatch) {
        helper.setVisible(R.id.divider, isBatch);
        helper.setVisible(R.id.batches, isBatch);
        final List<BatchBean> choosedBatchList = item.getChoosedBatchList();
        // Non-batch goods, or batch goods with no chosen batches, hide the divider and nested
        // list. This overrides the visibility set just above.
        if (!isBatch || choosedBatchList.size() <= 0) {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
            return;
        }

        // A new layout manager and BatchAdapter are created on every bind, so the nested list
        // always shows the item's current choosedBatchList.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.batches);
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        final boolean isSn = IS_SN.equals(item.getIsSn());
        final BatchAdapter adapter = new BatchAdapter(choosedBatchList, isSn, item.getSpecId(), ownerId);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adap, view, position) -> {
            BatchBean batchBean = choosedBatchList.get(position);
            if (view.getId() == R.id.batchLock) {           // 锁定
                // Tapping a locked batch locks every batch and then unlocks the tapped one, so it
                // becomes the only unlocked batch. For example, with three batches all locked,
                // tapping the second leaves only the second editable. Tapping an unlocked batch
                // just locks it.
                if (batchBean.isLock()) {
                    for (BatchBean bean : choosedBatchList) {
                        bean.setLock(true);
                    }
                    batchBean.setLock(false);
                } else {
                    batchBean.setLock(true);
                }
                adap.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {   // 拣货量
                // Counts of serial goods cannot be typed in, so a tip is shown instead of the
                // count dialog.
                if (isSn) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_boxing_sn_goods_tip);
                    return;
                }
                // The dialog starts from the batch's current count, and its confirm callback
                // updates that batch.
                DialogUtil.setCount(helper.itemView.getContext(), batchBean.getBatchCount(), Double.MAX_VALUE, 0d, Util.getString(R.string.common_move_count_unless_zero), "", count -> {
                    Util.playSuccess();
                    batchBean.setBatchCount(count);
                    adap.notifyDataSetChanged();
                    // pickCount becomes the sum of all chosen batch counts. For example, counts 2
                    // and 3.5 give 5.5, and then the outer listener is told the item changed.
                    double allCount = 0;
                    for (BatchBean bean : choosedBatchList) {
                        allCount += bean.getBatchCount();
                    }
                    item.setPickCount(allCount);
                    notifyOuterItemChanged(item);
                });
            } else if (view.getId() == R.id.snBatchFlag) {  // 批次的序列号
                // With no listener set, a serial-flag tap is ignored.
                if (null != mOnBatchSnClickListener) {
                    mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                }
            }
        });
    }

    public void setOnBatchSnClickListener(OnBatchSnClickListener onBatchSnClickListener) {
        mOnBatchSnClickListener = onBatchSnClickListener;
    }

    /**
     * Called only after a batch count edit. With no listener set, nothing happens.
     */
    private void notifyOuterItemChanged(final BoxGoodsBean bean) {
        if (null != mOnItemChange) {
            this.mOnItemChange.onChange(bean);
        }
    }

    public interface OnItemChange {
        void onChange(BoxGoodsBean bean);
    }

    public void setOnItemChange(OnItemChange onItemChange) {
        mOnItemChange = onItemChange;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public interface OnBatchSnClickListener {
        void onBatchSnClick(BoxGoodsBean goods, BatchBean batchBean);
    }
}
