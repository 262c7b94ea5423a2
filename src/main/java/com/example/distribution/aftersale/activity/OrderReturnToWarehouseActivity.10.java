package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.AssConfigBean;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding>
        implements ModifyLogisticDialog.OnOkListener, AppBaseView {
    protected OrderReturnToWarehouseAdapter mAdapter;
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();
    /**
     * Null until the add-goods switch is loaded. It is false for QC returns, and true only when
     * switchConf is 1.
     */
    private Boolean isAllowAddOtherGoods = null;
    private SearchReturnOrderBean mDataBean;
    private boolean isSnOnly = false;
    /**
     * Percentage and fixed parts passed with returnCount to ExceedCountUtil to get the allowed
     * over-return. Both 0 until set.
     */
    private double percentVal = 0.00;
    private double fixedVal = 0.00;
    //选品界面的商品列表
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();
    private String ownerId;
    /**
     * Set when several goods matched a barcode and the selection page was opened.
     */
    private String newGoodsBarcode;
    private boolean isChooseNewGoods;
    /**
     * SN detail waiting for a batch to be chosen. It is null when nothing is pending.
     */
    private SerizDetailBean mSerizDetailBean;

    //是否允许添加其他商品
    private void refreshAssCfg() {
        if (isQcReturn()) {
            //质检退货不允许输入
            isAllowAddOtherGoods = false;
            viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
            viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
        } else {
            OrderReturnToWarehouseModel.getAssConfig(new DFHttpCallBack<DFResponse<String>>(this) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                    // A failed request leaves the flag unchanged.
                    if (response.getCode() == 200) {
                        AssConfigBean bean = GsonUtil.fromJson(response.getResult().getData(), AssConfigBean.class);
                        if (bean != null) {
                            isAllowAddOtherGoods = bean.getSwitchConf() == 1;
                            if (isAllowAddOtherGoods) {
                                viewBinding.scanLayout.scanIv.setVisibility(View.GONE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.VISIBLE);
                            } else {
                                viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Marks the row as scanned. In SN-only mode, SN goods go to SN entry instead of being counted.
     * Batch goods use the first unlocked batch, or the batch page when every batch is locked.
     */
    private void processScanGoods(final TradeAfterGoodsDtoArrBean temp, final double scanNo) {
        temp.setBarcodeScanned(true);
        if (isSnOnly && "1".equals(temp.getIsSn())) {
            if ("1".equals(temp.getIsBatch())) {
                List<BatchBean> batchInfoList = temp.getBatchInfoList();
                BatchBean findBatchBean = null;
                for (BatchBean batchBean : batchInfoList) {
                    if (!batchBean.isLock()) {
                        findBatchBean = batchBean;
                        break;
                    }
                }
                if (findBatchBean != null) {
                    goToAddBatchSn(temp,findBatchBean);
                } else {
                    goToChooseBatchPage(temp, 0);
                }
            } else {
                goToAddSnPage(temp);
            }
        } else {
            // Any goods that are not SN goods, or any scan outside SN-only mode, are counted by
            // scanNo.
            goodsNoProcess(temp, scanNo);
        }
    }

    private void checkAssConfig(final String prefixBarcode, final String originBarcode) {
        // QC returns force the flag to false before the null check, so no request is made and the
        // scan goes straight to checkIsLabel.
        if (isQcReturn()) {
            //质检退货不允许输入
            isAllowAddOtherGoods = false;
            viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
            viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
        }
        // Null means the add-goods switch is not loaded yet. It is fetched once, and then the same
        // barcode continues inside the callback.
        if (isAllowAddOtherGoods == null) {
            OrderReturnToWarehouseModel.getAssConfig(new DFHttpCallBack<DFResponse<String>>(this) {
                @Override
                public void onSuccess(DFResponse<String> response) {
                    if (response.getCode() == 200) {
                        AssConfigBean bean = GsonUtil.fromJson(response.getResult().getData(),
                                AssConfigBean.class);
                        if (bean != null) {
                            isAllowAddOtherGoods = bean.getSwitchConf() == 1;
                            if (isAllowAddOtherGoods) {
                                viewBinding.scanLayout.scanIv.setVisibility(View.GONE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.VISIBLE);
                                setScanHint();
                                getGoods(InterceptUtil.interceptBarcode(originBarcode),
                                        prefixBarcode);
                            } else {
                                viewBinding.scanLayout.scanIv.setVisibility(View.VISIBLE);
                                viewBinding.scanLayout.searchIv.setVisibility(View.GONE);
                                checkIsLabel(originBarcode);
                            }
                        }
                    } else {
                        // On a non-200 result the flag stays null, so the next scan asks again.
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    DFToast.toast(msg);
                }
            });
        } else if (isAllowAddOtherGoods) {
            setScanHint();
            getGoods(InterceptUtil.interceptBarcode(originBarcode), prefixBarcode);
        } else {
            checkIsLabel(originBarcode);
        }
    }

    /**
     * Searches for goods in the return's owner and new return warehouse. A single hit is added
     * directly; several hits open the selection page.
     */
    private void getGoods(final String goodsBarcode, final String originBarcode) {
        showProgress(true);
        mPresenter.searchGoods(goodsBarcode, ownerId, mDataBean.getNewReturnWarehouseId(),
                new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<TradeAfterGoodsDtoArrBean> dtoArrBeans = response.getResult().getData();
                            if (dtoArrBeans != null && dtoArrBeans.size() != 0) {
                                if (dtoArrBeans.size() == 1) {
                                    //只有一个
                                    addNewGoods(dtoArrBeans.get(0), goodsBarcode);
                                } else {
                                    //有多个需要选择
                                    chooseNewGoods(dtoArrBeans, goodsBarcode);
                                }
                            } else {
                                //未查询到商品信息
                                onError(ResponseUtil.error(R.string.dis_return_get_no_goods,response));
                            }
                        } else {
                            // These two sub codes are not shown as errors. The barcode is checked
                            // as a label instead.
                            if ("0051410009".equals(response.getSubCode()) || "0051610032".equals(response.getSubCode())) {
                                checkIsLabel(originBarcode);
                            } else {
                                onError(ResponseUtil.error(response));
                            }

                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * Replaces the whole selection list and remembers the barcode before opening the selection
     * page.
     */
    private void chooseNewGoods(final List<TradeAfterGoodsDtoArrBean> data, final String skuBarcode) {
        isChooseNewGoods = true;
        newGoodsBarcode = skuBarcode;
        mainBeanList.clear();
        mainBeanList.addAll(data);
        SelectGoodsActivity.start(getActivity(), mainBeanList);
    }

    private void addNewGoods(final TradeAfterGoodsDtoArrBean goodsBean, final String skuBarcode) {
        //添加商品信息
        goodsBean.setBarcodeScanned(true);
        // New goods are put at the top of the list. The fields below are set after the refresh.
        mList.add(0, goodsBean);
        mAdapter.notifyDataSetChanged();

        goodsBean.setIsCertified(isCertified() ? 1 : 0);
        goodsBean.setIsNewAdd(1);
        goodsBean.setBatchInfoList(new ArrayList<>());
        goodsBean.setTradeAfterId(mDataBean.getTradeAfterId());
        goodsBean.setTradeAfterNo(mDataBean.getTradeAfterNo());
        //新增商品不限制退货数量
        goodsBean.setReturnCount(Double.MAX_VALUE);
        // The scanned barcode is used when it matches the goods' barcode. Otherwise the goods'
        // base barcode is used.
        if (BarcodeUtil.barcodeMatch(goodsBean.getBarcode(), skuBarcode)) {
            processScan(skuBarcode, skuBarcode);
        } else {
            String baseBarcode = BarcodeUtil.baseBarcode(goodsBean.getBarcode());
            processScan(baseBarcode, baseBarcode);
        }
    }

    private void getSkuIdBySn(final String sn) {
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(sn), ownerId,
                mDataBean.getNewReturnWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {

                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<SerizDetailBean> lockSerizDetailBeans = response.getResult().getData();
                            if (lockSerizDetailBeans != null && lockSerizDetailBeans.size() > 0) {
                                SerizDetailBean lockSerizDetailBean = lockSerizDetailBeans.get(0);
                                String skuId = lockSerizDetailBean.getSkuId();
                                if (!TextUtils.isEmpty(skuId)) {
                                    TradeAfterGoodsDtoArrBean bean = null;
                                    boolean isMatch = false;
                                    boolean exceedAgain = false;

                                    // Picks the first row with this spec that still has room. A
                                    // row already at its limit is skipped, so the next row of the
                                    // same spec can take the SN. For example, with returnCount 2,
                                    // choosedCount 2 and exceedCount 1, willAdd 3 is at most 3 and
                                    // the row is accepted. With exceedCount 1 and choosedCount 3,
                                    // willAdd 4 is over 3, so the row is skipped and exceedAgain
                                    // is set.
                                    for (TradeAfterGoodsDtoArrBean temp : mList) {
                                        if (skuIdMatch(skuId, temp)) {
                                            isMatch = true;
                                            // Rows added through addNewGoods have returnCount
                                            // Double.MAX_VALUE, so for them this check is never
                                            // true.
                                            double willAdd = temp.getChoosedCount() + 1;
                                            if (willAdd > temp.getReturnCount()) {
                                                double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, temp.getReturnCount());
                                                // An allowance of 0 means no over-return is allowed.
                                                // The row is skipped without setting exceedAgain,
                                                // which leads to the scan-limit message instead of
                                                // the too-much message.
                                                if (exceedCount > 0) {
                                                    if (willAdd <= temp.getReturnCount() + exceedCount) {
                                                        bean = temp;
                                                        break;
                                                    }
                                                    exceedAgain = true;
                                                }
                                            } else {
                                                bean = temp;
                                                break;
                                            }
                                        }
                                    }

                                    if (bean != null) {
                                        bean.setBarcodeScanned(true);
                                        // When receiving from the original order, the SN must be
                                        // in the row's SN list, and batch handling moves to
                                        // processOriginOrderSn.
                                        if (mDataBean.getReceiveFromOrderNo() == 1) {
                                            processOriginOrderSn(lockSerizDetailBean, bean, sn);
                                        } else {
                                            if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())) {
                                                // For goods with both SN and batch, an SN outside a
                                                // non-empty SN list is rejected outright. An empty
                                                // list accepts any SN.
                                                if (bean.getSnList().size() > 0 &&
                                                        !SnUtil.isSnExists(bean.getSnList(), sn)) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(sn + getString(R.string.dis_order_return_sn_not_belong));
                                                } else {
                                                    BatchBean findBatch = null;
                                                    for (BatchBean batchBean : bean.getBatchInfoList()) {
                                                        if (!batchBean.isLock()) {
                                                            findBatch = batchBean;
                                                            break;
                                                        }
                                                    }
                                                    if (findBatch != null) {
                                                        // The SN is handled right away here, so any pending
                                                        // SN detail is cleared.
                                                        mSerizDetailBean = null;
                                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                                                                lockSerizDetailBean, bean, findBatch);
                                                    } else {
                                                        // Keeps the SN detail while the batch page is open,
                                                        // because the scan is not counted yet.
                                                        mSerizDetailBean = lockSerizDetailBean;
                                                        goToChooseBatchPage(bean, 0);
                                                    }
                                                }
                                            } else {
                                                if ("1".equals(bean.getIsBatch())) {
                                                    BatchBean findBatch = null;
                                                    for (BatchBean batchBean : bean.getBatchInfoList()) {
                                                        if (!batchBean.isLock()) {
                                                            findBatch = batchBean;
                                                            break;
                                                        }
                                                    }
                                                    if (findBatch != null) {
                                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                                                                lockSerizDetailBean, bean, findBatch);
                                                    } else {
                                                        goToChooseBatchPage(bean, 0);
                                                    }
                                                } else {
                                                    // For goods with SN but no batch, an SN outside the
                                                    // list can still be accepted after the user
                                                    // confirms.
                                                    if (bean.getSnList().size() > 0 &&
                                                            !SnUtil.isSnExists(bean.getSnList(), sn)) {
                                                        // A copy is needed because the lambda needs an
                                                        // effectively final variable.
                                                        TradeAfterGoodsDtoArrBean finalBean = bean;
                                                        DialogUtil.confirm(getActivity(),Util.getString(R.string.dis_wrong_sn_tips),
                                                                view -> snMatchCountConvert(BarcodeUtil.
                                                                                baseBarcode(finalBean.getBarcode()),
                                                                        lockSerizDetailBean, finalBean, null),null);
                                                    } else {
                                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                                                                lockSerizDetailBean, bean, null);
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        // Order matters here. No row with this spec means the SN
                                        // is wrong. exceedAgain means an allowance existed but was
                                        // used up. Otherwise no row allowed any over-return.
                                        if (!isMatch) {
                                            onError(ResponseUtil.error(Util.getString(R.string.dis_sn_incorrect), response));
                                        } else if (exceedAgain) {
                                            ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                        } else {
                                            ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                        }
                                    }
                                } else {
                                    // An SN with no skuId, or an empty result, is treated as a
                                    // possible box code.
                                    checkIsBox(sn);
                                }

                            } else {
                                checkIsBox(sn);
                            }
                        } else {
                            // This sub code sends the scan to the box check instead of an error.
                            if ("0051310028".equals(response.getSubCode())) {
                                checkIsBox(sn);
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Runs the base handling first, then plays the fail sound and clears the
                        // progress view.
                        super.onError(msg);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        showProgress(false);
                    }
                });
    }

    /**
     * Override point. It compares the SN's skuId with the row's specId, and skuId is non-empty
     * when this is called.
     */
    protected boolean skuIdMatch(String skuId, TradeAfterGoodsDtoArrBean bean) {
        return skuId.equals(bean.getSpecId());
    }

    /**
     * The SN must already be in the row's list. It is counted in the first unlocked batch, or the
     * batch page opens when every batch is locked.
     */
    private void processOriginOrderSn(SerizDetailBean serizDetailBean, TradeAfterGoodsDtoArrBean bean,
                                      final String scanBarcode) {
        if (!SnUtil.isSnExists(bean.getSnList(), scanBarcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(scanBarcode + getString(R.string.dis_order_return_sn_not_belong));
        } else {
            // Here batch goods with an empty batch list are counted with no batch instead of
            // opening the batch page.
            if ("1".equals(bean.getIsBatch()) && bean.getBatchInfoList().size() > 0) {
                BatchBean findBatch = null;
                for (BatchBean batchBean : bean.getBatchInfoList()) {
                    if (!batchBean.isLock()) {
                        findBatch = batchBean;
                        break;
                    }
                }
                if (findBatch != null) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                            serizDetailBean, bean, findBatch);
                } else {
                    goToChooseBatchPage(bean, 0);
                }
            } else {
                snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()),
                        serizDetailBean, bean, null);
            }
        }
    }

    /**
     * The stripped barcode is used to look up goods, and the raw scan is kept for the label check.
     */
    private void checkIsLabelSn(final String scanBarcode) {
        String realBarcode = InterceptUtil.interceptBarcode(scanBarcode);
        checkAddNewGoods(realBarcode, scanBarcode);
    }

    /**
     * New goods may only be added for the company's own owner on returns not received from online
     * after-sales. Every other case checks the label only.
     */
    private void checkAddNewGoods(final String realBarcode, final String scanBarcode) {
        String ownerId = this.ownerId;
        boolean isSelfOwner = OwnerUtil.isSelfOwner(ownerId);
        boolean isFromApp = mDataBean.getReceiveFromOnlineTradeAfter() == 1 ? true : false;
        if (isSelfOwner && !isFromApp) {
            checkAssConfig(realBarcode, scanBarcode);
        } else {
            checkIsLabel(scanBarcode);
        }
    }

    protected int barcodeMatch(final String barcode, final TradeAfterGoodsDtoArrBean goodsBean) {
        return BarcodeUtil.match(goodsBean.getBarcode(), barcode);
    }

    /**
     * Joins the non-empty SKU barcodes with commas and no leading comma. For example, A, B, A
     * gives "A,B".
     */
    private String getSkuBarcodes(final List<ReceiveBoxBean> boxBeans) {
        StringBuilder skuBarcodes = new StringBuilder();
        for (ReceiveBoxBean boxBean : boxBeans) {
            if (!TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(boxBean.getSkuBarcode());
                } else {
                    if (!skuBarcodes.toString().contains(boxBean.getSkuBarcode())) {
                        skuBarcodes.append(",").append(boxBean.getSkuBarcode());
                    }
                }
            }

        }
        return skuBarcodes.toString();
    }

    /**
     * Turns one scanned SN into the row's unit through the assist-barcode conversion for the row's
     * spec, then checks it against returnCount plus the allowance.
     */
    private void snMatchCountConvert(String baseBarcode, SerizDetailBean serizDetailBean,
                                     TradeAfterGoodsDtoArrBean temp, BatchBean openedBatch) {

            CommonPresenter.getAssistBarcodeConvert(baseBarcode, temp.getSpecId(), this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> data) {
                            AssistBarcodeConvertBean findBarcode = null;
                            for (AssistBarcodeConvertBean convertBarcode : data) {
                                if (StringUtil.equals(convertBarcode.getSkuId(), temp.getSpecId())) {
                                    findBarcode = convertBarcode;
                                    break;
                                }
                            }
                            if (findBarcode != null) {
                                // The quantity 1, converted into the row's unit.
                                double assistCount = BarcodeUtil.basicToAssist(findBarcode, temp.getUnit(), 1);
                                // Example: returnCount 5, choosedCount 5, assistCount 1 and
                                // exceedCount 1 give 6, which is at most 6, so the scan is allowed
                                // after confirmation. Reaching 7 is refused.
                                if (temp.getChoosedCount() + assistCount > temp.getReturnCount()) {
                                    double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, temp.getReturnCount());
                                    if (exceedCount > 0.00) {
                                        if (temp.getChoosedCount() + assistCount > temp.getReturnCount() + exceedCount) {
                                            ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                        } else {
                                            // The over-return confirmation appears only once per
                                            // row. After the user accepts it, later scans within
                                            // the allowance go through silently. Cancelling the
                                            // dialog records nothing.
                                            if (temp.isHasShowMorePick()) {
                                                doSnMatchCountConvert(assistCount, serizDetailBean, openedBatch, temp);
                                            } else {
                                                Util.playFail();
                                                DialogUtil.confirm(getActivity(), Util.getString(R.string.common_is_allow_get_more),
                                                        view -> {
                                                            temp.setHasShowMorePick(true);
                                                            doSnMatchCountConvert(assistCount, serizDetailBean, openedBatch, temp);
                                                        });
                                            }
                                        }
                                    } else {
                                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                    }
                                } else {
                                    doSnMatchCountConvert(assistCount, serizDetailBean, openedBatch, temp);
                                }
                            } else {
                                // No conversion exists for this spec, so the scan cannot be
                                // counted.
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
    }
}
