package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.StringUtil;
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
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter behind ReceiveGoodsView. It handles scans and load-more requests, and holds the
 * receiving state for the order lines in initOrderGoods.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean orderBean;
    private LogisticDetailBean mLogisticDetailBean;
    private double amount;
    private PositionBean positionBean;
    private String mBarcode;
    private boolean notCompletely;
    private boolean isContainBatch;

    private ReceivePrintBean settingBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Tolerance values passed to getMaxPickedCount to cap how far a line may be over-received.
     */
    private String fixedVal, percentVal;
    /**
     * Cleared while an over-count dialog is open, and set again when it is answered.
     */
    private boolean scanAble = true;
    /**
     * SKU of the last immediate recommended-position lookup, compared against to debounce serial
     * scans.
     */
    private String lastGetRecommendPositionGoodsSku;
    private String positionId;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private final Handler mHandler;

    /**
     * Clears receiving progress on every line. Appointed batches survive with amount "0" and
     * locked; all other batches are dropped. clearBoxList also forgets scanned boxes.
     * minusResidueQuantity first deducts each appointed batch's amount from its residue.
     */
    private void resetAll(boolean clearBoxList, boolean minusResidueQuantity) {
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double countAll = 0;
        if (initOrderGoods.size() > 0) {
            Map<String, List<ReceiveGoods.BatchInfoBean>> queryBytchListMap = null;
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // With unit switching, each expected count is converted through the line's unit
                // list before summing, so the label total is in the selected units.
                countAll = settingBean.isUnitSwitch() ?DoubleUtil.doubleAdd( countAll, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())))
                        : DoubleUtil.doubleAdd( countAll, NumberUtil.parseDouble(bean.getUninnerCount()) );
                bean.setPickedCount(0);
                bean.setSnList(null);
                bean.setSn2List(null);
                bean.setRecommandHw(null);
                bean.setRecommandHwId(null);
                bean.setGoodsRemarks(null);
                bean.setScanBarcoded(false);
                if (bean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> queryBytchList = null;
                    for (ReceiveGoods.BatchInfoBean batchListBean : bean.getBatchList()) {
                        if (batchListBean.isAppointBatch()) {
                            if (minusResidueQuantity) {
                                // 剩余数量减去本批次数量
                                if (NumberUtil.parseDouble(batchListBean.getBatchAmount()) <= batchListBean.getResidueQuantity()) {
                                    batchListBean.setResidueQuantity(DoubleUtil.sub(batchListBean.getResidueQuantity(), NumberUtil.parseDouble(batchListBean.getBatchAmount())));
                                }else {
                                    // The residue never goes below zero: an amount of 5 against a
                                    // residue of 3 leaves 0.
                                    batchListBean.setResidueQuantity(0);
                                }
                            }
                            batchListBean.setBatchAmount("0");
                            batchListBean.setLocked(true);
                            batchListBean.setBatchSnList(null);
                            batchListBean.setBatchSn2List(null);
                            if (queryBytchList == null) {
                                queryBytchList = new ArrayList<>();
                            }
                            queryBytchList.add(batchListBean);
                        }
                    }
                    if (queryBytchList != null && queryBytchList.size() > 0) {
                        if (queryBytchListMap == null) {
                            queryBytchListMap = new HashMap<>(16);
                        }
                        // Appointed batches are kept under skuId concatenated with
                        // goodsIdentifyId. They are restored after every line's list is cleared
                        // below.
                        queryBytchListMap.put(bean.getSkuId() + bean.getGoodsIdentifyId(), queryBytchList);
                    }
                }
                bean.setHasMorePromote(false);
                bean.setBatchList(null);
            }
            if (queryBytchListMap != null && queryBytchListMap.size() > 0) {
                // Every line whose key matches gets the saved list back, so lines with the same
                // key share one list object.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (queryBytchListMap.get(bean.getSkuId() + bean.getGoodsIdentifyId()) != null) {
                        bean.setBatchList(queryBytchListMap.get(bean.getSkuId() + bean.getGoodsIdentifyId()));
                    }
                }
            }
        }
        if (clearBoxList) {
            orderBean.setBoxIdList(null);
            orderBean.setBoxNoList(null);
        }
        simpleAdapter.notifyDataSetChanged();
        // The label reads zero over the expected total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(countAll)));
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * Unlike resetAll, this drops all batches, appointed ones included, and sums expected counts
     * without unit conversion. It also hides the confirm button.
     */
    private void resetHw() {
        double countAll = 0;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // 重置已验数量为0
                countAll = DoubleUtil.doubleAdd( countAll, NumberUtil.parseDouble(bean.getUninnerCount()));
                bean.setPickedCount(0);
                bean.setBatchList(null);
                bean.setSnList(null);
                bean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(countAll)));

    }

    /**
     * msgId 1 puts strMsg before the single-line message; any other value uses the multi-line one.
     * Confirming marks the receipt incomplete and commits it through verifyCommitData(true).
     */
    private void showCountLowDialog(int msgId, String strMsg) {
        Util.playFail();
        String warningMsg = msgId == 1 ? (strMsg + Util.getString(R.string.location_goods_receive_uncomplete)) : Util.getString(R.string.location_more_goods_receive_uncomplete);
        DialogUtil.confirm(getView().getActivity(), warningMsg, v -> {
            notCompletely = true;
            verifyCommitData(true);
        });
    }

    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String strMsg, final ReceiveGoods.BatchInfoBean batchInfoBean, final double serialConvertCount) {
        Util.playFail();
        // Scanning is blocked until the prompt is answered; the confirm and cancel handlers both
        // restore it.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            item.setHasMorePromote(true);
            mGoods = item;
            boolean isAppoint = false;
            if (batchInfoBean != null || serialConvertCount!=0) {
                // 只解锁匹配的批次，其余批次锁定
                if ("1".equals(item.getIsBatch()) && batchInfoBean != null) {
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                            // For goods with both batch and serials, when the scan carried no
                            // batch, the amount is replaced with serialConvertCount instead of
                            // added to.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                batch.setBatchAmount(CountUtil.countToStr(serialConvertCount));
                            } else {
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), serialConvertCount) + "");
                            }

                            batch.setLocked(false);
                            isAppoint = true;
                        } else {
                            batch.setLocked(true);
                        }

                    }
                }

                // No existing batch matched, so the scanned batch is appended unlocked with its
                // amount raised by serialConvertCount. getBatchList() must be non-null for batch
                // goods here.
                if ("1".equals(item.getIsBatch()) && !isAppoint && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), serialConvertCount) + "");
                    item.getBatchList().add(batchInfoBean);
                }

            } else {
                // 差额计入第一个未锁定的批次
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (!batch.isLocked()) {
                            // strMsg is the new total, so only the increase goes to the first
                            // unlocked batch: total 12, picked 10 and batch amount 3 leave the
                            // batch at 5.
                            double addCount = DoubleUtil.sub(NumberUtil.parseDouble(strMsg), item.getPickedCount());
                            batch.setBatchAmount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), addCount) + ""));
                            break;
                        }
                    }
                }
            }

            // Set after the batch amounts, because the branch above reads the old picked count.
            item.setPickedCount(NumberUtil.parseDouble(strMsg));
            item.setScanBarcoded(true);
            refreshData(item);
            // Repeated serial scans of the same SKU are debounced.
            // removeCallbacksAndMessages(null) drops every pending post on mHandler, so one lookup
            // runs 1.5 seconds after the last scan.
            if (serialConvertCount!=0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(item, item.getPickedCount() != 1, batchInfoBean != null ? batchInfoBean.getBatchNo() : null), 1500);
            } else {
                // A different SKU or a plain quantity gets the lookup at once, and its SKU becomes
                // the one compared next time.
                lastGetRecommendPositionGoodsSku = item.getSkuId();
                getRecommendPosition(item, item.getPickedCount() != 1, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
            }
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);

    }

    private void showBatchCountMoreDialog(double countEdit, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {

            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                // Identity comparison: only this exact batch object stays unlocked.
                if (mBatchItem == batch) {
                    continue;
                }
                batch.setLocked(true);
            }
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // The edited amount replaces the batch's old share of the picked count: picked 10,
            // batch amount 4 and countEdit 7 give 13. This must run before the batch amount is
            // overwritten below, because it reads the old amount.
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(countEdit, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
            mGoods.setScanBarcoded(true);
            mBatchItem.setBatchAmount(countEdit + "");

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
            // For serial goods the batch's serial lists are emptied whenever its amount is set
            // here.
            if ("1".equals(mGoods.getIsSerial())) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
        }, v -> scanAble = true);

    }


    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxInfos, final List<AssistBarcodeConvertBean> assistBarcodeConvertBeans, final String strMsg) {
        Util.playFail();
        scanAble = false;
        // Scanning stays off until the dialog is answered; both buttons turn it back on.
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {
            List<AssistBarcodeConvertBean> queryBarcodeConvertBeans = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> recoverHeaderIdGoods = new ArrayList<>();
            String resultBatchNo = null;
            StockInOrderBean.StockInDetailViewsBean targetBean = null;
            Map<String, AssistBarcodeConvertBean> assistBarcodeConvertBeanMap = new HashMap<>();
            for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeans) {
                // One conversion per SKU; a later bean with the same skuId replaces an earlier
                // one.
                assistBarcodeConvertBeanMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
            }
            for (ReceiveBoxBean receiveBoxBean : boxInfos) { // 循环箱列表
                double boxCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                // Pass one fills each matching line only up to its expected count, so the box
                // spreads across lines of the same SKU before any line goes over.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // 先按应验数量分配箱内数量
                    if (receiveBoxBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                        if (bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {
                            AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeConvertBeanMap.get(receiveBoxBean.getSkuId());
                            if (assistBarcodeConvertBean != null) {
                                queryBarcodeConvertBeans.clear();
                                queryBarcodeConvertBeans.add(assistBarcodeConvertBean);
                                // 箱数具体转化成数量
                                boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                            }
                            double sub;
                            // 最终箱数量+已验数量
                            if (!("1".equalsIgnoreCase(bean.getIsSerial()) && ((bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())))) {
                                sub = bean.getPickedCount();
                            } else {
                                sub = 0;
                            }
                            double addedCount = NumberUtil.doubleAdd(sub, boxCount);
                            // 原来应验数量
                            double uninnerCount = NumberUtil.parseDouble(bean.getUninnerCount());
                            // A line already at the cap is skipped. The exact double comparison
                            // holds because the picked count was set to this same value earlier.
                            if (sub != uninnerCount) {
                                if (addedCount <= uninnerCount) {
                                    // 恢复整个箱数量
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    // A line is listed once even when several boxes feed it.
                                    if (!recoverHeaderIdGoods.contains(bean))
                                        recoverHeaderIdGoods.add(bean);
                                    bean.setPickedCount(addedCount);
                                    receiveBoxBean.setBoxCount("0");
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        //既是批次又是sn的存在批次sn列表
                                        addBoxBatchAndSn(bean, receiveBoxBean, boxCount);
                                    } else if ("1".equals(bean.getIsBatch())) {
                                        addBoxBatch(bean, receiveBoxBean, boxCount);
                                        resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, receiveBoxBean);
                                    }
                                    targetBean = bean;
                                    // The whole box was consumed, so no further line of this SKU
                                    // is tried for it.
                                    break;
                                } else { // 恢复部分箱数量
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    double minusCount = DoubleUtil.sub(uninnerCount, sub); // 待恢复的具体数量
                                    double boxMinusCount = minusCount;
                                    if (assistBarcodeConvertBean != null) {
                                        // 数量转换成箱个数
                                        boxMinusCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 2), minusCount);
                                    }
                                    if (!recoverHeaderIdGoods.contains(bean))
                                        recoverHeaderIdGoods.add(bean);
                                    bean.setPickedCount(uninnerCount);
                                    double boxNuminit = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                                    List<BoxBean.SnBean> removeSnInout = new ArrayList<>();
                                    if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                                        // The box's serial list is split at the whole-box count
                                        // for this line. Entries from this index on are taken out,
                                        // so the box list keeps only the first ones while this
                                        // line's serials are added below. The taken entries are
                                        // handed back to the box afterwards. For example 2.7
                                        // truncates to 2, so two entries stay.
                                        int start = (int) boxMinusCount;
                                        for (int i = start; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                            removeSnInout.add(receiveBoxBean.getSnInoutList().get(i));
                                        }
                                        if (removeSnInout != null && removeSnInout.size() > 0) {
                                            receiveBoxBean.getSnInoutList().removeAll(removeSnInout);
                                        }
                                        double s = 1;
                                        if (assistBarcodeConvertBean != null) {
                                            // 箱个数转换成数量
                                            s = BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1);
                                        }
                                        // With serial entries the partial take is redone in whole
                                        // boxes. The picked count becomes factor × boxes plus the
                                        // prior count instead of the cap: 12 per box, 2 boxes and
                                        // 4 already picked give 28.
                                        boxMinusCount = start;
                                        bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(s, boxMinusCount), sub));
                                    }
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        //既是批次又是sn的存在批次sn列表
                                        addBoxBatchAndSn(bean, receiveBoxBean, minusCount);
                                    } else if ("1".equals(bean.getIsBatch())) {
                                        addBoxBatch(bean, receiveBoxBean, minusCount);
                                        resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, receiveBoxBean);
                                    }
                                    // The box keeps what this line did not take, in box units, for
                                    // the next line or pass.
                                    receiveBoxBean.setBoxCount("" + DoubleUtil.sub(boxNuminit, boxMinusCount));
                                    if (removeSnInout != null && removeSnInout.size() > 0) {
                                        // Runs after the serial lists were added, so the line
                                        // received the first part. The box now holds only the
                                        // leftover entries for pass two or the next line.
                                        receiveBoxBean.setSnInoutList(removeSnInout);
                                    }
                                    targetBean = bean;
                                }
                            }
                        }
                    }
                }
                // Re-read because pass one may have reduced or zeroed the box. The value is in box
                // units again here, not converted quantity.
                boxCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                // The negated test skips NaN as well as zero and negative counts.
                if (!(boxCount > 0)) continue;
                // Pass two places what is left up to the maximum from getMaxPickedCount with
                // percentVal and fixedVal. Lines go past their expected count only with quantity
                // left after pass one.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // 剩余箱内数量按最大可验数量分配
                    if (receiveBoxBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                        AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeConvertBeanMap.get(receiveBoxBean.getSkuId());
                        if (assistBarcodeConvertBean != null) {
                            queryBarcodeConvertBeans.clear();
                            queryBarcodeConvertBeans.add(assistBarcodeConvertBean);
                            // 箱数具体转化成数量
                            boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                        }
                        double sub;
                        // 最终箱数量+已验数量
                        if (!("1".equalsIgnoreCase(bean.getIsSerial()) && ((bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())))) {
                            sub = bean.getPickedCount();
                        } else {
                            sub = 0;
                        }
                        double addedCount = NumberUtil.doubleAdd(sub, boxCount);
                        // 最大可验数量
                        double uninnerCount = Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(),bean.getUninnerCount());
                        if (sub != uninnerCount) {
                            if (addedCount <= uninnerCount) {
                                // 恢复整个箱数量
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                    bean.setHasMorePromote(true);
                                }
                                if (!recoverHeaderIdGoods.contains(bean))
                                    recoverHeaderIdGoods.add(bean);
                                bean.setPickedCount(addedCount);
                                receiveBoxBean.setBoxCount("0");
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    //既是批次又是sn的存在批次sn列表
                                    addBoxBatchAndSn(bean, receiveBoxBean, boxCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, receiveBoxBean, boxCount);
                                    resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, receiveBoxBean);
                                }
                                targetBean = bean;
                                break;
                            } else { // 恢复部分箱数量
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                    bean.setHasMorePromote(true);
                                }
                                double minusCount = DoubleUtil.sub(uninnerCount, sub); // 待恢复的具体数量
                                double boxMinusCount = minusCount;
                                if (assistBarcodeConvertBean != null) {
                                    // 数量转换成箱个数
                                    boxMinusCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 2), minusCount);
                                }
                                if (!recoverHeaderIdGoods.contains(bean))
                                    recoverHeaderIdGoods.add(bean);
                                bean.setPickedCount(uninnerCount);
                                double boxNuminit = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                                List<BoxBean.SnBean> removeSnInout = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                                    // Same split as in pass one: entries from the truncated
                                    // whole-box index on go back to the box after this line takes
                                    // the first ones.
                                    int start = (int) boxMinusCount;
                                    for (int i = start; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                        removeSnInout.add(receiveBoxBean.getSnInoutList().get(i));
                                    }
                                    if (removeSnInout != null && removeSnInout.size() > 0) {
                                        receiveBoxBean.getSnInoutList().removeAll(removeSnInout);
                                    }
                                    double s = 1;
                                    if (assistBarcodeConvertBean != null) {
                                        // 箱个数转换成数量
                                        s = BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1);
                                    }
                                    boxMinusCount = start;
                                    // As in pass one, the picked count is recomputed from whole
                                    // boxes only.
                                    bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(s, boxMinusCount), sub));
                                }
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    //既是批次又是sn的存在批次sn列表
                                    addBoxBatchAndSn(bean, receiveBoxBean, minusCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, receiveBoxBean, minusCount);
                                    resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, receiveBoxBean);
                                }
                                receiveBoxBean.setBoxCount("" + DoubleUtil.sub(boxNuminit, boxMinusCount));
                                if (removeSnInout != null && removeSnInout.size() > 0) {
                                    receiveBoxBean.setSnInoutList(removeSnInout);
                                }
                                targetBean = bean;
                            }
                        }
                    }
                }
            }
            // Passes on every touched line, the batch number from the last batch line filled, and
            // the last line filled.
            boxCountAllowMore(boxInfos, assistBarcodeConvertBeans, strMsg, recoverHeaderIdGoods, resultBatchNo, targetBean);
        }, v -> scanAble = true);

    }

}
