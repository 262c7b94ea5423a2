package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for consolidated goods receipt. It handles scan input, list paging, count and batch
 * dialogs, and the batch fill of ordered counts.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;
    private String percentVal, fixedVal, ownerId;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();// 订单初始商品数据
    private boolean serialCheck = false; //是否开启序列号校验
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    private boolean moreCountVerify = false;
    private StockInOrderBean orderBean;
    private boolean firstScanBarcode = false; //是否需要先扫描商品条码后才能进行后续操作
    private TextView tvBatchDetail, tvBatchAmount, tvSnFlag;
    private String mBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods; // 批次操作时的商品
    private ReceiveGoods.BatchInfoBean mBatchItem;//批次操作时的批次
    private ImageView ivGoodsLocked;//批次锁定按钮
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private List<LogisticDetailBean> logisticList; // 物流公司集合

    /**
     * 初始批次
     */
    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, final BaseViewHolder goodsHelper) {
        // A new adapter is built for each goods row over that row's batch list, replacing the
        // field each time.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(
                R.layout.sv_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));

                // These fields are overwritten on every bind, so they always refer to the last
                // bound row. The listeners are attached right away from the same views.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                // 显示是否允许录入SN
                helper.setVisible(R.id.snFlag, ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())));

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // Batch details use the order's owner when known, otherwise the logged-in member.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(ConsolidateReceiptGoodsPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                // 修改批次数量
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();

                    // When scan-first is on, goods with a barcode must be scanned before any count
                    // can be typed.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //需要先扫描且尚未扫描时提示
                        ToastUtil.toastFail(ConsolidateReceiptGoodsPresenter.this.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    // Goods for which goodsHasOpenBatch is false never reach the batch dialog.
                    // They go through the appointed-batch path or a goods detail request.
                    if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                        return;
                    }
                    // When counts are added by scan, entry is refused unless
                    // JudgeBarcodeUtil.extraByCount accepts the receivable count.
                    if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                        return;
                    }

                    mBatchItem = batchItem;
                    // Serial goods under serial check get their count from SN entry, not from the
                    // number dialog.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        goToAddSnPage(item);
                    } else {
                        showBatchInputDialog(item, mBatchItem);
                    }
                });

                // 进入扫描SN页面
                tvSnFlag.setOnClickListener(v -> {
                    // 存在批次，全部上锁
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                //商品批次锁定
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(v -> {
                    // Tapping a lock leaves at most one batch unlocked: all others are locked and
                    // this one is toggled.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();

                    // The count field is gray while a batch is unlocked, or while a required
                    // barcode scan is still pending. It is red otherwise.
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫描后录入
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    /**
     * @param item
     * @Description 已清点数量录入
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickedCount = CountUtil.countToStr(item.getPickedCount());
        // The dialog starts at the current picked count when it is non-empty and not zero,
        // otherwise at the receivable count.
        double pickCount =
                !TextUtils.isEmpty(pickedCount) && !getString(R.string.common_zero).equals(pickedCount)
                        ? NumberUtil.parseDouble(pickedCount) :
                        CountUtil.countToDouble(item.getUninnerCount());
        // When the receivable count is hidden, the preset is always 1, so the ordered amount is
        // not revealed.
        pickCount = hideReceivableCount ? 1 : pickCount;
        DialogUtil.setCount(getView().getActivity(), pickCount, Double.MAX_VALUE, 0.0, "", "", count -> {
            if ("1".equals(item.getIsBatch())) {
                double allExistCount = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) //只对上锁的批次做判断
                        allExistCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), allExistCount);
                }
                // The new total cannot drop below the sum of the locked batches, because only the
                // unlocked batch absorbs the difference. Example: locked batches of 3 and 2 reject
                // an entry of 4.
                if (count < allExistCount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }
            // 限制入库
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) { //判断是否超限&在限制入库类型
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                // 比例、固定值校验
                boolean isMore = Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), count + "", item.getUninnerCount());
                if (isMore) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }
            // An over-count that passes the limits is not applied yet. Until the goods has had its
            // over-count prompt, a confirmation dialog is shown instead.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, count + "", null, 0);
            } else {
                if (("1".equals(item.getIsBatch()))) {
                    // 如果是批次商品 则调用重新录入批次数量
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double addCount = DoubleUtil.sub(count, item.getPickedCount()); // 修改之后的数量和之前的数量相减之后的差值
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), addCount) + "");
                            } else {
                                double addCount = DoubleUtil.sub(item.getPickedCount(), count); // 修改之后的数量和之前的数量相减之后的差值
                                bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), addCount) + "");
                            }
                            break;
                        }
                    }
                }
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The picked count is set after the batch loop because the loop reads the old
                // value to work out the difference.
                item.setPickedCount(count);
                refreshData(item);
                // 重新计算货位号
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * @Description 批次数量录入
     */
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean batchItem) {
        String count = CountUtil.countToStr(batchItem.getBatchAmount());
        double result = TextUtils.isEmpty(count) ? 0 : NumberUtil.parseDouble(count);

        // The upper bound here is Integer.MAX_VALUE, while the goods dialog uses Double.MAX_VALUE.
        // Both have a lower bound of 0.
        DialogUtil.setCount(getView().getActivity(), result, (double) Integer.MAX_VALUE, 0.0, "", "", num -> {
            // 根据修改后的批次数量 修改商品总数
            double changeCount = DoubleUtil.sub(DoubleUtil.doubleAdd(num, mGoods.getPickedCount()), NumberUtil.parseDouble(batchItem.getBatchAmount()));

            // 限制入库
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) { //判断是否超限&在限制入库类型
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify) {
                // 比例、固定值校验
                boolean isMore = Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), changeCount + "", mGoods.getUninnerCount());
                if (isMore) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(num, mGoods, batchItem);
            } else {
                // This compares against the old amount, so it must stay before setBatchAmount
                // below. Otherwise a changed amount would never clear the SNs entered for it.
                if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batchItem.getBatchAmount()) != num) { //当批次和SN都开启时，若修改了批次总数量，则之前录入的SN就无效了，需要清空掉，重新录入
                    batchItem.setBatchSn2List(null);
                    batchItem.setBatchSnList(null);
                }
                batchItem.setBatchAmount("" + num);
                //锁定其他批次
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (batchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                batchItem.setLocked(false);
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(changeCount);
                refreshData(mGoods);
                // 重新计算货位号
                getRecommendPosition(mGoods, true, batchItem.getBatchNo());
            }
        });
    }


    /**
     * @Description 请求后台判断是否有权限
     */
    private void getFunByUserId(final StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        // Only the function code goods_managet_query_update, matched case-insensitively, opens the
        // barcode change dialog. Any other result shows a permission error.
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                // The response can arrive after the view is detached, so each callback stops when
                // getView() is null.
                if (getView() == null)
                    return;
                if (response.getCode() == 200) {
                    //判断有没有权限
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean bean : response.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    //没有权限，进行弹框提示
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(errMsg)) {
                    PrintUtil.toastMakeText(errMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                // The progress indicator is hidden in onComplete, so it is cleared after both
                // success and error.
                showProgress(false);
            }
        });
    }

    /**
     * @param item
     * @Description 显示修改商品弹窗
     */
    private void showUpdateGoodsBarcodeDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        ScanInputDialog scanInputDialog = new ScanInputDialog(getView().getActivity(), Util.getString(R.string.sv_order_for_goods_hint), Util.getString(R.string.sv_order_for_goods_hint),
                (dialog, endStr, newBarcode) -> {
                    // Confirming closes the scan dialog and hands over the barcode. Scanning only
                    // hands it over when it is non-empty.
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(item, newBarcode);
                },
                (dialog, endStr, newBarcode) -> {
                    if (!TextUtils.isEmpty(newBarcode)) {
                        updateBarcodeDetailsDialog.setMessage(item, newBarcode);
                    }
                });
        scanInputDialog.show();
        // 提交按钮点击不做处理
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (v.getId() == R.id.tv_reset_in_position) {
            // There is no in-storage position to reset when the field is empty.
            if (TextUtils.isEmpty(getView().getInStorageTxt().toString()))
                return;
            showExcptionDialog(1);
        } else if (v.getId() == R.id.bt_confirm) {
            // 收货 防止连点
            if (OnClickUtils.isFirstClick())
                verifyCommitData(false);
        } else if (v.getId() == R.id.iv_show) { //显示收货信息设置
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (v.getId() == R.id.iv_hide) { //隐藏收货信息设置
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (v.getId() == R.id.ll_logistics_company) { //展示物流公司
            // The logistics list is fetched on first use, or when an earlier fetch returned
            // nothing. After that the cached list is shown.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) { //批量设置数量
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods))
                return;
            // 先扫商品条码再录入
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                if ("1".equals(bean.getIsBatch())) {
                    // Batch goods are filled only when the appointed batch total equals the
                    // ordered count and the goods is not under serial check. The appointed batches
                    // then take their residue quantity.
                    if (!CollectionUtil.isEmpty(bean.getBatchList()) && getGoodsAllBatchCount(bean.getBatchList()) == NumberUtil.parseDouble(bean.getUninnerCount()) && (!serialCheck || !"1".equals(bean.getIsSerial()))) {
                        // 批次商品 批次数量总和等于订购数时 将勾选上的批次数量改为其剩余数量
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount(batchInfoBean.getResidueQuantity() + "");
                            }
                        }
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                } else {
                    // Serial goods under serial check are left unchanged, since their count comes
                    // from SN entry.
                    if (serialCheck && "1".equals(bean.getIsSerial())) {
                        continue;
                    }
                    bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount())); // 修改为订购件  不用判断是否在限制入库中
                }
            }
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
        }
    }

    /**
     * 获取批次勾选加和
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        double result = 0;
        boolean isCheck = false;
        for (ReceiveGoods.BatchInfoBean bean : list) {
            if (bean.isAppointBatch()) {
                isCheck = true;
                result = DoubleUtil.doubleAdd(result, bean.getResidueQuantity());
            } else {
                result = DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        result = isCheck ? result : 0;
        return result;
    }

}
