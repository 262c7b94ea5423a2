/*
 * Binds each goods row of a move-stock-by-position list and lets the user edit chosen quantities
 * per batch and per unboxed box through count dialogs. convert fills the row using the
 * goods-attribute display settings and builds nested lists for batches (BatchAdapter) and unbox
 * details (BoxGoodsDetailAdapter). Child clicks in those lists go to the handler in initBatch and
 * to setBoxCount. Both editing paths convert between the base unit and the selected storage unit
 * when unit selection is on, write the confirmed count back into the GoodsBean and its BatchBean
 * or UnboxDetailBean, then refresh the row or report through OnItemChange.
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
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;

public class MoveStockByPositionAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Value of GoodsBean.getIsBatch that marks batch-managed goods; it is turned into the boolean
     * handed to BatchAdapter.
     */
    private static final String IS_BATCH = "1";

    private final Activity activity;
    private final boolean allowSelectStorageUnit;
    /**
     * Display settings fetched once in the constructor; they decide which goods fields each row
     * shows.
     */
    private final GoodsAttrSetResult mConfig;
    /**
     * When true, goods that have a barcode must be scanned before their counts can be edited; both
     * convert and the batch count handler check it.
     */
    private final boolean needScanBarcodeFirst;
    private final boolean stockPositionSnWhite;
    /**
     * Default upper-bound and lower-bound messages for the count dialogs, resolved once at
     * construction.
     */
    private final String largeTipStr;
    private final String lessTipStr;
    private OnItemChange mOnItemChange;

    public MoveStockByPositionAdapter(final Activity activity, final List<GoodsBean> data, final boolean needScanBarcodeFirst, final boolean allowSelectStorageUnit) {
        super(R.layout.location_item_move_stock_by_position, data);
        this.activity = activity;
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        // Gray-scale switch read once; together with the goods' isSn value it gates the SN marker.
        this.stockPositionSnWhite = GrayScaleCache.isStockPositionSnWhite();
        largeTipStr=Util.getString(R.string.common_move_count_unmore_stock);
        lessTipStr=Util.getString(R.string.common_move_count_unless_zero);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsBean item) {
        // The first row gets the orange highlight and every other row the regular background; the
        // position is read at bind time, so a row that moves keeps its old look until it is
        // rebound.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        //SN标识
        helper.setVisible(R.id.snBatchFlag, stockPositionSnWhite && "1".equals(item.getIsSn()));
        // The SN marker shows only when the gray-scale switch is on and isSn is "1"; its clicks go
        // to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.snBatchFlag);

        helper.setVisible(R.id.name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.spec, mConfig.isShowSpec());
        helper.setVisible(R.id.unit, mConfig.isShowUnit());
        helper.setVisible(R.id.barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.image, mConfig.isShowImage());
        // 主条码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());
        if (mConfig.isShowImage()) {
            ImageUtil.setImage(((ImageView) helper.getView(R.id.image)), ImageBeanUtil.getUrl(item.getImgUrl()));
            helper.getView(R.id.image).setOnClickListener(view -> {
                final ImageBean imgUrl = item.getImgUrl();
                ShowImageActivity.startActivity(view.getContext(), imgUrl);
            });
        }
        helper.setText(R.id.name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSpecName()));
        helper.setText(R.id.unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.barcode, Util.getString(R.string.location_goods_barcode) + BarcodeUtil.baseBarcode(item.getBarcode()));
        helper.setText(R.id.goodsAttr, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
        // Counts are kept in the base unit inside the bean; with storage-unit selection on they
        // are converted to the selected storage unit only for display.
        helper.setText(R.id.chooseCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getChooseCount())) : CountUtil.countToStr(item.getChooseCount()));
        helper.setText(R.id.sendCount, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSendCount())) : CountUtil.countToStr(item.getSendCount()));
        helper.setText(R.id.tv_recommend_position,StringUtil.val(item.getRecommendPosition()));
        // Input is disabled (gray) only when all three hold: the goods has a barcode, scanning
        // first is required and it is not yet scanned. Otherwise red means the chosen count is
        // below the send count, e.g. 3 of 5, and green means it has reached or passed it.
        boolean disableInput = !TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned();
        if (disableInput) {
            helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_btn_gray);
        } else {
            if (item.getChooseCount() < item.getSendCount()) {
                helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_red_circle);
            } else {
                helper.getView(R.id.chooseCount).setBackgroundResource(R.drawable.common_bg_green_circle);
            }
        }
        helper.addOnClickListener(R.id.chooseCount);
        //商品单位
        if (mConfig.isShowUnit()) {
            // The plain unit label and the unit selector exclude each other: the selector appears
            // only when selection is allowed and the unit list has at least two entries, so a
            // one-unit list keeps the plain label.
            helper.setVisible(R.id.unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size()==1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }
        // The storage-unit picker row follows allowSelectStorageUnit whatever the showUnit setting
        // is.
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);
        //批次
        final List<BatchBean> batchInfoList = item.getBatchInfoList();
        // A null or empty batch list hides the divider and the nested batch list.
        if (batchInfoList != null && batchInfoList.size() > 0) {
            helper.setVisible(R.id.divider, true);
            helper.setVisible(R.id.batches, true);
            initBatch(helper, item, batchInfoList);
        } else {
            helper.setVisible(R.id.divider, false);
            helper.setVisible(R.id.batches, false);
        }
        //拆零
        final List<UnboxDetailBean> unboxDetails = item.getUnboxDetails();
        // A fresh BoxGoodsDetailAdapter is built on each bind; its child click opens setBoxCount
        // for the clicked box and passes the row position read at click time.
        if (unboxDetails.size() > 0) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            helper.setVisible(R.id.boxGoodsDetailsLine, true);
            final RecyclerView view = helper.getView(R.id.boxGoodsDetails);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            view.setLayoutManager(layoutManager);
            final BoxGoodsDetailAdapter boxGoodsDetailAdapter = new BoxGoodsDetailAdapter(unboxDetails, allowSelectStorageUnit, item);
            boxGoodsDetailAdapter.setOnItemChildClickListener((adapter, adv, i) -> setBoxCount(helper, item, unboxDetails.get(i), helper.getAdapterPosition()));
            view.setAdapter(boxGoodsDetailAdapter);
        } else {
            helper.setVisible(R.id.boxGoodsDetails, false);
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
        }
    }

    /**
     * 设置拆零数量
     *
     * @param helper          helper
     * @param item            item
     * @param unboxDetail     拆零
     * @param adapterPosition 刷新的位置
     */
    private void setBoxCount(BaseViewHolder helper, final GoodsBean item, final UnboxDetailBean unboxDetail, final int adapterPosition) {
        // The lower bound of the dialog is the number of serial numbers already picked for this
        // box, with the SN-specific message when it is nonzero.
        final double snCount = unboxDetail.getChooseSnList().size();
        // 当前箱商品，拆零箱子的商品总数量 (箱商品选择数量=sum(子订单拆零箱)≤箱商品发货数量−sum(订单)的商品发货数量)
        String lessString = snCount > 0 ? Util.getString(R.string.location_input_cannot_less_than_sn_count) : lessTipStr;
        double chooseCount = unboxDetail.getChooseCount();
        double maxInput = unboxDetail.getBoxCount();
        // 拆零箱的批次信息
        final BatchBean batchBean = unboxDetail.getBatchBean();
        // The room this box may use is the remaining room (goods send minus goods chosen, or batch
        // stock minus batch chosen) plus this box's own current count, because that count is
        // already part of those totals.
        double goodsDistributedCount;
        if (batchBean == null) {
            // 箱商品选择数量≤箱商品发货数量−sum(订单)的商品选择数量
            goodsDistributedCount = item.getSendCount() - item.getChooseCount();
        } else {
            // 批次发货数量 批次选择数量
            goodsDistributedCount = batchBean.getStock() - batchBean.getBatchCount();
        }
        goodsDistributedCount += chooseCount;
        String greaterString = largeTipStr;
        // The smaller of the room and the box size becomes the maximum, and the message names the
        // limit that applies. E.g. send 10, goods chosen 6, box chosen 2 gives room 6: with box
        // size 8 the maximum is 6 with the stock message, and with box size 4 it stays 4 with the
        // box-count message.
        if (goodsDistributedCount < maxInput) {
            maxInput = goodsDistributedCount;
        } else {
            greaterString = mContext.getString(R.string.location_move_stock_input_cannot_large_box_count);
        }
        if (batchBean != null) {
            // For a box that belongs to a batch, the maximum is also capped by the batch's
            // remaining stock plus this box's count.
            maxInput = Math.min(maxInput, batchBean.getStock() + chooseCount - batchBean.getBatchCount());
        }
        // The dialog works in the storage unit, so the current count and the maximum are converted
        // from the base unit; the SN lower bound is passed as it is.
        if (allowSelectStorageUnit) {
            chooseCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), chooseCount);
            maxInput = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), maxInput);
        }
        DialogUtil.setCount(helper.itemView.getContext(), chooseCount, maxInput, snCount, lessString, greaterString, count -> {
            // The entered value is converted back to the base unit, and only the difference is
            // added to the box, its batch and the goods total so the three stay in step; e.g.
            // changing a box from 2 to 5 adds 3 to a goods total of 6, giving 9.
            double tmpCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count.doubleValue()) : count.doubleValue();
            double diff = tmpCount - unboxDetail.getChooseCount();
            unboxDetail.setChooseCount(tmpCount);
            if (batchBean != null) {
                batchBean.setBatchCount(batchBean.getBatchCount() + diff);
            }
            item.setChooseCount(item.getChooseCount() + diff);
            Util.playSuccess();
            // Rebinding the whole row recolours the count field and rebuilds both nested lists
            // with the new values.
            notifyItemChanged(adapterPosition);

        });

    }

    /**
     * Builds the nested batch list and handles its two child clicks: the lock checkbox and the
     * batch count field.
     */
    private void initBatch(final BaseViewHolder helper, final GoodsBean item, final List<BatchBean> batchInfoList) {
        final RecyclerView view = helper.getView(R.id.batches);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(helper.itemView.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        view.setLayoutManager(layoutManager);
        final BatchAdapter batchAdapter = new BatchAdapter(activity, batchInfoList, IS_BATCH.equals(item.getIsBatch()), item);
        view.setAdapter(batchAdapter);
        batchAdapter.setOnItemChildClickListener((adapter, v, i) -> {
            final BatchBean data = batchInfoList.get(i);
            if (v.getId() == R.id.batchLock) {
                // Every batch is locked first and then the clicked one takes its checkbox state,
                // so at most one batch is unlocked at a time.
                for (final BatchBean batchBean : batchInfoList) {
                    batchBean.setLock(true);
                }
                data.setLock(((CheckBox) v).isChecked());
                adapter.notifyDataSetChanged();
            } else if (v.getId() == R.id.batchCount) {
                // Uses the same scan-first rule as convert; the user gets a failure toast and no
                // dialog.
                final boolean disableInput = !TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned();
                if (disableInput) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // The lower bound starts as the total already entered in this batch's unbox
                // details, matched by batch number ignoring case; the message tells the user to
                // change those counts in the box details instead.
                double boxGoodsNotInputCount = 0;
                double chooseCount;
                for (final UnboxDetailBean unboxDetail : item.getUnboxDetails()) {
                    if (StringUtil.equalsIgnoreCase(data.getBatchNo(), unboxDetail.getBatchNo())) {
                        boxGoodsNotInputCount += unboxDetail.getChooseCount();
                    }
                }
                String lessString;
                if (boxGoodsNotInputCount > 0) {
                    lessString = mContext.getString(R.string.location_move_stock_modefiy_count_in_box_detail);
                } else {
                    lessString = lessTipStr;
                }
                chooseCount = data.getChooseSnList().size();
                // Picked serial numbers raise the lower bound when they exceed the box total; e.g.
                // box total 3 and 5 SNs give a minimum of 5 with the SN message.
                if (boxGoodsNotInputCount < chooseCount) {
                    lessString = Util.getString(R.string.location_input_cannot_less_than_sn_count);
                    boxGoodsNotInputCount = chooseCount;
                }
                chooseCount = data.getBatchCount();
                // The maximum is the batch stock; the current count, the maximum and the minimum
                // are all converted to the storage unit for the dialog.
                double maxInput = data.getStock();
                if (allowSelectStorageUnit) {
                    chooseCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), chooseCount);
                    maxInput = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), maxInput);
                    boxGoodsNotInputCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), boxGoodsNotInputCount);
                }
                DialogUtil.setCount(helper.itemView.getContext(), chooseCount, maxInput, boxGoodsNotInputCount, lessString, largeTipStr, count -> {
                    double tmpCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count.doubleValue()) : count.doubleValue();
                    Util.playSuccess();
                    // Unlike setBoxCount, the goods total here is recomputed as the sum of every
                    // batch count rather than adjusted by a difference.
                    data.setBatchCount(tmpCount);
                    adapter.notifyDataSetChanged();
                    double totalChooseCount = 0;
                    for (final BatchBean batchBean : batchInfoList) {
                        totalChooseCount += batchBean.getBatchCount();
                    }
                    item.setChooseCount(totalChooseCount);
                    // A batch filled up to its stock is locked automatically.
                    if (data.getBatchCount() >= data.getStock()) {
                        data.setLock(true);
                    }
                    // The outer row is not rebound here; the OnItemChange listener receives the
                    // goods and the edited batch and reacts to them.
                    notifyOuterItemChanged(item, data);
                 });
            }
        });
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyOuterItemChanged(final GoodsBean bean, final BatchBean batchBean) {
        if (mOnItemChange != null) {
            mOnItemChange.onChange(bean, batchBean);
        }
    }

    public void setOnItemChange(final OnItemChange onItemChange) {
        mOnItemChange = onItemChange;
    }

    /**
     * Callback fired after a batch count is confirmed; batchBean is the batch that was edited.
     */
    public interface OnItemChange {
        void onChange(final GoodsBean goodsBean, final BatchBean batchBean);
    }
}
