package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receipt of goods with quality check: barcode verification,
 * box and serial lookups, and refreshing the goods list after a scan.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {


    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private String mBarcode;
    private ReceivePrintBean settingBean;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private ReceiveGoodsModel model;
    private List<SelectGoodsBean> mList;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    private String ownerId;

    private ReceiveGoods.BatchInfoBean mBatchItem;

    private boolean serialCheck = false;

    /**
     * The scanned barcode is matched case-insensitively against each main barcode, but only for
     * goods of the same mode. A match with testing result 2 and mode sn "02" is held apart as
     * failed. If several fail, the last one is kept.
     */
    private void mainBarcodeVerify(String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        StockInOrderBean.StockInDetailViewsBean unqualified = null;
        for (int index = 0; index < initOrderGoods.size(); index++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(index);
            if (!TextUtils.isEmpty(goods.getMainBarcode())) {
                if (goods.getMainBarcode().equalsIgnoreCase(barcode)) {
                    if (getIsSameModeGoods(goods)) {
                        if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                            unqualified = goods;
                        } else {
                            goodsList.add(goods);
                        }
                    }
                }
            }
        }

        Set<String> skuIdList = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {
            skuIdList.add(goodsBean.getSkuId());
        }

        List<StockInOrderBean.StockInDetailViewsBean> filterGoodsList = new ArrayList<>();
        // This keeps one goods row per SKU: the first in the order found. The set's iteration
        // decides the order of the rows.
        for (String skuId : skuIdList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {
                if (goodsBean.getSkuId().equals(skuId)) {
                    filterGoodsList.add(goodsBean);
                    break;
                }
            }
        }

        // The failed-check toast appears only when no other goods qualify. Any qualifying goods
        // are used instead.
        if (filterGoodsList.size() == 0 && unqualified != null) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(unqualified.getGoodsName())));
        } else if (filterGoodsList.size() == 1) {
            mGoods = filterGoodsList.get(0);
            // mBarcode becomes the SKU barcode only when one exists. Otherwise it keeps its
            // previous value.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            // Two or more SKUs share the barcode, so the user picks one on the select page.
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean goods : filterGoodsList) {
                SelectGoodsBean sg = new SelectGoodsBean(goods.getImg(), goods.getMainBarcode(), goods.getGoodsNo(),
                        goods.getGoodsName(), goods.getSkuId(), null,
                        goods.getSkuBarcode(), null, goods.getSkuName(), null, null, null);
                mList.add(sg);
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * For batch goods, the first unlocked batch takes the quantity. When every batch is locked, an
     * appointed batch may be unlocked and used instead. Otherwise the goods detail is fetched.
     */
    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (!bean.isLocked()) {
                        // Serial goods go to the SN page before any amount changes, so that page
                        // decides the quantity. The same rule applies in every branch below.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = bean;
                            goToAddSnPage(mGoods);
                            return;
                        }
                        // 仅扫描一次且还未添加过数量
                        double result = 1d;
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            // In scan-once mode the batch gets everything still missing. For
                            // example, with uninner count 10 and picked 3, the result is 7 and
                            // picked becomes 10. In any other mode the batch and picked counts
                            // each grow by 1, and the result stays 1.
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            bean.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(bean.getBatchAmount())) + "");
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), 1d) + "");
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1d));
                        }
                        mGoods.setScanBarcoded(true);
                        // The result passed on is the quantity just added by this scan.
                        refreshGoods(result, bean.getBatchNo());
                        return;
                    }
                }
                if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                    if (mGoods.getBatchList().size() == 1) {
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                            return;
                        }

                        // 仅扫描一次且还未添加过数量
                        double result = 1d;
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1d) + "");
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1d));
                        }
                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, mBatchItem.getBatchNo());
                    } else {
                        // With several batches the work happens later, in the dialog callback. The
                        // return below leaves without adding anything.
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                                return;
                            }

                            // 仅扫描一次且还未添加过数量
                            double result = 1d;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1d) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1d));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                        });
                    }
                    return;
                }
            }
            // This also covers batch goods with an empty batch list and locked batches that are
            // not appointed.
            getGoodsDetail(mGoods);
        } else {
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
                return;
            }

            // 仅扫描一次且还未添加过数量
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(result, null);
                return;
            }

            // A non-batch scan that adds nothing here, outside scan-once mode or once the goods
            // are full, is passed on to the assist barcode conversion with -1.
            startAssistBarcodeConvert(-1d, null, null);
        }
    }

    private void verifyBoxNo(final String barcode, boolean serialIsSearched) {
        // With no box string set, the box lookup is skipped. The barcode then goes to SN
        // validation, or to the position check once the serial was already searched. A non-200
        // code or an empty box list falls back the same way.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                getVerifyPosition(barcode);
            }
            return;
        }
        getView().showProgress(true);
        String boxCode = barcode;
        // A null ownerId falls back to the cached member id.
        String ownerId1 = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        model.getBoxGoodsInfos(boxCode, ownerId1, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> result) {
                // The view may be detached before the response arrives.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
                    }
                    return;
                }
                List<ReceiveBoxBean> boxBeanList = result.getResult().getData();
                if (!CollectionUtil.isEmpty(boxBeanList)) {
                    List<ReceiveBoxBean> toRemove = new ArrayList<>();
                    for (ReceiveBoxBean bean : boxBeanList) {
                        // Boxes with a count of zero or less are dropped before any check.
                        if (NumberUtil.parseDouble(bean.getBoxCount()) <= 0) {
                            toRemove.add(bean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(toRemove)) {
                        boxBeanList.removeAll(toRemove);
                    }

                    List<String> noBoxIdList = new ArrayList<>();
                    for (ReceiveBoxBean box : boxBeanList) {
                        boolean hasGoods = false;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // Every goods row's judge count is reset to its picked count, once for
                            // every box checked.
                            goods.setJudgePickedCount(goods.getPickedCount());
                            if (box.getSkuId().equals(goods.getSkuId())) {
                                if (getIsSameModeGoods(goods)) {
                                    // A box holding a SKU that failed quality check rejects the
                                    // whole scan.
                                    if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                                        return;
                                    }
                                    hasGoods = true;
                                }
                            }
                            if (box.getSnInoutList() != null && goods.getSnList() != null) {
                                for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                    // The scan is rejected if any SN in the box is already in a
                                    // goods row's SN list.
                                    if (StringUtil.containsIgnoreCase(goods.getSnList(), snBean.getSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                        return;
                                    }
                                }
                            }
                        }
                        // Each box must match at least one goods row of the same mode. Otherwise
                        // nothing from any box is received.
                        if (!hasGoods) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                            return;
                        }

                        if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                            for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                // Unavailable SNs are gathered across all boxes and reported in
                                // one message.
                                if (snBean.getIsAvailable() <= 0) {
                                    noBoxIdList.add(snBean.getSn());
                                }
                            }
                        }
                    }
                    if (noBoxIdList.size() > 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(noBoxIdList) + "已在库，不能重复录入！");
                        return;
                    }
                    getBoxGoodsBarcodeConvert(boxBeanList, barcode);

                } else {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                PrintUtil.toastMakeText(message);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // The progress indicator is hidden in onComplete, after either success or error.
                getView().showProgress(false);
            }
        });

    }

    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        Util.playSuccess();

        // Nothing is reordered or totalled while the adapter holds no data.
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            if (!simpleAdapter.getData().contains(goods)) {
                // Goods not yet shown are moved from the list in allGoodsLists that holds them
                // into the adapter. If no list holds them, they are left out.
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> tempList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> goodsList : allGoodsLists) {
                        if (goodsList.contains(goods)) {
                            tempList = goodsList;
                            break;
                        }
                    }
                    if (tempList != null) {
                        tempList.remove(goods);
                        simpleAdapter.addData(goods);
                    }
                }
            }

            // The top row is sent to the end when it is not the scanned goods and is fully picked.
            // The scanned goods then takes the top row.
            StockInOrderBean.StockInDetailViewsBean finishedGoods = simpleAdapter.getData().get(0);
            if (finishedGoods != goods && finishedGoods.getPickedCount() == NumberUtil.parseFloat(finishedGoods.getUninnerCount())) {
                simpleAdapter.getData().remove(finishedGoods);
                simpleAdapter.getData().add(finishedGoods);
            }
            simpleAdapter.getData().remove(goods);
            simpleAdapter.getData().add(0, goods);
            getView().getList().smoothScrollToPosition(0);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
            // The confirm button appears after the first successful scan.
            if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        }
    }

}
