package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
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
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsByQualityCheckPresenter
        extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;//批次适配器

    private boolean rfidRapidIdentification;//rfid快速识别
    private boolean isAllGoodsToRfid;//入库单商品是否需要跳转到rfid界面

    /**
     * When true, serial items go to the serial entry page instead of adding quantity.
     */
    private boolean serialCheck = false;
    /**
     * 是否校验订单商品数量
     */
    private boolean moreCountVerify = false;
    private boolean isExist;
    /**
     * Set when a scan is matched to a batch; it switches the amount rule at the batch update in
     * startAssistBarcodeConvert.
     */
    private boolean isContainBatch;//当前扫描的物品是否含有相同批次号
    private boolean isScanMainBarcode = false;//是否为主条码
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;//当前批次商品

    private String mBarcode;
    private ReceivePrintBean settingBean;
    private String ownerId;
    private List<String> barcodes;
    private String percentVal;
    private String fixedVal;
    private int mPosition;

    /**
     * Looks for the order line matching the scanned barcode. Returns true when the scan was
     * consumed, including a rejected one, and false when the caller should handle it. Sets mGoods,
     * mPosition, isExist and isScanMainBarcode as side effects.
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            // Reset for each line so assist barcodes from the previous line cannot match.
            barcodes = null;
            // Assist barcodes are upper-cased here and the scanned code is upper-cased in
            // verifyBarcodeExsit, so the match ignores case.
            if (item.getSkuAssBarcode() != null) barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
            if (verifyBarcodeExsit(item, interceptBarcode, barcodes) && getIsSameModeGoods(item)) {
                // Lines with test result 2 under mode "02" are refused. Returning true stops the
                // search so the scan is not matched elsewhere.
                if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                    return true;
                }
                isExist = true;
                mGoods = item;
                mPosition = i;
                if (!TextUtils.isEmpty(item.getIsBatch()) && "1".equals(item.getIsBatch())) {//如果为批次不为空走此方法
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                            if (!batch.isLocked()) {
                                mBatchItem = batch;
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    isContainBatch = true;
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                                        // Scan-once mode fills the whole remainder in one scan.
                                        // Example: order 10, picked 3: 7 goes to the batch and
                                        // picked becomes 10.
                                        if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {//实际数量小于订单数量
                                            if (settingBean.isChooseAppointedBatch()) {
                                                // Once the appointed batches already add up to the
                                                // order quantity, the break leaves the batch loop
                                                // and the appointed-batch branch below handles the
                                                // scan.
                                                if (getGoodsAllBatchCount(item.getBatchList()) == NumberUtil.parseDouble(item.getUninnerCount())) {//指定批次数量已累加到订单数量时，交由指定批次处理
                                                    break;
                                                }
                                            }
                                            double result = DoubleUtil.sub(NumberUtil.parseDouble(item.getUninnerCount()), item.getPickedCount());
                                            batch.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                                            item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                                            item.setScanBarcoded(true);
                                            refreshGoods(result, batch.getBatchNo());
                                        } else {
                                            if (settingBean.isChooseAppointedBatch()) {//若该项关闭则不走此方法
                                                if (item.getPickedCount() >= NumberUtil.parseDouble(item.getUninnerCount())) {
                                                    break;
                                                }
                                            }
                                            getAssistBarcodeConvert(mBarcode, -1, batch);
                                        }
                                    } else {
                                        getAssistBarcodeConvert(mBarcode, -1, batch);
                                    }
                                }
                                // Returns true as soon as an unlocked batch takes the scan, even
                                // though the conversion finishes later in a callback.
                                return true;
                            }
                        }
                        // Reached when every batch is locked or after a break above. Only the
                        // first batch's appoint flag decides whether this branch runs.
                        if (settingBean.isChooseAppointedBatch() && item.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(item.getBatchList()) == NumberUtil.parseDouble(item.getUninnerCount())) {//指定批次数量累加到等于订单数量时，不再累加
                                // The order is full and every appointed batch is finished, so the
                                // search moves on to a later line that may share the barcode.
                                if (NumberUtil.parseDouble(item.getUninnerCount()) == item.getPickedCount() && getAppointBatchAllFinished(item.getBatchList())) {//当订单扫描完毕且指定批次全部完成时，继续查找下一个商品
                                    continue;
                                }
                                // Each appointed batch is set to its residue. mBatchItem ends as
                                // the last appointed batch, and only its amount is passed to
                                // refreshGoods.
                                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                    if (batch.isAppointBatch()) {
                                        batch.setBatchAmount(batch.getResidueQuantity() + "");
                                        mBatchItem = batch;
                                    }
                                }
                                item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                            } else {
                                addGoodsByAppointBatch(item, false);
                            }
                            return true;
                        }
                    }
                    // No usable batch handling applied, so the goods detail is fetched instead.
                    getGoodsDetail(mGoods);
                    return true;
                } else if (!TextUtils.isEmpty(item.getIsSerial()) && "1".equals(item.getIsSerial()) && serialCheck) {
                    goToAddSnPage(item);
                    return true;
                } else {//仅扫描一次(适用于日用品)
                    // Non-batch, non-serial lines are taken only in scan-once mode. Otherwise the
                    // caller handles the scan.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode())) return false;
                    if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {//实际数量小于订单数量
                        double result = DoubleUtil.sub(NumberUtil.parseDouble(item.getUninnerCount()), item.getPickedCount());
                        item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                        item.setScanBarcoded(true);
                        refreshGoods(result, null);
                        return true;
                    }
                    return false;
                }
            } else if (StringUtil.val(item.getMainBarcode()).equalsIgnoreCase(interceptBarcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        return false;
    }

    /**
     * 按指定批次添加商品，存在多个批次时弹框选择批次
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean item, boolean inputCount) {
        // A single batch is used directly; several batches open a selection dialog. The chosen
        // batch is unlocked either way.
        if (item.getBatchList().size() == 1) {
            mBatchItem = item.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!inputCount && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {//实际数量小于订单数量
                double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(result, mBatchItem.getBatchNo());
            } else if (inputCount) {//手工录入，走弹框
                showBatchInputDialog(item, mBatchItem);
                // Assumes item and mGoods are the same line, since the position comes from mGoods.
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
            } else {
                isContainBatch = true;
                // Without a scanned barcode no conversion is requested and the count is taken as
                // one unit.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                } else {
                    startAssistBarcodeConvert(-1, mBatchItem, null);
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), item.getBatchList(), (adapter1, view, position) -> {
                mBatchItem = item.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!inputCount && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {//实际数量小于订单数量
                    double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(result, mBatchItem.getBatchNo());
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

    /**
     * The sku barcode match ignores case. Assist barcodes in vice must already be upper-case, and
     * interceptBarcode must be non-null when vice is given.
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String interceptBarcode, List<String> vice) {
        return (goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(interceptBarcode)) || (vice != null && vice.contains(interceptBarcode.toUpperCase()));
    }

    /**
     * Opens serial entry for goods. The list holds serials already taken by other lines and other
     * batches, and serailList holds those already on this line or batch.
     */
    private void goToAddSnPage(final StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // With RFID configured and rapid identification on, the RFID screen opens with request
        // code 17 and no serial page is shown.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {//如果配置了rfid
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (item.getSnList() != null && item != goods) {
                list.addAll(Arrays.asList(item.getSnList()));
                if (item.getSn2List() != null) list.addAll(Arrays.asList(item.getSn2List()));
            }
            // Only serial, batch-managed lines contribute batch serials to the taken list.
            if (item != goods) {
                if (!"1".equals(item.getIsSerial())) continue;
                if (!"1".equals(item.getIsBatch())) continue;
                if (item.getBatchList() == null) continue;
                for (ReceiveGoods.BatchInfoBean itemBean : item.getBatchList()) {
                    if (itemBean.getBatchSnList() != null) {
                        list.addAll(itemBean.getBatchSnList());
                    }
                    if (itemBean.getBatchSn2List() != null) {
                        list.addAll(itemBean.getBatchSn2List());
                    }
                }
            }
        }
        final ArrayList<String> serailList = new ArrayList<>();
        if (goods.getSnList() != null) serailList.addAll(Arrays.asList(goods.getSnList()));
        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && mBatchItem != null) {
            for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                if (item == mBatchItem) {
                    if (mBatchItem.getBatchSnList() != null)
                        serailList.addAll(mBatchItem.getBatchSnList());
                    continue;
                }
                if (item.getBatchSnList() != null) {
                    list.addAll(item.getBatchSnList());
                }
                if (item.getBatchSn2List() != null) {
                    list.addAll(item.getBatchSn2List());
                }
            }
        }
        // Goods with a sku barcode go through the order-count conversion path instead of opening
        // the page directly.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(serailList, list, false);
        } else {
            // -1 when neither tolerance is set. Percent example: skuCount 100 at 10% gives 10;
            // with fixed 5 as well, the smaller value 5 is used.
            double maxCount;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                maxCount = -1d;
            } else {
                if (TextUtils.isEmpty(fixedVal)) {
                    maxCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    maxCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    maxCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
                }
            }
            mGoods.setCountRate(1.0);
            String[] sn2;
            double nowCount;
            if (goodsIsBatchAndSn()) {
                sn2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List().toArray(new String[0]) : null;
                double batchCount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                // Serials allowed for this batch are the order count minus the other batches.
                // Example: order 10, other batches 4: 6.
                nowCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchCount);
            } else {
                nowCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                sn2 = goods.getSn2List();
            }

            String msg;
            // Limited inbound types force the maximum to 0 and use the type-specific message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxCount = 0d;
                msg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            } else {
                msg = Util.getString(R.string.location_goods_max_limit);
            }
            // Negative values such as -1 pass through unchanged; others go through DoubleUtil.mul.
            maxCount = DoubleUtil.mul(1, maxCount) < 0 ? maxCount : DoubleUtil.mul(1, maxCount);
            GoodsAddSerialActivity.start(
                    getView().getActivity(),
                    mGoods.getSkuBarcode(),
                    mGoods.getSkuId(),
                    mGoods.getGoodsId(),
                    DoubleUtil.mul(1, nowCount),
                    msg,
                    maxCount,
                    mGoods.isHasMorePromote(),
                    serailList,
                    list,
                    sn2,
                    ownerId,
                    "RECEIVE_GOODS",
                    2);
        }
    }

    /**
     * 获取辅助条码换算信息，取与当前商品相同sku的第一条换算结果累加数量
     */
    private void getAssistBarcodeConvert(String barcode, double serilaCount, ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> selectedArrayList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            selectedArrayList.add(bean);
                            break;
                        }
                    }
                }
                if (null == mGoods.getUnitBean() && !CollectionUtil.isEmpty(selectedArrayList)) {
                    mGoods.setUnitBean(selectedArrayList.get(0));
                }
                startAssistBarcodeConvert(serilaCount, batch, selectedArrayList);
            }

            @Override
            public void onFail(String msg) {
                // A subCode selects the detailed failure toast; otherwise the plain message is
                // shown with the fail sound.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null)
                        PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }
            }
        });

    }

    private void startAssistBarcodeConvert(double serilaCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> selectedArrayList) {
        double goaCount, oldCount;
        if (CollectionUtil.isEmpty(selectedArrayList)) {
            // With no matching conversion one scan counts as one unit.
            goaCount = 1;
        } else {
            goaCount = BarcodeUtil.getAssistCodeConvert(selectedArrayList, mGoods.getUnitName());
        }
        // serilaCount -1 marks a plain scan. Any value from 0 up is the number of serials entered,
        // multiplied by the unit conversion.
        if (serilaCount > -1) {//序列号
            if (!CollectionUtil.isEmpty(selectedArrayList)) {
                goaCount = BarcodeUtil.getAssistCodeSerialConvert(selectedArrayList, mGoods.getUnitName(), 1);
            }
            goaCount = goaCount * serilaCount;//此处为此物品的序列号的数量
        }
        // A zero conversion is refused only for plain scans. Serial entries may total zero.
        if (goaCount == 0 && serilaCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            double scanCount = CountUtil.countToDouble(goaCount);
            if (serilaCount > -1) {//如果此条码为序列号才加这一行代码
                if (goodsIsBatchAndSn()) {
                    // For batch+serial items the new serial count replaces this batch's old
                    // amount. Example: picked 8, batch amount 3, 5 serials: 5 + 8 - 3 = 10.
                    oldCount = DoubleUtil.sub(DoubleUtil.doubleAdd(scanCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    // For serial items without batches the serial count is the whole picked total,
                    // not an increment.
                    oldCount = scanCount;
                }
            } else {
                oldCount = DoubleUtil.doubleAdd(scanCount, mGoods.getPickedCount());
            }
            // Limited inbound types refuse any quantity above the order count, with no tolerance
            // or prompt.
            if (oldCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (oldCount > NumberUtil.parseFloat(mGoods.getUninnerCount())) {
                // Excess beyond the percent/fixed tolerance is refused. The toast shows only when
                // noAnotherUnFinishGoods returns true.
                if (moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), oldCount + "", mGoods.getUninnerCount())) {
                    if (noAnotherUnFinishGoods(scanCount, batch)) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                    }
                    return;
                }
                // With hasMorePromote set, an over-count is accepted without the confirmation
                // dialog.
                if (!mGoods.isHasMorePromote()) {//设置运单数量不满足添加数量的时候执行
                    showCountMoreDialog(mGoods, oldCount + "", batch, scanCount);
                    return;
                }
            }
            mGoods.setPickedCount(oldCount);
            mGoods.setScanBarcoded(true);
            boolean isFind = false;
            String batchNo = null;
            if ("1".equals(mGoods.getIsBatch()) && batch != null) {
                for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                    if (batch.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                        // Serial entry for a batch+serial item replaces the batch amount with the
                        // serial count, while a plain scan or a batch matched during the scan adds
                        // to it. The same rule drives the oldCount arithmetic above.
                        if (goodsIsBatchAndSn() && (!isContainBatch && serilaCount > -1)) {
                            b.setBatchAmount(CountUtil.countToStr(scanCount));
                        } else {
                            // A serial item added by plain scan drops the batch's serial lists so
                            // they no longer match the amount.
                            if ("1".equals(mGoods.getIsSerial()) && serilaCount == -1) {//序列号商品未按序列号录入时清除序列号信息
                                b.setBatchSnList(null);
                                b.setBatchSn2List(null);
                            }
                            b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), scanCount) + "");
                        }
                        b.setLocked(false);
                        isFind = true;
                    } else {
                        // Every other batch is locked, so the next scan in ergodic lands on this
                        // batch first, because it takes the first unlocked batch.
                        b.setLocked(true);
                    }
                }
            }
            // A batch not yet on the item is appended unlocked with the scanned amount, after all
            // existing batches were locked above.
            if ("1".equals(mGoods.getIsBatch()) && !isFind && batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), scanCount) + "");
                mGoods.getBatchList().add(batch);
            }
            if (batch != null) {
                batchNo = batch.getBatchNo();
            }
            refreshGoods(scanCount, batchNo);
        }
    }
}
