package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private boolean firstScanBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private int mPosition;
    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;
    private String fixedVal;
    private String percentVal;
    private boolean pickCountAddByScan;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    //扫多是否提示
    private boolean moreCountVerify = false;
    private boolean scanAble = true;

    private ImageView ivGoodsLocked;

    private String ownerId;

    private boolean goodsNameShow;
    private boolean goodsNoShow;
    private boolean goodsSpecShow;
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;

    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean goods, BaseViewHolder holder) {
        // Builds the batch list shown inside one goods row. Each batch row can edit its amount,
        // open serial-number entry, or toggle its lock. The enclosing row's holder is kept so the
        // count field's background can follow lock changes.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, goods.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean item) {
                helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                // With unit switching on, the stored batch amount is in the goods' base unit and
                // is converted to the selected unit for display only.
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList()
                        , goods.getUnitName(), goods.getSelectUnit(), NumberUtil.parseDouble(item.getBatchAmount()))) : CountUtil.countToStr(item.getBatchAmount()));
                // The SN marker shows only for goods that are both serial-tracked and
                // batch-tracked.
                helper.setVisible(R.id.snFlag, "1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()));
                if (item.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // These fields are reassigned on every bind, so they always point at the most
                // recently bound batch row.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(view -> {
                    // Falls back to the logged-in member id when no owner was set.
                    BatchDetailUtil.showBatchDetail(ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().getActivity(), item.getBatchNo(), goods.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });
                tvBatchAmount.setOnClickListener(view -> {
                    // Goods that failed quality inspection in mode "02" cannot have their batch
                    // amount edited.
                    if(goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())){
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                    }
                    mGoods = goods;
                    // When the goods has a barcode and the first-scan rule is on, the barcode must
                    // be scanned before any manual input.
                    if (!TextUtils.isEmpty(goods.getSkuBarcode()) && firstScanBarcode && !goods.isScanBarcoded()) {
                        ToastUtil.toastFail(ConsolidateReceiptGoodsByQualityCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (goodsHasOpenBatch(goods)) {
                        // When counts are added by scanning, manual batch input is refused unless
                        // extraByCount accepts the remaining uninner count.
                        if(pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(goods.getUninnerCount()))){
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        // Serial goods under serial checking go to the SN page instead of the
                        // amount dialog.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = item;
                            goToAddSnPage(goods);
                        } else {
                            mBatchItem = item;
                            showBatchInputDialog(goods, item);
                        }
                    } else if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList())
                            && mGoods.getBatchList().get(0).isAppointBatch()) {
                        // With appointed batches, the first batch of the list decides whether the
                        // appointed-batch path is taken.
                        addGoodsByAppointBatch(mGoods, true);
                    } else {
                        getGoodsDetail(goods);
                    }
                });

                tvSnFlag.setOnClickListener(view -> {
                    if(goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())){
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    // Locks every other batch so that at most one batch of a goods is ever
                    // unlocked. The unlocked batch is the one that later count changes go to.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (item != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    item.setLocked(false);
                    mBatchItem = item;
                    goToAddSnPage(goods);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    if(goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())){
                        // Failed-inspection goods ignore lock taps silently; no toast is shown
                        // here.
                        return;
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (item != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    // Other batches are forced locked and only the tapped one toggles, so a goods
                    // may end with zero or one unlocked batch.
                    item.setLocked(!item.isLocked());
                    notifyDataSetChanged();
                    // The count field stays gray while a batch is unlocked, or while a required
                    // first scan is still missing. Otherwise it turns red.
                    if (!item.isLocked()) {
                        holder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(goods.getSkuBarcode()) && firstScanBarcode && !goods.isScanBarcoded()) {
                        holder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        holder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder holder) {
        holder.setVisible(R.id.tv_goods_name,goodsNameShow);
        holder.setVisible( R.id.tv_goods_no ,goodsNoShow);
        holder.setVisible( R.id.tv_goods_spec ,goodsSpecShow);
        holder.setVisible( R.id.tv_goods_unit,goodsUnitShow);
        holder.setVisible( R.id.tv_goods_barcode,goodsBarcodeShow);
        holder.setVisible( R.id.iv_goods_image ,goodsImageShow);
    }

    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean goods, TextView tvGoodsUnit, boolean isTransport, int position) {
        DialogUtil.popupNew(goods.getUnitList(), tvGoodsUnit, pos -> {
            String value = goods.getUnitList().get(pos).getUnitName();
            // Picking the unit already shown does nothing. A storage-unit change does not
            // recompute totals; a receiving-unit change does.
            if (!tvGoodsUnit.getText().toString().equals(value)) {
                if (isTransport) {
                    goods.setStorageUnit(value);
                    simpleAdapter.notifyItemChanged(position);
                } else {
                    goods.setSelectUnit(value);
                    simpleAdapter.notifyItemChanged(position);
                    setTotalAmount();
                }
            }
        });
    }

    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String option = CountUtil.countToStr(item.getPickedCount());
        double mSelectedCount;
        // With nothing picked yet, the dialog starts at 1 when the receivable count is hidden, and
        // at the full remaining uninner count otherwise.
        if (TextUtils.isEmpty(option) || getString(R.string.common_zero).equals(option)) {
            mSelectedCount = hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        } else {
            mSelectedCount = NumberUtil.parseDouble(option);
        }
        final double uninnerSelectedCount = mSelectedCount;
        double selectedCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), mSelectedCount) : mSelectedCount;
        DialogUtil.setCount(getView().getActivity(), selectedCount, Double.MAX_VALUE, 0d, "", "", count -> {
            double arrivedCount = 0d;
            if (settingBean.isUnitSwitch()) {
                // If the entered count is unchanged, the original base-unit value is reused so no
                // conversion round trip alters it. A zero start or an integer entry converts the
                // whole count. Otherwise only the difference is converted and added, e.g. start 10
                // shown as 1.0, entry 1.5: 10 plus the converted 0.5.
                count = count == selectedCount ? uninnerSelectedCount
                        : (selectedCount == 0 || NumberUtil.isInteger(count)) ? BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), count)
                        : DoubleUtil.doubleAdd(uninnerSelectedCount, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), DoubleUtil.sub(count, selectedCount)));
            }

            // Locked batches keep their amounts, so the new total cannot fall below their sum.
            // With locked batches of 3 and 4, entering 5 is refused.
            if ("1".equals(item.getIsBatch())) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        arrivedCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), arrivedCount);
                    }
                }
                if (count < arrivedCount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }
            // Order in-types that forbid over-receiving reject any count above the uninner count
            // before the tolerance and confirm checks.
            if(count> NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null){
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            //计算容差值 验证扫码是否扫多
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify &&
                    Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), count + "", item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }
            // Going over the uninner count asks for confirmation once; after the goods is flagged,
            // later overages pass without asking.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, count + "", null, 0d);
            } else {
                if ("1".equals(item.getIsBatch())) {
                    // Only the first unlocked batch absorbs the change. With picked 8 and an entry
                    // of 10, that batch gains 2; with an entry of 6 it loses 2.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (!batchInfoBean.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double num = DoubleUtil.sub(count, item.getPickedCount());
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), num) + "");
                            } else {
                                double num = DoubleUtil.sub(item.getPickedCount(), count);
                                batchInfoBean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), num) + "");
                            }
                            break;
                        }
                    }
                }
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(count);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });

    }
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean mBatchItem) {
        String transportCount = CountUtil.countToStr(mBatchItem.getBatchAmount());
        // An empty amount starts the dialog at 0.
        double mSelectedCount = TextUtils.isEmpty(transportCount) ? 0d : NumberUtil.parseDouble(transportCount);
        double selectedCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getUnitName(), mGoods.getSelectUnit(), mSelectedCount) : mSelectedCount;
        DialogUtil.setCount(getView().getActivity(), selectedCount, Double.valueOf(Integer.MAX_VALUE), 0d, "", "", count -> {
            // The entry is converted back to the base unit before any comparison.
            count = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getSelectUnit(), mGoods.getUnitName(), count) : count;
            // rem is the goods' new picked total once this batch's old amount is replaced. With
            // picked 10, batch 4 and an entry of 6: 10 + 6 - 4 = 12. It must be read before the
            // batch amount is overwritten.
            double num = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            double rem = DoubleUtil.sub(num, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if(rem> NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null){
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            //计算容差值 验证扫码是否扫多
            if (rem > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify &&
                    Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), rem + "", mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }
            if (rem > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(count, mGoods, mBatchItem);
            } else {
                // Changing a serial batch's amount discards the serial numbers already entered for
                // it.
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount(count + "");
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (mBatchItem != batchInfoBean) {
                        batchInfoBean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(rem);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());

            }
        });
    }

    private void showBatchCountMoreDialog(final double count, final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        // Scanning is paused while the confirm dialog is open, and resumed on both confirm and
        // cancel.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(),Util.getString(R.string.location_goods_receive_more_count),view ->{
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (mBatchItem != batchInfoBean) {
                        batchInfoBean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                mGoods.setHasMorePromote(true);
                // The picked total is computed from the old batch amount, so it has to run before
                // setBatchAmount replaces it.
                double num = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
                mGoods.setPickedCount(DoubleUtil.sub(num, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                mBatchItem.setBatchAmount(count + "");
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                scanAble = true;
        },view ->{
                scanAble = true;
        });



    }

}
