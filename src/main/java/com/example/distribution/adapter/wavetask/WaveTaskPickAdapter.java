/*
 * Binds each goods line of a wave pick task into a card row. Which fields show is set by the goods
 * attribute config and the cached wave task settings. Amounts are optionally converted to the
 * selected storage unit. Under each goods it nests a fresh list of lane details when picking by
 * lane, or of batch lines otherwise, plus any box or pallet detail rows. In the nested lists, the
 * lock icons keep at most one entry per goods unlocked. Quantity taps go to the listeners the host
 * registers, and refreshSetting reloads the shared settings that later binds read.
 */
package com.example.distribution.adapter.wavetask;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.GoodsListBean;
import com.example.distribution.bean.wavetask.GoodsTaskDetailBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;
import com.example.distribution.cache.WavePickTaskCache;

import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.storage.DFCacheHelper;

import java.util.List;

/**
 * Row adapter for GoodsListBean items; plain child views such as switchPickPosition, ll_unit,
 * snBatchFlag and et_goods_num are reported through the base adapter's item child click listener,
 * while nested rows use the dedicated listener interfaces below.
 */
public class WaveTaskPickAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {
    /**
     * Used to open the image viewer, build layout managers for nested lists and show the batch
     * detail dialog.
     */
    private final BaseActivity activity;
    /**
     * Only passed, with batch number and SKU id, to the batch detail dialog.
     */
    private final String ownerId;
    /**
     * When true, every displayed amount goes through BarcodeUtil.countConvert with the unit list,
     * base unit and selected unit before formatting, and a unit picker can replace the fixed unit
     * text.
     */
    private final boolean allowSelectStorageUnit;

    /**
     * Switches the nested list from batches to lanes, greys the main quantity box and allows the
     * SN flag.
     */
    private final boolean pickConfirmByLane; //按通道拣

    private final boolean changePickPosition; //切换拣货位

    /**
     * Fetched once at construction and never reassigned here, unlike setBean, which refreshSetting
     * reloads.
     */
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    /**
     * Receives taps inside the box detail list; when null those taps are ignored.
     */
    private BoxGoodsDetailAdapter.OnBoxGoodsDetailClickListener mOnBoxGoodsDetailClickListener;

    public WaveTaskPickAdapter(List<GoodsListBean> data, BaseActivity activity,
                               String ownerId, boolean allowSelectStorageUnit, boolean pickConfirmByLane, boolean changePickPosition) {
        super(R.layout.dis_item_wave_task_pick, data);
        this.activity = activity;
        this.ownerId = ownerId;
        this.allowSelectStorageUnit = allowSelectStorageUnit;
        this.pickConfirmByLane = pickConfirmByLane;
        this.changePickPosition = changePickPosition;
    }

    /**
     * Receives quantity taps on batch rows; null means no callback.
     */
    private OnBatchCountClickListener onBatchCountClickListener;

    public void setOnBatchCountClickListener(OnBatchCountClickListener onBatchCountClickListener) {
        this.onBatchCountClickListener = onBatchCountClickListener;
    }

    /**
     * Receives quantity taps on lane rows; null means no callback.
     */
    private OnLaneCountClickListener onLaneCountClickListener;

    public void setOnLaneCountClickListener(OnLaneCountClickListener onLaneCountClickListener) {
        this.onLaneCountClickListener = onLaneCountClickListener;
    }

    /**
     * Supplies the stock display switch and pick mode read in convert.
     */
    private WaveTaskSetBean setBean = WavePickTaskCache.getWaveTaskSet();

    /**
     * Only affects rows bound afterwards; rows already on screen keep their look until the host
     * rebinds them.
     */
    public void refreshSetting() {
        setBean = WavePickTaskCache.getWaveTaskSet();
    }

