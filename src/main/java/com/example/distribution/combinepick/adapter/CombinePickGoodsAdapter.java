/*
 * Binds goods rows for a combined picking screen. The constructor reads the goods display config,
 * the cached pick settings (column count and show type) and the store's accurate-location flag.
 * convert toggles the goods fields and shows picked and needed counts, optionally converted into
 * the item's selected unit. It renders the item's distribution either as a text list or as a pane
 * grid, and builds a nested batch list. Each batch row opens a count dialog whose answer is mapped
 * back to the base unit before it reaches OnBatchCountListener, and a lock toggle keeps at most
 * one batch editable. refreshConfig swaps the columns and show type and then rebinds every row.
 */
package com.example.distribution.combinepick.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.util.CombinePickSetCache;
import com.example.distribution.widget.PaneDistView;
import com.example.distribution.widget.TextDistView;

import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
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

/**
 * 商品adapter<br/>
 */
public class CombinePickGoodsAdapter extends BaseQuickAdapter<CombinePickGoodsBean.GoodListBean, BaseViewHolder> {
    /**
     * When true, displayed counts are converted from the item's base unit into its selected unit
     * with BarcodeUtil.countConvert, and dialog input is converted back. When false, raw counts
     * are shown and passed through unchanged.
     */
    private final boolean allowSelectStorageUnit;
    /**
     * Read once in the constructor; when true, the location layout is hidden unless the item has a
     * position name.
     */
    private final boolean isAccurate;
    /**
     * Goods attribute display settings, fetched once at construction, that decide which goods
     * fields each row shows.
     */
    private final GoodsAttrSetResult config;
    /**
     * Optional; both distribution click handlers check it for null before calling it.
     */
    private OnDetailItemClickListener onDetailItemClickListener;
    /**
     * Called from the batch count dialog callback without a null check, so it must be set through
     * setOnBatchCountListener before any batch count is confirmed.
     */
    private OnBatchCountListener onBatchCountListener;
    /**
     * Column count passed to PaneDistView when the pane layout is used.
     */
    private int paneNum;
    /**
     * The value "文字分布" selects the text distribution layout; any other value, including null,
     * selects the pane grid.
     */
    private String showType;
    /**
     * Context used to open the batch detail dialog from a batch row.
     */
    private final Activity activity;

    public CombinePickGoodsAdapter(List<CombinePickGoodsBean.GoodListBean> data, Activity activity, boolean allowSelectStorageUnit) {
        super(R.layout.dis_item_combine_pick_goods, data);
        // The local variable named config is declared only on the next line, so this assignment
        // still targets the field holding the goods attribute settings.
        config = GoodsAttrSetManager.getInstance().getAllConfig();
        // This local shadows the field for the rest of the constructor and is used only to seed
        // paneNum and showType from the cached pick settings.
        CombinePickSetBean config = CombinePickSetCache.getConfig();
        paneNum = config.getColumnCount();
        showType = config.getShowType();

        this.isAccurate = DFCacheHelper.isStoreAccurate();
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.activity = activity;
    }

    /**
     * Replaces the column count and show type and rebinds all rows so the new distribution layout
     * takes effect. The goods display config and the accurate flag are not reloaded.
     */
    public void refreshConfig(int paneNum, String showType) {
        this.paneNum = paneNum;
        this.showType = showType;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final CombinePickGoodsBean.GoodListBean item) {
        //设置是否显示商品信息
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        // These toggles run on every bind because rows are recycled. The unit block further down
        // can override the tv_company visibility set here.
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        helper.setVisible(R.id.tv_company, config.isShowUnit());

        // The main barcode is shown or hidden through GoodsAttrShowUtil according to the config's
        // main-barcode switch.
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());
        // The shortage view is registered as a child click target for the adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.tv_shortage);
        //条目是否被选择
        if (item.isSelected()) {
            // The selection state is redrawn on every bind, so selecting an item only needs a
            // rebind to show the orange outline.
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }

