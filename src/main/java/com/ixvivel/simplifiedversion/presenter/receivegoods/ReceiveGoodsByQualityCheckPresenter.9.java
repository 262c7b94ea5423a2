package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private ReceivePrintBean settingBean;
    private ReceiveGoodsModel model;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private PositionBean positionBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean certifiedGoodsMode = true;

    private StockInOrderBean orderBean;
    private String fixedVal;
    private String percentVal;

    private String mBarcode;
    private List<String> barcodes;
    private boolean isExist;
    private boolean isContainBatch = false;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean lastBarcodeIsSn;
    private String ownerId;

    /**
     * 添加盒规批次sn数据
     *
     * @param targetBean  目标货品
     * @param boxGoods    盒规货品
     * @param result      数量值
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        // A new list is attached to targetBean only when a new batch is added. A matched batch is
        // updated in place.
        List<ReceiveGoods.BatchInfoBean> batchList = targetBean.getBatchList() == null ? new ArrayList<>() : targetBean.getBatchList();

        List<String> snList = new ArrayList<>();
        List<String> sn2List = new ArrayList<>();
        // Every box SN is kept. Second SNs are collected only when present, so the two lists may
        // differ in length.
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snList.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2List.add(snBean.getSn2());
            }
        }
        boolean isFound = false;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // Batch numbers match exactly, with a null box batch number read through
            // StringUtil.val. Every existing batch must have a non-null batch number.
            if (bean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(bean.getBatchAmount());
                bean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, result) + "");
                List<String> snBeanList = CollectionUtil.isEmpty(bean.getBatchSnList()) ? new ArrayList<>() : bean.getBatchSnList();
                List<String> sn2BeanList = CollectionUtil.isEmpty(bean.getBatchSn2List()) ? new ArrayList<>() : bean.getBatchSn2List();
                // The batch's second-SN list is replaced only when the box brings second SNs, so
                // an empty box list keeps the existing ones.
                if (!CollectionUtil.isEmpty(sn2List)) {
                    sn2BeanList.addAll(sn2List);
                    bean.setBatchSn2List(sn2BeanList);
                }
                snBeanList.addAll(snList);
                bean.setBatchSnList(snBeanList);
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            // 原单没有该批次，新增
            ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit()
            );
            if (!CollectionUtil.isEmpty(sn2List)) {
                bean.setBatchSn2List(sn2List);
            }
            bean.setBatchSnList(snList);
            batchList.add(bean);
            targetBean.setBatchList(batchList);
        }
    }

    /**
     * 添加盒规批次数据
     *
     * @param targetBean  目标货品
     * @param boxGoods    盒规货品
     * @param result      数量值
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchList = targetBean.getBatchList() == null ? new ArrayList<>() : targetBean.getBatchList();
        boolean isFound = false;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            if (bean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(bean.getBatchAmount());
                bean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, result) + "");
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            // 原单没有该批次，新增
            ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit());
            batchList.add(bean);
            targetBean.setBatchList(batchList);
        }
    }

    /**
     * 添加盒规SN数据添加到原单
     *
     * @param targetBean 目标货品
     * @param boxGoods   盒规货品
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        List<String> snList = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            // Existing SNs come first and box SNs are appended. Repeats are not filtered.
            snList.addAll(Arrays.asList(targetBean.getSnList()));
        }
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snList.add(snBean.getSn());
        }
        String[] fixedSn = snList.toArray(new String[0]);
        targetBean.setSnList(fixedSn);
    }

    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        // Only the first conversion entry whose skuId matches the current line is used. When
        // getUnitBean is true, the call only fills in the line's unit bean and returns without
        // opening the serial screen.
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may have been released before the response arrives, so nothing touches
                // it then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> mDatas = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(mDatas)) {
                        for (AssistBarcodeConvertBean convertBean : mDatas) {
                            if (convertBean.getSkuId().equals(mGoods.getSkuId())) {
                                assistList.add(convertBean);
                                break;
                            }
                        }
                    }
                    // An empty conversion list stops the flow only for a real serial entry. The
                    // unit-bean lookup tolerates it and leaves the unit bean unset.
                    if (assistList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    // A unit bean already set is kept; only a missing one is filled.
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistList)) {
                        mGoods.setUnitBean(assistList.get(0));
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double orderCount = BarcodeUtil.getAssistCodeSerialConvert(assistList, mGoods.getUnitName(), 2);
                    // -1 means no over-receive allowance is checked. It stays -1 only when both
                    // fixedVal and percentVal are empty.
                    double additionVal = -1;
                    //未定义比例或固定值时表示允许不管输入多少
                    if (!(TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // Allowance in order units, scaled by the unit rate. For example,
                            // skuCount 10, percent 20 and orderCount 12 give 10*20*12/100 = 24.
                            additionVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * orderCount / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            additionVal = NumberUtil.parseDouble(fixedVal);
                        } else {
                            // With both settings present, the smaller one wins. The 24 above
                            // against a fixed 30 gives 24.
                            additionVal = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * orderCount / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    mGoods.setCountRate(orderCount);
                    double unInnerCount = 0;
                    String[] sn2List = null;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2List = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double batchAmount = 0;
                        // Other batches are found by reference, not by batch number, so mBatchItem
                        // must be the same object held in mGoods' batch list.
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (bean != mBatchItem) {
                                batchAmount = DoubleUtil.doubleAdd(batchAmount, NumberUtil.parseDouble(bean.getBatchAmount()));
                            }
                        }
                        // What is still open for this batch is the line's uninner count minus what
                        // the other batches already hold. For example, 10 minus 4 gives 6.
                        unInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchAmount);
                        // This refuses the scan only when an allowance is set and even the
                        // allowance leaves no room, for example 6 open plus 0 allowed after 6 more
                        // were taken elsewhere.
                        if (additionVal > -1 && DoubleUtil.doubleAdd(unInnerCount, additionVal) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                            }
                            return;
                        }
                    } else {
                        sn2List = mGoods.getSn2List();
                        unInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String message = Util.getString(R.string.sv_receive_goods_num_beyond);
                    // An in-type with a count limit allows no over-receive, so the allowance is
                    // forced to 0 and its own message replaces the generic one.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        message = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        additionVal = 0;
                    }
                    // Counts go to the serial screen in base units. For example, 3 open with
                    // orderCount 12 gives 36.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                            DoubleUtil.mul(orderCount, unInnerCount), message, DoubleUtil.mul(orderCount, additionVal), mGoods.isHasMorePromote(),
                            snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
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
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 无其它未完结批次货品
     */
    private boolean noAnotherUnFinishGoods(double count, ReceiveGoods.BatchInfoBean receiveBatch) {
        // Returns false whenever some other line with this barcode took over the scan, even if a
        // dialog or a detail request finishes the work. Returns true only when no such line
        // exists. It also overwrites mGoods, mPosition, isExist and the barcodes field.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean it = initOrderGoods.get(i);
            //如果输入数量+原有数量小于等于未完结数量则先判断其他的
            double restCount = DoubleUtil.doubleAdd(count, it.getPickedCount());
            barcodes = null;
            if (it.getSkuAssBarcode() != null) {
                // Assist barcodes are matched upper-cased and comma-split.
                barcodes = Arrays.asList(it.getSkuAssBarcode().toUpperCase().split(","));
            }
            // A candidate must be a different line from mGoods. It must also still have room,
            // either within its uninner count or within the percent/fixed allowance.
            if (verifyBarcodeExsit(it, mBarcode, barcodes)
                    && it != mGoods
                    &&
                    (restCount <= NumberUtil.parseFloat(it.getUninnerCount())
                            || !Util.verifyCountIsMore(percentVal, fixedVal, it.getSkuCount(), restCount + "", it
                            .getUninnerCount()))) {
                isExist = true;
                mGoods = it;
                mPosition = i;
                ReceiveGoods.BatchInfoBean newBatch = receiveBatch;
                // When the scan carries batch info, the line's first unlocked batch replaces the
                // scanned batch as the target.
                if ("1".equals(it.getIsBatch()) && isContainBatch && it.getBatchList() != null) {
                    boolean hasUnLockedBatch = false;
                    for (ReceiveGoods.BatchInfoBean bean : it.getBatchList()) {
                        if (!bean.isLocked()) {
                            hasUnLockedBatch = true;
                            newBatch = bean;
                            break;
                        }
                    }
                    // If every batch is locked, the count is not applied here. Selection goes
                    // either to the appointed-batch flow or to a fresh goods detail load.
                    if (!hasUnLockedBatch) {
                        //没有未锁定的批次
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(it.getBatchList())
                                && it.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(it, false);
                        } else {
                            getGoodsDetail(mGoods);
                        }
                        return false;
                    }
                }
                // A line allowed to take more than ordered skips the count limit. Otherwise an
                // over count goes to the confirm dialog.
                if (restCount <= NumberUtil.parseFloat(mGoods.getUninnerCount()) || mGoods.isHasMorePromote()) {
                    mGoods.setPickedCount(restCount);
                    mGoods.setScanBarcoded(true);
                    boolean contain = false;
                    if ("1".equals(mGoods.getIsBatch()) && newBatch != null) {
                        // Batch numbers match case-insensitively here. Only the receiving batch
                        // stays unlocked and the others are locked, so one batch is open per line.
                        for (ReceiveGoods.BatchInfoBean iterBatch : mGoods.getBatchList()) {
                            if (newBatch.getBatchNo().equalsIgnoreCase(iterBatch.getBatchNo())) {
                                iterBatch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(iterBatch.getBatchAmount()), count) + "");
                                iterBatch.setLocked(false);
                                contain = true;
                            } else {
                                iterBatch.setLocked(true);
                            }
                        }
                    }
                    // A target batch not yet in the list is added with this scan's count as its
                    // whole amount.
                    if ("1".equals(mGoods.getIsBatch()) && !contain && newBatch != null) {
                        newBatch.setLocked(false);
                        newBatch.setBatchAmount(count + "");
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        mGoods.getBatchList().add(newBatch);
                    }
                    refreshGoods(count, newBatch == null ? null : newBatch.getBatchNo());
                } else {
                    showCountMoreDialog(mGoods, restCount + "", newBatch, count);
                }
                return false;
            }

        }
        return true;
    }

    private void refreshGoods(double result, String batchNo) {
        setTotalAmount();
        // -1 means no row is selected; the first row is used instead.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // The second argument is false when the total picked is exactly 1 or this scan added
            // at most 1.
            getRecommendPosition(mGoods, !(mGoods.getPickedCount() == 1 || result <= 1), batchNo);
        }
    }

    private void getVerifyPosition(final String positionCode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    positionBean = response.getResult().getData();
                    // Any successful response clears the SN flag, even if the position is then
                    // refused.
                    lastBarcodeIsSn = false;
                    if (positionBean != null) {//正常判断库位是否正确
                        // Certified receiving refuses positions of type "4", and uncertified
                        // receiving requires it.
                        if (certifiedGoodsMode) {
                            if ("4".equals(positionBean.getPosiType())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_certified_received_position_error));
                                Util.playFail();
                                return;
                            }
                        } else {
                            if (!"4".equals(positionBean.getPosiType())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_uncertified_received_position_error));
                                Util.playFail();
                                return;
                            }
                        }
                        // The scanned position becomes the recommendation only for lines whose
                        // certified state matches the current mode. Other lines keep theirs.
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (certifiedGoodsMode) {
                                if (bean.getIsCertified() == 1) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            } else {
                                if (!(bean.getIsCertified() == 1)) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            }
                        }
                        Util.playSuccess();
                        simpleAdapter.notifyDataSetChanged();
                        // The order is saved only after all matching lines carry the new position.
                        saveReceiveGoods();
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errMsg);
                Util.playFail();
            }
        }, positionCode);
    }
}
