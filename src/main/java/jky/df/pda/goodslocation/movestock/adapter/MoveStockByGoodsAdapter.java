/*
 * Binds the rows of a stock-move list, one goods item per row, each with nested lists of batches
 * and of box details. convert fills the row from the shared goods-attribute display config and
 * from the item's counts, which it shows in the storage unit when unit selection is on. Tapping a
 * box-detail count or a batch count opens a count dialog. Its callback writes the new value back
 * into the box detail or batch and into the goods total, so those sums stay consistent. Batch
 * edits are then reported through the OnItemChange listener, while box edits only rebind the row.
 */
package jky.df.pda.goodslocation.movestock.adapter;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;

public class MoveStockByGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Compared with GoodsBean.getIsBatch() to tell the nested BatchAdapter whether the goods item
     * is batch-managed.
     */
    private static final String IS_BATCH = "1";
    /**
     * Fetched once in the constructor and then read by every row bind to decide which goods fields
     * are visible.
     */
    private final GoodsAttrSetResult mConfig;
    /**
     * Default messages handed to the count dialog for the upper and the lower limit, loaded once
     * so binds do not look them up again.
     */
    private final String largeTipStr, lessTipStr;
    /**
     * When true, counts stay stored in the base unit (getUnit) but are shown and entered in the
     * storage unit, converted with countConvert on the way in and back on the way out.
     */
    private final boolean allowSelectStorageUnit;
    private final boolean stockPositionSnWhite;
    private final Activity activity;
    private OnItemChange mOnItemChange;

    public MoveStockByGoodsAdapter(final Activity activity, final List<GoodsBean> data, boolean allowSelectStorageUnit) {
        super(R.layout.location_item_move_stock_by_goods, data);
        this.activity = activity;
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        largeTipStr = Util.getString(R.string.common_move_count_unmore_stock);
        lessTipStr = Util.getString(R.string.common_move_count_unless_zero);
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        // Gray-scale switch read once; it gates the SN flag on every row.
        stockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsBean item) {
        //region 设置商品显示
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }

        helper.setVisible(R.id.name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.spec, mConfig.isShowSpec());
        helper.setVisible(R.id.unit, mConfig.isShowUnit());
        helper.setVisible(R.id.barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.image, mConfig.isShowImage());

        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());

        // The image is loaded and made clickable only when the config shows it; a tap opens the
        // full image for the item's ImageBean.
        if (mConfig.isShowImage()) {
            ImageUtil.setImage(helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(view1 -> {
                ImageBean imgUrl = item.getImgUrl();
                ShowImageActivity.startActivity(view1.getContext(), imgUrl);
            });
        }

        // The SN flag appears only when the switch is on and the item's isSn is "1"; its click
        // goes to the outer adapter's child-click listener.
        helper.setVisible(R.id.snBatchFlag, stockPositionSnWhite && "1".equals(item.getIsSn()));
        helper.addOnClickListener(R.id.snBatchFlag);
        //endregion

        helper.setText(R.id.ownerName, StringUtil.val(item.getOwnerName()));
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSpecName()));
        helper.setText(R.id.unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));
        helper.setText(R.id.goodsAttr, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
        helper.setText(R.id.positionName, Util.getString(R.string.location_move_stock_out_position) + BarcodeUtil.baseBarcode(item.getPositionsName()));
        // Chosen and send counts are kept in the base unit, so they are converted for display only
        // when storage-unit selection is on.
        helper.setText(R.id.chooseCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getChooseCount())) : CountUtil.countToStr(item.getChooseCount()));
        helper.setText(R.id.sendCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSendCount())) : CountUtil.countToStr(item.getSendCount()));
        helper.setText(R.id.tv_recommend_position, StringUtil.val(item.getRecommendPosition()));
        // posiType 10 rows get a gray count, and their batch edits are ignored further down; other
        // rows show red while fewer are chosen than need sending, and green once the count is
        // reached or exceeded.
        if (item.getPosiType() == 10) {
            helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_btn_gray);
        } else {
            if (item.getChooseCount() < item.getSendCount()) {
                helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_red_circle);
            } else {
                helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_green_circle);
            }
        }

        if (mConfig.isShowUnit()) {
            // Overrides the earlier unit visibility: the plain unit text shows unless selection is
            // on and more than one unit exists, in which case the ll_unit selector shows instead.
            helper.setVisible(R.id.unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }
        // The storage-unit row is visible only when selection is allowed, but its click listener
        // is registered either way.
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
        helper.addOnClickListener(R.id.chooseCount);
        helper.addOnClickListener(R.id.positionName);

        // The batch list may be null or empty; the nested list and its divider are hidden then.
        List<BatchBean> batchInfoList = item.getBatchInfoList();
        if (batchInfoList != null && batchInfoList.size() > 0) {
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batchInfoList);
        } else {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        }

        List<UnboxDetailBean> unboxDetails = item.getUnboxDetails();
        if (unboxDetails.size() > 0) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            helper.setVisible(R.id.boxGoodsDetailsLine, true);
            // A new nested adapter is built on every bind, so it always reflects the current box
            // details after notifyItemChanged.
            RecyclerView view = helper.getView(R.id.boxGoodsDetails);
            LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            view.setLayoutManager(manager);
            BoxGoodsDetailAdapter adapter = new BoxGoodsDetailAdapter(unboxDetails, allowSelectStorageUnit, item);
            // The position is read at click time rather than captured at bind time, so the refresh
            // targets where the row is now.
            adapter.setOnItemChildClickListener((adapter1, childView, position) -> setBoxCount(helper, item, unboxDetails.get(position), helper.getAdapterPosition()));
            view.setAdapter(adapter);
        } else {
            helper.setVisible(R.id.boxGoodsDetails, false);
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
        }
    }

    /**
     * Opens a count dialog for one box detail, bounded below by its chosen SN count and above by
     * the lesser of the box count and the stock still free for it.
     */
    private void setBoxCount(BaseViewHolder helper, final GoodsBean item, final UnboxDetailBean unboxDetailBean, final int itemPosition) {
        double chooseSnCount = unboxDetailBean.getChooseSnList().size(), maxCount;
        String tipStr = chooseSnCount > 0 ? Util.getString(R.string.location_input_cannot_less_than_sn_count) : lessTipStr,
                largeTipStr;
        double chooseCount = unboxDetailBean.getChooseCount(), boxCount = unboxDetailBean.getBoxCount();
        BatchBean batchBean = unboxDetailBean.getBatchBean();
        if (batchBean == null) {
            // Free room plus what this box already holds; e.g. sendCount 10, goods chooseCount 6,
            // box chooseCount 2 gives 10 - 6 + 2 = 6.
            maxCount = item.getSendCount() - item.getChooseCount() + chooseCount;
        } else {
            // With a batch the room comes from batch stock instead; e.g. stock 8, batchCount 5,
            // box 2 gives 8 - 5 + 2 = 5.
            maxCount = batchBean.getStock() - batchBean.getBatchCount() + chooseCount;
        }
        // Whichever limit is tighter becomes the upper bound, and the upper-limit message is
        // chosen to match it.
        if (maxCount < boxCount) {
            largeTipStr = this.largeTipStr;
            boxCount = maxCount;
        } else {
            largeTipStr = mContext.getString(R.string.location_move_stock_input_cannot_large_box_count);
        }

        if (batchBean != null) {
            boxCount = Math.min(boxCount, batchBean.getStock() + chooseCount - batchBean.getBatchCount());
        }

        // Current and maximum are converted so the dialog works in the storage unit.
        if (allowSelectStorageUnit) {
            chooseCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), chooseCount);
            boxCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), boxCount);
        }
        DialogUtil.setCount(helper.itemView.getContext(), chooseCount, boxCount, chooseSnCount, tipStr, largeTipStr, newCount -> {
            // The entered value is converted back to the base unit before it is stored.
            double baseCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), newCount) : newCount;
            // Only the difference is added to the batch and goods totals; e.g. box 2 set to 5 adds
            // 3, taking goods chooseCount from 6 to 9.
            double countChange = baseCount - unboxDetailBean.getChooseCount();
            unboxDetailBean.setChooseCount(baseCount);
            if (batchBean != null) {
                batchBean.setBatchCount(batchBean.getBatchCount() + countChange);
            }
            item.setChooseCount(item.getChooseCount() + countChange);
            Util.playSuccess();
            // Rebinds the outer row, which rebuilds both nested lists; OnItemChange is not called
            // for box edits.
            notifyItemChanged(itemPosition);
        });
    }

    /**
     * Sets up the nested batch list and handles lock toggles and count edits on its rows.
     */
    private void initBatch(final BaseViewHolder helper, final GoodsBean item, final List<BatchBean> batches) {
        RecyclerView view = helper.getView(R.id.batches);
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        view.setLayoutManager(manager);
        boolean mIsBatch = IS_BATCH.equals(item.getIsBatch());
        BatchAdapter adapter = new BatchAdapter(activity, batches, mIsBatch, item);
        view.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, childView, position) -> {
            if (item.getPosiType() == 10) return;
            BatchBean batchBean = batches.get(position);
            if (childView.getId() == R.id.batchLock) {
                // Every batch is locked first and then the tapped one takes its checkbox state, so
                // unchecking unlocks only that batch.
                for (BatchBean bean : batches) {
                    bean.setLock(true);
                }
                batchBean.setLock(((CheckBox) childView).isChecked());
                adapter1.notifyDataSetChanged();
            } else if (childView.getId() == R.id.batchCount) {
                // Despite its name, this is the dialog's lower limit: the sum of box-detail counts
                // whose batch number matches, ignoring case.
                double maxCount = 0;
                if (!item.getUnboxDetails().isEmpty()) {
                    for (UnboxDetailBean bean : item.getUnboxDetails()) {
                        if (StringUtil.equalsIgnoreCase(batchBean.getBatchNo(), bean.getBatchNo())) {
                            maxCount += bean.getChooseCount();
                        }
                    }
                }
                String tipStr = maxCount > 0 ? mContext.getString(R.string.location_move_stock_modefiy_count_in_box_detail) : lessTipStr;
                double snCount = batchBean.getChooseSnList().size();
                // Chosen SNs raise the floor further; e.g. 3 counted in boxes but 5 SNs chosen
                // gives a floor of 5 with the SN message.
                if (maxCount < snCount) {
                    tipStr = Util.getString(R.string.location_input_cannot_less_than_sn_count);
                    maxCount = snCount;
                }
                double batchCount = batchBean.getBatchCount(), stock = batchBean.getStock();
                if (allowSelectStorageUnit) {
                    maxCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), maxCount);
                    batchCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), batchCount);
                    stock = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), stock);
                }
                double finalMaxCount = maxCount;
                // Argument order is current value, batch stock as the upper bound, then the
                // computed floor.
                DialogUtil.setCount(helper.itemView.getContext(), batchCount, stock, finalMaxCount, tipStr, largeTipStr, newCount -> {
                    Double newBatchCount = allowSelectStorageUnit ? Double.valueOf(BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), newCount)) : newCount;
                    Util.playSuccess();
                    batchBean.setBatchCount(newBatchCount);
                    adapter1.notifyDataSetChanged();
                    // Unlike box edits, the goods total is recomputed as the sum of all batch
                    // counts rather than adjusted by a difference.
                    double goodsChooseCount = 0;
                    for (BatchBean bean : batches) {
                        goodsChooseCount += bean.getBatchCount();
                    }
                    item.setChooseCount(goodsChooseCount);
                    // A batch filled up to its stock is locked automatically.
                    if (batchBean.getBatchCount() >= batchBean.getStock()) {
                        batchBean.setLock(true);
                    }
                    // The outer row is not rebound here; the registered listener is told which
                    // goods item and batch changed.
                    notifyOuterItemChanged(item, batchBean);
                });
            }
        });
    }

    private void notifyOuterItemChanged(final GoodsBean bean, BatchBean batchBean) {
        // With no listener set, batch edits still update the beans and the nested list but raise
        // no event.
        if (null != mOnItemChange) {
            mOnItemChange.onChange(bean, batchBean);
        }
    }

    public void setOnItemChange(OnItemChange onItemChange) {
        mOnItemChange = onItemChange;
    }

    /**
     * Callback fired after a batch count edit, receiving the goods item with its recomputed
     * chooseCount and the batch that was edited.
     */
    public interface OnItemChange {
        void onChange(GoodsBean bean, BatchBean batchBean);
    }
}
