package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener
        , BaseQuickAdapter.RequestLoadMoreListener {

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;
    private LogisticDetailBean mLogisticDetailBean;
    private String mBarcode;
    private boolean scanAble = true;
    private double amount;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean isContainBatch;
    private boolean notCompletely;
    private PositionBean positionBean;
    private String positionId;
    private ReceivePrintBean settingBean;
    /**
     * Sku of the last immediate recommended-position lookup, used to delay repeats of the same
     * sku.
     */
    private String lastGetRecommendPositionGoodsSku;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private final Handler mHandler;

    private void setTotalAmount() {
        amount = 0;
        double uninnerCountAmount = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                // With unit switching on, picked and un-received counts are converted from the
                // row's unit to its selected unit before summing.
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(bean.getUnitList(),
                        bean.getUnitName(), bean.getSelectUnit(), bean.getPickedCount()));
                uninnerCountAmount = DoubleUtil.doubleAdd(uninnerCountAmount,
                        BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(),
                                bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())));
            } else {
                amount = (DoubleUtil.doubleAdd(amount, bean.getPickedCount()));
                uninnerCountAmount = DoubleUtil.doubleAdd(uninnerCountAmount, NumberUtil.parseDouble(bean.getUninnerCount()));
            }
        }
        // Shows picked over un-received, e.g. "3/10".
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(uninnerCountAmount)));
        // With this false, confirming an over-count for batch plus serial-number goods replaces
        // the batch amount instead of adding to it, until the flag is set again.
        isContainBatch = false;
    }

    private void verifyCount() {
        StringBuilder goodsNames = new StringBuilder();
        int count = 0;
        boolean isAllRecommand = true;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // A row counts as short when its un-received count exceeds its picked count. The name
            // is added in brackets, so an empty builder means no short rows.
            if (NumberUtil.parseFloat(bean.getUninnerCount()) > bean.getPickedCount()) {
                goodsNames.append("[");
                goodsNames.append(bean.getGoodsName());
                goodsNames.append("]");
                count++;
            }
            // When receiving by recommended position, one row with no recommended position and no
            // chosen position marks the receipt as not complete.
            if (settingBean.isReceiveByRecommendPosition()
                    && TextUtils.isEmpty(bean.getRecommandHw()) && positionId == null) {
                isAllRecommand = false;
            }
        }

        if (TextUtils.isEmpty(goodsNames.toString())) {
            notCompletely = settingBean.isReceiveByRecommendPosition() && !isAllRecommand;
            verifyCommitData(true);
        } else {
            // One short row shows its name in the message; two or more show a general message
            // without names.
            showCountLowDialog(count == 1 ? 1 : 2, goodsNames.toString());
        }
    }

    /**
     * 推荐上架清数
     */
    private void receiveByRecommendRefreshData() {
        getView().getInPositionTxt().setText("");

        if (initOrderGoods.size() > 0) {
            double count = 0;
            Map<String, List<ReceiveGoods.BatchInfoBean>> map = null;

            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // 未指定库位时,保留无推荐库位且已有入库数量的sku
                if (!TextUtils.isEmpty(bean.getRecommandHw()) || bean.getPickedCount() == 0
                        || positionId != null) {
                    count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getUninnerCount()));
                    bean.setPickedCount(0);
                    bean.setSnList(null);
                    bean.setSn2List(null);
                    bean.setRecommandHw(null);
                    bean.setRecommandHwId(null);
                    bean.setScanBarcoded(false);
                    //商品备注
                    bean.setGoodsRemarks(null);
                    if (bean.getBatchList() != null) {
                        List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount("0");
                                batchInfoBean.setLocked(true);
                                batchInfoBean.setBatchSnList(null);
                                batchInfoBean.setBatchSn2List(null);
                                list.add(batchInfoBean);
                            }
                        }
                        if (list.size() > 0) {
                            if (map == null) {
                                map = new HashMap<>(16);
                            }
                            map.put(bean.getSkuId() + bean.getGoodsIdentifyId(), list);
                        }
                    }
                    bean.setHasMorePromote(false);
                    bean.setBatchList(null);
                }
            }

            // Batch lists were cleared on every reset row above. This pass gives back only the
            // appointed batches, zeroed and locked.
            if (map != null) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // The key is skuId and goodsIdentifyId joined as strings. Every row with that
                    // key gets the same kept list, and when several rows share a key, the last one
                    // put wins.
                    if (map.get(bean.getSkuId() + bean.getGoodsIdentifyId()) != null) {
                        bean.setBatchList(map.get(bean.getSkuId() + bean.getGoodsIdentifyId()));
                    }
                }
            }
        }
        simpleAdapter.notifyDataSetChanged();
        // Rows kept by the loop still hold picked counts, so the total is recomputed instead of
        // shown as zero.
        setTotalAmount();
        mBarcode = "";
        Util.playSuccess();
        getView().getScanEdit().requestFocus();
        positionId = null;
        positionBean = null;
    }

    /**
     * 全部清数
     */
    private void resetAll(boolean clearBox, boolean reInit) {
        positionId = null;
        positionBean = null;

        getView().getInPositionTxt().setText("");
        double count = 0;
        if (initOrderGoods.size() > 0) {

            Map<String, List<ReceiveGoods.BatchInfoBean>> map = null;
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                count = (settingBean.isUnitSwitch() ? DoubleUtil.doubleAdd(count,
                        BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(),
                                bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())))
                        : DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getUninnerCount())));
                bean.setPickedCount(0);
                bean.setSnList(null);
                bean.setSn2List(null);
                bean.setRecommandHw(null);
                bean.setRecommandHwId(null);
                bean.setScanBarcoded(false);
                //商品备注
                bean.setGoodsRemarks(null);
                if (bean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                        if (batchInfoBean.isAppointBatch()) {
                            if (reInit) {
                                if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) <= batchInfoBean.getResidueQuantity()) {
                                    // Before the amount is zeroed below, the entered batch amount
                                    // is returned out of the remaining quantity, floored at 0. For
                                    // example, residue 10 and amount 4 give 6, while residue 10
                                    // and amount 12 give 0.
                                    batchInfoBean.setResidueQuantity(DoubleUtil.sub(batchInfoBean.getResidueQuantity(), NumberUtil.parseDouble(batchInfoBean.getBatchAmount())));
                                } else {
                                    batchInfoBean.setResidueQuantity(0);
                                }
                            }

                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setLocked(true);
                            batchInfoBean.setBatchSnList(null);
                            batchInfoBean.setBatchSn2List(null);
                            list.add(batchInfoBean);
                        }
                    }
                    if (list.size() > 0) {
                        if (map == null) {
                            map = new HashMap<>(16);
                        }
                        map.put(bean.getSkuId() + bean.getGoodsIdentifyId(), list);
                    }
                }
                bean.setHasMorePromote(false);
                bean.setBatchList(null);
            }

            if (map != null) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (map.get(bean.getSkuId() + bean.getGoodsIdentifyId()) != null) {
                        bean.setBatchList(map.get(bean.getSkuId() + bean.getGoodsIdentifyId()));
                    }
                }
            }
        }

        // Box ids and numbers on the order are cleared only on request.
        if (clearBox) {
            orderBean.setBoxIdList(null);
            orderBean.setBoxNoList(null);
        }

        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(count)));
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        // Remarks fall back to the order memo, or empty when it is null.
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 重置库位
     */
    private void resetHw() {
        double count = 0;
        if (initOrderGoods.size() > 0) {
            // Unlike resetAll, the whole batch list is dropped here, appointed batches included,
            // and counts are summed without unit conversion.
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getUninnerCount()));
                bean.setPickedCount(0);
                bean.setBatchList(null);
                bean.setSnList(null);
                bean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        // The confirm button is hidden until a position is chosen again.
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(count)));
    }

    /**
     * 两种弹框
     *
     * @param type 1表示单个sku  2表示多个sku
     * @param str  未收完的商品名,格式为[goodsName][goodsName]
     */
    private void showCountLowDialog(int type, String str) {
        Util.playFail();
        String message;
        if (type == 1) {
            message = str + Util.getString(R.string.location_goods_receive_uncomplete);
        } else {
            message = Util.getString(R.string.location_more_goods_receive_uncomplete);
        }
        DialogUtil.confirm(getView().getActivity(), message,
                view -> {
                    // Confirming the shortfall commits the receipt as not complete.
                    notCompletely = true;
                    verifyCommitData(true);
                });
    }

    /**
     * 数量超过弹框
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String reallyAmount
            , final ReceiveGoods.BatchInfoBean mBatchItem, final double lastValue) {
        Util.playFail();
        // Scans are ignored while the dialog is open, and both confirm and cancel turn them back
        // on.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    item.setHasMorePromote(true);
                    mGoods = item;
                    boolean isScanned = false;
                    if (mBatchItem != null || lastValue != 0) {
                        if ("1".equals(item.getIsBatch()) && mBatchItem != null) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                if (mBatchItem.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                    if (goodsIsBatchAndSn() && !isContainBatch) {
                                        batchInfoBean.setBatchAmount(CountUtil.countToStr(lastValue));
                                    } else {
                                        batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), lastValue));
                                    }
                                    batchInfoBean.setLocked(false);
                                    isScanned = true;
                                } else {
                                    batchInfoBean.setLocked(true);
                                }
                            }
                        }
                        // When no listed batch matched, the scanned batch is appended with its
                        // amount raised by lastValue.
                        if ("1".equals(item.getIsBatch()) && !isScanned && mBatchItem != null) {
                            mBatchItem.setLocked(false);
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), lastValue));
                            item.getBatchList().add(mBatchItem);
                        }
                    } else {
                        //未指定批次时,差额补到第一个未锁定的批次
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                if (!batchInfoBean.isLocked()) {
                                    // The shortfall between the confirmed amount and the current
                                    // picked count goes to the first unlocked batch, e.g. picked 5
                                    // and confirmed 8 adds 3.
                                    double supplement = DoubleUtil.sub(NumberUtil.parseDouble(reallyAmount), item.getPickedCount());
                                    batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), supplement));
                                    break;
                                }
                            }
                        }
                    }
                    item.setPickedCount(NumberUtil.parseDouble(reallyAmount));
                    item.setScanBarcoded(true);
                    refreshData(item);

                    // A repeat of the same sku within a scan sequence cancels every pending
                    // callback on the handler and asks again after 1.5 s, so rapid scans cause one
                    // lookup instead of one per scan.
                    if (lastValue != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() -> getRecommendPosition(item, item.getPickedCount() != 1, mBatchItem != null ? mBatchItem.getBatchNo() : null), 1500);
                    } else {
                        // A new sku is remembered here so that the next scan of it is delayed
                        // instead of fetched at once.
                        lastGetRecommendPositionGoodsSku = item.getSkuId();
                        getRecommendPosition(item, item.getPickedCount() != 1, mBatchItem != null ? mBatchItem.getBatchNo() : null);
                    }

                    // A row with a barcode but no unit bean triggers converting order counts to
                    // base counts.
                    if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;

                }, view -> scanAble = true);

    }

    /**
     * 数量超过弹框-批次选择
     */
    private void showBatchCountMoreDialog(double supplement, final StockInOrderBean.StockInDetailViewsBean item, final ReceiveGoods.BatchInfoBean mBatchItem) {

        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        // Reference comparison: only this exact batch object stays unlocked, even
                        // if another entry has the same batch number.
                        if (mBatchItem == batchInfoBean) {
                            continue;
                        }
                        batchInfoBean.setLocked(true);
                    }
                    mBatchItem.setLocked(false);
                    item.setHasMorePromote(true);
                    //校正商品总数量
                    item.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(supplement, item.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    item.setScanBarcoded(true);
                    mBatchItem.setBatchAmount("" + supplement);
                    refreshData(item);
                    getRecommendPosition(item, true, mBatchItem.getBatchNo());
                    if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                    // For serial goods the batch's serial lists are dropped, since they no longer
                    // fit the overwritten amount.
                    if ("1".equals(item.getIsSerial())) {
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                }, view -> scanAble = true);
    }


}
