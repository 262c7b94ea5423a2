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
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.List;

/**
 * Presenter for receiving goods against a quality check. It handles scans and list paging and
 * keeps batch amounts in step with the picked count.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean orderBean;
    private boolean firstScanBarcode;//标记本采购单物品详情是否有首次扫码
    private boolean scanAble = true;//是否能识别扫码
    private boolean serialCheck = false;//产品查询界面是否已经校验过sn，默认未校验过
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    private boolean moreCountVerify = false;
    private String ownerId;
    private String percentVal;
    private String fixedVal;
    private ReceivePrintBean settingBean;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private TextView tvSnFlag, tvBatchDetail, tvBatchAmount;
    private ImageView ivGoodsLocked;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private StockInOrderBean.StockInDetailViewsBean mGoods;//当前操作的商品
    private ReceiveGoods.BatchInfoBean mBatchItem;//当前操作的商品的批次
    private int mPosition;

    private final GoodsAttrSetResult mGoodsConfig;

    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                //判断sn开关，是否显示SN
                helper.setVisible(R.id.snFlag, ("1".equals(item.getIsSerial()) && ("1".equals(item.getIsBatch()))));

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // These fields are overwritten on every bind, so they hold the views of the most
                // recently bound row.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(view -> {
                    BatchDetailUtil.showBatchDetail(ReceiveGoodsByQualityCheckPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });
                tvBatchAmount.setOnClickListener(view -> {
                    // A detail testing result of 2 together with mode "02" blocks all batch entry
                    // for this goods; the message reports it as failing quality inspection.
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // Set before branching because addGoodsByAppointBatch and the later conversion
                    // read mGoods.
                    mGoods = item;
                    // The first-scan rule comes first. Goods with a barcode cannot be entered by
                    // hand until scanned, once firstScanBarcode is on.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ReceiveGoodsByQualityCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else
                            getGoodsDetail(item);
                    } else if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                    } else if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        mBatchItem = batchItem;
                        goToAddSnPage(item);
                    } else {
                        mBatchItem = batchItem;
                        showBatchInputDialog(item, batchItem);
                    }
                });
                tvSnFlag.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // Records which row was tapped for use after returning from the SN page.
                    mPosition = helper.getAdapterPosition();
                    // Every other batch of this goods is locked and this one unlocked, so at most
                    // one batch stays unlocked. showDialog adds count changes only to the unlocked
                    // batch.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        // Unlike the other row actions, this returns without any toast.
                        return;
                    }
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    // Only this batch toggles; the others stay locked either way, so a goods can
                    // end with every batch locked.
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    // An unlocked batch makes the goods count field gray. With all batches locked
                    // it turns red, unless the goods still needs its first barcode scan.
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    /**
     * Each goods field is shown or hidden by the goods display config.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String str = CountUtil.countToStr(item.getPickedCount());
        // The prefill is the picked count, or the uninner count when nothing has been picked yet.
        // Example: picked 0 and uninner 5 prefill 5.
        double count = TextUtils.isEmpty(str) || getString(R.string.common_zero).equals(str) ? CountUtil.countToDouble(item.getUninnerCount()) : NumberUtil.parseDouble(str);
        // 处理隐藏采购单数量校验
        if (hideReceivableCount) count = 1.0;
        DialogUtil.setCount(getView().getActivity(), count, Double.MAX_VALUE, 0.0d, "", "", result -> {
            // 再校验批次数量
            if ("1".equals(item.getIsBatch())) {
                // Locked batches keep their amounts, so the total cannot drop below their sum.
                // Example: locked batches of 3 and 2 reject an input of 4.
                double num = 0.0;// 临时变量，所有锁住的批次数量
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        num = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), num);
                    }
                }
                if (result < num) {
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }
            //限制超数
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), result + "", item.getUninnerCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }
            // Once an over-count has been confirmed, isHasMorePromote stays set and later
            // over-counts skip the dialog.
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, result + "", null, 0.0d);
            } else {
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {// 处理未锁定的批次
                            // The difference between the new and old picked count goes to the
                            // first unlocked batch only. Example: picked 5, unlocked batch 2,
                            // input 8 makes the batch 5; input 3 makes it 0.
                            if (result > item.getPickedCount()) {
                                double minus = DoubleUtil.sub(result, item.getPickedCount());
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), minus) + "");
                            } else {
                                double minus = DoubleUtil.sub(item.getPickedCount(), result);
                                bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), minus) + "");
                            }
                            break;
                        }
                    }
                }
                // 尚无单位信息且有条码时，换算为基本单位数量
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // Set only after the batch update, which needs the old picked count to work out
                // the difference.
                item.setPickedCount(result);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        String str = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double value = TextUtils.isEmpty(str) ? 0.0 : NumberUtil.parseDouble(str);
        // The batch input is capped at Integer.MAX_VALUE, while the goods-level dialog allows up
        // to Double.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), value, (double) Integer.MAX_VALUE, 0.0d, "", "", result -> {
            // The goods total with this batch's old amount replaced by the new one. Example:
            // picked 10, batch 4, new input 6 gives 10 + 6 - 4 = 12.
            double allAmount = DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            //限制超数
            if (allAmount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            if (allAmount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), allAmount + "", mGoods.getUninnerCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }

            if (allAmount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(result, mGoods, mBatchItem);
            } else {
                // Changing a serial batch's amount clears its collected SN lists, so the SNs must
                // be entered again.
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount(result + "");
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                // 尚无单位信息且有条码时，换算为基本单位数量
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(allAmount);
                refreshData(mGoods);
                // 推荐卡位
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    private void showBatchCountMoreDialog(double batchCount, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        // Scanning is ignored while the confirm dialog is open; both confirm and cancel turn it
        // back on.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), view -> {
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                if (mBatchItem != bean) {
                    bean.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // This must run before the batch amount is overwritten on the next line, because it
            // subtracts the old batch amount.
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(batchCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
            mBatchItem.setBatchAmount(batchCount + "");
            refreshData(mGoods);
            // 推荐卡位
            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            // 尚无单位信息且有条码时，换算为基本单位数量
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, view -> scanAble = true);
    }

    /** 校验修改商品权限，有权限时显示修改商品条码对话框 */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                // The response may arrive after the view is detached; nothing touches the UI then.
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                    for (FuncBean bean : response.getResult().getData()) {
                        if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {//修改商品
                            showUpdateGoodsBarcodeDialog(item);
                            return;
                        }
                    }
                }
                // Reached when the list is empty or has no update function, so the user gets the
                // permission error.
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                // The progress is hidden here only while a view is attached, since it needs the
                // view.
                super.onComplete();
                if (getView() == null) return;
                showProgress(false);
            }
        });
    }

    /** 显示修改商品条码对话框 */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String title = Util.getString(R.string.sv_order_for_goods_hint);
        String content = Util.getString(R.string.sv_order_for_goods_hint);
        new ScanInputDialog(getView().getActivity(), title, content,
                (dialog, tag, message) -> {
                    dialog.dismiss();
                    // Confirming closes the scan dialog and passes the scanned text to the update
                    // dialog.
                    updateBarcodeDetailsDialog.setMessage(item, message);
                },
                (dialog, tag, message) -> {
                    // Empty scans are ignored here, unlike the confirm path.
                    if (!TextUtils.isEmpty(message)) {
                        updateBarcodeDetailsDialog.setMessage(item, message);
                    }
                }).show();

        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