    /**
     * Runs on every bind, including recycled holders, so most visibility and click states are set
     * in both branches rather than left from an earlier item.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final GoodsListBean item) {
        // 显示的模块
        helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
        helper.setVisible(R.id.tv_goods_name, config.isShowName());
        helper.setVisible(R.id.tv_goods_no, config.isShowNo());
        helper.setVisible(R.id.tv_rule, config.isShowSpec());
        helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
        helper.setVisible(R.id.tv_company, config.isShowUnit());
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode()); //主条码
        ImageView mIvImg = helper.getView(R.id.iv_goods_pic);
        // Selected goods get the orange outline so the current pick target stands out.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
        }
        ImageUtil.setImage(mIvImg, ImageBeanUtil.getUrl(item.getImgUrl()));
        // The tap passes the raw image URL to the viewer, while the thumbnail above loads the URL
        // returned by ImageBeanUtil.getUrl.
        mIvImg.setOnClickListener(v ->
                ShowImageActivity.startActivity(activity, item.getImgUrl())
        );

        helper.setVisible(R.id.switchPickPosition, changePickPosition);
        // Registered even when the button is hidden; the host handles it in the item child click
        // listener.
        helper.addOnClickListener(R.id.switchPickPosition);

        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
        helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + Util.getText(item.getSkuName()));
        helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + Util.getText(item.getUnit()));

        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        // Shows the required total as " / N", converted to the selected unit when unit selection
        // is allowed.
        helper.setText(R.id.tv_all_num, " / " + (this.allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getGoodsAmount())) : CountUtil.countToStr(item.getGoodsAmount())));
        helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // A processed amount of 0 renders as an empty box instead of "0"; for example 0 gives ""
        // and 3 gives "3" without conversion.
        helper.setText(R.id.et_goods_num, item.getProcessAmount() == 0 ? "" : (this.allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getProcessAmount())) : CountUtil.countToStr(item.getProcessAmount())));

        // 商品在库，并设置了显示在库量
        if (setBean.isShowStock() && DFCacheHelper.isStoreAccurate()) {
            // Position mode shows stock alone; any other pick mode shows the pick position name
            // together with stock.
            if (setBean.getPickMode().equals("byPosition")) {
                // 按货位拣货，展示在库量
                helper.setVisible(R.id.tv_stock, true);
                helper.setText(R.id.tv_stock, Util.getString(R.string.dis_quantity_in_stock) + "：" + (this.allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getStock())) : CountUtil.countToStr(item.getStock())));
            } else {
                // 展示拣货位和在库量
                helper.setVisible(R.id.ll_position_and_stock, true);
                helper.setText(R.id.tv_position_name, item.getPositionsName());
                helper.setText(R.id.tv_goods_stock, Util.getString(R.string.dis_quantity_in_stock) + "：" + (this.allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getStock())) : CountUtil.countToStr(item.getStock())));
            }
        } else {
            helper.setVisible(R.id.tv_stock, false);
            helper.setVisible(R.id.ll_position_and_stock, false);
        }


        // 非精确库存时展示拣货位和暂存位
        helper.setVisible(R.id.ll_position, !DFCacheHelper.isStoreAccurate());
        helper.setText(R.id.tv_picking_location, item.getPositionsName());
        helper.setText(R.id.tv_temporary_location, item.getStockPositionsName());

        // With unit selection allowed and more than one unit, the picker row replaces the fixed
        // unit text; for example a list of one unit keeps tv_company visible and ll_unit hidden.
        if (config.isShowUnit()) {
            helper.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
        }
        // Registered regardless of visibility so a visible picker always reaches the host
        // listener.
        helper.addOnClickListener(R.id.ll_unit);

        // The SN flag appears only in lane mode for goods whose isSn is "1".
        helper.setVisible(R.id.snBatchFlag, pickConfirmByLane && "1".equals(item.getIsSn()));
        helper.addOnClickListener(R.id.snBatchFlag);

        // 是否按通道拣
        if (pickConfirmByLane) {
            helper.setVisible(R.id.text, false);
            helper.setVisible(R.id.batch_recycleview, false);
            // The lane adapter is rebuilt on every bind and shown only when the goods has task
            // details.
            RecyclerView mRecyclerView = helper.getView(R.id.detailRecyclerView);
            List<GoodsTaskDetailBean> taskDetailList = item.getTaskDetailList();
            if (taskDetailList != null && taskDetailList.size() > 0) {
                setLaneAdapter(mRecyclerView, item);
                helper.setVisible(R.id.detailRecyclerView, true);
            } else {
                helper.setVisible(R.id.detailRecyclerView, false);
            }
        } else {
            helper.setVisible(R.id.detailRecyclerView, false);
            RecyclerView mRecyclerView = helper.getView(R.id.batch_recycleview);
            // The batch adapter is attached even when hidden; the list shows only for batch goods
            // ("1") with a non-empty batch list.
            setBatchAdapter(mRecyclerView, item);
            if (!CollectionUtil.isEmpty(item.getBatchInfoList()) && "1".equals(item.getIsBatch())) {
                helper.setVisible(R.id.text, true);
                helper.setVisible(R.id.batch_recycleview, true);
            } else {
                helper.setVisible(R.id.text, false);
                helper.setVisible(R.id.batch_recycleview, false);
            }
        }

        // Box and pallet detail rows get their own nested adapter, rebuilt on each bind.
        List<BoxGoodsDetailBean> boxDetailList = item.getBoxDetailList(); //拆托、拆箱拣货商品
        if (boxDetailList != null && boxDetailList.size() > 0) {
            helper.setVisible(R.id.boxGoodsDetails, true);
            helper.setVisible(R.id.boxGoodsDetailsLine, true);

            RecyclerView recyclerView = helper.getView(R.id.boxGoodsDetails);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(helper.itemView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            BoxGoodsDetailAdapter goodsDetailAdapter = new BoxGoodsDetailAdapter(boxDetailList);
            // Forwards the goods, the tapped box entry and the outer row position read at tap
            // time, so it stays current after rows move.
            goodsDetailAdapter.setOnItemChildClickListener((adapter, view, position)
                    -> {
                if (mOnBoxGoodsDetailClickListener != null) {
                    mOnBoxGoodsDetailClickListener.onBoxGoodsDetailClick(item, boxDetailList.get(position), helper.getAdapterPosition());
                }
            });

            recyclerView.setAdapter(goodsDetailAdapter);

        } else {
            helper.setVisible(R.id.boxGoodsDetails, false);
            helper.setVisible(R.id.boxGoodsDetailsLine, false);
        }

        // The main quantity box is tappable only for confirmed-position goods that are not batch
        // goods, since batch goods are counted per batch row. Outside lane mode it turns green
        // once processed reaches the total (10 of 10) and red below it (5 of 10); lane mode keeps
        // it grey because lanes hold the counts.
        if (item.isConfirmPos() && !"1".equals(item.getIsBatch())) {
            helper.addOnClickListener(R.id.et_goods_num);
            if (pickConfirmByLane) {
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            } else {
                if (item.getProcessAmount() >= item.getGoodsAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
            }
        } else {
            // Clears any tap handler a previous bind attached to this recycled view, so a disabled
            // box does nothing.
            helper.getView(R.id.et_goods_num).setOnClickListener(null);
            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
        }

    }

    /**
     * 拆托、拆箱拣货商品详情
     */
    public void setOnBoxGoodsDetailClickListener(final BoxGoodsDetailAdapter.OnBoxGoodsDetailClickListener boxGoodsDetailClickListener) {
        this.mOnBoxGoodsDetailClickListener = boxGoodsDetailClickListener;
    }

