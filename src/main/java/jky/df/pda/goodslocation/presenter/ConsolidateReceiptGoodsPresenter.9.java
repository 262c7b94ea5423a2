package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;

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
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckPositionMixReqBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private String mBarcode;
    private List<String> barcodes;               //商品条码集合
    private boolean isContainBatch;              //商品是否有批次
    private boolean isExist;                     //是否有商品未完成
    private ReceiveGoods.BatchInfoBean mBatchItem;              //选中批次
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;
    private boolean allowSelectStorageUnit = false; //在单据类型设置-允许选择包装单位 打开的前提下 通过获取包装单位挑出来的 商品  可以进行包装单位的 下拉选择
    private PositionBean positionBean;
    private String positionId;  //库位Id
    private String ownerId;
    private String percentVal;  //上架数量的比例值
    private String fixedVal;  //上架数量的固定值
    private String goodsStorageUnitDiffError;
    private String lastGetRecommendPositionGoodsSku;
    private boolean lastBarcodeIsSn;
    private final Handler mHandler;

    /**
     * 获取订单商品数量 转换成 基本单位数量
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may have been detached while the request was running.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> converts = new ArrayList<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : data) {
                        // Only the first conversion entry for this SKU is kept.
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            converts.add(assistBarcodeConvertBean);
                            break;
                        }
                    }

                    // A missing unit is only an error when serials are being added; in unit-only
                    // mode an empty result is allowed.
                    if (converts.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // An existing unit bean is never overwritten.
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(converts)) {
                        mGoods.setUnitBean(converts.get(0));
                    }
                    // In unit-only mode the call ends once the unit bean is cached.
                    if (getUnitBean) {
                        return;
                    }
                    double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(converts, mGoods.getUnitName(), 2);
                    double maxLimitCount = 0;
                    // With neither value set, maxLimitCount is -1, meaning no limit; the check
                    // further down and the value passed to the serial screen both rely on -1 for
                    // this.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        maxLimitCount = -1L;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        // Percent allowance in base units, e.g. skuCount 10, percentVal 20,
                        // conversion 2 gives 10 * 20 * 2 / 100 = 4.
                        maxLimitCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * assistCodeSerialConvert / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        maxLimitCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        double a = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * assistCodeSerialConvert / 100;
                        double b = NumberUtil.parseDouble(fixedVal);
                        // With both set the smaller wins, e.g. percent result 4 and fixedVal 3
                        // give 3.
                        maxLimitCount = Math.min(a, b);
                    }
                    mGoods.setCountRate(assistCodeSerialConvert);
                    String[] snLists = null;
                    double goodsCount = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null)
                            snLists = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        // For batch-and-serial goods, the room left for the selected batch is the
                        // uninner count minus every other batch's amount, e.g. 10 - (3 + 4) = 3.
                        double allBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean receiveGoodsBean : mGoods.getBatchList()) {
                            // This compares references, so only the exact selected batch object is
                            // skipped, not another entry with the same batch number.
                            if (receiveGoodsBean == mBatchItem) {
                                continue;
                            }
                            allBatchCount = DoubleUtil.doubleAdd(allBatchCount, NumberUtil.parseDouble(receiveGoodsBean.getBatchAmount()));
                        }
                        goodsCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchCount);
                        // Only checked when a limit exists; if the remaining room plus the
                        // allowance is zero or less, nothing more can be scanned and the serial
                        // screen is not opened.
                        if (maxLimitCount > -1 && DoubleUtil.doubleAdd(goodsCount, maxLimitCount) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText((ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype)));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                            }
                            return;
                        }
                    } else {
                        snLists = mGoods.getSn2List();
                        goodsCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String showTitle = Util.getString(R.string.location_goods_max_limit);
                    // When the in-type carries its own count limit, its name replaces the default
                    // title and the allowance is forced to 0.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        showTitle = (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                        maxLimitCount = 0;
                    }

                    // A negative product (the -1 no-limit case) is passed through unscaled, so the
                    // serial screen still receives -1 rather than -conversion.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                            DoubleUtil.mul(assistCodeSerialConvert, goodsCount),
                            showTitle,
                            DoubleUtil.mul(assistCodeSerialConvert, maxLimitCount) < 0 ? maxLimitCount : DoubleUtil.mul(assistCodeSerialConvert, maxLimitCount),
                            mGoods.isHasMorePromote(), snList, allSerailList, snLists, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 查找其他未完成的同条码商品，找到则累加数量并返回 false，否则返回 true
     */
    private boolean noAnotherUnFinishGoods(double result, ReceiveGoods.BatchInfoBean batchItem) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsBean = initOrderGoods.get(i);
            double pickedCount = DoubleUtil.doubleAdd(result, goodsBean.getPickedCount());
            // The barcodes field is rebuilt for each line, so after the loop it holds the last
            // line examined, or null if that line had no assist barcodes.
            barcodes = null;
            if (goodsBean.getSkuAssBarcode() != null)
                barcodes = Arrays.asList(goodsBean.getSkuAssBarcode().toUpperCase().split(","));
            // A line qualifies if the barcode matches, it is not the current line, and either the
            // new total stays within its uninner count or the over-receipt rule still allows it.
            if (verifyBarcodeExsit(goodsBean, mBarcode, barcodes) && goodsBean != mGoods && (pickedCount <= NumberUtil.parseFloat(goodsBean.getUninnerCount()) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal, goodsBean.getSkuCount(), "" + pickedCount, goodsBean.getUninnerCount()))) {
                isExist = true;
                mGoods = goodsBean;
                mPosition = i;
                ReceiveGoods.BatchInfoBean tempBatch = null;
                // A batch line takes its first unlocked batch; when every batch is locked, the
                // count is not added here and the appoint-batch or goods-detail flow takes over.
                if ("1".equals(goodsBean.getIsBatch()) && isContainBatch && goodsBean.getBatchList() != null) {
                    boolean someBatchIsFinish = false;
                    if (goodsBean.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean receiveGoodsBean : goodsBean.getBatchList()) {
                            if (!receiveGoodsBean.isLocked()) {
                                //非加锁的 直接 切成当前选中的
                                tempBatch = receiveGoodsBean;
                                someBatchIsFinish = true;
                                break;
                            }
                        }
                    }
                    if (!someBatchIsFinish) {
                        /**
                         * 当 允许选批次时，判断 批次的关联是否有完成
                         */
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goodsBean.getBatchList()) && goodsBean.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(goodsBean, false);
                        } else {
                            getGoodsDetail(mGoods);
                        }
                        return false;
                    }
                } else {
                    tempBatch = batchItem;
                }
                // Going over the uninner count without the promote flag asks through a dialog
                // instead of adding directly.
                if (pickedCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                    showCountMoreDialog(mGoods, "" + pickedCount, tempBatch, result);
                } else {
                    mGoods.setPickedCount(pickedCount);
                    mGoods.setScanBarcoded(true);
                    boolean hasTempBatch = false;
                    if ("1".equals(mGoods.getIsBatch()) && tempBatch != null && mGoods.getBatchList() != null) {

                        // Batch numbers match ignoring case; the matching batch gets the new
                        // quantity and is unlocked, and every other batch is locked so later scans
                        // go to the matching one.
                        for (ReceiveGoods.BatchInfoBean receiveGoodsBean : mGoods.getBatchList()) {
                            if (tempBatch.getBatchNo().equalsIgnoreCase(receiveGoodsBean.getBatchNo())) {
                                receiveGoodsBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(receiveGoodsBean.getBatchAmount()), result));
                                hasTempBatch = true;
                                receiveGoodsBean.setLocked(false);
                                continue;
                            }
                            receiveGoodsBean.setLocked(true);
                        }
                    }
                    // If no batch matched, tempBatch is appended with just this scan's quantity.
                    if ("1".equals(mGoods.getIsBatch()) && !hasTempBatch && tempBatch != null) {
                        tempBatch.setLocked(false);
                        tempBatch.setBatchAmount("" + result);
                        if (mGoods.getBatchList() == null)
                            mGoods.setBatchList(new ArrayList<>());
                        mGoods.getBatchList().add(tempBatch);
                    }
                    refreshGoods(result, tempBatch != null ? tempBatch.getBatchNo() : null);
                }
                return false;
            }
        }
        // True only when no other line can take the barcode.
        return true;
    }


    private void refreshGoods(double result, String batchNo) {
        // A position of -1 is treated as the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // Repeated scans of the same SKU are debounced: any pending request is dropped and a
            // new one runs after 1500 ms. A different SKU is requested at once and recorded.
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                // Passing null removes every pending callback and message on this handler, not
                // just the recommendation.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    // The flag is true only when the picked count is not 1 and this scan added
                    // more than 1.
                    getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(result <= 1), batchNo);
                }, 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(result <= 1), batchNo);
            }
        }
    }


    /**
     * 获取库位的码，验证库位
     */
    private void getVerifyPosition(String barcode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> t) {
                if (getView() == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    positionBean = t.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                        lastBarcodeIsSn = false;
                        // Storage-unit differences are checked only when unit selection is
                        // allowed; otherwise the data is verified directly.
                        if (!allowSelectStorageUnit) {
                            verifyCommitData(false);
                        } else {
                            verifyStorageUnitDiff();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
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
        }, barcode);
    }

    private void verifyStorageUnitDiff() {
        List<String> skuIds = new ArrayList<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Only lines that already have a picked quantity are sent, each SKU once.
            if (goodsBean.getPickedCount() <= 0) {
                continue;
            }
            String goodsSKuId = goodsBean.getSkuId();
            if (!skuIds.contains(goodsSKuId)) {
                skuIds.add(goodsSKuId);
            }
        }
        // Cleared before the request so an error from an earlier position is not reused.
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }


    /**
     * 混批校验库位接口
     */
    private void getVerifyPositionMix(String barcode) {
        List<CheckPositionMixReqBean.StockPositionGoodsBean> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (goodsBean.getPickedCount() <= 0) {
                continue;
            }
            // Batch lines send one entry per batch with a positive amount; other lines send one
            // entry with an empty batch number.
            if ("1".equals(goodsBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean receiveGoodsBean : goodsBean.getBatchList()) {
                    if (NumberUtil.parseDouble(receiveGoodsBean.getBatchAmount()) <= 0) {
                        continue;
                    }
                    list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(goodsBean.getSkuId(), StringUtil.val(receiveGoodsBean.getBatchNo())));
                }
            } else {
                list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(goodsBean.getSkuId(), ""));
            }

        }
        CheckPositionMixReqBean checkPositionMixReqBean = new CheckPositionMixReqBean(orderBean.getInWarehouseId(), orderBean.getOwnerId(), barcode, list);
        getView().showProgress(true);
        model.getVerifyPositionMix(GsonUtil.gsonString(checkPositionMixReqBean), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> t) {
                if (getView() == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    positionBean = t.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                        lastBarcodeIsSn = false;
                        // The received-goods area is shown the first time a position is verified.
                        if (getView().getLayoutReceived().getVisibility() == View.GONE) {
                            getView().getLayoutReceived().setVisibility(View.VISIBLE);
                        }
                        dealReceivedGoods(positionBean);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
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
        });
    }

}
