package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * Presenter for receiving goods during quality-check receiving: matches scanned barcodes to
 * order lines, adds serial numbers and batches, and updates the list after a scan.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private StockInOrderBean orderBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Pages of order lines not yet shown in simpleAdapter.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private int mPosition;
    /**
     * Every order line, searched in order by ergodic. Indexes here are stored in mPosition.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private boolean isExist;
    private boolean isAllGoodsToRfid;
    private boolean rfidRapidIdentification;
    private String ownerId;

    private String mBarcode;
    private List<String> barcodes;
    private boolean serialCheck = false;
    private boolean isScanMainBarcode = false;
    private boolean isContainBatch = false;

    /**
     * Combined with percentVal in goToAddSnPage. Empty means that limit is unset.
     */
    private String fixedVal;


    /**
     * 百分比
     */
    private String percentVal;

    private ReceivePrintBean settingBean;

    /**
     * Plays the success sound even when there is no list to update.
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        Util.playSuccess();
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }

        // A line that is not on the shown page is moved out of the first page that holds it into
        // the adapter.
        if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {
            List<StockInOrderBean.StockInDetailViewsBean> first = null;
            for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                if (list.contains(goods)) {
                    first = list;
                    break;
                }
            }
            if (first != null) {
                first.remove(goods);
                simpleAdapter.addData(goods);
            }
        }

        // The list is non-empty here because of the check above. A fully picked top item is moved
        // to the end before the scanned line takes position 0.
        StockInOrderBean.StockInDetailViewsBean item = simpleAdapter.getData().get(0);
        if (item != goods && item.getPickedCount() == NumberUtil.parseFloat(item.getUninnerCount())) {
            simpleAdapter.getData().remove(item);
            simpleAdapter.getData().add(item);
        }
        simpleAdapter.getData().remove(goods);
        simpleAdapter.getData().add(0, goods);

        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();//更新合计
        simpleAdapter.notifyDataSetChanged();
        if (getView().getConfirmBtn().getVisibility() == View.GONE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 遍历订单商品，赋值操作
     */
    private boolean ergodic(String barcode, String goodsBarcode) {
        boolean isSelectBatchDialog = false;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            // Reset for every line so assistant barcodes of an earlier line never match this one.
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                // Entries are upper-cased to match the upper-cased scan in verifyBarcodeExsit.
                // They are compared whole, with no trimming.
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, barcode, barcodes) && getIsSameModeGoods(goods)) {
                // A line that failed inspection under mode "02" consumes the scan with a failure
                // toast, and no other line is tried.
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                    return true;
                }
                isExist = true;
                mGoods = goods;
                mPosition = i;
                if (!TextUtils.isEmpty(goods.getIsBatch()) && "1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        // Only the first unlocked batch is used. addGoodsByAppointBatch unlocks
                        // the batch it picks, so later scans reach it here.
                        for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                            if (batchItem.isLocked()) {
                                continue;
                            }
                            mBatchItem = batchItem;
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                // In scan-once mode a single scan fills the rest of the line.
                                // Example: ordered 10, picked 3 adds 7 to this batch and sets
                                // picked to 10.
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                                    // Reduces to: appointed batches are chosen and their combined
                                    // count equals the ordered count. The break then leaves this
                                    // batch loop and hands over to the appointed-batch block below
                                    // instead of filling the first free batch.
                                    if (settingBean.isChooseAppointedBatch() && (!settingBean.isChooseAppointedBatch() || getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount()))) {
                                        // continue with the appointed-batch handling below
                                        break;
                                    }
                                    double shouldAddAmount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                                    batchItem.setBatchAmount(DoubleUtil.doubleAdd(shouldAddAmount, NumberUtil.parseDouble(batchItem.getBatchAmount())) + "");
                                    goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                    goods.setScanBarcoded(true);
                                    refreshGoods(shouldAddAmount, batchItem.getBatchNo());
                                    saveReceiveGoods();
                                } else {
                                    if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && goods.getPickedCount() >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                                        // continue with the appointed-batch handling below
                                        break;
                                    }
                                    getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                }
                            }
                            return true;
                        }
                        // Reached when every batch is locked or a break above fired. get(0) is
                        // safe because the list was checked non-empty.
                        if (settingBean.isChooseAppointedBatch() && goods.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                if (goods.getPickedCount() != NumberUtil.parseDouble(goods.getUninnerCount()) || !getAppointBatchAllFinished(goods.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                                        if (batchItem.isAppointBatch()) {
                                            // Each appointed batch is set to its residue.
                                            // mBatchItem ends as the last appointed batch, so
                                            // refreshGoods reports only that batch's amount and
                                            // number.
                                            batchItem.setBatchAmount(batchItem.getResidueQuantity() + "");
                                            mBatchItem = batchItem;
                                        }
                                    }
                                    goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                    mGoods.setScanBarcoded(true);
                                    refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                                    saveReceiveGoods();
                                } else {
                                    // this line is already fully received; look at the next order line
                                    isSelectBatchDialog = true;
                                    // This line is already complete. The flag makes the method
                                    // return true in scan-once mode if no later line takes the
                                    // scan.
                                    continue;
                                }
                            } else {
                                addGoodsByAppointBatch(goods, false);
                            }
                            return true;
                        }
                    }
                    // Batch line with no batch list, or with every batch locked and no appointed
                    // batch: the detail request takes over.
                    getGoodsDetail(mGoods);
                    return true;
                }

                if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial())) {
                    if (serialCheck) {
                        goToAddSnPage(goods);
                        return true;
                    }
                }

                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                    double sub = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                    goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                    goods.setScanBarcoded(true);
                    refreshGoods(sub, null);
                    saveReceiveGoods();
                    return true;
                } else {
                    // Outside scan-once mode, or when the line is already complete, the search
                    // stops at the first matching line.
                    break;
                }
            } else if (!TextUtils.isEmpty(goods.getMainBarcode())) {
                // The main barcode is checked only when this line's SKU and assistant codes did
                // not match. Returning false lets the caller treat it as a main-barcode scan.
                if (goods.getMainBarcode().equalsIgnoreCase(barcode)) {
                    isScanMainBarcode = true;
                    return false;
                }
            }
        }
        // Reached after a break or when no line matched. It is false except in scan-once mode when
        // a fully received appointed-batch line was skipped.
        return "仅扫描一次".equals(settingBean.getReceiveScanMode()) && isSelectBatchDialog;
    }

    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // The serial page always works with this line's SKU barcode unless the scan already equals
        // it, ignoring case.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            mBarcode = mGoods.getSkuBarcode();
        }

        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
        } else {
            // Collects serials already assigned to other lines and to other batches of this line,
            // so the serial page receives them apart from this line's own.
            ArrayList<String> mOtherSnList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailBean : initOrderGoods) {
                // Secondary serials of another line are added only when its primary list exists.
                if (stockInDetailBean.getSnList() != null && stockInDetailBean != goods) {
                    mOtherSnList.addAll(Arrays.asList(stockInDetailBean.getSnList()));
                    if (stockInDetailBean.getSn2List() != null) {
                        mOtherSnList.addAll(Arrays.asList(stockInDetailBean.getSn2List()));
                    }
                }
                if (stockInDetailBean != goods && "1".equals(stockInDetailBean.getIsSerial()) && "1".equals(stockInDetailBean.getIsBatch()) && stockInDetailBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailBean.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }

            ArrayList<String> snList = new ArrayList<>();
            if (goods.getSnList() != null) {
                snList.addAll(Arrays.asList(goods.getSnList()));
            }

            // For a serial plus batch line, only the current batch's serials count as this line's
            // own.
            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && mBatchItem != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                    if (batchInfoBean == mBatchItem) {
                        if (mBatchItem.getBatchSnList() != null) {
                            snList.addAll(mBatchItem.getBatchSnList());
                        }
                    } else {
                        if (batchInfoBean.getBatchSnList() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }

            // With a SKU barcode present, the serial page is opened through the unit conversion,
            // so everything below runs only for lines without one.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(snList, mOtherSnList, false);
                return;
            }

            // The quality-check count is -1 when neither limit is set. Otherwise it is the smaller
            // of the two that are set. Example: SKU count 200, percent 5, fixed 8 gives min(10, 8)
            // = 8.
            double count;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                count = -1;
            } else if (TextUtils.isEmpty(fixedVal)) {
                count = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {
                count = NumberUtil.parseDouble(fixedVal);
            } else {
                count = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
            }
            mGoods.setCountRate(1);
            double maxSnCount;
            String[] serialNums = null;
            // Example: ordered 10, with other batches of this line holding 3 and 2, allows at most
            // 5 serials for this batch.
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    serialNums = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                double currentAmount = 0;
                for (ReceiveGoods.BatchInfoBean tempInfoBean : mGoods.getBatchList()) {
                    if (tempInfoBean == mBatchItem) {
                        continue;
                    }
                    currentAmount = DoubleUtil.doubleAdd(currentAmount, NumberUtil.parseDouble(tempInfoBean.getBatchAmount()));
                }
                maxSnCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), currentAmount);
            } else {
                serialNums = mGoods.getSn2List();
                maxSnCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String limitString = Util.getString(R.string.sv_receive_goods_num_beyond);

            // For in-types with a count limit, the count is forced to 0 and the message is
            // prefixed with the in-type name.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                limitString = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                count = 0;
            }

            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1, maxSnCount), limitString, DoubleUtil.mul(1, count) < 0 ? count : DoubleUtil.mul(1, count), mGoods.isHasMorePromote(), snList, mOtherSnList, serialNums, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goods, boolean isInputBatchTwo) {
        // A single batch is used directly. Otherwise the user picks one from the dialog. The
        // chosen batch is unlocked either way.
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!isInputBatchTwo && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double shouldAddAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(shouldAddAmount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(shouldAddAmount, mBatchItem.getBatchNo());
                saveReceiveGoods();
            } else {
                // isInputBatchTwo opens the batch input dialog instead of adding a quantity. It is
                // honoured only when there is one batch. In the dialog path it only bypasses the
                // scan-once fill.
                if (isInputBatchTwo) {
                    showBatchInputDialog(goods, mBatchItem);
                    simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                } else {
                    isContainBatch = true;
                    // Without a scanned barcode, no unit lookup is made and the conversion starts
                    // with a null unit list.
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter, view, position) -> {
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!isInputBatchTwo && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double shouldAddAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(shouldAddAmount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(shouldAddAmount, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else {
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            });
        }
    }

    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {
        // The SKU barcode compares ignoring case. Assistant codes need the upper-cased scan, so
        // barcode must be non-null once the SKU barcode fails to match.
        return (goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode)) || (barcodes != null && barcodes.contains(barcode.toUpperCase()));
    }

    private void getAssistBarcodeConvert(final String barCode, final double serialAmount, final ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barCode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> goodsUnitList) {
                // Keeps at most one unit: the first whose SKU matches the current line.
                List<AssistBarcodeConvertBean> currentUnitList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsUnitList)) {
                    Iterator<AssistBarcodeConvertBean> iterator = goodsUnitList.iterator();
                    while (iterator.hasNext()) {
                        AssistBarcodeConvertBean bean = iterator.next();
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            currentUnitList.add(bean);
                            break;
                        }
                    }
                }
                // An existing unit on the line is never replaced.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(currentUnitList)) {
                    mGoods.setUnitBean(currentUnitList.get(0));
                }
                startAssistBarcodeConvert(serialAmount, batch, currentUnitList);
            }

            @Override
            public void onFail(String message) {
                // The fail sound plays only when there is no sub code. A null message shows no
                // text.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (message != null) {
                        PrintUtil.toastMakeText(message);
                    }
                    Util.playFail();
                }
            }
        });
    }
}
