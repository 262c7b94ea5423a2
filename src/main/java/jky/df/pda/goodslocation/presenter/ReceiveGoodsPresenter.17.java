package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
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

/**
 * Presenter for the goods-receiving screen. It handles scanned codes, checks SNs and position
 * stock before submitting, and shows or hides the receipt-information fields according to the
 * receiving settings.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    // 收货明细
    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private double amount;
    private boolean isExist;

    private String fixedVal;
    private String percentVal;
    private String ownerId;
    //入库订单详情
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * Becomes true only after the position stock check succeeds and any warning message has been
     * confirmed.
     */
    private boolean hasCheckPosition = false;
    private boolean lastBarcodeIsSn;

    /**
     * 校验货位库存，通过后提交
     *
     * @param positionId 货位
     */
    private void checkPositionStock(final String positionId) {
        // Only order lines with a picked count above zero are sent for the stock check.
        List<CheckPositionStockBean> stockList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                CheckPositionStockBean stockBean = null;
                // 按推荐货位收货时使用推荐货位
                if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                    stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), goods.getRecommandHwId());
                } else if (positionId != null) {
                    stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), positionId);
                }
                if (stockBean != null) {
                    stockList.add(stockBean);
                }
            }
        }
        // With nothing to check, no request is sent, verifyCommitData is not called and
        // hasCheckPosition stays as it was.
        if (CollectionUtil.isEmpty(stockList)) {
            return;
        }
        // Falls back to the cached member id when no owner is set.
        String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), memberId, DFCacheHelper.getStore(), stockList,
                new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean callBack) {
                        // A non-empty message needs the user's confirmation before committing. If
                        // the dialog is cancelled, nothing is submitted.
                        if (!TextUtils.isEmpty(getMessage())) {
                            DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                                // Set before verifyCommitData(true) runs, so the flag is already
                                // true during that call.
                                hasCheckPosition = true;
                                verifyCommitData(true);
                            });
                        } else {
                            hasCheckPosition = true;
                            verifyCommitData(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * 收货开关
     *
     * @param show 开关
     */
    private void initReceiptInformationSetting(boolean show) {
        // Returns without touching any view unless receipt information is enabled and at least one
        // of its fields is enabled.
        if (!settingBean.isInputReceiptInformation() ||
                !(settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            return;
        }

        getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
        // Collapsed mode hides every row, then shows exactly one, in this priority: warehouse,
        // logistics number, logistics company, postage, remarks. The guard above means that when
        // the else branch is reached, remarks must be enabled.
        if (!show) {
            getView().getLlLogsticNo().setVisibility(View.GONE);
            getView().getLlLogisticsCompany().setVisibility(View.GONE);
            getView().getLlRemarks().setVisibility(View.GONE);
            getView().getLlPostage().setVisibility(View.GONE);
            getView().getLlWarehouse().setVisibility(View.GONE);

            if (settingBean.isInWarehouse()) {
                getView().getLlWarehouse().setVisibility(View.VISIBLE);
            } else if (settingBean.isInputLogisticNo()) {
                getView().getLlLogsticNo().setVisibility(View.VISIBLE);
            } else if (settingBean.isInputLogisticsCompany()) {
                getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
            } else if (settingBean.isInputPostage()) {
                getView().getLlPostage().setVisibility(View.VISIBLE);
            } else {
                getView().getLlRemarks().setVisibility(View.VISIBLE);
            }
        } else {
            // Expanded mode shows each row according to its own flag.
            if (settingBean.isInputLogisticNo()) {
                getView().getLlLogsticNo().setVisibility(View.VISIBLE);
            } else {
                getView().getLlLogsticNo().setVisibility(View.GONE);
            }
            if (settingBean.isInputLogisticsCompany()) {
                getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
            } else {
                getView().getLlLogisticsCompany().setVisibility(View.GONE);
            }
            if (settingBean.isInputRemarks()) {
                getView().getLlRemarks().setVisibility(View.VISIBLE);
            } else {
                getView().getLlRemarks().setVisibility(View.GONE);
            }
            if (settingBean.isInputPostage()) {
                getView().getLlPostage().setVisibility(View.VISIBLE);
            } else {
                getView().getLlPostage().setVisibility(View.GONE);
            }
            if (settingBean.isInWarehouse()) {
                getView().getLlWarehouse().setVisibility(View.VISIBLE);
            } else {
                getView().getLlWarehouse().setVisibility(View.GONE);
            }
        }
    }

    /**
     * 校验扫描的SN，匹配订单中的商品后加入SN列表
     *
     * @param snCode 扫描的SN
     */
    private void validSn(final String snCode, final boolean boxIsSearched) {
        // Duplicate SNs are rejected locally, with a fail sound, before any request is made.
        if (isSnRepeat(snCode)) {
            PrintUtil.toastMakeText(snCode + ":" + Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> params = new ArrayList<>();
        params.add(snCode);
        // The server receives a one-element JSON array, and only the first result is read.
        CommonModel.checkSerialNos(GsonUtil.gsonString(params), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                            if (result.getData() != null && result.getData().size() > 0) {
                                CheckSerialBean csb = result.getData().get(0);
                                // Only residual quantities 0 and 3 go on to order matching. Any
                                // other value is reported as an SN that already exists.
                                if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                                    StockInOrderBean.StockInDetailViewsBean foundGoods = null;
                                    // The first order line with the same SKU is used. Later lines
                                    // with that SKU are never matched here.
                                    for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                        if (goods.getSkuId().equals(csb.getSkuId())) {
                                            foundGoods = goods;
                                            break;
                                        }
                                    }
                                    if (foundGoods != null) {
                                        lastBarcodeIsSn = true;
                                        isExist = true;
                                        mGoods = foundGoods;
                                        List<String> snList = new ArrayList<>();
                                        // Batch and serial flags are the string "1", not booleans.
                                        if ("1".equals(mGoods.getIsBatch())) {
                                            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                                                //批次商品，选择第一个未锁定的批次
                                                mBatchItem = null;
                                                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                                                    if (!item.isLocked()) {
                                                        mBatchItem = item;
                                                        break;
                                                    }
                                                }
                                                if (mBatchItem != null) {
                                                    // The batch's own SN list goes to dealSn, because
                                                    // its size is compared with the remaining quantity.
                                                    List<String> resultList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    List<String> snList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : new ArrayList<>();
                                                    dealSn((ArrayList<String>) resultList, snList2, csb);
                                                } else if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                    //配置批次，且是否开启指定批次选择
                                                    if (mGoods.getBatchList().size() == 1) {
                                                        mBatchItem = mGoods.getBatchList().get(0);
                                                        mBatchItem.setLocked(false);
                                                        List<String> resultList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                        List<String> snList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : new ArrayList<>();
                                                        dealSn((ArrayList<String>) resultList, snList2, csb);
                                                    } else {
                                                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                            mBatchItem = mGoods.getBatchList().get(position);
                                                            mBatchItem.setLocked(false);
                                                            List<String> resultList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                            List<String> snList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : null;
                                                            dealSn((ArrayList<String>) resultList, snList2, csb);
                                                        });
                                                    }
                                                } else {
                                                    getGoodsDetail(mGoods);
                                                }
                                            } else {
                                                getGoodsDetail(mGoods);
                                            }
                                        } else {
                                            // Non-batch goods: the SN arrays are copied into new
                                            // lists before counting.
                                            List<String> snList2 = new ArrayList<>();
                                            if (mGoods.getSnList() != null) {
                                                String[] snListArray = mGoods.getSnList();
                                                snList.addAll(Arrays.asList(snListArray));
                                            }
                                            if (mGoods.getSn2List() != null) {
                                                snList2.addAll(Arrays.asList(mGoods.getSn2List()));
                                            }
                                            dealSn((ArrayList<String>) snList, snList2, csb);
                                        }
                                    } else {
                                        // The SN belongs to a SKU that is not on this order.
                                        if (!TextUtils.isEmpty(csb.getSkuId())) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, response));
                                            return;
                                        }
                                        // If no SKU came back, the code is treated as a position
                                        // code once a box has been searched, and as a box number
                                        // otherwise.
                                        if (boxIsSearched) {
                                            // A searched box with a zero amount has nothing to
                                            // receive.
                                            if (amount == 0) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                                return;
                                            }
                                            if (settingBean.isMultiplePositions()) {
                                                getVerifyPositionMix(snCode);
                                            } else {
                                                getVerifyPosition(snCode);
                                            }
                                        } else {
                                            verifyBoxNo(snCode, true);
                                        }
                                    }
                                } else {
                                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                                }
                            } else {
                                // An empty result list is handled like a request error: fail
                                // sound, progress hidden, message shown.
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
     * 是否sn重复
     *
     * @return 是否重复
     */
    private boolean isSnRepeat(String scanVal) {
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Only serial goods are checked, and the comparison ignores case. For batch goods, the
            // SN lists of all batches are merged.
            if ("1".equals(goods.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2ListArray = null;
                if (goods.getSnList() != null) {
                    String[] snListArray = goods.getSnList();
                    snList.addAll(Arrays.asList(snListArray));
                }
                // 批次商品，且有可用批次，则从批次里读SN列表
                if ("1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                            if (item.getBatchSnList() != null) {
                                snList.addAll(item.getBatchSnList());
                            }
                            if (item.getBatchSn2List() != null) {
                                sn2ListArray = item.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2ListArray = goods.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(snList, scanVal) || StringUtil.containsIgnoreCase(sn2ListArray, scanVal)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Checks a new SN against the quantity still allowed, then adds it, asks the user first, or
     * refuses it.
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        double showMoreCount = -1;
        // A count rate of 0 goes to the unit-conversion path instead of the checks below.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            // Over-receipt allowance: -1 means none is configured. With only a fixed value, that
            // value is used. With only a percent, it is skuCount * percent / 100. With both, the
            // smaller one is used. Example: skuCount 50, 10% and fixed 3 give min(5, 3) = 3.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                showMoreCount = -1;
            } else if (!TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                showMoreCount = NumberUtil.parseDouble(fixedVal);
            } else if (!TextUtils.isEmpty(percentVal) && TextUtils.isEmpty(fixedVal)) {
                showMoreCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else {
                showMoreCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
            }

            // With the rate set to 1, the multiplications further down leave both values
            // unchanged.
            mGoods.setCountRate(1);
            double uninnerCount = 0;
            if (goodsIsBatchAndSn()) {
                // 总待收 - 已录入的其它批次数量 = 本批次可最大收的量
                double otherAmount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        otherAmount = DoubleUtil.doubleAdd(otherAmount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherAmount);
            } else {
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount()); // 未入库量
            }

            String showMax = Util.getString(R.string.location_goods_max_limit);
            // Order in-types that have a count limit allow no over-receipt, and the message names
            // the in-type.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                showMoreCount = 0;
                showMax = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            }


            uninnerCount = DoubleUtil.mul(mGoods.getCountRate(), uninnerCount);
            // The -1 "not configured" marker is kept as it is and not scaled.
            showMoreCount = showMoreCount < 0 ? showMoreCount : DoubleUtil.mul(mGoods.getCountRate(), showMoreCount);
            boolean hasMorePromote = mGoods.isHasMorePromote();

            // snList.size() + 1 is the count including this scan. Example: 4 remaining, allowance
            // 3 and 5 SNs already entered gives 6. That is above 4 but within 7, so it is allowed
            // after confirmation.
            if (snList.size() + 1 > uninnerCount) {
                if (showMoreCount < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (showMoreCount > 0) {
                    if (snList.size() + 1 > uninnerCount + showMoreCount) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        // The over-receipt prompt appears once per order line. After it is
                        // accepted, hasMorePromote skips the prompt for later scans.
                        if (!hasMorePromote) {
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                mGoods.setHasMorePromote(true);
                                addSnToList(snList, sn2List, csb);
                            });

                        } else {
                            addSnToList(snList, sn2List, csb);
                        }
                    }
                } else {
                    // An allowance of exactly 0 refuses the scan, with a toast and a spoken
                    // message.
                    Util.playFail();
                    PrintUtil.toastMakeText(showMax);
                    DFSpeeckUtil.speeck(showMax);
                }
            } else {
                addSnToList(snList, sn2List, csb);
            }
        }

    }

}
