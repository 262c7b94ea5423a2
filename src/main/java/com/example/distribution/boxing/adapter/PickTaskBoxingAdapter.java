/*
 * Binds each goods row of a boxing screen, showing goods attributes as the global display config
 * allows, the current box count and the unboxed count, and, for batch goods, a nested list driven
 * by PickTaskBatchAdapter. Clicks on the image, the picked count and the SN flag go to the host as
 * child clicks. Clicks inside the batch list are handled here: lock toggling, count editing
 * through a dialog, and SN clicks forwarded to OnBatchSnClickListener. After a batch count edit,
 * the goods' current box count becomes the sum of its batches and is reported through
 * OnItemChange. setOwnerId should be called before rows bind, because ownerId is handed to each
 * nested adapter at bind time.
 */
package com.example.distribution.boxing.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.boxing.bean.PickTaskBatchBean;
import com.example.distribution.boxing.bean.PickTaskGoodsBean;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class PickTaskBoxingAdapter extends BaseQuickAdapter<PickTaskGoodsBean, BaseViewHolder> {
    /**
     * Both flags are compared against string fields of the goods bean, so a null or any value
     * other than "1" counts as false.
     */
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";
    /**
     * Read once when the adapter is built, so config changes made later are not seen by this
     * instance.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * When true, every row is highlighted and the count and SN interactions are disabled.
     */
    private final boolean showOnly;
    private OnBatchSnClickListener mOnBatchSnClickListener;
    private OnItemChange mOnItemChange;
    /**
     * Stays null until setOwnerId is called, and is passed as-is to every batch adapter created in
     * initBatch.
     */
    private String ownerId;

    public PickTaskBoxingAdapter(List<PickTaskGoodsBean> data) {
        // Defaults to the editable mode.
        this(data, false);
    }

    public PickTaskBoxingAdapter(List<PickTaskGoodsBean> data, boolean showOnly) {
        super(R.layout.dis_item_pick_task_boxing, data);
        this.showOnly = showOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, PickTaskGoodsBean item) {
        // In showOnly mode every row is orange; otherwise only the row at adapter position 0 is
        // orange and the others use the wave background.
        if (showOnly) {
            helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
        } else {
            if (helper.getAdapterPosition() == 0) {
                helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_orange_circle);
            } else {
                helper.setBackgroundRes(R.id.mainItem, R.drawable.common_bg_wave_item);
            }
        }

        //商品属性配置显隐
        helper.setVisible(R.id.name, config.isShowName());
        helper.setVisible(R.id.goodsNo, config.isShowNo());
        helper.setVisible(R.id.spec, config.isShowSpec());
        helper.setVisible(R.id.unit, config.isShowUnit());
        helper.setVisible(R.id.barcode, config.isShowBarcode());
        helper.setVisible(R.id.image, config.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        if (config.isShowImage()) {
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
        }
        //商品基本信息
        helper.setText(R.id.goodsNo, Util.getString(R.string.dis_goods_no) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.spec, Util.getString(R.string.dis_specs) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.barcode, Util.getString(R.string.dis_barcode) + BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.unit, Util.getString(R.string.dis_company) + StringUtil.val(item.getUnit()));
        //商品数量信息
        helper.setText(R.id.picked, CountUtil.countToStr(item.getCurBoxCount()));
        helper.setText(R.id.unBoxingCount, CountUtil.countToStr(item.getUnBoxCount()));
        //Sn和批次逻辑
        boolean hasBatch = IS_BATCH.equals(item.getIsBatch());
        helper.setVisible(R.id.snFlag, IS_SN.equals(item.getIsSn()) && !hasBatch);
        helper.setVisible(R.id.divider, hasBatch);
        helper.setVisible(R.id.batches, hasBatch);
        if (hasBatch) {
            initBatch(helper, item);
        }
        //点击响应
        helper.addOnClickListener(R.id.image);
        helper.addOnClickListener(R.id.picked);
        helper.addOnClickListener(R.id.snFlag);

        // Runs last so it overrides the snFlag visibility set above, and it greys out and disables
        // the picked count.
        if (showOnly) {
            helper.setVisible(R.id.snFlag, false);
            helper.getView(R.id.picked).setEnabled(false);
            helper.getView(R.id.picked).setBackgroundResource(R.drawable.common_bg_error_circle);
        }
    }


    /**
     * 商品绑定批次列表，以及批次的Sn显隐
     *
     * @param helper
     * @param item
     */
    private void initBatch(BaseViewHolder helper, PickTaskGoodsBean item) {
        // The list is shared with the nested adapter, so lock and count edits below change the
        // goods bean's own batch data.
        final List<PickTaskBatchBean> detailList = item.getDetailList();
        // With an empty batch list, the else branch hides the divider and the list that were made
        // visible in convert.
        if (detailList.size() > 0) {
            final RecyclerView view = helper.getView(R.id.batches);
            // A new layout manager and batch adapter are created on every bind, so a recycled row
            // never keeps another goods' batches.
            LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            view.setLayoutManager(layoutManager);

            boolean isSn = IS_SN.equals(item.getIsSn());
            PickTaskBatchAdapter adapter = new PickTaskBatchAdapter(detailList, isSn, item.getSkuId(), ownerId, showOnly);
            view.setAdapter(adapter);

            // The position indexes detailList directly, because detailList is the nested adapter's
            // data.
            adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
                final PickTaskBatchBean batchBean = detailList.get(position);
                // Tapping a locked batch unlocks it and locks all the others; tapping an unlocked
                // one locks it. For example, if A and C are locked and B is unlocked, tapping A
                // leaves only A unlocked.
                if (view1.getId() == R.id.batchLock) {
                    if (batchBean.isLock()) {
                        for (PickTaskBatchBean bean : detailList) {
                            bean.setLock(true);
                        }
                        batchBean.setLock(false);
                    } else {
                        batchBean.setLock(true);
                    }
                    adapter1.notifyDataSetChanged();
                } else if (view1.getId() == R.id.batchCount) {
                    // Counts of SN goods cannot be typed in: this plays the failure sound, shows a
                    // tip and stops.
                    if (isSn) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.dis_boxing_sn_goods_tip);
                        return;
                    }
                    // Opens a count dialog seeded with the batch's current count and capped by its
                    // unboxed count; the callback runs only with a confirmed value.
                    DialogUtil.setCount(helper.itemView.getContext(), batchBean.getCurBoxCount(), batchBean.getUnBoxCount(), (double) 0, Util.getString(R.string.common_move_count_unless_zero), "装箱数量不能大于未装数量", count -> {
                        Util.playSuccess();
                        batchBean.setCurBoxCount(count);
                        adapter1.notifyDataSetChanged();

                        // Rebuilds the goods total from its batches, e.g. batches of 2, 3 and 0
                        // give 5. The outer row is not refreshed here; the OnItemChange listener
                        // is told instead.
                        double curCount = 0;
                        for (PickTaskBatchBean bean : detailList) {
                            curCount += bean.getCurBoxCount();
                        }
                        item.setCurBoxCount(curCount);
                        notifyOuterItemChanged(item);
                    });
                } else if (view1.getId() == R.id.snBatchFlag) {
                    if (mOnBatchSnClickListener != null) {
                        mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                    }
                }
            });
        } else {
            // Overrides the visibility that convert set from the batch flag.
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        }
    }

    /**
     * 添加Sn点击回调监听
     *
     * @param onBatchSnClickListener
     */
    public void setOnBatchSnClickListener(OnBatchSnClickListener onBatchSnClickListener) {
        // Without a listener, SN taps on batch rows do nothing.
        mOnBatchSnClickListener = onBatchSnClickListener;
    }

    /**
     * Item数量变化回调
     *
     * @param bean
     */
    private void notifyOuterItemChanged(PickTaskGoodsBean bean) {
        // Called after each batch count edit; without a listener the new total stays only in the
        // bean.
        if (mOnItemChange != null) {
            mOnItemChange.onChange(bean);
        }
    }

    public void setOnItemChange(OnItemChange onItemChange) {
        mOnItemChange = onItemChange;
    }

    /**
     * Affects only rows bound after this call, because ownerId is read when the batch adapter is
     * created.
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The callback receives the parent goods together with the tapped batch row.
     */
    public interface OnBatchSnClickListener {
        void onBatchSnClick(PickTaskGoodsBean goods, PickTaskBatchBean batch);
    }


    /**
     * The callback receives the goods bean after its current box count has been recomputed.
     */
    public interface OnItemChange {
        void onChange(PickTaskGoodsBean goods);
    }
}
