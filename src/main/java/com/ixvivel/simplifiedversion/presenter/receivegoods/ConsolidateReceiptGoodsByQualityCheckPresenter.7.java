package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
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

/**
 * Receives order goods by scan, RFID or serial entry; mGoods and mBatchItem hold the goods and
 * batch in progress, and the asynchronous callbacks read them when they run.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * 订单
     */
    private StockInOrderBean orderBean;
    /**
     * 初始化的商品数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 订单收货详情列表
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * 已完成、未完成批次列表
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 当前正在操作的商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 当前正在操作的商品批次
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 多单配置
     */
    private String fixedVal;
    private String percentVal;
    /**
     * 货主id
     */
    private String ownerId;
    /**
     * 是否进行序列号校验
     */
    private boolean serialCheck = false;
    /**
     * 是否检查当前是否超收
     */
    private boolean moreCountVerify = false;
    /**
     * 标识是否需要查询所有批次
     */
    private boolean isContainBatch = false;
    /**
     * 收货相关设置
     */
    private ReceivePrintBean settingBean;

    /***
     * 是否启用RFID快速识别
     */
    private boolean rfidRapidIdentification;
    private boolean isAllGoodsToRfid;
    private List<String> barcodes;
    /**
     * 操作商品的条码
     */
    private String mBarcode;

    /**
     * Sets mGoods to item, then opens either the RFID page or the serial entry page. Serials are
     * passed as two lists: those of the current goods and selected batch, and those held by every
     * other goods or batch.
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean item) {
        mGoods = item;

        // A barcode that matches the SKU barcode, ignoring case, is kept. Otherwise it is
        // replaced, and becomes empty when the goods has no SKU barcode.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            // Request code 17, with an empty title and an empty list.
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
        } else {
            //去sn页
            ArrayList<String> allSerailList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getSnList() != null) {
                    // Compared by identity, so only this exact object is left out of the list of
                    // other goods' serials.
                    if (goods != item) {
                        allSerailList.addAll(Arrays.asList(goods.getSnList()));
                        // The second serial list of other goods is only gathered when their first
                        // list is non-null.
                        if (goods.getSn2List() != null) {
                            allSerailList.addAll(Arrays.asList(goods.getSn2List()));
                        }
                    }
                }
                if (goods != item && "1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && goods.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }

            ArrayList<String> sameGoodsSerialList = new ArrayList<>();
            if (item.getSnList() != null) {
                sameGoodsSerialList.addAll(Arrays.asList(item.getSnList()));
            }
            // Serials from unselected batches count as taken by others. Only the first serial list
            // of the selected batch is added to the current goods' list. getBatchList() must be
            // non-null here.
            if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()) && mBatchItem != null) {//批次、序列号商品：非选中批次的sn加入全部序列号，选中批次的sn加入当前商品序列号
                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                    if (batch != mBatchItem) {
                        if (batch.getBatchSnList() != null) {
                            allSerailList.addAll(batch.getBatchSnList());
                        }
                        if (batch.getBatchSn2List() != null) {
                            allSerailList.addAll(batch.getBatchSn2List());
                        }
                    } else if (mBatchItem.getBatchSnList() != null) {
                        sameGoodsSerialList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
            //未完成数量为-1时则不限制
            double selfUnFinishCount = -1d;
            String limitName = Util.getString(R.string.sv_receive_goods_num_beyond);
            // With a SKU barcode, the page is not started here, and none of the limits below are
            // computed.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(sameGoodsSerialList, allSerailList, false);
            } else {
                // Allowed over-receipt: a percent of the SKU count, a fixed amount, or the smaller
                // of the two. Example: count 200, 5% and fixed 8 gives min(10, 8) = 8. With
                // neither set, it stays -1, which means no limit.
                if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                    if (TextUtils.isEmpty(fixedVal)) {
                        selfUnFinishCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1d / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        selfUnFinishCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        selfUnFinishCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1d / 100),
                                (NumberUtil.parseDouble(fixedVal)));
                    }
                }
                mGoods.setCountRate(1d);
                double limitUnFinishCount;
                String[] seraillnos = null;
                // mBatchItem must be non-null on this path, because it is dereferenced.
                if (goodsIsBatchAndSn()) {
                    if (mBatchItem.getBatchSn2List() != null) {
                        seraillnos = mBatchItem.getBatchSn2List().toArray(new String[]{});
                    }
                    //其它批次已填数量的总和
                    double finishCountSum = 0d;
                    for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                        if (b != mBatchItem) {
                            finishCountSum = DoubleUtil.doubleAdd(finishCountSum, NumberUtil.parseDouble(b.getBatchAmount()));
                        }
                    }
                    // Remaining for this batch is the unreceived count minus the other batches'
                    // amounts. Example: 10 - (3 + 2) = 5.
                    limitUnFinishCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), finishCountSum);
                } else {
                    seraillnos = mGoods.getSn2List();
                    limitUnFinishCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }
                //入库类型限制超收时不允许多收
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    // In-types that limit the count allow no over-receipt. The message names the
                    // in-type.
                    limitName = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    selfUnFinishCount = 0;
                }
                // A negative allowance (-1, meaning no limit) is passed as it is. Request code 2.
                GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1d, limitUnFinishCount),
                        limitName, DoubleUtil.mul(1d, selfUnFinishCount) >= 0 ? DoubleUtil.mul(1d, selfUnFinishCount) : selfUnFinishCount,
                        mGoods.isHasMorePromote(), sameGoodsSerialList, allSerailList, seraillnos, ownerId, "RECEIVE_GOODS", 2);
            }
        }
    }

    /**
     * 录入指定批次的数量
     *
     * @param item        商品实体
     * @param handInputSn 是否为手动录入
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean item, boolean handInputSn) {
        // A single batch is taken without asking. The flags are read from mGoods, not from item.
        if (item.getBatchList().size() == 1) {
            mBatchItem = item.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                //进行序列号扫描
                goToAddSnPage(mGoods);
            } else {
                // Only for the scan-mode value compared here and non-manual input: the whole
                // remainder is booked into the batch in one step. Example: unreceived 10, picked 4
                // gives a surplus of 6, the batch goes from 2 to 8, and picked becomes 10.
                if (!handInputSn && "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double surplus = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(surplus, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(surplus, mBatchItem.getBatchNo());
                } else {
                    if (handInputSn) {
                        //手动输入
                        showBatchInputDialog(item, mBatchItem);
                        // indexOf gives -1 when mGoods is not in initOrderGoods.
                        simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                    } else {
                        // Marks the batch as chosen here. Later, the batch amount is then added to
                        // rather than overwritten.
                        isContainBatch = true;
                        if (!TextUtils.isEmpty(mBarcode)) {
                            // -1 as the serial count marks input that did not come from serial
                            // entry.
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }
                }
            }

        } else {
            // With several batches, a picker is shown. Unlike the single-batch path, manual input
            // is not handled separately here and goes through barcode conversion.
            DialogUtil.showBatch(getView().getActivity(), item.getBatchList(), (adapter, view, position1) -> {
                mBatchItem = item.getBatchList().get(position1);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    if (!handInputSn && "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        double surplus = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                        mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(surplus, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                        refreshGoods(surplus, mBatchItem.getBatchNo());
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
     * 验证 条码是否，订单详情或者页面添加的商品里面是否存在
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean item, String barCode, List<String> orderBeanList) {
        // barCode must be non-null when the SKU barcode does not match. The list is searched with
        // the upper-cased barcode, so it must hold upper-case entries.
        return (item.getSkuBarcode() != null && item.getSkuBarcode().equalsIgnoreCase(barCode))
                || ((orderBeanList != null && orderBeanList.contains(barCode.toUpperCase())));
    }

    //region 辅助单位
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch) {

        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> goodsUnitList) {
                List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsUnitList)) {
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : goodsUnitList) {
                        // Only the first unit entry for this SKU is kept. Every entry checked must
                        // have a non-null skuId.
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            assistBarcodeConvertBeans.add(assistBarcodeConvertBean);
                            break;
                        }
                    }
                }
                // An existing unit on the goods is never replaced.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                    mGoods.setUnitBean(assistBarcodeConvertBeans.get(0));
                }
                startAssistBarcodeConvert(serialCount, batch, assistBarcodeConvertBeans);
            }

            @Override
            public void onFail(String msg) {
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

    /**
     * 验证辅助单位是否存在
     */
    private void startAssistBarcodeConvert(double serarilCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> goodsUnitList) {

        double barcodeCount;
        // Without unit data, one scan counts as one unit.
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            barcodeCount = 1;
        } else {
            barcodeCount = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }

        // Serial input: the conversion uses the smallest unit level and is multiplied by the
        // serial count. Example: 3 serials at 1 each gives 3.
        if (serarilCount > -1) {//序列号数量非-1
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                //序列号默认为最小一级
                barcodeCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            barcodeCount = barcodeCount * serarilCount;
        }
        // A zero conversion is rejected only for non-serial input.
        if (barcodeCount == 0 && serarilCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
        } else {
            double count = CountUtil.countToDouble(barcodeCount);
            double sum;
            if (serarilCount > -1) {
                // The batch's old amount is replaced by the scanned count. Example: picked 10,
                // batch had 4, 6 serials scanned gives 12.
                if (goodsIsBatchAndSn()) {//批次商品，直接将原批次数量换成扫描sn的数量
                    sum = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    // Without batches, the serial count replaces the picked total instead of
                    // adding to it.
                    sum = count;
                }
            } else {
                sum = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            }
            // Order matters. A limited in-type rejects outright, then the over-receipt allowance
            // is checked, and only then is the confirm dialog offered.
            if (sum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (sum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), sum + "", mGoods.getUninnerCount())) {
                    // Returns whether or not the toast is shown.
                    if (noAnotherUnFinishGoods(count, batch)) {
                        ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    }
                    return;
                }
            }
            // Nothing is stored until the dialog is answered.
            if (sum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sum + "", batch, count);
            } else {
                mGoods.setPickedCount(sum);
                mGoods.setScanBarcoded(true);
                boolean isExistBatch = false;
                //有批次
                if ("1".equals(mGoods.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        // batch.getBatchNo() must be non-null. Every non-matching batch is locked,
                        // so only the matched one stays open.
                        if (batch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            isExistBatch = true;
                            batchInfoBean.setLocked(false);
                            //批次sn商品且有回传批次则直接覆盖
                            if (goodsIsBatchAndSn() && !isContainBatch && serarilCount > -1) {
                                batchInfoBean.setBatchAmount(CountUtil.countToStr(count));
                            } else {
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), count) + "");
                                //序列号商品非sn录入时清空批次sn
                                if ("1".equals(mGoods.getIsSerial()) && serarilCount == -1) {
                                    batchInfoBean.setBatchSnList(null);
                                    batchInfoBean.setBatchSn2List(null);
                                }
                            }
                        } else {
                            batchInfoBean.setLocked(true);
                        }
                    }
                }
                //有批次，但批次列表中不存在
                if ("1".equals(mGoods.getIsBatch()) && !isExistBatch && batch != null) {
                    batch.setLocked(false);
                    batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), count) + "");
                    mGoods.getBatchList().add(batch);
                }
                refreshGoods(count, batch != null ? batch.getBatchNo() : null);
            }
        }
    }
    //endregion
}
