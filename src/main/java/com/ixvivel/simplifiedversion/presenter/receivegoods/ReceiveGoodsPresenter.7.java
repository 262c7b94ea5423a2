package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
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
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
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
 * Presenter for receiving a stock-in order. It turns scans of goods, serials and boxes into
 * quantities, checks them against each line's pending count and the over-receipt rules, and writes
 * them into order lines and batches.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    /* 单据信息 */
    private StockInOrderBean orderBean;
    /* 分拣中的货品信息 */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /* 初始化货品列表,赋值出来用于返显 */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /* 货品适配器 */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /* 扫描的批号信息 */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /* 单据是否允许超数验收 */
    private boolean moreCountVerify = false;
    /* 百分比值 */
    private String percentVal;
    /* 固定值 */
    private String fixedVal;
    /**
     * When false, a batch+SN scan of serials overwrites the matching batch amount instead of
     * adding to it.
     */
    private boolean isContainBatch;
    /* 存放从原列表中移除的货品 */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();

    /**
     * @param barcode  扫描条码
     * @param serialCount 扫描sn时的数量, 否则小于0
     * @param batch 扫描到的批号
     */
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> goodsUnitList) {
                List<AssistBarcodeConvertBean> assistBarcodeConvertList = new ArrayList<>();

                if (!CollectionUtil.isEmpty(goodsUnitList)) {
                    /* 过滤掉不属于当前货品的扫描单位 */
                    for (AssistBarcodeConvertBean assistBarcodeConvert : goodsUnitList) {
                        // Because of the break, only the first conversion whose sku matches the
                        // current goods is kept.
                        if (assistBarcodeConvert.getSkuId().equals(mGoods.getSkuId())) {
                            assistBarcodeConvertList.add(assistBarcodeConvert);
                            break;
                        }
                    }
                }

                // An existing unit bean is kept; the match only fills an empty one.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistBarcodeConvertList)) {
                    mGoods.setUnitBean(assistBarcodeConvertList.get(0));
                }

                startAssistBarcodeConvert(serialCount, batch, assistBarcodeConvertList);
            }

            @Override
            public void onFail(String message) {
                // With a sub-code, the toast carries the context id. Without one, the plain
                // message is shown and a failure sound plays.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (message != null) {
                        PrintUtil.toastMakeText(message);
                    }
                    Util.playFail();
                }
            }
        });
    }

    /**
     * 助码换算
     *
     * @param serialCount
     * @param assistBarcodeConvertList
     */
    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> assistBarcodeConvertList) {
        // Without conversion data, each scan counts as one unit.
        double assistCodeConvert = 1;
        if (!CollectionUtil.isEmpty(assistBarcodeConvertList)) {
            assistCodeConvert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertList, mGoods.getUnitName());
        }
        double result;
        /* 扫描序列号(sn)后返回 */
        if (serialCount > -1) {
            /* 只有在扫描sn时才可能进入该分支 */
            if (!CollectionUtil.isEmpty(assistBarcodeConvertList)) {
                // For SN scans the serial conversion (mode 1) replaces the factor above and is
                // then scaled by the SN count, so factor 12 and 2 SNs give 24.
                assistCodeConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, mGoods.getUnitName(), 1);
            }
            result = assistCodeConvert * serialCount;
        } else {
            result = assistCodeConvert;
        }
        // A zero result is rejected only for non-SN scans. An SN scan with serialCount 0 goes on
        // to the limit checks.
        if (result == 0 && serialCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.sv_assist_unit_no_unit_info);
            return;
        }
        result = CountUtil.countToDouble(result);
        /* 货品加入本次数量后的总数量 */
        double batchTotalCount = 0;
        // serialCount above -1 marks an SN scan; other scans pass a negative value.
        if (serialCount > -1) {
            /* 只有在扫描sn时才可能进入该分支 */
            if (goodsIsBatchAndSn()) {
                /* 批次+sn货品需减去当前批次已经记录的数量 */
                batchTotalCount = DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            } else {
                // Without batches, the SN result is the goods' whole total, not an increment on
                // getPickedCount.
                batchTotalCount = result;
            }
        } else {
            batchTotalCount = DoubleUtil.doubleAdd(result, mGoods.getPickedCount());
        }
        /* 检查是否超出未上架数 */
        if (batchTotalCount > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
            /* 入库类型超数验收限制 */
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
            return;
        }
        /* 单据超数验收限制 */
        if (batchTotalCount > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
            // The toast appears only when noAnotherUnFinishGoods returns true. Either way the scan
            // is not applied here.
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            }
            return;
        }
        /* 单据超数验收规则限制 */
        if (batchTotalCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify &&
                Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), batchTotalCount + "", mGoods.getUninnerCount())) {
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
            }
            return;
        }
        // Once the goods is flagged isHasMorePromote, an overrun that passed the checks above is
        // applied without the dialog.
        if (batchTotalCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            /* 超出待上架数时候的处理 */
            showCountMoreDialog(mGoods, batchTotalCount + "", batch, result);
            return;
        }
        /* 设置数量 */
        setBatchCount(batchTotalCount, result, batch, serialCount);
    }

    /**
     * 设置数量
     */
    private void setBatchCount(double totalCount, double result, final ReceiveGoods.BatchInfoBean batch, double serialCount) {
        mGoods.setPickedCount(totalCount);
        mGoods.setScanBarcoded(true);
        boolean isContainSameBatch = false;
        /* 找到之前扫到同样批次号时候的累加数量 */
        if ("1".equals(mGoods.getIsBatch()) && batch != null) {
            // Only the scanned batch stays unlocked; every other batch of the goods is locked.
            for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                // Batch numbers are compared case-insensitively.
                if (batch.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                    // Batch+SN scans overwrite the batch amount with the SN count, which is why
                    // the total above subtracted the old amount.
                    if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                        /* 批次+sn扫描sn时直接覆盖批次数量 */
                        batchInfo.setBatchAmount(CountUtil.countToStr(result));
                    } else {
                        batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), result) + "");
                        // Only exactly -1 clears the serial lists, not any other negative value.
                        if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                            /* 序列号货品不是扫描sn时清空批次的序列号列表 */
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                        }
                    }
                    batchInfo.setLocked(false);
                    isContainSameBatch = true;
                } else {
                    batchInfo.setLocked(true);
                }
            }
        }
        /* 批次货品追加新批次号 */
        if ("1".equals(mGoods.getIsBatch()) && !isContainSameBatch) {
            if (batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                mGoods.getBatchList().add(batch);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText("Batch is Null");
            }
        }
        refreshGoods(result, batch != null ? batch.getBatchNo() : null);
    }


    /**
     * 获取箱上条码对应的助码信息
     *
     * @param boxBeanList
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        // The request sends the box's distinct sku barcodes joined by commas. The progress shown
        // above is hidden in onComplete.
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> assistBarcodeConvertInfoDFResponse) {
                // The view may have been detached while the request was running.
                if (getView() == null) {
                    return;
                }
                if (assistBarcodeConvertInfoDFResponse.getCode() == 200 && assistBarcodeConvertInfoDFResponse.getResult().getData() != null) {
                    /* 获取到条码对应的换算信息 */
                    List<AssistBarcodeConvertBean> assistBarcodeConvertList = assistBarcodeConvertInfoDFResponse.getResult().getData();
                    List<AssistBarcodeConvertBean> convertList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    StringBuilder tipStringBuild = new StringBuilder();
                    boolean isNeedConfirm = false;
                    /* 换算信息 (key:skuId,val:换算信息) */
                    Map<String, AssistBarcodeConvertBean> assistBarcodeConvertMap = new HashMap<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvert : assistBarcodeConvertList) {
                        // A later conversion with the same skuId overwrites an earlier one.
                        assistBarcodeConvertMap.put(assistBarcodeConvert.getSkuId(), assistBarcodeConvert);
                    }
                    Set<String> goodsIdList = new HashSet<>();
                    /* 遍历获取箱里包含的所有货品编码 */
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        goodsIdList.add(boxBean.getSkuId());
                    }
                    for (String skuId : goodsIdList) {
                        double boxSerialCount = 0;
                        /* 遍历获取箱里每个货品的总数量 */
                        for (ReceiveBoxBean boxBean : boxBeanList) {
                            if (skuId.equals(boxBean.getSkuId())) {
                                boxSerialCount = DoubleUtil.doubleAdd(boxSerialCount, NumberUtil.parseDouble(boxBean.getBoxCount()));
                            }
                        }
                        /* 货品已记录的总数量 */
                        double goodsSerialCount = 0;
                        /* 固定超数值之和 */
                        double goodsPickCount = 0;
                        double mSkuCount = 0;
                        /* 货品待上架的总数量 */
                        double targetCount = 0;
                        /* 遍历获取箱里每个货品在单据里对应的数量 */
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            if (skuId.equals(goods.getSkuId())) {
                                double assistCode = 1;
                                AssistBarcodeConvertBean assistBarcodeConvert = assistBarcodeConvertMap.get(goods.getSkuId());
                                if (assistBarcodeConvert != null) {
                                    // convertList is reused as a one-element list for the
                                    // converter and is also handed on to updateData.
                                    convertList.clear();
                                    convertList.add(assistBarcodeConvert);
                                    assistCode = BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 1);
                                    if (goods.getUnitBean() == null) {
                                        goods.setUnitBean(convertList.get(0));
                                    }
                                    /* 判断货品的单位是否存在于条码的单位列表中 */
                                    if (!BarcodeUtil.goodsUnitIsExsited(goods.getUnitName(), assistBarcodeConvert.getUnitList())) {
                                        if (!TextUtils.isEmpty(tipStringBuild.toString())) {
                                            tipStringBuild.append(",");
                                        }
                                        tipStringBuild.append("货品").append("【").append(goods.getGoodsName())
                                                .append("】").append("【").append(StringUtil.val(goods.getSkuName())).append("】")
                                                .append("的单位").append("【").append(goods.getUnitName()).append("】");
                                    }
                                }
                                /* 累加换算后的已记录数、待上架数、货品数量及固定超数值 */
                                goodsSerialCount = DoubleUtil.doubleAdd(goodsSerialCount, DoubleUtil.mul(assistCode, goods.getPickedCount()));

                                targetCount = DoubleUtil.doubleAdd(targetCount, DoubleUtil.mul(assistCode, NumberUtil.parseDouble(goods.getUninnerCount())));

                                mSkuCount = DoubleUtil.doubleAdd(mSkuCount, DoubleUtil.mul(assistCode, NumberUtil.parseDouble(goods.getSkuCount())));

                                // fixedVal is added once per matching order line, so fixedVal 2
                                // with three lines of this sku gives a fixed allowance of 6.
                                goodsPickCount = DoubleUtil.doubleAdd(goodsPickCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // This check runs inside the sku loop, so the first sku with a unit
                        // mismatch aborts the whole box before any quantity is applied.
                        if (!TextUtils.isEmpty(tipStringBuild.toString())) {
                            tipStringBuild.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(),
                                    tipStringBuild.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }
                        // Both sides are in converted units: recorded plus box count against the
                        // summed pending count.
                        if (DoubleUtil.doubleAdd(goodsSerialCount, boxSerialCount) > targetCount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                /* 入库类型超数验收限制 */
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                /* 限制超数验收 */
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            }
                            /* 单据超数验收规则限制 */
                            if (Util.verifyCountIsMore(percentVal, goodsPickCount + "", mSkuCount + "",
                                    DoubleUtil.doubleAdd(goodsSerialCount, boxSerialCount) + "", targetCount + "")) {
                                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                return;
                            }
                            // A sku that is over its pending count but within the rules only marks
                            // the box for confirmation. The remaining skus are still checked and
                            // can reject the box.
                            isNeedConfirm = true;
                        }
                    }
                    if (isNeedConfirm) {
                        showBoxCountMoreDialog(boxBeanList, assistBarcodeConvertList, barcode);
                    } else {
                        // boxGoodsList is still empty here; updateData fills it.
                        updateData(boxBeanList, assistBarcodeConvertList, barcode, boxGoodsList, convertList);
                    }
                } else {
                    ToastUtil.toastFail(assistBarcodeConvertInfoDFResponse.getMsg(),
                            assistBarcodeConvertInfoDFResponse.getResult().getContextId(),
                            assistBarcodeConvertInfoDFResponse.getSubCode());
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

    /**
     * Joins the non-empty barcodes with commas, skipping any whose text already occurs in the
     * joined string.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder skuBarcodes = new StringBuilder();
        for (ReceiveBoxBean boxBean : boxBeanList) {
            if (!TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(boxBean.getSkuBarcode());
                } else {
                    if (!skuBarcodes.toString().contains(boxBean.getSkuBarcode())) {
                        skuBarcodes.append(",").append(boxBean.getSkuBarcode());
                    }
                }
            }
        }
        return skuBarcodes.toString();
    }

    /**
     * 将箱内货品数量分配到单据货品
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistBarcodeConvertList, String barcode,
                            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> convertList) {
        String batchNo = null;
        StockInOrderBean.StockInDetailViewsBean boxGoodsRecord = null;
        /* 换算信息 (key:skuId,val:换算信息) */
        Map<String, AssistBarcodeConvertBean> assistBarcodeConvertMap = new HashMap<>();
        for (AssistBarcodeConvertBean assistBarcodeConvert : assistBarcodeConvertList) {
            assistBarcodeConvertMap.put(assistBarcodeConvert.getSkuId(), assistBarcodeConvert);
        }
        for (ReceiveBoxBean boxBean : boxBeanList) {
            // The raw box count is used when the sku has no conversion.
            double serialCount = NumberUtil.parseDouble(boxBean.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (boxBean.getSkuId().equalsIgnoreCase(goods.getSkuId())) {
                    AssistBarcodeConvertBean assistBarcodeConvert = assistBarcodeConvertMap.get(boxBean.getSkuId());
                    if (assistBarcodeConvert != null) {
                        convertList.clear();
                        convertList.add(assistBarcodeConvert);
                        serialCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                    }
                    /* 货品上次已记录的数量 */
                    double goodsSerialCount = 0;
                    // Serial-only goods without recorded SNs start from zero, so their picked
                    // count is not added to the box quantity.
                    if ("1".equalsIgnoreCase(goods.getIsSerial()) && (goods.getSnList() == null || goods.getSnList().length == 0) && !"1".equals(goods.getIsBatch())) {
                        goodsSerialCount = 0;
                    } else {
                        goodsSerialCount = goods.getPickedCount();
                    }
                    double count = NumberUtil.doubleAdd(goodsSerialCount, serialCount);
                    /* 待上架数 */
                    double un_inner_count = NumberUtil.parseDouble(goods.getUninnerCount());
                    // Order lines already exactly at their pending count are skipped.
                    if (goodsSerialCount != un_inner_count) {
                        // If the converted count fits, the whole box line goes to this order line,
                        // the box line is zeroed and the break moves on to the next box line.
                        if (count <= un_inner_count) {
                            if (!boxGoodsList.contains(goods)) {
                                boxGoodsList.add(goods);
                            }
                            goods.setPickedCount(count);
                            boxBean.setBoxCount("0");
                            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                                /* 批次+sn档 */
                                addBoxBatchAndSn(goods, boxBean, serialCount);
                            } else if ("1".equals(goods.getIsBatch())) {
                                /* 批次档 */
                                addBoxBatch(goods, boxBean, serialCount);
                                // batchNo ends up holding the batch of the last batch-only line
                                // that was filled.
                                batchNo = StringUtil.val(boxBean.getBatchNo());
                            } else if ("1".equalsIgnoreCase(goods.getIsSerial())) {
                                /* Sn档 */
                                addBoxSnList(goods, boxBean);
                            }
                            boxGoodsRecord = goods;
                            break;
                        }
                        // Otherwise the order line is filled to its pending count and only the gap
                        // is taken from the box. The gap is converted back into box units with
                        // mode 2 of the converter.
                        double remainderCount = DoubleUtil.sub(un_inner_count, goodsSerialCount);
                        /* 换算为箱内单位后剩余可加入的数量 */
                        double boxRemainderCount;
                        if (assistBarcodeConvert != null) {
                            boxRemainderCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 2), remainderCount);
                        } else {
                            boxRemainderCount = remainderCount;
                        }
                        if (!boxGoodsList.contains(goods)) {
                            boxGoodsList.add(goods);
                        }
                        goods.setPickedCount(un_inner_count);
                        double boxCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                        List<BoxBean.SnBean> waitAddSnInoutList = new ArrayList<>();
                        // Only boxes that carry serials split them; otherwise just the box count
                        // is reduced.
                        if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                            /* 保留超出部分的数据留在箱里 */
                            int snCount = (int) boxRemainderCount;
                            for (int i = snCount; i < boxBean.getSnInoutList().size(); i++) {
                                waitAddSnInoutList.add(boxBean.getSnInoutList().get(i));
                            }
                            if (waitAddSnInoutList.size() > 0) {
                                // The box list now holds only the taken serials, and the addBox
                                // calls below receive boxBean in that state. The leftovers replace
                                // it only afterwards, at setSnInoutList, so that order must be
                                // kept.
                                boxBean.getSnInoutList().removeAll(waitAddSnInoutList);
                            }
                            double assistCode = assistBarcodeConvert != null
                                    ? BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 1)
                                    : 1.0;
                            boxRemainderCount = snCount;
                            // This is recomputed from the serials actually taken instead of
                            // filling to the pending count. For example, 2 serials with factor 12
                            // and 4 already recorded give 28.
                            goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(assistCode, boxRemainderCount), goodsSerialCount));
                        }
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            /* 批次+sn档 */
                            addBoxBatchAndSn(goods, boxBean, remainderCount);
                        } else if ("1".equals(goods.getIsBatch())) {
                            /* 批次档 */
                            addBoxBatch(goods, boxBean, remainderCount);
                            batchNo = StringUtil.val(boxBean.getBatchNo());
                        } else if ("1".equalsIgnoreCase(goods.getIsSerial())) {
                            /* Sn档 */
                            addBoxSnList(goods, boxBean);
                        }
                        // Later order lines of the same sku read this reduced box count through
                        // getBoxCount.
                        boxBean.setBoxCount("" + DoubleUtil.sub(boxCount, boxRemainderCount));
                        if (waitAddSnInoutList.size() > 0) {
                            boxBean.setSnInoutList(waitAddSnInoutList);
                        }
                        boxGoodsRecord = goods;
                    }
                }
            }
        }

        refreshBoxGoods(boxBeanList, assistBarcodeConvertList, barcode, boxGoodsList, batchNo, boxGoodsRecord);
    }

    /**
     * 更新货品列表
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistBarcodeConvertList,
                                 String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo,
                                 StockInOrderBean.StockInDetailViewsBean boxGoodsRecord) {
        /* 返显 */
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxNoList;
            List<String> boxIdList;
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
            // The box number is stored uppercase, and the box id is taken from the first box line.
            // Missing lists on the order are created.
            boxNoList.add(barcode.toUpperCase());
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        // This runs only when at least one order line received a quantity.
        if (boxGoodsRecord != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> hasRemove = null;
                    // The first removed list is chosen as soon as the conversion list contains the
                    // goods' sku. The goods is then taken out of that list and re-added to the
                    // adapter.
                    for (List<StockInOrderBean.StockInDetailViewsBean> removeGoodsList : allGoodsLists) {
                        for (AssistBarcodeConvertBean assistBarcodeConvert : assistBarcodeConvertList) {
                            if (assistBarcodeConvert.getSkuId().equals(goods.getSkuId())) {
                                hasRemove = removeGoodsList;
                                break;
                            }
                        }
                        if (hasRemove != null) {
                            break;
                        }
                    }
                    if (hasRemove != null) {
                        hasRemove.remove(goods);
                        simpleAdapter.addData(goods);
                    }
                }
            }
            // Refresh and position recommendation use the last order line that received a
            // quantity.
            refreshData(boxGoodsRecord);
            getRecommendPosition(boxGoodsRecord, true, batchNo);
        }
    }

}
