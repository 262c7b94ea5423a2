package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.Gravity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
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
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against a stock-in order by item scan or whole-box scan. It checks
 * over-receiving limits before booking picked counts, batches and serials.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean orderBean;
    /**
     * When true, over-receiving is allowed within percentVal or fixedVal. When false, any excess
     * is rejected.
     */
    private boolean moreCountVerify = false;
    private boolean isContainBatch;

    private String fixedVal;
    private String percentVal;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * Groups of order lines. A line is moved from its group into simpleAdapter once a box fills
     * it.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//初始化的商品入库明细

    /**
     * 自动启动辅助码转换
     */
    private void startAssistBarcodeConvert(double result, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> goodsUnitList) {
        double mSkuConvert;
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            mSkuConvert = 1;
        } else {
            //为商品更新相应的转换关系（此时为数量的转换）
            mSkuConvert = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }
        // A result above -1 scales the mode-1 factor by result. A result of -1 books one unit's
        // factor on top of what is already picked.
        if (result > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                mSkuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            mSkuConvert *= result;
        }
        // Only the result < 0 path can see a zero factor here. On the other path the factor has
        // already been multiplied by result.
        if (mSkuConvert == 0 && result < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist), getString(R.string.common_confirm), Gravity.START, null);
            return;
        }
        double count = CountUtil.countToDouble(mSkuConvert);
        double sub = count;
        if (result > -1) {
            //批次加序列号商品需要把现有的加上进来，再减去当前批次的数量
            if (goodsIsBatchAndSn()) {
                // Batch plus serial goods replace the current batch amount instead of adding to
                // it. The new total is count + picked - batchAmount, so rescanning a batch does
                // not count it twice.
                sub = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            }
            // The checks run in this order: in-type limit, then over-receiving switched off, then
            // over the percent or fixed tolerance, then a one-time over-count dialog. When the
            // dialog has already been shown, the excess is accepted.
            if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            } else if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
                // The toast appears only when noAnotherUnFinishGoods returns true. Either way,
                // nothing is booked on this line.
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), sub + "", mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sub + "", batch, count);
                return;
            }
        } else {
            sub = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            } else if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), sub + "", mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sub + "", batch, count);
                return;
            }
        }
        // The picked count is stored before the batch list is updated, and refreshGoods and
        // saveReceiveGoods run last.
        mGoods.setPickedCount(sub);
        mGoods.setScanBarcoded(true);
        boolean isReset = false;
        if ("1".equals(mGoods.getIsBatch())) {
            if (batch != null) {
                // Batch numbers are matched ignoring case. The matched batch is unlocked and every
                // other batch of the line is locked.
                for (ReceiveGoods.BatchInfoBean batch1 : mGoods.getBatchList()) {
                    if (batch.getBatchNo().equalsIgnoreCase(batch1.getBatchNo())) {
                        if (goodsIsBatchAndSn() && !isContainBatch && result > -1) {
                            // Matches the replacement in sub above. Every other path adds count to
                            // the batch amount.
                            batch1.setBatchAmount(CountUtil.countToStr(count));
                        } else {
                            // Serial lists are cleared only for serial goods on the -1 path. The
                            // amount is then added to.
                            if ("1".equals(mGoods.getIsSerial()) && result == -1) {
                                //序列号才需要清除
                                batch1.setBatchSnList(null);
                                batch1.setBatchSn2List(null);
                            }
                            batch1.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch1.getBatchAmount()), count) + "");
                        }
                        batch1.setLocked(false);
                        isReset = true;
                    } else {
                        batch1.setLocked(true);
                    }
                }

            }
        }
        //假如是批次商品，没有匹配到已有批次，先添加到列表中
        if ("1".equals(mGoods.getIsBatch()) && !isReset && batch != null) {
            batch.setLocked(false);
            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), count) + "");
            mGoods.getBatchList().add(batch);
        }
        refreshGoods(count, batch != null ? batch.getBatchNo() : null);
        saveReceiveGoods();
    }

    /**
     * 箱商品辅助码转换
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The response can arrive after the view is gone, so each callback stops when
                // getView() is null.
                if (ReceiveGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<StockInOrderBean.StockInDetailViewsBean> unitbarcodelist = new ArrayList<>();
                    List<AssistBarcodeConvertBean> goodsunitlist = new ArrayList<>();
                    boolean isCountMore = false;
                    StringBuilder strBuddy = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> allGoodsHeaderInfo = new HashMap<>();
                    for (AssistBarcodeConvertBean item : list) {
                        allGoodsHeaderInfo.put(item.getSkuId(), item);
                    }
                    Set<String> skuids = new HashSet<>();
                    for (ReceiveBoxBean boxGoods : boxBeanList) {
                        skuids.add(boxGoods.getSkuId());
                    }
                    for (String skuId : skuids) {
                        double tempcount = 0;//箱内数量
                        double pickCount = 0;//已拣数量
                        double sincerecount = 0;//请货总量
                        double baseSkuCount = 0;
                        double uninnercount = 0;
                        for (ReceiveBoxBean boxGoods : boxBeanList) {
                            if (skuId.equals(boxGoods.getSkuId())) {
                                tempcount = DoubleUtil.doubleAdd(tempcount, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean order : initOrderGoods) {
                            if (skuId.equals(order.getSkuId())) {
                                double mSkuConvert = 1;
                                AssistBarcodeConvertBean headerInfo = allGoodsHeaderInfo.get(order.getSkuId());
                                if (headerInfo != null) {
                                    // goodsunitlist is reused as a one-element holder for the
                                    // current SKU's conversion data, and it is cleared before each
                                    // use.
                                    goodsunitlist.clear();
                                    goodsunitlist.add(headerInfo);
                                    mSkuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 1);
                                    if (order.getUnitBean() == null) {
                                        order.setUnitBean(goodsunitlist.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(order.getUnitName(), headerInfo.getUnitList())) {
                                        //假如商品的单位已经不存在了
                                        if (!TextUtils.isEmpty(strBuddy.toString())) {
                                            strBuddy.append(",");
                                        }
                                        strBuddy.append("货品【").append(order.getGoodsName()).append("】【").append(StringUtil.val(order.getSkuName())).append("】的单位【").append(order.getUnitName()).append("】");
                                    }
                                }
                                // Line quantities are multiplied by the line unit's factor so that
                                // lines in different units can be summed. For example, factor 12
                                // and picked 2 gives 24.
                                pickCount = DoubleUtil.doubleAdd(pickCount, DoubleUtil.mul(mSkuConvert, order.getPickedCount()));
                                uninnercount = DoubleUtil.doubleAdd(uninnercount, DoubleUtil.mul(mSkuConvert, NumberUtil.parseDouble(order.getUninnerCount())));
                                sincerecount = DoubleUtil.doubleAdd(sincerecount, DoubleUtil.mul(mSkuConvert, NumberUtil.parseDouble(order.getSkuCount())));
                                // fixedVal is added once per order line of this SKU, so the fixed
                                // tolerance grows with the number of lines. For example, fixedVal
                                // "5" across 2 lines gives 10.
                                baseSkuCount = DoubleUtil.doubleAdd(baseSkuCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }
                        // This check sits inside the SKU loop, so the first SKU that finds a
                        // missing unit aborts the whole box. The message lists every unit gathered
                        // so far.
                        if (!TextUtils.isEmpty(strBuddy.toString())) {
                            strBuddy.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(ReceiveGoodsPresenter.this.getView().getActivity(), strBuddy.toString(), ReceiveGoodsPresenter.this.getString(R.string.common_confirm), Gravity.LEFT, null);
                            return;
                        }

                        // The checks run in a fixed order. An in-type limit always blocks. With
                        // over-receiving off, any excess blocks. With it on, an excess beyond the
                        // tolerance blocks. Anything smaller only marks the box for confirmation.
                        if (DoubleUtil.doubleAdd(pickCount, tempcount) > uninnercount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            } else if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else if (Util.verifyCountIsMore(percentVal, baseSkuCount + "", sincerecount + "", DoubleUtil.doubleAdd(pickCount, tempcount) + "", uninnercount + "")) {
                                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                return;
                            }
                            isCountMore = true;
                        }
                    }
                    // Any one SKU within tolerance but over the open count sends the whole box to
                    // the dialog, and nothing is booked here.
                    if (isCountMore) {
                        //配置了箱超订单现存请货，则弹框需要用户改数量
                        showBoxCountMoreDialog(boxBeanList, list, barcode);
                        return;
                    }

                    // unitbarcodelist starts empty and is filled with the lines that take goods
                    // from the box.
                    updateData(boxBeanList, list, barcode, unitbarcodelist, goodsunitlist);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (ReceiveGoodsPresenter.this.getView() == null) {
                    return;
                }
                ReceiveGoodsPresenter.this.getView().showProgress(false);
            }


            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (ReceiveGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Joins non-empty SKU barcodes with commas, skipping any already contained in the built
     * string. An empty list gives an empty string.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder result = new StringBuilder();
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            if (!TextUtils.isEmpty(boxGoods.getSkuBarcode())) {
                if (TextUtils.isEmpty(result.toString())) {
                    result.append(boxGoods.getSkuBarcode());
                } else {
                    if (!result.toString().contains(boxGoods.getSkuBarcode())) {
                        result.append(",").append(boxGoods.getSkuBarcode());
                    }
                }
            }
        }
        return result.toString();
    }

    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> unitbarcodelist, List<AssistBarcodeConvertBean> goodsunitlist) {
        StockInOrderBean.StockInDetailViewsBean item = null;
        double goodsCount;
        String batchNo = null;
        Map<String, AssistBarcodeConvertBean> allGoodsHeaderInfo = new HashMap<>();
        for (AssistBarcodeConvertBean item0 : list) {
            allGoodsHeaderInfo.put(item0.getSkuId(), item0);
        }
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            goodsCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean order : initOrderGoods) {
                if (boxGoods.getSkuId().equalsIgnoreCase(order.getSkuId())) {
                    //进行辅助码转换
                    double mSkuConvert = 1;
                    AssistBarcodeConvertBean headerInfo = allGoodsHeaderInfo.get(boxGoods.getSkuId());
                    if (headerInfo != null) {
                        goodsunitlist.clear();
                        goodsunitlist.add(headerInfo);
                        mSkuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 1);
                        goodsCount = DoubleUtil.mul(mSkuConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }
                    double beforePick = 0;
                    // A serial item with no serial list that is not batch-managed starts from 0,
                    // so its earlier picks are not added.
                    if ("1".equalsIgnoreCase(order.getIsSerial())) {
                        if (order.getSnList() != null && order.getSnList().length >0) {
                            beforePick = order.getPickedCount();
                        } else if ("1".equals(order.getIsBatch())) {
                            beforePick = order.getPickedCount();
                        }
                    } else {
                        beforePick = order.getPickedCount();
                    }
                    double totalDouble = NumberUtil.doubleAdd(beforePick, goodsCount);

                    double tempInnerCount = NumberUtil.parseDouble(order.getUninnerCount());
                    double thisNeedCount;
                    // A line already exactly full is skipped, so the box continues to the next
                    // line with the same SKU.
                    if (beforePick != tempInnerCount) {
                        // The whole box fits, so the box count drops to 0 and the next box is
                        // handled.
                        if (totalDouble <= tempInnerCount) {
                            //之前没有拣完，本次够用
                            if (!unitbarcodelist.contains(order)) {
                                unitbarcodelist.add(order);
                            }
                            order.setPickedCount(totalDouble);
                            // item ends as the last line that received goods. It stays null when
                            // nothing was booked.
                            item = order;
                            boxGoods.setBoxCount("0");//已经全部装入指定订单商品
                            //本次把全部箱都装入订单,生成默认的序列号+批次
                            if ("1".equals(order.getIsSerial()) && "1".equals(order.getIsBatch())) {
                                addBoxBatchAndSn(order, boxGoods, goodsCount);
                            } else if ("1".equals(order.getIsBatch())) { //只是批次商品
                                //商品含有批次，生成默认批次
                                addBoxBatch(order, boxGoods, goodsCount);

                                // batchNo is set only for goods that are batch-only, and it is
                                // used for the location recommendation.
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(order.getIsSerial())) {//只是序列号商品
                                //商品含有序列号,生成默认序列号
                                addBoxSnList(order, boxGoods);
                            }
                            break;//处理下一箱
                        } else {
                            // The line is topped up to the open count, and the rest stays in the
                            // box for later lines.
                            thisNeedCount = DoubleUtil.sub(tempInnerCount, beforePick);//本次需要用于装订单的商品数量
                            double count0;
                            if (headerInfo != null) {
                                // count0 is the amount taken out of the box. It uses the mode-2
                                // factor of the line unit, or thisNeedCount itself when there is
                                // no conversion data.
                                count0 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 2), thisNeedCount);
                            } else {
                                count0 = thisNeedCount;
                            }
                            if (!unitbarcodelist.contains(order)) {
                                unitbarcodelist.add(order);
                            }
                            order.setPickedCount(tempInnerCount);

                            double count = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> snInoutList1 = new ArrayList<>();

                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                //超出所需数量的序列号留在箱内
                                for (int i = (int) count0; i < boxGoods.getSnInoutList().size(); i++) {
                                    snInoutList1.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (snInoutList1.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(snInoutList1);
                                }
                                double count1 = 1;
                                if (headerInfo != null) {
                                    count1 = BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 1);
                                }
                                count0 = (int) count0;
                                order.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(count1, count0), beforePick));
                            }
                            //本次把剩余的箱全部装入订单,生成默认的序列号+批次
                            if ("1".equals(order.getIsSerial()) && "1".equals(order.getIsBatch())) {
                                addBoxBatchAndSn(order, boxGoods, thisNeedCount);
                            } else if ("1".equals(order.getIsBatch())) { //只是批次商品
                                //商品含有批次，生成默认批次
                                addBoxBatch(order, boxGoods, thisNeedCount);

                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(order.getIsSerial())) {//只是序列号商品
                                //商品含有序列号,生成默认序列号
                                addBoxSnList(order, boxGoods);
                            }
                            //要改下箱的数量
                            boxGoods.setBoxCount((DoubleUtil.sub(count, count0)) + "");
                            if (snInoutList1.size() > 0) {
                                boxGoods.setSnInoutList(snInoutList1);
                            }
                            item = order;
                        }
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, list, barcode, unitbarcodelist, batchNo, item);


    }

    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> unitbarcodelist, String batchNo, StockInOrderBean.StockInDetailViewsBean item) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> list1;
            if (orderBean.getBoxNoList() == null) {
                list1 = new ArrayList<>();
            } else {
                list1 = orderBean.getBoxNoList();
            }
            List<String> list2;
            if (orderBean.getBoxIdList() == null) {
                list2 = new ArrayList<>();
            } else {
                list2 = orderBean.getBoxIdList();
            }
            // The box number is stored upper-cased with the id of the first box row, so a
            // non-empty barcode needs a non-empty box list.
            list1.add(barcode.toUpperCase());
            list2.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(list1);
            orderBean.setBoxIdList(list2);
        }
        // The list refresh and the location recommendation run only when some line received goods.
        if (item != null) {
            for (StockInOrderBean.StockInDetailViewsBean initgoods : unitbarcodelist) {
                if (!simpleAdapter.getData().contains(initgoods)) {
                    List<StockInOrderBean.StockInDetailViewsBean> mGoods = null;
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        outter:
                        for (List<StockInOrderBean.StockInDetailViewsBean> list0 : allGoodsLists) {
                            for (AssistBarcodeConvertBean barcodeConvertBean : list) {
                                if (barcodeConvertBean.getSkuId().equals(initgoods.getSkuId())) {
                                    mGoods = list0;
                                    break outter;
                                }
                            }
                        }
                        if (mGoods != null) {//将该箱的商品加入列表
                            // The line is removed from its group before being appended to the
                            // adapter, so it is not held in both.
                            mGoods.remove(initgoods);//加入前先干掉原数据
                            simpleAdapter.addData(initgoods);
                        }
                    }
                }
            }
            refreshData(item);
            getRecommendPosition(item, true, batchNo);
        }
    }

}
