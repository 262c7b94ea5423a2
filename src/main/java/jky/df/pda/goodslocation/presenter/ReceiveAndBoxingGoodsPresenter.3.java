package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for receiving goods into boxes. It handles scan input and list paging, and it keeps
 * item counts, batch amounts and unit conversions consistent across the dialogs.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements
        ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 判断是否启用序列号
     */
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean moreCountVerify = false;
    private boolean allowSelectStorageUnit = false;
    private boolean firstScanBarcode = false;
    private boolean pickCountAddByScan = false;
    private String percentVal, fixedVal;

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 商品属性配置项
     */
    private final GoodsAttrSetResult mGoodsConfig;
    private TextView tvBatchDetail, tvBatchAmount, tvSnFlag;
    private ImageView ivGoodsLocked;
    private String ownerId;
    private List<LogisticDetailBean> logisticList;
    private String mBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private StockInOrderBean orderBean;

    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, final BaseViewHolder helper) {
        // The adapter is built over the item's own batch list, so changes to the beans appear on
        // notify.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch,
                item.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final ReceiveGoods.BatchInfoBean batchItem) {
                baseViewHolder.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                baseViewHolder.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                baseViewHolder.setText(
                        R.id.tv_batch_amount,
                        allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount())))
                                : CountUtil.countToStr(batchItem.getBatchAmount()));
                // The serial flag is shown only for goods that are both serial and batch.
                baseViewHolder.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));
                if (batchItem.isLocked()) {
                    baseViewHolder.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // These fields are overwritten on every bind, so they hold only the last bound
                // row. The listeners below use the row's own captured variables.
                tvBatchDetail = baseViewHolder.getView(R.id.tv_batch_detail);
                tvBatchAmount = baseViewHolder.getView(R.id.tv_batch_amount);
                tvSnFlag = baseViewHolder.getView(R.id.snFlag);
                // The owner falls back to the member id when no ownerId is set.
                tvBatchDetail.setOnClickListener(view -> BatchDetailUtil.showBatchDetail(ReceiveAndBoxingGoodsPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper
                        .getMemberId() : ownerId));
                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // Goods with a barcode must be scanned once before a count can be typed when
                    // first-scan is enabled.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ReceiveAndBoxingGoodsPresenter.this.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }

                    if (goodsHasOpenBatch(item)) {
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        mBatchItem = batchItem;
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog(item, batchItem);
                        }
                    } else {
                        getGoodsDetail(item);
                    }
                });
                // Opening serial entry from the flag makes this batch the only unlocked one and
                // records its row position.
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = baseViewHolder.getAdapterPosition();
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = baseViewHolder.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    // All other batches are locked and this one toggles. The count field turns
                    // gray while this batch is unlocked or a required first scan is missing, and
                    // red otherwise.
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }


    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item,
                                        final TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), tvUnit,
                position -> {
                    String unitName = item.getUnitList().get(position).getUnitName();
                    // Nothing happens when the chosen unit equals the shown one. The storage unit
                    // path does not recompute totals, while the select unit path does.
                    if (!tvUnit.getText().toString().equals(unitName)) {
                        if (updateStorageUnit) {
                            item.setStorageUnit(unitName);
                            simpleAdapter.notifyItemChanged(goodsPosition);
                        } else {
                            item.setSelectUnit(unitName);
                            simpleAdapter.notifyItemChanged(goodsPosition);
                            setTotalAmount();
                        }
                    }
                });
    }

    /**
     * 显示领取商品数量的弹窗
     *
     * @param item 商品
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickCountStr = CountUtil.countToStr(item.getPickedCount());
        // The prefill is the picked count when it is non-empty and not zero. Otherwise it is 1
        // when the receivable count is hidden, or else the receivable count. It is in the
        // calculation unit.
        final double firstUnitCount = !TextUtils.isEmpty(pickCountStr) && !getString(R.string.common_zero).equals(pickCountStr) ?
                NumberUtil.parseDouble(pickCountStr) : hideReceivableCount ? 1D : CountUtil.countToDouble(item.getUninnerCount());
        // The value is shown in the selected unit when unit selection is allowed.
        final double maxCount = allowSelectStorageUnit ?
                BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), firstUnitCount) :
                firstUnitCount;
        DialogUtil.setCount(getView().getActivity(), maxCount, Double.MAX_VALUE, 0D, "", "", (Double aDouble) -> {
            double count = aDouble;
            if (allowSelectStorageUnit) {
                // If the shown value is accepted unchanged, the original base count is reused, so
                // a round-trip conversion cannot alter it.
                if (count == maxCount) {
                    count = firstUnitCount;
                } else if (maxCount != 0 && !NumberUtil.isInteger(aDouble)) {
                    double sub = DoubleUtil.sub(aDouble, maxCount);
                    double countConvert = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), sub);
                    count = DoubleUtil.doubleAdd(firstUnitCount, countConvert);

                } else {
                    // Integer input, or a zero shown value, is converted from the selected unit to
                    // the calculation unit as a whole.
                    count = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), count);
                }
            }
            if ("1".equals(item.getIsBatch())) {
                // 输入数量不能小于已锁定批次的数量合计
                double inputCount = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        inputCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), inputCount);
                    }
                }
                if (count < inputCount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }

            //商品验收数量超过采购数量
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string
                        .common_scan_much_limit_intype));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + count, item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            // Excess that has not yet been confirmed opens the confirmation dialog instead of
            // being applied.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, "" + count, null, 0);
            } else {
                // 差值计入第一个未锁定的批次
                if ("1".equals(item.getIsBatch())) {
                    // The difference goes to the first unlocked batch only. If every batch is
                    // locked, no batch changes, but the picked count is still updated. For
                    // example, with picked 8, new 10 and batch 3, the batch becomes 5.
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (!batch.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double add = DoubleUtil.sub(count, item.getPickedCount());
                                String sum = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), add) + "";
                                batch.setBatchAmount(sum);
                            } else {
                                double add = DoubleUtil.sub(item.getPickedCount(), count);
                                String amount = DoubleUtil.sub(NumberUtil.parseDouble(batch.getBatchAmount()), add) + "";
                                batch.setBatchAmount(amount);
                            }
                            break;
                        }
                    }
                }
                // mGoods is set to this item before the base-count conversion call.
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // This must come after the batch adjustment above, which reads the old picked
                // count.
                item.setPickedCount(count);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * 显示输入数量的弹窗
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean item, ReceiveGoods.BatchInfoBean batchItem) {
        String batchAmountStr = CountUtil.countToStr(batchItem.getBatchAmount());
        double initCount = TextUtils.isEmpty(batchAmountStr) ? 0D : NumberUtil.parseDouble(batchAmountStr);
        final double maxCount = allowSelectStorageUnit ?
                BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), initCount) :
                initCount;
        // Batch input is capped at Integer.MAX_VALUE, while item input is not capped.
        DialogUtil.setCount(getView().getActivity(), maxCount, (double) Integer.MAX_VALUE, 0D, "", "", (Double aDouble) -> {
            // 转换为计算单位
            if (allowSelectStorageUnit) {
                // The input is converted back to the calculation unit before any comparison.
                aDouble = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), aDouble);
            }
            // This is the new item total: picked count minus this batch's old amount plus the new
            // input. For example, picked 10, batch 4 and input 6 give 12. The limit checks below
            // apply to this total, not to the batch.
            final double count = DoubleUtil.sub(DoubleUtil.doubleAdd(aDouble, item.getPickedCount()), NumberUtil.parseDouble(batchItem.getBatchAmount()));
            //商品验收数量超过采购数量
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string
                        .common_scan_much_limit_intype));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + count, item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            // Excess that has not yet been confirmed opens the batch confirmation dialog instead
            // of being applied.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showBatchCountMoreDialog(aDouble, item, batchItem);
            } else {
                // The comparison must happen before the amount is overwritten below. A changed
                // amount drops the recorded serial lists because they no longer match the batch
                // quantity.
                if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batchItem.getBatchAmount()) != aDouble) {
                    batchItem.setBatchSn2List(null);
                    batchItem.setBatchSnList(null);
                }
                batchItem.setBatchAmount(aDouble + "");
                // Editing a batch locks every other batch and unlocks this one, so later
                // item-level changes fall on this batch.
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (batchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                batchItem.setLocked(false);
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(count);
                refreshData(item);
                getRecommendPosition(item, true, batchItem.getBatchNo());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (v_id == R.id.tv_reset_in_position) {
            // The in-position reset is offered only when an in-storage value is present.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (v_id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (v_id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (v_id == R.id.ll_logistics_company) {
            // The logistics list is fetched once and then reused from logisticList.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
            //点击【一键收货】
        } else if (v == getView().getBatchSetCount()) {
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods)) {
                return;
            }
            //启用：设置了默认扫描商品
            if (firstScanBarcode) {
                //检查商品中是否有默认扫描商品
                for (StockInOrderBean.StockInDetailViewsBean orderItemBean : initOrderGoods) {
                    //默认扫描商品不能通过一键收货
                    if ( !TextUtils.isEmpty(orderItemBean.getSkuBarcode()) ) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                //序列号启用状态下不进行批量一键收货
                if ("1".equals(item.getIsBatch()) || (serialCheck && "1".equals(item.getIsSerial()))) {
                    continue;
                } else {
                    item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                }
            }

            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            // 刷新页面 - 最小商品单位数量
            setTotalAmount();
            // 保存本次收货信息
            saveReceiveGoods();
        } else if (v_id == R.id.bt_confirm) {
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods)) {
                return;
            }
            boolean flag = false;
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                // Confirming requires at least one item with a positive picked count.
                if (item.getPickedCount() > 0) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                verifyCommitData(false);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
            }
        } else if (v_id == R.id.tv_boxs_detail) {
            getBoxBusinessRelListInfo(orderBean, true, false);
        }
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // Only code 200 is handled here. An empty list plays a failure sound with a
                // no-data message.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress indicator is hidden in onComplete, after both success and error.
                ReceiveAndBoxingGoodsPresenter.this.getView().showProgress(false);
            }
        });
    }
}
