package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.os.Handler;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter for consolidated receipt. It handles scans, box contents and batch/serial amounts for
 * the goods of one stock-in order.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    //入库单初始化数据
    private StockInOrderBean orderBean;
    //初始化入库单下所有商品数据
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    //所有列表数据，当二次扫码时把扫完的数据从history剪切到alllist
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();

    //adapter
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    //扫描结果
    private String mBarcode;
    //控制商品是否已在已扫码的队列
    private boolean isExist, isContainBatch;
    //全局参数
    private ReceivePrintBean settingBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<String> barcodes;
    /**
     * Index into initOrderGoods; -1 means none.
     */
    private int mPosition;//点击扫码代表的商品线程 用于二次扫码
    private String fixedVal;// 判断选择的入库类型中 数量超出不能扫描的值
    private String percentVal;//判断选择的入库类型中 数量超出不能扫描的百分比
    /**
     * SKU of the last position lookup, used for debouncing.
     */
    private String lastGetRecommendPositionGoodsSku;
    private String ownerId;//货主ID
    private final Handler mHandler;


    /**
     * 按条件添加箱号到列表,去重
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistUnitlist, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mGoods1) {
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
            // Box numbers (upper-cased) and box ids grow in step, so index i of each list is the
            // same box. boxBeanList must be non-empty when barcode is set.
            boxNoList.add(barcode.toUpperCase());
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        if (mGoods1 != null) {
            // Goods already shown are skipped. Others are moved out of the first stored list in
            // allGoodsLists once any assist unit shares their SKU. Nothing moves when no lists are
            // stored.
            for (StockInOrderBean.StockInDetailViewsBean iprepare : boxGoodsList) {
                if (!simpleAdapter.getData().contains(iprepare)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> curList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> listed : allGoodsLists) {
                            for (AssistBarcodeConvertBean barcodeConvertBean : assistUnitlist) {
                                if (barcodeConvertBean.getSkuId().equals(iprepare.getSkuId())) {
                                    curList = listed;
                                    break;
                                }
                            }
                            if (curList != null) {
                                break;
                            }
                        }
                        if (curList != null) {
                            curList.remove(iprepare);
                            simpleAdapter.addData(iprepare);
                        }
                    }
                }
            }
            refreshData(mGoods1);
            getRecommendPosition(mGoods1, true, batchNo);
        }
    }

    /**
     * 将扫码商品的批次属性加在商品上
     *
     * @param mGoods
     * @param boxBean
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveBoxBean boxBean, double boxAllCount) {

        List<ReceiveGoods.BatchInfoBean> batchList;
        boolean isEqualBean = false;
        if (mGoods.getBatchList() == null) {
            batchList = new ArrayList<>();
        } else {
            batchList = mGoods.getBatchList();
        }

        List<String> snList = new ArrayList<>();//箱中的sn
        List<String> sn2List = new ArrayList<>();//箱中的sn2
        // getSnInoutList must not be null. Every sn is kept, but only non-empty sn2 are, so the
        // two lists need not line up by index.
        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
            snList.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2List.add(snBean.getSn2());
            }
        }

        for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
            // A missing box batch number is normalised by StringUtil.val before matching. Only the
            // first batch with the same number is updated.
            if (batchBean.getBatchNo().equals(StringUtil.val(boxBean.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(batchBean.getBatchAmount());
                // Amounts are kept as strings: "3.0" plus 2 gives "5.0".
                batchBean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, boxAllCount) + "");
                List<String> strBean;
                List<String> strBean2;
                if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                    strBean = new ArrayList<>();
                } else {
                    strBean = batchBean.getBatchSnList();
                }

                if (CollectionUtil.isEmpty(batchBean.getBatchSn2List())) {
                    strBean2 = new ArrayList<>();
                } else {
                    strBean2 = batchBean.getBatchSn2List();
                }

                // The sn2 list is only set when the box carries sn2, so such a batch keeps no sn2
                // list.
                if (!CollectionUtil.isEmpty(sn2List)) {
                    strBean2.addAll(sn2List);
                    batchBean.setBatchSn2List(strBean2);
                }
                strBean.addAll(snList);
                batchBean.setBatchSnList(strBean);
                isEqualBean = true;
                break;
            }
        }

        if (!isEqualBean) {
            ReceiveGoods.BatchInfoBean newBatchBean = new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), StringUtil.val(boxBean.getBatchNo()), boxBean.getProductDate(), boxBean.getExpireDate(), boxAllCount + "", boxBean.getShelfLife(), boxBean.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2List)) {
                newBatchBean.setBatchSn2List(sn2List);
            }
            newBatchBean.setBatchSnList(snList);
            batchList.add(newBatchBean);
            // Set back because the list may have been created here.
            mGoods.setBatchList(batchList);
        }
    }

    /**
     * 将扫码商品的批次数据添加到商品
     *
     * @param mGoods
     * @param boxBean
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveBoxBean boxBean, double boxAllCount) {

        List<ReceiveGoods.BatchInfoBean> localBatchList;
        boolean isEqualBean = false;
        if (mGoods.getBatchList() == null) {
            localBatchList = new ArrayList<>();
        } else {
            localBatchList = mGoods.getBatchList();
        }

        for (ReceiveGoods.BatchInfoBean batchBean : localBatchList) {
            if (batchBean.getBatchNo().equals(StringUtil.val(boxBean.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(batchBean.getBatchAmount());
                batchBean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, boxAllCount) + "");
                isEqualBean = true;
                break;
            }
        }

        if (!isEqualBean) {
            ReceiveGoods.BatchInfoBean newBatchBean = new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), StringUtil.val(boxBean.getBatchNo()), boxBean.getProductDate(), boxBean.getExpireDate(), boxAllCount + "", boxBean.getShelfLife(), boxBean.getShelfLifeUnit());
            localBatchList.add(newBatchBean);
            mGoods.setBatchList(localBatchList);
        }
    }

    /**
     * 将扫码商品的sn数据添加到商品
     *
     * @param mGoods
     * @param boxBean
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveBoxBean boxBean) {

        List<String> snList = new ArrayList<>();
        //保留商品已有的sn
        if (mGoods.getSnList() != null) {
            // Copied into an ArrayList because the array cannot grow. The goods gets a new array
            // holding the old sn followed by the box sn.
            snList.addAll(Arrays.asList(mGoods.getSnList()));
        }
        //追加箱中的sn
        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
            snList.add(snBean.getSn());
        }
        mGoods.setSnList(snList.toArray(new String[]{}));
    }

    /**
     * 获取辅助单位换算比例, 然后打开序列号录入页面
     *
     * @param snList          sn码
     * @param allScanSnList   除了已收货和本次扫的码 用于判断是否重复
     * @param isEndScanSerial 为true时只获取并设置商品的辅助单位信息
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allScanSnList, final boolean isEndScanSerial) {
        // Hidden again in onComplete.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                // The view may be gone when the async reply arrives.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200 && result.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> assistUnitBeans = result.getResult().getData();
                    List<AssistBarcodeConvertBean> assistUnitBeans1 = new ArrayList<>();

                    // Only the first convert entry for the current SKU is kept.
                    for (AssistBarcodeConvertBean bean : assistUnitBeans) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistUnitBeans1.add(bean);
                            break;
                        }
                    }

                    // Without unit info no serial ratio exists, so scanning stops. In
                    // isEndScanSerial mode a missing unit is allowed.
                    if (assistUnitBeans1.size() == 0 && !isEndScanSerial) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }

                    // An existing unit is never overwritten.
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistUnitBeans1)) {
                        mGoods.setUnitBean(assistUnitBeans1.get(0));
                    }

                    //只获取辅助单位信息时到此为止
                    if (isEndScanSerial) {
                        return;
                    }

                    //获取序列号转化比例
                    double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistUnitBeans1, mGoods.getUnitName(), 2);
                    //允许超出的数量, -1 表示不限制
                    double countIsLess = -1;
                    // Allowance rules. With percent only, it is skuCount * percent * serialConvert
                    // / 100. With fixed only, it is the fixed value. With both, the smaller is
                    // used. For example, skuCount 10, percent 20, ratio 1 and fixed 3 gives min(2,
                    // 3) = 2.
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            countIsLess = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            countIsLess = NumberUtil.parseDouble(fixedVal);
                        } else {
                            countIsLess = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }else{
                        countIsLess = -1;
                    }

                    mGoods.setCountRate(serialConvert);
                    String[] oldScanSnList = null;
                    double needCount;
                    // Batch-with-sn goods seed the page with the current batch's sn2; other goods
                    // use the goods' sn2 and the whole uninner count.
                    if (goodsIsBatchAndSn()) {
                        oldScanSnList = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List().toArray(new String[]{}) : null;
                        double allBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batch != mBatchItem) {
                                double batchAmount = NumberUtil.parseDouble(batch.getBatchAmount());
                                allBatchCount = DoubleUtil.doubleAdd(allBatchCount, batchAmount);
                            }
                        }
                        // The amount still needed is the uninner count minus the other batches'
                        // amounts; the current batch is matched by reference. For example, uninner
                        // 10 with other batches at 4 needs 6. This branch requires mBatchItem and
                        // the batch list to be non-null.
                        needCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchCount);
                        if (countIsLess > -1) {
                            // Only checked when a limit exists. If the need plus the allowance is
                            // 0 or less, nothing more can be taken, so the serial page is not
                            // opened.
                            if (DoubleUtil.doubleAdd(needCount, countIsLess) <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                                }
                                return;
                            }
                        }
                    } else {
                        //非批次序列号商品
                        oldScanSnList = mGoods.getSn2List();
                        needCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    // When the in-type has a count limit, the message names that type and the
                    // allowance is forced to 0. This overrides the value computed above, so no
                    // over-scan is allowed.
                    String tempSn = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        tempSn = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        countIsLess = 0;
                    }

                    // Quantities go to the serial page in serial units: needCount times
                    // serialConvert. When the allowance times serialConvert is negative, the raw
                    // value is passed so the -1 "no limit" marker stays -1; with a ratio of 2 it
                    // would otherwise become -2.
                    GoodsAddSerialActivity.start(
                            getView().getActivity(),
                            mGoods.getSkuBarcode(),
                            mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(serialConvert, needCount),
                            tempSn,
                            DoubleUtil.mul(serialConvert, countIsLess) < 0 ? countIsLess : DoubleUtil.mul(serialConvert, countIsLess),
                            mGoods.isHasMorePromote(),
                            snList, allScanSnList,
                            oldScanSnList,
                            ownerId,
                            "RECEIVE_GOODS",
                            2);

                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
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
     * 扫描商品判断是否不存在其他未完成扫码商品
     *
     * @param scanNum 扫码数量
     * @param batch   批次对象
     * @return true 代表不存在
     */
    private boolean noAnotherUnFinishGoods(double scanNum, ReceiveGoods.BatchInfoBean batch) {
        for (int j = 0; j < initOrderGoods.size(); j++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(j);
            // Count after this scan: picked 3 plus scan 2 gives "5.0".
            String count = DoubleUtil.doubleAdd(scanNum, goods.getPickedCount()) + "";
            // Reset per line so one line's assist barcodes never carry into the next. It stays
            // null when the line has none.
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            // A line qualifies when the barcode matches its main or assist codes, it is not the
            // current mGoods, and scanNum still fits its uninner count or the over-scan allowance.
            // The first match becomes mGoods/mPosition, and the method then returns false.
            if (verifyBarcodeExsit(goods, mBarcode, barcodes) && (goods != mGoods && (NumberUtil.parseDouble(count) <= NumberUtil.parseFloat(goods.getUninnerCount()) || !Util.verifyCountIsMore(percentVal, fixedVal, goods.getSkuCount(), count, goods.getUninnerCount())))) {
                isExist = true;
                mGoods = goods;
                mPosition = j;
                ReceiveGoods.BatchInfoBean currentBatch = batch;
                // For batch goods, the first unlocked batch replaces the passed one. If every
                // batch is locked, the user must choose a batch first, and the scan is not
                // applied.
                if ("1".equals(mGoods.getIsBatch()) && isContainBatch && mGoods.getBatchList() != null) {
                    currentBatch = null;
                    for (ReceiveGoods.BatchInfoBean batchs : mGoods.getBatchList()) {
                        if (!batchs.isLocked()) {
                            currentBatch = batchs;
                            break;
                        }
                    }
                    if (currentBatch == null) {
                        // 没有未锁定的批次, 需要先选择批次
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, false);
                        } else {
                            getGoodsDetail(mGoods);
                        }
                        return false;
                    }
                }
                // Over the remaining count without more-promote: the dialog decides, and the count
                // is not changed here.
                if ((NumberUtil.parseDouble(count) > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote())) {//超过剩余数量时且没有多扫
                    showCountMoreDialog(mGoods, count, currentBatch, scanNum);
                } else {//没有超出时
                    mGoods.setPickedCount(NumberUtil.parseDouble(count));
                    mGoods.setScanBarcoded(true);
                    boolean autoBatchExist = false;
                    // The matching batch, compared ignoring case, gains scanNum and stays
                    // unlocked. All others are locked, so the next scan lands on this batch.
                    if ("1".equals(mGoods.getIsBatch()) && currentBatch != null && mGoods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            if (currentBatch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), scanNum) + "");
                                batchInfoBean.setLocked(false);
                                autoBatchExist = true;
                            } else {
                                batchInfoBean.setLocked(true);
                            }
                        }
                    }
                    // A batch not yet in the list is added with scanNum as its whole amount. The
                    // currentBatch object itself is changed.
                    if ("1".equals(mGoods.getIsBatch()) && !autoBatchExist && currentBatch != null) {
                        currentBatch.setLocked(false);
                        currentBatch.setBatchAmount(scanNum + "");
                        if (mGoods.getBatchList() == null) mGoods.setBatchList(new ArrayList<>());
                        mGoods.getBatchList().add(currentBatch);
                    }
                    refreshGoods(scanNum, currentBatch != null ? currentBatch.getBatchNo() : null);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新一个商品的界面和数量
     *
     * @param scanNum
     * @param batchNo
     */
    private void refreshGoods(double scanNum, String batchNo) {
        setTotalAmount();
        // -1 is treated as the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // Repeat scans of the same SKU are debounced. The pending lookup is cancelled, and
            // only one runs 1.5 s after the last scan. A different SKU is looked up at once.
            // removeCallbacksAndMessages(null) clears every pending post on this handler.
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                // mGoods is read when the delayed task runs, not when it is posted. The second
                // argument is true only when the picked count is not 1 and scanNum is above 1.
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(scanNum <= 1), batchNo), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(scanNum <= 1), batchNo);
            }
        }
    }
}
