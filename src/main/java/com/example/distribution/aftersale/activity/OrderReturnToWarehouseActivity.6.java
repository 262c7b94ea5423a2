package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 退货入库
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements
        ModifyLogisticDialog.OnOkListener, AppBaseView {
    protected OrderReturnToWarehouseAdapter mAdapter;
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    private SearchReturnOrderBean mDataBean;

    /**
     * Sum of every item's return count, converted into its selected unit when storage-unit
     * selection is on; used as the progress denominator.
     */
    private double returnAll = 0;//订单应退 所有list中的returnAll的汇总
    private double chooseAll = 0;//拣货数量 所有list中的chooseAll的汇总
    /**
     * Same as chooseAll but leaves out items with getIsNewAdd() != 0, so added goods never push
     * the progress past what the order expects back.
     */
    private double chooseAllWithoutAddNew = 0;

    private OrderReturnToWarehouseSetVo vo;
    private boolean rfidRapidIdentification;
    private boolean isSnOnly = false;
    private boolean isScanOnly = false;
    private boolean isHideNum = false;//是否拣货默认赋值，true为不赋值，false或者空为赋值;默认赋值
    private double percentVal = 0;//超单百分比
    private double fixedVal = 0;//超单固定值
    private boolean isOrderPositionAccurate = false;
    private boolean allowSelectStorageUnit = false;
    private String ownerId;
    private PrintTagManager printTagManager;

    private boolean needScanBarcodeFirst = false;

    private ActivityResultLauncher<Void> rfidRapidIdentificationLauncher;
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private BatchBean mSnBatchBean;
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        viewBinding.recyclerview.setLayoutManager(layoutManager);
        // mDataBean and vo must be set before this runs. The flags are primitives passed by value,
        // so changing these fields later does not reach the adapter.
        mAdapter = new OrderReturnToWarehouseAdapter(this, mList, isHideNum, isScanOnly, isSnOnly, ownerId,
                needScanBarcodeFirst, isOrderPositionAccurate, percentVal, fixedVal, mDataBean.getIsQcTestingNo() == 1);
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
        mAdapter.bindToRecyclerView(viewBinding.recyclerview);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TradeAfterGoodsDtoArrBean goods = mList.get(position);
            if (view.getId() == R.id.choosedCount) {
                // The guards run in order and the first match wins. Manual entry is refused for
                // SN-only serial goods, for unscanned barcodes when a scan is required first, for
                // scan-only barcodes, and for batch goods.
                if (isSnOnly && "1".equals(goods.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                } else if (!TextUtils.isEmpty(goods.getBarcode()) && needScanBarcodeFirst && !goods.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                } else if (!TextUtils.isEmpty(goods.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(goods.getReturnCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                } else if ("1".equals(goods.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                } else {
                    // Captured before the dialog opens because the goods count can change before
                    // the callback runs. It is still the base-unit value even when the dialog
                    // shows another unit.
                    double currentCount = goods.getChoosedCount();//记录当前值，可能被修改
                    SetCountConfigBean setCountConfigBean = new SetCountConfigBean();
                    setCountConfigBean.setMinCount(0);
                    setCountConfigBean.setDefaultCount(currentCount);
                    setCountConfigBean.setShowDefaultVal(!isHideNum);
                    setCountConfigBean.setLessTip(Util.getString(R.string.dis_must_be_greater_than_0));
                    setCountConfigBean.setLargeTip(Util.getString(R.string.dis_tips_for_greater_than_refundable));
                    if (allowSelectStorageUnit) {
                        // With storage-unit selection, the default is shown converted from the
                        // base unit into the selected unit.
                        setCountConfigBean.setDefaultCount(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), currentCount));
                    }
                    // The dialog sets no upper bound. The over-return limits are checked in the
                    // callback below.
                    setCountConfigBean.setMaxCount(Double.MAX_VALUE);
                    setCountConfigBean.setOnButtonClickListener(inputVal -> {
                        double choosedCount;
                        if (allowSelectStorageUnit) {
                            // If the default is returned unchanged, the stored base count is kept
                            // instead of converting it back, so no rounding is added.
                            if (inputVal == setCountConfigBean.getDefaultCount()) {
                                choosedCount = currentCount;
                            } else if (inputVal == setCountConfigBean.getMaxCount()) {
                                choosedCount = Double.MAX_VALUE;
                            } else if (isHideNum || currentCount == 0 || NumberUtil.isInteger(inputVal)) {
                                choosedCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), inputVal);
                            } else {
                                // For a fractional input only the change is converted and added.
                                // For example, a default of 2.5 edited to 3.5 adds the base-unit
                                // value of 1 selected unit to the current count.
                                double count = DoubleUtil.sub(inputVal, setCountConfigBean.getDefaultCount());
                                count = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), count);
                                choosedCount = goods.getChoosedCount() + count;
                            }
                        } else {
                            choosedCount = inputVal;
                        }
                        //计算变化值
                        double deltaValue = choosedCount - goods.getChoosedCount();
                        // choosedCount equals getChoosedCount() + deltaValue. Counts up to the
                        // return count are accepted without a prompt.
                        if (goods.getChoosedCount() + deltaValue <= goods.getReturnCount()) {
                            setGoodsChoosedCount(goods, choosedCount);
                            return;
                        }
                        double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, goods.getReturnCount());
                        // A non-positive allowance means no over-return is allowed at all.
                        if (exceedCount <= 0) {
                            ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                            return;
                        }
                        // Inside the allowance, the user confirms once per item. After
                        // hasShowMorePick is set, later increases within the allowance skip the
                        // dialog.
                        if (goods.getChoosedCount() + deltaValue <= goods.getReturnCount() + exceedCount) {
                            if (goods.isHasShowMorePick()) {
                                setGoodsChoosedCount(goods, choosedCount);
                                return;
                            }
                            Util.playFail();
                            DialogUtil.confirm(OrderReturnToWarehouseActivity.this,
                                    Util.getString(R.string.common_is_allow_get_more),
                                    (v) -> {
                                        goods.setHasShowMorePick(true);
                                        setGoodsChoosedCount(goods, choosedCount);
                                    });
                            return;
                        }
                        // Counts above returnCount + allowance are always rejected.
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                    });
                    DialogUtil.setCount(OrderReturnToWarehouseActivity.this, setCountConfigBean);
                }
            } else if (view.getId() == R.id.snFlag) {
                goToAddSnPage(goods);
            } else if (view.getId() == R.id.btn_layout_print_label) {
                mAdapter.notifyItemChanged(position);
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(goods.getSpecId(), "", "");
                // At least one label is printed, even when the count maps to zero.
                int count = PrintTagManager.getPrintCount(goods.getChoosedCount());
                printBarCodeBean.setPrintCount(count == 0 ? 1 : count);
                printBarCodeBean.setGoodsNo(goods.getGoodsNo());
                printBarCodeBean.setSkuName(goods.getSpecName());
                printBarCodeBean.setFunctionName("退货");
                printBarCodeBean.setFunctionPrintType("14");
                printTagManager.printGoodsDialog(null, printBarCodeBean);
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_unit), false, position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(goods, view.findViewById(R.id.tv_storage_unit), true, position);
            } else if (view.getId() == R.id.tv_check_goods_hw) {//查看商品货位
                ShowGoodsPositionAndStockUtil.showGoodsPositions(mDataBean.getWarehouseId(), goods.getSpecId(), this);
            }
        });

        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // onChanged fires only on full data-set refreshes, not on notifyItemChanged. On an
                // empty list the totals keep their previous values.
                if (mList.size() > 0) {
                    chooseAll = 0;
                    chooseAllWithoutAddNew = 0;
                    for (TradeAfterGoodsDtoArrBean bean : mList) {
                        if (allowSelectStorageUnit) {
                            chooseAll += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getChoosedCount());
                        } else {
                            chooseAll += bean.getChoosedCount();
                        }
                        if (bean.getIsNewAdd() == 0) {
                            if (allowSelectStorageUnit) {
                                chooseAllWithoutAddNew += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getChoosedCount());
                            } else {
                                chooseAllWithoutAddNew += bean.getChoosedCount();
                            }
                        }
                    }
                    // Skips the ratio when nothing is due back, which avoids a division by zero.
                    if (returnAll != 0) {
                        float percent = NumberUtil.percent(chooseAllWithoutAddNew / returnAll);
                        viewBinding.pbProgress.setProgress(percent);
                        viewBinding.progressRatio.setText(CountUtil.countToStr(chooseAllWithoutAddNew) + "/" + CountUtil.countToStr(returnAll));
                    }
                }
                // Confirm shows once something is picked, but with accurate order positions only
                // when receiving by recommended position.
                if (isReceiveByRecommendPosition() && chooseAll > 0) {
                    viewBinding.btSure.setVisibility(View.VISIBLE);
                } else if (!isOrderPositionAccurate && chooseAll > 0) {
                    viewBinding.btSure.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.btSure.setVisibility(View.GONE);
                }
            }
        });
        mAdapter.setOnBatchSnClickListener((goodsBean, batchBean) -> goToAddBatchSn(goodsBean, batchBean));
        mAdapter.setOnBatchClickListener((goodsBean, batchBean, isChooseBatch) -> {
            if (isChooseBatch) {
                goToChooseBatchPage(goodsBean, 0d);
            } else {
                getRecommendPosition(goodsBean, batchBean);
            }
        });
        // This first full refresh fires the observer above, so the totals and the confirm button
        // start out correct.
        mAdapter.notifyDataSetChanged();
    }

    private void setGoodsChoosedCount(TradeAfterGoodsDtoArrBean goods, Double choosedCount) {
        if ("1".equals(goods.getIsBatch())) {
            processBatch(goods, true, choosedCount, 0);
        } else {
            // The count may not drop below the number of labels already attached to the goods.
            if (choosedCount < goods.getLabelList().size()) {
                ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                return;
            }
            goods.setChoosedCount(choosedCount);
            // The changed item moves to the top and the list scrolls there, so the row just edited
            // stays visible.
            CollectionUtil.moveItemToFirst(mList, goods);
            Util.playSuccess();
            //此处需要scrollToPosition(0)
            refreshAndScrollToFirst();
            getRecommendPosition(goods, null);
        }
    }

    /**
     * 选择单位弹窗
     */
    private void showGoodsUnitPopWindow(TradeAfterGoodsDtoArrBean item,
                                        final TextView tvUnit,
                                        boolean updateStorageUnit,
                                        int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), tvUnit, pos -> {
            String unit = ((ReceiveGoods.UnitInfo) item.getUnitList().get(pos)).getUnitName();
            // Picking the unit already shown does nothing, so no recalculation is triggered.
            if (StringUtil.val(tvUnit.getText().toString()).equals(unit)) {
                return;
            }
            // The storage unit only changes this row. The selected unit changes how every count is
            // shown, so returnAll is rebuilt.
            if (updateStorageUnit) {
                item.setStorageUnit(unit);
                mAdapter.notifyItemChanged(goodsPosition);
            } else {
                item.setSelectUnit(unit);
                mAdapter.notifyItemChanged(goodsPosition);
                returnAll = 0;
                for (TradeAfterGoodsDtoArrBean goods : mList) {
                    if (allowSelectStorageUnit) {
                        returnAll += BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), goods.getReturnCount());
                    } else {
                        returnAll += goods.getReturnCount();
                    }
                }
                viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
            }
        });
    }

    private void goToAddBatchSn(TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean) {
        // jumpAddSnPage prefills from this batch's SNs whenever mSnBatchBean is non-null.
        mSnBatchBean = batchBean;
        goToAddSnPage(goodsBean);
    }

    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        // Stored before either launch path so the goods being edited are known when the page
        // returns.
        mSnGoodsBean = dtoArrBean;
        // The RFID path skips barcode unit conversion entirely.
        if (rfidRapidIdentification && rfidRapidIdentificationLauncher != null) {
            rfidRapidIdentificationLauncher.launch(null);
            return;
        }
        String barcode = dtoArrBean.getBarcode();
        if (TextUtils.isEmpty(barcode)) {
            // 无条码时，无需多单位转换
            jumpAddSnPage(dtoArrBean.getReturnCount(), dtoArrBean);
        } else {
            // 有条码时，需要将正在操作的多单位转换成基本单位，进行SN识别
            CommonPresenter.getAssistBarcodeConvert(barcode, dtoArrBean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> list) {
                    AssistBarcodeConvertBean origin = null;
                    // Only the conversion entry whose SKU matches this goods' specId is used. The
                    // first match wins.
                    for (AssistBarcodeConvertBean convertBean : list) {
                        if (StringUtil.equals(convertBean.getSkuId(), dtoArrBean.getSpecId())) {
                            origin = convertBean;
                            break;
                        }
                    }
                    if (origin != null) {
                        // The return count is converted from the goods' unit into the basic unit,
                        // because SN entry counts basic units.
                        double convertCount = BarcodeUtil.assistToBasic(origin, dtoArrBean.getUnit(), dtoArrBean.getReturnCount());
                        jumpAddSnPage(convertCount, dtoArrBean);
                    } else {
                        // With no matching entry, the SN page is not opened.
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    private void jumpAddSnPage(double basicCount, TradeAfterGoodsDtoArrBean dtoArrBean) {
        // Both serials of each pair are listed as existing, so neither can be entered again.
        ArrayList<String> oldSns = new ArrayList<>();
        for (SerialAndSerial2Bean value : dtoArrBean.getSnList()) {
            oldSns.add(value.getSn());
            if (!TextUtils.isEmpty(value.getSn2())) {
                oldSns.add(value.getSn2());
            }
        }
        // Batch SNs take priority over the goods' chosen SN list for prefilling.
        ArrayList<String> sns = new ArrayList<>();
        ArrayList<String> sn2s = new ArrayList<>();
        if (mSnBatchBean != null) {
            for (SerialAndSerial2Bean sn : mSnBatchBean.getSnList()) {
                sns.add(sn.getSn());
                if (!TextUtils.isEmpty(sn.getSn2())) {
                    sn2s.add(sn.getSn2());
                }
            }
        } else {
            for (SerialAndSerial2Bean lable : dtoArrBean.getChooseSnList()) {
                sns.add(lable.getSn());
                if (!TextUtils.isEmpty(lable.getSn2())) {
                    sn2s.add(lable.getSn2());
                }
            }
        }
        // A set, so serials shared across entries are passed once. Empty values are skipped.
        Set<String> usedSns = new HashSet<>();
        for (SerialAndSerial2Bean usedSN : mUsedSNs) {
            if (!TextUtils.isEmpty(usedSN.getSn())) {
                usedSns.add(usedSN.getSn());
            }
            if (!TextUtils.isEmpty(usedSN.getSn2())) {
                usedSns.add(usedSN.getSn2());
            }

        }
        // 是否是批次SN模式
        boolean isSnLimit = isSnOnly && "1".equals(dtoArrBean.getIsSn()) && "1".equals(dtoArrBean.getIsBatch()) && dtoArrBean.getSnList().size() > 0;
        GoodsAddSerialActivity.start(this,
                dtoArrBean.getBarcode(),
                dtoArrBean.getSpecId(),
                dtoArrBean.getGoodsId(),
                basicCount,
                this.getString(R.string.dis_goods_max_limit),
                oldSns,
                isSnLimit,
                ExceedCountUtil.exceedCount(percentVal, fixedVal, dtoArrBean.getReturnCount()),
                dtoArrBean.isHasShowMorePick(),
                sns, new ArrayList<>(usedSns), sn2s.toArray(new String[0]),
                ownerId,
                2);
    }
}
