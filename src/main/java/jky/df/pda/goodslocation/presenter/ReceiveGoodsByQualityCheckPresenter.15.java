package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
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
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    // region 固定不变的变量/集合
    private StockInOrderBean orderBean;
    /**
     * These are the order's detail lines. Serial matching and the duplicate check both search this
     * list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    // endregion

    // region 临时变量
    // 单据商品SKU的Item、当前选择的批次
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceivePrintBean settingBean; //上架参数设置
    private String ownerId;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * fixedVal and percentVal are optional caps on over-receipt. If both are empty, there is no
     * cap.
     */
    private String fixedVal;
    private String percentVal;
    /**
     * Set to true once a scanned serial has matched an order line.
     */
    private boolean lastBarcodeIsSn = false;
    private boolean isExist;
    // endregion

    private void validSn(String serialNo, boolean boxIsSearched) {
        // The duplicate check runs locally before any request, so a repeated scan never reaches
        // the server.
        if (this.isSnRepeat(serialNo)) {
            PrintUtil.toastMakeText(serialNo + ":" + Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> serialNos = new ArrayList<>();
        serialNos.add(serialNo);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNos), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> data) {
                getView().showProgress(false);
                if (data.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = data.getResult();
                    // An empty result is routed through onError, so the progress indicator is
                    // hidden and the fail sound plays.
                    if (result.getData() == null || result.getData().size() <= 0) {
                        onError(ResponseUtil.error(data));
                        return;
                    }
                    CheckSerialBean csb = result.getData().get(0);
                    // Only residual quantity 0 or 3 goes on to matching. Any other value reports
                    // the serial as already existing.
                    if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                        // 判断扫描的序列号在不在到货单的商品明细中
                        StockInOrderBean.StockInDetailViewsBean flags = null;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // The first order line with the same SKU that also passes
                            // getIsSameModeGoods is taken. Later lines with the same SKU are never
                            // considered.
                            if (goods.getSkuId().equals(csb.getSkuId()) && getIsSameModeGoods(goods)) {
                                flags = goods;
                                break;
                            }
                        }
                        if (flags != null) {
                            //质检根据结果决定是否收货
                            if (flags.getDetailTestingResult() == 2 && "02".equals(flags.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(flags.getGoodsName())));

                            } else {
                                // The scan state is set before any batch handling. This is why a
                                // later batch dialog or detail fetch works on this goods line.
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = flags;
                                List<String> sn2List = new ArrayList<>(); //二次校验标志码
                                if ("1".equals(flags.getIsBatch())) {
                                    //批次
                                    if (CollectionUtil.isEmpty(flags.getBatchList())) {
                                        getGoodsDetail(mGoods);
                                    } else {
                                        // Cleared first so that a stale batch from an earlier scan
                                        // is never reused. Then the first unlocked batch is
                                        // picked.
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean batchItem : flags.getBatchList()) {
                                            if (!batchItem.isLocked()) {
                                                mBatchItem = batchItem;
                                                break;
                                            }
                                        }
                                        if (null != mBatchItem) {
                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                            sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                            dealSn((ArrayList<String>) snList, sn2List, csb);
                                        } else {
                                            // This is reached only when every batch is locked. The
                                            // list is non-empty here, so get(0) is valid. A single
                                            // appointed batch is unlocked and used directly.
                                            // Several batches go to a selection dialog.
                                            if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                                } else {
                                                    //弹窗选择批次
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                        mBatchItem.setLocked(false);
                                                        List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                        List<String> batchSn2List = mBatchItem.getBatchSn2List();
                                                        dealSn((ArrayList<String>) snList, batchSn2List, csb);
                                                    });
                                                }
                                            } else {
                                                getGoodsDetail(mGoods);
                                            }
                                        }
                                    }
                                } else {
                                    // The arrays are copied into a new list so that dealSn
                                    // receives a mutable ArrayList. mGoods is the same object as
                                    // flags here.
                                    List<String> snList = new ArrayList<>();
                                    if (flags.getSnList() != null) {
                                        snList.addAll(Arrays.asList(flags.getSnList()));
                                    }
                                    if (flags.getSn2List() != null) {
                                        sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                }
                            }
                        } else {
                            // A serial with a SKU that is not in this order is rejected. A result
                            // with no SKU is treated as a box or position code instead.
                            if (!TextUtils.isEmpty(csb.getSkuId())) {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, data));
                            } else {
                                // If the box was already looked up, the code is checked as a
                                // position. Otherwise it is checked as a box number first.
                                if (boxIsSearched) {
                                    getVerifyPosition(serialNo);
                                } else {
                                    verifyBoxNo(serialNo, true);
                                }
                            }

                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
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
     * Only serial-managed lines are searched. The line's own serial list and every batch serial
     * list are combined, and the match ignores case.
     */
    private boolean isSnRepeat(String sn) {
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if ("1".equals(goods.getIsSerial())) {
                List<String> snLists = new ArrayList<>();
                if (goods.getSnList() != null) {
                    snLists.addAll(Arrays.asList(goods.getSnList()));
                }
                String[] sn2List = null;
                if ("1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                            if (batchItem.getBatchSnList() != null) {
                                snLists.addAll(batchItem.getBatchSnList());
                            }
                            if (batchItem.getBatchSn2List() != null) {
                                sn2List = batchItem.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = goods.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(snLists, sn) || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dealSn(ArrayList<String> allSerailList, List<String> sn2List, CheckSerialBean checkSerialBean) {
        // A rate of 0 means no unit conversion has been applied yet, so the base-unit conversion
        // is fetched before any counting.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(allSerailList, sn2List, checkSerialBean);
        } else {
            //实现倍率逻辑
            double maxCount = -1;
            // maxCount is -1 when neither fixedVal nor percentVal is set. With a percentage it is
            // skuCount * percent / 100, e.g. 50 * 10 / 100 = 5. With both set, the smaller of that
            // and the fixed value is used.
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    //百分比不为空
                    maxCount = 1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.00;
                } else if (TextUtils.isEmpty(percentVal)) {
                    //固定量不为空
                    maxCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    maxCount = Math.min(1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.00, NumberUtil.parseDouble(fixedVal));
                }
            }
            // Any nonzero rate lands here and is reset to 1, so every limit in this branch is
            // scaled by a factor of 1. Only a rate of 0 goes back to the server for a unit
            // conversion.
            mGoods.setCountRate(1);
            double leftCount;
            if (goodsIsBatchAndSn()) {
                double useCount = 0.0;
                for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()) {
                    // Batch amounts of every other batch are subtracted, but the current batch is
                    // not. Example: uninner count 10 with other batches of 3 and 2 gives leftCount
                    // 5.
                    if (batchItem != mBatchItem) {
                        // 已占量
                        useCount = DoubleUtil.doubleAdd(useCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                    }
                }
                // 完全可收
                leftCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), useCount);
            } else {
                leftCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String maxLimitMsg = Util.getString(R.string.location_goods_max_limit);
            // Order types that limit counts force maxCount to 0. Any scan beyond leftCount then
            // falls to the limit-message branch, using the type name in the message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxCount = 0;
                maxLimitMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())
                        .getName() + Util.getString(R.string.common_scan_much_limit_intype);
            }
            leftCount = DoubleUtil.mul(1, leftCount);
            // A negative maxCount is kept as is, so the -1 "no cap" value survives. Zero and
            // positive values pass through the multiply by 1.
            maxCount = DoubleUtil.mul(1, maxCount) < 0 ? maxCount : DoubleUtil.mul(1, maxCount);
            boolean hasMorePromote = mGoods.isHasMorePromote();
            // The +1 counts the serial being scanned now. Example: leftCount 5 with 5 serials
            // listed gives 6 > 5, so this is an over-receipt. With maxCount 2 it is allowed up to
            // 7 serials, after a confirm.
            if (allSerailList.size() + 1 > leftCount) {
                if (maxCount < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (maxCount > 0) {
                    if ((allSerailList.size() + 1) > leftCount + maxCount) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        // The over-receipt confirm is shown only once per goods line. After the
                        // user accepts, hasMorePromote stays set, and later over-receipt scans add
                        // directly.
                        if (!hasMorePromote) {

                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                mGoods.setHasMorePromote(true);
                                addSnToList(allSerailList, sn2List, checkSerialBean);
                            });
                        } else {
                            addSnToList(allSerailList, sn2List, checkSerialBean);
                        }
                    }
                } else {
                    //未设置最大限度量
                    Util.playFail();
                    PrintUtil.toastMakeText(maxLimitMsg);
                    DFSpeeckUtil.speeck(maxLimitMsg);
                }
            } else {
                addSnToList(allSerailList, sn2List, checkSerialBean);
            }
        }
    }

    private void getOrderCountConvertToBaseCount(final ArrayList<String> allSerailList, final List<String> sn2List, final CheckSerialBean checkSerialBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> data) {
                // The response can arrive after the view is detached. Without this check,
                // getView() calls below would fail.
                if (getView() == null)
                    return;
                if (data.getCode() == 200 && data.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> singleBarcodeS = data.getResult().getData();
                    List<AssistBarcodeConvertBean> currentBarCode = new ArrayList<>();
                    // Only the first conversion entry whose SKU matches the current goods is used.
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : singleBarcodeS) {
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            currentBarCode.add(assistBarcodeConvertBean);
                            break;
                        }
                    }
                    // Without a matching unit, no count can be converted, so the scan is rejected.
                    if (currentBarCode.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // An existing unit is kept. The server unit is only a fallback.
                    if (null == mGoods.getUnitBean())
                        mGoods.setUnitBean(currentBarCode.get(0));
                    double barSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(currentBarCode, mGoods.getUnitName(), 2);
                    double maxCount = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            //百分比不为空
                            maxCount = 1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * barSerialConvert / 100.00;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            //固定量不为空
                            maxCount = NumberUtil.parseDouble(fixedVal);
                        } else {
                            maxCount = Math.min(1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * barSerialConvert / 100.00, NumberUtil.parseDouble(fixedVal));
                        }
                    }
                    // Storing the conversion here means later scans take the other branch of
                    // dealSn instead of requesting it again.
                    mGoods.setCountRate(barSerialConvert);
                    double leftCount;
                    if (goodsIsBatchAndSn()) {
                        double useCount = 0.0;
                        for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()) {
                            if (batchItem != mBatchItem) {
                                // 已占量
                                useCount = DoubleUtil.doubleAdd(useCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                            }
                        }
                        // 完全可收
                        leftCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), useCount);
                    } else {
                        leftCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String maxLimitMsg = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        maxCount = 0;
                        maxLimitMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())
                                .getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    }
                    // leftCount is in order units and is converted to base units, so it can be
                    // compared with serial counts.
                    leftCount = DoubleUtil.mul(barSerialConvert, leftCount);
                    // When no limit is set, maxCount stays -1 unscaled, because the product is
                    // negative. This keeps the "< 0 means no cap" test below working. Only a zero
                    // or positive cap is multiplied by the conversion.
                    maxCount = DoubleUtil.mul(barSerialConvert, maxCount) < 0 ? maxCount : DoubleUtil.mul(barSerialConvert, maxCount);
                    boolean hasMorePromote = mGoods.isHasMorePromote();
                    if (allSerailList.size() + 1 > leftCount) {
                        if (maxCount < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                        } else if (maxCount > 0) {
                            if ((allSerailList.size() + 1) > leftCount + maxCount) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                            } else {
                                if (!hasMorePromote) {

                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(allSerailList, sn2List, checkSerialBean);
                                    });
                                } else {
                                    addSnToList(allSerailList, sn2List, checkSerialBean);
                                }
                            }
                        } else {
                            //未设置最大限度量
                            Util.playFail();
                            PrintUtil.toastMakeText(maxLimitMsg);
                            DFSpeeckUtil.speeck(maxLimitMsg);
                        }
                    } else {
                        addSnToList(allSerailList, sn2List, checkSerialBean);
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                // The base handling runs first, even when the view is gone.
                super.onError(msg);
                if (getView() == null)
                    return;
                if (null != msg) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }
}
