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
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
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

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private boolean goodsNoShow;
    private boolean goodsNameShow;
    private boolean goodsSpecShow;
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;
    private boolean pickCountAddByScan;
    private boolean serialCheck = false;
    private String ownerId;
    private ReceivePrintBean settingBean;
    private boolean hideReceivableCount = false;
    private int mPosition;
    private boolean moreCountVerify = false;
    private String percentVal;
    private String fixedVal;
    private String mBarcode;
    private StockInOrderBean orderBean;
    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;
    private ImageView ivGoodsLocked;
    private boolean firstScanBarcode = false;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    /**
     * Builds the batch list for one goods row over item's own batch list, so lock and amount
     * changes made here edit the goods' batches directly. goodsHelper is the enclosing goods row,
     * whose count field background follows the lock state.
     */
    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch()
                        ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                        item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount())))
                        : CountUtil.countToStr(batchItem.getBatchAmount()));
                // The serial flag shows only for goods that are both serial and batch managed.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // These fields hold the views of the most recently bound row only; the listeners
                // below capture helper, item and batchItem and do not depend on them.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(view -> BatchDetailUtil.showBatchDetail(ConsolidateReceiptGoodsPresenter.this.getView().getActivity(), batchItem.getBatchNo(),
                        item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // If the goods has a barcode and scanning first is required, manual entry is
                    // refused until that barcode has been scanned.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ConsolidateReceiptGoodsPresenter.this.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    if (goodsHasOpenBatch(item)) {
                        // When counts are added by scanning, manual batch entry only goes ahead if
                        // JudgeBarcodeUtil.extraByCount accepts the outstanding count.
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
                        // Goods without open batches go the appointed-batch route only when that
                        // setting is on and the first batch is an appointed one.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList())
                                && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                            return;
                        }
                        getGoodsDetail(item);
                    }
                });
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    // Opening serial entry makes this batch the only unlocked one, so serial
                    // numbers and later count edits land on it.
                    for (ReceiveGoods.BatchInfoBean batchTemp : item.getBatchList()) {
                        if (batchItem != batchTemp) {
                            batchTemp.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean batchTemp : item.getBatchList()) {
                        if (batchItem != batchTemp) {
                            batchTemp.setLocked(true);
                        }
                    }
                    // Every other batch is forced locked before the toggle, so at most one batch
                    // of the goods is ever unlocked.
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    // An unlocked batch greys the goods count field. With everything locked it
                    // turns red, unless a required barcode scan is still pending.
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, goodsNameShow);
        helper.setVisible(R.id.tv_goods_no, goodsNoShow);
        helper.setVisible(R.id.tv_goods_spec, goodsSpecShow);
        helper.setVisible(R.id.tv_goods_unit, goodsUnitShow);
        helper.setVisible(R.id.tv_goods_barcode, goodsBarcodeShow);
        helper.setVisible(R.id.iv_goods_image, goodsImageShow);
    }

    private void showGoodsUnitPopWindow(StockInOrderBean.StockInDetailViewsBean item, TextView tvUnit,
                                        boolean updateStorageUnit, final int goodsPosition) {
        // Nothing happens when the chosen unit equals the one shown. A storage unit change only
        // redraws the row; a display unit change also recomputes the total.
        DialogUtil.popupNew(item.getUnitList(), tvUnit, position -> {
            String unitName = item.getUnitList().get(position).getUnitName();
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
     * 数字键盘输入弹出框
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickCound = CountUtil.countToStr(item.getPickedCount());
        double basePickCount;
        // With nothing picked yet, the dialog starts at 1 when the receivable count is hidden,
        // otherwise at the outstanding count.
        if (TextUtils.isEmpty(pickCound) || getString(R.string.common_zero).equals(pickCound)) {
            if (hideReceivableCount) {
                basePickCount = 1;
            } else {
                basePickCount = CountUtil.countToDouble(item.getUninnerCount());
            }
        } else {
            basePickCount = NumberUtil.parseDouble(pickCound);
        }
        double translatePickCount;
        if (settingBean.isUnitSwitch()) {
            translatePickCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                    item.getSelectUnit(), basePickCount);
        } else {
            translatePickCount = basePickCount;
        }
        final double tempPickCount = translatePickCount;
        DialogUtil.setCount(getView().getActivity(), translatePickCount, Double.MAX_VALUE, 0d, "", "",
                inputCount -> {
                    double finalAmount;
                    if (settingBean.isUnitSwitch()) {
                        // An unchanged input keeps the stored base count, avoiding a
                        // base-to-unit-to-base round trip that could lose precision.
                        if (inputCount == tempPickCount) {
                            finalAmount = basePickCount;
                        } else {
                            // A fractional input adds only the converted difference to the base
                            // count. With 25 pieces shown as 2.5 boxes of 10, entering 3.5 adds 1
                            // box, giving 35 pieces.
                            if (tempPickCount != 0 && !NumberUtil.isInteger(inputCount)) {
                                double count = DoubleUtil.sub(inputCount, tempPickCount);
                                finalAmount = DoubleUtil.doubleAdd(basePickCount, BarcodeUtil.countConvert(item.getUnitList(),
                                        item.getSelectUnit(), item.getUnitName(), count));
                            } else {
                                finalAmount = BarcodeUtil.countConvert(item.getUnitList(),
                                        item.getSelectUnit(), item.getUnitName(), inputCount);
                            }
                        }
                    } else {
                        finalAmount = inputCount;
                    }
                    if ("1".equals(item.getIsBatch())) {
                        double temp2 = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batchInfoBean.isLocked()) {
                                temp2 = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()),
                                        temp2);
                            }
                        }
                        // Only an unlocked batch absorbs the change, so the new total may not drop
                        // below what the locked batches already hold.
                        if (finalAmount < temp2) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                            Util.playFail();
                            return;
                        }
                    }
                    //是否超出限制(订单+入库方式设置)
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))
                            && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                                + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }
                    //是否超出限制(仅订单)
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))
                            && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                        // Over-receipt is allowed within the percentVal / fixedVal tolerance;
                        // beyond it the input is refused.
                        if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), finalAmount + "", item.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                        // A first excess over the outstanding count asks for confirmation instead
                        // of applying the amount.
                        showCountMoreDialog(item, finalAmount + "", null, 0d);
                    } else {
                        if ("1".equals(item.getIsBatch())) {
                            // The first unlocked batch takes the whole difference. With 10 picked,
                            // entering 14 adds 4 to it and entering 6 takes 4 off. With no
                            // unlocked batch, no batch amount changes.
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                if (!batchInfoBean.isLocked()) {
                                    double temp = item.getPickedCount();
                                    if (finalAmount > temp) {
                                        double temp3 = DoubleUtil.sub(finalAmount, temp);
                                        double temp4 = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), temp3);
                                        batchInfoBean.setBatchAmount(temp4 + "");
                                    } else {
                                        double temp3 = DoubleUtil.sub(temp, finalAmount);
                                        double temp4 = DoubleUtil.sub(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), temp3);
                                        batchInfoBean.setBatchAmount(temp4 + "");
                                    }
                                    break;
                                }
                            }
                        }
                        // 转换基本单位
                        if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                            // mGoods is set first because the conversion call takes no goods
                            // argument.
                            mGoods = item;
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        item.setPickedCount(finalAmount);
                        refreshData(item);
                        getRecommendPosition(item, true, null);
                    }

                });
    }

    /**
     * 批量输入
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        double basePickCount;
        String pickCound = CountUtil.countToStr(mBatchItem.getBatchAmount());
        if (TextUtils.isEmpty(pickCound)) {
            basePickCount = 0;
        } else {
            basePickCount = NumberUtil.parseDouble(pickCound);
        }

        // The dialog shows the batch amount in the selected unit; the input is converted back to
        // base units.
        final double tempPickCount = settingBean.isUnitSwitch()
                ? BarcodeUtil.countConvert(mGoods.getUnitList(),
                mGoods.getUnitName(), mGoods.getSelectUnit(), basePickCount) : basePickCount;
        // This dialog caps input at Integer.MAX_VALUE, while the whole-goods dialog allows up to
        // Double.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), tempPickCount, (double) Integer.MAX_VALUE, 0d, "", "",
                inputCount -> {
                    double finalAmount;
                    if (settingBean.isUnitSwitch()) {
                        finalAmount = BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getSelectUnit(),
                                mGoods.getUnitName(), inputCount);
                    } else {
                        finalAmount = inputCount;
                    }
                    // The goods total becomes the picked count with this batch's old amount
                    // swapped for the new one. With 20 picked, a batch of 5 and an input of 8, the
                    // total is 23.
                    double SKUamount = DoubleUtil.doubleAdd(finalAmount, mGoods.getPickedCount());
                    SKUamount = DoubleUtil.sub(SKUamount, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    //是否超出限制(订单+入库方式设置)
                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount()))
                            && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                                + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }
                    //是否超出限制(仅订单)
                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify) {
                        if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), SKUamount + "", mGoods.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }

                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                        showBatchCountMoreDialog(finalAmount, mGoods, mBatchItem);
                    } else {
                        if (goodsIsBatchAndSn()) {
                            // A changed batch amount drops the recorded serial numbers, since they
                            // no longer match the count.
                            if (NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != finalAmount) {
                                mBatchItem.setBatchSn2List(null);
                                mBatchItem.setBatchSnList(null);
                            }
                        }
                        mBatchItem.setBatchAmount(finalAmount + "");
                        // After an edit, the edited batch is the only unlocked one, as with the
                        // lock toggle.
                        for (ReceiveGoods.BatchInfoBean batchTemp : mGoods.getBatchList()) {
                            if (mBatchItem != batchTemp) {
                                batchTemp.setLocked(true);
                            }
                        }
                        mBatchItem.setLocked(false);
                        // 转换基本单位
                        if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                            // The call sees the field mGoods, not this parameter. The batch amount
                            // click sets that field to the same goods before this dialog opens.
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        mGoods.setPickedCount(SKUamount);
                        refreshData(mGoods);
                        getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    }
                });
    }

    /**
     * 校验商品修改权限后弹出扫描条码弹窗
     */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        // Progress is shown here and hidden in onComplete.
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> listDFResponse) {
                // The view may be gone by the time the response arrives; every callback returns
                // early then.
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (listDFResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                    return;
                }
                if (!CollectionUtil.isEmpty(listDFResponse.getResult().getData())) {
                    for (FuncBean funcBean : listDFResponse.getResult().getData()) {
                        // Any function code matching case-insensitively grants the right to edit
                        // barcodes. An empty list or no match ends in the permission error toast.
                        if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                            showUpdateGoodsBarcodeDialog(item);
                            return;
                        }
                    }
                }
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), listDFResponse.getResult().getContextId());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                ConsolidateReceiptGoodsPresenter.this.showProgress(false);
            }
        });
    }

    /**
     * 添加拓展条形码
     *
     * @param item 商品实体
     */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String title = Util.getString(R.string.location_scan_goods_barcode);
        String hint = Util.getString(R.string.location_scan_goods_barcode);

        // The first listener closes the dialog before passing the barcode on. The second keeps it
        // open for further scans and ignores empty input.
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, scanIndex, scanBarcode) -> {
            dialog.dismiss();
            updateBarcodeDetailsDialog.setMessage(item, scanBarcode);
        }, (dialog, scanIndex, scanBarcode) -> {
            if (!TextUtils.isEmpty(scanBarcode)) {
                updateBarcodeDetailsDialog.setMessage(item, scanBarcode);
            }
        }).show();

        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
