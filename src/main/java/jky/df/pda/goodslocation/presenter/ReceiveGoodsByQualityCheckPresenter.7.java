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

/**
 * Presenter for receiving goods with quality check. Handles scanned barcodes for goods and batches,
 * routing them to serial-number entry, batch selection, count conversion and the count-more dialog.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private String mBarcode;
    private String ownerId;
    private boolean isExist;
    private boolean serialCheck = false;//是否需要序列号校验
    private boolean isContainBatch;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private int mPosition;

    private boolean isAllGoodsToRfid;
    private boolean rfidRapidIdentification;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 固定值/百分比 超收数量校验
     */
    private String fixedVal, percentVal;
    /**
     * When true, startAssistBarcodeConvert rejects counts over the fixed or percentage limit.
     */
    private boolean moreCountVerify = false;

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 条码库对象
     */
    private List<String> barcodes;
    /**
     * 扫的是主条码
     */
    private boolean isScanMainBarcode = false;

    /**
     * 查找扫描条码所属商品并处理，扫的是主条码时返回false
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        // Set when a single-scan line whose appointed batches are all finished is skipped. If no
        // later line takes the barcode, the scan still counts as handled.
        boolean noAnotherUnFinishGoods = false;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
            // Reset for each line so one line's auxiliary barcodes never match for the next.
            barcodes = null;
            if (goodsItem.getSkuAssBarcode() != null) {
                // Auxiliary barcodes are a comma-separated list, uppercased so the match against
                // the uppercased scan ignores case.
                List<String> arr = Arrays.asList(goodsItem.getSkuAssBarcode().toUpperCase().split(","));
                barcodes = arr;
            }
            if (verifyBarcodeExsit(goodsItem, interceptBarcode, barcodes) && getIsSameModeGoods(goodsItem)) {
                // Testing result 2 with mode "02" blocks receiving this line; returning true marks
                // the scan as handled.
                if (goodsItem.getDetailTestingResult() == 2 && "02".equals(goodsItem.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goodsItem.getGoodsName())));
                    return true;
                }
                //判定条码属于那个商品
                isExist = true;
                //获取当前商品
                mGoods = goodsItem;
                //获取当前位置
                mPosition = i;
                if (!TextUtils.isEmpty(goodsItem.getIsBatch()) && "1".equals(goodsItem.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goodsItem.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchItem : goodsItem.getBatchList()) {
                            // The first unlocked batch takes the scan. The method returns at the
                            // end of this block, so later batches are not looked at.
                            if (!batchItem.isLocked()) {//未锁定的批次
                                //设置当前批次
                                mBatchItem = batchItem;
                                //批次商品是否需要序列号校验 且序列号校验开关打开
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    // Marks the batch count as coming from a scan;
                                    // startAssistBarcodeConvert then adds to the batch amount
                                    // instead of setting it.
                                    isContainBatch = true;
                                    //用户选择仅录入一次
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goodsItem.getPickedCount() < NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                                        //开启指定批次且批次总数等于应收数量时，交给指定批次处理
                                        if (settingBean.isChooseAppointedBatch() && getGoodsAllBatchCount(goodsItem.getBatchList()) == NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                                            // Leaves the batch loop and hands the scan to the
                                            // appointed-batch handling below.
                                            break;
                                        }
                                        // Fills the remainder in one step: due 10, picked 4, so 6
                                        // is added to this batch and picked becomes 10.
                                        double count = DoubleUtil.sub(NumberUtil.parseDouble(goodsItem.getUninnerCount()), goodsItem.getPickedCount());
                                        //设置单批次商品数量
                                        batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batchItem.getBatchAmount())));
                                        //单条扫码直接设置已收数量为应收数量
                                        goodsItem.setPickedCount(NumberUtil.parseDouble(goodsItem.getUninnerCount()));
                                        goodsItem.setScanBarcoded(true);
                                        refreshGoods(count, batchItem.getBatchNo());
                                        saveReceiveGoods();
                                    } else {
                                        if (settingBean.isChooseAppointedBatch() && ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goodsItem.getPickedCount() >= NumberUtil.parseDouble(goodsItem.getUninnerCount()))) {
                                            // A single-scan line that is already fully received,
                                            // with appointed batches on, is also handed to the
                                            // appointed-batch handling below.
                                            break;
                                        }
                                        getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                    }
                                }
                                return true;
                            }
                        }
                        //设置过指定批次
                        if (settingBean.isChooseAppointedBatch() && goodsItem.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goodsItem.getBatchList()) == NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                                // The line is done and its appointed batches are finished, so move
                                // on and let another line with the same barcode take the scan.
                                if (goodsItem.getPickedCount() == NumberUtil.parseDouble(goodsItem.getUninnerCount()) && getAppointBatchAllFinished(goodsItem.getBatchList())) {
                                    noAnotherUnFinishGoods = true;
                                    continue;
                                }
                                // Each appointed batch is set to its residue. mBatchItem ends as
                                // the last appointed batch, and only its amount is passed to
                                // refreshGoods.
                                for (ReceiveGoods.BatchInfoBean batchInfo : goodsItem.getBatchList()) {
                                    if (batchInfo.isAppointBatch()) {
                                        batchInfo.setBatchAmount("" + batchInfo.getResidueQuantity());
                                        mBatchItem = batchInfo;
                                    }
                                }
                                goodsItem.setPickedCount(NumberUtil.parseDouble(goodsItem.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            } else {
                                addGoodsByAppointBatch(goodsItem, false);
                            }
                            return true;
                        }
                    }
                    // Batch goods with an empty batch list, or with no unlocked and no appointed
                    // batch, go to getGoodsDetail.
                    getGoodsDetail(mGoods);
                    return true;
                }
                //商品需要序列号校验(跳转序列号校验页面)
                if (!TextUtils.isEmpty(goodsItem.getIsSerial()) && "1".equals(goodsItem.getIsSerial()) && serialCheck) {
                    goToAddSnPage(goodsItem);
                    return true;
                }
                //用户选择仅录入一次
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goodsItem.getPickedCount() < NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(goodsItem.getUninnerCount()), goodsItem.getPickedCount());
                    //单条扫码直接设置已收数量为应收数量
                    goodsItem.setPickedCount(NumberUtil.parseDouble(goodsItem.getUninnerCount()));
                    goodsItem.setScanBarcoded(true);
                    refreshGoods(count, null);
                    saveReceiveGoods();
                    return true;
                }
                // Ends the search at the first matching line; the return value then comes from the
                // check after the loop.
                break;
            }
            // Checked only when the line did not match by SKU or auxiliary barcode. A main-barcode
            // hit stops the search and returns false.
            if (StringUtil.val(goodsItem.getMainBarcode()).equalsIgnoreCase(interceptBarcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        // In single-scan mode, a barcode whose lines were all skipped as finished still reports
        // handled.
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && noAnotherUnFinishGoods) {
            return true;
        }
        return false;
    }

    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goodsItem) {
        mGoods = goodsItem;
        // With RFID rapid identification on, serials are read on the RFID page under request code
        // 17 instead of the entry page.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
        } else {
            // Serials already held elsewhere: by other lines, and by the batches of other
            // batch-and-serial lines.
            ArrayList<String> otherGoodsSnList = new ArrayList<>();//其他序列号
            for (StockInOrderBean.StockInDetailViewsBean otherGoods : initOrderGoods) {
                if (otherGoods.getSnList() != null && otherGoods != goodsItem) {
                    otherGoodsSnList.addAll(Arrays.asList(otherGoods.getSnList()));
                    if (otherGoods.getSn2List() != null) {
                        otherGoodsSnList.addAll(Arrays.asList(otherGoods.getSn2List()));
                    }
                }
                if (otherGoods != goodsItem && "1".equals(otherGoods.getIsSerial()) && "1".equals(otherGoods.getIsBatch()) && otherGoods.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : otherGoods.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }
            ArrayList<String> goodsSnList = new ArrayList<>();
            if (goodsItem.getSnList() != null) {
                goodsSnList.addAll(Arrays.asList(goodsItem.getSnList()));
            }
            // For batch-and-serial goods, serials of other batches of the same goods count as
            // other serials; those of the current batch count as this goods' own.
            if ("1".equals(goodsItem.getIsSerial()) && "1".equals(goodsItem.getIsBatch()) && mBatchItem != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsItem.getBatchList()) {
                    if (batchInfoBean != mBatchItem) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    } else {
                        if (mBatchItem.getBatchSnList() != null) {
                            goodsSnList.addAll(mBatchItem.getBatchSnList());
                        }
                    }
                }
            }

            //携条码赋码功能，单位不是基本单位，需要数量转换
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(goodsSnList, otherGoodsSnList, false);
            } else {
                // -1 means no over-receipt limit is configured. SKU count 200 and 5% give 10; with
                // a fixed value of 8 as well, the smaller one, 8, is used.
                double floatLimit = -1;
                if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                    if (TextUtils.isEmpty(fixedVal)) {//若固定值为空，则算出百分比允许超收值
                        floatLimit = (1.0) * (NumberUtil.parseDouble(mGoods.getSkuCount())
                                * (NumberUtil.parseDouble(percentVal))) / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        floatLimit = NumberUtil.parseDouble(fixedVal);
                    } else {//若固定值、百分比都不为空，则取两者最小值
                        floatLimit = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount())
                                * (NumberUtil.parseDouble(percentVal))) * (1.0) / 100, NumberUtil.parseDouble(fixedVal));
                    }
                }
                mGoods.setCountRate(1.0);

                final String[] serialList;
                double count;
                if (goodsIsBatchAndSn()) {
                    if (mBatchItem.getBatchSn2List() != null) {
                        serialList = mBatchItem.getBatchSn2List().toArray(new String[0]);
                    } else {
                        serialList = null;
                    }
                    // Expected count for this batch is the due count minus what the other batches
                    // hold: due 10, others 3 and 2, gives 5.
                    double allBatchReceiveCount = 0;
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        if (batchInfoBean == mBatchItem) {
                            continue;
                        }
                        allBatchReceiveCount = DoubleUtil.doubleAdd(allBatchReceiveCount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                    }
                    count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchReceiveCount);
                } else {
                    serialList = mGoods.getSn2List();
                    count = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }
                String msg = Util.getString(R.string.location_goods_max_limit);
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    msg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    // An in-type with a count limit allows no over-receipt and replaces the
                    // message.
                    floatLimit = 0;
                }
                // A negative limit is passed unchanged; the page result returns under request code
                // 2.
                GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                        DoubleUtil.mul(1.0, count),
                        msg, DoubleUtil.mul(1.0, floatLimit) < 0 ? floatLimit : DoubleUtil.mul(1.0, floatLimit),
                        mGoods.isHasMorePromote(), goodsSnList, otherGoodsSnList, serialList, ownerId, "RECEIVE_GOODS", 2);
            }
        }
    }

    /**
     * 根据条码所属商品查询指定批次
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goodsItem, boolean isHandInput) {
        // Precondition: mGoods is goodsItem, because the serial and count checks below read
        // mGoods. A single batch is taken directly; several are offered in a dialog and handled in
        // its callback.
        if (goodsItem.getBatchList().size() == 1) {
            mBatchItem = goodsItem.getBatchList().get(0);
            mBatchItem.setLocked(false);
            //批次商品是否需要序列号校验 且序列号校验开关打开
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                //用户选择仅录入一次
                if (!isHandInput && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    //设置单批次商品数量
                    mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    //单条扫码直接设置已收数量为应收数量
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(count, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else {
                    if (isHandInput) {
                        showBatchInputDialog(goodsItem, mBatchItem);
                        simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                    } else {
                        isContainBatch = true;
                        // Without a scanned barcode the unit lookup is skipped and the count
                        // defaults to one base unit.
                        if (!TextUtils.isEmpty(mBarcode)) {
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }

                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), goodsItem.getBatchList(), (adapter, view, position) -> {
                mBatchItem = goodsItem.getBatchList().get(position);
                mBatchItem.setLocked(false);

                //批次商品是否需要序列号校验 且序列号校验开关打开
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    //用户选择仅录入一次
                    if (!isHandInput && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                        //设置单批次商品数量
                        mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                        //单条扫码直接设置已收数量为应收数量
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                        refreshGoods(count, mBatchItem.getBatchNo());
                        saveReceiveGoods();
                    } else {
                        isContainBatch = true;
                        if (!TextUtils.isEmpty(mBarcode)) {
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }

                }
            });
        }
    }

    /**
     * 扫码检验逻辑
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goodsItem, String interceptBarcode, List<String> barcodes) {
        // && binds tighter than ||, so this matches on the SKU barcode ignoring case, or on the
        // auxiliary list. interceptBarcode must not be null.
        return goodsItem.getSkuBarcode() != null && goodsItem.getSkuBarcode().equalsIgnoreCase(interceptBarcode) || (barcodes != null && barcodes.contains(interceptBarcode.toUpperCase()));
    }

    /**
     * 查询条码对应的单位换算
     */
    private void getAssistBarcodeConvert(String code, final double serialCount, final ReceiveGoods.BatchInfoBean batchInfoBean) {
        CommonPresenter.getAssistBarcodeConvert(code, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> result) {
                // Only the first conversion entry for the current SKU is kept.
                final List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(result)) {
                    for (AssistBarcodeConvertBean itemBean : result) {
                        if (itemBean.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(itemBean);
                            break;
                        }
                    }
                }
                //商品未设置单位时使用条码对应的单位
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(goodsUnitList)) {
                    // The conversion entry becomes the unit only when the goods has none.
                    mGoods.setUnitBean(goodsUnitList.get(0));
                }
                startAssistBarcodeConvert(serialCount, batchInfoBean, goodsUnitList);
            }

            @Override
            public void onFail(String msg) {
                // With a sub code the detailed failure toast is shown; otherwise the plain message
                // and the fail sound.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean, List<AssistBarcodeConvertBean> goodsUnitList) {
        // Without unit data one scan counts as one base unit.
        double textCount = 1;
        //商品信息内如果无单位列表，则使用基础单位1
        if (!CollectionUtil.isEmpty(goodsUnitList)) {
            //数量转换
            textCount = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }
        //序列号数量转换
        if (serialCount > -1) {
            // Without unit data the serial count is used as is; otherwise it is scaled by the
            // conversion result for one unit.
            if (CollectionUtil.isEmpty(goodsUnitList)) {
                textCount = serialCount;
            } else {
                textCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1) * serialCount;
            }
        }
        //转换后的数量为0说明单位不存在
        if (textCount == 0 && serialCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
            return;
        }
        double count = CountUtil.countToDouble(textCount);
        double result = count;
        // serialCount -1 marks the scan path, which adds to the picked count (picked 4, scanned 6
        // gives 10). A serial count replaces instead: for batch-and-serial goods this batch's old
        // amount is swapped out (picked 8, batch amount 3, 5 serials gives 10); for other goods
        // the converted serial count becomes the total.
        if (serialCount > -1) {
            if (goodsIsBatchAndSn()) {
                result = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            }
        } else {
            result = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
        }
        // 是否超收 && (固定值、百分比、任一校验通过)
        if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
            return;
        } else if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), result + "", mGoods.getUninnerCount())) {
            // The toast appears only when noAnotherUnFinishGoods returns true; either way nothing
            // is recorded.
            if (noAnotherUnFinishGoods(count, batchInfoBean)) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
            }
            return;
        } else if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            showCountMoreDialog(mGoods, result + "", batchInfoBean, count);
        } else {
            mGoods.setPickedCount(result);
            mGoods.setScanBarcoded(true);
            // After this loop only the matching batch stays unlocked and every other batch is
            // locked, so ergodic picks that batch as the current one on the next scan.
            boolean isInBatchList = false;
            if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {//输入批次
                for (ReceiveGoods.BatchInfoBean batchInfoBean1 : mGoods.getBatchList()) {
                    if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchInfoBean1.getBatchNo())) {
                        // Serial entry for batch-and-serial goods outside the scan flow sets the
                        // batch amount to the count rather than adding to it.
                        if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                            batchInfoBean1.setBatchAmount(CountUtil.countToStr(count));
                        } else {
                            //序列号商品清空已有序列号
                            if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                                batchInfoBean1.setBatchSnList(null);
                                batchInfoBean1.setBatchSn2List(null);
                            }
                            batchInfoBean1.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean1.getBatchAmount()), count));
                        }
                        batchInfoBean1.setLocked(false);
                        isInBatchList = true;
                    } else {
                        batchInfoBean1.setLocked(true);
                    }
                }
            }

            // A batch number not yet in the list is appended unlocked; the loop above has already
            // locked every existing batch.
            if ("1".equals(mGoods.getIsBatch()) && !isInBatchList && batchInfoBean != null) {//添加新批次
                batchInfoBean.setLocked(false);
                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), count));
                mGoods.getBatchList().add(batchInfoBean);
            }
            // Passes the added count, not the new total.
            refreshGoods(count, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
        }
    }

}
