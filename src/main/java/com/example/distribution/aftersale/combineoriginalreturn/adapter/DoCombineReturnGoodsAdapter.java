/*
 * Binds each goods row of the combined return-by-original-order picking list and nests a batch
 * list inside rows that have batches. A row shows its goods fields, its picked and needed counts,
 * its location and its distribution, either as text or as a pane grid. When storage-unit selection
 * is on, counts are shown in the storage unit, and batch counts entered in that unit are converted
 * back to the base unit. Clicks on the count field, the image and the unit selectors reach the
 * owner as child clicks. Confirmed batch counts go to OnBatchCountListener, which must be set
 * before the user confirms a batch count dialog.
 */
package com.example.distribution.aftersale.combineoriginalreturn.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCombineReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.util.CombineReturnByOriginalOrderCache;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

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
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;

import java.util.List;

public class DoCombineReturnGoodsAdapter extends BaseQuickAdapter<DoCombineReturnGoodsBean.GoodListBean, BaseViewHolder> {

    /**
     * Global goods-attribute display settings, read once per adapter instance, that decide which
     * goods fields each row shows.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    /** 是否精准库存 */
    private final boolean isAccurate;
    /** 是否需要先扫描条码 */
    private final boolean needScanBarcodeFirst;
    /** 是否开启选择仓储单位 */
    private final boolean allowSelectStorageUnit;

