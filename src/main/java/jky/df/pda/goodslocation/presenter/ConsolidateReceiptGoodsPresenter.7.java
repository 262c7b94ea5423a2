package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.Gravity;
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

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoods.BatchInfoBean mBatchItem;

    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private String mBarcode;

    private boolean isContainBatch;

    private ReceivePrintBean settingBean;

    private StockInOrderBean orderBean;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;
    private boolean serialCheck = false;
    private boolean moreCountVerify = false;
    private boolean rfidRapidIdentification;
    private String fixedVal, percentVal;
    private boolean isAllGoodsToRfid;
    private List<String> barcodes;
    private String ownerId;

    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean item) {
        mGoods = item;
        //RFID开关打开且开启快速识别时走RFID界面，否则走手输sn界面
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(),
                    17);
            return;
        }
        // Collects serials already used by other lines and by received goods so the serial page
        // can reject duplicates. Serials of the current goods and batch go into snList instead, so
        // they stay editable.
        ArrayList<String> allSerailList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (null != bean.getSnList() && bean != item) {
                allSerailList.addAll(Arrays.asList(bean.getSnList()));
                if (bean.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(bean.getSn2List()));
                }
            }
            if (bean != item && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                if (null != bean.getBatchList()) {
                    for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
                        if (null != batchBean.getBatchSnList()) {
                            allSerailList.addAll(batchBean.getBatchSnList());
                        }
                        if (batchBean.getBatchSn2List() != null) {
                            allSerailList.addAll(batchBean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(receivedGoodsList)) {
            for (StockInOrderBean.StockInDetailViewsBean bean : receivedGoodsList) {
                if (null != bean.getSnList()) {
                    allSerailList.addAll(Arrays.asList(bean.getSnList()));
                    if (bean.getSn2List() != null) {
                        allSerailList.addAll(Arrays.asList(bean.getSn2List()));
                    }
                }
                if (bean != item && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                    if (null != bean.getBatchList()) {
                        for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
                            if (null != batchBean.getBatchSnList()) {
                                allSerailList.addAll(batchBean.getBatchSnList());
                            }
                            if (batchBean.getBatchSn2List() != null) {
                                allSerailList.addAll(batchBean.getBatchSn2List());
                            }
                        }
                    }
                }
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        if (mGoods.getSnList() != null) {
            snList.addAll(Arrays.asList(item.getSnList()));
        }
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                if (bean != mBatchItem) {
                    if (null != bean.getBatchSnList()) {
                        allSerailList.addAll(bean.getBatchSnList());
                    }
                    if (bean.getBatchSn2List() != null) {
                        allSerailList.addAll(bean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }
        // Goods with a SKU barcode get their counts converted to base units before the serial page
        // opens.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            // A maximum of -1 means no over-receipt limit. With only a percentage the limit is
            // order count times percent over 100, so 200 at 10 gives 20; with only a fixed value
            // it is that value; with both, the smaller of the two.
            double maxCount = -1;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                maxCount = -1;
            } else {
                if (TextUtils.isEmpty(fixedVal)) {
                    maxCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                            * 1.0 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    maxCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    maxCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0
                            / 100, NumberUtil.parseDouble(fixedVal));
                }
            }
            double limitCount = 0;
            mGoods.setCountRate(1);
            String maxLimitStr = Util.getString(R.string.location_goods_max_limit);
            // When the in-type carries its own limit the message names that type and limitCount
            // stays 0; only otherwise does the computed maximum apply.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxLimitStr = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                        Util.getString(R.string.common_scan_much_limit_intype);
            } else {
                limitCount = maxCount;
            }
            String[] barcodes = null;
            double count = NumberUtil.parseDouble(mGoods.getUninnerCount());
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    barcodes = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                // For batch-and-serial goods the allowed count excludes what other batches already
                // hold: open count 10 with other batches at 3 and 2 leaves 5.
                double batchCount = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean != mBatchItem) {
                        batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(bean.getBatchAmount()));
                    }
                }
                count = DoubleUtil.sub(NumberUtil.parseDouble(item.getUninnerCount()), batchCount);
            } else {
                barcodes = item.getSn2List();
            }
            GoodsAddSerialActivity.start(getView().getActivity(), item.getSkuBarcode(), item.getSkuId(), item.getGoodsId(),
                    DoubleUtil.mul(1, count), maxLimitStr,
                    DoubleUtil.mul(1, limitCount) < 0
                            ? limitCount
                            : DoubleUtil.mul(1, limitCount), item.isHasMorePromote(), snList, allSerailList, barcodes,
                    ownerId, "RECEIVE_GOODS", 2);
        }
    }

    /**
     * 处理获取指定批次信息添加商品逻辑
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean item, boolean handInput) {
        // A single batch is chosen without asking; several batches open a picker.
        if (item.getBatchList().size() == 1) {
            mBatchItem = item.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(count, mBatchItem.getBatchNo());
            } else if (handInput) {
                showBatchInputDialog(item, mBatchItem);
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
            } else {
                // This flag makes a later serial entry add to the batch amount instead of
                // replacing it.
                isContainBatch = true;
                // With a scanned barcode the unit conversion is fetched first; without one the
                // scan counts as a single base unit.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                } else {
                    startAssistBarcodeConvert(-1, mBatchItem, null);
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), item.getBatchList(), (adapter, view, position) -> {
                mBatchItem = item.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(""
                            + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(count, mBatchItem.getBatchNo());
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
     * 判断条码是否已存在当前已添加数据中
     *
     * @param item    商品
     * @param barcode 条码
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean item, String barcode,
                                       List<String> barcodes) {
        // The SKU barcode is compared ignoring case, but list entries must already be upper case
        // to match. barcode must not be null when the list is checked.
        return (null != item.getSkuBarcode() && item.getSkuBarcode().equalsIgnoreCase(barcode))
                || (null != barcodes && barcodes.contains(barcode.toUpperCase()));
    }

    /**
     * 根据条码获取辅助条码列表，并取出当前商品对应的一条
     */
    private void getAssistBarcodeConvert(String barcode, double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    // Only the first conversion entry for the current SKU is kept; entries for
                    // other SKUs are ignored.
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistList.add(bean);
                            break;
                        }
                    }
                }
                // The first resolved unit is kept; later conversions do not overwrite it.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistList)) {
                    mGoods.setUnitBean(assistList.get(0));
                }
                startAssistBarcodeConvert(serialCount, batchInfoBean, assistList);
            }

            @Override
            public void onFail(String errorMsg) {
                // A server sub-code gets a coded failure toast; otherwise the plain message, if
                // any, is shown with the failure sound.
                if (null != getSubCode()) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (null != errorMsg) {
                        PrintUtil.toastMakeText(errorMsg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean, List<AssistBarcodeConvertBean> goodsUnitList) {
        double count = 1;
        // Without a unit list each scan counts as one base unit.
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            count = 1;
        } else {
            count = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }

        // serialCount -1 marks a plain scan; any other value is a serial count multiplied by the
        // per-serial unit conversion.
        if (serialCount > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                count = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            count = count * serialCount;
        }

        // A zero conversion on a plain scan means the scanned unit is not defined for the goods,
        // so nothing is counted.
        if (count == 0 && serialCount < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist), getString(R.string.common_confirm), Gravity.START, null);
        } else {
            count = CountUtil.countToDouble(count);
            double counted;
            // A serial entry replaces earlier amounts instead of adding. For batch-and-serial
            // goods only the current batch is replaced: picked 8, batch amount 3, new serial count
            // 5 gives 8 + 5 - 3 = 10. Without batches the serial count is the new total; a plain
            // scan adds to the picked count.
            if (serialCount > -1) {
                if (goodsIsBatchAndSn()) {
                    counted = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    counted = count;
                }
            } else {
                counted = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            }
            // Over-receipt checks run in this order: an in-type hard limit blocks outright; when
            // over-receipt verification is off, the excess is refused; when it is on and the count
            // passes the allowed margin, it is refused; otherwise an unconfirmed excess asks for
            // confirmation first. Only a count within the open quantity, or an already confirmed
            // excess, is accepted below.
            if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount())
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                        Util.getString(R.string.common_scan_much_limit_intype));
            } else if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {//非超量收货类型的流程
                // The failure toast shows only when noAnotherUnFinishGoods returns true for this
                // goods and batch.
                if (noAnotherUnFinishGoods(count, batchInfoBean)) {//没有同商品未入完的入库单时提示超量
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
            } else if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount()) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), counted + "", mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(count, batchInfoBean)) {//超量收货类型的流程
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
            } else if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount())
                    && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, counted + "", batchInfoBean, count);
            } else {
                mGoods.setPickedCount(counted);
                mGoods.setScanBarcoded(true);
                boolean hasLock = false;
                // Batches are matched by batch number, ignoring case; the matched batch is
                // unlocked and every other batch of the goods is locked. The passed batch must
                // have a non-null batch number.
                if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            // A serial entry on a batch-and-serial goods, outside the
                            // batch-selection flow, replaces the batch amount with the new serial
                            // count instead of adding to it, matching how counted was computed
                            // above.
                            if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                                bean.setBatchAmount(CountUtil.countToStr(count));
                            } else {
                                // A plain scan (serialCount -1) on serial goods clears that
                                // batch's serial lists, since the amount no longer comes from
                                // serials.
                                if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                                    bean.setBatchSnList(null);
                                    bean.setBatchSn2List(null);
                                }
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(
                                        NumberUtil.parseDouble(bean.getBatchAmount()), count));
                            }
                            bean.setLocked(false);
                            hasLock = true;
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // No existing batch matched, so the chosen batch is appended with its amount
                // raised by this scan.
                if ("1".equals(mGoods.getIsBatch()) && !hasLock && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), count));
                    mGoods.getBatchList().add(batchInfoBean);
                }
                refreshGoods(count, null != batchInfoBean ? batchInfoBean.getBatchNo() : null);
            }
        }
    }

}
