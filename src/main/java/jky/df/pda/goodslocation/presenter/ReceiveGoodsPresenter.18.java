package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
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
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for the receive-goods screen. It checks scanned serial numbers against the receivable
 * count, sends the camera OSD text and fills in unit and storage-unit data for the order lines in
 * initOrderGoods.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList();
    /**
     * Over-receipt settings: a fixed amount and a percentage of the SKU count. An empty value
     * means that setting is not configured.
     */
    private String fixedVal;
    private String percentVal;
    private ReceivePrintBean settingBean;

    /**
     * Adds a serial only after checking it against the receivable quantity, converted with the
     * unit rate. It may instead refuse it or ask the user to allow receiving more.
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && null != response.getResult().getData()) {
                    List<AssistBarcodeConvertBean> converts = response.getResult().getData();
                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : converts) {
                        // Only the first convert entry for this SKU is kept. Later matches are
                        // ignored.
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            list.add(bean);
                            break;
                        }
                    }
                    if (list.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // The unit bean is set only if the line has none yet, so an existing unit is
                    // never overwritten.
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(list.get(0));
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(list, mGoods.getUnitName(), 2);
                    double limitVal;
                    // Neither setting gives -1, which means no over-receipt is allowed. With both
                    // set, the smaller wins. For example, SKU count 100, percent 5 and rate 1 give
                    // 5; with fixed 3 the limit is 3.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        limitVal = -1;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        limitVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        limitVal = NumberUtil.parseDouble(fixedVal);
                    } else {
                        limitVal = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100, NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(countRate);
                    double alreadyScan;
                    // For batch-and-serial goods, the count left for the current batch is the
                    // uninner count minus the amounts of all other batches. For example, 10 - (3 +
                    // 4) = 3.
                    if (goodsIsBatchAndSn()) {
                        double prevTotalCount = 0;
                        for (ReceiveGoods.BatchInfoBean itemBean : mGoods.getBatchList()) {
                            if (itemBean != mBatchItem) {
                                prevTotalCount = DoubleUtil.doubleAdd(prevTotalCount, NumberUtil.parseDouble(itemBean.getBatchAmount()));
                            }
                        }
                        alreadyScan = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), prevTotalCount);
                    } else {
                        alreadyScan = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String tipMsg = Util.getString(R.string.location_goods_max_limit);
                    // In-types with a count limit block any over-receipt. limitVal 0 sends an
                    // over-scan to the tipMsg branch below.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        tipMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(df.jky.pda.common.R.string.common_scan_much_limit_intype);
                        limitVal = 0;
                    }
                    alreadyScan = DoubleUtil.mul(countRate, alreadyScan);
                    // The -1 sentinel keeps its value while a positive rate is applied. Any other
                    // limit is scaled by countRate.
                    limitVal = DoubleUtil.mul(countRate, limitVal) < 0 ? limitVal : DoubleUtil.mul(countRate, limitVal);
                    boolean canGetMore = mGoods.isHasMorePromote();
                    // The +1 counts the serial being added now. For example, with 5 already listed
                    // and alreadyScan 5, scanCount 6 is over the count.
                    double scanCount = snList.size() + 1;
                    if (scanCount > alreadyScan) {//越界了
                        if (limitVal < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            return;
                        } else if (limitVal > 0) {
                            // Over the count but within the limit is allowed. For example,
                            // alreadyScan 5 and limitVal 2 accept up to 7.
                            if (scanCount > (alreadyScan + limitVal)) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                return;
                            }
                            if (!canGetMore) {
                                // The prompt shows once per line. Confirming sets hasMorePromote,
                                // so later over-scans are added without asking.
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                    mGoods.setHasMorePromote(true);
                                    addSnToList(snList, sn2List, csb);
                                });
                                return;
                            } else {
                                addSnToList(snList, sn2List, csb);
                                return;
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(tipMsg);
                            DFSpeeckUtil.speeck(tipMsg);
                            return;
                        }
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
     * Appends the serial, and serialNo2 only when it is non-empty. Batch goods keep the lists on
     * the current batch. Other goods get arrays on the line. An empty second list is stored as
     * null.
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] items = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(items);
        }
        resetBatch(null, 2);
    }

    /**
     * Sends logsticNo as the OSD text only when the camera function is on, the camera type
     * matches, video position and aisle are set, and the stored position JSON parses with a
     * channel name and name.
     */
    private void setCameraOsd(String logsticNo) {//设置摄像头摄像头
        if (settingBean.isOpenCameraFunction()) {
            if ("\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())) {
                if (!TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
                    final CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getChannelName()) && !TextUtils.isEmpty(bean.getName())) {
                            bean.setOsdStr(logsticNo);
                            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each SKU's unit list onto the matching order lines, matching SKU ids without regard
     * to case. selectUnit is reset to the line's unit name on every line, matched or not.
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        if (bean.getSkuId().equalsIgnoreCase(bean1.getSkuId())) {
                            bean.setUnitList(bean1.getUnitList());
                        }
                    }
                    bean.setSelectUnit(bean.getUnitName());
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                // The adapter is built only here, after the unit lists are in place.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                initAdapter();
                // The appointed serial is checked once and then cleared, so a later completion
                // does not check it again.
                if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                    validSn(orderBean.getAppointedSerialNo(), true);
                    orderBean.setAppointedSerialNo(null);
                }
            }
        });
    }

    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // Falls back to the member id when the order has no owner.
        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerId, DFCacheHelper.getStore(), skuIds, positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> resultData = response.getResult().getData();
                    // Only lines with a picked count are touched. An empty result clears their
                    // position storage unit.
                    if (CollectionUtil.isEmpty(resultData)) {
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (bean.getPickedCount() > 0) {
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : resultData) {
                            // Only the first record per SKU is kept.
                            if (!map.containsKey(bean.getSkuId())) {
                                map.put(bean.getSkuId(), bean);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (bean.getPickedCount() > 0) {
                                GoodsPositionStorageUnitBean storageUnitBean = map.get(bean.getSkuId());
                                if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                    String newUnitName = null;
                                    // Takes the first non-empty batch storage unit that differs
                                    // from the line's own. If there is none, the line's own
                                    // storage unit is used.
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean bean1 : storageUnitBean.getBatchNoStorageUnitList()) {
                                        if (!TextUtils.isEmpty(bean1.getStorageUnit())) {
                                            if (!bean1.getStorageUnit().equals(bean.getStorageUnit())) {
                                                newUnitName = bean1.getStorageUnit();
                                                break;
                                            }
                                        }
                                    }
                                    if (newUnitName == null) {
                                        newUnitName = bean.getStorageUnit();
                                    }
                                    bean.setPositionStorageUnit(newUnitName);
                                } else {
                                    bean.setPositionStorageUnit(null);
                                }
                            }
                        }
                    }
                    // Runs only on code 200, after the position storage units have been updated.
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }
}
