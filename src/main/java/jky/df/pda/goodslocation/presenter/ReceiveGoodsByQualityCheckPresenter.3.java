package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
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
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {


    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private TextView tvBatchDetail, tvBatchAmount, tvSnFlag;
    private ImageView ivGoodsLocked;
    private ReceivePrintBean settingBean;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean moreCountVerify = false;
    private boolean pickCountAddByScan;
    private boolean firstScanBarcode;
    private String percentVal;

    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private StockInOrderBean orderBean;
    private String fixedVal;
    private String ownerId;
    private final GoodsAttrSetResult mGoodsConfig;


    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {


        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(
                R.layout.location_list_item_batch, item.getBatchList()) {


            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {

                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount())))
                        : CountUtil.countToStr(batchItem.getBatchAmount()));

                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // These fields are reassigned on every bind, so they hold the views of the most
                // recently bound row only. The listeners use the captured batchItem instead.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                tvBatchDetail.setOnClickListener(view1 -> {
                    BatchDetailUtil.showBatchDetail(ReceiveGoodsByQualityCheckPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });

                tvBatchAmount.setOnClickListener(view -> {
                    // A row with detail testing result 2 under mode "02" is refused before any
                    // state is touched, so mGoods keeps its previous value.
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mGoods = item;
                    // When a barcode exists and scan-first is on, manual entry is refused until
                    // the item has been scanned.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ReceiveGoodsByQualityCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (goodsHasOpenBatch(item)) {
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                        } else if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batchItem;
                            goToAddSnPage(item);
                        } else {
                            mBatchItem = batchItem;
                            showBatchInputDialog(item, batchItem);
                        }
                    } else {
                        // Only the first batch is checked to decide whether the appointed-batch
                        // path applies.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    }
                });
                tvSnFlag.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // The row position is stored before the serial page opens so the returning
                    // result can find this batch.
                    mPosition = helper.getAdapterPosition();
                    //锁定其他的批次 只有所选的批次可以添加SN码
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }

                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);

                ivGoodsLocked.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        // Unlike the other handlers, this blocked case returns without a toast.
                        return;
                    }

                    //锁定其他的批次
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }

                    // Toggling can lock the only open batch, leaving every batch locked. The whole
                    // list is then redrawn so every lock icon updates.
                    batchItem.setLocked(!batchItem.isLocked());

                    notifyDataSetChanged();
                    // With all batches locked, the count field is marked red unless a required
                    // barcode scan is still pending.
                    if (batchItem.isLocked()) {
                        if (TextUtils.isEmpty(item.getSkuBarcode()) || !firstScanBarcode || item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        }
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }
                });
            }

        };
    }

    /**
     * 设置商品信息显示情况
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        //商品名称
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        //商品编码
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        //商品规格
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        //商品单位
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        //条形码
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        //商品图片
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * 显示商品单位选择框
     *
     * @param updateStorageUnit 是否更新仓库单位
     * @param goodsPosition     要更新商品列表的组件时，对应商品的位置
     */
    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item, final TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), tvUnit, index -> {
            String unitName = item.getUnitList().get(index).getUnitName();
            // Picking the unit already shown does nothing. Only a change of the selected unit
            // recomputes the total, because the displayed amounts depend on it.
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
     * 数字输入框显示
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String countStr = CountUtil.countToStr(item.getPickedCount());
        // The default is the picked count when it is non-zero. Otherwise it is 1 when the
        // receivable count is hidden, or else the uninner count.
        double count = !TextUtils.isEmpty(countStr) && !getString(R.string.common_zero).equals(countStr) ? NumberUtil.parseDouble(countStr) :
                hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        double defaultCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), count) : count;
        DialogUtil.setCount(getView().getActivity(), defaultCount, Double.MAX_VALUE, 0.0, "", "", count1 -> {
            double countNum = count1;

            if (settingBean.isUnitSwitch()) {
                // An unchanged entry maps back to the original base count so no rounding is added.
                // A whole number is converted outright. A fractional entry converts only the
                // difference and adds it to the base count. For example, if the selected unit
                // holds 20 base units, base 10 shows as 0.5, and typing 0.75 adds 0.25 × 20 = 5,
                // giving 15.
                if (countNum == defaultCount) {
                    countNum = count;
                } else if (defaultCount == 0 || NumberUtil.isInteger(countNum)) {
                    countNum = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), countNum);
                } else {
                    double doubleAdd = DoubleUtil.sub(countNum, defaultCount);
                    countNum = DoubleUtil.doubleAdd(count, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), doubleAdd));
                }
            }

            if ("1".equals(item.getIsBatch())) {
                // The new total may not fall below the sum of the locked batches, because only an
                // unlocked batch takes up the change.
                double sum = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        sum = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sum);
                    }
                }
                if (countNum < sum) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }

            }

            // If the order's in-type limits counts, any over-receipt is refused outright, before
            // the tolerance and prompt checks below.
            if (countNum > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            // With over-count verification on, the percent or fixed tolerance decides whether the
            // excess is refused.
            if (countNum > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), countNum + "", item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            // The first over-receipt of an item asks for confirmation. Once hasMorePromote is set,
            // later excess counts go straight through.
            if (countNum > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, countNum + "", null, 0);

            } else {
                if ("1".equals(item.getIsBatch())) {
                    // The whole difference goes to the first unlocked batch only. If every batch
                    // is locked, no batch amount changes.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            if (countNum > item.getPickedCount()) {
                                double count2 = DoubleUtil.sub(countNum, item.getPickedCount());
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), count2) + "");
                            } else {
                                double count2 = DoubleUtil.sub(item.getPickedCount(), countNum);
                                bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), count2) + "");
                            }
                            break;
                        }
                    }
                }

                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    // The conversion call gets no goods argument, so mGoods is pointed at this
                    // item first.
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The picked count is set only after the batch adjustment above, since that
                // adjustment reads the old picked count.
                item.setPickedCount(countNum);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * 批次弹框
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        String countStr = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double count = TextUtils.isEmpty(countStr) ? 0 : NumberUtil.parseDouble(countStr);
        double defaultCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getUnitName(), mGoods.getSelectUnit(), count) : count;
        DialogUtil.setCount(getView().getActivity(), defaultCount, (double) Integer.MAX_VALUE, 0.0, "", "", dialogResult -> {
            double countNum = dialogResult;

            // Unlike the plain count dialog, the entry is always converted back to the base unit.
            if (settingBean.isUnitSwitch()) {
                countNum = BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getSelectUnit(), mGoods.getUnitName(), countNum);
            }

            double newAmount = NumberUtil.parseDouble(mBatchItem.getBatchAmount());
            // The new picked count swaps this batch's old amount for the entered one. For example,
            // picked 10, batch 4, entry 6 gives 12.
            double result = DoubleUtil.sub(DoubleUtil.doubleAdd(countNum, mGoods.getPickedCount()), newAmount);

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount()))
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), result + "", mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(countNum, mGoods, mBatchItem);

            } else {
                //序列号商品手动输入数量后清空该批次已采集的sn
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }

                mBatchItem.setBatchAmount(countNum + "");
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }

                mBatchItem.setLocked(false);

                // This reads the field mGoods, which the batch click handler set to this same
                // goods before opening the dialog. The parameter of the same name shadows it here.
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(result);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    /**
     * 显示批次入库数量超出实际出库量的情况
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {

        Util.playFail();
        // Scanning is paused while the confirm dialog is open. Both the confirm and cancel paths
        // turn it back on.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.location_goods_receive_more_count),
                view -> {

                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (mBatchItem != bean) {
                            bean.setLocked(true);
                        }
                    }

                    mBatchItem.setLocked(false);
                    // Marking the prompt as shown lets later over-receipts of this goods skip the
                    // confirmation.
                    mGoods.setHasMorePromote(true);
                    // The picked count must be computed before the batch amount is overwritten on
                    // the next line, because it subtracts the old amount.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mBatchItem.setBatchAmount(count + "");

                    refreshData(mGoods);
                    getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                },
                view -> scanAble = true);
    }

    /**
     * 点击维护条码后权限验证
     */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean goodsData) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<FuncBean>> data) {
                // The view may already be detached when the response arrives, so nothing is shown
                // then.
                if (getView() == null) {
                    return;
                }

                if (data.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(data.getResult().getData())) {

                        for (FuncBean bean : data.getResult().getData()) {
                            // The first case-insensitive match opens the dialog and returns. An
                            // empty list or no match falls through to the permission error.
                            if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(goodsData);
                                return;
                            }
                        }
                    }

                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), data.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String message) {
                // The base handler runs even when the view is gone; only the toast is skipped.
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Progress is cleared here so it is hidden after both success and error.
                showProgress(false);
            }
        });
    }

}
