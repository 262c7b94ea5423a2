package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.text.TextUtils;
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
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods into locations. It takes scans and load-more requests, and keeps
 * the current line in mGoods at mPosition.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String fixedVal;
    private String percentVal;
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private String mBarcode;
    private ReceivePrintBean settingBean;
    private boolean isContainBatch;
    private String ownerId;
    private ReceiveGoodsModel model;
    private boolean isExist;
    private List<String> barcodes;
    private boolean lastBarcodeIsSn;
    private PositionBean positionBean;
    private String positionId;
    private int mPosition;
    private boolean allowSelectStorageUnit;
    private String goodsStorageUnitDiffError;
    //上次获取推荐库位的商品SKU
    private String lastGetRecommendPositionGoodsSku;
    /**
     * Delays and cancels the recommended position requests for repeated scans.
     */
    private final Handler mHandler;
    /**
     * Order lines that scans are matched against. mPosition indexes this list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * Merges a box's quantity and serials into the batch of the same number on the line, or adds a
     * new batch when none matches. Only the first matching batch is updated.
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
        if (targetBean.getBatchList() == null) {
            batchInfoBeans = new ArrayList<>();
        } else {
            batchInfoBeans = targetBean.getBatchList();
        }
        boolean addBatch = false;
        List<String> snList = new ArrayList<>();
        List<String> serialList = new ArrayList<>();
        for (BoxBean.SnBean sn : boxGoods.getSnInoutList()) {
            snList.add(sn.getSn());
            // Second serials are collected only when non-empty. The primary serial is always
            // added.
            if (!TextUtils.isEmpty(sn.getSn2())) {
                serialList.add(sn.getSn2());
            }
        }
        //从箱商品中获取批次、序列号信息，对批次和序列号进行判断添加
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeans) {
            // The batch number must match exactly, case included, unlike the ignore-case match
            // used when scanning.
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchAmount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                batchAmount = DoubleUtil.doubleAdd(batchAmount, result);
                // Amounts are kept as strings built from a double, so 2 + 3 is stored as "5.0".
                batchInfoBean.setBatchAmount(batchAmount + "");
                List<String> boxSnList;
                if (CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                    boxSnList = new ArrayList<>();
                } else {
                    boxSnList = batchInfoBean.getBatchSnList();
                }
                List<String> twoCodeList;
                if (CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List())) {
                    twoCodeList = new ArrayList<>();
                } else {
                    twoCodeList = batchInfoBean.getBatchSn2List();
                }
                // An empty second-serial list leaves the batch's existing second serials
                // untouched.
                if (!CollectionUtil.isEmpty(serialList)) {
                    twoCodeList.addAll(serialList);
                    batchInfoBean.setBatchSn2List(twoCodeList);
                }
                boxSnList.addAll(snList);
                batchInfoBean.setBatchSnList(boxSnList);
                addBatch = true;
                break;
            }
        }
        //判断为新的批次信息，新添加一条数据
        if (!addBatch) {
            ReceiveGoods.BatchInfoBean goodsBatchInfoBean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(), boxGoods.getExpireDate(),
                    result + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(serialList)) {
                goodsBatchInfoBean.setBatchSn2List(serialList);
            }
            goodsBatchInfoBean.setBatchSnList(snList);
            batchInfoBeans.add(goodsBatchInfoBean);
            targetBean.setBatchList(batchInfoBeans);
        }
    }

    /**
     * Same merge as addBoxBatchAndSn, but only the quantity is merged. Serials are handled
     * elsewhere.
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
        if (targetBean.getBatchList() == null) {
            batchInfoBeans = new ArrayList<>();
        } else {
            batchInfoBeans = targetBean.getBatchList();
        }
        boolean addBatch = false;
        //从箱商品中获取批次信息，对批次进行判断添加
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeans) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchAmount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                batchAmount = DoubleUtil.doubleAdd(batchAmount, result);
                batchInfoBean.setBatchAmount(batchAmount + "");
                addBatch = true;
                break;
            }
        }
        //判断为新的批次信息，新添加一条数据
        if (!addBatch) {
            batchInfoBeans.add(new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(), boxGoods.getExpireDate(), result + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit()));
            targetBean.setBatchList(batchInfoBeans);
        }
    }

    //箱中商品的序列号添加到bean中
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        // Existing serials come first, then the box's serials in box order. Duplicates are not
        // removed.
        List<String> list = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            list.addAll(Arrays.asList(targetBean.getSnList()));
        }
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            list.add(snBean.getSn());
        }
        targetBean.setSnList(list.toArray(new String[0]));
    }

    /**
     * 获取商品的辅助码转化信息，校验数量限制后跳转到序列号界面
     *
     * @param snList          序列号信息
     * @param allSerailList   所有的序列号
     * @param getUnitBean     是否只获取单位bean
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        // Fetches the assist barcode conversion for the current goods. It then sets a default
        // unit, or opens the serial screen with the count limits.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // Callbacks can arrive after the view is gone. Every callback stops here in that
                // case.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData()!=null) {
                    List<AssistBarcodeConvertBean> dataList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assitList = new ArrayList<>();
                    //需要从返回的集合中，找到该商品的辅助码转化信息，进行相关数据维护
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : dataList) {
                        // Only the first entry for this SKU is kept.
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            assitList.add(assistBarcodeConvertBean);
                            break;
                        }
                    }
                    // A missing conversion is an error only when going on to the serial screen.
                    // With getUnitBean, only the default unit is set and the method stops at the
                    // next return.
                    if (assitList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    //设置商品bean的默认转化单位
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assitList)) {
                        mGoods.setUnitBean(assitList.get(0));
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double convertNum = BarcodeUtil.getAssistCodeSerialConvert(assitList, mGoods.getUnitName(), 2);
                    //允许超出的数量，-1表示未设置
                    double serialCount;
                    // Allowance over the order count, with -1 meaning no limit is set. Percent
                    // only: skuCount × percent × convertNum / 100, so 10 × 20 × 2 / 100 = 4. Fixed
                    // only: the fixed value as is. Both set: the smaller of the two.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        serialCount = -1;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        serialCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * convertNum / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        serialCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        serialCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * convertNum / 100;
                        //百分比与固定值都设置时取较小值
                        serialCount = Math.min(serialCount, NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(convertNum);
                    double unInCount;
                    String[] snS = null;
                    //如果商品是批次、序列号，取当前批次的数量限制、当前批次的序列号信息，再进行后面的判断显示
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            snS = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double otherBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            // Compared by reference, so only the exact current batch object is
                            // skipped, not other entries with the same batch number.
                            if (bean == mBatchItem) {
                                continue;
                            }
                            otherBatchCount = DoubleUtil.doubleAdd(otherBatchCount, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                        //当前批次可收数量 = 未入库数量 - 其它批次数量
                        unInCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherBatchCount);
                        // Refuse only when a limit is set and nothing is left even with the
                        // allowance. For example, -3 + 2 = -1 fails, while -3 + 4 = 1 passes.
                        if (serialCount > -1) {
                            double zero = DoubleUtil.doubleAdd(unInCount, serialCount);
                            if (zero <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                                            Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                                }
                                return;
                            }
                        }
                    } else {
                        snS = mGoods.getSn2List();
                        unInCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String serialHint = Util.getString(R.string.location_goods_max_limit);

                    // In-types that carry a count limit get their own hint and an allowance of 0,
                    // whatever fixedVal and percentVal say.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        serialHint = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                                Util.getString(R.string.common_scan_much_limit_intype);
                        serialCount = 0;
                    }
                    // Counts are passed multiplied by convertNum. When that product is negative
                    // (the -1 "unset" marker), the raw serialCount is passed instead, so -1
                    // reaches the serial screen unchanged.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                            DoubleUtil.mul(convertNum, unInCount), serialHint,
                            DoubleUtil.mul(convertNum, serialCount) < 0 ? serialCount : DoubleUtil.mul(convertNum, serialCount),
                            mGoods.isHasMorePromote(), snList, allSerailList,
                            snS, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(),
                            response.getResult().getContextId(), response.getSubCode());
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

    // 在订单中查找其它可继续收货的相同条码商品，找到并处理后返回false
    private boolean noAnotherUnFinishGoods(double result, ReceiveGoods.BatchInfoBean batchInfoBean) {
        //查看有无在未完成列表里的商品
        boolean isOtherUnFinishGoods = true;
        // Returns true when no other line takes the scan. The first matching line, other than the
        // current one, that is within its uninner count or still within the allowance becomes the
        // current goods, and the loop stops.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean origin = initOrderGoods.get(i);
            double finishCount = DoubleUtil.doubleAdd(result, origin.getPickedCount());
            // The barcodes field is reset for each line, so after the loop it holds the last
            // checked line's assist barcodes, upper-cased and split on commas.
            barcodes = null;
            if (origin.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(origin.getSkuAssBarcode().toUpperCase().split(","));
            }
            if ((verifyBarcodeExsit(origin, mBarcode, barcodes) &&
                    (origin != mGoods && (finishCount <= NumberUtil.parseFloat(origin.getUninnerCount()) ||
                            !Util.verifyCountIsMore(percentVal, fixedVal, origin.getSkuCount(), finishCount + "", origin.getUninnerCount())))
            )) {
                isOtherUnFinishGoods = false;
                //更改当前goods为新获取的商品
                isExist = true;
                // mGoods and mPosition are switched before the batch and count handling below, so
                // everything after this acts on the new line.
                mGoods = origin;
                mPosition = i;
                //批次商品优先使用第一个未锁定的批次
                ReceiveGoods.BatchInfoBean targetBatch = batchInfoBean;
                boolean hasUnlockedBatch = false;
                if ("1".equals(origin.getIsBatch()) && isContainBatch && origin.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean item : origin.getBatchList()) {
                        if (!item.isLocked()) {
                            targetBatch = item;
                            hasUnlockedBatch = true;
                            break;
                        }
                    }
                }
                //批次商品没有可用批次时，需要选择批次
                if ("1".equals(origin.getIsBatch()) && isContainBatch && origin.getBatchList() != null && !hasUnlockedBatch) {
                    //设置了选择指定批次且存在指定批次时，按指定批次添加
                    if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(origin.getBatchList()) &&
                            origin.getBatchList().get(0).isAppointBatch()) {
                        addGoodsByAppointBatch(origin,false);
                    } else {
                        getGoodsDetail(mGoods);
                    }
                } else {
                    // Going over the uninner count without over-promotion opens the dialog instead
                    // of adding.
                    if (finishCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                        showCountMoreDialog(mGoods, finishCount + "", targetBatch, result);
                    } else {
                        mGoods.setPickedCount(finishCount);
                        mGoods.setScanBarcoded(true);
                        boolean containBatch = false;
                        // The matching batch, compared ignoring case, gets the amount and stays
                        // unlocked. Every other batch is locked, so at most one batch of the line
                        // is open.
                        if ("1".equals(mGoods.getIsBatch()) && targetBatch != null && mGoods.getBatchList() != null) {
                            for (ReceiveGoods.BatchInfoBean o : mGoods.getBatchList()) {
                                if (targetBatch.getBatchNo().equalsIgnoreCase(o.getBatchNo())) {
                                    o.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(o.getBatchAmount()), result) + "");
                                    o.setLocked(false);
                                    containBatch = true;
                                } else {
                                    o.setLocked(true);
                                }
                            }
                        }
                        // A batch not yet in the list is added with its amount set to this scan's
                        // result, replacing whatever amount it carried.
                        if ("1".equals(mGoods.getIsBatch()) && !containBatch && targetBatch != null) {
                            targetBatch.setLocked(false);
                            targetBatch.setBatchAmount(result + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<>());
                            }
                            mGoods.getBatchList().add(targetBatch);
                        }
                        refreshGoods(result, targetBatch != null ? targetBatch.getBatchNo() : null);
                    }
                }
                break;
            }
        }
        return isOtherUnFinishGoods;
    }

    private void refreshGoods(double result, String batchNo) {
        setTotalAmount();//计算出总数并且存储
        // The index -1 means "not placed". It falls back to the first line before the bounds
        // check.
        if (mPosition == -1) {
            mPosition = 0;//未定位时默认第一个位置
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // 同一商品连续扫描时，延迟1500毫秒再获取推荐库位
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                // The flag is false only when the picked count is exactly 1 or this scan added at
                // most 1. With picked 5 and result 3 it is true.
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, !(mGoods.getPickedCount() == 1 || result <= 1), batchNo), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, !(mGoods.getPickedCount() == 1 || result <= 1), batchNo);
            }
        }
    }

    //查询库位是否存在
    private void getVerifyPosition(final String position) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                // Code 200 with no position data ends silently, with no toast or sound.
                if (response.getCode() == 200) {
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                        // A scanned position ends serial entry, so the next barcode is not treated
                        // as a serial.
                        lastBarcodeIsSn = false;
                        // Without storage unit selection, the data is checked at once. Otherwise
                        // the unit difference check runs first.
                        if (!allowSelectStorageUnit) {
                            verifyCommitData(false);
                        } else {
                            verifyStorageUnitDiff();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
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

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        }, position);
    }

    /**
     * 校验商品单位在相同储位下的差异提示
     */
    private void verifyStorageUnitDiff() {
        // Distinct SKUs of lines with a picked count above zero are sent as a JSON array. The
        // error is cleared first so an earlier result does not linger.
        List<String> skuIds = new ArrayList<>(16);
        StockInOrderBean.StockInDetailViewsBean view;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            view = initOrderGoods.get(i);
            if (view.getPickedCount() > 0 && !skuIds.contains(view.getSkuId())) {
                skuIds.add(view.getSkuId());
            }
        }
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }

}
