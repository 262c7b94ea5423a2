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
 * Presenter for consolidated receipt with quality check. It handles each goods' batch list with
 * per-batch locks, amount input, SN entry and the over-receipt rules.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceivePrintBean settingBean;
    private ImageView ivGoodsLocked;
    private StockInOrderBean orderBean;
    /**
     * 商品货主 Id
     */
    private String ownerId;

    private boolean hideReceivableCount = false;
    private TextView tvSnFlag, tvBatchAmount, tvBatchDetail;

    private boolean pickCountAddByScan = false;
    /**
     * moreCountVerify false 表示关闭超收校验
     */
    private boolean moreCountVerify = false;
    /**
     * mPosition is set only when the SN flag of a batch is clicked.
     */
    private int mPosition;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 超收百分比
     */
    private String percentVal;
    /**
     * 超收固定值
     */
    private String fixedVal;

    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private boolean firstScanBarcode = false;
    private boolean scanAble = true;
    private boolean serialCheck = false;

    private boolean goodsNameShow;
    private boolean goodsNoShow;
    private boolean goodsSpecShow;
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;

    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    /**
     * Builds the batch adapter for one goods. goodsHelper is that goods' row, whose count field
     * background follows the batch lock state.
     */
    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {

                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // These fields are overwritten each time a row is bound, so they point at the last
                // bound row's views. The listeners are set on them right after assignment.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                //商品批次详情弹窗
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(),
                        item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                //显示批次数量
                tvBatchAmount.setOnClickListener(v -> {
                    //只有是抽检不合格并且不允许收货才拦截
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // mGoods is set before any branch so the handlers reached below work on this
                    // goods.
                    mGoods = item;
                    //需要扫描,没有扫描
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    } else if (!goodsHasOpenBatch(item)) {
                        // The appointed-batch path is taken only when the setting is on, the batch
                        // list is non-empty and its first batch is appointed.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                    } else {
                        // Serial goods with serialCheck on go to the SN page instead of the number
                        // dialog.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batchItem;
                            goToAddSnPage(item);
                        } else {
                            mBatchItem = batchItem;
                            showBatchInputDialog(item, batchItem);
                        }
                    }
                });

                //设置sn
                tvSnFlag.setOnClickListener(v -> {
                    //只有是抽检不合格并且不允许收货才拦截
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    // Unlocking one batch locks every other one, so at most one batch of this
                    // goods stays unlocked. showDialog moves count changes into the first unlocked
                    // batch.
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchItem != batch) {
                            batch.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);

                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    //只有是抽检不合格并且不允许收货才拦截
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        return;
                    }
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchItem != batch) {
                            batch.setLocked(true);
                        }
                    }
                    // The count field background is gray when this batch is now unlocked or the
                    // required barcode is not yet scanned. It is red otherwise.
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {// 解锁
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }


        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, goodsNameShow);
        helper.setVisible(R.id.tv_goods_no, goodsNoShow);
        helper.setVisible(R.id.tv_goods_spec, goodsSpecShow);
        helper.setVisible(R.id.tv_goods_unit, goodsUnitShow);
        helper.setVisible(R.id.tv_goods_barcode, goodsBarcodeShow);
        helper.setVisible(R.id.iv_goods_image, goodsImageShow);
    }

    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {

        //默认数量
        double pickedCount;
        // The default is the picked count when it formats to something other than empty or the
        // zero string. Otherwise it is the uninner count. When the receivable count is hidden, it
        // is forced to 1 so the dialog does not prefill the order count.
        String pickedCountString = CountUtil.countToStr(Double.valueOf(item.getPickedCount()));
        if (TextUtils.isEmpty(pickedCountString) || getString(R.string.common_zero).equals(pickedCountString)) {
            pickedCount = CountUtil.countToDouble(item.getUninnerCount());
        } else {
            pickedCount = NumberUtil.parseDouble(pickedCountString);
        }
        //如果收货数量不展示
        if (hideReceivableCount) {
            pickedCount = 1;
        }
        // The lower bound is 0 and there is effectively no upper bound. The batch dialog caps at
        // Integer.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), pickedCount, Double.MAX_VALUE, Double.valueOf(0), "", "", count -> {
            if ("1".equals(item.getIsBatch())) {
                // Locked batches keep their amounts when the total changes, so the new total may
                // not fall below their sum. Otherwise the difference taken from the unlocked batch
                // could drive it below zero.
                double batchAmount = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        batchAmount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), batchAmount);
                    }
                }
                //数量不能小于已存在的批次数量
                if (count < batchAmount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }
            //判断单据类型是否超收
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }//超收是否勾选 勾选了收货数不得超过订单数
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + count, item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }
            // Once hasMorePromote is set, later over-receipts on this goods skip the prompt and
            // are applied directly. showBatchCountMoreDialog sets it on confirm.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, "" + count, null, 0);
            } else {
                if ("1".equals(item.getIsBatch())) {
                    // 差值计入第一个未锁定的批次
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (!batch.isLocked()) {
                            // Only the difference moves. For example, picked 5 changed to 8 adds 3
                            // to this batch, and 5 changed to 3 takes 2 away. It reads the old
                            // picked count, so it must run before setPickedCount below. If no
                            // batch is unlocked, no batch amount changes.
                            if (count > item.getPickedCount()) {
                                double changeCount = DoubleUtil.sub(count, item.getPickedCount());
                                double addCount = NumberUtil.parseDouble(batch.getBatchAmount());
                                double batchNewCount = DoubleUtil.doubleAdd(addCount, changeCount);
                                batch.setBatchAmount("" + batchNewCount);
                            } else {
                                double changeCount = DoubleUtil.sub(item.getPickedCount(), count);
                                double addCount = NumberUtil.parseDouble(batch.getBatchAmount());
                                double batchNewCount = DoubleUtil.sub(addCount, changeCount);
                                batch.setBatchAmount("" + batchNewCount);
                            }
                            break;
                        }
                    }
                }
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {//已经扫描到了
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(count);
                refreshData(item);

                getRecommendPosition(item, true, null);
            }

        });
    }

    /**
     * The parameters shadow the mGoods and mBatchItem fields. Inside this method the names refer
     * to the arguments.
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        double defaultCount = 0;
        String countString = CountUtil.countToStr(mBatchItem.getBatchAmount());
        if (!TextUtils.isEmpty(countString)) {
            defaultCount = NumberUtil.parseDouble(countString);
        }


        DialogUtil.setCount(getView().getActivity(), defaultCount, (double) Integer.MAX_VALUE, Double.valueOf(0), "", "", count -> {
            //判断已存在批次加上现有批次小于等于订单数，大于则拦截 goods pickCount加input
            double doubleCount = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if (doubleCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }//超收是否勾选 勾选了收货数不得超过订单数
            if (doubleCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), "" + doubleCount, mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }
            if (doubleCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(count, mGoods, mBatchItem);
            } else {
                // For serial goods, a changed batch amount clears both SN lists, so serials must
                // be entered again.
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount("" + count);

                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (mBatchItem != item) {
                        item.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);

                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {//已经扫描到了
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(doubleCount);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        // Scanning is paused while the confirm dialog is open. It is restored on both confirm and
        // cancel.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                if (mBatchItem != item) {
                    item.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // This reads the batch's old amount, so it has to run before setBatchAmount on the
            // next line. If the two were swapped, the new amount would be subtracted and the total
            // would stay at the old picked count.
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
            mBatchItem.setBatchAmount("" + count);
            refreshData(mGoods);

            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());

            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {//已经扫描到了
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * The barcode update dialog opens only if the user's functions under "goods_managet_query"
     * include "goods_managet_query_update".
     */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                // The response can arrive after the view is detached. A null view ends the
                // callback.
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    boolean flag = false;
                    // An empty function list is reported as missing permission, the same as no
                    // matching code.
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean funcBean : response.getResult().getData()) {
                            // The function code match is case-insensitive.
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            showUpdateGoodsBarcodeDialog(item);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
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
                super.onComplete();
                if (getView() == null) return;
                // Progress is hidden here after both success and error, as long as the view is
                // still attached.
                showProgress(false);
            }
        });
    }

    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String formatTitle = Util.getString(R.string.sv_order_for_goods_hint);
        String title = Util.getString(R.string.sv_order_for_goods_hint);
        // The first callback dismisses the dialog and always passes the input on. The second
        // passes only non-empty input and leaves the dialog open.
        new ScanInputDialog(getView().getActivity(), title, formatTitle, (d, s, input) -> {
            d.dismiss();
            updateBarcodeDetailsDialog.setMessage(item, input);
        }, (d, s, input) -> {
            if (!TextUtils.isEmpty(input)) {
                updateBarcodeDetailsDialog.setMessage(item, input);
            }
        }).show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
