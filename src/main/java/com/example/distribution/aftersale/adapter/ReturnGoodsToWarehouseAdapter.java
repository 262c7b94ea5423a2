/*
 * Binds after-sale return goods to list rows, showing product attributes, a remark, an
 * authentic/defective flag, the return count and the row's batches, and lets the user edit them in
 * place. convert fills each row from the shared goods-attribute config and the unit settings fixed
 * at construction, and initBatches nests a BatchAdapter for batch goods. Batch count edits write
 * back to the row's return count, move that row to the top and report to the listeners the host
 * registers. Taps on the count, SN, unit, storage unit, print and location views reach the host
 * through BaseQuickAdapter child click listeners.
 */
package com.example.distribution.aftersale.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.listener.OnBatchSnClearListener;
import com.example.distribution.aftersale.util.GoodsAttrUtil;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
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
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's returnCount and batch chooseCount are kept in the item's base unit and are only
 * converted to the selected unit for display and input.
 */
public class ReturnGoodsToWarehouseAdapter extends BaseQuickAdapter<TradeAfterGoodsDtoArrBean, BaseViewHolder> {


    /**
     * Compared with the item's string flag, so only the exact value "1" counts as SN; null or any
     * other text counts as not SN.
     */
    private static final String IS_SN = "1"; // SN

    /**
     * Same value as IS_SN but tested against getIsBatch; null or other text means the goods are
     * not batch goods.
     */
    private static final String IS_BATCH = "1"; // 是否是批次商品

    /**
     * Read once in the constructor, so attribute display settings changed later are not seen until
     * a new adapter is built.
     */
    private final GoodsAttrSetResult mConfig;

    private final Activity context;

    /**
     * Together with the item's SN flag, this decides whether a batch count tap opens SN entry
     * instead of the numeric dialog.
     */
    private final boolean isSnOnly;
    /**
     * When true, counts are shown and entered in the item's selected unit and the unit and
     * storage-unit selectors appear.
     */
    private final boolean allowSelectStorageUnit;

    /**
     * Cached at construction; when true the authentic/defective selector is hidden and never
     * bound.
     */
    private final boolean isStoreAccurate;

    private OnBatchSnClickListener mOnBatchSnClickListener;
    private OnBatchSnClearListener mOnBatchSnClearListener;

    private final String ownerId;

    private OnRefreshGoodsAmountListener onRefreshGoodsAmountListener;

    private OnChooseBatchNoListener mOnChooseBatchNoListener;

    private boolean recordGoodsRemark;

