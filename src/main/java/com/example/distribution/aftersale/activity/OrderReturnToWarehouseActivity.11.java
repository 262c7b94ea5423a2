package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.CheckPositionMixReqBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.aftersale.util.OrderReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.QueryGoodsHelper;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后退货入库 activity
 */
public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements ModifyLogisticDialog.OnOkListener, AppBaseView {

    private SearchReturnOrderBean mDataBean;
    private String ownerId;

    private boolean isMultiplePositions;
    private boolean allowSelectStorageUnit;

    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();

    protected OrderReturnToWarehouseAdapter mAdapter;

    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();

    /**
     * 选中的商品总数
     */
    private double chooseAll = 0.0;
    /**
     * 是否为组合商品
     */
    private boolean isContainPackage = false;

    private TradeAfterGoodsDtoArrBean mChooseBatchBean;

    /**
     * 超出数量百分比
     */
    private double percentVal = 0.0;
    /**
     * 收货超出量
     */
    private double fixedVal = 0.0;
    private PositionBean positionBean;

    private final OrderReturnMultiPositionHelper returnMultiPositionHelper = new OrderReturnMultiPositionHelper();

    /**
     * 用过的sn
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    private void doSnMatchCountConvert(double number, SerizDetailBean serizDetailBean, BatchBean batchBean, TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean) {
        SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(),
                serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
        // Every SN taken is recorded screen-wide, so the same serial cannot be used again on
        // another row.
        mUsedSNs.add(snBean);
        // With a batch, the SN and quantity go to that batch. Otherwise the SN goes on the row.
        // The row total always grows by number.
        if (batchBean != null) {
            batchBean.getSnList().add(snBean);
            batchBean.setChooseCount(batchBean.getChooseCount() + number);
        } else
            tradeAfterGoodsDtoArrBean.getChooseSnList().add(snBean);
        tradeAfterGoodsDtoArrBean.setChoosedCount(tradeAfterGoodsDtoArrBean.getChoosedCount() + number);
        // The row just changed moves to the top and the list scrolls there, so the last scan stays
        // visible.
        CollectionUtil.moveItemToFirst(mList, tradeAfterGoodsDtoArrBean);
        Util.playSuccess();
        refreshAndScrollToFirst();
        //获取库位
        getRecommendPosition(tradeAfterGoodsDtoArrBean, null);
    }

    /**
     * Used for scans that carry no label.
     */
    private void goodsNoProcess(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, double number) {
        goodsNoProcess(tradeAfterGoodsDtoArrBean, number, null);
    }

    private void goodsNoProcess(TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, double number, final LabelBean labelBean) {
        // Within the return count the scan goes through. Above it, moreCount is the allowed
        // excess. Zero or less means no excess is allowed, and anything above returnCount +
        // moreCount is refused. For example, with returnCount 10 and moreCount 2: 9+1 passes, 10+1
        // asks first, and 12+1 is refused.
        if (tradeAfterGoodsDtoArrBean.getChoosedCount() + number > tradeAfterGoodsDtoArrBean.getReturnCount()) {
            double moreCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, tradeAfterGoodsDtoArrBean.getReturnCount());
            if (moreCount <= 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else if (tradeAfterGoodsDtoArrBean.getChoosedCount() + number > tradeAfterGoodsDtoArrBean.getReturnCount() + moreCount) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else if (tradeAfterGoodsDtoArrBean.isHasShowMorePick()) {
                //允许超出数量继续收货
                doGoodsNoProcess(tradeAfterGoodsDtoArrBean, number, labelBean);
            } else {
                Util.playFail();
                DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view -> {
                    tradeAfterGoodsDtoArrBean.setHasShowMorePick(true);
                    doGoodsNoProcess(tradeAfterGoodsDtoArrBean, number, labelBean);
                });
            }
        } else {
            doGoodsNoProcess(tradeAfterGoodsDtoArrBean, number, labelBean);
        }
    }

    private void doGoodsNoProcess(final TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, double number, final LabelBean labelBean) {
        // The batch flag is the string "1". Batch goods get their quantity through a batch instead
        // of directly on the row.
        if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch())) {
            processBatch(tradeAfterGoodsDtoArrBean, false, 0, number);
        } else {
            tradeAfterGoodsDtoArrBean.setChoosedCount(tradeAfterGoodsDtoArrBean.getChoosedCount() + number);
            if (labelBean != null) {
                tradeAfterGoodsDtoArrBean.getLabelList().add(labelBean);
            }
            CollectionUtil.moveItemToFirst(mList, tradeAfterGoodsDtoArrBean);
            Util.playSuccess();
            refreshAndScrollToFirst();
            //获取库位
            getRecommendPosition(tradeAfterGoodsDtoArrBean, null);
        }
    }

    /**
     * @param number       对应 addNo 即本次扫码增加的值
     * @param currentCount 对应 setCount 即用户输入的值
     */
    private void processBatch(final TradeAfterGoodsDtoArrBean bean, final boolean isSet, final double currentCount, final double number) {
        List<BatchBean> batchInfoList = bean.getBatchInfoList();
        //未批次都没有去批次页面
        BatchBean currentBatch = null;
        // With no batch yet, the user must pick one. The pending quantity is kept as
        // tempBatchCount until the page returns.
        if (batchInfoList.size() == 0) {
            goToChooseBatchPage(bean, number);
        } else {
            // The quantity goes to the first unlocked batch. A batch is locked once the row's
            // total reaches its return count.
            for (final BatchBean _batch : batchInfoList) {
                //找到第一个没满的批次
                if (_batch.isLock()) {
                    continue;
                }
                currentBatch = _batch;
                break;
            }
            if (currentBatch == null) {//没有未锁定的批次，就需要进入选择批次界面
                goToChooseBatchPage(bean, number);
            } else {
                addBatchNo(bean, isSet, currentCount, number, currentBatch);
            }
        }
    }

    private void goToChooseBatchPage(TradeAfterGoodsDtoArrBean bean, double number) {
        // Remembers which row started the batch page. The result comes back under request code 4.
        mChooseBatchBean = bean;
        bean.setTempBatchCount(number);
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", bean.getSpecId())//skuId
                .withInt("isPeriodManage", bean.getIsPeriodManage())
                .withString("shelfLife", bean.getShelfLife())
                .withString("shelfLiftUnit", bean.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)//是否为收货时添加的批次信息
                .navigation(this, 4);
    }

    /**
     * @param number       对应 addNo 即本次扫码增加的值
     * @param currentCount 对应 setCount 即用户输入的值
     */
    private void addBatchNo(final TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean, final boolean isSet, final double currentCount, final double number, final BatchBean batchBean) {
        double batchNumber = number;
        if (isSet) {
            // In set mode the change is the typed value minus what this batch already has. For
            // example, a batch at 3 set to 5 gives 2, and a value below the current count gives a
            // negative change.
            batchNumber = currentCount - batchBean.getChooseCount();
        }
        // The same excess rules as goodsNoProcess apply to the batch change.
        if (tradeAfterGoodsDtoArrBean.getChoosedCount() + batchNumber > tradeAfterGoodsDtoArrBean.getReturnCount()) {
            double moreCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, tradeAfterGoodsDtoArrBean.getReturnCount());
            if (moreCount <= 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else if (tradeAfterGoodsDtoArrBean.getChoosedCount() + batchNumber > tradeAfterGoodsDtoArrBean.getReturnCount() + moreCount) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else if (tradeAfterGoodsDtoArrBean.isHasShowMorePick()) {
                //允许超出数量继续收货
                doAddBatchNo(tradeAfterGoodsDtoArrBean, batchBean, batchNumber);
            } else {
                Util.playFail();
                // Copied into a final local so the dialog lambda can capture it.
                final double batch = batchNumber;
                DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view -> {
                    tradeAfterGoodsDtoArrBean.setHasShowMorePick(true);
                    doAddBatchNo(tradeAfterGoodsDtoArrBean, batchBean, batch);
                });
            }
        } else {
            doAddBatchNo(tradeAfterGoodsDtoArrBean, batchBean, batchNumber);
        }
    }

    private void doAddBatchNo(TradeAfterGoodsDtoArrBean bean, BatchBean batch, double number) {
        batch.setChooseCount(batch.getChooseCount() + number);
        // The row total is rebuilt as the sum of all its batches, not incremented. For example,
        // batches at 4 and 3 give 7.
        double tempCount = 0;
        for (final BatchBean tempBatch : bean.getBatchInfoList()) {
            tempCount += tempBatch.getChooseCount();
        }
        bean.setChoosedCount(tempCount);
        // Only the batch just changed is locked or unlocked. With returnCount 7, a total of 7
        // locks it.
        batch.setLock(bean.getChoosedCount() >= bean.getReturnCount());
        CollectionUtil.moveItemToFirst(mList, bean);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(bean, batch);
    }

    /**
     * 是否是标签
     */
    private void checkIsLabel(final String labelId) {
        showProgress(true);
        SearchReturnOrderBean dataBean = this.mDataBean;
        // With no order loaded, the cached store id is used as the warehouse.
        String warehouseId = dataBean == null ? DFCacheHelper.getStore() : dataBean.getNewReturnWarehouseId();
        mPresenter.scanLabel(labelId, warehouseId, new DFHttpCallBack<DFResponse<LabelBean>>(this, false) {
            // 标签已处理为 true，否则按库位处理
            private boolean succeed = false;

            @Override
            public void onSuccess(DFResponse<LabelBean> response) {
                showProgress(false);
                // A 500 response with this particular sub-code means the label was already
                // scanned. Setting succeed keeps onComplete from trying the same code again as a
                // position barcode.
                if (response.getCode() == 500 && TextUtils.equals("0056310015", response.getSubCode())) {
                    //标签重复调用
                    succeed = true;
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    return;
                }
                if (response.isSuccess()) {
                    LabelBean labelBean = response.getResult().getData();
                    if (labelBean != null) {
                        succeed = true;
                        //开始匹配
                        String skuId = labelBean.getSkuId();
                        // The label exists but carries no SKU, so it is handled as a position
                        // right away. succeed is already true, so onComplete will not repeat the
                        // lookup.
                        if (skuId == null) {
                            getGoodsPosition(labelId);
                            return;
                        }
                        //需要先找到，数量没有收完的商品
                        TradeAfterGoodsDtoArrBean tGoodsBean = null;
                        boolean hasSkuIdButMoreReceive = false;
                        for (final TradeAfterGoodsDtoArrBean bean : mList) {
                            //循环找到匹配并且需要收货的
                            if (skuIdMatch(skuId, bean)) {
                                //如果扫一次超出了，就不给扫到这个上面
                                if (bean.getChoosedCount() + 1 > bean.getReturnCount()) {
                                    hasSkuIdButMoreReceive = true;
                                    continue;
                                }
                                //说明是可以收的
                                tGoodsBean = bean;
                                break;
                            }
                        }
                        if (tGoodsBean != null) {
                            //扫过的不加
                            if (tGoodsBean.getLabelList().contains(labelBean)) {
                                ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, response));
                                return;
                            }
                            if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
                                //序列号是否已使用
                                if (SnUtil.isSnExists(mUsedSNs, labelBean.getLabelSn())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_repeated_sn_prompt, response));
                                    return;
                                }
                                //序列号未使用过
                                SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
                                // The SN is recorded before goodsNoProcess adds the count.
                                mUsedSNs.add(snBean);
                                tGoodsBean.getChooseSnList().add(snBean);
                            }
                            goodsNoProcess(tGoodsBean, 1, labelBean);
                            return;
                        }
                        // At least one row matched the SKU, but every match was already full.
                        if (hasSkuIdButMoreReceive) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, response));
                            return;
                        }
                        //未匹配，提示不匹配
                        ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_dismatch_goods, response));
                    }
                }
            }

            @Override
            public void onComplete() {
                if (!succeed) {
                    getGoodsPosition(labelId);
                }
            }
        });

    }

    /**
     * @param position -- 扫描的库位
     */
    private void getGoodsPosition(final String position) {
        // Multi-position mode checks the position against the chosen goods. Otherwise the position
        // alone is looked up.
        if (isMultiplePositions) {
            getVerifyPositionMix(position);
        } else {
            getReceivePosition(position);
        }
    }

    private void getVerifyPositionMix(final String position) {
        //商品编码 ， 数量 ， 批次
        List<CheckPositionMixReqBean.StockPositionGoodsBean> stockPositionGoodsBeans = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean : mList) {
            // Only rows with a chosen quantity are sent. A batch row sends one entry per batch
            // that has a quantity. A row with no batch list is sent once, with an empty batch
            // number.
            if (tradeAfterGoodsDtoArrBean.getChoosedCount() > 0) {
                if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch()) && !CollectionUtil.isEmpty(tradeAfterGoodsDtoArrBean.getBatchInfoList())) {
                    for (BatchBean batchBean : tradeAfterGoodsDtoArrBean.getBatchInfoList()) {
                        if (batchBean.getChooseCount() > 0) {
                            stockPositionGoodsBeans.add(new CheckPositionMixReqBean.StockPositionGoodsBean(tradeAfterGoodsDtoArrBean.getSpecId(), StringUtil.val(batchBean.getBatchNo())));
                        }
                    }
                } else { //非批次商品
                    stockPositionGoodsBeans.add(new CheckPositionMixReqBean.StockPositionGoodsBean(tradeAfterGoodsDtoArrBean.getSpecId(), ""));
                }
            }
        }

        SearchReturnOrderBean dataBean = this.mDataBean;
        String warehouseId = dataBean != null ? dataBean.getNewReturnWarehouseId() : "";
        CheckPositionMixReqBean checkPositionMixReqBean = new CheckPositionMixReqBean(warehouseId, ownerId, position, stockPositionGoodsBeans);
        showProgress(true);
        mPresenter.getVerifyPositionMix(GsonUtil.gsonString(checkPositionMixReqBean), new DFHttpCallBack<DFResponse<PositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                // Any code other than 200 is treated as a failure, even when onSuccess is called.
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                PositionBean positionBean = response.getResult().getData();
                if (positionBean != null) {
                    // The helper gets both lists. The screen then refreshes from mList and shows
                    // how many SKUs are in receivedGoodsList.
                    returnMultiPositionHelper.dealReceivedGoods(positionBean, mList, receivedGoodsList);
                    returnMultiPositionHelper.mergeSameGoodsInList(receivedGoodsList);
                    mAdapter.setNewData(mList);

                    Util.playSuccess();
                    viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                    if (receivedGoodsList.size() > 0) {
                        viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.layoutReceived.setVisibility(View.GONE);
                    }
                    //所有货物都已生成拆托任务
                    if (CollectionUtil.isEmpty(mList)) {
                        AssReturnMultiPositionDetailActivity.start(getActivity(), mDataBean, ownerId, receivedGoodsList, buildConfig());
                    }
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }

            @Override
            public void onError(String e) {
                PrintUtil.toastMakeText(e);
                Util.playFail();
            }
        });
    }

    /**
     * 根据库位查询对应的商品并且赋值
     *
     * @param position 库位条码
     */
    private void getReceivePosition(final String position) {
        showProgress(true);
        SearchReturnOrderBean dataBean = this.mDataBean;
        String warehouseId = dataBean == null ? "" : dataBean.getNewReturnWarehouseId();
        mPresenter.getInStoragePosition(position, warehouseId, new DFHttpCallBack<DFResponse<PositionBean>>(this,false) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Long positionInId = null;
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        //校验库位正确性，这里为空说明库位不正确
                        positionInId = NumberUtil.parseLong(positionBean.getPositionsId());
                    }
                    if (positionInId == null) {//库位不正确
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods));
                    } else {
                        // A valid position is ignored silently when there are no goods on screen.
                        if (mList.size() == 0) {//没有商品时不处理
                            return;
                        }
                        onGetPositionSuccess(positionBean, positionInId);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }


    /**
     * 获取库位成功 弹框提示
     */
    protected void onGetPositionSuccess(final PositionBean positionBean, final Long positionInId) {
        // Left protected so a subclass can show a dialog before committing.
        checkDataToDoCommit(positionInId);
    }

    /**
     * 校验当前收货的所有商品 是否都完成了收货任务
     * 校验成功后根据 是否选择货位和拆托，跳转到对应的页面或者直接进行提交
     *
     * @param positionInId 扫描的货位ID
     */
    private void checkDataToDoCommit(Long positionInId) {
        // Nothing chosen means nothing to commit. The message depends on whether the order has one
        // row or several.
        if (chooseAll == 0) {
            String errorMsg;
            if (mList.size() == 1) {
                errorMsg = Util.getString(R.string.dis_order_return_return_cannot_zero);
            } else {
                errorMsg = Util.getString(R.string.dis_order_return_cannot_all_zero);
            }
            Util.playFail();
            PrintUtil.toastMakeText(errorMsg);
            return;
        }
        // A full return commits directly. When storage units can be chosen, the unit difference is
        // checked first.
        if (isAllGoodsReturn()) {//全部退货
            if (allowSelectStorageUnit) {
                verifyStorageUnitDiff(positionInId);
            } else {
                buildCommitData(positionInId);
            }
        } else {//存在部分退货
            if (isContainPackage) {//存在组合品
                // A partial return that includes a package item is only allowed for orders
                // received from online after-sale.
                boolean fromOnlineTradeAfter = mDataBean.getReceiveFromOnlineTradeAfter() == 1;
                if (fromOnlineTradeAfter) {
                    if (allowSelectStorageUnit) {
                        verifyStorageUnitDiff(positionInId);
                    } else {
                        buildCommitData(positionInId);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_order_return_combination_goods_cannot_return_part));
                }
            } else {
                // A partial return without package items needs the user to confirm first.
                final HintDialog hintDialog = new HintDialog(OrderReturnToWarehouseActivity.this);
                hintDialog.setTitle(Util.getString(R.string.dis_whether_to_confirm_return));
                hintDialog.setSubmitOnclicklistener(view -> {
                    hintDialog.dismiss();
                    if (allowSelectStorageUnit) {
                        verifyStorageUnitDiff(positionInId);
                    } else {
                        buildCommitData(positionInId);
                    }
                });
                hintDialog.show();
            }
        }
    }

    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        tradeAfterGoodsDtoArrBean.setBarcodeScanned(true);
        TradeAfterGoodsDtoArrBean tGoodsBean = null;
        for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
            // Goods found by fuzzy query are matched to existing rows by specId only.
            if (ObjectUtil.equals(tradeAfterGoodsDtoArrBean.getSpecId(), goodsBean.getSpecId())) {
                tGoodsBean = goodsBean;
                break;
            }
        }
        if (tGoodsBean != null) {
            //如果扫一次超出了，就不给扫到这个上面
            if (tGoodsBean.getChoosedCount() + 1 > tGoodsBean.getReturnCount()) {
                double moreCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, tGoodsBean.getReturnCount());
                if (moreCount <= 0) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                } else if (tGoodsBean.getChoosedCount() + 1 > tGoodsBean.getReturnCount() + moreCount) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                } else if (tGoodsBean.isHasShowMorePick()) {
                    //允许超出数量继续收货
                    processQueryGoods(tGoodsBean, 1);
                } else {
                    Util.playFail();
                    final TradeAfterGoodsDtoArrBean bean = tGoodsBean;
                    DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view -> {
                        bean.setHasShowMorePick(true);
                        processQueryGoods(bean, 1);
                    });
                }
            } else {
                processQueryGoods(tGoodsBean, 1);
            }
        } else {
            // Goods not on the order are added as a new top row.
            mList.add(0, tradeAfterGoodsDtoArrBean);
            mAdapter.notifyItemInserted(0);
            viewBinding.recyclerview.scrollToPosition(0);
            // Marked as a new row and given an empty batch list, so the batch flow starts from the
            // batch page.
            tradeAfterGoodsDtoArrBean.setIsNewAdd(1);
            tradeAfterGoodsDtoArrBean.setBatchInfoList(new ArrayList<>());
            //以下字段用于提交
            tradeAfterGoodsDtoArrBean.setTradeAfterId(mDataBean.getTradeAfterId());
            tradeAfterGoodsDtoArrBean.setTradeAfterNo(mDataBean.getTradeAfterNo());
            // Goods that were not on the order get no limit, so the excess check never fires for
            // them.
            tradeAfterGoodsDtoArrBean.setReturnCount(Double.MAX_VALUE);
            if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch())) {
                //需要选批次
                goToChooseBatchPage(tradeAfterGoodsDtoArrBean, 1);
            } else {
                // SN goods get their count from the SN page, not from this scan.
                if ("1".equals(tradeAfterGoodsDtoArrBean.getIsSn())) {
                    goToAddSnPage(tradeAfterGoodsDtoArrBean);
                } else {
                    //serial1 和 serial2 就不处理了
                    Util.playSuccess();
                    // Plain goods start at exactly one unit.
                    tradeAfterGoodsDtoArrBean.setChoosedCount(1);
                    mAdapter.notifyItemChanged(0);
                    //获取库位
                    getRecommendPosition(tradeAfterGoodsDtoArrBean, null);
                }
            }
        }
    }
}
