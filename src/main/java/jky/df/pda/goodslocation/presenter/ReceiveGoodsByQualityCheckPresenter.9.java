package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods in quality-check mode. It matches scanned barcodes to order rows,
 * tracks batches, picks a putaway position and saves the receipt.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements
        ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;

    private PositionBean positionBean;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceivePrintBean settingBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String ownerId;
    private ReceiveGoods.BatchInfoBean mBatchItem;

    private boolean allowSelectStorageUnit = false;

    /**
     * Decides which rows a scanned position applies to and which position types are accepted.
     */
    private boolean certifiedGoodsMode = true;

    private boolean lastBarcodeIsSn = false;

    private String percentVal; // 百分比数
    private String fixedVal; // 固定数
    private List<String> barcodes;// 商品匹配码
    private int mPosition; // 当前条码所在的position
    private boolean isExist; // 当前条码是否存在
    private boolean isContainBatch;// 是否是由包含批次条码匹配出商品
    private String mBarcode; // 当前条码

    /**
     * Fetches unit conversions for mGoods. With getUnitBean true it only fills in a missing unit
     * bean and stops. Otherwise it works out the open and maximum counts and opens the serial
     * entry screen.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be detached before the request returns, so every callback checks it
                // first.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> allUnitList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(allUnitList)) {
                        for (AssistBarcodeConvertBean assistBarcodeBean : allUnitList) {
                            // Only the first conversion for this sku is kept.
                            if (assistBarcodeBean.getSkuId().equals(mGoods.getSkuId())) {
                                unitList.add(assistBarcodeBean);
                                break;
                            }
                        }
                    }
                    // A missing unit is an error only when opening the serial screen. With
                    // getUnitBean the method just returns further down.
                    if (unitList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(unitList)) {
                        mGoods.setUnitBean(unitList.get(0));
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double serialConvertCount = BarcodeUtil.getAssistCodeSerialConvert(unitList, mGoods.getUnitName(), 2);
                    double maxCount = -1;
                    // maxCount stays -1 when neither percent nor fixed is set, meaning no limit.
                    // When both are set, the smaller of the two wins.
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // Percent only: skuCount × percent × rate / 100. For example, 10 × 20
                            // × 1 / 100 = 2. A fixed value is not scaled by the rate.
                            maxCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvertCount) / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            maxCount = NumberUtil.parseDouble(fixedVal);
                        } else {
                            maxCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvertCount) / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    mGoods.setCountRate(serialConvertCount);
                    String maxHint = Util.getString(R.string.location_goods_max_limit);
                    String[] sn2List = null;
                    double count = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2List = mBatchItem.getBatchSn2List().toArray(new String[]{});
                        }
                        double maxCountUnMatchBatch = 0, count2 = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            if (batchInfoBean != mBatchItem) {
                                count2 = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                                maxCountUnMatchBatch = DoubleUtil.doubleAdd(maxCountUnMatchBatch, count2);
                            }
                        }
                        // For batch and serial goods, the open count excludes what other batches
                        // already hold. For example, uninner 10 with other batches at 3 and 4
                        // gives 3.
                        count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), maxCountUnMatchBatch);
                        // maxCount这个有百分比或者固定的值，但是按总数量算，统筹校验
                        if (maxCount > -1 && DoubleUtil.doubleAdd(count, maxCount) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                maxHint = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                                PrintUtil.toastMakeText(maxHint);
                            } else {
                                PrintUtil.toastMakeText(maxHint);
                            }
                            return;
                        }
                    } else {
                        count = NumberUtil.parseDouble(mGoods.getUninnerCount());
                        sn2List = mGoods.getSn2List();
                    }
                    // An in-type with a count limit overrides the percent and fixed limits:
                    // maxCount becomes 0 and the hint names that in-type. This runs after the
                    // batch check at 126, so that check still used the percent or fixed limit.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        maxCount = 0;
                        maxHint = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                                + Util.getString(R.string.common_scan_much_limit_intype);
                    }
                    // The open count and the max are multiplied by serialConvertCount before they
                    // are passed on, so the serial screen works in serial units.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(serialConvertCount, count), maxHint, DoubleUtil.mul(serialConvertCount, maxCount),
                            mGoods.isHasMorePromote(), snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
                } else {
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
     * Looks for another order row that matches mBarcode and can still take pickCount. If one is
     * found, it becomes mGoods and mPosition and the scan is applied to it, and the method returns
     * false. It returns true only when no such row exists.
     */
    private boolean noAnotherUnFinishGoods(double pickCount, ReceiveGoods.BatchInfoBean batchInfoBean) {
        //查询是否存在未完成的商品则更新商品
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            double count = DoubleUtil.doubleAdd(pickCount, item.getPickedCount());
            // The shared barcodes field is overwritten for each row. It holds the upper-cased
            // assist barcodes, split on commas.
            barcodes = null; // 主条码和关联条码
            if (item.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(item, mBarcode, barcodes)) {
                // A row counts as unfinished only if it is not the current mGoods and either the
                // new total stays within its uninner count or Util.verifyCountIsMore does not flag
                // it against the percent and fixed limits. So a row can go over its uninner count
                // when extra receipt is allowed.
                boolean isNotFinish = item != mGoods && (count <= NumberUtil.parseFloat(item.getUninnerCount()) ||
                        !Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), count + "", item.getUninnerCount()));
                if (isNotFinish) {
                    isExist = true;
                    mGoods = item;
                    mPosition = i;
                    ReceiveGoods.BatchInfoBean batch = batchInfoBean;
                    // Goods matched through a barcode that contains a batch take their first
                    // unlocked batch instead of the passed one.
                    if ("1".equals(item.getIsBatch()) && isContainBatch && item.getBatchList() != null) {
                        boolean hasItem = false;
                        if (item.getBatchList().size() > 0) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBeanNew : item.getBatchList()) {
                                if (!batchInfoBeanNew.isLocked()) {
                                    hasItem = true;
                                    batch = batchInfoBeanNew;
                                    break;
                                }
                            }
                        }

                        // If every batch is locked, the appointed-batch flow or the goods detail
                        // screen handles the scan. This still returns false, so the caller treats
                        // the scan as handled.
                        if (!hasItem) {
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(item.getBatchList()) && item.getBatchList().get(0).isAppointBatch()) {
                                addGoodsByAppointBatch(item, false);
                            } else {
                                getGoodsDetail(mGoods);
                            }
                            return false;
                        }
                    }

                    // Going over the row's uninner count without extra-receipt permission asks the
                    // user first, instead of updating counts.
                    if (count > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                        //扫入数量超出每行商品上限
                        showCountMoreDialog(mGoods, count + "", batch, pickCount);
                    } else {
                        mGoods.setPickedCount(count);
                        mGoods.setScanBarcoded(true);
                        // 上架逻辑,匹配批次
                        boolean hasBatch = false;
                        // The scanned batch number gains pickCount and is unlocked. Every other
                        // batch is locked, so after this loop only the scanned batch stays
                        // unlocked.
                        if ("1".equals(mGoods.getIsBatch()) && batch != null && mGoods.getBatchList() != null) {
                            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                                if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                    bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), pickCount) + "");
                                    bean.setLocked(false);
                                    hasBatch = true;
                                } else {
                                    bean.setLocked(true);
                                }
                            }
                        }

                        // 新增批次
                        if ("1".equals(mGoods.getIsBatch()) && !hasBatch && batch != null) {
                            batch.setLocked(false);
                            batch.setBatchAmount(pickCount + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<>());
                            }
                            mGoods.getBatchList().add(batch);
                        }

                        String batchNo = null;
                        if (batch != null) {
                            batchNo = batch.getBatchNo();
                        }
                        refreshGoods(pickCount, batchNo);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private void refreshGoods(double pickCount, String batchNo) {
        // -1 falls back to the first row. If the list is empty, the range check below skips both
        // refresh and recommendation.
        if (mPosition == -1) {
            mPosition = 0;
        }

        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // hasMore is true only when the picked count is not 1 and this scan added more than 1.
            getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(pickCount <= 1), batchNo);
        }
    }

    // 获取收货库位信息
    private void getVerifyPosition(String recommendId) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                positionBean = response.getResult().getData();
                lastBarcodeIsSn = false;

                // If the response has no position data, nothing is updated and no feedback is
                // given.
                if (positionBean != null) {
                    // 库位校验
                    if (certifiedGoodsMode) {
                        // Certified mode rejects positions of type "4", and uncertified mode
                        // accepts only those.
                        if ("4".equals(positionBean.getPosiType())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_certified_received_position_error));
                            Util.playFail();
                            return;
                        }
                    } else {
                        if (!"4".equals(positionBean.getPosiType())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_uncertified_received_position_error));
                            Util.playFail();
                            return;
                        }
                    }

                    // The position applies only to rows whose certification matches the current
                    // mode, where isCertified == 1 is certified.
                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                        if (certifiedGoodsMode) {
                            if (item.getIsCertified() == 1) {
                                item.setRecommandHw(positionBean.getPositionsName());
                                item.setRecommandHwId(positionBean.getPositionsId());
                            }
                        } else {
                            if (item.getIsCertified() != 1) {
                                item.setRecommandHw(positionBean.getPositionsName());
                                item.setRecommandHwId(positionBean.getPositionsId());
                            }
                        }
                    }

                    Util.playSuccess();
                    if (allowSelectStorageUnit) {
                        // Sku ids are de-duplicated and sent as a JSON array for the storage-unit
                        // lookup.
                        List<String> skuIds = new ArrayList<>(16);
                        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                            if (certifiedGoodsMode) {
                                if (item.getIsCertified() == 1 && !skuIds.contains(item.getSkuId())) {
                                    skuIds.add(item.getSkuId());
                                }
                            } else {
                                if (item.getIsCertified() != 1 && !skuIds.contains(item.getSkuId())) {
                                    skuIds.add(item.getSkuId());
                                }
                            }
                        }
                        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionBean.getPositionsId());
                    } else {
                        simpleAdapter.notifyDataSetChanged();
                        // 保存收货单
                        saveReceiveGoods();
                    }
                }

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
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        }, recommendId);
    }

    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goods, boolean hasMore, String batchNo) {
        // True when the first batch's number equals batchNo, ignoring case. A position
        // recommendation is then fetched again even if one already exists.
        boolean removeCurIsContain10 = goods.getBatchList() != null && goods.getBatchList().size() > 0
                && goods.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        // Only skip the request when a recommended position already exists. Batch goods, or a
        // single-piece scan, then save straight away.
        if (!TextUtils.isEmpty(goods.getRecommandHw()) && !removeCurIsContain10) {
            if ("1".equals(goods.getIsBatch())) {
                saveReceiveGoods();
                return;
            }
            if (!hasMore) {
                saveReceiveGoods();
                return;
            }
        }

        getView().showProgress(true);

        // Default is 1. Batch goods use the first batch's amount, and otherwise the picked count
        // is used when hasMore.
        double count = 1;
        if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchList())) {
            count = NumberUtil.parseDouble(goods.getBatchList().get(0).getBatchAmount());
        } else if (hasMore) {
            count = goods.getPickedCount();
        }

        String unitVal = CountUtil.countToStr(count);
        // Converted to base units: from the selected unit when the unit switch is on, otherwise
        // from the unit bean if one is set.
        if (settingBean.isUnitSwitch()) {
            unitVal = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitList(), goods.getSelectUnit(), count));
        } else if (goods.getUnitBean() != null) {
            unitVal = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitBean(), goods.getUnitName(), count));
        }

        // Falls back to the member id when the order has no owner.
        String ownerIdValue = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean recommendReqBean = new RecommendReqBean(orderBean.getInWarehouseId(), ownerIdValue,
                goods.getSkuId(), unitVal, orderBean.getInType(), NumberUtil.parseInt(goods.getIsBatch()),
                batchNo, goods.getIsCertified() + "");

        model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == 200 && bean.getResult().getData() != null) {
                    RecommendPositionBean recommendPositionBean = bean.getResult().getData();
                    // A position already obtained by the verify-position request is kept, and the
                    // recommendation only fills it when none exists.
                    if (positionBean == null) {
                        positionBean = new PositionBean();
                        positionBean.setPositionsName(recommendPositionBean.getRecommendPostionName());
                        positionBean.setPositionsId(recommendPositionBean.getRecommendPostionId());
                    }
                    goods.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                    goods.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                    goods.setPositionStorageUnit(recommendPositionBean.getStorageUnit());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
                // 保存收货单
                saveReceiveGoods();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
            }
        });
    }
}
