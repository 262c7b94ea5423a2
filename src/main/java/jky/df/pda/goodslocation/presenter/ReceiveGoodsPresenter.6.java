package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against an order. It routes each scan to goods, batch, box or
 * serial number handling and keeps the on-screen list ordered.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//初始订单商品
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//已扫码处理完的商品

    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;

    private String mBarcode;

    private boolean scanAble = true;//true 扫码有效  false 无效
    private ReceivePrintBean settingBean;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * -1 means no order line is selected for the current scan.
     */
    private int mPosition;
    private boolean serialCheck = false;
    private boolean isScanMainBarcode = false;
    private boolean lastBarcodeIsSn;//上一次扫码类型 true为序列号

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private double amount;
    private List<String> barcodes;
    private boolean isContainBatch;
    private List<SelectGoodsBean> mList;
    private String ownerId;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;


    /**
     * Returns null when the camera function is off. Otherwise it returns one entry tagged with the
     * device serial and vedioStartTime.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeanList = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            cameraCommitBeanList.add(bean);
            return cameraCommitBeanList;
        }
        return null;
    }

    @Override
    public boolean onScan(String result) {
        // Empty scans, and scans while scanAble is false, are ignored. The field is still cleared
        // and refocused for the next scan.
        if (!TextUtils.isEmpty(result) && scanAble) {
            scanSearch(result);
        }

        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    private void scanSearch(String scanText) {
        if (TextUtils.isEmpty(scanText)) return;
        dealGoodNo(scanText);
    }

    private String vedioStartTime;
    private boolean isExist;
    private void dealGoodNo(String partnerBarcode) {
        // Per-scan state is cleared first so values from the previous scan cannot carry into this
        // one. isExist and isScanMainBarcode are tested after ergodic returns.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        // mBarcode holds the intercepted form used for goods matching. The raw partnerBarcode is
        // still used for batch, box and serial number lookups.
        mBarcode = InterceptUtil.interceptBarcode(partnerBarcode);

        if (settingBean.isMultiplePositions() && CollectionUtil.isEmpty(initOrderGoods)) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_received_error));
            return;
        }

        if (ergodic(mBarcode, partnerBarcode)) {
            lastBarcodeIsSn = false;
            return;
        }

        // A main-barcode match takes priority over isExist.
        if (isExist || isScanMainBarcode) {
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            //辅助条码
            getAssistBarcodeConvert(partnerBarcode, -1.0, null);
        } else {
            for (StockInOrderBean.StockInDetailViewsBean bean : emptGoods) {
                // This is reset for each line so a line without assist barcodes does not reuse the
                // previous line's list. Assist barcodes are upper-cased and comma separated.
                barcodes = null;
                if (bean.getSkuAssBarcode() != null) {
                    String assistBarcode = bean.getSkuAssBarcode().toUpperCase();
                    barcodes = Arrays.asList(assistBarcode.split(","));
                }

                // A barcode that matches an already fully processed line is rejected as complete
                // before any batch, box or serial number lookup.
                boolean isComplete = verifyBarcodeExsit(bean, mBarcode, barcodes);
                if (isComplete) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                    return;
                }
            }
            //按收货批次搜索商品
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                if (bean.getBatchList() != null)
                    for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                        // Only appointed batches match, compared case-insensitively with the raw
                        // scan. The first matching batch wins.
                        if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(partnerBarcode)) {
                            mGoods = bean;
                            mBarcode = bean.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(bean);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                // All batches of the line are locked and only the scanned one is
                                // unlocked, so the SN page works against that batch alone.
                                for (ReceiveGoods.BatchInfoBean batchItem : bean.getBatchList()) {
                                    batchItem.setLocked(true);
                                }
                                batch.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                resetBatch(batch, 1);
                            }
                            return;
                        }
                    }
            }
            // The raw scan is upper-cased before the lookup, so box numbers in the list only match
            // if they are stored upper-case.
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(partnerBarcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // The lookup that matched the last scan is tried first. Passing false lets the other
            // lookup still run if this one fails.
            if (lastBarcodeIsSn) {
                validSn(partnerBarcode, false);
            } else {
                verifyBoxNo(partnerBarcode, false);
            }

        }
    }

    /**
     * 主条码扫码验证
     *
     * @param barcode
     */
    private void mainBarcodeVerify(String barcode) {
        // Main barcodes are compared case-insensitively.
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            if (barcode.equalsIgnoreCase(goods.getMainBarcode())) {
                stockInDetailViewsBeanList.add(goods);
            }
        }
        Set<String> skuIdSet = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : stockInDetailViewsBeanList) {
            skuIdSet.add(goods.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewList = new ArrayList<>();
        // Only the first order line of each SKU is kept, so a SKU split across lines appears once.
        // HashSet iteration gives the selection list no fixed order.
        for (String skuId : skuIdSet) {
            for (StockInOrderBean.StockInDetailViewsBean goods : stockInDetailViewsBeanList) {
                if (goods.getSkuId().equals(skuId)) {
                    stockInDetailViewList.add(goods);
                    break;
                }
            }
        }
        // With exactly one SKU the scan continues on that line, and mBarcode switches to its SKU
        // barcode when it has one. Any other count opens the selection screen, which reuses mList.
        if (stockInDetailViewList.size() == 1) {
            mGoods = stockInDetailViewList.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()))
                mBarcode = mGoods.getSkuBarcode();

            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean goods : stockInDetailViewList) {
                SelectGoodsBean bean = new SelectGoodsBean(goods.getImg(), goods.getMainBarcode(), goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuId(), null, goods.getSkuBarcode(),
                        null, goods.getSkuName(), null, null, null);
                mList.add(bean);
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 验证主条码的商品类型 是否属于批次商品
     */
    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                //如果是批次商品 未被解绑并出现的批次直接扫码增加 大于一个批号就弹出选择批次的dialog 选中后增加批次 是否开启批次选择 根据此开关判断是否弹窗选择批次
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    // The first unlocked batch takes the count, and locked batches are skipped.
                    if (!batch.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                            return;
                        }

                        double result = 1.0;
                        // In the 仅扫描一次 mode one scan fills the rest of the line. With an uninner
                        // count of 10 and 3 already picked, result is 7, the batch grows by 7 and
                        // picked becomes 10. Once picked has reached the count, each further scan
                        // adds 1.
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            // Batch amounts are stored as strings built from a double, so 3 plus 7
                            // is stored as "10.0".
                            batch.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(batch.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                        }

                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, batch.getBatchNo());
                        saveReceiveGoods();
                        return;
                    }
                }

                // When every batch is locked, a batch is unlocked only with the appointed-batch
                // setting and an appointed first batch. A single batch is used directly; several
                // open a chooser.
                if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                    if (mGoods.getBatchList().size() == 1) {
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);

                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                            return;
                        }
                        double result = 1;
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                        }
                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, mBatchItem.getBatchNo());
                        saveReceiveGoods();
                        return;
                    } else {
                        // Counts change only inside the chooser callback after the user picks, and
                        // the method returns as soon as the chooser is shown. The lambda's adapter
                        // parameter shadows the field.
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);

                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                                return;
                            }
                            double result = 1;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                            saveReceiveGoods();
                        });
                        return;
                    }
                }
            }

            // Reached for batch goods without batches, or when every batch is locked and no
            // appointed batch can be chosen.
            getGoodsDetail(mGoods);
            return;

        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {

            goToAddSnPage(mGoods);
            return;

        } else {
            //仅扫描一次: 一次补足剩余未入数量
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(result, null);
                saveReceiveGoods();
                return;
            }
        }
        // Non-batch, non-serial goods end here on ordinary scans, and in 仅扫描一次 mode once the line
        // is already full.
        startAssistBarcodeConvert(-1, null, null);
    }

    /***
     * 验证箱号(序列号)
     * @param barcode
     * @param serialIsSearched true 序列号查询过
     */
    private void verifyBoxNo(final String barcode, boolean serialIsSearched) {
        // The box request is sent only when BoxUtil holds a box string and multiple positions are
        // off. Otherwise the same fallback runs without a request.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !settingBean.isMultiplePositions()) {
            getView().showProgress(true);
            // A null ownerId falls back to the member id.
            String partnerCode = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
            model.getBoxGoodsInfos(barcode, partnerCode, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    // The view may be detached by the time the response arrives.
                    if (getView() == null) return;
                    if (response.getCode() != 200) {
                        // A non-200 code and an empty result take the same fallback. If the serial
                        // number lookup has not run yet, it runs next. Otherwise a zero amount
                        // gives a not-found message, and any other amount leads to a position
                        // check.
                        if (!serialIsSearched) {
                            validSn(barcode, true);
                        } else {
                            if (amount == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                            } else if (settingBean.isMultiplePositions()) {
                                getVerifyPositionMix(barcode);
                            } else {
                                getVerifyPosition(barcode);
                            }
                        }
                    } else {
                        List<ReceiveBoxBean> boxBeans = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(boxBeans)) {
                            List<ReceiveBoxBean> emptyBoxBeans = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : boxBeans) {
                                // Box lines with a count of zero or less are dropped. If all are
                                // dropped, the empty list still reaches getBoxGoodsBarcodeConvert.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0) {
                                    emptyBoxBeans.add(boxBean);
                                }
                            }
                            if (!CollectionUtil.isEmpty(emptyBoxBeans)) {
                                boxBeans.removeAll(emptyBoxBeans);
                            }
                            // After a box match, the next unmatched scan tries the box lookup
                            // first.
                            lastBarcodeIsSn = false;
                            List<String> serialNoList = new ArrayList<>();
                            //判断箱内商品是否属于本次订单,判断是否属于 已入库中的商品范围（序列号）
                            for (ReceiveBoxBean boxBean : boxBeans) {
                                boolean goodsExist = false;
                                for (StockInOrderBean.StockInDetailViewsBean goodsItem : initOrderGoods) {
                                    if (boxBean.getSkuId().equals(goodsItem.getSkuId())) {
                                        goodsExist = true;
                                    }
                                    // Every order line's picked count is copied into
                                    // judgePickedCount before the box is converted.
                                    goodsItem.setJudgePickedCount(goodsItem.getPickedCount());
                                    if (boxBean.getSnInoutList() != null && goodsItem.getSnList() != null) {
                                        for (BoxBean.SnBean serialNoBean : boxBean.getSnInoutList()) {
                                            // A single serial number from the box that is already
                                            // on any order line rejects the whole box.
                                            if (StringUtil.containsIgnoreCase(goodsItem.getSnList(), serialNoBean.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // A box that holds any SKU not in this order is rejected as a
                                // whole.
                                if (!goodsExist) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                    return;
                                }
                                if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                    for (BoxBean.SnBean serialNoBean : boxBean.getSnInoutList()) {
                                        // Serial numbers with isAvailable at zero or below are
                                        // collected across all box lines and reported in one
                                        // message, and the box is not taken.
                                        if (serialNoBean.getIsAvailable() <= 0) {
                                            serialNoList.add(serialNoBean.getSn());
                                        }
                                    }
                                }
                            }

                            if (serialNoList.size() > 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(serialNoList) + "已在库，不能重复录入！");
                                return;
                            }
                            getBoxGoodsBarcodeConvert(boxBeans, barcode);
                        } else {
                            if (!serialIsSearched) {
                                validSn(barcode, true);
                            } else {
                                if (amount == 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                } else {
                                    if (settingBean.isMultiplePositions()) {
                                        getVerifyPositionMix(barcode);
                                    } else {
                                        getVerifyPosition(barcode);
                                    }
                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // The progress indicator is hidden only while a view is still attached.
                    if (getView() == null) return;
                    getView().showProgress(false);
                }
            });

        } else {
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                if (amount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                } else {
                    if (settingBean.isMultiplePositions()) {
                        getVerifyPositionMix(barcode);
                    } else {
                        getVerifyPosition(barcode);
                    }
                }

            }
        }
    }

    /**
     * 刷新商品数据
     *
     * @param goods
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        Util.playSuccess();
        // The success sound plays even when the list is empty and nothing is moved.
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) return;
        // A line outside the loaded data is taken out of its page in allGoodsLists before being
        // appended, so it is held in only one place.
        if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {
            List<StockInOrderBean.StockInDetailViewsBean> emptyLists = null;
            for (List<StockInOrderBean.StockInDetailViewsBean> lists : allGoodsLists) {
                if (lists.contains(goods)) {
                    emptyLists = lists;
                    break;
                }
            }
            if (emptyLists != null) {
                emptyLists.remove(goods);
                simpleAdapter.addData(goods);
            }
        }
        // If the current top line is a different one and already complete, it moves to the end
        // before the scanned line moves to the top. With A complete on top and B scanned, the
        // order becomes B, ..., A.
        StockInOrderBean.StockInDetailViewsBean lastGoods = simpleAdapter.getData().get(0);
        if (lastGoods != goods && lastGoods.getPickedCount() == NumberUtil.parseFloat(lastGoods.getUninnerCount())) {
            simpleAdapter.getData().remove(lastGoods);
            simpleAdapter.getData().add(lastGoods);
        }
        simpleAdapter.getData().remove(goods);
        simpleAdapter.getData().add(0, goods);
        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }
}