    /**
     * Builds the nested lane list for one goods; its rows read unit data from the parent goods
     * because lanes carry only amounts.
     */
    private void setLaneAdapter(RecyclerView mRecyclerView, GoodsListBean goods) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<GoodsTaskDetailBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<GoodsTaskDetailBean, BaseViewHolder>(R.layout.dis_item_wave_task_lane, goods.getTaskDetailList()) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTaskDetailBean item) {
                // Shows the lane row number with a "号" suffix.
                helper.setText(R.id.laneNo, item.getRowNo() + "号");
                helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getProcessAmount())) : CountUtil.countToStr(item.getProcessAmount()));

                String goodsAmount;
                if (allowSelectStorageUnit) {
                    goodsAmount = CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getGoodsAmount()));
                } else {
                    goodsAmount = CountUtil.countToStr(item.getGoodsAmount());
                }

                // The batch label shows as "batchNo(total)" only when the lane has a batch number.
                helper.setVisible(R.id.tv_batch, !TextUtils.isEmpty(item.getBatchNo()));
                helper.setText(R.id.tv_batch, item.getBatchNo() + "(" + goodsAmount + ")");
                helper.setText(R.id.tv_all_num, "  /  " + goodsAmount);

                // In lane rows the lock icon is always visible; only its open or closed image
                // varies.
                helper.setVisible(R.id.iv_batch_lock, true);
                if (item.isUnlock()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                // Tappability and colouring follow the parent goods' confirmed position, with the
                // same green/red rule as the main row.
                if (goods.isConfirmPos()) {
                    helper.addOnClickListener(R.id.et_goods_num);
                    helper.addOnClickListener(R.id.iv_batch_lock);
                    if (item.getProcessAmount() >= item.getGoodsAmount()) {
                        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                    } else {
                        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                }
            }
        };
        // Tapping an unlocked lane locks it; tapping a locked one locks every lane first and then
        // unlocks it, so at most one lane is unlocked. Example: A unlocked, tap B, then A is
        // locked and B unlocked.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsTaskDetailBean goodsTaskDetailBean = goods.getTaskDetailList().get(position);
            if (view.getId() == R.id.iv_batch_lock) {
                if (goodsTaskDetailBean.isUnlock()) {
                    goodsTaskDetailBean.setUnlock(false);
                } else {
                    for (GoodsTaskDetailBean taskDetailBean : goods.getTaskDetailList()) {
                        taskDetailBean.setUnlock(false);
                    }
                    goodsTaskDetailBean.setUnlock(true);
                }
                // A full refresh is needed because other rows' icons may have changed too.
                mAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.et_goods_num) {
                // Quantity taps pass the parent goods and the tapped lane to the host.
                if (onLaneCountClickListener != null) {
                    onLaneCountClickListener.onLaneCountClick(goods, goodsTaskDetailBean);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the nested batch list for one goods, reading units from the parent goods just as the
     * lane list does.
     */
    private void setBatchAdapter(RecyclerView mRecyclerView, GoodsListBean goods) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<GoodsListBean.BatchInfoList, BaseViewHolder> mAdapter = new BaseQuickAdapter<GoodsListBean.BatchInfoList, BaseViewHolder>(R.layout.dis_item_wave_batch, goods.getBatchInfoList()) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsListBean.BatchInfoList item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getProcessAmount())) : CountUtil.countToStr(item.getProcessAmount()));
                helper.setText(R.id.tv_all_num, "  /  " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getGoodsAmount())) : CountUtil.countToStr(item.getGoodsAmount())));

                // Goods marked as non-batch ("0") hide the lock icon in their batch rows.
                if ("0".equals(goods.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, false);
                }
                // The open icon appears only for batch goods ("1") whose entry is unlocked; every
                // other case shows it closed.
                if ("1".equals(goods.getIsBatch()) && item.isUnlock()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }

                if (goods.isConfirmPos()) {
                    helper.addOnClickListener(R.id.et_goods_num);
                    helper.addOnClickListener(R.id.iv_batch_lock);
                    if (item.getProcessAmount() >= item.getGoodsAmount()) {
                        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                    } else {
                        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                    }
                    ((TextView) helper.getView(R.id.tv_batch_detail)).setOnClickListener(v -> BatchDetailUtil.showBatchDetail(activity, item.getBatchNo(), goods.getSkuId(), ownerId));
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                }
            }
        };
        // Same single-unlock toggle as the lane list, applied to the batch entries of this goods.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            GoodsListBean.BatchInfoList batchInfoList = goods.getBatchInfoList().get(position);
            if (view.getId() == R.id.iv_batch_lock) {
                if (batchInfoList.isUnlock()) {
                    batchInfoList.setUnlock(false);
                } else {
                    for (GoodsListBean.BatchInfoList infoList : goods.getBatchInfoList()) {
                        infoList.setUnlock(false);
                    }
                    batchInfoList.setUnlock(true);
                }
                mAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.et_goods_num) {
                // Quantity taps pass the parent goods and the tapped batch to the host.
                if (onBatchCountClickListener != null) {
                    onBatchCountClickListener.onBatchCountClick(goods, batchInfoList);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Implemented by the host to edit the picked count of one batch line.
     */
    public interface OnBatchCountClickListener {
        void onBatchCountClick(GoodsListBean goods, GoodsListBean.BatchInfoList batchInfoList);
    }

    /**
     * Implemented by the host to edit the picked count of one lane detail.
     */
    public interface OnLaneCountClickListener {
        void onLaneCountClick(GoodsListBean goods, GoodsTaskDetailBean laneInfo);
    }

}
