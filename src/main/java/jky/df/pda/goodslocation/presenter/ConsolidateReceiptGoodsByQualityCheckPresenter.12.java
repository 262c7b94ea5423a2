package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Receives goods into stock by scanning items or box codes against the order lines. Over-count
 * scans need a confirmation, and scanning is blocked while it is open.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    /**
     * fixedVal and percentVal only feed getMaxPickedCount, which gives the second-pass cap for box
     * receipt.
     */
    private String fixedVal;
    private String percentVal;
    /**
     * 扫码进行商品入库时当前操作的是哪个商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 商品列表适配器
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 临时存放所有可以被当然入库单匹配的数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 扫码是否可以匹配商品的标识
     */
    private boolean scanAble = true;
    /**
     * 绑定多个箱码的map
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;
    /**
     * Groups of order lines not yet in the adapter. Box matching moves lines from here into it.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * When false, batch-and-serial goods overwrite the batch amount instead of adding to it.
     */
    private boolean isContainBatch;

    /**
     * 超出订单数提示框
     *
     * @param item  所属商品
     * @param count 实收数量
     * @param batch 批次
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count,
                                     final ReceiveGoods.BatchInfoBean batch, final double result) {

        Util.playFail();
        // Scan matching stays off while the dialog is open. Both the confirm and the cancel
        // handler set it back to true.
        scanAble = false;
        //超出订单数提示
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            item.setHasMorePromote(true);
            // A null batch with a zero result is the merged-goods case where the scan matched no
            // batch. Any other combination falls through to the per-batch handling below.
            if (batch == null && result == 0) {
                //合单商品未匹配到批次信息的不同批次处理方法
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                        if (!b.isLocked()) {
                            // The increment is the new count minus the old picked count, so it
                            // must be read before pickedCount is overwritten further down. Count
                            // "5" with 3 already picked adds 2 to the first unlocked batch only.
                            double incrementCount = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                            b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), incrementCount) + "");
                            break;
                        }
                    }
                }
            } else {
                //普通商品有批次的处理方法
                boolean isMatch = false;
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                            // For batch-and-serial goods without isContainBatch, the batch amount
                            // is replaced by result. Every other case adds result to the existing
                            // amount.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                b.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), result) + "");
                            }
                            // Only the matched batch stays unlocked, so a later scan without a
                            // batch adds its increment to this one.
                            b.setLocked(false);
                            isMatch = true;
                        } else {
                            // Every batch that does not match is locked.
                            b.setLocked(true);
                        }
                    }
                }
                //有批次但未匹配到批次
                if ("1".equals(item.getIsBatch()) && !isMatch && batch != null) {
                    // A scanned batch not already in the list is unlocked and raised by result
                    // before it is appended.
                    batch.setLocked(false);
                    batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                    mGoods.getBatchList().add(batch);
                }
            }
            item.setPickedCount(NumberUtil.parseDouble(count));
            item.setScanBarcoded(true);
            refreshData(item);
            // The second argument is false only when the picked count is exactly 1.
            getRecommendPosition(item, item.getPickedCount() != 1, batch != null ? batch.getBatchNo() : null);
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * 超出订单数提示框(箱码)
     *
     * @param boxBeanList 箱所属商品
     * @param list        商品多包装
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list, final String barcode) {
        Util.playFail();
        scanAble = false;
        //超出订单数提示
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {
            List<AssistBarcodeConvertBean> tempList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean b = null;
            Map<String, AssistBarcodeConvertBean> map = new HashMap<>();//存放skuId和多包装
            for (AssistBarcodeConvertBean bean : list) {
                // If two entries share a skuId, the later one replaces the earlier.
                map.put(bean.getSkuId(), bean);
            }
            // Each box line is spread over the order lines in two passes. The first pass only
            // fills lines up to their order count. The second pass runs only if some of the box is
            // left, and uses the larger cap from getMaxPickedCount.
            for (final ReceiveBoxBean boxGoods : boxBeanList) {
                //多包装最小计量单位数量
                double assistCode = NumberUtil.parseDouble(boxGoods.getBoxCount());
                //先匹配非全部收货的指定箱码商品
                for (StockInOrderBean.StockInDetailViewsBean targetBean : initOrderGoods) {

                    // Lines of another sku, of a different mode, or already at their order count
                    // are skipped in this first pass.
                    if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId()) ||
                            !getIsSameModeGoods(targetBean) || targetBean.getPickedCount() >= NumberUtil.parseDouble(targetBean.getUninnerCount())) {
                        continue;
                    }
                    //多包装转换
                    AssistBarcodeConvertBean convertBean = map.get(boxGoods.getSkuId());
                    if (convertBean != null) {
                        tempList.clear();
                        tempList.add(convertBean);
                        // The box count is converted into the line's unit. A factor of 12 and a
                        // box count of 2 give 24.
                        assistCode = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }

                    //无序列号的非批次序列号商品不计已收数量
                    double noMore = !(!TextUtils.isEmpty(targetBean.getIsSerial()) && "1".equalsIgnoreCase(targetBean.getIsSerial()) &&
                            (targetBean.getSnList() == null || targetBean.getSnList().length == 0) && !"1".equals(targetBean.getIsBatch())) ? targetBean.getPickedCount() : 0.0d;
                    //是否超过一次装箱的数量
                    double currCount = NumberUtil.doubleAdd(noMore, assistCode);
                    //订单数内箱
                    double uninnerCount = NumberUtil.parseDouble(targetBean.getUninnerCount());
                    //(已收，对应的订单数相等)
                    if (noMore == uninnerCount) {
                        continue;
                    }
                    //当前收货没有大于订单数(直接加上assistCode)
                    if (currCount <= uninnerCount) {
                        if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCount) {
                            targetBean.setHasMorePromote(true);
                        }
                        if (!boxGoodsList.contains(targetBean)) {
                            boxGoodsList.add(targetBean);
                        }
                        // The whole box fits on this line. Its count drops to "0", so the second
                        // pass is skipped and the loop stops.
                        targetBean.setPickedCount(currCount);
                        boxGoods.setBoxCount(0 + "");
                        if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                            //添加批次和序列号
                            addBoxBatchAndSn(targetBean, boxGoods, assistCode);
                        } else if ("1".equals(targetBean.getIsBatch())) { //批次
                            //添加批次
                            addBoxBatch(targetBean, boxGoods, assistCode);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                            //添加序列号
                            addBoxSnList(targetBean, boxGoods);
                        }
                        // b and batchNo always hold the last line touched. That line is refreshed
                        // and used for the position lookup.
                        b = targetBean;
                        break;
                    } else {
                        //超过数量，收集允许范围内的数量
                        if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCount) {
                            targetBean.setHasMorePromote(true);
                        }
                        //还可收的数量
                        double remainCount = DoubleUtil.sub(uninnerCount, noMore);
                        //最小单位剩余数量
                        double resultBase;
                        if (convertBean != null) {
                            // This mode of conversion turns the remainder back into the box's own
                            // unit, so it can be taken off the box count.
                            resultBase = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 2), remainCount);
                        } else {
                            resultBase = remainCount;
                        }
                        if (!boxGoodsList.contains(targetBean)) {
                            boxGoodsList.add(targetBean);
                        }
                        // The line is capped at its order count. Any surplus stays in the box for
                        // later lines.
                        targetBean.setPickedCount(uninnerCount);
                        //箱内商品数量
                        double boxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                        List<BoxBean.SnBean> removeList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                            // Only whole serial numbers are kept, so resultBase is truncated. With
                            // 3.7 and 5 serial numbers, the first 3 stay on this line and the last
                            // 2 move to removeList.
                            int snCount = (int) resultBase;
                            for (int i = snCount; i < boxGoods.getSnInoutList().size(); i++) {
                                removeList.add(boxGoods.getSnInoutList().get(i));
                            }
                            if (removeList.size() > 0) {
                                boxGoods.getSnInoutList().removeAll(removeList);
                            }
                            double snResultNumber = 1.0;
                            if (convertBean != null) {
                                snResultNumber = BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1);
                            }
                            resultBase = snCount;
                            // The picked count is recomputed from the serial numbers actually
                            // kept, times the unit factor, plus what was already received.
                            targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(snResultNumber, resultBase), noMore));
                        }
                        if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                            //添加批次和序列号
                            addBoxBatchAndSn(targetBean, boxGoods, remainCount);
                        } else if ("1".equals(targetBean.getIsBatch())) { //批次
                            //添加批次
                            addBoxBatch(targetBean, boxGoods, remainCount);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                            //添加序列号
                            addBoxSnList(targetBean, boxGoods);
                        }
                        // The box keeps whatever this line could not take. The loop does not
                        // break, so later lines of the same sku get the rest.
                        boxGoods.setBoxCount(DoubleUtil.sub(boxNumber, resultBase) + "");
                        if (removeList.size() > 0) {
                            // The add calls above ran while the box held only the kept serial
                            // numbers. The numbers cut off are handed back to the box for the next
                            // line.
                            boxGoods.setSnInoutList(removeList);
                        }
                        b = targetBean;
                    }
                }
                //箱内剩余数量
                double currCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (currCount > 0) {
                    //按照所有匹配的商品找最大可匹配数量
                    for (StockInOrderBean.StockInDetailViewsBean targetBean : initOrderGoods) {

                        if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId()) ||
                                !getIsSameModeGoods(targetBean)) {
                            continue;
                        }
                        //多包装转换
                        AssistBarcodeConvertBean convertBean = map.get(boxGoods.getSkuId());
                        if (convertBean != null) {
                            tempList.clear();
                            tempList.add(convertBean);
                            currCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        //无序列号的非批次序列号商品不计已收数量
                        double noMore = !(!TextUtils.isEmpty(targetBean.getIsSerial()) && "1".equalsIgnoreCase(targetBean.getIsSerial()) &&
                                (targetBean.getSnList() == null || targetBean.getSnList().length == 0) && !"1".equals(targetBean.getIsBatch())) ? targetBean.getPickedCount() : 0.0d;
                        double currCnt = NumberUtil.doubleAdd(noMore, currCount);
                        // Cap for the second pass, taken from percentVal, fixedVal, the sku count
                        // and the order count.
                        double more = Util.getMaxPickedCount(percentVal, fixedVal, targetBean.getSkuCount(), targetBean.getUninnerCount());
                        //(已收，订单数相等)
                        if (noMore == more) {
                            continue;
                        }
                        //当前收货没有大于订单数(直接加上currCount)
                        if (currCnt <= more) {
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCnt) {
                                targetBean.setHasMorePromote(true);
                            }
                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            targetBean.setPickedCount(currCnt);
                            boxGoods.setBoxCount(0 + "");
                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                                //添加批次和序列号
                                addBoxBatchAndSn(targetBean, boxGoods, currCount);
                            } else if ("1".equals(targetBean.getIsBatch())) { //批次
                                //添加批次
                                addBoxBatch(targetBean, boxGoods, currCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                                //添加序列号
                                addBoxSnList(targetBean, boxGoods);
                            }
                            b = targetBean;
                            break;
                        } else {
                            //超过数量，收集允许范围内的数量
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCnt) {
                                targetBean.setHasMorePromote(true);
                            }
                            //还可收的数量
                            double remainCount = DoubleUtil.sub(more, noMore);
                            //最小单位剩余数量
                            double resultBase;
                            if (convertBean != null) {
                                resultBase = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 2), remainCount);
                            } else {
                                resultBase = remainCount;
                            }
                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            // The line is set to the larger cap. The same serial-number trimming
                            // as in the first pass follows.
                            targetBean.setPickedCount(more);
                            //箱内商品数量
                            double boxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> removeList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                int snCount = (int) resultBase;
                                for (int i = snCount; i < boxGoods.getSnInoutList().size(); i++) {
                                    removeList.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (removeList.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(removeList);
                                }
                                double snResultNumber = 1.0;
                                if (convertBean != null) {
                                    snResultNumber = BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1);
                                }
                                resultBase = snCount;
                                targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(snResultNumber, resultBase), noMore));
                            }
                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                                //添加批次和序列号
                                addBoxBatchAndSn(targetBean, boxGoods, remainCount);
                            } else if ("1".equals(targetBean.getIsBatch())) { //批次
                                //添加批次
                                addBoxBatch(targetBean, boxGoods, remainCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                                //添加序列号
                                addBoxSnList(targetBean, boxGoods);
                            }
                            boxGoods.setBoxCount(DoubleUtil.sub(boxNumber, resultBase) + "");
                            if (removeList.size() > 0) {
                                boxGoods.setSnInoutList(removeList);
                            }
                            b = targetBean;
                        }
                    }
                }
            }
            // Called only on confirm. It turns scanning back on, and the cancel handler does the
            // same.
            boxCountAllowMore(boxBeanList, list, barcode, boxGoodsList, batchNo, b);
        }, v -> scanAble = true);
    }

    /**
     * 绑定箱码超出订单数加载适配器
     *
     * @param boxBeanList   箱所属商品
     * @param list          多包装
     * @param barcode       箱码
     * @param boxGoodsList  箱码匹配到的商品
     * @param batchNo       批次
     * @param targetBean    对应的需要刷新的商品
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list,
                                   String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,
                                   String batchNo, StockInOrderBean.StockInDetailViewsBean targetBean) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxNoList;
            // The lists are created when missing and written back, so the box code and box id stay
            // paired by index.
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            List<String> boxIdList;
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }
            boxNoList.add(barcode);
            // The box id comes from the first box line, so boxBeanList must not be empty when a
            // barcode is given.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        // When nothing matched, the box is not bound and no line is refreshed. Scanning is still
        // turned back on.
        if (targetBean != null) {
            for (StockInOrderBean.StockInDetailViewsBean b : boxGoodsList) {
                if (!simpleAdapter.getData().contains(b)) {
                    // Matched lines not shown in the adapter stay hidden when there are no grouped
                    // lists.
                    if (CollectionUtil.isEmpty(allGoodsLists)) {
                        continue;
                    }
                    List<StockInOrderBean.StockInDetailViewsBean> deleteList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> list1 : allGoodsLists) {
                        for (AssistBarcodeConvertBean b1 : list) {
                            // A hidden line is only moved into the adapter when some multi-package
                            // entry shares its skuId.
                            if (b1.getSkuId().equals(b.getSkuId())) {
                                deleteList = list1;
                                break;
                            }
                        }
                        if (deleteList != null) {
                            break;
                        }
                    }
                    if (deleteList != null) {
                        // The line is removed from its group before it is shown, so it is never in
                        // both.
                        deleteList.remove(b);
                        simpleAdapter.addData(b);
                    }
                }
            }
            refreshData(targetBean);
            getRecommendPosition(targetBean, true, batchNo);
            // The box id is bound to the last matched line.
            boxMap.put(boxBeanList.get(0).getBoxId(), targetBean);
        }
        scanAble = true;
    }

    private void showExcptionDialog(String msg, final String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute), v -> {
            // This subcode leads to batch mixing on the position. Every other subcode leads to
            // goods mixing.
            if ("0051310002".equals(subcode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    private PositionBean positionBean;

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> tHttpResponse) {
                // The response can arrive after the view is gone. It is then dropped.
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                // Only code 200 counts as success. Anything else is shown as a toast.
                if (tHttpResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(tHttpResponse));
                } else {
                    // After the position change succeeds, the commit check is run again with
                    // false.
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> tHttpResponse) {
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                if (tHttpResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(tHttpResponse));
                } else {
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    private void showExcptionDialog(final int type) {
        String msg;
        // Type 0 resets the whole inbound order. Any other value resets only the position.
        if (type == 0) {
            msg = Util.getString(R.string.location_reset_inorder);
        } else {
            msg = Util.getString(R.string.location_move_reset_promote);
        }
        DialogUtil.confirm(getView().getActivity(), msg, v -> {
            if (type == 0) {
                resetAll(null);
            } else {
                resetHw();
            }
        });
    }
}
