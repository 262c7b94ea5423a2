package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ExchangeBatchReqBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * description：出库验货P
 */

public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {
    private OutStoreCheckModel model;
    private String orderId;
    //扫描过的商品
    private Set<String> goodsSet;
    //扫描过的箱子中的唯一码
    private List<String> boxSnList;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * Boxes of material that match no order row, collected during the box checks.
     */
    private List<BoxBean> boxMaterialList;
    private boolean isStoreAccurate;//true 走精准流程 false走旧流程
    private String scanBarcode;
    private boolean boxCountMoreThanGoodsCount;
    private int isChangeBatchNo;
    private String unitAssistBatchA;

    private void dealBatchNo(List<BatchSerialInfoBean.BatchinfoBean> batchinfo, String code) {
        // Works on a deep copy made by a JSON round trip, so mGoodsList and the adapter stay
        // unchanged until the new state is committed below or, in the accurate flow, after the
        // server accepts it.
        List<OutStoreGoodsBean.GoodsListBean> preGoodsList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
        OutStoreGoodsBean.GoodsListBean needSubGoods = null, needAddGoods = null, preGoods = null;
        BatchSerialInfoBean.BatchinfoBean batchGoods = null;
        // Picks the first scanned batch whose SKU still has open quantity, summing picked and sell
        // over all rows of that SKU; e.g. rows 2 of 3 and 1 of 1 give 3 < 4, so that batch is
        // chosen.
        for (BatchSerialInfoBean.BatchinfoBean temp : batchinfo) {
            double sumPickCount = 0, totalCount = 0;
            for (OutStoreGoodsBean.GoodsListBean iter : preGoodsList) {
                if (temp.getSkuId().equalsIgnoreCase(iter.getSkuId())) {
                    sumPickCount = DoubleUtil.doubleAdd(sumPickCount, iter.getPickedCount());
                    totalCount = DoubleUtil.doubleAdd(totalCount, iter.getSellCount());
                }
            }
            if (sumPickCount < totalCount) {
                batchGoods = temp;
                break;
            }
        }
        // Every SKU in the scan result is already fully picked, so no unit can change batch.
        if (batchGoods == null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        OutStoreGoodsBean.GoodsListBean reduction = null;
        OutStoreGoodsBean.GoodsListBean addGoods = null;
        // addGoods ends as the last row already on the scanned batch; needAddGoods is the first
        // row of that SKU with picked below sell, and it gives up one unit.
        for (OutStoreGoodsBean.GoodsListBean temp : preGoodsList) {
            if (batchGoods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                if (temp.getBatchNo().equalsIgnoreCase(batchGoods.getBatchNo())) {
                    addGoods = temp;
                }
                if (temp.getPickedCount() < temp.getSellCount() && needAddGoods == null) {
                    needAddGoods = temp;
                }
            }
        }
        if (needAddGoods != null) {
            // Snapshot taken before any count changes, later handed to addReductionBatchGoods.
            preGoods = needAddGoods.clone();
            // The scanned batch already has a row: one unit moves onto it and counts as picked,
            // sold and batch-replaced.
            if (addGoods != null) {
                addGoods.setPickedCount(DoubleUtil.doubleAdd(addGoods.getPickedCount(), 1));
                addGoods.setSellCount(DoubleUtil.doubleAdd(addGoods.getSellCount(), 1));
                addGoods.setBatchReplaceCount(DoubleUtil.doubleAdd(addGoods.getBatchReplaceCount(), 1));
                // An untouched single-unit row would drop to sell 0, so it is removed instead.
                if (needAddGoods.getPickedCount() == 0 && needAddGoods.getSellCount() == 1.0) {
                    preGoodsList.remove(needAddGoods);
                } else {
                    needAddGoods.setSellCount(DoubleUtil.sub(needAddGoods.getSellCount(), 1));
                    needSubGoods = needAddGoods;
                }
                // Moved to the top so the changed row is the one the list scrolls to.
                preGoodsList.remove(addGoods);
                preGoodsList.add(0, addGoods);
                reduction = addGoods;
            } else {
                // No row is on the scanned batch yet. An untouched single-unit row is relabelled
                // in place; any other row is split, e.g. 2 picked of 5 becomes 2 of 4 plus a new
                // row of 1 of 1 on the new batch.
                if (needAddGoods.getPickedCount() == 0 && needAddGoods.getSellCount() == 1.0) {
                    needAddGoods.setBatchNo(batchGoods.getBatchNo());
                    needAddGoods.setBatchId(batchGoods.getBatchId());
                    needAddGoods.setPickedCount(1);
                    needAddGoods.setBatchReplaceCount(1);
                    preGoodsList.remove(needAddGoods);
                    preGoodsList.add(0, needAddGoods);
                    reduction = needAddGoods;
                    addGoods = null;
                } else {
                    addGoods = needAddGoods.clone();
                    addGoods.setPickedCount(1);
                    addGoods.setSellCount(1);
                    addGoods.setBatchReplaceCount(1);
                    addGoods.setBatchNo(batchGoods.getBatchNo());
                    addGoods.setBatchId(batchGoods.getBatchId());
                    needAddGoods.setSellCount(DoubleUtil.sub(needAddGoods.getSellCount(), 1));
                    preGoodsList.add(0, addGoods);
                    reduction = addGoods;
                    needSubGoods = needAddGoods;
                }
            }
            // In the accurate flow the swap is applied only after the server check succeeds.
            // needSubGoods and addGoods are reassigned above, so they are copied to locals the
            // callback can capture.
            if (isStoreAccurate) {
                // The count sent is the running batch-replace count of the changed row, not just
                // this one unit.
                ExchangeBatchReqBean exchangeBatchReqBean = new ExchangeBatchReqBean(orderId,
                        needAddGoods.getDetailId(), needAddGoods.getSkuId(),
                        reduction.getBatchReplaceCount(), code);
                List<OutStoreGoodsBean.GoodsListBean> finalPreGoodsList = preGoodsList;
                OutStoreGoodsBean.GoodsListBean finalNeedSubGoods = needSubGoods;
                OutStoreGoodsBean.GoodsListBean finalAddGoods = addGoods;
                OutStoreGoodsBean.GoodsListBean finalPreGoods = preGoods;
                BatchSerialInfoBean.BatchinfoBean finalBatchGoods = batchGoods;
                verifyBatchStockByAccurate(GsonUtil.gsonString(exchangeBatchReqBean), finalPreGoodsList,
                        finalNeedSubGoods, finalAddGoods, finalPreGoods, finalBatchGoods);
            } else {
                addReductionBatchGoods(preGoods, batchGoods);
                mGoodsList.clear();
                mGoodsList.addAll(preGoodsList);
                if (needSubGoods != null || addGoods != null) {
                    // Without unit data the display text cannot be built here; the return skips
                    // the refresh, sound and confirm steps below in this call.
                    if (addGoods.getUnitInfos() == null) {
                        assistUnitConvert(addGoods, true);
                        return;
                    }
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(addGoods.getUnitInfos(),
                            BigDecimal.valueOf(addGoods.getSellCount()), addGoods.getUnit());
                    if (needSubGoods != null) {
                        String unitAssistBatchB = UnitAssistShowUtil.calcUnitShow(needSubGoods.getUnitInfos(),
                                BigDecimal.valueOf(needSubGoods.getSellCount()), needSubGoods.getUnit());
                        if (TextUtils.isEmpty(unitAssistBatchB)) {
                            // Falls back to count plus unit text when no assist-unit text is
                            // produced.
                            unitAssistBatchB = CountUtil.countToStr(needSubGoods.getSellCount()) + needSubGoods.getUnit();
                        }
                        needSubGoods.setUnitAssistShow(unitAssistBatchB);
                    }
                    if (TextUtils.isEmpty(unitAssistBatchA)) {
                        unitAssistBatchA = CountUtil.countToStr(addGoods.getSellCount()) + addGoods.getUnit();
                    }
                    addGoods.setUnitAssistShow(unitAssistBatchA);
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                // Records that a batch was swapped during this check.
                isChangeBatchNo = 1;
                checkAndComfirm();
            }
        }
    }


    /**
     * 扫码换批次
     */
    private void verifyBatchStockByAccurate(String changeStr, List<OutStoreGoodsBean.GoodsListBean> preGoodsList,
                                            OutStoreGoodsBean.GoodsListBean needSubGoods,
                                            OutStoreGoodsBean.GoodsListBean needAddGoods,
                                            OutStoreGoodsBean.GoodsListBean preGoods,
                                            BatchSerialInfoBean.BatchinfoBean batchGoods) {
        // Progress is turned off again in onComplete.
        getView().showProgress(true);
        model.verifyBatchStockByAccurate(changeStr, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The view may be detached while the request runs; nothing is changed then.
                if (getView() == null) {
                    return;
                }
                // needAddGoods here is the row that received the unit (addGoods in dealBatchNo),
                // not the row it was taken from.
                addReductionBatchGoods(preGoods, batchGoods);
                mGoodsList.clear();
                mGoodsList.addAll(preGoodsList);
                if (needSubGoods != null || needAddGoods != null) {
                    if (needAddGoods.getUnitInfos() == null) {
                        assistUnitConvert(needAddGoods, true);
                        return;
                    }
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(needAddGoods.getUnitInfos(),
                            BigDecimal.valueOf(needAddGoods.getSellCount()), needAddGoods.getUnit());
                    if (needSubGoods != null) {
                        String unitAssistBatchB = UnitAssistShowUtil.calcUnitShow(needSubGoods.getUnitInfos(),
                                BigDecimal.valueOf(needSubGoods.getSellCount()), needSubGoods.getUnit());
                        if (TextUtils.isEmpty(unitAssistBatchB)) {
                            unitAssistBatchB = CountUtil.countToStr(needSubGoods.getSellCount()) + needSubGoods.getUnit();
                        }
                        needSubGoods.setUnitAssistShow(unitAssistBatchB);
                    }
                    if (TextUtils.isEmpty(unitAssistBatchA)) {
                        unitAssistBatchA = CountUtil.countToStr(needAddGoods.getSellCount()) + needAddGoods.getUnit();
                    }
                    needAddGoods.setUnitAssistShow(unitAssistBatchA);
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                isChangeBatchNo = 1;
                checkAndComfirm();
            }

            @Override
            public void onComplete() {
                super.onComplete();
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
                // Only a non-null message is shown.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * 用箱复核时判断能否添加。
     */
    private List<BoxBean> checkBoxGoods(List<BoxBean> bean) {
        // Both collections are rebuilt on every box scan.
        goodsSet.clear();
        boxMaterialList.clear();
        Map<String, List<SerialAndSerial2Bean>> boxSnMap = new HashMap<>();
        //判断是否有可用的唯一码关联货位
        boolean hasValidSn = false;
        for (BoxBean boxBean : bean) {
            goodsSet.add(boxBean.getSkuId());
            //判断是有唯一码
            if (!CollectionUtil.isEmpty(boxBean.getSnInoutList()) && boxBean.getIsSn() == 1) {
                for (BoxBean.SnBean temp : boxBean.getSnInoutList()) {
                    // Serials are grouped by SKU plus batch, the same key built for order rows
                    // below.
                    List<SerialAndSerial2Bean> sn = boxSnMap.get(temp.getSkuId() + StringUtil.val(temp.getBatchNo()));
                    if (sn == null) {
                        sn = new ArrayList<>();
                    }
                    sn.add(new SerialAndSerial2Bean(temp.getSkuId(), temp.getSn(), temp.getSn2(), temp.getBatchNo(), temp.getPositionsId()));
                    boxSnMap.put(temp.getSkuId() + StringUtil.val(temp.getBatchNo()), sn);
                    if (NumberUtil.parseDouble(temp.getPositionsId()) > 0) {
                        hasValidSn = true;
                    } else {
                        hasValidSn = false;
                    }
                }
            }
        }
        //若存在串码的批次与货品的批次不一致则不允许直接换整箱
        if (hasValidSn) {
            Set<String> hasSn = new HashSet<>();
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                hasSn.add(goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()));
            }
            // The box holds a SKU and batch pair that no order row has, so a serial sits on
            // another batch; a whole box cannot change batch here.
            if (hasSn.size() < boxSnMap.size()) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }
        for (BoxBean boxBean : bean) {
            boolean hasSkuMatch = false;
            List<SerialAndSerial2Bean> boxSnInfo = null;
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                    hasSkuMatch = true;
                }
                //对箱象情况下,判填入的箱码中sn是否使用过，带出的sn与已添加的sn进行对比
                if (boxBean.getSnInoutList() != null && boxBean.getIsSn() == 1) {
                    for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                        // A box serial already recorded on an order row aborts the whole box.
                        if (goodsBean.getSerialList() != null && isSnRepeat(goodsBean, sn.getSn())) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sn.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                            return null;
                        }
                        if (!boxSnList.contains(sn.getSn())) {
                            boxSnList.add(sn.getSn());
                        }
                    }
                }
                // Without position-linked serials each row gets only the SKU match and repeat
                // checks.
                if (!hasValidSn) {
                    continue;
                }
                boxSnInfo = boxSnMap.get(goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()));
                if (CollectionUtil.isEmpty(boxSnInfo)) {
                    continue;
                }
                //校验箱内唯一码所在货位与货品货位是否一致
                for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                    // State 1 aborts with no message from this method; state 2 means the serial's
                    // position differs from the row's.
                    int positionState = serialPositionIsOk(goodsBean, sn.getPositionsId(), sn.getBatchNo());
                    if (positionState == 1) {
                        return null;
                    }
                    if (positionState == 2) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", sn.getSerialNo()));
                        return null;
                    }
                }
                // Only the first row whose SKU and batch have box serials is checked; later rows,
                // with their repeat checks, are skipped for this box.
                break;
            }
            if (!hasSkuMatch) {
                // A material box not on the order is collected and passes; any other unmatched box
                // fails the whole scan and empties the collected materials.
                if (boxBean.getIsMaterial() == 1) {
                    boxMaterialList.add(boxBean);
                    continue;
                }
                boxMaterialList.clear();
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    return null;
                }
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                return null;
            }
            // With position-linked serials every box SKU must have serials keyed to some order
            // row's batch.
            if (hasValidSn && boxSnInfo == null) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }
        if (hasValidSn) {
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                List<SerialAndSerial2Bean> boxSnInfo = boxSnMap.get(goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()));
                if (boxSnInfo != null) {
                    // Already-scanned serials join the box serials so isAllSerialOk sees both;
                    // this changes the lists held in boxSnMap.
                    if (!CollectionUtil.isEmpty(goodsBean.getSnAndSn2List())) {
                        boxSnInfo.addAll(goodsBean.getSnAndSn2List());
                    }
                    if (!isAllSerialOk(boxSnInfo, goodsBean)) {
                        return null;
                    }
                }
            }
        }
        // Merges box rows by SKU: the first row of each SKU takes the summed box count of the
        // others, written back as text, e.g. 2 and 3 give 5. The input rows are changed, and the
        // output order follows the HashSet.
        List<BoxBean> newBean = new ArrayList<>();
        for (String goods : goodsSet) {
            BoxBean fitBean = null;
            for (BoxBean boxBean : bean) {
                if (goods.equals(boxBean.getSkuId())) {
                    if (fitBean == null) {
                        fitBean = boxBean;
                    }
                    if (!fitBean.equals(boxBean)) {
                        fitBean.setBoxCount(DoubleUtil.doubleAdd(
                                NumberUtil.parseDouble(fitBean.getBoxCount()),
                                NumberUtil.parseDouble(boxBean.getBoxCount())) + "");
                    }
                }
            }
            newBean.add(fitBean);
        }
        // Material boxes and material order rows are left out of the quantity check.
        double sumPickedCount = 0;
        for (BoxBean boxBean : newBean) {
            if (boxBean.getIsMaterial() == 1) {
                continue;
            }
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if (boxBean.getSkuId().equals(temp.getSkuId())) {
                    if (!"1".equals(temp.getIsMaterial())) {
                        sumPickedCount = DoubleUtil.doubleAdd(sumPickedCount,
                                DoubleUtil.sub(temp.getSellCount(), temp.getPickedCount()));
                    }
                }
            }
            // Remaining quantity is sell minus picked over the SKU's rows; e.g. sell 10 with 7
            // picked leaves 3, so a box of 4 is rejected.
            if (sumPickedCount < NumberUtil.parseDouble(boxBean.getBoxCount())) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                return null;
            }
        }
        return newBean;
    }

    /**
     * 用箱复核时判断能否添加。--拆箱到备货区
     */
    private List<BoxBean> checkBoxGoodsAsUnboxing(List<BoxBean> bean) {
        // Reset on every call; callers read it after this returns.
        boxCountMoreThanGoodsCount = false;
        goodsSet.clear();
        boxMaterialList.clear();
        for (BoxBean boxBean : bean) {
            // Material boxes and boxes without a positive count skip both the match and quantity
            // checks.
            if (NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0 || boxBean.getIsMaterial() == 1) {
                //若为物料,或者箱码数量不大于0，不进行数量的判断和提示
                continue;
            }
            boolean hasSkuMatch = false;
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (boxBean.getSkuId().equals(goodsBean.getSkuId()) && !"1".equals(goodsBean.getIsMaterial())) {
                    hasSkuMatch = true;
                    //对箱象情况下,判填入的箱码中sn是否使用过，带出的sn与已添加的sn进行对比
                    if (boxBean.getSnInoutList() != null && boxBean.getIsSn() == 1) {
                        for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                            if (goodsBean.getSerialList() != null && isSnRepeat(goodsBean, sn.getSn())) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sn.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                                return null;
                            }
                            boxSnList.add(sn.getSn());
                        }
                        // Serial count plus picked may not exceed sell; e.g. 3 serials with 8 of
                        // 10 picked fails.
                        if (boxBean.getSnInoutList().size() + goodsBean.getPickedCount() > goodsBean.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                            return null;
                        }
                    }
                }
            }
            if (!hasSkuMatch) {
                if (boxBean.getIsMaterial() == 1) {
                    boxMaterialList.add(boxBean);
                    continue;
                }
                boxMaterialList.clear();
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    return null;
                }
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                return null;
            }
        }

        // Here an over-count does not reject the box; it only sets boxCountMoreThanGoodsCount, and
        // the input list is returned unmerged either way.
        for (BoxBean boxBean : bean) {
            if (boxBean.getIsMaterial() == 1 || NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0) {
                //若为物料,或者箱码数量不大于0，不进行数量的判断和提示
                continue;
            }
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                    if (!"1".equals(goodsBean.getIsMaterial())) {
                        // e.g. a box of 5 with 7 of 10 picked gives 12 > 10, so the flag is set.
                        if (NumberUtil.parseDouble(boxBean.getBoxCount()) + goodsBean.getPickedCount()
                                > goodsBean.getSellCount()) {
                            boxCountMoreThanGoodsCount = true;
                            break;
                        }
                    }
                }
            }
            if (boxCountMoreThanGoodsCount) {
                return bean;
            }
        }
        return bean;
    }

}
