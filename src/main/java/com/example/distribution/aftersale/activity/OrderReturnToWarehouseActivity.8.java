package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.BoxSnUtil;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.aftersale.util.OrderReturnMultiPositionHelper;
import com.example.distribution.dialog.ModifyLogisticDialog;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ModifyLogisticBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding>
        implements ModifyLogisticDialog.OnOkListener, AppBaseView {

    private boolean isMultiplePositions;
    protected OrderReturnToWarehouseAdapter mAdapter;
    private SearchReturnOrderBean mDataBean;
    private List<ModifyLogisticBean> mLogisticBeans;
    private String ownerId;
    private OrderReturnToWarehouseSetVo vo;
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();
    private boolean isContainPackage = false;
    /**
     * The percentage and fixed value are combined with a return count to give the over-receipt
     * allowance.
     */
    private double percentVal = 0.0;
    private double fixedVal = 0.0;
    private boolean isOrderPositionAccurate = false;
    private final OrderReturnMultiPositionHelper returnMultiPositionHelper = new OrderReturnMultiPositionHelper();
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();

    /**
     * Null means the setting is not known yet. Box scans treat null the same as false.
     */
    private Boolean isAllowAddOtherGoods = null;//是否允许添加单据外的货品
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();//已采集的序列号

    private void resetData() {
        // In multi-position mode with received goods, the reset goes through the helper. Otherwise
        // each line's chosen count, recommended location and serial numbers are cleared, and every
        // batch is locked again.
        if (isMultiplePositions && receivedGoodsList.size() > 0) {
            returnMultiPositionHelper.mergeReceiveGoods(receivedGoodsList, null, null, mList, receivedGoodsList);
        } else if (mList.size() > 0) {
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                bean.setChoosedCount(0.0);
                bean.setRecommandHw("");
                bean.getChooseSnList().clear();
                List<BatchBean> batchInfoList = bean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchBean : batchInfoList) {
                        batchBean.setChooseCount(0.0);
                        batchBean.setLock(true);
                        batchBean.getSnList().clear();
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // Scanned boxes and serial numbers are forgotten, so they can be scanned again after a
        // reset.
        boxNoList.clear();
        boxIdList.clear();
        mUsedSNs.clear();
        Util.playSuccess();
    }

    protected void toDoReturn() {
        // Repeated taps are ignored, so a return is not submitted twice.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        // When order positions must be accurate, a non-QC return is refused unless receiving by
        // recommended position is enabled. This check runs before the empty-list check.
        if (!isQcReturn() && isOrderPositionAccurate && !vo.isReceiveByRecommendPosition()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_return_tips));
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        double totalCount = 0.0;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            totalCount += bean.getChoosedCount();
        }
        // A zero total is refused. The message wording depends on whether the order has one line
        // or several.
        if (totalCount == 0.0) {
            String tip = mList.size() == 1 ? Util.getString(R.string.dis_order_return_return_cannot_zero)
                    : Util.getString(R.string.dis_order_return_cannot_all_zero);
            Util.playFail();
            PrintUtil.toastMakeText(tip);
            return;
        }
        // A full return commits at once. A partial return with combination goods is allowed only
        // for online after-sales. Any other partial return asks for confirmation first.
        if (isAllGoodsReturn()) {
            buildCommitData("");
        } else if (isContainPackage) {
            if (mDataBean.getReceiveFromOnlineTradeAfter() == 1) {
                buildCommitData("");
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_order_return_combination_goods_cannot_return_part));
            }
        } else {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_withdrawal_tips));
            dialog.setSubmitOnclicklistener(view -> {
                dialog.dismiss();
                buildCommitData("");
            });
            dialog.show();
        }
    }

    private void modifyLogisticInfo() {
        String logisticId = mDataBean.getLogisticId();
        String logisticName = mDataBean.getLogisticName();
        ModifyLogisticBean bean = new ModifyLogisticBean(logisticId, "", logisticName);
        // Logistics types are fetched only when none are cached. The fetched list is kept for
        // later dialogs.
        if (mLogisticBeans != null && mLogisticBeans.size() > 0) {
            ModifyLogisticDialog dialog = new ModifyLogisticDialog(this, mLogisticBeans, bean);
            dialog.setOnOkListener(this);
            dialog.show();
        } else {
            showProgress(true);
            OrderReturnToWarehousePresenter.getLogisticTypes(new DFHttpCallBack<DFResponse<List<ModifyLogisticBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<ModifyLogisticBean>> response) {
                    ResponseUtil.process(response, new CallBack<List<ModifyLogisticBean>>() {
                        @Override
                        public void onSuccess(final List<ModifyLogisticBean> logisticBeans) {
                            OrderReturnToWarehouseActivity.this.showProgress(false);
                            OrderReturnToWarehouseActivity.this.mLogisticBeans = logisticBeans;
                            ModifyLogisticDialog dialog = new ModifyLogisticDialog(OrderReturnToWarehouseActivity.this,
                                    OrderReturnToWarehouseActivity.this.mLogisticBeans, bean);
                            dialog.setOnOkListener(OrderReturnToWarehouseActivity.this);
                            dialog.show();
                        }

                        @Override
                        public void onFail(String msg) {
                            // A failed result goes through onError, so the progress indicator is
                            // hidden and the message is shown.
                            onError(msg);
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    OrderReturnToWarehouseActivity.this.showProgress(false);
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    @Override
    public void onOk(ModifyLogisticBean bean, String logisticNo) {
        // The tracking number is stored first. The label and the camera overlay are then both read
        // back from the order.
        mDataBean.setMainPostid(logisticNo);
        mDataBean.setLogisticId(bean.getId());
        mDataBean.setLogisticName(bean.getLogisticName());
        viewBinding.tvLogisticsNum.setText(mDataBean.getMainPostid());
        setCameraOsd(mDataBean.getMainPostid());
    }

    /**
     * With an empty list there is nothing to match. A message is shown only in multi-position
     * mode, where an empty list means everything was pre-received.
     */
    private void processScan(final String barcode, final String origin) {
        if (mList.size() == 0) {
            if (isMultiplePositions) {
                ToastUtil.toastFail("单据货品已全部预收货！");
            }
            return;
        }
        // mainBeanList is a shared field, so it is cleared on every scan.
        mainBeanList.clear();
        boolean isMainMatched = false;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (mainBarcodeMatch(barcode, bean)) {
                mainBeanList.add(bean);
                isMainMatched = true;
            }
        }
        // A main barcode takes priority over ordinary barcodes. A single hit is processed
        // directly. Several hits are handed to the goods picker.
        if (isMainMatched) {
            if (mainBeanList.size() == 1) {
                TradeAfterGoodsDtoArrBean bean = mainBeanList.get(0);
                bean.setBarcodeScanned(true);
                processMainGoods(bean);
            } else {
                SelectGoodsActivity.start(this, GoodsManagementUtil.getGoodsList(mainBeanList));
            }
        } else {
            scanNormalBarcode(barcode, origin);
        }
    }

    /**
     * Main-barcode matching ignores case. It is protected so subclasses can change it.
     */
    protected boolean mainBarcodeMatch(final String barcode, final TradeAfterGoodsDtoArrBean bean) {
        return barcode.equalsIgnoreCase(bean.getMainBarcode());
    }

    private void scanNormalBarcode(String barcode, String origin) {
        TradeAfterGoodsDtoArrBean temp = null;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            // The first line whose barcode matches only supplies the spec for the conversion
            // request. The line that receives the scan is chosen again in the callback, because
            // several lines can share a barcode.
            if (barcodeMatch(barcode, bean) != 0) {
                temp = bean;
                break;
            }
        }
        // No line matched the barcode. If the order has any serial-number goods, the raw scan is
        // treated as a serial number. Box lookup is tried only for orders without them.
        if (temp == null) {
            boolean hasSnGoods = false;
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if ("1".equals(bean.getIsSn())) {
                    hasSnGoods = true;
                    break;
                }
            }
            if (hasSnGoods) {
                if (SnUtil.isSnExists(mUsedSNs, origin)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_repeated_sn_prompt));
                    return;
                }
                getSkuIdBySn(origin);
                return;
            }
            checkIsBox(origin);
            return;
        }
        TradeAfterGoodsDtoArrBean finalTemp = temp;
        CommonPresenter.getAssistBarcodeConvert(barcode, temp.getSpecId(), this,
                new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                // The conversion is computed once, from the first matching line's unit. It is then
                // applied to whichever matching line the loop below picks.
                double assistCodeConvert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans,
                        finalTemp.getUnit());
                boolean isExceedAllowed = false;
                TradeAfterGoodsDtoArrBean matchBean = null;
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    if (barcodeMatch(barcode, bean) == 0) {
                        continue;
                    }
                    // A scan goes to the first matching line that still has room. One scan adds
                    // the converted quantity, and the line's chosen count plus that quantity must
                    // stay within its return count.
                    if (!(bean.getChoosedCount() + assistCodeConvert > bean.getReturnCount())) {
                        matchBean = bean;
                        break;
                    }
                    // If the line has no room left, it can still take the scan inside its
                    // over-receipt allowance. For example, return 10, chosen 10, allowance 2 gives
                    // 10 + 1 <= 12, so the line matches.
                    double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, bean.getReturnCount());
                    if (exceedCount > 0.0 && bean.getChoosedCount() + 1.0 <= bean.getReturnCount() + exceedCount) {
                        matchBean = bean;
                        break;
                    }
                    // This records that some line had an allowance but it was used up. That picks
                    // the "too much" message over the "no over-receipt" message.
                    if (exceedCount > 0.0) {
                        isExceedAllowed = true;
                    }
                }
                if (matchBean != null) {
                    processScanGoods(matchBean, assistCodeConvert);
                } else if (isExceedAllowed) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
            }
        });
    }

    private void checkIsBox(final String origin) {
        // Box lookup runs only when a box string is configured and the order is not
        // multi-position. In every other case the scan is tried as a label serial number.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !isMultiplePositions) {
            // The same box number cannot be scanned twice, compared case-insensitively.
            if (StringUtil.containsIgnoreCase(boxNoList, origin)) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.common_box_no_scanned));
            } else {
                boolean isSelfOwner = OwnerUtil.isSelfOwner(ownerId);
                boolean isOnlineTradeAfter = mDataBean.getReceiveFromOnlineTradeAfter() == 1;
                // Adding goods outside the order needs all three: the owner is self-owned, the
                // return is not an online after-sale, and the flag is explicitly true. A null flag
                // counts as not allowed.
                boolean allowAddNew = isSelfOwner && !isOnlineTradeAfter && isAllowAddOtherGoods != null
                        && isAllowAddOtherGoods;
                showProgress(true);
                // A missing owner falls back to the cached member id. A missing order falls back
                // to the cached store.
                String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
                String warehouseId = mDataBean == null ? DFCacheHelper.getStore() : mDataBean.getNewReturnWarehouseId();
                OrderReturnToWarehouseModel.getBoxGoodsInfos(origin, memberId, warehouseId,
                        new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                        // A non-200 code or an empty result is not an error. The scan falls
                        // through to the label serial-number check.
                        if (response.getCode() == 200) {
                            List<ReceiveBoxBean> data = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(data)) {
                                List<ReceiveBoxBean> list = new ArrayList<>();
                                for (ReceiveBoxBean bean : data) {
                                    // Box lines with a count of zero or less are ignored. If none
                                    // remain, the box is refused.
                                    if (NumberUtil.parseDouble(bean.getBoxCount()) > 0.0) {
                                        list.add(bean);
                                    }
                                }
                                if (CollectionUtil.isEmpty(list)) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_return_goods_all_box_count_is_zero,
                                            response));
                                    return;
                                }
                                List<ReceiveBoxBean> matchedGoods = new ArrayList<>();
                                List<ReceiveBoxBean> unmatchedGoods = new ArrayList<>();
                                for (ReceiveBoxBean bean : list) {
                                    boolean isInOrder = false;
                                    // This loop has no break, so every box serial number is
                                    // compared against every order line. Any serial number already
                                    // chosen rejects the whole box.
                                    for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
                                        if (bean.getSkuId().equals(goodsBean.getSpecId())) {
                                            isInOrder = true;
                                        }
                                        if (bean.getSnInoutList() != null) {
                                            for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                                                if (SnUtil.isSnExists(goodsBean.getChooseSnList(), snBean.getSn())) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                    // A box line whose SKU is not in the order is either set aside
                                    // for adding, or rejects the whole box.
                                    if (!isInOrder) {
                                        if (allowAddNew) {
                                            unmatchedGoods.add(bean);
                                            continue;
                                        }
                                        Util.playFail();
                                        PrintUtil.toastMakeText(R.string.dis_return_goods_goods_not_belong_order);
                                        return;
                                    }
                                    matchedGoods.add(bean);
                                }
                                // Serial-number availability is checked for all kept box lines,
                                // including goods outside the order, before any conversion
                                // request.
                                BoxSnUtil.checkSnAvailable(list, new DataCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        getBoxGoodsBarcodeConvert(matchedGoods, unmatchedGoods, origin);
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ToastUtil.toastFail(ResponseUtil.error("存在唯一码" + msg
                                                + "已在库，不能重复录入！", response));
                                    }
                                });
                            } else {
                                checkIsLabelSn(origin);
                            }
                        } else {
                            checkIsLabelSn(origin);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        OrderReturnToWarehouseActivity.this.showProgress(false);
                    }
                });
            }
        } else {
            checkIsLabelSn(origin);
        }
    }

    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> matchedGoods, final List<ReceiveBoxBean> unmatchedGoods,  final String barcode) {
        showProgress(true);
        // Only goods that are in the order are sent for conversion. Goods outside the order skip
        // the count checks.
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(matchedGoods), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<AssistBarcodeConvertBean> tempList = new ArrayList<>();
                    Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
                    boolean isGoodsMore = false;
                    StringBuilder strBuilder = new StringBuilder();
                    // Conversions are keyed by SKU id, so a later entry for the same SKU replaces
                    // an earlier one. Lines with no conversion entry count with a factor of 1.
                    for (AssistBarcodeConvertBean bean : list) {
                        map.put(bean.getSkuId(), bean);
                    }
                    // Each distinct SKU is checked once, even when the box lists it on several
                    // lines.
                    Set<String> skuIdSet = new HashSet<>();
                    for(ReceiveBoxBean bean : matchedGoods) {
                        skuIdSet.add(bean.getSkuId());
                    }

                    for (String skuId : skuIdSet) {
                        double goodsCount = 0.0;
                        for (ReceiveBoxBean bean : matchedGoods) {
                            if (skuId.equals(bean.getSkuId())) {
                                goodsCount = DoubleUtil.doubleAdd(goodsCount, NumberUtil.parseDouble(bean.getBoxCount()));
                            }
                        }
                        double boxGoodsCount = 0.0;//箱规换算出来的货品数量
                        double chooseCount = 0.0;
                        for (TradeAfterGoodsDtoArrBean tempBean : mList) {
                            if (skuIdMatch(skuId, tempBean)) {
                                AssistBarcodeConvertBean assistBarcodeConvertBean = map.get(tempBean.getSpecId());
                                double parseConvert;
                                if (assistBarcodeConvertBean != null) {
                                    // tempList is reused, so it is cleared first. That way only
                                    // this SKU's conversion is passed in.
                                    tempList.clear();
                                    tempList.add(assistBarcodeConvertBean);
                                    parseConvert = BarcodeUtil.getAssistCodeSerialConvert(tempList, tempBean.getUnit(),  1);
                                    // A line unit missing from the conversion's unit list is
                                    // collected for the message. The first SKU with such a unit
                                    // aborts the box before any totals are checked.
                                    if(!BarcodeUtil.goodsUnitIsExsited(tempBean.getUnit(), assistBarcodeConvertBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(strBuilder.toString())) {
                                            strBuilder.append(",");
                                        }
                                        strBuilder.append("货品【").append(tempBean.getGoodsName()).append("】")
                                                .append("【").append(StringUtil.val(tempBean.getSpecName())).append("】")
                                                .append("的单位【").append(tempBean.getUnit()).append("】");
                                    }
                                } else {
                                    parseConvert = 1.0;
                                }
                                boxGoodsCount = DoubleUtil.doubleAdd(boxGoodsCount, DoubleUtil.mul(parseConvert, tempBean.getChoosedCount()));
                                chooseCount = DoubleUtil.doubleAdd(chooseCount, DoubleUtil.mul(parseConvert, tempBean.getReturnCount()));
                            }
                        }

                        if (!TextUtils.isEmpty(strBuilder.toString())) {
                            strBuilder.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(OrderReturnToWarehouseActivity.this.getActivity(), strBuilder.toString(),
                                    OrderReturnToWarehouseActivity.this.getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        // The checks are per SKU. goodsCount sums the box quantities,
                        // boxGoodsCount is converted already-chosen quantity, and chooseCount is
                        // the converted return-count cap. For example, lines returning 5 and 5
                        // (cap 10) with 3 and 2 chosen, plus a box of 6, give 11 > 10, so the
                        // allowance decides.
                        if (DoubleUtil.doubleAdd(boxGoodsCount, goodsCount) > chooseCount) {
                            isGoodsMore = true;
                            double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, chooseCount);
                            // A SKU over the cap with no allowance rejects the whole box. A SKU
                            // over cap plus allowance also rejects it. Either way, nothing has
                            // been updated yet.
                            if (exceedCount <= 0) {//没超收
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else if (boxGoodsCount + goodsCount > chooseCount + exceedCount) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                return;
                            }
                        }
                    }

                    // The confirmation dialog appears only when some SKU went over the cap but
                    // stayed within its allowance. Otherwise the box is applied at once, and goods
                    // outside the order are added afterwards.
                    if (isGoodsMore) {
                        showBoxCountMoreDialog(matchedGoods, unmatchedGoods, map, barcode);
                    } else {
                        updateData(matchedGoods, map, barcode);
                        if (unmatchedGoods.size() > 0) {
                            addNewGoods(unmatchedGoods);
                        }
                    }

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }


}
