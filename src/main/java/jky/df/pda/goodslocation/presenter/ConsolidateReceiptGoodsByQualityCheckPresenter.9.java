package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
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

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;

    private StockInOrderBean orderBean;
    private List<String> barcodes;

    private ReceivePrintBean  settingBean;
    private String fixedVal;
    private String percentVal;
    private String mBarcode;
    private String ownerId;
    private boolean isExist, isContainBatch;
    /**
     * Index of mGoods in initOrderGoods; -1 is read as 0 by refreshGoods.
     */
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private PositionBean positionBean;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean allowSelectStorageUnit = false;
    /**
     * True handles certified goods, false handles uncertified goods; position type and row filters
     * follow it.
     */
    private boolean certifiedGoodsMode = true;
    private boolean lastBarcodeIsSn = false;

    /**
     * Fetches the unit conversion for the current goods and opens the serial entry screen with
     * limits converted to base units. With getUnitBean true it only caches the unit.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> serialBarcodelist, final ArrayList<String> allSerialBarcodelist, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be detached by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> goodsUnitList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitListTemp = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(goodsUnitList)) {
                        for (AssistBarcodeConvertBean bean : goodsUnitList) {
                            // Only the first unit whose skuId matches the current goods is kept.
                            if (bean.getSkuId().equals(mGoods.getSkuId())) {
                                goodsUnitListTemp.add(bean);
                                break;
                            }
                        }
                    }
                    // A missing unit is an error only for a real conversion; in unit-lookup-only
                    // mode an empty result is tolerated.
                    if (goodsUnitListTemp.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    } else {
                        // An already set unit is never replaced.
                        if (mGoods.getUnitBean() == null) {
                            if (!CollectionUtil.isEmpty(goodsUnitListTemp)) {
                                mGoods.setUnitBean(goodsUnitListTemp.get(0));
                            }
                        }
                    }
                    // Unit-lookup-only mode stops once the unit is cached on the goods.
                    if (getUnitBean) {
                        return;
                    }
                    double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitListTemp, mGoods.getUnitName(), 2);
                    // A value of -1 means no over-receipt allowance is configured, so the excess
                    // check below is skipped.
                    double POI = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // Percent-only allowance is taken on the order count and scaled by the
                            // unit rate. For example, count 10, percent 20 and rate 2 give
                            // 10*20*2/100 = 4.
                            POI = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            POI = NumberUtil.parseDouble(fixedVal);
                        } else {
                            // When both fixed and percent allowances are set, the smaller of the
                            // two applies.
                            POI = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }
                    mGoods.setCountRate(serialConvert);
                    double excessRegional = 0d;
                    String[] serialBarcodeList = null;
                    double batchAmount = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            serialBarcodeList = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batch != mBatchItem) {
                                //不属于本批次的数量，用作最后计算超出区段
                                batchAmount = DoubleUtil.doubleAdd(batchAmount, NumberUtil.parseDouble(batch.getBatchAmount()));
                            }
                        }
                        // Quantity still open for this batch is the unreceived count minus what
                        // other batches already hold. For example, unreceived 10 with other
                        // batches at 3 and 2 leaves 5.
                        batchAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchAmount);
                        if (POI > -1) {
                            excessRegional = DoubleUtil.doubleAdd(batchAmount, POI);
                            // If the open quantity plus the allowance is zero or less, nothing
                            // more fits this batch, so the serial screen is not opened.
                            if (excessRegional <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                                }
                                return;
                            }
                        }
                    } else {
                        batchAmount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                        serialBarcodeList = mGoods.getSn2List();
                    }
                    String toast = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        toast = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        // When the in-type carries a count limit, the allowance passed on becomes
                        // zero and the toast names that in-type.
                        POI = 0;
                    }
                    // Both the open quantity and the allowance are multiplied by the unit rate
                    // before they are handed to the serial screen.
                    GoodsAddSerialActivity.start(getView().getActivity(),
                            mGoods.getSkuBarcode(),
                            mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(serialConvert, batchAmount),
                            toast,
                            DoubleUtil.mul(serialConvert, POI),
                            mGoods.isHasMorePromote(),
                            serialBarcodelist,
                            allSerialBarcodelist,
                            serialBarcodeList,
                            ownerId,
                            "RECEIVE_GOODS",
                            2);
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
     * 查找条码相同的其他未完成商品，并累加数量
     *
     * @return 没有找到这样的商品时返回true
     */
    private boolean noAnotherUnFinishGoods(double count, ReceiveGoods.BatchInfoBean batch) {
        boolean isFinish = true;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            if (bean.getSkuAssBarcode() != null) {
                // Assist barcodes are upper-cased and comma-split; this overwrites the shared
                // barcodes field on every row.
                barcodes = Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(","));
            } else {
                barcodes = null;
            }
            // The current goods row is skipped so the count moves to another row with the same
            // barcode.
            if (verifyBarcodeExsit(bean, mBarcode, barcodes)&& bean != mGoods) {
                double result = DoubleUtil.doubleAdd(count, bean.getPickedCount());
                // The row is accepted if the new total fits the unreceived count or stays within
                // the fixed/percent tolerance.
                if (result <= NumberUtil.parseFloat(bean.getUninnerCount())
                        || !Util.verifyCountIsMore(percentVal, fixedVal, bean.getSkuCount(), result + "", bean.getUninnerCount())) {
                    isExist = true;
                    // mGoods and mPosition now point at the matched row, even on the paths below
                    // that return false.
                    mGoods = bean;
                    mPosition = i;
                    ReceiveGoods.BatchInfoBean batchInfoBean = batch;
                    if ("1".equals(bean.getIsBatch()) && isContainBatch && bean.getBatchList() != null) {
                        boolean mBatchUnlockFound = false;
                        if (bean.getBatchList().size() > 0) {
                            for (ReceiveGoods.BatchInfoBean batchItem : bean.getBatchList()) {
                                if (!batchItem.isLocked()) {
                                    mBatchUnlockFound = true;
                                    batchInfoBean = batchItem;
                                    break;
                                }
                            }
                        }
                        // A batch-managed row whose batches are all locked takes no count here. It
                        // goes to appointed-batch handling or a detail fetch, and the method
                        // returns false.
                        if (!mBatchUnlockFound) {
                            //没有未锁定的批次时
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(bean.getBatchList()) && bean.getBatchList().get(0).isAppointBatch()) {
                                addGoodsByAppointBatch(bean, false);
                            } else {
                                getGoodsDetail(mGoods);
                            }
                            return false;
                        }
                    }
                    boolean isInitedBatch = false;
                    // Over the unreceived count without over-receipt allowed, the count is not
                    // applied yet; the dialog decides.
                    if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {//允许超收时数量超出也放行
                        showCountMoreDialog(mGoods, result + "", batchInfoBean, count);
                    } else {
                        mGoods.setPickedCount(result);
                        mGoods.setScanBarcoded(true);
                        if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {
                            // Only the scanned batch stays unlocked; every other batch of the row
                            // is locked.
                            for (ReceiveGoods.BatchInfoBean tempBatchInfoBean : mGoods.getBatchList()) {
                                if (batchInfoBean.getBatchNo().equalsIgnoreCase(tempBatchInfoBean.getBatchNo())) {
                                    isInitedBatch = true;
                                    tempBatchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(tempBatchInfoBean.getBatchAmount()), count) + "");
                                    tempBatchInfoBean.setLocked(false);
                                } else {
                                    //其它不属于本批次的进行加锁
                                    tempBatchInfoBean.setLocked(true);
                                }
                            }
                        }
                        // A batch not yet in the list is appended, carrying just this scan's
                        // count.
                        if ("1".equals(mGoods.getIsBatch()) && !isInitedBatch && batchInfoBean != null) {
                            //批次列表中不包含本批次时
                            batchInfoBean.setLocked(false);
                            batchInfoBean.setBatchAmount(count + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                            }
                            mGoods.getBatchList().add(batchInfoBean);
                        }
                        refreshGoods(count, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
                    }
                    isFinish = false;
                    // Only the first matching row is used.
                    break;
                }
            }
        }
        return isFinish;
    }

    private void refreshGoods(double count, String batchNo) {
        // A position of -1 is treated as the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            //更新商品实体
            refreshData(mGoods);
            // The flag is true only when the picked count is not 1 and this scan added more than
            // 1.
            getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(count <= 1), batchNo);
        }
    }

    private void getVerifyPosition(final String barcode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    positionBean = data.getResult().getData();
                    // Cleared on any successful response, even when no position is returned.
                    lastBarcodeIsSn = false;
                    // A null position ends silently, with no toast or sound.
                    if (positionBean != null) {
                        if (certifiedGoodsMode) {//验证已认证商品
                            // Certified mode rejects positions of type "4"; uncertified mode
                            // accepts only that type.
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
                        // The recommended position is written only to rows matching the current
                        // certified mode.
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (certifiedGoodsMode) {//验证已认证商品
                                if (bean.getIsCertified() == 1) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            } else {//验证未认证商品
                                if (bean.getIsCertified() != 1) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            }
                        }
                        Util.playSuccess();
                        if (allowSelectStorageUnit) {
                            //收集商品的skuId
                            List<String> skuIds = new ArrayList<>(16);
                            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                if (certifiedGoodsMode) {//验证已认证商品
                                    if (bean.getIsCertified() == 1) {
                                        if (!skuIds.contains(bean.getSkuId())) {
                                            skuIds.add(bean.getSkuId());
                                        }
                                    }
                                } else {//验证未认证商品
                                    if (bean.getIsCertified() != 1) {
                                        if (!skuIds.contains(bean.getSkuId())) {
                                            skuIds.add(bean.getSkuId());
                                        }
                                    }
                                }
                            }
                            //通过接口获取货位的存储单位
                            getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionBean.getPositionsId());
                        } else {
                            // The adapter is refreshed here only when storage units are not
                            // selectable.
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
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
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(message);
                Util.playFail();
            }
        }, barcode);
    }
}
