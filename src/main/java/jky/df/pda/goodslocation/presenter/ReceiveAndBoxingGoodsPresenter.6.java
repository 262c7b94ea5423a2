package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.Gravity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for receiving goods against a stock-in order: it matches scans to order lines, opens
 * serial entry, converts units and applies counts within the order's limits.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private String mBarcode;
    private String ownerId;
    private String percentVal;
    private String fixedVal;
    private List<String> barcodes;
    private int mPosition;
    private boolean isExist;
    private boolean isContainBatch;
    private boolean serialCheck = false;//默认不校验
    private boolean moreCountVerify = false;//默认不校验
    private boolean isScanMainBarcode = false;//判断是否扫的是主码

    /**
     * Matches a scan against order lines in order; the first match wins. Returns true when the
     * match opened the serial page, started a conversion request or a detail lookup.
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        StockInOrderBean.StockInDetailViewsBean goods;
        for (int i = 0; i < size; i++) {
            goods = initOrderGoods.get(i);
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                // Assist barcodes are uppercased here; verifyBarcodeExsit relies on this when it
                // uppercases the scan for contains.
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }

            //条码不匹配时，扫的是主条码则记录并结束查找
            if (!verifyBarcodeExsit(goods, interceptBarcode, barcodes)) {
                // A barcode equal to a line's main barcode, but not its SKU or assist barcodes,
                // ends the search with isScanMainBarcode set. Later lines are not checked.
                if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                    isScanMainBarcode = true;
                    return false;
                }
                continue;
            }

            isExist = true;
            mGoods = goods;
            mPosition = i;
            if (TextUtils.isEmpty(goods.getIsBatch()) || !"1".equals(goods.getIsBatch())) {//未启用批次管理
                if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial()) && serialCheck) {//开启序列号管理
                    goToAddSnPage(goods);
                } else {
                    // Returns false although a line matched. isExist, mGoods and mPosition are
                    // set, and that is what tells this case apart from no match.
                    return false;
                }
            } else {//启用批次管理
                if (goods.getBatchList() != null) {
                    // Only the first unlocked batch is taken. With no list, or every batch locked,
                    // getGoodsDetail is called instead.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (!batchInfoBean.isLocked()) {
                            mBatchItem = batchInfoBean;
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                // Uses the field mBarcode, not the barcode parameter; -1 marks a
                                // plain scan rather than a serial count.
                                getAssistBarcodeConvert(mBarcode, -1, batchInfoBean);
                            }
                            return true;
                        }
                    }
                }
                getGoodsDetail(mGoods);
            }
            return true;
        }
        return false;
    }

    /**
     * The SKU barcode is compared ignoring case; the assist list must already be uppercase.
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {
        return ((goods.getSkuBarcode() != null) && goods.getSkuBarcode().equalsIgnoreCase(barcode))
                || (barcodes != null && barcodes.contains(barcode.toUpperCase()));
    }

    /**
     * Builds two lists for the serial page. snList holds serials already entered for this goods
     * and its current batch. allSerailList holds those entered elsewhere on the order, including
     * other batches of this goods.
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        ArrayList<String> allSerailList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
            // Another line's second serial list is only gathered when its first list is non-null.
            if (initOrderGood.getSnList() != null && initOrderGood != goods) {
                allSerailList.addAll(Arrays.asList(initOrderGood.getSnList()));
                if (initOrderGood.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(initOrderGood.getSn2List()));
                }
            }
            if (initOrderGood != goods && "1".equals(initOrderGood.getIsSerial()) && "1".equals(initOrderGood.getIsBatch())) {
                if (initOrderGood.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : initOrderGood.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        if (goods.getSnList() != null) {
            snList.addAll(Arrays.asList(goods.getSnList()));
        }
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (batchInfoBean != mBatchItem) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }


        // -1 means no over-receipt allowance is configured.
        double goodsBaseCount = -1;
        // With a SKU barcode the page opens after the unit conversion request returns; without one
        // it opens now with rate 1.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    // Percent allowance, e.g. SKU count 50 at 10 gives 5. With both set, the
                    // smaller wins, e.g. min(5, 3) = 3.
                    goodsBaseCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.0;
                } else if (TextUtils.isEmpty(percentVal)) {
                    goodsBaseCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    goodsBaseCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.0
                            , NumberUtil.parseDouble(fixedVal));
                }
            }
            mGoods.setCountRate(1);//先默认为1

            double goodsMaxCount = 0;//最大值限制
            String[] sn2List = null;
            if (goodsIsBatchAndSn()) {
                // 启用序列号和批次拿的是批次的sn
                if (mBatchItem.getBatchSn2List() != null) {
                    sn2List = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                double amountOfBatch = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean == mBatchItem) {
                        continue;
                    }
                    amountOfBatch = DoubleUtil.doubleAdd(amountOfBatch, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                }
                // This batch's limit is what remains after the other batches, e.g. 100 - (30 + 20)
                // = 50.
                goodsMaxCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amountOfBatch);
            } else {
                sn2List = mGoods.getSn2List();
                goodsMaxCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }


            String goodsMaxMsg = Util.getString(R.string.location_goods_max_limit);
            // For a limited in-type the allowance is forced to 0 and the in-type's own message is
            // shown.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                goodsMaxMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                goodsBaseCount = 0;
            }
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(),
                    mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1, goodsMaxCount),
                    goodsMaxMsg, DoubleUtil.mul(1, goodsBaseCount) < 0 ? goodsBaseCount : DoubleUtil.mul(1, goodsBaseCount), mGoods.isHasMorePromote()
                    , snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    //获取辅助码转换信息
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batchInfoBean) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    for (AssistBarcodeConvertBean datum : data) {
                        // Only the first conversion entry for this SKU is kept.
                        if (datum.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(datum);
                            break;
                        }
                    }
                }

                // The unit bean is set once. The base unit is the unit whose pBaseUnit equals the
                // common_one string.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(goodsUnitList)) {
                    mGoods.setUnitBean(goodsUnitList.get(0));
                    for (AssistBarcodeConvertBean.UnitListBean unitListBean : mGoods.getUnitBean().getUnitList()) {
                        if (Util.getString(R.string.common_one).equals(unitListBean.getPBaseUnit())) {
                            mGoods.setBaseUnit(unitListBean.getUnitName());
                        }
                    }
                }
                startAssistBarcodeConvert(serialCount, batchInfoBean, goodsUnitList);
            }

            @Override
            public void onFail(String msg) {
                // With a sub code the failure goes through toastFail with its context; otherwise
                // the message is shown, if any, and the fail sound plays.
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

    //获取辅助码转换信息之后开始转换
    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean, List<AssistBarcodeConvertBean> goodsUnitList) {
        // An empty conversion list counts as rate 1.
        double goodsConvertRate = CollectionUtil.isEmpty(goodsUnitList) ? 1
                : BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        // serialCount -1 is a plain scan; any count from 0 up comes from the serial page. The
        // per-serial rate is multiplied by the count, e.g. 1 × 3 = 3.
        if (serialCount > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                goodsConvertRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            goodsConvertRate *= serialCount;
        }

        // A zero rate stops only plain scans; a serial count of 0 goes on with quantity 0.
        if (goodsConvertRate == 0 && serialCount < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist), getString(R.string.common_confirm), Gravity.START, null);
        } else {

            double uninnerCount = CountUtil.countToDouble(goodsConvertRate);//数量

            double uninnerCountValid = uninnerCount;
            if (serialCount > -1) {
                //需要+待收货
                if (goodsIsBatchAndSn()) {
                    // A serial-page count is the batch's new total, so the batch's old amount is
                    // taken out before adding to the picked count. Example: picked 8, batch 3,
                    // page total 5 gives 10. A serial count for goods without both batch and
                    // serial is used as it stands.
                    uninnerCountValid = DoubleUtil.sub(DoubleUtil.doubleAdd(uninnerCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                }
            } else {
                // A plain scan adds to what is already picked, e.g. picked 4 plus a scan
                // converting to 6 gives 10.
                uninnerCountValid = DoubleUtil.doubleAdd(uninnerCount, mGoods.getPickedCount());
            }

            // A limited in-type blocks any excess first, whatever moreCountVerify says.
            if (uninnerCountValid > NumberUtil.parseDouble(mGoods.getUninnerCount())
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            // Without over-receipt checking, any excess is refused. The toast shows only when
            // noAnotherUnFinishGoods returns true, but the count is never applied on this path.
            if (uninnerCountValid > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
                if (noAnotherUnFinishGoods(uninnerCount, batchInfoBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            }

            // With checking on, excess that verifyCountIsMore reports as beyond the allowance is
            // refused the same way.
            if (uninnerCountValid > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), "" + uninnerCountValid, mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(uninnerCount, batchInfoBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
                return;
            }

            // Remaining excess is applied directly only when isHasMorePromote is set; otherwise a
            // confirmation dialog is shown.
            if (uninnerCountValid > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, "" + uninnerCountValid, batchInfoBean, uninnerCount);
            } else {
                mGoods.setPickedCount(uninnerCountValid);
                mGoods.setScanBarcoded(true);
                boolean isExistBatchInfo = false;
                if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {//启用批次
                    // Only the batch just updated stays unlocked and all others are locked, so the
                    // next scan of this goods lands on it as the first unlocked batch in ergodic.
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            isExistBatchInfo = true;
                            // From the serial page the amount replaces the batch total; on every
                            // other path it is added to it.
                            if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                                bean.setBatchAmount(CountUtil.countToStr(uninnerCount));
                            } else {
                                // A plain scan of serial goods into a batch drops that batch's
                                // serial lists before its amount grows.
                                if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {//同条码无序列号的清理
                                    bean.setBatchSnList(null);
                                    bean.setBatchSn2List(null);
                                }
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), uninnerCount));
                            }
                            bean.setLocked(false);
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // A batch not yet on the goods is appended unlocked with its amount increased; the
                // loop above has already locked all the others.
                if ("1".equals(mGoods.getIsBatch()) && !isExistBatchInfo && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), uninnerCount));
                    mGoods.getBatchList().add(batchInfoBean);
                }
                refreshGoods(uninnerCount, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);

                saveReceiveGoods();
            }
        }
    }

    //获取单位换算信息后打开序列号录入页
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        // The progress indicator is hidden in onComplete.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be gone when the response arrives; nothing is done then.
                if (getView() == null) {
                    return;
                }

                // Needs code 200 and non-null data; otherwise the server message is shown with its
                // context.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    for (AssistBarcodeConvertBean datum : data) {
                        if (datum.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(datum);
                            break;
                        }
                    }

                    // With no entry for this SKU, the fail sound plays and no page opens.
                    if (goodsUnitList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(goodsUnitList.get(0));
                    }
                    for (AssistBarcodeConvertBean.UnitListBean unitListBean : mGoods.getUnitBean().getUnitList()) {
                        if (Util.getString(R.string.common_one).equals(unitListBean.getPBaseUnit())) {
                            mGoods.setBaseUnit(unitListBean.getUnitName());
                        }
                    }
                    // With getUnitBean set, only the unit bean and base unit are filled and no
                    // page opens.
                    if (getUnitBean) {
                        return;
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 2);
                    double goodsBaseCount = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            goodsBaseCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100.0;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            goodsBaseCount = NumberUtil.parseDouble(fixedVal);
                        } else {
                            goodsBaseCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100.0
                                    , NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    mGoods.setCountRate(countRate);
                    double goodsMaxCount = 0;//最大值限制
                    String[] sn2List = null;
                    if (goodsIsBatchAndSn()) {
                        // 启用序列号和批次拿的是批次的sn
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2List = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double amountOfBatch = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            if (batchInfoBean == mBatchItem) {
                                continue;
                            }
                            amountOfBatch = DoubleUtil.doubleAdd(amountOfBatch, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                        goodsMaxCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amountOfBatch);

                        // For batch and serial goods with an allowance set, the page does not open
                        // when this batch's remainder plus the allowance is 0 or less, e.g. 100 -
                        // 100 + 0 = 0.
                        if (goodsBaseCount > -1 && DoubleUtil.doubleAdd(goodsMaxCount, goodsBaseCount) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                            }
                            return;
                        }
                    } else {
                        sn2List = mGoods.getSn2List();
                        goodsMaxCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    String goodsMaxMsg = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        goodsMaxMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        goodsBaseCount = 0;
                    }
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(),
                            mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(countRate, goodsMaxCount),
                            goodsMaxMsg, DoubleUtil.mul(countRate, goodsBaseCount) < 0 ? goodsBaseCount : DoubleUtil.mul(countRate, goodsBaseCount), mGoods.isHasMorePromote()
                            , snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(),
                            response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                // The base handler runs first, and the view check follows.
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }
}
