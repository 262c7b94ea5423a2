package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView>
                                                        implements ScanEditText.OnScanListener {

    private PositionBean positionBean;

    private ReceiveGoodsModel model;
    private String positionId;

    /**
     * Decides whether verifyBarcode sends an unknown code to serial validation.
     */
    private boolean lastBarcodeIsSn;//上一个码是否是sn码

    private boolean isExist;//商品是否已在列表中
    private boolean assistBarcode;//是否放开附码检查
    private boolean serialCheck;//是否需要扫描序列号与唯一码
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceiveGoods mGoods;
    private String mBarcode;
    private String ownerId;
    private String vedioStartTime;
    private int scanType;

    private void verifyBarcode(String barcode) {
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        List<String> assistCode = new ArrayList<>();
        assistBarcode = true;
        isExist = false;
        if (simpleAdapter.getData() != null && simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods data : simpleAdapter.getData()) {
                // Cleared per row so a match always belongs to the row being checked.
                assistCode.clear();
                if (data.getSkuAssBarcode() != null) {
                    // Assist barcodes are one comma-separated string, upper-cased for
                    // case-insensitive matching. When a SKU barcode exists the first entry is
                    // dropped, so "ABC,X1,X2" gives [X1, X2].
                    assistCode.addAll(Arrays.asList(data.getSkuAssBarcode().toUpperCase().split(",")));
                    if (!TextUtils.isEmpty(data.getSkuBarcode())) {
                        assistCode.remove(0);
                    }
                }
                if (assistCode.contains(mBarcode.toUpperCase())) {
                    assistBarcode = true;
                }
                if (verifyBarcodeExsit(data, mBarcode, assistCode)) {
                    isExist = true;
                    break;
                }
            }
        }
        // A barcode already on a row is counted on that row. Otherwise, if the previous code was a
        // serial, this one goes to serial validation, and only then is the goods looked up. Both
        // the intercepted and the raw barcode are passed on.
        if (isExist) {
            dealGoodNo(mBarcode);
        } else if (lastBarcodeIsSn) {
            validSn(barcode, mBarcode,false);
        } else {
            getGoodsDetail(mBarcode, barcode,false);
        }
    }

    private boolean verifyBarcodeExsit(ReceiveGoods goods, String barcode, List<String> assistCode) {
        return (goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode)) || (assistCode != null && assistCode.contains(barcode.toUpperCase()));
    }

    /**
     * Matches the query result to a listed row by SKU id rather than barcode, so picking the same
     * goods again adds to the existing row.
     */
    private void addQueryGoods(FuzzyQueryGoodsBean bean) {
        isExist = false;
        ReceiveGoods goodsBean = QueryGoodsHelper.toReturnGoodsBean(bean);
        ReceiveGoods existGoods = null;
        if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
            for (ReceiveGoods addedGoods : simpleAdapter.getData()) {
                if (ObjectUtil.equals(goodsBean.getSkuId(), addedGoods.getSkuId())) {
                    existGoods = addedGoods;
                    break;
                }
            }
        }
        if (existGoods != null) {
            isExist = true;
            mGoods = existGoods;
        } else {
            mGoods = goodsBean;
        }
        // Only the first unlocked batch is counted and the method returns. With no unlocked batch,
        // or no batch list, the add-batch page is opened instead.
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (!batchInfoBean.isLocked()) {
                        mBatchItem = batchInfoBean;
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            // Batch amounts are kept as strings, so the sum is written back as
                            // double text: "3" becomes "4.0". The serial lists are cleared because
                            // this count was taken without serials.
                            batchInfoBean.setBatchAmount("" + (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1.0));
                            mGoods.setPickedCount(mGoods.getPickedCount() + (1.0));//更新商品收货数量
                            //清空已扫描的SN
                            batchInfoBean.setBatchSnList(null);
                            batchInfoBean.setBatchSn2List(null);
                            refreshGoods();
                        }
                        return;
                    }
                }
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
            }
        } else {
            if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                mGoods.setPickedCount(mGoods.getPickedCount() + (1.0));//更新商品收货数量
                refreshGoods();
            }
        }
    }

    /**
     * The row is inserted only when verifyGoods counted it at once; the conversion path inserts it
     * itself.
     */
    private void addGoods(String barcode, ReceiveGoods mGoods) {
        boolean exist = verifyGoods(mGoods, barcode);
        if (exist) {
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            // The action bar appears together with the first row.
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshGoodsAmount() {
        double skuCount = 0;//商品的收货列表
        for (ReceiveGoods rtdata : simpleAdapter.getData()) {
            // Both branches give the running sum. Example: rows of 2 and 1.5 show 3.5, and an
            // empty list shows 0.
            if (skuCount == 0) {
                skuCount = rtdata.getPickedCount();
            } else {
                skuCount += rtdata.getPickedCount();
            }
        }
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(skuCount));
    }

    /**
     * Returns true only when the quantity was applied right here. It returns false when the work
     * moves to the serial page, the async unit conversion or the add-batch page, and the caller
     * must then neither add nor refresh the row.
     */
    private boolean verifyGoods(ReceiveGoods mGoods, String scanBarCode) {
        boolean exist = false;
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        continue;
                    }
                    mBatchItem = batchInfoBean;
                    if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                        goToAddSnPage(mGoods);
                        return false;
                    }
                    // verifyBarcode sets assistBarcode to true on every scan, so scans routed from
                    // there take the conversion request. The plain +1 branch runs only when the
                    // flag is false.
                    if (assistBarcode) {
                        getAssistBarcodeConvert(scanBarCode, 0, batchInfoBean, mGoods);
                        return false;
                    } else {
                        batchInfoBean.setBatchAmount("" + (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1.0));
                    }
                    mGoods.setPickedCount(mGoods.getPickedCount() + (1.0));//更新商品收货数量
                    //清空已扫描的sn
                    batchInfoBean.setBatchSnList(null);
                    batchInfoBean.setBatchSn2List(null);
                    exist = true;
                    break;
                }
                if (!exist) {
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId", mGoods.getSkuId())
                            .withString("shelfLife", mGoods.getShelfLife())
                            .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                            .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                            .withString("ownerId", ownerId)
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", mGoods.getGoodsNo())
                            .withString("goodsName", mGoods.getGoodsName())
                            .withString("skuName", mGoods.getSkuName())
                            .withString("goodsId", mGoods.getGoodsId())
                            .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
                }
            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
            }
        } else {
            if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if (assistBarcode) {
                    getAssistBarcodeConvert(scanBarCode, 0, null, mGoods);
                } else {
                    mGoods.setPickedCount(mGoods.getPickedCount() + 1.0);//更新商品收货数量
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * 进入sn校验页面
     *
     * @param goods
     */
    private void goToAddSnPage(ReceiveGoods goods) {
        mGoods = goods;
        // The serial page is keyed by the SKU barcode, so an empty or different scanned code is
        // replaced with it.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            mBarcode = mGoods.getSkuBarcode();
        }
        List<String> markedSnList = new ArrayList<>();
        for (ReceiveGoods rtdata : simpleAdapter.getData()) {
            //将已经扫描过的sn放进去
            if (rtdata.getSnList() != null && rtdata != goods) {
                markedSnList.addAll(Arrays.asList(rtdata.getSnList()));
                if (rtdata.getSn2List() != null) {
                    markedSnList.addAll(Arrays.asList(rtdata.getSn2List()));//将唯一编码加进去
                }
            }
            // Rows are compared by identity, not equals. Other rows' batch serials are gathered
            // only when the current item is both serial- and batch-managed.
            if (rtdata == goods || 1 != mGoods.getIsSerailManagement() || mGoods.getIsBatchManagement() != 1) {
                continue;
            }
            if (rtdata.getBatchList() != null) {//将批次商品已扫描的
                for (ReceiveGoods.BatchInfoBean batchInfoBean : rtdata.getBatchList()) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSn2List());
                    }
                }
            }
        }
        List<String> unMarkList = new ArrayList<>();
        String[] request = null;
        if (goods.getSnList() != null) {
            unMarkList.addAll(Arrays.asList(goods.getSnList()));//将当前商品已扫描的sn加入至unmark
        }
        // mBatchItem must already point at the batch being scanned; the callers set it just before
        // calling here.
        if (goodsIsBatchAndSn(mGoods)) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (batchInfoBean != mBatchItem) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        unMarkList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
            if (mBatchItem.getBatchSn2List() != null) {//当前扫的批次下已经扫描的唯一编码加入至request
                request = mBatchItem.getBatchSn2List().toArray(new String[0]);
            }
        } else {
            request = mGoods.getSn2List();
        }
        GoodsAddSerialActivity.start(getView().getActivity(), goods.getSkuBarcode(), goods.getSkuId(), goods.getGoodsId(), unMarkList, markedSnList, request, ownerId, "RECEIVE_GOODS", 2);
    }

    /**
     * A count of 0 means "one scan"; any other value is a total to apply. Only the first
     * conversion entry matching this SKU is kept.
     */
    private void getAssistBarcodeConvert(final String barcode, final double count, final ReceiveGoods.BatchInfoBean batch, final ReceiveGoods goods) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(barcode, new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The callback may arrive after the view is gone, so nothing touches it then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> alData = response.getResult().getData();
                    List<AssistBarcodeConvertBean> needData = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(alData)) {
                        for (AssistBarcodeConvertBean data : alData) {
                            if (data.getSkuId().equals(goods.getSkuId())) {
                                needData.add(data);
                                break;
                            }
                        }
                    }
                    startAssistBarcodeConvert(needData, count, batch, goods);
                } else {
                    //需要还原的数据
                    simpleAdapter.notifyDataSetChanged();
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

    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> result, double count, ReceiveGoods.BatchInfoBean batch, final ReceiveGoods mGoods) {
        // Without a conversion entry for this SKU the factor stays 1, so one scan counts as one
        // unit.
        double convertCount = 1;
        if (!CollectionUtil.isEmpty(result)) {
            //如果 传入的基本单位等于扫描单位  并且 首次打开
            for (AssistBarcodeConvertBean.UnitListBean uBean : result.get(0).getUnitList()) {
                // The base unit is adopted only while nothing has been counted yet, so the unit
                // set by the first scan stays fixed for later conversions.
                if ("1".equals(uBean.getPBaseUnit()) && mGoods.getPickedCount() == 0) {
                    mGoods.setUnit(uBean.getUnitName());
                }
            }
            convertCount = BarcodeUtil.getAssistCodeConvert(result, mGoods.getUnit());
        }
        // A zero factor means the item's unit was not found in the conversion data; nothing is
        // counted and no row is added.
        if (convertCount == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            // A count of 0 means a single scan and the factor is added, e.g. a box of 12 on top of
            // 5 gives 17. Otherwise the total is replaced by factor times count.
            if (count == 0) {
                mGoods.setPickedCount(DoubleUtil.doubleAdd(convertCount, mGoods.getPickedCount()));
            } else {
                if (goodsIsBatchAndSn(mGoods)) {
                    double tempCount = DoubleUtil.doubleAdd(mGoods.getPickedCount(), DoubleUtil.mul(convertCount, count));
                    // With a count given for a batch-and-serial item, the batch's previous amount
                    // is swapped out rather than added to. Example: picked 10, batch amount 4,
                    // factor 1 and count 6 give 10 + 6 - 4 = 12. The batch amount is then set to 6
                    // below, so these two writes must change together.
                    mGoods.setPickedCount(DoubleUtil.sub(tempCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));//把其他SN加进去，然后在把当前SN减出来
                } else {
                    mGoods.setPickedCount(DoubleUtil.mul(convertCount, count)); //更新带转化成基本单位商品收货数量
                }
            }
            // The scanned batch gets the converted amount and is unlocked, and every other batch
            // is locked. Since verifyGoods takes the first unlocked batch, later scans of this
            // item land on the same batch.
            if (mGoods.getIsBatchManagement() == 1 && batch != null) {
                for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                    if (batch.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                        b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), convertCount) + "");
                        b.setLocked(false);
                        b.setBatchSnList(null);
                        b.setBatchSn2List(null);
                    } else {
                        b.setLocked(true);
                    }
                }
            }
            if (goodsIsBatchAndSn(mGoods) && batch == null) {
                mBatchItem.setBatchAmount(DoubleUtil.mul(convertCount, count) + "");
            }
            // An existing row is moved to the top only when there is more than one row; a new row
            // always goes on top.
            if (isExist) {
                if (simpleAdapter.getData().size() > 1) {
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                //更新商品单位基本单位换算
                assistUnitConvert(mGoods, false);
            } else {
                //新加商品放在第一个
                simpleAdapter.getData().add(0, mGoods);
                //更新商品单位基本单位换算
                assistUnitConvert(mGoods, false);
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Tries each row whose SKU or assist barcode matches, stops at the first one counted right
     * away, and refreshes only then. mGoods ends as the last matched row, or null when none
     * matches.
     */
    private void dealGoodNo(String qrcode) {
        mGoods = null;
        boolean result = false;
        List<ReceiveGoods> data = simpleAdapter.getData();
        List<String> goodsList;
        //遍历
        String  needBarcode = qrcode;
        goodsList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReceiveGoods receiveGoods = data.get(i);
            goodsList.clear();
            if (receiveGoods.getSkuAssBarcode() != null) {
                goodsList.addAll(Arrays.asList(receiveGoods.getSkuAssBarcode().toUpperCase().split(",")));//将附码加进去
                if (!TextUtils.isEmpty(receiveGoods.getSkuBarcode())) {
                    //首项为商品条码，去掉后只保留附码
                    goodsList.remove(0);
                }
            }
            if (!needBarcode.equalsIgnoreCase(receiveGoods.getSkuBarcode()) && !goodsList.contains(needBarcode.toUpperCase())) {
                continue;
            }
            mGoods = receiveGoods;
            result = verifyGoods(receiveGoods, qrcode);
            if (result) {
                break;
            }
        }
        if (result) {
            refreshGoods();
        }
    }

    /**
     * 校验库位
     *
     * @param qrCode
     */
    private void getVerifyPosition(final String qrCode) {
        getView().showProgress(true);
        model.getInStoragePosition(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    Util.playSuccess();
                    getView().getInPositionTxt().setText(qrCode);
                    getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode) + "/" + Util.getString(R.string.util_serial_no));
                    // scanType 2 marks that a position has been accepted.
                    scanType = 2;
                    positionBean = response.getResult().getData();
                    // A response without data leaves positionId at its previous value.
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                    }
                    // The start time comes from the first accepted position only and is kept for
                    // later positions.
                    if (TextUtils.isEmpty(vedioStartTime)) {
                        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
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
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        }, qrCode);
    }
}
