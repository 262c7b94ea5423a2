package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;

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

/**
 * Presenter for receiving goods against an inbound order by quality check. It handles scanned
 * input and list paging.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;


    /**
     * 原始入库单的商品列表
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 扫描商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 扫描批次
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 入库单--物料信息
     */
    private StockInOrderBean orderBean;
    /**
     * 是否开启警告，需要验证
     */
    private boolean moreCountVerify = false;
    /**
     * 是否存在多匹配
     */
    private boolean isContainBatch = false;

    /**
     * 箱ID对应的商品
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private String percentVal, fixedVal;


    /**
     * 开始商品数量换算
     *
     * @param result    输入数量
     * @param batch     批次
     * @param unitBeanList 扫码数量换算信息
     */
    private void startAssistBarcodeConvert(double result, ReceiveGoods.BatchInfoBean batch,
                                           List<AssistBarcodeConvertBean> unitBeanList) {
        double resultConvert;
        if (CollectionUtil.isEmpty(unitBeanList)) {
            resultConvert = 1;
        } else {
            resultConvert = BarcodeUtil.getAssistCodeConvert(unitBeanList, mGoods.getUnitName());
        }
        // A negative result means no quantity was typed, and the conversion factor alone is the
        // count. A typed quantity is multiplied by the mode-1 factor, so 3 typed with a factor of
        // 12 gives 36.
        if (result > -1) {
            if (!CollectionUtil.isEmpty(unitBeanList)) {
                resultConvert = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, mGoods.getUnitName(), 1);
            }
            resultConvert = resultConvert * result;
        }

        // A zero factor is rejected only for a scan without a typed quantity. A typed 0 gives 0
        // and goes on.
        if (resultConvert == 0 && result < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
            return;
        }

        resultConvert = CountUtil.countToDouble(resultConvert);
        double lastCount;
        if (result > -1) {
            // For batch-and-serial goods a typed quantity replaces that batch's amount rather than
            // adding to it: picked 10, batch holding 4, typed 6 gives 10 + 6 − 4 = 12. Other goods
            // take the typed count as the new total, and a scan with no quantity adds to the
            // picked count.
            if (goodsIsBatchAndSn()) {
                lastCount = DoubleUtil.sub(DoubleUtil.doubleAdd(resultConvert, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            } else {
                lastCount = resultConvert;
            }
        } else {
            lastCount = DoubleUtil.doubleAdd(resultConvert, mGoods.getPickedCount());
        }

        // In-types with a count limit reject any excess outright, before the tolerance checks are
        // reached.
        if (lastCount > NumberUtil.parseFloat(mGoods.getUninnerCount())
                && null != ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())) {
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                    Util.getString(R.string.common_scan_much_limit_intype));
            return;
        }

        // An excess beyond the percent/fixed tolerance always stops here. The toast is shown only
        // when noAnotherUnFinishGoods returns true.
        if (lastCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify
                && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(),
                "" + lastCount, mGoods.getUninnerCount())) {
            if (noAnotherUnFinishGoods(resultConvert, batch)) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
            }
            return;
        }
        // An excess within tolerance asks once. Lines already flagged with hasMorePromote accept
        // it silently.
        if (lastCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            showCountMoreDialog(mGoods, "" + lastCount, batch, resultConvert);
        } else {
            mGoods.setPickedCount(lastCount);
            mGoods.setScanBarcoded(true);
            boolean sameBatch = false;
            if ("1".equals(mGoods.getIsBatch())) {
                if (batch != null) {
                    for (ReceiveGoods.BatchInfoBean info : mGoods.getBatchList()) {
                        // Batch numbers match case-insensitively, and batch.getBatchNo() must be
                        // non-null. The matched batch is unlocked and every other batch is locked.
                        if (batch.getBatchNo().equalsIgnoreCase(info.getBatchNo())) {
                            if (goodsIsBatchAndSn() && !isContainBatch && result > -1) {
                                info.setBatchAmount(CountUtil.countToStr(resultConvert));
                            } else {
                                info.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(info.getBatchAmount()), resultConvert));
                                // A serial count added by a scan without a typed quantity clears
                                // the batch's SN lists.
                                if ("1".equals(mGoods.getIsSerial()) && result == -1) {
                                    info.setBatchSnList(null);
                                    info.setBatchSn2List(null);
                                }
                            }
                            info.setLocked(false);
                            sameBatch = true;
                        } else {
                            info.setLocked(true);
                        }
                    }
                }
            }
            // A batch not yet on the line is appended with its own amount plus the converted
            // count.
            if ("1".equals(mGoods.getIsBatch()) && !sameBatch && batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), resultConvert));
                mGoods.getBatchList().add(batch);
            }

            refreshGoods(resultConvert, batch != null ? batch.getBatchNo() : null);
        }
    }

    /**
     * 获取箱明细的条码换算信息
     *
     * @param boxBeanList 箱明细
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        // The progress indicator is hidden in onComplete.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be detached by the time the response arrives.
                if (getView() == null) {
                    return;
                }

                if (response.getCode() == 200 &&
                        !CollectionUtil.isEmpty(response.getResult().getData())) {  //通过
                    List<AssistBarcodeConvertBean> boxUnitBeanList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> mergeUnitBeanList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    StringBuilder hintModifyUnit = new StringBuilder();
                    boolean needClickHint = false;

                    // One conversion entry per SKU is kept, and a later entry for the same SKU
                    // overwrites an earlier one.
                    Map<String, AssistBarcodeConvertBean> unitCache = new HashMap<>();
                    for (AssistBarcodeConvertBean unitBean : boxUnitBeanList) {
                        unitCache.put(unitBean.getSkuId(), unitBean);
                    }

                    // Box quantities are summed per distinct SKU, since a box may hold several
                    // lines of one SKU.
                    Set<String> distinctSkuSet = new HashSet<>();
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        distinctSkuSet.add(boxBean.getSkuId());
                    }
                    for (String skuId : distinctSkuSet) {
                        double boxIngCount = 0;
                        for (ReceiveBoxBean receiveBoxBean : boxBeanList) {
                            if (skuId.equals(receiveBoxBean.getSkuId())) {
                                boxIngCount = DoubleUtil.doubleAdd(boxIngCount, NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                            }
                        }

                        /**先判断数量是否操作*/
                        double eachScanCount = 0;
                        double eachNeedCount = 0;
                        double fixedValCount = 0;
                        double scanCount = 0;
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (skuId.equals(bean.getSkuId())) {
                                if (!getIsSameModeGoods(bean)) {
                                    continue;
                                }
                                double countConvert = 1.0;
                                AssistBarcodeConvertBean boxUnit = unitCache.get(bean.getSkuId());
                                if (boxUnit != null) {  //存在辅助换算条码
                                    // This list is reused as a one-element holder for the current
                                    // SKU's conversion and is later passed to updateData, which
                                    // refills it.
                                    mergeUnitBeanList.clear();
                                    mergeUnitBeanList.add(boxUnit);

                                    countConvert =
                                            BarcodeUtil.getAssistCodeSerialConvert(mergeUnitBeanList,
                                                    bean.getUnitName(), 1);
                                    // An existing unit bean on the line is kept.
                                    if (bean.getUnitBean() == null) {
                                        bean.setUnitBean(mergeUnitBeanList.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(bean.getUnitName(), boxUnit.getUnitList())) {  //换算表不存在当前单位
                                        if (!TextUtils.isEmpty(hintModifyUnit.toString())) {
                                            hintModifyUnit.append(",");
                                        }
                                        hintModifyUnit.append("货品【").append(bean.getGoodsName()).append("】")
                                                .append("【").append(StringUtil.val(bean.getSkuName())).append("】")
                                                .append("的单位【").append(bean.getUnitName()).append("】");
                                    }
                                }
                                eachScanCount = DoubleUtil.doubleAdd(eachScanCount, DoubleUtil.mul(countConvert, bean.getPickedCount()));
                                eachNeedCount = DoubleUtil.doubleAdd(eachNeedCount, DoubleUtil.mul(countConvert, NumberUtil.parseDouble(bean.getUninnerCount())));
                                scanCount = DoubleUtil.doubleAdd(scanCount, DoubleUtil.mul(countConvert, NumberUtil.parseDouble(bean.getSkuCount())));
                                // The fixed tolerance is added once per matching order line, so
                                // the allowance grows with the line count. With fixedVal 2 and
                                // three lines of one SKU, 6 is allowed.
                                fixedValCount = DoubleUtil.doubleAdd(fixedValCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // The hint builds up across lines and is checked after each SKU. The first
                        // SKU whose order unit is missing from its conversion table stops the
                        // whole box, and no line is updated.
                        if (!TextUtils.isEmpty(hintModifyUnit.toString())) {
                            hintModifyUnit.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), hintModifyUnit.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        if (DoubleUtil.doubleAdd(eachScanCount, boxIngCount) > eachNeedCount) {
                            if (null != ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                                        Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            // Without over-receive verification enabled, any excess is rejected.
                            if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            }
                            if (Util.verifyCountIsMore(percentVal, "" + fixedValCount, "" + scanCount,
                                    "" + DoubleUtil.doubleAdd(eachScanCount, boxIngCount), "" + eachNeedCount)) {
                                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                return;
                            }

                            // An excess within tolerance only sets the flag. The loop goes on so
                            // every SKU passes the hard limits before the confirm dialog appears.
                            needClickHint = true;
                        }
                    }

                    if (needClickHint) {
                        showBoxCountMoreDialog(boxBeanList, boxUnitBeanList, barcode);
                    } else {
                        updateData(boxBeanList, boxUnitBeanList, barcode, boxGoodsList, mergeUnitBeanList);
                    }
                } else {
                    // This runs for a non-200 code and also for a 200 response with no conversion
                    // data.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                if (message != null) {
                    PrintUtil.toastMakeText(message);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Builds a comma-joined list of SKU barcodes, skipping empty ones. A barcode already appearing
     * anywhere in the built string, even as part of another, is not appended.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder builder = new StringBuilder();
        for (ReceiveBoxBean boxBean : boxBeanList) {
            if (TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                continue;
            }
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append(boxBean.getSkuBarcode());
            } else {
                if (!builder.toString().contains(boxBean.getSkuBarcode())) {
                    builder.append(",").append(boxBean.getSkuBarcode());
                }
            }
        }
        return builder.toString();
    }

    /**
     * 更新箱明细数据
     *
     * @param boxBeanList     箱明细
     * @param boxUnitBeanList 当前箱商品条码换算信息
     * @param boxGoodsList    保存箱中数量累加类型的商品
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> boxUnitBeanList, String barcode,
                            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> unitList) {
        // This local shadows the field and ends up holding the last order line that received box
        // quantity, or null if none did.
        StockInOrderBean.StockInDetailViewsBean mGoods = null;
        String batchNo = null;
        Map<String, AssistBarcodeConvertBean> unitCache = new HashMap<>();
        for (AssistBarcodeConvertBean unitBean : boxUnitBeanList) {
            unitCache.put(unitBean.getSkuId(), unitBean);
        }

        // Each box line fills matching order lines in list order. The first line with room for the
        // whole count takes it and the search stops.
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            double count = NumberUtil.parseDouble(boxGoods.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId())) {
                    if (!getIsSameModeGoods(goods)) {
                        continue;
                    }
                    AssistBarcodeConvertBean boxUnit = unitCache.get(boxGoods.getSkuId());
                    if (boxUnit != null) {  //存在辅助换算条码
                        unitList.clear();
                        unitList.add(boxUnit);

                        // Box quantity is converted to order units with mode 1, and mode 2 later
                        // converts back.
                        count = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(unitList, goods.getUnitName(), 1),
                                NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }
                    // A pure-serial line with no SN entered counts as 0 received, whatever its
                    // picked count says.
                    double receiveCount = ("1".equalsIgnoreCase(goods.getIsSerial())
                            && (goods.getSnList() == null || goods.getSnList().length == 0) &&
                            !"1".equals(goods.getIsBatch())) ? 0 : goods.getPickedCount(); //纯序列号情况  如果没有录入SN，就以0来计算
                    double ingCount = NumberUtil.doubleAdd(receiveCount, count);
                    double disCount = NumberUtil.parseDouble(goods.getUninnerCount()); //未收数量

                    // Lines that are already full are skipped.
                    if (receiveCount == disCount) { //如果扫描数量和未收数量一样
                        continue;
                    }
                    // The whole box count fits, so it is added and the box line is zeroed.
                    if (ingCount <= disCount) { //如果扫描数量+箱数量 小于 或 = 未收数量
                        if (!boxGoodsList.contains(goods)) {
                            boxGoodsList.add(goods);
                        }
                        mGoods = goods;
                        goods.setPickedCount(ingCount); //累加到商品收货数量中
                        boxGoods.setBoxCount("0");  //箱数量重置为0
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            addBoxBatchAndSn(goods, boxGoods, count);
                        } else if ("1".equals(goods.getIsBatch())) {
                            addBoxBatch(goods, boxGoods, count);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {
                            addBoxSnList(goods, boxGoods);
                        }
                        break;
                    } else {
                        // The line is filled up to its uninner count and the rest stays on the box
                        // line for the next matching order line. For example, need 10 and received
                        // 4 leaves 6, which mode 2 converts back into box units.
                        double hasImportCount = DoubleUtil.sub(disCount, receiveCount); //剩余未收数量
                        // 剩余未收数量换算为箱中的数量
                        double boxImportCount = hasImportCount;
                        if (null != boxUnit) {
                            boxImportCount = DoubleUtil.mul(
                                    BarcodeUtil.getAssistCodeSerialConvert(
                                            unitList, goods.getUnitName(), 2), hasImportCount);
                        }

                        if (!boxGoodsList.contains(goods)) {
                            boxGoodsList.add(goods);
                        }
                        mGoods = goods;
                        goods.setPickedCount(disCount); //未收数量设置为收货数量
                        double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                        List<BoxBean.SnBean> leftSnList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                            // Serials are taken whole: a box share of 3.7 takes the first 3
                            // serials, and the picked count is rebuilt as received + 3 × unit
                            // factor. The rest move to leftSnList.
                            int surplusSN = (int) boxImportCount;
                            for (int i = surplusSN; i < boxGoods.getSnInoutList().size(); i++) {
                                leftSnList.add(boxGoods.getSnInoutList().get(i));
                            }
                            if (leftSnList.size() > 0) {
                                // The surplus serials are removed before the add helpers run, so
                                // the box line briefly holds only the imported serials.
                                boxGoods.getSnInoutList().removeAll(leftSnList);
                            }

                            double skuConvertCount = 1.0;
                            if (null != boxUnit) {  //存在辅助换算条码
                                skuConvertCount = BarcodeUtil.getAssistCodeSerialConvert(unitList,
                                        goods.getUnitName(), 1);
                            }
                            boxImportCount = surplusSN;
                            goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(skuConvertCount, boxImportCount), receiveCount)); //单位数量
                        }
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            addBoxBatchAndSn(goods, boxGoods, hasImportCount);
                        } else if ("1".equals(goods.getIsBatch())) {
                            addBoxBatch(goods, boxGoods, hasImportCount);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {
                            addBoxSnList(goods, boxGoods);
                        }

                        // The box line keeps whatever could not be received into this order line.
                        boxCount = DoubleUtil.sub(boxCount, boxImportCount);
                        boxGoods.setBoxCount(boxCount + ""); //箱数量减去已收入的数量
                        if (leftSnList.size() > 0) {  //刷新箱显示
                            // The serials that were not imported are put back on the box line for
                            // display.
                            boxGoods.setSnInoutList(leftSnList);
                        }
                    }
                }
            }
        }

        refreshBoxGoods(boxBeanList, boxUnitBeanList, barcode, boxGoodsList, batchNo, mGoods);
    }

    /**
     * 刷新箱明细数据
     *
     * @param boxBeanList     箱明细
     * @param boxUnitBeanList 当前箱商品条码换算信息
     * @param boxGoodsList    保存箱中数量累加类型的商品
     * @param batchNo         批次
     * @param mGoods          最后更新的商品
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> boxUnitBeanList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,
                                 String batchNo, StockInOrderBean.StockInDetailViewsBean mGoods) {
        // The scanned box number is stored uppercase, paired with the box ID of the first box
        // line.
        List<String> boxNoList, boxIdList;
        if (!TextUtils.isEmpty(barcode)) {
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }
            boxNoList.add(barcode.toUpperCase());  //箱唯一码全变为大写
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        // List and map updates happen only if at least one order line received quantity from the
        // box.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                // Lines already shown, or the case with no groups, need no move. Other lines move
                // from their group into the adapter.
                if (simpleAdapter.getData().contains(goods) || CollectionUtil.isEmpty(allGoodsLists)) {  //列表中已存在的商品直接跳过
                    continue;
                }

                List<StockInOrderBean.StockInDetailViewsBean> goodsGroup = null;
                // The first group is taken once the line's SKU has a conversion entry. Lines whose
                // SKU has none are not moved.
                for (List<StockInOrderBean.StockInDetailViewsBean> goodsList : allGoodsLists) {  //快速定位所在的分组
                    for (AssistBarcodeConvertBean barcodeBean : boxUnitBeanList) {
                        if (barcodeBean.getSkuId().equals(goods.getSkuId())) {
                            goodsGroup = goodsList;
                            break;
                        }
                    }
                    if (goodsGroup != null) {
                        break;
                    }
                }
                if (goodsGroup != null) {
                    goodsGroup.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, batchNo);

            // The box ID maps to the last order line updated from it.
            boxMap.put(boxBeanList.get(0).getBoxId(), mGoods);
        }
    }


}
