package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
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
import java.util.Arrays;
import java.util.List;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceiveGoodsModel model;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceivePrintBean settingBean;
    private String mBarcode;
    private boolean isExist;
    private List<String> barcodes;
    // 当前单据是否开启验货系列号
    private boolean serialCheck = false;
    // 是否扫了主条码
    private boolean isScanMainBarcode = false;
    private String ownerId;
    //是否包含商品批次
    private boolean isContainBatch = false;

    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    // Only the first unlocked batch receives the scan. The method returns after
                    // it, so later batches are untouched.
                    if (!bean.isLocked()) {
                        //商品类型 1(是)-------------------------------------------------
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = bean;
                            goToAddSnPage(mGoods);
                        } else {
                            double result;
                            // In "仅扫描一次" mode, the first scan fills the line to its uninner count
                            // in one step. Any later scan, or any other mode, adds 1. With uninner
                            // 10 and picked 3, the first scan adds 7 (picked 10) and the next adds
                            // 1 (picked 11).
                            if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) ||
                                    mGoods.getPickedCount() >= NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = 1;
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            } else {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(bean.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, bean.getBatchNo());
                        }
                        return;
                    }
                }
                //是否开启指定批次入库
                if (!settingBean.isChooseAppointedBatch() || !mGoods.getBatchList().get(0).isAppointBatch()) {
                    getGoodsDetail(mGoods);
                    return;
                }
                if (mGoods.getBatchList().size() == 1) {
                    mBatchItem = mGoods.getBatchList().get(0);
                    mBatchItem.setLocked(false);
                    //商品类型 1(是)-------------------------------------------------
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        goToAddSnPage(mGoods);
                    } else {
                        double result;
                        if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) ||
                                mGoods.getPickedCount() >= NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = 1;
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                        } else {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        }
                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, mBatchItem.getBatchNo());
                    }
                } else {
                    // With several batches, the user picks one in a dialog. mBatchItem and the
                    // counts change only inside that callback, after this method has returned.
                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter1, view1, position) -> {
                        mBatchItem = mGoods.getBatchList().get(position);
                        mBatchItem.setLocked(false);
                        //商品类型 1(是)-------------------------------------------------
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            double result;
                            if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) ||
                                    mGoods.getPickedCount() >= NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = 1;
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            } else {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                        }
                    });
                }
            } else {
                getGoodsDetail(mGoods);
            }
        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
            //商品类型 2(否)------------------------------------------------------
            goToAddSnPage(mGoods);
        } else {
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) &&
                    mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                //获取需要补入多少数量
                double distance = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(distance, null);
            } else {
                // Passes -1 and no batch because this line has no batch to credit.
                startAssistBarcodeConvert(-1, null, null);
            }
        }
    }

    private void verifyBoxNo(String barcode, boolean serialIsSearched) {
        // Without a box setting, the box lookup is skipped and the barcode is treated as a serial
        // number or position directly.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                getVerifyPosition(barcode);
            }
            return;
        }
        getView().showProgress(true);
        String owner = this.ownerId;
        // A missing ownerId falls back to the cached member id.
        if (owner == null) {
            owner = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(barcode, owner, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                // The view may be gone by the time the response arrives. Touching it would then
                // fail.
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                // A non-200 code is treated as "not a box", so the barcode goes on to the serial
                // number or position lookup.
                if (response.getCode() != 200) {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
                    }
                    return;
                }
                // The response list is filtered in place. Entries with a box count of 0 or less
                // are dropped before any check. If every entry is dropped, the checks pass
                // trivially and getBoxGoodsBarcodeConvert gets an empty list instead of falling
                // back to the serial number lookup.
                List<ReceiveBoxBean> itemsList = response.getResult().getData();
                if (!CollectionUtil.isEmpty(itemsList)) {
                    // Removal is collected first and applied afterwards, because removing while
                    // iterating the same list would throw ConcurrentModificationException.
                    List<ReceiveBoxBean> removeList = new ArrayList<>();
                    for (ReceiveBoxBean bean : itemsList) {
                        if (NumberUtil.parseDouble(bean.getBoxCount()) <= 0) {
                            removeList.add(bean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(removeList)) {
                        itemsList.removeAll(removeList);
                    }
                    // This is the same list ergodic searches, not a copy.
                    List<StockInOrderBean.StockInDetailViewsBean> detailViewsBeans = initOrderGoods;
                    List<String> repeatSnList = new ArrayList<>();
                    for (ReceiveBoxBean receiveBoxBean : itemsList) {
                        boolean isExit = false;
                        for (StockInOrderBean.StockInDetailViewsBean goods : detailViewsBeans) {
                            // This runs for every order line on every box entry, so each line's
                            // judge count starts from its current picked count before the box is
                            // applied.
                            goods.setJudgePickedCount(goods.getPickedCount());
                            if (receiveBoxBean.getSkuId().equals(goods.getSkuId())) {
                                //验证是否在同一模式下
                                if (getIsSameModeGoods(goods)) {
                                    if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                                        return;
                                    } else {
                                        isExit = true;
                                    }
                                }
                            }
                            // The serial number check runs against every order line, not only
                            // those with a matching SKU. One already-scanned serial number rejects
                            // the whole box.
                            if (receiveBoxBean.getSnInoutList() != null && goods.getSnList() != null) {
                                for (BoxBean.SnBean bean : receiveBoxBean.getSnInoutList()) {
                                    if (StringUtil.containsIgnoreCase(goods.getSnList(), bean.getSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                        return;
                                    }
                                }
                            }
                        }
                        // A single box entry whose SKU is missing from the order, in the same
                        // mode, rejects the whole box. Nothing is applied partially.
                        if (!isExit) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                            return;
                        }
                        if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                            for (BoxBean.SnBean e : receiveBoxBean.getSnInoutList()) {
                                // 唯一码查询在不在库存
                                if (e.getIsAvailable() <= 0) {
                                    repeatSnList.add(e.getSn());
                                }
                            }
                        }
                    }
                    if (repeatSnList.size() > 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(repeatSnList) + "已在库，不能重复录入！");
                        return;
                    }
                    getBoxGoodsBarcodeConvert(itemsList, barcode);
                } else {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
                    }
                }
            }

            // Network errors only toast and play the fail sound. They do not fall back to the
            // serial number lookup.
            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
            }
        });
    }

    /**
     * 将扫描到的商品移到列表首位并刷新
     *
     * @param goods 扫描到的商品
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        // The success sound plays even when the adapter is empty and nothing is refreshed.
        Util.playSuccess();
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            List<StockInOrderBean.StockInDetailViewsBean> list;
            List<StockInOrderBean.StockInDetailViewsBean> totalList = null;
            // Goods held in another page list are moved into the adapter and removed from that
            // list, so each goods sits in only one list.
            if (!simpleAdapter.getData().contains(goods)) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    for (List<StockInOrderBean.StockInDetailViewsBean> itemList : allGoodsLists) {
                        if (itemList.contains(goods)) {
                            totalList = itemList;
                            break;
                        }
                    }
                }
                if (totalList != null) {
                    totalList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
            //如果第一个已经完成 那么第一个往后移动
            list = simpleAdapter.getData();
            // Only the head item is checked. A finished head, with picked exactly equal to its
            // uninner count, moves to the end so unfinished goods stay near the top.
            StockInOrderBean.StockInDetailViewsBean bean = list.get(0);
            if (bean != goods) {
                if (bean.getPickedCount() == NumberUtil.parseDouble(bean.getUninnerCount())) {
                    list.remove(bean);
                    list.add(bean);
                }
            }
            // Remove then insert keeps a single copy at position 0, even when the goods was just
            // appended.
            list.remove(goods);
            list.add(0, goods);
            getView().getList().smoothScrollToPosition(0);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
            if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        }
    }


    // 遍历集合,如果商品的条码等于参数条码,就更新显示
    private boolean ergodic(String interceptBarcode, String barcode) {
        boolean hasContainerOne = false;
        for (int i = 0; i < initOrderGoods.size(); ++i) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            // Reset on every line, so a line without assist barcodes never reuses the previous
            // line's list.
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                // Assist barcodes are upper-cased and split on commas before matching.
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, interceptBarcode, barcodes) && getIsSameModeGoods(goods)) {
                // A line whose quality check failed in mode "02" rejects the scan and stops the
                // search, even if later lines would match.
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                    return true;
                }

                // The first matching line wins. mPosition is its index in initOrderGoods.
                isExist = true;
                mGoods = goods;
                mPosition = i;
                //商品批次类型 1(是)-------------------------------------
                if (!TextUtils.isEmpty(goods.getIsBatch()) && "1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                            if (!item.isLocked()) {//判断批次是否完成
                                mBatchItem = item;
                                //勾选是否扫描序列号 开 商品序列类型 1(是)---------------------------------------
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {//勾选是否扫描序列号 关 商品序列类型 1(是)，2(否)-------------------------------
                                    isContainBatch = true;
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) &&
                                            goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                                        //如果开启批次入库且所有批次数量等于实收数量 就交给下面的指定批次处理
                                        if (settingBean.isChooseAppointedBatch() &&
                                                getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                            break;
                                        }
                                        //获取需要补入多少数量
                                        double distance = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                                        // 为当前批次加上补上来的数量
                                        item.setBatchAmount("" + DoubleUtil.doubleAdd(distance, NumberUtil.parseDouble(item.getBatchAmount())));
                                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                        goods.setScanBarcoded(true);
                                        refreshGoods(distance, item.getBatchNo());
                                    } else {//扫描次数+1，加1的逻辑仅当“数量模式为批量入库 且 仅扫描一次”的场景才不执行
                                        // Once the line is full in "仅扫描一次" mode with appointed
                                        // batches on, no extra 1 is added. Control passes to the
                                        // appointed-batch handling instead.
                                        if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                                                && goods.getPickedCount() >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                                            break;
                                        }
                                        // Passes the mBarcode field, not the barcode argument, so
                                        // mBarcode must already hold the scanned code.
                                        getAssistBarcodeConvert(mBarcode, -1, item);
                                    }
                                }
                                return true;
                            }
                        }
                        //判断是否开启指定批次入库且首个批次为指定批次
                        if (settingBean.isChooseAppointedBatch() && goods.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goods.getBatchList())
                                    == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                // The line is already full and all its appointed batches are
                                // finished, so it is skipped and the search goes on. If no later
                                // line takes the scan, the final return still reports it as
                                // handled in this scan mode.
                                if (goods.getPickedCount() == NumberUtil.parseDouble(goods.getUninnerCount()) &&
                                        getAppointBatchAllFinished(goods.getBatchList())) {
                                    hasContainerOne = true;
                                    continue;
                                }
                                // Every appointed batch is set to its residue quantity, and
                                // mBatchItem ends on the last appointed batch. With residues 4 and
                                // 6, both batches are filled but refreshGoods reports only 6. The
                                // first batch is appointed (checked above), so this loop always
                                // sets mBatchItem.
                                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                                    if (item.isAppointBatch()) {
                                        item.setBatchAmount("" + item.getResidueQuantity());
                                        mBatchItem = item;
                                    }
                                }
                                goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                // mGoods is the same object as goods here, set when the line
                                // matched.
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                            } else {//指定商品批次入库
                                addGoodsByAppointBatch(goods, false);
                            }
                            return true;
                        }
                    }
                    //主条码带出商品类型为批次(含多个批次)跳到商品详情处理
                    getGoodsDetail(mGoods);
                    return true;
                }
                //主条码带出商品类型为系列号
                if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(goods);
                    return true;
                } else {
                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) &&
                            goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                        //获取需要补入多少数量
                        double distance = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                        goods.setScanBarcoded(true);
                        refreshGoods(distance, null);
                        return true;
                    }
                    // Leaves the search without adding. The result then depends only on the final
                    // return.
                    break;
                }
            } else if (!TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equalsIgnoreCase(interceptBarcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        // True only in "仅扫描一次" mode when some line was skipped as already complete.
        return "仅扫描一次".equals(settingBean.getReceiveScanMode()) && hasContainerOne;
    }
}
