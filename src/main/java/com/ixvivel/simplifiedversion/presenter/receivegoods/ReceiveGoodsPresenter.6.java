package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;
    private String ownerId;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private String percentVal;
    private String fixedVal;
    private double amount;
    private String mBarcode;
    private int mPosition;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();


    private void verifyBoxNo(final String position, boolean boxIsSearched) {
        boolean isBoxOpen = !TextUtils.isEmpty(BoxUtil.getBoxStr());
        // Without a box rule, the code is not looked up as a box. An unsearched code is tried as a
        // serial; a searched one with amount zero is reported as not in the order. The same
        // fallback runs when the lookup returns no entries or a non-200 code.
        if (!isBoxOpen) {
            if (!boxIsSearched) {
                validSn(position, true);
            } else {
                if (amount == 0.0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                } else {
                    getVerifyPosition(position);
                }
            }
            return;
        }
        getView().showProgress(true);
        // ownerId takes priority; the cached member id is used only when ownerId is null.
        String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        model.getBoxGoodsInfos(position, memberId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> data) {
                // The view can be detached before the response arrives.
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<ReceiveBoxBean> receiveBoxBeanList = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(receiveBoxBeanList)) {
                        List<ReceiveBoxBean> receiveBoxBeans = new ArrayList<>();
                        for (ReceiveBoxBean box : receiveBoxBeanList) {
                            // Box entries with a zero or negative count are dropped. If all of
                            // them are dropped, the empty list still reaches
                            // getBoxGoodsBarcodeConvert.
                            if (NumberUtil.parseDouble(box.getBoxCount()) <= 0) {
                                receiveBoxBeans.add(box);
                            }
                        }
                        if (!CollectionUtil.isEmpty(receiveBoxBeans)) {
                            receiveBoxBeanList.removeAll(receiveBoxBeans);
                        }
                        List<String> usedSnList = new ArrayList<>();
                        for (ReceiveBoxBean boxBean : receiveBoxBeanList) {
                            boolean boxGoodsExist = false;
                            for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                                // The picked-count snapshot is reset for every order line on every
                                // box. This runs even when the box is rejected further down.
                                viewsBean.setJudgePickedCount(viewsBean.getPickedCount());
                                if (boxBean.getSkuId().equals(viewsBean.getSkuId())) {
                                    boxGoodsExist = true;
                                }
                                if (boxBean.getSnInoutList() != null && viewsBean.getSnList() != null) {
                                    for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                        boolean snExist = StringUtil.containsIgnoreCase(viewsBean.getSnList(), snBean.getSn());
                                        if (snExist) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                            // One serial already held by any order line rejects
                                            // the whole box, and nothing after this runs.
                                            return;
                                        }
                                    }
                                }
                            }
                            if (!boxGoodsExist) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                return;
                            }
                            if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                    if (snBean.getIsAvailable() <= 0) {
                                        usedSnList.add(snBean.getSn());
                                    }
                                }
                            }
                        }
                        // Serials that are not available (isAvailable zero or less) are gathered
                        // across all boxes. They are reported together, and only after every box
                        // has passed the SKU and duplicate checks.
                        if (usedSnList.size() > 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(usedSnList) + "已在库，不能重复录入！");
                            return;
                        }
                        getBoxGoodsBarcodeConvert(receiveBoxBeanList, position);
                    } else {
                        if (!boxIsSearched) {
                            validSn(position, true);
                        } else {
                            if (amount == 0.0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                            } else {
                                getVerifyPosition(position);
                            }
                        }
                    }
                } else {
                    if (!boxIsSearched) {
                        validSn(position, true);
                    } else {
                        if (amount == 0.0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                        } else {
                            getVerifyPosition(position);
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private boolean isExist;
    private boolean serialCheck = false;

    private boolean isScanMainBarcode = false;
    private boolean isContainBatch;


    /**
     * Brings the scanned line to the top of the list, plays the success sound and refreshes the
     * totals.
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean itemGoods) {
        Util.playSuccess();
        // Nothing happens while the adapter is empty, including the total refresh.
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            // A scanned line held in one of allGoodsLists is moved out of that list into the
            // adapter, so it sits in only one of them.
            if (!simpleAdapter.getData().contains(itemGoods) && !CollectionUtil.isEmpty(allGoodsLists)) {
                List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeans : allGoodsLists) {
                    if (stockInDetailViewsBeans.contains(itemGoods)) {
                        stockInDetailViewsBeanList = stockInDetailViewsBeans;
                        break;
                    }
                }
                if (stockInDetailViewsBeanList != null) {
                    stockInDetailViewsBeanList.remove(itemGoods);
                    simpleAdapter.addData(itemGoods);
                }
            }
            // A fully received line at the top is moved to the end before the scanned line takes
            // the top. This needs the picked and ordered counts to be exactly equal.
            StockInOrderBean.StockInDetailViewsBean itemData = simpleAdapter.getData().get(0);
            if (itemData != itemGoods) {
                if (itemData.getPickedCount() == NumberUtil.parseFloat(itemData.getUninnerCount())) {
                    simpleAdapter.getData().remove(itemData);
                    simpleAdapter.getData().add(itemData);
                }
            }
            simpleAdapter.getData().remove(itemGoods);
            int position = 0;
            simpleAdapter.getData().add(position, itemGoods);
            getView().getList().smoothScrollToPosition(position);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
        }
    }


    private List<String> barcodes;
    private ReceivePrintBean settingBean;
    private boolean isAllGoodsToRfid;
    private StockInOrderBean orderBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean rfidRapidIdentification;

    //遍历商品
    private boolean ergodic(String interceptBarcode, String barcode) {
        int goodsListSize = initOrderGoods == null ? 0 : initOrderGoods.size();
        //全部批次是否完成
        boolean allBatchFinish = false;
        for (int index = 0; index < goodsListSize; index++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(index);
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                // Assist barcodes are split on commas and upper-cased, without trimming.
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, interceptBarcode, barcodes)) {//判断商品是否存在
                isExist = true;
                mGoods = goods;
                mPosition = index;
                if (!TextUtils.isEmpty(goods.getIsBatch()) && "1".equals(goods.getIsBatch())) {//判断是否启用批次号
                    if (goods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean batchItem
                                : goods.getBatchList()) {
                            if (!batchItem.isLocked()) {
                                mBatchItem = batchItem;
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    isContainBatch = true;
                                    // Scan-once mode applies only while the line still has
                                    // quantity outstanding. When the appointed batches already
                                    // total the ordered count, the loop is left for the
                                    // appointed-batch handling below.
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && ((goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())))) {
                                        if (settingBean.isChooseAppointedBatch() && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                            break;
                                        }
                                        // Scan-once mode fills the whole remainder in one step.
                                        // For example, 10 ordered with 4 picked gives 6; that 6 is
                                        // added to this batch and picked becomes 10.
                                        double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                                        double doubleAdd = DoubleUtil.doubleAdd(currentCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                                        batchItem.setBatchAmount(doubleAdd + "");
                                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                        goods.setScanBarcoded(true);
                                        refreshGoods(currentCount, batchItem.getBatchNo());
                                        saveReceiveGoods();
                                    } else {
                                        // A line that is already full in scan-once mode also goes
                                        // to the appointed-batch handling.
                                        if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && ((goods.getPickedCount() >= NumberUtil.parseDouble(goods.getUninnerCount())))) {
                                            break;
                                        }
                                        getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                    }
                                }
                                return true;
                            }
                        }
                        // Reached when every batch is locked, or when a break above has left the
                        // batch loop.
                        if (settingBean.isChooseAppointedBatch() && goods.getBatchList().get(0).isAppointBatch()) {//指定批次
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                if (goods.getPickedCount() == NumberUtil.parseDouble(goods.getUninnerCount()) && getAppointBatchAllFinished(goods.getBatchList())) {
                                    allBatchFinish = true;
                                    // A fully received line whose appointed batches are all
                                    // finished is skipped, so a later line with the same barcode
                                    // can take the scan. allBatchFinish makes the scan count as
                                    // handled if no later line takes it.
                                    continue;
                                }
                                // Every appointed batch is filled to its residue quantity, but
                                // mBatchItem ends on the last appointed batch, so refreshGoods
                                // below reports only that batch's amount.
                                for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                                    if (bean.isAppointBatch()) {
                                        bean.setBatchAmount(bean.getResidueQuantity() + "");
                                        mBatchItem = bean;
                                    }
                                }
                                goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            } else {
                                addGoodsByAppointBatch(goods, false);
                            }
                            return true;
                        }
                    }
                    // Batch lines that were not handled above go to getGoodsDetail.
                    getGoodsDetail(mGoods);
                    return true;
                } else {
                    if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial()) && serialCheck) {
                        goToAddSnPage(goods);
                        return true;
                    }
                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        if (goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                            double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                            goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                            goods.setScanBarcoded(true);
                            refreshGoods(currentCount, null);
                            saveReceiveGoods();
                            return true;
                        }
                    }
                }
                // A matched line that no branch handled ends the search. The result is then false,
                // unless an earlier line set allBatchFinish.
                break;
            }
            // The main barcode is checked only on lines that did not match, so a hit here ends the
            // search before later lines are tried.
            if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                isScanMainBarcode = true;
                return false;
            }
        }
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && allBatchFinish) {//如果配置了仅扫描一次
            return true;
        }
        return false;
    }

    /**
     * 跳转到添加唯一码页面
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // With RFID quick identification on, the RFID screen opens with request code 17 and no
        // serial lists are built.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        ArrayList<String> allSerailList = new ArrayList<>();
        // allSerailList collects the serials of every other order line. For lines using both
        // batches and serials, each batch's serials are included too. sn2List is added only when
        // snList is non-null.
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (goodsBean.getSnList() != null && goodsBean != goods) {
                allSerailList.addAll(Arrays.asList(goodsBean.getSnList()));
                if (goodsBean.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(goodsBean.getSn2List()));
                }
            }
            if (goodsBean != goods) {
                if ("1".equals(goodsBean.getIsSerial()) && "1".equals(goodsBean.getIsBatch()) && goodsBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean bean : goodsBean.getBatchList()) {
                        if (bean.getBatchSnList() != null) {
                            allSerailList.addAll(bean.getBatchSnList());
                        }
                        if (bean.getBatchSn2List() != null) {
                            allSerailList.addAll(bean.getBatchSn2List());
                        }
                    }
                }
            }

        }
        ArrayList<String> snList = new ArrayList<>();
        if (goods.getSnList() != null) {
            snList.addAll(Arrays.asList(goods.getSnList()));
        }
        // For goods with both batches and serials, the other batches' serials go into
        // allSerailList. Only the current batch's serials join snList.
        if (goodsIsBatchAndSn()) {
            //是否货品存在多批次,且都是有序列号
            for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                if (batchItem != mBatchItem) {//不是当前批次
                    //添加剩余所有序列号
                    if (batchItem.getBatchSnList() != null) {
                        allSerailList.addAll(batchItem.getBatchSnList());
                    }
                    if (batchItem.getBatchSn2List() != null) {
                        allSerailList.addAll(batchItem.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }

        double goodsNum = -1;

        // With an SKU barcode, the count is converted to base units and the rest of this method is
        // skipped.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            //将订单数量转换为基本单位数量
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            // Limit on the extra quantity. With neither value set it is -1. Percent only gives
            // skuCount × percent / 100, e.g. 200 × 10 / 100 = 20. Fixed only gives the fixed
            // value. With both set it is the smaller, e.g. min(20, 15) = 15.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                goodsNum = -1;
            } else if (TextUtils.isEmpty(fixedVal)) {
                goodsNum = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {
                goodsNum = NumberUtil.parseDouble(fixedVal);
            } else {
                goodsNum = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100,
                        NumberUtil.parseDouble(fixedVal));
            }
            String orderReceiveGoodsNumLimitPrompt = Util.getString(R.string.sv_receive_goods_num_beyond);
            // An in-type with a count limit overrides the limit to zero and puts that type's name
            // into the prompt.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                goodsNum = 0;
                orderReceiveGoodsNumLimitPrompt = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            }
            // This path uses a count rate of 1, so quantities pass through unchanged.
            mGoods.setCountRate(1.0);
            double doubleMul = DoubleUtil.mul(1.0, goodsNum);
            String[] snList2;
            double maxScanCount = 0;
            if (goodsIsBatchAndSn()) {
                snList2 = null;
                if (mBatchItem.getBatchSn2List() != null) {
                    snList2 = mBatchItem.getBatchSn2List().toArray(new String[]{});
                }
                //如果货品需要录入批次和序列号
                double uninnerCount = 0;
                for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()) {
                    if (batchItem != mBatchItem) {
                        uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                    }
                }
                // The ceiling for this batch is the ordered count minus the other batches'
                // amounts. For example, 10 ordered with 3 and 2 in other batches leaves 5.
                maxScanCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), uninnerCount);

            } else {
                snList2 = mGoods.getSn2List();
                maxScanCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }


            // goodsNum is negative only when no limit is configured. The add-serial screen is
            // opened with request code 2.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                    DoubleUtil.mul(1.0, maxScanCount), orderReceiveGoodsNumLimitPrompt,
                    DoubleUtil.mul(1.0, goodsNum) < 0 ? goodsNum : doubleMul, mGoods.isHasMorePromote(),
                    snList, allSerailList, snList2, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    /**
     * Reads and writes mGoods rather than goods, so the caller must have set mGoods to the same
     * line first. A single batch is used directly; with several, the user picks one in a dialog.
     * In the single-batch case isItem opens the batch input dialog. In the dialog case it only
     * turns off the scan-once fill.
     */
    private void addGoodsByAppointBatch(final StockInOrderBean.StockInDetailViewsBean goods, boolean isItem) {
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            // Unlocking makes this batch eligible for the unlocked-batch loop in ergodic on later
            // scans.
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if (!isItem && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    double pickedCount = DoubleUtil.doubleAdd(currentCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(pickedCount + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(currentCount, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else if (isItem) {
                    showBatchInputDialog(goods, mBatchItem);
                    simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                } else {
                    isContainBatch = true;
                    // Without a scanned barcode, the conversion starts from the batch alone.
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter1, view, position) -> {
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    if (!isItem && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                            && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                        double pickedCount = DoubleUtil.doubleAdd(currentCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                        mBatchItem.setBatchAmount(pickedCount + "");
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                        refreshGoods(currentCount, mBatchItem.getBatchNo());
                        saveReceiveGoods();
                    } else {
                        isContainBatch = true;
                        if (!TextUtils.isEmpty(mBarcode)) {
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }
                }
            });
        }
    }

    //验证商品是否存在
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {
        // Reads as: the SKU barcode matches ignoring case, or the assist list holds the
        // upper-cased barcode. The assist list was upper-cased when it was built.
        return goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode) ||
                barcodes != null && barcodes.contains(barcode.toUpperCase());
    }


}
