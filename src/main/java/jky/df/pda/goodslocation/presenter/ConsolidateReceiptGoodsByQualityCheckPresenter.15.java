package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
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
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 收货商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 收货的批次商品
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 入库单信息
     */
    private StockInOrderBean orderBean;
    /**
     * 货主ID
     */
    private String ownerId;
    /**
     * 上一次扫描的条码是否为SN
     */
    private boolean lastBarcodeIsSn = false;
    /**
     * 是否已验证推荐货位
     */
    private boolean hasCheckPosition;
    /**
     * 是否是采购单已存在的商品
     */
    private boolean isExist;
    /**
     * 采购单初始化商品信息
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 收货设置
     */
    private ReceivePrintBean settingBean;
    /**
     * 固定值
     */
    private String fixedVal;

    /**
     * 扫描百分比（与商品数量乘积所得数值，会与扫描上限比较，取较小值
     */
    private String percentVal;

    /**
     * 验证上架货位
     */
    private void checkPositionStock() {
        List<CheckPositionStockBean> goodsList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            // Only lines with a picked count above zero are sent, so unpicked goods never take
            // part in the position check.
            if (item.getPickedCount() > 0) {
                goodsList.add(new CheckPositionStockBean(item.getSkuId(), item.getPickedCount(), item.getRecommandHwId()));
            }
        }
        // Falls back to the cached member id when no owner has been set; this local shadows the
        // field of the same name.
        String ownerId = this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId;
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), goodsList,
                new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean callBack) {
                        // A non-empty message must be confirmed in a dialog before the commit goes
                        // on; if the dialog is dismissed, hasCheckPosition stays false and nothing
                        // is committed.
                        if (!TextUtils.isEmpty(getMessage())) {
                            DialogUtil.confirm(getView().getActivity(), getMessage(),
                                    view -> {
                                        hasCheckPosition = true;
                                        verifyCommitData(true);
                                    });
                        } else {
                            hasCheckPosition = true;
                            verifyCommitData(true);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure hasCheckPosition is left unchanged, so a later commit will
                        // run the position check again.
                        super.onFail(message);
                        ToastUtil.toastFailNoSpeak(message);
                    }
                });
    }

    /**
     * 验证扫描的SN码是否是商品
     *
     * @param boxIsSearched 是否已验证箱号，true 已验证
     */
    private void validSn(String sn, final boolean boxIsSearched) {
        // The duplicate check is local and runs before any network call, so a repeated SN never
        // reaches the server.
        if (isSnRepeat(sn)) {
            PrintUtil.toastMakeText(sn + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> snList = new ArrayList<>();
        snList.add(sn);
        // The serial check takes a JSON array, so a single SN is still wrapped in a list.
        final String json = GsonUtil.gsonString(snList);
        CommonModel.checkSerialNos(json, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0
                            ) {
                        final CheckSerialBean bean = result.getData().get(0);
                        // Only results with a residual quantity of 0 or 3 go on; any other value
                        // shows the "SN exists" message.
                        if (bean.getResidualQuantity() == 0 || bean.getResidualQuantity() == 3) {
                            //判断是否为正确的商品SKU
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                // The first order line with the same SKU and the same mode wins,
                                // so later duplicates of that SKU are never matched here.
                                if (item.getSkuId().equals(bean.getSkuId()) && getIsSameModeGoods(item)) {
                                    goods = item;
                                    break;
                                }
                            }

                            if (goods != null) {
                                //SN模式的商品需通过质检
                                if (goods.getDetailTestingResult() == 2
                                        && "02".equals(goods.getModeSn())) {
                                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed),
                                            StringUtil.val(goods.getGoodsName())));
                                    return;
                                }
                                // These are set before the batch is resolved, so they stay set
                                // even when the flow ends in a dialog or a goods-detail lookup.
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goods;
                                List<String> sn2List = new ArrayList<>();
                                if ("1".equals(goods.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                        mBatchItem = null;
                                        // The first unlocked batch takes the SN; locked batches
                                        // are skipped.
                                        for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                                            if (!item.isLocked()) {
                                                mBatchItem = item;
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) {
                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>()
                                                    : mBatchItem.getBatchSnList();
                                            sn2List = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : sn2List;
                                            dealSn((ArrayList) snList, sn2List, bean);
                                        } else {

                                            // get(0) cannot fail here, because the batch list was
                                            // checked as non-empty above.
                                            if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                //直接将批次商品的批次属性置为主动修改的状态
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList())
                                                            ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : sn2List;
                                                    dealSn((ArrayList) snList, sn2List, bean);
                                                    //多个批次需展示dialog选择后再消化SN
                                                } else {
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(),
                                                            (adapter, view, position) -> {
                                                                mBatchItem = mGoods.getBatchList().get(position);
                                                                mBatchItem.setLocked(false);
                                                                List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList())
                                                                        ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                                List<String> sn2List1 = mBatchItem.getBatchSn2List() != null
                                                                        ? mBatchItem.getBatchSn2List() : null;
                                                                dealSn((ArrayList) snList, sn2List1, bean);
                                                            });
                                                }
                                            } else {
                                                //获取商品详情确认批次
                                                getGoodsDetail(mGoods);
                                            }
                                        }
                                    } else {
                                        //获取商品详情确认批次
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    List<String> snList = new ArrayList<>();
                                    if (goods.getSnList() != null) {
                                        snList.addAll(Arrays.asList(goods.getSnList()));
                                    }
                                    if (goods.getSn2List() != null) {
                                        // mGoods was set to goods above, so both refer to the same
                                        // line.
                                        sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn((ArrayList) snList, sn2List, bean);
                                }
                            } else {
                                // An SKU that is not in this order is rejected. An empty SKU means
                                // the code is not a goods SN, so it is tried as a position once
                                // the box is verified, otherwise as a box number.
                                if (!TextUtils.isEmpty(bean.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, response));
                                } else {
                                    if (boxIsSearched) {
                                        getVerifyPosition(sn);
                                    } else {
                                        verifyBoxNo(sn, true);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        }
                    } else {
                        // A non-200 code or empty data goes through onError, which also hides the
                        // progress.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 校验sn是否重复
     */
    private boolean isSnRepeat(String sn) {
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            // Only serial goods are searched, and matching ignores case.
            if ("1".equals(item.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2Array = null;
                boolean isContainSn;
                if (item.getSnList() != null) {
                    // For batch goods, the line's own SN list is checked together with the SNs of
                    // every batch.
                    snList.addAll(Arrays.asList(item.getSnList()));
                }
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        List<String> batchSn2List = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchItem : item.getBatchList()) {
                            if (batchItem.getBatchSnList() != null) {
                                snList.addAll(batchItem.getBatchSnList());
                            }
                            if (batchItem.getBatchSn2List() != null) {
                                batchSn2List.addAll(batchItem.getBatchSn2List());
                            }

                        }
                        sn2Array = batchSn2List.toArray(new String[0]);
                    }
                } else {
                    sn2Array = item.getSn2List();
                }
                isContainSn = StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2Array, sn);
                if (isContainSn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理扫描的SN：校验超扫上限后加入SN列表
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        //是否转化成基础单位
        if (mGoods.getCountRate() == 0.0) {
            // A zero count rate means the quantities are converted to base units first, and the
            // over-scan limit is not computed on this path.
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            double maxCount = 0;

            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                // -1 marks "no limit configured" and is kept negative below, so it leads to the
                // much-limit toast instead of the zero-limit message.
                maxCount = -1;
            } else if (TextUtils.isEmpty(fixedVal)) {
                // Example: a SKU count of 10 at 20 percent gives an over-scan allowance of 2.
                maxCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {
                maxCount = NumberUtil.parseDouble(fixedVal);
            } else {
                // When both limits are set, the smaller one applies. Example: 20 percent of 10 is
                // 2 and the fixed value is 5, so the allowance is 2.
                maxCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100
                        , NumberUtil.parseDouble(fixedVal));
            }

            // Any non-zero rate is overwritten with 1.0 here.
            mGoods.setCountRate(1.0);
            double inCount = NumberUtil.parseDouble(mGoods.getUninnerCount());

            //混合批次和SN如果不是当前选中批次的商品，需要减去其他已完成批次的数量
            if (goodsIsBatchAndSn()) {
                double batchCount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                inCount = DoubleUtil.sub(inCount, batchCount);
            }

            String exceedingLimitContent = Util.getString(R.string.location_goods_max_limit);

            // A limited in-type forces the allowance to 0, so any over-scan is refused with that
            // in-type's name in the message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxCount = 0;
                exceedingLimitContent = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
            }
            //兼容小数点精度
            inCount = DoubleUtil.mul(1.0, inCount);
            // Only non-negative values are normalised, so the -1 marker survives.
            if (!(DoubleUtil.mul(1.0, maxCount) < 0)) {
                maxCount = DoubleUtil.mul(1.0, maxCount);
            }
            boolean hasOverOutCount = mGoods.isHasMorePromote();

            // The +1 counts the SN being added. Example: with inCount 5 and 5 SNs already listed,
            // the sixth is an over-scan.
            if (snList.size() + 1 > inCount) {
                if (maxCount < 0.0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (maxCount > 0) {
                    // Example: with inCount 5 and an allowance of 2, the seventh SN is accepted
                    // and the eighth is refused.
                    if (snList.size() + 1 > inCount + maxCount) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else if (!hasOverOutCount) {
                        // The over-receive prompt appears once per goods line, because confirming
                        // sets hasMorePromote and later over-scans skip it. Cancelling drops the
                        // SN.
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                            mGoods.setHasMorePromote(true);
                            addSnToList(snList, sn2List, csb);
                        });
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }

                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(exceedingLimitContent);
                    DFSpeeckUtil.speeck(exceedingLimitContent);
                }
            } else {
                addSnToList(snList, sn2List, csb);
            }

        }
    }
}
