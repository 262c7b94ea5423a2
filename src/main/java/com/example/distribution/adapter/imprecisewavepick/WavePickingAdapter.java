/*
 * Binds each goods row of a wave picking list, choosing what to show from the goods display
 * config, the cached pick settings and the wave's own fields. For each row, convert() sets the
 * main texts and backgrounds, then builds one nested list: a per-slot detail grid or by-goods
 * confirm list, and/or a batch list. Quantity edits go through DialogUtil.setCount, and the
 * results go back to the host through the two listener interfaces. A wave status of 2 turns off
 * editing at every level. The host must call notifyChanged() after the pick settings change,
 * because they are cached in a field.
 */
package com.example.distribution.adapter.imprecisewavepick;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.imprecisewave.WavePickGoodsBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.CustomLinearLayoutManager;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.router.cache.UserCache;

import java.util.List;

/**
 * Every bind creates new nested adapters for the row's inner RecyclerViews, so nested state lives
 * only in the beans, never in the adapters.
 */
public class WavePickingAdapter extends BaseQuickAdapter<WavePickGoodsBean, BaseViewHolder> {

    private final Context context;
    /**
     * Invoked from the batch count dialog without a null check, so it must be set before a batch
     * quantity can be edited.
     */
    private OnBatchCountListener onBatchCountListener;
    /**
     * Invoked from the by-goods count dialog without a null check, so it must be set before that
     * list is shown.
     */
    private OnFieldCountListener onFieldCountListener;
    private final WaveBean dataBean;
    /**
     * Read once in the constructor and never refreshed, unlike pickSetBean.
     */
    private final GoodsAttrSetResult config;
    private static final int LINE_WIDTH = 2;
    /**
     * Replaced by notifyChanged(); every rule in convert() reads it on each bind.
     */
    private PickSetBean pickSetBean;

    public interface OnBatchCountListener {
        /**
         * count is the absolute quantity entered for the batch named by batch.
         */
        void onBatchCount(WavePickGoodsBean goods, double count, String batch);
    }

    public interface OnFieldCountListener {
        /**
         * count is the difference from the detail's current pick count, not the new total;
         * position indexes the goods' detail list.
         */
        void onFieldCount(WavePickGoodsBean goods, double count, int position);
    }

