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
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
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
 * 收货界面的 Presenter：按条码匹配单据货品，处理批次选择与串号录入。
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements
        ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;
    private List<String> barcodes;
    private String fixedVal;
    private String percentVal;
    private String ownerId;
    private boolean isContainBatch;
    private boolean rfidRapidIdentification;

    /**
     * Index into initOrderGoods of the last matched line.
     */
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String mBarcode;
    /**
     * ergodic only ever sets this to true.
     */
    private boolean isExist;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean isAllGoodsToRfid;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;

    private boolean serialCheck = false;//是否给货品校验串号
    //是否扫描母品条码
    private boolean isScanMainBarcode = false;



    /**
     * Matches the scanned barcode against the order lines in order and handles the first line
     * whose SKU or auxiliary barcode matches. Returns true once a handling path has started. A
     * main-barcode hit sets isScanMainBarcode and returns false at once, but only for a line whose
     * own barcodes did not match.
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> orderList = initOrderGoods;
        int size = orderList == null ? 0 : orderList.size();
        boolean appointBatchFinished = false;
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            // Reset for each line so a previous line's auxiliary barcodes never carry over to a
            // line that has none.
            barcodes = null;
            // Auxiliary barcodes are uppercased and split on commas without trimming. A list
            // written as "A, B" keeps the leading space, so " B" never matches.
            if (bean.getSkuAssBarcode() != null)
                //辅助条码
                barcodes = Arrays.asList(bean
                        .getSkuAssBarcode()
                        .toUpperCase()
                        .split(","));
            if (verifyBarcodeExsit(bean, interceptBarcode, barcodes)) {
                isExist = true;
                mGoods = bean;
                mPosition = i;
                if (!TextUtils.isEmpty(bean.getIsBatch()) && "1"
                        .equals(bean.getIsBatch())) {
                    //批次货品
                    if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                        List<ReceiveGoods.BatchInfoBean> batchList = bean.getBatchList();
                        //找到第一个未锁定的批次
                        for (ReceiveGoods.BatchInfoBean batch : batchList) {
                            if (!batch.isLocked()) {
                                mBatchItem = batch;
                                if ("1".equals(mGoods.getIsSerial())
                                        && serialCheck) {
                                    goToAddSnPage(this.mGoods);
                                } else {
                                    isContainBatch = true;
                                    // The two ifs here have no braces. The else after this block
                                    // belongs to this scan-mode check, so any other mode goes
                                    // straight to unit conversion with the chosen batch.
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()))
                                        if (bean.getPickedCount() < NumberUtil
                                                .parseDouble(bean.getUninnerCount())) {
                                            //指定批次且批次总数等于待入库数时，交由指定批次处理
                                            if ((settingBean.isChooseAppointedBatch()
                                                    && (settingBean.isChooseAppointedBatch() && getGoodsAllBatchCount(
                                                    bean.getBatchList()) == NumberUtil
                                                    .parseDouble(bean.getUninnerCount())))) {
                                                // This break leaves only the batch loop, not the
                                                // method. Control falls to the appointed-batch block
                                                // below instead of reaching the return true at the
                                                // end of this branch.
                                                break;
                                            }
                                            // Fills the line up to its pending count in one scan.
                                            // Example: pending 10 and picked 3 give 7, so a batch
                                            // amount of 2 becomes 9 and picked becomes 10.
                                            double value1 = DoubleUtil.sub(NumberUtil
                                                            .parseDouble(bean.getUninnerCount()),
                                                    bean.getPickedCount());
                                            batch.setBatchAmount("" + DoubleUtil
                                                    .doubleAdd(value1, NumberUtil
                                                                    .parseDouble(batch
                                                                            .getBatchAmount())));
                                            bean.setPickedCount(NumberUtil
                                                    .parseDouble(bean.getUninnerCount()));
                                            bean.setScanBarcoded(true);
                                            refreshGoods(value1, batch.getBatchNo());
                                            saveReceiveGoods();
                                        } else {
                                            if (settingBean.isChooseAppointedBatch()
                                                    && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                                                    && bean.getPickedCount() >= NumberUtil
                                                    .parseDouble(bean.getUninnerCount())) {
                                                // Only the appointed-batch setting decides here,
                                                // because the scan mode and the picked-count test
                                                // already hold in this branch. The break again leads
                                                // to the appointed-batch block below.
                                                break;
                                            }
                                            getAssistBarcodeConvert(mBarcode, -1, batch);
                                        }
                                    else
                                        getAssistBarcodeConvert(mBarcode, -1, batch);
                                }
                                return true;
                            }
                        }
                        //指定批次：批次总数与单据数量一致时自动填满指定批次并保存
                        if (settingBean.isChooseAppointedBatch() && batchList.get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                    && getGoodsAllBatchCount(batchList) == NumberUtil
                                    .parseDouble(bean.getUninnerCount())) {
                                if (bean.getPickedCount() == NumberUtil.parseDouble(bean.getUninnerCount())
                                        && getAppointBatchAllFinished(batchList)) {
                                    appointBatchFinished = true;
                                    // A line that is already full on every appointed batch is
                                    // skipped, so a later line with the same barcode can take the
                                    // scan. If no later line does, the method still returns true
                                    // in single-scan mode.
                                    continue;
                                }
                                // Every appointed batch is filled to its residue quantity.
                                // mBatchItem ends as the last of them, and only that batch's
                                // amount is passed to refreshGoods.
                                for (ReceiveGoods.BatchInfoBean batch : batchList) {
                                    if (batch.isAppointBatch()) {
                                        batch.setBatchAmount("" + batch.getResidueQuantity());
                                        mBatchItem = batch;
                                    }
                                }
                                bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()),
                                        mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            } else {
                                addGoodsByAppointBatch(bean, false);
                            }
                            return true;
                        }
                    }
                    //没有一个批次可扫描时获取货品详情
                    getGoodsDetail(mGoods);
                    return true;
                } else if (!TextUtils.isEmpty(bean.getIsSerial()) && "1"
                        .equals(bean.getIsSerial())) {
                    if (serialCheck) {
                        goToAddSnPage(bean);
                        return true;
                    }
                }
                // In single-scan mode, non-batch lines, and serial lines when serialCheck is off,
                // are filled to the pending count. Otherwise the search stops at this first match.
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {
                    double value1 = DoubleUtil.sub(NumberUtil
                            .parseDouble(bean.getUninnerCount()), bean.getPickedCount());
                    bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    bean.setScanBarcoded(true);
                    refreshGoods(value1, null);
                    saveReceiveGoods();
                    return true;
                }
                break;
            } else if (interceptBarcode.equalsIgnoreCase(bean.getMainBarcode())) {
                isScanMainBarcode = true;
                return false;
            }
        }
        // Returns true only in single-scan mode after a matching appointed-batch line was found
        // already complete. Otherwise it returns false, just as when nothing matched.
        return "仅扫描一次".equals(settingBean.getReceiveScanMode()) && appointBatchFinished;
    }

    /**
     * 跳转到串号录入（或 RFID 识别）界面
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // With RFID rapid identification the serial page is skipped and none of the serial lists
        // below are built. The result returns to the activity under request code 17.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        //其他货品、批次已录入的串号
        ArrayList<String> allSerialList = new ArrayList<>();
        // Serials of every other line go to allSerialList, kept apart from snList, which holds
        // only the current goods' serials. A line's second serial list is added only when its
        // first list is present.
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getSnList() != null && bean != goods) {
                allSerialList.addAll(Arrays.asList(bean.getSnList()));
                if (bean.getSn2List() != null) {
                    allSerialList.addAll(Arrays.asList(bean.getSn2List()));
                }
            }
            if (bean != goods && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())
                    && bean.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                    if (batch.getBatchSnList() != null) {
                        allSerialList.addAll(batch.getBatchSnList());
                    }
                    if (batch.getBatchSn2List() != null) {
                        allSerialList.addAll(batch.getBatchSn2List());
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(receivedGoodsList)) {
            // Unlike the loop above, lines in receivedGoodsList are not compared with goods before
            // their plain serial lists are added.
            for (StockInOrderBean.StockInDetailViewsBean bean : receivedGoodsList) {
                if (bean.getSnList() != null) {
                    allSerialList.addAll(Arrays.asList(bean.getSnList()));
                    if (bean.getSn2List() != null) {
                        allSerialList.addAll(Arrays.asList(bean.getSn2List()));
                    }
                }
                if (bean != goods && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())
                        && bean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                        if (batch.getBatchSnList() != null) {
                            allSerialList.addAll(batch.getBatchSnList());
                        }
                        if (batch.getBatchSn2List() != null) {
                            allSerialList.addAll(batch.getBatchSn2List());
                        }
                    }
                }
            }
        }
        //当前货品（当前批次）已录入的串号
        ArrayList<String> snList = new ArrayList<>();
        if (goods.getSnList() != null) {
            snList.addAll(Arrays.asList(goods.getSnList()));
        }
        // When goodsIsBatchAndSn() holds, serials of the goods' other batches go to allSerialList,
        // and only mBatchItem's first batch serial list joins snList.
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                if (batch != mBatchItem) {
                    if (batch.getBatchSnList() != null) {
                        allSerialList.addAll(batch.getBatchSnList());
                    }
                    if (batch.getBatchSn2List() != null) {
                        allSerialList.addAll(batch.getBatchSn2List());
                    }
                    continue;
                }
                if (mBatchItem.getBatchSnList() != null) {
                    snList.addAll(mBatchItem.getBatchSnList());
                }
            }
        }
        // With a SKU barcode the counts are handled by getOrderCountConvertToBaseCount. The branch
        // below runs only when there is no SKU barcode.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerialList, false);
        } else {
            //超收上限：固定值与百分比取较小值，均未设置时为 -1
            double overLimit;
            // Example: a SKU count of 200 at 5 percent gives 10. With a fixed value of 8 as well,
            // the limit is 8.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                overLimit = -1.0;
            } else if (TextUtils.isEmpty(fixedVal)) {
                overLimit = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                        * 1.0 / 100.0;
            } else if (TextUtils.isEmpty(percentVal)) {
                overLimit = NumberUtil.parseDouble(fixedVal);
            } else {
                overLimit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount())
                        * NumberUtil.parseDouble(percentVal) * 1.0 / 100.0, NumberUtil.parseDouble(fixedVal));
            }
            // On this path the rate is fixed at 1, so the counts below are passed unconverted.
            mGoods.setCountRate(1.0);
            String[] sn2Array = null;
            double maxCount;
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    sn2Array = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                double otherBatchCount = 0.0;
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (batch != mBatchItem) {
                        otherBatchCount = DoubleUtil.doubleAdd(otherBatchCount,
                                NumberUtil.parseDouble(batch.getBatchAmount()));
                    }
                }
                // The current batch may take only what the other batches leave. Example: pending
                // 10 with other batches at 3 and 2 gives 5.
                maxCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherBatchCount);
            } else {
                sn2Array = mGoods.getSn2List();
                maxCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String limitTip = Util.getString(R.string.location_goods_max_limit);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                limitTip = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
                // Order in-types with a count limit allow no over-receipt and replace the tip
                // text.
                overLimit = 0.0;
            }
            // A negative limit, meaning -1 with nothing set, is passed unchanged. The serial page
            // also receives request code 2 and the "RECEIVE_GOODS" tag.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(),
                    mGoods.getGoodsId(), DoubleUtil.mul(1.0, maxCount), limitTip,
                    DoubleUtil.mul(1.0, overLimit) < 0.0 ? overLimit : DoubleUtil.mul(1.0, overLimit),
                    mGoods.isHasMorePromote(), snList, allSerialList, sn2Array, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    /**
     * @param goods: 商品
     * @param handInput: 是否手工录入
     * 单批次直接处理，多批次弹框选择批次
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goods,
            boolean handInput) {
        // ergodic calls this only with a non-empty batch list. Any size other than one goes to the
        // choice dialog.
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            // Unlocking makes the chosen batch eligible for the first-unlocked search in ergodic
            // on later scans.
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial())
                    && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil
                    .parseDouble(mGoods.getUninnerCount())) {
                double value1 = DoubleUtil
                        .sub(NumberUtil.parseDouble(mGoods.getUninnerCount()),
                                mGoods.getPickedCount());
                mBatchItem.setBatchAmount("" + DoubleUtil
                        .doubleAdd(value1, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                mGoods.setPickedCount(NumberUtil
                        .parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(value1, mBatchItem.getBatchNo());
                saveReceiveGoods();
            } else if (handInput) {
                showBatchInputDialog(goods, mBatchItem);
                // Refreshes the row of mGoods, not of the goods parameter. The two are the same
                // object when the call comes from ergodic.
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
            } else {
                isContainBatch = true;
                // Without a scanned barcode no unit lookup is made, and conversion starts with a
                // null unit list.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                } else
                    startAssistBarcodeConvert(-1, mBatchItem, null);
            }
        } else {
            // The dialog callback has no manual-input branch. With handInput true, a chosen batch
            // of a non-serial line goes to unit conversion.
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter, view, position) -> {
                //选择批次
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial())
                        && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil
                        .parseDouble(mGoods.getUninnerCount())) {
                    double value1 = DoubleUtil
                            .sub(NumberUtil.parseDouble(mGoods.getUninnerCount()),
                                    mGoods.getPickedCount());
                    mBatchItem.setBatchAmount("" + DoubleUtil
                            .doubleAdd(value1, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setPickedCount(NumberUtil
                            .parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(value1, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else {
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                }
            });
        }
    }

    /**
     * 从订单商品集合中校验订单商品中是否存在指定条码
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean bean,
            String interceptBarcode, List<String> barcodes) {
        // The SKU barcode is compared ignoring case. The list lookup is exact, so auxiliary
        // barcodes must already be uppercase, as ergodic makes them.
        return (bean.getSkuBarcode() != null && bean.getSkuBarcode()
                .equalsIgnoreCase(interceptBarcode))//主条码查询
                || (barcodes != null && barcodes.contains(interceptBarcode.toUpperCase()));//辅助条码查询
    }

    /**
     * 通过条码，获取商品单位
     */
    private void getAssistBarcodeConvert(final String barcode, final double serialCount,
            final ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(),
                new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> unitBeans = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    //只取第一个与当前货品匹配的单位
                    for (AssistBarcodeConvertBean unitBean : data) {
                        // Only the first unit with the current goods' SKU is kept. An empty list
                        // is still passed on.
                        if (unitBean.getSkuId().equals(mGoods.getSkuId())) {
                            unitBeans.add(unitBean);
                            break;
                        }
                    }
                }
                // A unit already set on the goods is never replaced.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(unitBeans)) {
                    mGoods.setUnitBean(unitBeans.get(0));
                }
                startAssistBarcodeConvert(serialCount, batch, unitBeans);
            }
            @Override
            public void onFail(String msg) {
                // With a sub-code, the failure goes through ToastUtil with the call's message.
                // Otherwise the fail sound plays even when msg is null.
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
}
