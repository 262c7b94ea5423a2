/*
 * Binds each GoodsBean into a row that shows goods attributes according to the display config, the
 * chosen and available counts, an optional recommended position, a unit selector, and nested lists
 * of batches and unboxed details. Tapping a batch count or an unboxed detail opens a
 * DialogUtil.setCount dialog with lower and upper bounds. Its callback writes the entered value
 * back into the BatchBean or UnboxDetailBean and rolls the change up into the goods' chooseCount.
 * Counts are stored in the goods' base unit; when allowSelectStorageUnit is on, they are converted
 * to the storage unit for display and converted back on entry. Batch edits are reported through
 * OnItemChange, while box-detail edits only refresh their own row.
 */
package jky.df.pda.goodslocation.movestock.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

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
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;

/**
 * 批次移位适配器
 */
public class MoveBatchStockAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Compared with goodsBean.getIsBatch() to tell each BatchAdapter whether the goods is
     * batch-managed.
     */
    private static final String IS_BATCH = "1";
    /**
     * 批次移出
     */
    public static final int TYPE_BATCH_OUT = 2;
    /**
     * 移位
     */
    public static final int TYPE_BATCH_IN = 3;

    /**
     * Handed to every BatchAdapter created in initBatch.
     */
    private final Activity activity;

    /**
     * Read once in the constructor, so later config changes are not seen by an existing adapter.
     */
    private final GoodsAttrSetResult mConfig;
    /**
     * Also read once; it gates the SN flag on each row together with the goods' isSn value.
     */
    private final boolean stockPositionSnWhite;

    //是否是移位
    private boolean isMoveBatchIn = false;

    /**
     * Label chosen once from the constructor type; any type other than the two constants leaves it
     * empty.
     */
    private final String countTypeStr;
    /**
     * Upper-bound message for the count dialogs; setBoxCount swaps in a box-count message when the
     * box size is the tighter limit.
     */
    private final String largeTipStr;
    /**
     * Lower-bound message, replaced by the SN or box-detail message when those set the minimum.
     */
    private final String lessTipStr;

    /**
     * May be null; notifyOuterItemChanged checks it before calling.
     */
    private OnItemChange mOnItemChange;

    /**
     * When true, goods that have a barcode must be scanned before a count can be entered; rows
     * grey out chooseCount, and the batch dialog is refused.
     */
    private final boolean needScanBarcodeFirst;
    /**
     * When true, counts are shown and entered in the storage unit but stored in the base unit
     * given by getUnit().
     */
    private final boolean allowSelectStorageUnit;

    /**
     * The type argument only selects the count label and the move-in mode; data is passed to the
     * base adapter as the row list.
     */
    public MoveBatchStockAdapter(final Activity activity, final List<GoodsBean> data, final int type, boolean needScanBarcodeFirst, boolean allowSelectStorageUnit) {
        super(R.layout.location_item_move_batch_stock, data);
        this.activity = activity;
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        this.allowSelectStorageUnit = allowSelectStorageUnit;

        // Fetched once here and used for every bind.
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        stockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();

        if (type == TYPE_BATCH_OUT) {
            countTypeStr = Util.getString(R.string.location_moveout_or_ablemove);
        } else if (type == TYPE_BATCH_IN) {
            countTypeStr = Util.getString(R.string.location_movein_or_ablemove);
            isMoveBatchIn = true;
        } else {
            countTypeStr = "";
        }
        this.largeTipStr = Util.getString(R.string.location_move_count_unmore_ablecount);
        this.lessTipStr = Util.getString(R.string.common_move_count_unless_zero);
    }

    /**
     * Rebuilds the entire row on each bind, including fresh nested adapters, so any state must
     * live in the beans rather than the views.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final GoodsBean item) {
        // The row at adapter position 0 gets the orange highlight and every other row gets the
        // plain background.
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
        // The image click passes the whole ImageBean, not only its URL, to the full-size viewer.
        if (mConfig.isShowImage()) {
            ImageUtil.setImage((ImageView) helper.getView(R.id.image), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(v -> {
                ImageBean imageBean = item.getImgUrl();
                ShowImageActivity.startActivity(v.getContext(), imageBean);
            });
        }

        // The flag appears only when the gray-scale switch is on and isSn is "1"; its click is
        // registered regardless and is handled by the host's child-click listener.
        helper.setVisible(R.id.snBatchFlag, stockPositionSnWhite && "1".equals(item.getIsSn()));
        helper.addOnClickListener(R.id.snBatchFlag);

        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSpecName()));
        helper.setText(R.id.unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));
        helper.setText(R.id.countType, countTypeStr);

        // Stored base-unit counts are converted to the selected storage unit for display only; the
        // beans keep base-unit values.
        helper.setText(R.id.chooseCount, allowSelectStorageUnit
            ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getChooseCount()))
            : CountUtil.countToStr(item.getChooseCount())
        );
        helper.setText(R.id.sendCount, allowSelectStorageUnit
            ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSendCount()))
            : CountUtil.countToStr(item.getSendCount())
        );
        // Grey means the count is locked until scanning. Otherwise the background is red while
        // chosen is below available and green once it reaches or exceeds it, for example 3 of 5 is
        // red and 5 of 5 is green.
        boolean needScanFirst = !TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned();
        if (needScanFirst) {
            helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_btn_gray);
        } else {
            if (item.getChooseCount() < item.getSendCount()) {
                helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_red_circle);
            } else {
                helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_green_circle);
            }
        }
        // Registered even while greyed, so the host's click handling must check the scan state
        // itself.
        helper.addOnClickListener(R.id.chooseCount);

        helper.setVisible(R.id.recommendPositionLayout, isMoveBatchIn);
        if (isMoveBatchIn) {
            helper.setText(R.id.tv_recommend_position, StringUtil.val(item.getRecommendPosition()));
        }

        // The plain unit text and the ll_unit selector use complementary conditions: the selector
        // appears only when unit selection is allowed and there is more than one unit.
        if (mConfig.isShowUnit()) {

            helper.setVisible(R.id.unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));

            helper.addOnClickListener(R.id.ll_unit);
        }

        //处理批次
        List<BatchBean> batches = item.getBatchInfoList();
        // A null or empty batch list hides both the divider and the nested batch list.
        if (batches != null && batches.size() > 0) {
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batches);
        } else {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        }

        //将拆零数据显示在列表尾部
        List<UnboxDetailBean> unboxDetails = item.getUnboxDetails();
        // A new layout manager and BoxGoodsDetailAdapter are created on every bind, so rebinding
        // this row resets the nested list.
        if (unboxDetails.size() > 0) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            helper.setVisible(R.id.boxGoodsDetailsLine, true);
            RecyclerView recyclerView = helper.getView(R.id.boxGoodsDetails);
            LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);

            BoxGoodsDetailAdapter adapter = new BoxGoodsDetailAdapter(unboxDetails, allowSelectStorageUnit, item);
            // Any child click in a detail row opens the count dialog for that detail; the outer
            // holder's position is read at click time.
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                setBoxCount(helper, item, unboxDetails.get(position), helper.getAdapterPosition());
            });
            recyclerView.setAdapter(adapter);
        } else {
            helper.setVisible(R.id.boxGoodsDetails, false);
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
        }
    }

    /**
     * Bounds the dialog between the detail's chosen SN count and what is still free. The free
     * amount is available minus chosen for the batch (or for the goods when no batch is linked),
     * plus this detail's own count, capped by boxCount. Example: send 10, chosen 6, detail 2 gives
     * 6; with boxCount 4 the cap becomes 4 and the box message is used.
     */
    private void setBoxCount(BaseViewHolder baseViewHolder, GoodsBean goodsBean, UnboxDetailBean unboxDetailBean, int itemPosition) {
        final double snCount = unboxDetailBean.getChooseSnList().size();
        final double originChooseCount = unboxDetailBean.getChooseCount();
        double ableCount;
        final double boxCount = unboxDetailBean.getBoxCount();
        BatchBean batchBean = unboxDetailBean.getBatchBean();
        final double oldChooseCount = batchBean == null ? goodsBean.getChooseCount() : batchBean.getBatchCount();
        final double oldSendCount = batchBean == null ? goodsBean.getSendCount() : batchBean.getStock();

        ableCount = oldSendCount - oldChooseCount + originChooseCount;
        String useLargeTipStr;
        if (ableCount < boxCount) {
            useLargeTipStr = largeTipStr;
        } else {
            ableCount = boxCount;
            useLargeTipStr=mContext.getString(R.string.location_move_stock_input_cannot_large_box_count);
        }
        // For a linked batch, the bound is also limited to the batch's remaining stock plus this
        // detail's count.
        if (batchBean != null) {
            ableCount = Math.min(ableCount, batchBean.getStock() + originChooseCount - batchBean.getBatchCount());
        }
        // The dialog works in storage units when unit selection is allowed, so both the current
        // value and the upper bound are converted.
        double chooseUnit = originChooseCount;
        double ableUnit = ableCount;
        if (allowSelectStorageUnit) {
            chooseUnit = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), originChooseCount);
            ableUnit = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), ableCount);
        }
        
        String finalUseLargeTipStr = useLargeTipStr;
        // When SNs are chosen, the lower bound is the SN count and the message says so; otherwise
        // the general lower-bound message applies.
        DialogUtil.setCount(baseViewHolder.itemView.getContext(), chooseUnit, ableUnit, snCount, snCount > 0 ? Util.getString(R.string.location_input_cannot_less_than_sn_count) : lessTipStr, finalUseLargeTipStr, count -> {
            // The entry is converted back to base units and applied as a difference against the
            // detail's current count, so batch and goods totals move by the same amount. Example:
            // detail 2 changed to 5 adds 3 to the batch and to the goods.
            final double baseCount = allowSelectStorageUnit
                ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), count)
                : count;
            final double diff = baseCount - unboxDetailBean.getChooseCount();
            unboxDetailBean.setChooseCount(baseCount);
            if (batchBean != null) {
                batchBean.setBatchCount(batchBean.getBatchCount() + diff);
            }
            goodsBean.setChooseCount(goodsBean.getChooseCount() + diff);
            Util.playSuccess();
            // Uses the position captured at click time to rebind the outer row, which recreates
            // the nested lists.
            notifyItemChanged(itemPosition);
        });
    }

    /**
     * 初始化批次
     *
     * @param helper
     */
    private void initBatch(final BaseViewHolder helper, final GoodsBean goodsBean, final List<BatchBean> batchBeans) {
        // Wires the nested batch list for one goods row; the batches list is shared with
        // BatchAdapter, so edits here are visible there.
        RecyclerView recyclerView = helper.getView(R.id.batches);
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        BatchAdapter adapter = new BatchAdapter(activity, batchBeans, IS_BATCH.equals(goodsBean.getIsBatch()), goodsBean);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            final BatchBean batchBean = batchBeans.get(position);
            // Every batch is locked first and then the tapped one takes its checkbox state, so at
            // most one batch stays unlocked.
            if (view.getId() == R.id.batchLock) {
                for (BatchBean batch : batchBeans) {
                    batch.setLock(true);
                }
                batchBean.setLock(((CheckBox) view).isChecked());
                adapter1.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {
                // Same scan-first rule that greys the goods count; the dialog is not opened until
                // the barcode is scanned.
                if ((!TextUtils.isEmpty(goodsBean.getBarcode()) && needScanBarcodeFirst && !goodsBean.isBarcodeScanned())) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_need_scan_first_before_input));
                    return;
                }

                // 计算弹窗实际可填写的最小值
                double restrictedMinCount = 0;
                if (!goodsBean.getUnboxDetails().isEmpty()) {
                    for (UnboxDetailBean unboxDetail : goodsBean.getUnboxDetails()) {
                        if (StringUtil.equalsIgnoreCase(batchBean.getBatchNo(), unboxDetail.getBatchNo())) {
                            restrictedMinCount += unboxDetail.getChooseCount();
                        }
                    }
                }
                String lessStr = restrictedMinCount > 0 ? mContext.getString(R.string.location_move_stock_modefiy_count_in_box_detail) : lessTipStr;
                // 序列号
                final double batchSnCount = batchBean.getChooseSnList().size();
                // A larger count of chosen SNs overrides the box minimum and its message.
                if (restrictedMinCount < batchSnCount) {
                    restrictedMinCount = batchSnCount;
                    lessStr = Util.getString(R.string.location_input_cannot_less_than_sn_count);
                }

                double setBatchCount = batchBean.getBatchCount();
                double setStock = batchBean.getStock();

                // All three dialog values are converted to the storage unit; finalAbleCount is the
                // current batch count as shown, not an available amount.
                if (allowSelectStorageUnit) {
                    setBatchCount = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), batchBean.getBatchCount());
                    setStock = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), batchBean.getStock());
                    restrictedMinCount = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), restrictedMinCount);
                }
                final double finalAbleCount = setBatchCount;
                final double finalStock = setStock;
                DialogUtil.setCount(helper.itemView.getContext(), setBatchCount,
                    setStock, restrictedMinCount, lessStr, largeTipStr, count -> {
                        Util.playSuccess();

                        // An entry equal to the shown current count or stock reuses the exact base
                        // value, so conversion rounding is avoided. For other non-integer entries
                        // with a nonzero current count, only the difference is converted and
                        // added; for example, shown 2.5 and entered 3.5 convert 1 to base units.
                        // Otherwise the whole entry is converted.
                        if (allowSelectStorageUnit) {
                            if (count == finalAbleCount) {
                                count = batchBean.getBatchCount();
                            } else if (count == finalStock) {
                                count = batchBean.getStock();
                            } else {
                                if (finalAbleCount != 0 && !NumberUtil.isInteger(count)) {
                                    double otherUnit = DoubleUtil.sub(count, finalAbleCount);

                                    otherUnit = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), otherUnit);
                                    count = batchBean.getBatchCount() + otherUnit;
                                } else {
                                    count = BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getStorageUnit(), goodsBean.getUnit(), count);
                                }
                            }
                        }
                        // Refreshes only the nested batch list; the outer row is left to the host.
                        batchBean.setBatchCount(count);
                        adapter1.notifyDataSetChanged();
                        // The goods' chosen count is rebuilt as the sum of all batch counts rather
                        // than adjusted by a difference.
                        double goodsSendCount = 0;
                        for (BatchBean batchBean1 : batchBeans) {
                            goodsSendCount += batchBean1.getBatchCount();
                        }
                        goodsBean.setChooseCount(goodsSendCount);

                        // A batch whose count reaches or exceeds its stock is locked
                        // automatically.
                        if (batchBean.getBatchCount() >= batchBean.getStock()) {
                            batchBean.setLock(true);
                        }

                        // The host is told which goods changed; this adapter does not call
                        // notifyItemChanged here.
                        notifyOuterItemChanged(goodsBean);
                    }
                );
            }
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyOuterItemChanged(final GoodsBean goodsBean) {
        if (mOnItemChange != null) {
            mOnItemChange.onChange(goodsBean);
        }
    }

    public void setOnItemChange(OnItemChange onItemChange) {
        mOnItemChange = onItemChange;
    }

    /**
     * Called after a batch count edit, once the goods' chooseCount has been recomputed from its
     * batches.
     */
    public interface OnItemChange {
        void onChange(GoodsBean goodsBean);
    }
}