    /**
     * Column count of the pane distribution grid, first read from the cached screen settings and
     * later replaced by refreshConfig.
     */
    private int paneNum;
    /**
     * Distribution style: the text layout is used only for the exact value checked in convert, and
     * any other value, null included, gives the pane grid.
     */
    private String showType;
    /**
     * The local config here is the cached screen settings and shadows the field of the same name,
     * which keeps the attribute settings.
     */
    public DoCombineReturnGoodsAdapter(List<DoCombineReturnGoodsBean.GoodListBean> data, boolean needScanBarcodeFirst, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_do_combine_return_goods, data);
        CombineReturnGoodsSetBean config = CombineReturnByOriginalOrderCache.getConfig();
        this.paneNum = config.getColumnCount();
        this.showType = config.getShowType();
        this.isAccurate = DFCacheHelper.isStoreAccurate();
        this.needScanBarcodeFirst = needScanBarcodeFirst;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
    }

    /**
     * Rebinds every row so that a new column count or distribution style applies at once to rows
     * already on screen.
     */
    public void refreshConfig(int paneNum, String showType) {
        this.paneNum = paneNum;
        this.showType = showType;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final DoCombineReturnGoodsBean.GoodListBean item) {
        // These visibilities apply the global settings, but the unit block further down can
        // override the visibility of tv_company.
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        helper.setVisible(R.id.tv_company, config.isShowUnit());

        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

        // Selected rows get the orange outline and all others the normal background, set on every
        // bind so a recycled view never keeps the wrong one.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule,Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company,Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));
        ((CopyTextView)helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        // A pick count of zero leaves the field empty. With storage-unit selection, the base-unit
        // count is converted from unit to storageUnit before display.
        helper.setText(R.id.et_goods_num, item.getPickCount()== 0 ? "" : (allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickCount())) :
                CountUtil.countToStr(item.getPickCount())));
        // Scanning counts as pending only when the goods has a barcode, the screen requires a scan
        // first and this row has not been scanned. A pending row gets a gray count field.
        boolean needScanBarcode = !TextUtils.isEmpty(item.getSkuBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned();
        if (needScanBarcode) {
            helper.getView(R.id.et_goods_num).setBackgroundResource(R.drawable.common_btn_gray);
        } else {
            // Once scanning is done or not needed, the count turns green when the need is met. For
            // example, 5 of 5 is green and 3 of 5 is red.
            if (item.getPickCount() >= item.getNeedPick()) {
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
            } else {
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
            }
        }

        List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = item.getBatchInfoList();
        if (batchInfoList != null && batchInfoList.size() > 0) {
            // With a non-empty batch list, counts are entered per batch, so the total field is
            // disabled and grayed, overriding the color set above.
            helper.getView(R.id.et_goods_num).setEnabled(false);
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        } else {
            helper.getView(R.id.et_goods_num).setEnabled(true);
        }

        // Shows the needed total after the slash, converted the same way as the picked count.
        helper.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getNeedPick())) :
                CountUtil.countToStr(item.getNeedPick())));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.tv_goods_location, Util.getString(R.string.dis_location) + Util.getText(item.getPositionsName()));
        // The location row is hidden for accurate stock, but it is shown again whenever a position
        // name exists.
        helper.setVisible(R.id.layout_location, !isAccurate);
        if (!TextUtils.isEmpty(item.getPositionsName())) {
            helper.setVisible(R.id.layout_location, true);
        }

        // Child clicks are reported through the BaseQuickAdapter child-click listener that the
        // owner registers.
        helper.addOnClickListener(R.id.et_goods_num);
        helper.addOnClickListener(R.id.iv_goods_pic);

        if (config.isShowUnit()) {
            // The plain unit text is shown when unit selection is off or there is at most one
            // unit, and the unit selector is shown only when it is on and there are several units.
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
        }
        helper.addOnClickListener(R.id.ll_unit);

        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getSelectStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);

        TextDistView textDistView = helper.getView(R.id.textDistView);
        View textDistLayout = helper.getView(R.id.textDistLayout);
        PaneDistView paneDistView = helper.getView(R.id.paneDistView);

        if (allowSelectStorageUnit) {
            // The goods item itself is given to both distribution views as the quantity converter,
            // so they can show storage-unit amounts.
            textDistView.setIQuantityConversion(item);
            paneDistView.setIQuantityConversion(item);
        }

        // In text mode the text layout and its title are shown and the grid is hidden; otherwise
        // the grid is drawn with paneNum columns.
        helper.setVisible(R.id.rl_layout, true);
        if ("文字分布".equals(showType)) {
            helper.setVisible(R.id.tv_distribution, true);
            textDistLayout.setVisibility(View.VISIBLE);
            paneDistView.setVisibility(View.GONE);
            textDistView.setList(item.getDetailList());
        } else {
            helper.setVisible(R.id.tv_distribution, false);
            textDistLayout.setVisibility(View.GONE);
            paneDistView.setVisibility(View.VISIBLE);
            paneDistView.setList(item.getDetailList(), paneNum);
        }

        // 批次信息
        if ("1".equals(item.getIsBatch()) || batchInfoList != null) {
            // The batch section appears for batch-managed goods, or whenever a batch list exists,
            // even an empty one.
            helper.setVisible(R.id.text, true);
            helper.setVisible(R.id.batch_recycleview, true);
            setBatchAdapter((RecyclerView) helper.getView(R.id.batch_recycleview), item);
        } else {
            helper.setVisible(R.id.text, false);
            helper.setVisible(R.id.batch_recycleview, false);
        }
    }

    /**
     * Builds a new layout manager and a new batch adapter on every bind. Both work on the goods'
     * own batch list, so lock changes update the goods' batch objects directly.
     */
    private void setBatchAdapter(RecyclerView recyclerView, final DoCombineReturnGoodsBean.GoodListBean goods) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goods.getBatchInfoList();
        //批次
        BaseQuickAdapter<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean, BaseViewHolder> batchAdapter= new BaseQuickAdapter<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean, BaseViewHolder>(
                R.layout.dis_item_wave_batch, batchInfoList) {
            @Override
            protected void convert(BaseViewHolder helper, final DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean item) {
                // Batch pick and batch amount are kept in the base unit and converted for display
                // as the outer row does.
                helper.setText(R.id.tv_batch, item.getBatchNo());
                helper.setText(R.id.et_goods_num, allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBatchPick())) :
                        CountUtil.countToStr(item.getBatchPick())
                );
                helper.setText(R.id.tv_all_num, "  /  " + (allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBatchAmount())) :
                        CountUtil.countToStr(item.getBatchAmount())));

                // For goods marked as not batch-managed, the lock icon is hidden.
                if ("0".equals(goods.getIsBatch())){
                    //锁隐藏
                    helper.setVisible(R.id.iv_batch_lock,false);
                }
                //隐藏批次明细
                helper.setVisible(R.id.tv_batch_detail,false);
                // Green once the batch pick reaches the batch amount, red while it is below.
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
                // A batch is editable only when the goods is batch-managed and that batch is
                // unlocked, with locking true meaning open. Every other batch is gray and
                // disabled.
                if ("1".equals(goods.getIsBatch()) && item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                    helper.getView(R.id.et_goods_num).setEnabled(true);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                    helper.getView(R.id.et_goods_num).setEnabled(false);
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                }
                helper.getView(R.id.et_goods_num).setOnClickListener(view -> {
                    // If nothing is picked yet, the dialog is prefilled with the full batch amount
                    // instead of zero.
                    final double pickCount = item.getBatchPick() == 0 ? item.getBatchAmount() : item.getBatchPick();
                    double pickValue = pickCount;
                    double amountValue = item.getBatchAmount();
                    double oldPickValue = item.getOldBatchPick();
                    // The prefill, the amount and the previous pick are shown in the storage unit
                    // so that the dialog's limits match what the user sees.
                    if (allowSelectStorageUnit) {
                        pickValue = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), pickCount);
                        amountValue = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBatchAmount());
                        oldPickValue = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getOldBatchPick());
                    }
                    // Final copies let the result callback compare the entered value with what the
                    // dialog showed.
                    final double pickValueTemp = pickValue;
                    final double amountValueTemp = amountValue;
                    final double oldPickValueTemp = oldPickValue;
                    DialogUtil.setCount(
                            view.getContext(),
                            pickValue,
                            amountValue,
                            oldPickValue,
                            Util.getString(R.string.dis_pick_number_less_than_prompt),
                            Util.getString(R.string.dis_pick_number_over_cue),
                            count -> {
                                // 将输入的仓储单位数量换算回基本单位
                                if (allowSelectStorageUnit) {
                                    // When the user confirms one of the shown values unchanged,
                                    // the exact base value is used, so the value is not converted
                                    // back and forth.
                                    if (count == pickValueTemp) {
                                        count = pickCount;
                                    } else if (count == amountValueTemp) {
                                        count = item.getBatchAmount();
                                    } else if (count == oldPickValueTemp) {
                                        count = item.getOldBatchPick();
                                    } else {
                                        // A whole number, or a dialog prefilled with zero, is
                                        // converted from the storage unit to the base unit as a
                                        // whole. For a fractional entry, only the change is
                                        // converted and added to the base pick. For example, a
                                        // prefill of 2.5 and an entry of 3.5 convert a difference
                                        // of 1 storage unit.
                                        if (pickValueTemp == 0 || NumberUtil.isInteger(count)) {
                                            count = BarcodeUtil.countConvert(goods.getUnitList(), goods.getStorageUnit(), goods.getUnit(), count);
                                        } else {
                                            double temp = DoubleUtil.sub(count, pickValueTemp);
                                            temp = BarcodeUtil.countConvert(goods.getUnitList(), goods.getStorageUnit(), goods.getUnit(), temp);
                                            count = pickCount + temp;
                                        }
                                    }
                                }
                                // The count handed on is in the base unit when unit selection is
                                // on, and unchanged otherwise. This adapter does not write it to
                                // the batch.
                                onBatchCountListener.onBatchCount(goods, item, count);
                            });
                });
                // Unlocking is exclusive: every batch of this goods is locked first, and then the
                // clicked one takes the opposite of its earlier state, so at most one batch stays
                // open.
                helper.getView(R.id.iv_batch_lock).setOnClickListener(view -> {
                    boolean flag = !item.isLocking();
                    for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchInfo : batchInfoList) {
                        batchInfo.setLocking(false);
                    }
                    item.setLocking(flag);
                    // This refreshes only the inner batch list, because the call resolves to the
                    // anonymous batch adapter.
                    notifyDataSetChanged();
                });
            }
        };
        // The same list is given again through setNewData after the adapter is attached.
        recyclerView.setAdapter(batchAdapter);
        batchAdapter.setNewData(batchInfoList);
    }

    /**
     * Receives the goods, its batch and the confirmed count for one batch edit.
     */
    public interface OnBatchCountListener {
        void onBatchCount(DoCombineReturnGoodsBean.GoodListBean goods, DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean item, double count);
    }

    private OnBatchCountListener onBatchCountListener;

    /**
     * Must be called before any batch count dialog is confirmed, because the callback calls this
     * listener directly.
     */
    public void setOnBatchCountListener(OnBatchCountListener onBatchCountListener) {
        this.onBatchCountListener = onBatchCountListener;
    }
}
