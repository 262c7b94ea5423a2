package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for consolidated receiving. It checks each scanned serial number against the quantity
 * still to be received plus any allowed over-receipt, then stores it on the current goods line or
 * on its current batch.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceivePrintBean settingBean;

    // 序列号扫码：未换算时先获取换算率，再校验超收数量
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        // A count rate of 0 means the unit conversion has not been fetched yet. The same check
        // then runs inside the network callback, using the fetched rate.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            // A limit of -1 means no over-receipt setting exists. With percent only, the limit is
            // skuCount * percent / 100, so 200 and 5 give 10. With both settings, the smaller one
            // wins: a fixed 8 against 10 gives 8.
            double limitCount = -1;
            double maxcount = 0.00;
            double baseSkuCount = 0.00;
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                    limitCount = (baseSkuCount * (NumberUtil.parseDouble(percentVal) * 1.000000)) / 100;
                } else {
                    if (TextUtils.isEmpty(percentVal)) {
                        limitCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                        limitCount = Math.min((baseSkuCount * (NumberUtil.parseDouble(percentVal) * 1.000000)) / 100, NumberUtil.parseDouble(fixedVal));
                    }
                }
            }

            // From here on the rate is 1, so the remaining and limit quantities are compared with
            // the serial count unchanged.
            mGoods.setCountRate(1.00);
            //实际入库总量 - 已保存的入库数量
            double uninnerCount;
            // For batch and serial goods, the amounts already on the other batches are taken off
            // the remaining quantity. The current batch is left out by reference, since its own
            // amount grows as serials are added. For example, 10 remaining with 4 on other batches
            // leaves 6.
            if (goodsIsBatchAndSn()) {//批次商品
                double skuCount = 0.00;
                for (ReceiveGoods.BatchInfoBean batchItemInfo : mGoods.getBatchList()) {
                    if (batchItemInfo != mBatchItem) {
                        skuCount = DoubleUtil.doubleAdd(skuCount, NumberUtil.parseDouble(batchItemInfo.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), skuCount);
            } else {
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String stringDes = Util.getString(R.string.sv_receive_goods_num_beyond);
            // Some in-types allow no over-receipt at all. Forcing the limit to 0 sends them to the
            // last branch, whose message names the in-type.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                stringDes = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                limitCount = 0.00;
            }

            double finalCount = DoubleUtil.mul(1.000000, uninnerCount);
            if (DoubleUtil.mul(1.000000, limitCount) < 0) {
                maxcount = -1.000;
            } else {
                maxcount = DoubleUtil.mul(1.000000, limitCount);
            }
            boolean isAllowGetMore = mGoods.isHasMorePromote();
            // The check is run as if this serial were already added. With 10 remaining, a limit of
            // 2 and 10 serials scanned, 11 > 10 but 11 <= 12, so the scan is allowed after
            // confirmation.
            if ((snList.size() + 1) > finalCount) {
                // A negative maxcount means over-receipt is not configured. A maxcount of 0 falls
                // to the in-type or generic message below.
                if (maxcount < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (maxcount > 0) {
                    if ((snList.size() + 1) > (finalCount + maxcount)) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        if (!isAllowGetMore) {
                            // The flag is only set once the user confirms, so later over-receipt
                            // scans on this line skip the dialog. If the user cancels, the serial
                            // is not added.
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                mGoods.setHasMorePromote(true);
                                addSnToList(snList, sn2List, csb);
                            });
                        } else {
                            addSnToList(snList, sn2List, csb);
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(stringDes);
                    DFSpeeckUtil.speeck(stringDes);
                }
            } else {
                addSnToList(snList, sn2List, csb);
            }
        }
    }

    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> stringDFResponse) {
                // The callback can arrive after the view is gone, so every UI step is guarded.
                if (getView() == null) return;
                if (stringDFResponse.getCode() == 200 && stringDFResponse.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = stringDFResponse.getResult().getData();
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : list) {
                        // Only the first entry whose skuId matches this goods line is kept.
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            unitBeanList.add(bean);
                            break;
                        }
                    }

                    if (unitBeanList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    } else {
                        //第一次扫码需要设置
                        if(mGoods.getUnitBean() == null) {
                            mGoods.setUnitBean(unitBeanList.get(0));
                        }
                    }

                    // count is the number of serial units per order unit. finalCount below
                    // multiplies the remaining quantity by it, so 3 remaining at 12 gives 36
                    // serials.
                    double count = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, mGoods.getUnitName(), 2);
                    double limitCount = -1, maxcount;
                    double baseSkuCount = 0.0000;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                            limitCount = baseSkuCount * NumberUtil.parseDouble(percentVal) * count / 100;
                        } else {
                            if (TextUtils.isEmpty(percentVal)) {
                                limitCount = NumberUtil.parseDouble(fixedVal);
                            } else {
                                baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                                limitCount = Math.min(baseSkuCount * NumberUtil.parseDouble(percentVal) * count / 100, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                    }
                    mGoods.setCountRate(count);
                    //实际入库总量 - 已保存的入库数量
                    double uninnerCount;
                    if (goodsIsBatchAndSn()) {//批次商品
                        double skuCount = 0.00;
                        for (ReceiveGoods.BatchInfoBean batchItemInfo : mGoods.getBatchList()) {
                            if (batchItemInfo != mBatchItem) {
                                skuCount = DoubleUtil.doubleAdd(skuCount, NumberUtil.parseDouble(batchItemInfo.getBatchAmount()));
                            }
                        }
                        uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), skuCount);
                    } else {
                        uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String stringDes = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        stringDes = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        limitCount = 0.00;
                    }

                    double finalCount = DoubleUtil.mul(count, uninnerCount);
                    if (DoubleUtil.mul(count, limitCount) < 0) {
                        maxcount = -1.000;
                    } else {
                        maxcount = DoubleUtil.mul(count, limitCount);
                    }
                    boolean isAllowGetMore = mGoods.isHasMorePromote();
                    if ((snList.size() + 1) > finalCount) {
                        if (maxcount < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                        } else if (maxcount > 0) {
                            if ((snList.size() + 1) > (finalCount + maxcount)) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                            } else {
                                if (!isAllowGetMore) {
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(snList, sn2List, csb);
                                    });
                                } else {
                                    addSnToList(snList, sn2List, csb);
                                }
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(stringDes);
                            DFSpeeckUtil.speeck(stringDes);
                        }
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }

                } else {
                    ToastUtil.toastFail(stringDFResponse.getMsg(), stringDFResponse.getResult().getContextId(), stringDFResponse.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                // The progress indicator is hidden here rather than in onSuccess, so it is also
                // cleared on failure.
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                if (e != null)
                    PrintUtil.toastMakeText(e);
                Util.playFail();
            }
        });
    }

    /**
     * Adds to the caller's lists and stores them on the batch or the goods line. A second serial
     * is only added when present, so sn2List can be shorter than snList. An empty sn2List is
     * stored as null.
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) sn2List.add(csb.getSerialNo2());
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(sn2List))
                mBatchItem.setBatchSn2List(sn2List);
            else mBatchItem.setBatchSn2List(null);
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] snArrays = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List))
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            else mGoods.setSn2List(null);
            mGoods.setSnList(snArrays);
        }
        resetBatch(null, 2);
    }

    /**
     * These are over-receipt settings as text. An empty value means that setting is unset.
     */
    private String fixedVal, percentVal;

    /**
     * Writes the logistics number as on-screen text on the configured camera channel. It does
     * nothing unless the camera function is on, the type matches the literal checked, and the
     * position, aisle, channel name and name are all present.
     */
    private void setCameraOsd(String logsticNo) {
        if (!settingBean.isOpenCameraFunction()) return;
        if (!"海康录像机".equals(settingBean.getCameraType())) return;
        if (TextUtils.isEmpty(settingBean.getVideoPosition()) || TextUtils.isEmpty(settingBean.getAisle()))
            return;
        CameraPositionBean info = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        // A null result means the stored position JSON could not be parsed into a bean.
        if (info == null) return;
        if (TextUtils.isEmpty(info.getChannelName()) || TextUtils.isEmpty(info.getName()))
            return;
        info.setOsdStr(logsticNo);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(info), getView().getActivity().getLocalClassName(), 1);
    }

}