    public ReturnGoodsToWarehouseAdapter(Activity context,
                                         List<TradeAfterGoodsDtoArrBean> data,
                                         boolean isSnOnly,
                                         String ownerId,
                                         boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_return_goods_to_w, data);
        this.context = context;
        this.isSnOnly = isSnOnly;
        this.ownerId = ownerId;
        mConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        // The store setting is read here only, so every row uses this one value for the adapter's
        // lifetime.
        isStoreAccurate = DFCacheHelper.isStoreAccurate();
    }

    /**
     * Rebinds every row, because the remark section's visibility is decided inside convert.
     */
    public void setRecordGoodsRemark(boolean recordGoodsRemark) {
        this.recordGoodsRemark = recordGoodsRemark;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item) {
        // Row 0 gets the highlight background; since an edited batch row is moved to index 0, the
        // last edited goods stand out.
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        helper.setVisible(R.id.tv_goods_name, mConfig.isShowName());
        helper.setVisible(R.id.goodsNo, mConfig.isShowNo());
        helper.setVisible(R.id.tv_rule, mConfig.isShowSpec());
        helper.setVisible(R.id.tv_company, mConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_pic, mConfig.isShowImage());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mConfig.isShowMainBarcode());
        helper.setVisible(R.id.layoutRemarks, recordGoodsRemark);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        // The dialog is limited to 200 characters; on confirm the remark is stored on the item and
        // only this row is rebound.
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> DialogUtil.showContentInputDialog(context, Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200,
                s -> {
                    item.setGoodsRemarks(s);
                    notifyItemChanged(helper.getAdapterPosition());
                    Util.playSuccess();
                }));
        ImageView imgGoods = helper.getView(R.id.iv_goods_pic);
        ImageUtil.setImage(imgGoods, ImageBeanUtil.getUrl(item.getImgUrl()));
        imgGoods.setOnClickListener(v -> {
            ShowImageActivity.startActivity(context, item.getImgUrl());
        });
        helper.setText(R.id.tv_goods_name, StringUtil.val(item.getGoodsName()));
        helper.setText(R.id.goodsNo, ContextHolder.getString(R.string.dis_goods_no)+StringUtil.val(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, ContextHolder.getString(R.string.dis_specs)+StringUtil.val(item.getSpecName()));
        helper.setText(R.id.tv_company, ContextHolder.getString(R.string.dis_company)+StringUtil.val(item.getUnit()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getBarcode()));
        // Production department and approval number rows are hidden when empty, but their text is
        // still set with the label prefix.
        helper.setVisible(R.id.factoryName, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.factoryName, Util.getString(R.string.common_production_depart) + item.getProductionDepart());
        helper.setVisible(R.id.pzwh, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setText(R.id.pzwh, Util.getString(R.string.common_approval_no) + item.getApprovalNo());
        helper.setVisible(R.id.goodsAttrLayout, !isStoreAccurate);
        if (!isStoreAccurate) {
            // Any value other than 1 shows the defective text.
            helper.setText(R.id.tvCertified, item.getIsCertified() == 1 ? context.getString(R.string.common_goods_authentic) : context.getString(R.string.common_goods_defective));
            helper.getView(R.id.tvCertified).setOnClickListener(v -> {
                List<MenuBean> menus = GoodsAttrUtil.getAttrs();
                // Picking a menu entry updates the label and the item's flag directly, without
                // rebinding the row.
                DialogUtil.popupNew(menus, v, v.getWidth(), position -> {
                    helper.setText(R.id.tvCertified, menus.get(position).getName());
                    item.setIsCertified(NumberUtil.parseInt(menus.get(position).getValue()));
                });
            });
        }
        helper.setVisible(R.id.llRecommendHw, !TextUtils.isEmpty(item.getRecommandHw()));
        helper.setText(R.id.tv_goods_hw, BarcodeUtil.baseBarcode(item.getRecommandHw()));
        // With unit selection on, the stored base-unit count is converted from getUnit to
        // getSelectUnit before display; otherwise it is shown as stored.
        helper.setText(R.id.et_goods_num, allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getReturnCount())) :
                CountUtil.countToStr(item.getReturnCount()));
        helper.addOnClickListener(R.id.et_goods_num);
        // The batch list appears only for batch goods that have at least one batch entry.
        if (IS_BATCH.equals(item.getIsBatch())) {
            if (item.getBatchInfoList().size() > 0) {   //有批次列表就显示相应的批次号列表
                helper.setVisible(R.id.batch_recycleview, true);
                initBatches(helper, item);
            } else { // 是批次商品但是没有批次列表就隐藏批次列表布局
                helper.setVisible(R.id.batch_recycleview, false);
            }
        } else {
            helper.setVisible(R.id.batch_recycleview, false);
        }
        // 是SN并不是批次才显示SN按钮
        helper.setVisible(R.id.snFlag, IS_SN.equals(item.getIsSn()) && !IS_BATCH.equals(item.getIsBatch()));
        helper.addOnClickListener(R.id.snFlag);
        helper.addOnClickListener(R.id.btn_layout_print_label);

        //设置单位
        if (mConfig.isShowUnit()) {
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
            helper.addOnClickListener(R.id.ll_unit);
        }
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        helper.addOnClickListener(R.id.ll_storage_unit);

        //查询货位key
        helper.addOnClickListener(R.id.tv_check_goods_hw);
    }


    /**
     * Builds a fresh layout manager and BatchAdapter on every bind, sharing the item's own batch
     * list, so batch edits change the goods item directly.
     */
    private void initBatches(final BaseViewHolder helper, final TradeAfterGoodsDtoArrBean item) {
        RecyclerView recyclerView = helper.getView(R.id.batch_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(helper.itemView.getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        List<BatchBean> batchBeans = item.getBatchInfoList();
        // The two fixed arguments mean the nested list is built with the SN flag, no second
        // option, and the goods' spec and owner for lookups.
        BatchAdapter batchAdapter = new BatchAdapter(batchBeans, IS_SN.equals(item.getIsSn()), false, item.getSpecId(), ownerId);
        recyclerView.setAdapter(batchAdapter);
        if (allowSelectStorageUnit) {
            // Only with unit selection on does the batch adapter get the item as its quantity
            // converter, so batch counts match the selected unit.
            batchAdapter.setIQuantityConversion(item);
        }
        batchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            BatchBean batchBean = batchBeans.get(position);
            if (view.getId() == R.id.batchLock) {
                // Locks every batch first, then sets the tapped one from its checkbox, so all
                // other batches end up locked after any lock tap.
                for (BatchBean bean : batchBeans) {
                    bean.setLock(true);
                }
                batchBean.setLock(((CheckBox)view).isChecked());
                batchAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.batchCount) {
                // A locked batch's count tap asks the host to choose a batch number instead of
                // editing the count.
                if (batchBean.isLock()) {
                    if (mOnChooseBatchNoListener != null) {
                        mOnChooseBatchNoListener.onChooseBatchNo(item, batchBean);
                    }
                } else {
                    if (isSnOnly && IS_SN.equals(item.getIsSn())) { // SN 弹出对应SN录入的界面
                        if (mOnBatchSnClickListener != null) {
                            mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                        }
                    } else { // 批次只弹出一个输入框
                        // The dialog edits in the selected unit: the base count is converted to it
                        // here and converted back in the callback, with the from and to units
                        // swapped.
                        double count = batchBean.getChooseCount();
                        if (allowSelectStorageUnit) {
                            count = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), count);
                        }
                        // Input is bounded between 0 and 2147483647, with the two messages shown
                        // for values below and above those limits.
                        DialogUtil.setCount(
                                context,
                                count, 2.147483647E09,
                                0.0,
                                ContextHolder.getString(R.string.common_input_can_not_less_0),
                                ContextHolder.getString(R.string.dis_input_can_not_large_should),
                                anDouble -> {
                                    if (allowSelectStorageUnit) {
                                        anDouble = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), anDouble);
                                    }
                                    Util.playSuccess();
                                    // The batch count is set in base units before the SN list is
                                    // cleared, so SN entries no longer match a hand-typed count.
                                    batchBean.setChooseCount(anDouble);
                                    ArrayList<SerialAndSerial2Bean> snList = batchBean.getSnList();
                                    // The listener receives the SN list before clear, so it can
                                    // still read the serials being dropped.
                                    if (mOnBatchSnClearListener != null) {
                                        mOnBatchSnClearListener.onBatchSnClear(snList);
                                    }
                                    snList.clear();
                                    // The goods' return count is rebuilt as the sum of all its
                                    // batches, e.g. batch counts 2 and 3.5 give 5.5.
                                    double sumCheck = 0;
                                    for (BatchBean bean : batchBeans) {
                                        sumCheck += bean.getChooseCount();
                                    }
                                    item.setReturnCount(sumCheck);
                                    // Both calls read the row's current position;
                                    // notifyItemChanged does not change it, so
                                    // notifyOuterItemChanged moves the same row.
                                    notifyItemChanged(helper.getAdapterPosition());
                                    //替换item的位置
                                    notifyOuterItemChanged(helper.getAdapterPosition());
                                    // Called last so the host sees the updated return count and
                                    // batch count.
                                    if (onRefreshGoodsAmountListener != null) {
                                        onRefreshGoodsAmountListener.refresh(item, batchBean);
                                    }

                                });
                    }
                }

            } else if (view.getId() == R.id.snBatchFlag) {
                // The SN flag on a batch row opens SN entry whether the batch is locked or not.
                if (mOnBatchSnClickListener != null) {
                    mOnBatchSnClickListener.onBatchSnClick(item, batchBean);
                }
            }


        });
    }



    /**
     * Receives SN entry requests from batch count taps on SN-only SN goods and from batch SN flag
     * taps.
     */
    public void setOnBatchSnClickListener(OnBatchSnClickListener listener) {
        mOnBatchSnClickListener = listener;
    }

    /**
     * Called with a batch's SN list just before it is cleared after a manual count change.
     */
    public void setOnBatchSnClearListener(OnBatchSnClearListener listener) {
        mOnBatchSnClearListener = listener;
    }

    public interface OnBatchSnClickListener {
        void onBatchSnClick(TradeAfterGoodsDtoArrBean dtoArrBean, BatchBean batchItem);
    }

    /**
     * Called after a batch count edit has updated the goods' total return count.
     */
    public void refreshGoodsAmountListener(OnRefreshGoodsAmountListener listener) {
        onRefreshGoodsAmountListener = listener;
    }

    public interface OnRefreshGoodsAmountListener {
        void refresh(TradeAfterGoodsDtoArrBean dtoArrBean, BatchBean batchItem);
    }

    /**
     * Called when the count of a locked batch is tapped.
     */
    public void setOnChooseBatchNoListener(OnChooseBatchNoListener listener) {
        mOnChooseBatchNoListener = listener;
    }

    public interface OnChooseBatchNoListener {
        void onChooseBatchNo(TradeAfterGoodsDtoArrBean dtoArrBean, BatchBean batchItem);
    }

    //外部item通知刷新
    private void notifyOuterItemChanged(int position){
        //position元素移动到第一个
       TradeAfterGoodsDtoArrBean bean= getData().remove(position);
        getData().add(0, bean);
        notifyDataSetChanged();
        getRecyclerView().scrollToPosition(0);
    }

}
