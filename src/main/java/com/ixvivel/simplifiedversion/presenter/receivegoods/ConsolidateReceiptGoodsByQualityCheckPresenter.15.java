package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.app.Dialog;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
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

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements
        ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    private List<StockInOrderBean> orderList;
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean lastBarcodeIsSn;
    private boolean isExist;
    /**
     * 初始订单
     */
    private List<StockInOrderBean> firstOrderList;
    private List<StockInOrderBean> oldOrderGoods;
    private String ownerId;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private String fixedVal;
    private String percentVal;

    /**
     * Rebuilds firstOrderList as a per-item copy of orderList, batches included, so later edits to
     * orderList leave this starting state unchanged. A null batch list is left as the clone
     * returns it.
     */
    private void initFirstOrderList() {
        firstOrderList.clear();
        StockInOrderBean tmp;
        List<StockInOrderBean.StockInDetailViewsBean> newStockInDetailViews;
        List<ReceiveGoods.BatchInfoBean> newBatchInfoBeanList;
        for (StockInOrderBean bean : orderList) {
            tmp = bean.clone();
            newStockInDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean bean1 : bean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean goodsBean = bean1.clone();
                if (bean1.getBatchList() != null) {
                    if (bean1.getBatchList().size() > 0) {
                        newBatchInfoBeanList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean1.getBatchList()) {
                            newBatchInfoBeanList.add(batchInfoBean.clone());
                        }
                        goodsBean.setBatchList(newBatchInfoBeanList);
                    } else {
                        // An empty batch list is replaced by a new list, so the copy does not hold
                        // the source's list object.
                        goodsBean.setBatchList(new ArrayList<>());
                    }
                }
                newStockInDetailViews.add(goodsBean);
            }
            tmp.setStockInDetailViews(newStockInDetailViews);
            firstOrderList.add(tmp);
        }
    }

    /**
     * 订单已全部入库：未入库数量清零并提示
     */
    private void orderIsFinished(DFResponse<List<StockInOrderBean>> listDFResponse) {
        // Every line of the previously loaded order is set to zero open quantity, and the counter
        // shows 0/0.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean detail : oldOrderGoods) {
                List<StockInOrderBean.StockInDetailViewsBean> oldStockInDetailView = detail.getStockInDetailView();
                for (StockInOrderBean.StockInDetailViewsBean bean : oldStockInDetailView) {
                    bean.setUninnerCount(0 + "");
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), listDFResponse.getResult().getContextId(), listDFResponse.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        String message = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() +
                Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName()
                + Util.getString(R.string.common_warehouse_different_part_three);
        // Confirming reloads the settings with true; declining closes the screen.
        Dialog dialog = DialogUtil.confirm(
                getView().getActivity(), "", message, view -> {
                    getSetting(true);
                }, view -> {
                    getView().getActivity().finish();
                });
        if (dialog != null) {
            // Not cancelable, so the dialog can only close through one of its two choices.
            dialog.setCancelable(false);
        }
    }

    /**
     * Returns true if any serial-managed goods line already holds this serial, in its own lists or
     * its batches' lists, ignoring case.
     */
    private boolean isSnRepeat(String sn) {
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if ("1".equals(bean.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2List = null;
                if (bean.getSnList() != null) {
                    snList.addAll(Arrays.asList(bean.getSnList()));
                }
                if ("1".equals(bean.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                String[] batchSn2List = new String[batchInfoBean.getBatchSn2List().size()];
                                sn2List = batchInfoBean.getBatchSn2List().toArray(batchSn2List);
                            }
                        }
                    }
                } else {
                    sn2List = bean.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void validSn(String barcode, final boolean isSearchedBox) {
        // The local duplicate check runs first, which avoids a server call for a serial that is
        // already scanned.
        if (isSnRepeat(barcode)) {
            PrintUtil.toastMakeText(barcode + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> serialNoList = new ArrayList<>();
        serialNoList.add(barcode);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNoList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> listDFResponse) {
                getView().showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> responseResult = listDFResponse.getResult();
                    // An empty result goes through onError, so it gets the same fail sound,
                    // progress reset and message.
                    if (responseResult.getData() == null || responseResult.getData().size() <= 0) {
                        onError(ResponseUtil.error(listDFResponse));
                        return;
                    }
                    CheckSerialBean checkSerial = responseResult.getData().get(0);
                    // Only residual quantities 0 and 3 go on to matching; any other value is
                    // reported as an existing serial.
                    if (checkSerial.getResidualQuantity() == 0 || checkSerial.getResidualQuantity() == 3) {
                        StockInOrderBean.StockInDetailViewsBean tmpGood = null;
                        boolean isSameMode;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // The goods must match both the SKU and the same mode; the first such
                            // order line is used.
                            if (goods.getSkuId().equals(checkSerial.getSkuId())) {
                                isSameMode = getIsSameModeGoods(goods);
                                if (isSameMode) {
                                    tmpGood = goods;
                                    break;
                                }
                            }
                        }
                        if (tmpGood != null) {
                            //商品检验不通过，不能入库
                            if (tmpGood.getDetailTestingResult() == 2 && "02".equals(tmpGood.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(tmpGood.getGoodsName())));
                                return;
                            }
                            lastBarcodeIsSn = true;
                            isExist = true;
                            mGoods = tmpGood;
                            List<String> snList = new ArrayList<>();
                            List<String> sn2List = new ArrayList<>();
                            if ("1".equals(tmpGood.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(tmpGood.getBatchList())) {
                                    //取第一个未锁定的批次
                                    mBatchItem = null;
                                    for (ReceiveGoods.BatchInfoBean bean : tmpGood.getBatchList()) {
                                        if (!bean.isLocked()) {
                                            mBatchItem = bean;
                                            break;
                                        }
                                    }
                                    if (mBatchItem != null) {
                                        snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                        sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                        dealSn((ArrayList<String>) snList, sn2List, checkSerial);
                                        return;
                                    } else {
                                        // No unlocked batch is left. When appointed batches must
                                        // be used and the first batch is appointed, a single batch
                                        // is taken directly; with several, the user picks one. The
                                        // chosen batch is unlocked before the serial is added.
                                        if (settingBean.isChooseAppointedBatch()) {
                                            if (mGoods.getBatchList().get(0).isAppointBatch()) {
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                                    dealSn((ArrayList<String>) snList, sn2List, checkSerial);
                                                } else {
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                        mBatchItem.setLocked(false);
                                                        List<String> snList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                        List<String> sn2List1 = mBatchItem.getBatchSn2List() == null ? null : mBatchItem.getBatchSn2List();
                                                        dealSn((ArrayList<String>) snList1, sn2List1, checkSerial);
                                                    });
                                                }
                                                return;
                                            }
                                        }
                                        //不强制选择特定批次时，根据商品查询批次信息展示
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    getGoodsDetail(mGoods);
                                }
                            } else {
                                if (tmpGood.getSnList() != null) {
                                    snList.addAll(Arrays.asList(tmpGood.getSnList()));
                                }
                                if (tmpGood.getSn2List() != null) {
                                    sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                }
                                dealSn((ArrayList<String>) snList, sn2List, checkSerial);
                            }
                        } else if (!TextUtils.isEmpty(checkSerial.getSkuId())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, listDFResponse));
                        } else {
                            // No SKU came back, so the barcode is handled as a box number instead.
                            if (isSearchedBox) {
                                getVerifyPosition(barcode);
                            } else {
                                verifyBoxNo(barcode, true);
                            }
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), responseResult.getContextId());
                    }
                }

            }

            @Override
            public void onError(String error) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Adds one scanned serial to the current goods after the quantity checks. A count rate of 0.0
     * takes the unit-conversion path instead. Any other rate checks the scan against the open
     * quantity plus an over-receipt allowance. The rate is then set to 1.0, so later scans skip
     * the conversion path.
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean checkSerialNoBean) {
        if (mGoods.getCountRate() == 0.0) {
            getOrderCountConvertToBaseCount(snList, sn2List, checkSerialNoBean);
        } else {

            // -1 means no over-receipt allowance is set; a scan past the open quantity is then
            // refused with the "scan much limit" toast.
            double mulVal = -1.0;
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                // 如果阈值都有设置
                if (!TextUtils.isEmpty(fixedVal) && !TextUtils.isEmpty(percentVal)) {
                    // With both limits set, the smaller one applies. Example: SKU count 200 and
                    // percent 5 give 10; with fixed 8 the allowance is 8.
                    double percentRate = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                    mulVal = Math.min(percentRate, NumberUtil.parseDouble(fixedVal));
                } else if (!TextUtils.isEmpty(fixedVal)) {
                    // 如果只设置一种限制条件
                    mulVal = NumberUtil.parseDouble(fixedVal);
                } else if (!TextUtils.isEmpty(percentVal)) {
                    mulVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                }
            }
            mGoods.setCountRate(1.0);

            // 批次序列号商品：未入库数量减去其他批次已收数量
            double uninnerCount;
            // For a goods item with both batches and serials, amounts already taken by the other
            // batches are subtracted. Example: open 10, other batches 3 and 2, so this batch may
            // take 5.
            if (goodsIsBatchAndSn()) {
                double otherBatchAmount = 0.0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean != mBatchItem) {
                        otherBatchAmount = DoubleUtil.doubleAdd(otherBatchAmount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherBatchAmount);
            } else {
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String string1 = Util.getString(R.string.sv_receive_goods_num_beyond);
            // In-types with a receipt limit allow no over-receipt: the allowance becomes 0 and the
            // refusal message names the in-type.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                string1 = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                mulVal = 0;
            }

            double countRate = 1.0;
            double limitVal = DoubleUtil.mul(countRate, uninnerCount);
            // With countRate 1.0 the allowance keeps its value, and a negative product is skipped
            // so the -1 marker stays.
            if (!(DoubleUtil.mul(countRate, mulVal) < 0)) {
                mulVal = DoubleUtil.mul(countRate, mulVal);
            }
            boolean hasMorePromote = mGoods.isHasMorePromote();
            // Counts the serials already in the list plus the one being scanned.
            double scanCount = snList.size() + 1;
            if (scanCount > limitVal) {
                if (mulVal < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (mulVal > 0) {
                    // Past open quantity plus allowance the scan is refused. Inside the allowance
                    // the user confirms once per goods item; after that hasMorePromote lets later
                    // scans through without asking.
                    if (scanCount > limitVal + mulVal) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else if (!hasMorePromote) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more)
                                , view -> {
                                    mGoods.setHasMorePromote(true);
                                    addSnToList(snList, sn2List, checkSerialNoBean);
                                });
                    } else {
                        addSnToList(snList, sn2List, checkSerialNoBean);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(string1);
                    DFSpeeckUtil.speeck(string1);
                }
            } else {
                addSnToList(snList, sn2List, checkSerialNoBean);
            }
        }
    }
}