    public WavePickingAdapter(List<WavePickGoodsBean> datas, WaveBean dataBean, Context context) {
        super(R.layout.dis_item_wave_pick_goods, datas);
        this.config = GoodsAttrSetManager.getInstance().getAllConfig();
        this.pickSetBean=PickSetCache.getPickSetBean();
        this.dataBean = dataBean;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WavePickGoodsBean item) {
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        TextView tvCompany = helper.getView(R.id.tv_company);
        // INVISIBLE keeps the unit text's space in the row, so the layout does not shift when the
        // unit is hidden.
        if (!config.isShowUnit()) {
            tvCompany.setVisibility(View.INVISIBLE);
        } else {
            tvCompany.setVisibility(View.VISIBLE);
        }

        ImageView ivPic = helper.getView(R.id.iv_goods_pic);
        // This is only the first choice of row background; the simplified-display check at the end
        // may replace it.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }

        ImageUtil.setImage(ivPic, ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));
        CopyTextView copyTextView = helper.getView(R.id.tv_goods_barcode);
        copyTextView.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_all_num, " / " + CountUtil.countToStr(item.getNeedPick()));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setText(R.id.tv_goods_location, Util.getText(item.getPositionsName()));
        helper.setText(R.id.tv_goods_serial_number, Util.getText(item.getGoodsSeq()));

        // The location block is only switched on here, when the goods has a position name.
        if (!TextUtils.isEmpty(item.getPositionsName())) {
            helper.setVisible(R.id.layout_location, true);
        }
        if (pickSetBean.isShowWaveNumber()) {
            helper.setVisible(R.id.tv_goods_serial_number, true);
        }
        helper.addOnClickListener(R.id.tv_picked_need);
        helper.setText(R.id.et_goods_num, item.getPickCount() == 0 ? "" : CountUtil.countToStr(item.getPickCount()));
        boolean OUT_OF_STOCK = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_WAVEPICK_MARK_OUT_OF_STOCK));
        // The shortage button is shown for any wave status other than 2.
        helper.setVisible(R.id.tv_shortage, dataBean.getWaveStatus() != 2);
        RecyclerView recyclerView = helper.getView(R.id.recycleview);
        RecyclerView recyclerViewvideo = helper.getView(R.id.recycleview_tab);
        helper.addOnClickListener(R.id.iv_goods_pic);
        helper.addOnClickListener(R.id.tv_shortage);

        // The count field is green once the picked quantity meets or exceeds the need, for example
        // 5 of 5 or 6 of 5, and red below it, for example 3 of 5. The gray branch further down can
        // still override this.
        if (item.getPickCount() >= item.getNeedPick()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        }

        boolean isSameGoods = dataBean.getIsSameGoods() == 1;
        // && binds tighter than ||, so the slot detail block is shown either for the "边拣边分" style
        // when the goods are not the same, or whenever the cached submit mode is "按栏确认".
        if ("边拣边分".equals(dataBean.getWavePickStytle()) && !isSameGoods
                || "按栏确认".equals(pickSetBean.getPickSubmit())) {
            if (pickSetBean.isHideGoodsInfo()&&"byGoods".equals(pickSetBean.getWavePickMode())) {
                helper.setVisible(R.id.rl_layout,false);
            } else {
                helper.setVisible(R.id.rl_layout,true);
                // Inside the block the choice reads dataBean's submit mode, not the cached one:
                // the by-goods confirm list comes first, then the "文字分布" text grid, and otherwise
                // the pane grid.
                if ("按栏确认".equals(dataBean.getPickSubmit())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewvideo.setVisibility(View.GONE);
                    initByGoodsAdapter(recyclerView, item, item.getWaveGoodDetailDTOList());
                } else if ("文字分布".equals(dataBean.getPickStyle())) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewvideo.setVisibility(View.GONE);
                    initAdapter(recyclerView, item.getWaveDetailList());
                } else {
                    recyclerView.setVisibility(View.GONE);
                    recyclerViewvideo.setVisibility(View.VISIBLE);
                    // Removes any child views left from the holder's previous row before the pane
                    // grid gets its new adapter.
                    recyclerViewvideo.removeAllViews();
                    setRecycleView(recyclerViewvideo, item.getWaveDetailList());
                }
            }
        }else {
            helper.setVisible(R.id.rl_layout,false);
        }

        // The batch list appears only for the "按货确认" submit mode and is hidden when goods info is
        // hidden in byGoods mode.
        if ("按货确认".equals(dataBean.getPickSubmit())) {
            if (pickSetBean.isHideGoodsInfo()&&"byGoods".equals(pickSetBean.getWavePickMode())) {
                helper.setVisible(R.id.batch_recycleview,false);
            } else {
                setBatchAdapter(helper.getView(R.id.batch_recycleview), item);
                // The label shows for batch-managed goods ("1") or whenever a batch list exists.
                if ("1".equals(item.getIsBatch()) || item.getBatchInfoList() != null) {
                    helper.setVisible(R.id.text, true);
                } else {
                    helper.setVisible(R.id.text, false);
                }
                helper.setVisible(R.id.batch_recycleview, true);
            }
        }

        // True when counts come from scanning and extraByCount does not accept the needed
        // quantity. Such rows get a gray count field, no picked/needed tag, and no manual count
        // entry in the batch rows.
        boolean showPickSubmit =dataBean.isPickCountAddByScan()&&!JudgeBarcodeUtil.extraByCount(item.getNeedPick());

        //是否显示拣货数量
        if(pickSetBean.isShowWaveGoodsDetail()&&pickSetBean.isShowPickedNeed()&&!showPickSubmit&&!item.isConfirmGoods()){
            helper.setText(R.id.tv_picked_need,"【" + Util.getString(R.string.dis_picked_need) + "】");
            helper.setVisible(R.id.tv_picked_need,true);
        }else {
            helper.setVisible(R.id.tv_picked_need,false);
        }
        // The host gets count field clicks only when the wave can still be edited and the goods
        // have no batches; goods with batches are counted per batch row instead.
        if (dataBean.getWaveStatus() != 2) {
            if (CollectionUtil.isEmpty(item.getBatchInfoList())) {
                helper.addOnClickListener(R.id.et_goods_num);
            }
        }

        // The gray background overrides the green or red chosen above, marking the count field as
        // not editable by hand.
        if (showPickSubmit || item.isConfirmGoods()||"按栏确认".equals(pickSetBean.getPickSubmit())) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        }
        if (pickSetBean.isSimplifiedDisplay()&&pickSetBean.isHideGoodsInfo()&&"byGoods".equals(pickSetBean.getWavePickMode())) {
            helper.setVisible(R.id.layout_goods, false);
        } else {
            helper.setVisible(R.id.layout_goods, true);
        }
        //简洁显示
        if (pickSetBean.isSimplifiedDisplay()&&pickSetBean.isAddBackgroundColor()&&item.isOnClick()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item_select);
        } else if (!item.isSelect()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
    }

    /**
     * 拣货单拣货 - 拖盘内格子
     */
    private void initAdapter(RecyclerView recyclerView, List<WaveDetailListBean> waveDetailListBeans) {
        // A fixed grid of 4 columns that cannot scroll on its own, so the outer list handles all
        // scrolling and the grid grows with its contents.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        });
        BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailListBeans) {
            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                helper.setText(R.id.tv_row_no, item.getRowNo() + "");
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getNeedPick()));

                // 是否显示缺货标记
                if (item.isOutOfStock()) {
                    helper.setTextColor(R.id.tv_row_no, ContextCompat.getColor(context, R.color.tv_red));
                    helper.setTextColor(R.id.tv_goods_num, ContextCompat.getColor(context, R.color.tv_red));
                    helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle_red);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(waveDetailListBeans);
    }

    /**
     * 波次拣货 - 托盘内格子
     */
    private void setRecycleView(RecyclerView recyclerView, List<WaveDetailListBean> waveDetailList) {
        // The column count is the wave's pane number. GridLayoutManager rejects a span count below
        // 1, so paneNum must be at least 1.
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(context, waveDetailList, dataBean.getPaneNum());
        recyclerView.setLayoutManager(new GridLayoutManager(context, dataBean.getPaneNum()) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止滑动
            }
        });

        // The tag marks that the divider has been added. Recycled rows reuse this RecyclerView,
        // and without the check each bind would add one more decoration and the lines would get
        // thicker.
        if (recyclerView.getTag() == null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                    LINE_WIDTH, ContextCompat.getColor(context, R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setTag(itemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    private void initByGoodsAdapter(RecyclerView recyclerView, WavePickGoodsBean currentGoods, List<WaveGoodDetailBean> list) {
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        // The status is forced to 2 for the child adapter when counts come from scanning or the
        // goods must be confirmed by scan, so the child gets the read-only status.
        int waveStatus = dataBean.getWaveStatus();
        if (dataBean.isPickCountAddByScan()||currentGoods.isConfirmGoods()) {
            waveStatus = 2;
        }
        ConfirmByGoodsAdapter adapter = new ConfirmByGoodsAdapter(list, waveStatus, currentGoods.isConfirmGoods());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((mAdapter, view, position) -> {
            // position indexes the goods' own detail list, which is the same list passed in as
            // list by convert().
            WaveGoodDetailBean item = currentGoods.getWaveGoodDetailDTOList().get(position);
            if (view.getId() == R.id.tv_goods_num) {//数字
                //判断是否需要扫描商品？
                if (currentGoods.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
                    return;
                }
                // The dialog starts at the needed quantity when nothing is picked yet, and
                // otherwise at the current count.
                double pickCount = item.getPickCount() == 0 ? item.getNeedPick() : item.getPickCount();
                DialogUtil.setCount(context, pickCount, item.getNeedPick(), item.getOldPickCount(),
                        Util.getString(R.string.dis_pick_number_less_than_prompt),  // 拣货数量少于可拣货数量
                        Util.getString(R.string.dis_pick_number_over_cue),  // 拣货数量大于可拣货数量
                        count -> onFieldCountListener.onFieldCount(currentGoods, count - item.getPickCount(), position));
            } else if (view.getId() == R.id.cb_batch_lock) {
                if (item.isUnlock()) {
                    item.setUnlock(false);
                } else {
                    item.setUnlock(true);
                }
                // This is the outer adapter's refresh, so the row is bound again and a new
                // ConfirmByGoodsAdapter is built from the toggled bean.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 按货拣货 - 批次
     */
    private void setBatchAdapter(RecyclerView recyclerView, final WavePickGoodsBean goods) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The anonymous adapter's convert() closes over goods, so every batch row can read the
        // parent goods' batch flag, SKU and confirm state.
        BaseQuickAdapter<WavePickGoodsBean.BatchInfoListBean, BaseViewHolder> adapter = new BaseQuickAdapter<WavePickGoodsBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_wave_batch, goods.getBatchInfoList()) {
            @Override
            protected void convert(BaseViewHolder helper, WavePickGoodsBean.BatchInfoListBean item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                helper.setText(R.id.et_goods_num, CountUtil.countToStr(item.getBatchPick()));
                helper.setText(R.id.tv_all_num, "  /  " + CountUtil.countToStr(item.getBatchAmount()));
                if ("0".equals(goods.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, false);
                }

                // The icon depends on both the batch flag and the row's locking state; for goods
                // not managed by batch it is also hidden above.
                if ("1".equals(goods.getIsBatch()) && item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }

                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }

                TextView tvBtn = helper.getView(R.id.tv_batch_detail);
                // The context is cast to Activity, so the adapter must be built with an Activity
                // context or this tap throws ClassCastException.
                tvBtn.setOnClickListener(v ->
                        BatchDetailUtil.showBatchDetail((Activity) context, item.getBatchNo(), goods.getSkuId(), dataBean.getOwnerId()));

                if (dataBean.getWaveStatus() != 2) {
                    // Only one batch per goods can be locked: locking one clears the flag on all
                    // its siblings first, and tapping the locked one unlocks it.
                    helper.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
                        if (item.isLocking()) {
                            item.setLocking(false);
                        } else {
                            for (WavePickGoodsBean.BatchInfoListBean infoListBean : goods.getBatchInfoList()) {
                                infoListBean.setLocking(false);
                            }
                            item.setLocking(true);
                        }
                        // Inside the anonymous class this refreshes the batch adapter only, not
                        // the outer row.
                        notifyDataSetChanged();
                    });
                }

                // Returning here means confirm-by-scan goods never get a count click listener on
                // their batch rows.
                if (goods.isConfirmGoods()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    return;
                }
                boolean showPickSubmit=dataBean.isPickCountAddByScan()&&!JudgeBarcodeUtil.extraByCount(goods.getNeedPick());
                if (showPickSubmit) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                }
                helper.getView(R.id.et_goods_num).setOnClickListener(v -> {
                    // This check happens at tap time, so the field looks editable for status 2 but
                    // the tap does nothing.
                    if (dataBean.getWaveStatus() == 2) {
                        return;
                    }
                    if (showPickSubmit) {
                        ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        return;
                    }
                    // As in the by-goods dialog, the start value is the batch amount when nothing
                    // is picked, for example 10 when batchPick is 0.
                    double pickCount = item.getBatchPick() == 0 ? item.getBatchAmount() : item.getBatchPick();

                    DialogUtil.setCount(context, pickCount, item.getBatchAmount(), item.getOldBatchPick(),
                            Util.getString(R.string.dis_pick_number_less_than_prompt),  // 拣货数量少于可拣货数量
                            Util.getString(R.string.dis_pick_number_over_cue),  // 拣货数量大于可拣货数量
                            count -> onBatchCountListener.onBatchCount(goods, count, item.getBatchNo()));
                });
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(goods.getBatchInfoList());
    }

    public void setOnBatchCountListener(OnBatchCountListener batchCountListener) {
        this.onBatchCountListener = batchCountListener;
    }

    public void setOnFieldCountListener(OnFieldCountListener fieldCountListener) {
        this.onFieldCountListener = fieldCountListener;
    }

    /**
     * Reloads the cached pick settings before rebinding, so display rules change without
     * rebuilding the adapter; config is not reloaded.
     */
    public void notifyChanged(){
        pickSetBean=PickSetCache.getPickSetBean();
        notifyDataSetChanged();
    }
}