        ImageUtil.setImage((ImageView) helper.getView(R.id.iv_goods_pic), ImageBeanUtil.getUrl(item.getImgUrl()));
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));

        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        //已拣数量
        helper.setText(R.id.et_goods_num, item.getPickCount() == 0 ? "" :
                allowSelectStorageUnit ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),
                                item.getUnit(), item.getSelectUnit(), item.getPickCount()))
                        : CountUtil.countToStr(item.getPickCount()));

        // The count box above is left empty while nothing is picked. It turns green once the
        // picked count reaches the needed count (for example 3 of 3) and stays red while below (2
        // of 3).
        if (item.getPickCount() >= item.getNeedPick()) {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
        }

        //是否校核 有批次时 不可直接修改数量
        List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = item.getBatchInfoList();
        // A non-empty batch list disables direct editing and greys the box, replacing the green or
        // red background just set, because counts are then entered per batch below.
        if (batchInfoList != null && batchInfoList.size() > 0) {
            helper.getView(R.id.et_goods_num).setEnabled(false);
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        } else {
            // The box is re-enabled explicitly because a recycled view may still be disabled from
            // a batch item it showed earlier.
            helper.getView(R.id.et_goods_num).setEnabled(true);
        }

        //需拣数量
        helper.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ?
                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),
                        item.getUnit(), item.getSelectUnit(), item.getNeedPick()))
                : CountUtil.countToStr(item.getNeedPick())));

        //副单位展示
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));//辅单位数量
        //商品库位
        helper.setText(R.id.tv_goods_location, Util.getString(R.string.dis_location) + Util.getText(item.getPositionsName()));
        //精细化时 隐藏商品库位
        helper.setVisible(R.id.layout_location, !isAccurate);

        //有库位名称时 再打开开关
        if (!TextUtils.isEmpty(item.getPositionsName())) {
            // A non-empty position name forces the location layout visible even in accurate mode.
            // The layout therefore stays hidden only when the store is accurate and the item has
            // no position name.
            helper.setVisible(R.id.layout_location, true);
        }

        //单位显示与切换
        if (config.isShowUnit()) {
            // The plain unit label and the unit switcher below are complementary. With unit
            // selection allowed and two or more units, only the switcher shows; otherwise only the
            // label shows. When the unit display is off, neither is changed here, so tv_company
            // stays hidden from the earlier toggle.
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList())
                    || item.getUnitList().size() == 1);
            //切换单位 当前单位不支持切换 隐藏
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && (!CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1));
            // Shows the currently selected unit name, passed through StringUtil.val, in the
            // switcher.
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
        }
        // These child click targets are registered on every row, whatever their visibility, so the
        // listener sees unit switches, count-box taps and image taps.
        helper.addOnClickListener(R.id.ll_unit);
        helper.addOnClickListener(R.id.et_goods_num);
        helper.addOnClickListener(R.id.iv_goods_pic);

        TextDistView textDistView = helper.getView(R.id.textDistView);
        View textDistLayout = helper.getView(R.id.textDistLayout);
        PaneDistView paneDistView = helper.getView(R.id.paneDistView);

        // With unit selection allowed, the item itself is handed to both distribution views as
        // their quantity conversion source.
        if (allowSelectStorageUnit) {
            //单位切换数量
            textDistView.setIQuantityConversion(item);
            paneDistView.setIQuantityConversion(item);
        }
        // The rl_layout container is always made visible before the chosen distribution view is
        // filled.
        helper.setVisible(R.id.rl_layout, true);
        // Exactly one distribution view is shown per row. The click listener is rebound on each
        // bind so that a recycled view forwards the current item together with the tapped
        // distribution position.
        if ("文字分布".equals(showType)) {
            textDistLayout.setVisibility(View.VISIBLE);
            paneDistView.setVisibility(View.GONE);
            textDistView.setOnItemClickListener(position -> {
                if (onDetailItemClickListener != null) {
                    onDetailItemClickListener.onDetailItemClick(item, position);
                }
            });
            textDistView.setList(item.getDetailList());
        } else {
            textDistLayout.setVisibility(View.GONE);
            paneDistView.setVisibility(View.VISIBLE);
            paneDistView.setOnItemClickListener(position -> {
                if (onDetailItemClickListener != null) {
                    onDetailItemClickListener.onDetailItemClick(item, position);
                }
            });
            // The pane grid is laid out with the configured column count and can change through
            // refreshConfig.
            paneDistView.setList(item.getDetailList(), paneNum);
        }

        // The batch section is hidden only when the batch flag is not "1" and the batch list is
        // null. An empty but non-null list still shows the section, with no rows in it.
        if (!"1".equals(item.getIsBatch()) && batchInfoList == null) {
            helper.setVisible(R.id.text, false);
            helper.setVisible(R.id.batch_recycleview, false);
        } else {
            helper.setVisible(R.id.text, true);
            helper.setVisible(R.id.batch_recycleview, true);
            RecyclerView batch_recycleview = helper.getView(R.id.batch_recycleview);
            setBatchAdapter(batch_recycleview, item);
        }

    }


    /**
     * 单个商品 设置点击事件<br/>
     *
     * @param onDetailItemClickListener
     */
    public void setOnDetailItemClickListener(OnDetailItemClickListener onDetailItemClickListener) {
        this.onDetailItemClickListener = onDetailItemClickListener;
    }

    /**
     * 仓库批次 列表
     */
    private void setBatchAdapter(RecyclerView recyclerView, final CombinePickGoodsBean.GoodListBean goods) {

        // A new layout manager and batch adapter are created on every bind of the goods row.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goods.getBatchInfoList();
        // The anonymous adapter captures goods, so each batch row can reach the goods' units,
        // batch flag and ids. It also uses the outer adapter's unit-selection flag and listener.
        BaseQuickAdapter<CombinePickGoodsBean.GoodListBean.BatchInfoListBean, BaseViewHolder> adapter =
                new BaseQuickAdapter<CombinePickGoodsBean.GoodListBean.BatchInfoListBean, BaseViewHolder>(
                        R.layout.dis_item_wave_batch, batchInfoList) {
                    @Override
                    protected void convert(BaseViewHolder helper,
                                           final CombinePickGoodsBean.GoodListBean.BatchInfoListBean item) {
                        helper.setText(R.id.tv_batch, item.getBatchNo());
                        // Picked and total batch amounts are shown in the selected unit when unit
                        // selection is allowed, and raw otherwise.
                        helper.setText(R.id.et_goods_num, allowSelectStorageUnit ?
                                CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(),
                                        goods.getUnit(), goods.getSelectUnit(), item.getBatchPick()))
                                : CountUtil.countToStr(item.getBatchPick()));

                        helper.setText(R.id.tv_all_num, "  /  " + (allowSelectStorageUnit ?
                                CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(),
                                        goods.getUnit(), goods.getSelectUnit(), item.getBatchAmount()))
                                : CountUtil.countToStr(item.getBatchAmount())));
                        // Only a batch flag of "0" hides the lock icon; other values leave its
                        // visibility unchanged.
                        if ("0".equals(goods.getIsBatch())) {
                            helper.setVisible(R.id.iv_batch_lock, false);
                        }

                        TextView tv_batch_detail = helper.getView(R.id.tv_batch_detail);
                        // Opens the batch detail for this batch number, keyed by the goods' SKU
                        // and owner.
                        tv_batch_detail.setOnClickListener(v -> {
                            BatchDetailUtil.showBatchDetail(activity, item.getBatchNo(), goods.getSkuId(),
                                    goods.getOwnerId());
                        });
                        // Green once the batch's picked count reaches its amount, red below it.
                        // The lock branch that follows may replace this with grey.
                        if (item.getBatchPick() >= item.getBatchAmount()) {
                            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                        } else {
                            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                        }
                        // A batch is editable only when the goods' batch flag is "1" and this
                        // batch's isLocking is true. That state shows the open-lock icon; every
                        // other case shows the closed lock and disables and greys the box.
                        if ("1".equals(goods.getIsBatch()) && item.isLocking()) {
                            helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                            helper.getView(R.id.et_goods_num).setEnabled(true);
                        } else {
                            helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                            helper.getView(R.id.et_goods_num).setEnabled(false);
                            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                        }

                        helper.getView(R.id.et_goods_num).setOnClickListener(v -> {
                            // The dialog is prefilled with the full batch amount when nothing is
                            // picked yet. For example, amount 10 and picked 0 prefill 10, while
                            // picked 4 prefills 4.
                            double pickCount = item.getBatchPick() == 0 ? item.getBatchAmount() : item.getBatchPick();
                            double total = pickCount;
                            double amount = item.getBatchAmount();

                            double oldPickNum = item.getOldBatchPick();
                            // The prefill, maximum and previous picked values are converted into
                            // the selected unit so the dialog works in the units the user sees.
                            if (allowSelectStorageUnit){
                                total = BarcodeUtil.countConvert(goods.getUnitList(),
                                        goods.getUnit(),
                                        goods.getSelectUnit(), total);

                                amount = BarcodeUtil.countConvert(goods.getUnitList(),
                                        goods.getUnit(),
                                        goods.getSelectUnit(), amount);

                                oldPickNum = BarcodeUtil.countConvert(goods.getUnitList(),
                                        goods.getUnit(), goods.getSelectUnit(),
                                        oldPickNum);
                            }

                            // These copies exist because the callback lambda can capture only
                            // effectively final locals, and total, amount and oldPickNum are
                            // reassigned above.
                            double finalOldPickNum = oldPickNum;
                            double finalTotal = total;
                            double finalAmount = amount;
                            DialogUtil.setCount(v.getContext(), total, amount,
                                    oldPickNum,
                                    Util.getString(R.string.dis_pick_number_less_than_prompt),
                                    Util.getString(R.string.dis_pick_number_over_cue), (inputVAl -> {

                                        // Maps the dialog answer back to the base unit. An answer
                                        // that equals one of the shown values is replaced by the
                                        // exact base value it came from, so a converted value is
                                        // never converted back a second time.
                                        if (allowSelectStorageUnit) {
                                            if (inputVAl == finalTotal) {
                                                inputVAl = pickCount;
                                            } else if (inputVAl == finalAmount) {
                                                inputVAl = item.getBatchAmount();
                                            } else if (inputVAl == finalOldPickNum) {
                                                inputVAl = item.getOldBatchPick();
                                            } else {
                                                // A fractional answer, when the prefill is non-zero,
                                                // is handled as a change from the prefill. For
                                                // example, if one selected unit is 12 base units and
                                                // a prefill of 18 base was shown as 1.5, entering
                                                // 2.5 gives a difference of 1.0, converted to 12, so
                                                // the result is 18 + 12 = 30.
                                                if (finalTotal != 0 && !NumberUtil.isInteger(inputVAl)) {
                                                    double c =
                                                            DoubleUtil.sub(inputVAl, finalTotal);
                                                    inputVAl =
                                                            pickCount + BarcodeUtil.countConvert(goods.getUnitList(),
                                                                    goods.getSelectUnit(), goods.getUnit(),
                                                                    c);
                                                } else {
                                                    // A whole-number answer, or any answer when the
                                                    // prefill shows 0, is converted directly from the
                                                    // selected unit to the base unit.
                                                    inputVAl = BarcodeUtil.countConvert(goods.getUnitList(),
                                                            goods.getSelectUnit(), goods.getUnit(),
                                                            inputVAl);
                                                }
                                            }
                                        }

                                        // The listener receives the base-unit value when unit
                                        // selection is allowed, and the raw dialog value
                                        // otherwise.
                                        onBatchCountListener.onBatchCount(goods, item, inputVAl);
                                    }));
                        });

                        // Clears the lock flag on every batch of this goods and then sets only
                        // this one to its toggled value, so at most one batch is editable at a
                        // time. notifyDataSetChanged here redraws the inner batch adapter, not the
                        // goods list.
                        helper.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
                            boolean locking = !item.isLocking();
                            // The loop variable shadows the outer list's name only inside the loop
                            // body; the expression after the colon is still the captured outer
                            // batch list.
                            for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoList :
                                    batchInfoList) {
                                batchInfoList.setLocking(false);
                            }
                            item.setLocking(locking);
                            notifyDataSetChanged();
                        });
                    }
                };
        // The same list that was given to the constructor is passed again through setNewData after
        // the adapter is attached.
        recyclerView.setAdapter(adapter);
        adapter.setNewData(batchInfoList);
    }

    /**
     * Must be called before a batch count dialog is confirmed, because the dialog callback calls
     * this listener directly.
     */
    public void setOnBatchCountListener(OnBatchCountListener onBatchCountListener) {
        this.onBatchCountListener = onBatchCountListener;
    }

    // -----------------------------------------回调---------------------------------------------

    public interface OnDetailItemClickListener {
        /**
         * 分布点击事件
         *
         * @param item     商品行数据
         * @param position 分布item下标
         */
        void onDetailItemClick(final CombinePickGoodsBean.GoodListBean item, final int position);
    }


    /**
     * value is the confirmed batch count, already mapped back to the goods' base unit when unit
     * selection is allowed.
     */
    public interface OnBatchCountListener {
        void onBatchCount(CombinePickGoodsBean.GoodListBean goods, CombinePickGoodsBean.GoodListBean.BatchInfoListBean item, double value);
    }

}
