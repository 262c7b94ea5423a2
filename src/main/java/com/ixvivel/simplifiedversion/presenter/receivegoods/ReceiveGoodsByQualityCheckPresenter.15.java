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

/**
 * Presenter for receiving goods against a quality-checked in-order. It handles scanned barcodes
 * and paging of the batch list.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;
    private String fixedVal, percentVal;
    private String ownerId;
    private boolean lastBarcodeIsSn;
    private boolean isExist;
    private ReceiveGoods.BatchInfoBean mBatchItem;

    /**
     * The dialog cannot be cancelled, so the user must choose: confirm goes on loading settings
     * with getSetting(true), and cancel closes the screen.
     */
    private void showWarehouseDifferentDialog() {
        String contentStr = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() + Util
                .getString(R.string.common_warehouse_different_part_two) + DFCacheHelper
                .getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        Dialog warehouseDialog = DialogUtil.confirm(getView().getActivity(), "", contentStr,
                                                    v -> getSetting(true), v -> ((ReceiveGoodsView) getView()).getActivity().finish());
        if (warehouseDialog != null)
            warehouseDialog.setCancelable(false);
    }

    // 验证是否是 Sn
    private void validSn(final String barcode, final boolean serialIsSearched) {
        // Duplicates are caught locally before any network call, so a repeated scan never reaches
        // the server.
        if (isSnRepeat(barcode)) {
            PrintUtil.toastMakeText(barcode + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(barcode);
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean bean = result.getData().get(0);
                        // Only a residual quantity of 0 or 3 lets the serial go on; any other
                        // value is reported as an existing serial.
                        if (bean.getResidualQuantity() != 0
                                && bean.getResidualQuantity() != 3) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                            return;
                        }
                        StockInOrderBean.StockInDetailViewsBean goodsBean = null;
                        // The first order line with the same SKU and the same mode wins; later
                        // matching lines are never used for this scan.
                        for (StockInOrderBean.StockInDetailViewsBean b : initOrderGoods) {
                            if (b.getSkuId().equals(bean.getSkuId())) {
                                if (getIsSameModeGoods(b)) {
                                    goodsBean = b;
                                    break;
                                }
                            }
                        }
                        if (goodsBean != null) {
                            // 质检未通过的商品不允许收货
                            if (goodsBean.getDetailTestingResult() == 2 && "02".equals(goodsBean.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil
                                        .val(goodsBean.getGoodsName())));
                                return;
                            }
                            lastBarcodeIsSn = true;
                            isExist = true;
                            mGoods = goodsBean;
                            List<String> stringList2 = new ArrayList<>();
                            // 是否存在批次
                            if ("1".equals(goodsBean.getIsBatch())) {
                                // 判断是否存在批次信息
                                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                                    // Reset first so a batch chosen on an earlier scan is not
                                    // reused; the first unlocked batch is taken.
                                    mBatchItem = null;
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                                        if (!batchInfoBean.isLocked()) {
                                            mBatchItem = batchInfoBean;
                                            break;
                                        }
                                    }
                                    if (mBatchItem != null) {
                                        List<String> stringList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                        stringList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : stringList2;
                                        // The cast requires the batch SN list to be an ArrayList
                                        // at runtime, otherwise it throws ClassCastException.
                                        dealSn((ArrayList<String>) stringList1, stringList2, bean);
                                        return;
                                    } else {
                                        // Every batch is locked here. With appointed batches
                                        // enabled and the first batch appointed, a single batch is
                                        // unlocked and used, and with several the user picks one
                                        // in a dialog.
                                        if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            if (mGoods.getBatchList().size() == 1) {
                                                mBatchItem = mGoods.getBatchList().get(0);
                                                mBatchItem.setLocked(false);
                                                List<String> stringList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                stringList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : stringList2;
                                                dealSn((ArrayList<String>) stringList1, stringList2, bean);
                                            } else {
                                                DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter1, view, position) -> {
                                                    mBatchItem = mGoods.getBatchList().get(position);
                                                    mBatchItem.setLocked(false);
                                                    List<String> stringList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    // Unlike the other paths, this one passes null
                                                    // rather than an empty list when the batch has no
                                                    // Sn2 list.
                                                    List<String> strlist2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : null;
                                                    dealSn((ArrayList<String>) stringList1, strlist2, bean);
                                                });

                                            }
                                            return;
                                        }
                                        // Locked batches that are not appointed fall back to
                                        // loading the goods detail.
                                        getGoodsDetail(mGoods);
                                        return;
                                    }
                                }
                                // Batch goods with no batch list also load the goods detail.
                                getGoodsDetail(mGoods);
                                return;
                            }
                            List<String> stringList1 = new ArrayList<>();
                            if (goodsBean.getSnList() != null) {
                                stringList1.addAll(Arrays.asList(goodsBean.getSnList()));
                            }
                            if (goodsBean.getSn2List() != null) {
                                // mGoods was set to goodsBean above, so both refer to the same
                                // line.
                                stringList2.addAll(Arrays.asList(mGoods.getSn2List()));
                            }
                            dealSn((ArrayList<String>) stringList1, stringList2, bean);
                            return;
                        }
                        // 当没有匹配到商品时对是否是仓位、箱码再次进行判断
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, response));
                            return;
                        }
                        if (serialIsSearched) {
                            getVerifyPosition(barcode);
                            return;
                        }
                        verifyBoxNo(barcode, true);
                    } else {
                        // An empty result list is treated as an error.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                // Progress is hidden here as well, so it is cleared whichever callback ends the
                // request.
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Checks only serial-managed lines, case-insensitively. For batch goods the line's own SN list
     * is combined with the SN lists of all batches, and the Sn2 lists of all batches are merged.
     */
    private boolean isSnRepeat(String barcode) {
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if ("1".equals(bean.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2List = null;
                if (bean.getSnList() != null) {
                    snList.addAll(Arrays.asList(bean.getSnList()));
                }
                if ("1".equals(bean.getIsBatch() )) {
                    if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                // 合并所有批次的 Sn2
                                List<String> mergedSn2List = new ArrayList<>();
                                if (sn2List != null) {
                                    mergedSn2List.addAll(Arrays.asList(sn2List));
                                }
                                mergedSn2List.addAll(batchInfoBean.getBatchSn2List());
                                sn2List = mergedSn2List.toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = bean.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(snList, barcode) || StringUtil.containsIgnoreCase(sn2List, barcode)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断是否存在扫码范围内
    private void dealSn(ArrayList<String> list, List<String> list2, CheckSerialBean snBean) {
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(list, list2, snBean);
        } else {
            double minRange;
            // Tolerance rules: both settings empty gives -1, meaning no over-receipt. Percent only
            // gives skuCount * percent / 100, so 200 at 5% is 10. Fixed only gives the fixed
            // value. With both, the smaller is taken, so min(10, 8) = 8.
            if (!(TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))) {
                if (TextUtils.isEmpty(fixedVal)) {
                    minRange = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100.0;
                } else if (TextUtils.isEmpty(percentVal)) {
                    minRange = NumberUtil.parseDouble((fixedVal));
                } else {
                    minRange = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100.0, NumberUtil.parseDouble((fixedVal)));
                }
            } else {
                minRange = -1;
            }
            // Setting the rate to 1 keeps this line off the conversion path on later scans.
            mGoods.setCountRate(1);
            double allowCount;
            // For batch SN goods the other batches' amounts are subtracted from the uninner count.
            // An uninner count of 10 with other batches of 3 and 2 leaves 5 for the current batch.
            if (goodsIsBatchAndSn()) {
                double count = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean != mBatchItem) {
                        count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                    }
                }
                allowCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), count);
            } else {
                allowCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String title = Util.getString(R.string.sv_receive_goods_num_beyond);
            // In-types with a count limit force zero tolerance, so any excess gives the spoken
            // limit message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                title = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
                minRange = 0;
            }
            allowCount = DoubleUtil.mul(1, allowCount);
            // Only a non-negative tolerance is normalised; the -1 marker stays.
            if (!(DoubleUtil.mul(1, minRange) < 0)) {
                minRange = DoubleUtil.mul(1, minRange);
            }
            boolean isHasMorePromote = mGoods.isHasMorePromote();
            // The count includes the serial being scanned, so 4 already held with 5 allowed gives
            // 5, which passes.
            double count = list.size() + 1;
            // With 5 allowed and a tolerance of 2, a count of 6 or 7 asks once per line whether to
            // receive more, and 8 is refused as too many.
            if (count > allowCount) {
                if (minRange < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (minRange > 0) {
                    if (count > allowCount + minRange) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else if (!isHasMorePromote) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                            mGoods.setHasMorePromote(true);
                            addSnToList(list, list2, snBean);
                        });
                    } else {
                        addSnToList(list, list2, snBean);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(title);
                    DFSpeeckUtil.speeck(title);
                }
            } else {
                addSnToList(list, list2, snBean);
            }
        }
    }
}
