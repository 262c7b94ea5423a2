package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receipt scanning. It matches scanned barcodes and boxes against the
 * order goods and updates the picked and batch amounts.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;

    private List<String> barcodes;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * This is set by ergodic when a goods matches and is never cleared in this class.
     */
    private boolean isExist;
    private String mBarcode;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private double amount;
    private boolean isContainBatch;
    private boolean serialCheck = false;
    //是否扫描的是主条码
    private boolean isScanMainBarcode = false;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private boolean lastBarcodeIsSn;
    private String ownerId;

    /**
     * 检验商品的类型（批 次  序列号）
     */
    private void verifyMainBarcodeGoodsType() {
        // This expects mGoods to be set. Serial goods with serialCheck on go to the SN page
        // instead of being counted.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()){
                    if (!batchItem.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batchItem;
                            goToAddSnPage(mGoods);
                        } else {
                            // This local amount shadows the field of the same name. The field that
                            // verifyBoxNo reads is not changed here.
                            double amount = 1;
                            // Scan-once mode books the whole remainder in one scan. For example,
                            // with a quantity of 10 and 3 picked, it adds 7 to the batch and sets
                            // picked to 10. Otherwise each scan adds 1.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchItem.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));

                            } else {
                                batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchItem.getBatchAmount()), 1));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(amount, batchItem.getBatchNo());

                        }
                        // Only the first unlocked batch takes the scan.
                        return;
                    }
                }
                // This is reached only when every batch is locked.
                if (settingBean.isChooseAppointedBatch()) {
                    if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                        if (mGoods.getBatchList().get(0).isAppointBatch()) {
                            // A single appointed batch is unlocked and used without asking.
                            if (mGoods.getBatchList().size() == 1) {
                                mBatchItem = mGoods.getBatchList().get(0);
                                mBatchItem.setLocked(false);
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    double amount = 1;
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                        amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                        mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                    } else {
                                        mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), amount));
                                        mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                    }
                                    mGoods.setScanBarcoded(true);
                                    refreshGoods(amount, mBatchItem.getBatchNo());
                                }
                            } else {
                                //单据商品包含批次,弹窗让用户选择批次
                                DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, pos) -> {
                                    mBatchItem = mGoods.getBatchList().get(pos);
                                    mBatchItem.setLocked(false);
                                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                        goToAddSnPage(mGoods);
                                    } else {
                                        double amount = 1;
                                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                            amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                        } else {
                                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), amount));
                                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                        }
                                        mGoods.setScanBarcoded(true);
                                        refreshGoods(amount, mBatchItem.getBatchNo());
                                    }
                                });
                            }
                            return;
                        }
                    }
                }
            }
            // Batch goods with no batch list, with no appointed first batch, or with
            // appointed-batch mode off load the goods detail instead.
            getGoodsDetail(mGoods);
        } else {
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(amount, null);
                } else {
                    // Non-batch goods outside scan-once mode, or goods already fully picked, go
                    // through the assist barcode conversion.
                    startAssistBarcodeConvert(-1, null, null);
                }
            }
        }
    }


    /**
     * The box lookup runs only when BoxUtil returns a non-empty box string and multiple positions
     * are off. Otherwise, and when the lookup yields no boxes, the barcode goes to validSn on the
     * first pass, or to the position checks when boxes were already searched.
     */
    private void verifyBoxNo(final String barcode, boolean boxIsSearched) {
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !settingBean.isMultiplePositions()) {
            getView().showProgress(true);
            String _ownerId = ownerId;
            if (_ownerId == null) {
                // This falls back to the member id when no owner is set.
                _ownerId = DFCacheHelper.getMemberId();
            }
            model.getBoxGoodsInfos(barcode, _ownerId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {

                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    // The view may be gone by the time the response arrives.
                    if (getView() == null) {
                        return;
                    }
                    if (response.getCode() == 200) {
                        List<ReceiveBoxBean> receiveBoxBeans = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(receiveBoxBeans)) {
                            List<ReceiveBoxBean> removeBoxBeans = new ArrayList<>();
                            for (ReceiveBoxBean box : receiveBoxBeans) {
                                // Boxes with a count of zero or less are dropped. If all of them
                                // are dropped, the empty list still reaches
                                // getBoxGoodsBarcodeConvert.
                                if (NumberUtil.parseDouble(box.getBoxCount()) <= 0) {
                                    removeBoxBeans.add(box);
                                }
                            }
                            if (!CollectionUtil.isEmpty(removeBoxBeans)) {
                                receiveBoxBeans.removeAll(removeBoxBeans);
                            }
                            // This is cleared before validation, so it stays false even when a
                            // check below rejects the box.
                            lastBarcodeIsSn = false;
                            List<String> snList = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : receiveBoxBeans) {
                                //单据中是否存在该商品
                                boolean isExistIngoods = false;
                                for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                                    if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                                        isExistIngoods = true;
                                    }
                                    // This runs for every box and goods pair, copying the current
                                    // picked count onto every order goods.
                                    goodsBean.setJudgePickedCount(goodsBean.getPickedCount());
                                    if (boxBean.getSnInoutList() != null && goodsBean.getSnList() != null) {
                                        for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                                            // Any box SN already recorded on an order goods
                                            // rejects the whole box scan.
                                            if (StringUtil.containsIgnoreCase(goodsBean.getSnList(), sn.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // A single box whose SKU is not in the order rejects the whole
                                // scan.
                                if (!isExistIngoods) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                    return;
                                }
                                if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                    for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                        // SNs with isAvailable of zero or less are collected
                                        // across all boxes and reported together in one message.
                                        if (snBean.getIsAvailable() <= 0) {
                                            snList.add(snBean.getSn());
                                        }
                                    }
                                }
                            }
                            if(snList.size()>0){
                                Util.playFail();
                                PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(snList) + "已在库，不能重复录入！");
                                return;
                            }
                            getBoxGoodsBarcodeConvert(receiveBoxBeans, barcode);

                        } else {
                            if (!boxIsSearched) {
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
                        }
                    } else {
                        if (!boxIsSearched) {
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
                    // This hides the progress shown before the request.
                    getView().showProgress(false);
                }
            });
        } else {
            if (!boxIsSearched) {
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
        }
    }


    /**
     * 刷新数据
     *
     * @param item 商品信息
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean item) {
        // The success sound plays even when there is no list to update.
        Util.playSuccess();
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }
        // An item missing from the adapter is moved out of whichever list in allGoodsLists holds
        // it. If no list holds it, the steps below still insert it at the top.
        if (!simpleAdapter.getData().contains(item)) {
            if (!CollectionUtil.isEmpty(allGoodsLists)) {
                List<StockInOrderBean.StockInDetailViewsBean> allGoods = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    if (list.contains(item)) {
                        allGoods = list;
                        break;
                    }
                }
                if (allGoods != null) {
                    allGoods.remove(item);
                    simpleAdapter.addData(item);
                }
            }
        }
        StockInOrderBean.StockInDetailViewsBean goods = simpleAdapter.getData().get(0);
        // This is a reference check. The old top row moves to the end only when it is a different
        // goods that is fully picked, so finished rows sink.
        if (!(goods == item)) {
            if (goods.getPickedCount() == NumberUtil.parseFloat(goods.getUninnerCount())) {
                simpleAdapter.getData().remove(goods);
                simpleAdapter.getData().add(goods);
            }
        }
        // Removing and then inserting keeps a single copy of the item, placed at the top.
        simpleAdapter.getData().remove(item);
        simpleAdapter.getData().add(0, item);
        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }



    /**
     * 查找是否存在商品辅助条码
     *
     * @param result 条码结果
     */
    private boolean ergodic(String result, String barcode) {
        // Returns true when the scan was handled here. Returns false when nothing was handled here
        // or a main barcode matched, in which case isScanMainBarcode is set.
        boolean isSaned = false;
        String batchNo = "";

        // A null initOrderGoods is treated as empty.
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean items = initOrderGoods.get(i);
            // This is reset for each goods so that a goods without assist barcodes never reuses
            // the previous goods' list.
            barcodes = null;
            //获取商品的辅助条码
            if (items.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(items.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(items, result, barcodes)) {
                isExist = true;
                mGoods = items;
                mPosition = i;
                if (!TextUtils.isEmpty(items.getIsBatch()) && "1".equals(items.getIsBatch())) {
                    //判断商品是否已有批次数据
                    if (CollectionUtil.isEmpty(items.getBatchList())) {
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    for (ReceiveGoods.BatchInfoBean batchItem : items.getBatchList()) {
                        if (!batchItem.isLocked()) {
                            mBatchItem = batchItem;
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && items.getPickedCount() < NumberUtil.parseDouble(items.getUninnerCount())) {
                                    // This reduces to: appointed-batch mode is on and the batch
                                    // amounts sum to the order quantity. The break leaves only the
                                    // batch loop, so the appointed-batch handling below decides
                                    // what happens.
                                    if (settingBean.isChooseAppointedBatch() && (!settingBean.isChooseAppointedBatch() || (getGoodsAllBatchCount(items.getBatchList()) == NumberUtil.parseDouble(items.getUninnerCount())))) {
                                        break;
                                    }
                                    double amount = DoubleUtil.sub(NumberUtil.parseDouble(items.getUninnerCount()), items.getPickedCount());
                                    batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchItem.getBatchAmount())));
                                    items.setPickedCount(NumberUtil.parseDouble(items.getUninnerCount()));
                                    items.setScanBarcoded(true);
                                    refreshGoods(amount, batchItem.getBatchNo());
                                } else {
                                    // This also breaks only the batch loop. In scan-once
                                    // appointed-batch mode, a goods that is already fully picked
                                    // falls through to the appointed-batch checks.
                                    if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && items.getPickedCount() >= NumberUtil.parseDouble(items.getUninnerCount())) {
                                        break;
                                    }
                                    getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                }
                            }
                            return true;
                        }
                    }
                    // If appointed-batch mode is off, or the first batch is not appointed, the
                    // goods detail is fetched.
                    if (!settingBean.isChooseAppointedBatch() || !items.getBatchList().get(0).isAppointBatch()) {
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    // Outside scan-once mode, or when the batch amounts do not sum to the order
                    // quantity, the appointed batches are handled by addGoodsByAppointBatch.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) || getGoodsAllBatchCount(items.getBatchList()) != NumberUtil.parseDouble(items.getUninnerCount())) {
                        addGoodsByAppointBatch(items, false);
                        return true;
                    }
                    // Unless the goods is fully picked and every appointed batch is finished, each
                    // appointed batch is set to its residue quantity. mBatchItem and batchNo end
                    // up as the last appointed batch in the list.
                    if (items.getPickedCount() != NumberUtil.parseDouble(items.getUninnerCount()) || !getAppointBatchAllFinished(items.getBatchList())) {
                        //所有指定批次满足数量时，指定批次按剩余数量收货
                        for (ReceiveGoods.BatchInfoBean batchInfo : items.getBatchList()) {
                            if (batchInfo.isAppointBatch()) {
                                batchInfo.setBatchAmount("" + batchInfo.getResidueQuantity());
                                mBatchItem = batchInfo;
                                batchNo = batchInfo.getBatchNo();
                            }
                        }
                        items.setPickedCount(NumberUtil.parseDouble(items.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(items.getIsSerial()) && "1".equals(items.getIsSerial()) && serialCheck) {
                        goToAddSnPage(items);
                        return true;
                    }
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        // This break leaves the goods loop, not a batch loop, and skips isSaned.
                        // The method then returns false with isExist and mGoods already set for
                        // the caller.
                        break;
                    }
                    if (items.getPickedCount() < NumberUtil.parseDouble(items.getUninnerCount())) {
                        items.setPickedCount(NumberUtil.parseDouble(items.getUninnerCount()));
                        items.setScanBarcoded(true);
                    }
                }
                isSaned = true;
            } else if (result.equalsIgnoreCase(items.getMainBarcode())) {
                //判断是否包含已扫描的货品主条码
                isScanMainBarcode = true;
                // A main-barcode match stops the search at once, even if an earlier goods matched
                // by assist barcode.
                return false;
            }
        }
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && isSaned) {
            // Unlike the other refreshGoods calls, this one passes the goods' whole picked count,
            // and mGoods is the last goods that matched.
            refreshGoods(mGoods.getPickedCount(), batchNo);
            return true;
        }

        return false;
    }
}
