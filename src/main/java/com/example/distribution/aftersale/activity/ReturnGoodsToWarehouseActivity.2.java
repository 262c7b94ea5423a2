package com.example.distribution.aftersale.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.model.SearchSaleBillModel;
import com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding> implements View.OnClickListener {
    private ReturnGoodsToWarehouseAdapter mAdapter;
    //快递单号
    private String mOrderNumber;
    //扫描类型：0 单号，1 手机号，2 商品/货位
    private String searchType = "1";
    //货主
    private String ownerId;

    // 退货总数
    private double returnAll = 0;

    // 序列号商品是否只按序列号添加
    private boolean isSnOnly = false;

    // 是否允许选择存储单位（合计时按单位换算）
    private boolean allowSelectStorageUnit = false;

    //货主不是自营,退货入库仓只支持退到第三方仓库
    private final List<String> canReturnWarehouses = new ArrayList<>();

    private boolean rfidRapidIdentification;

    // 已经扫描的序列号
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;

    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();

    // 单号搜索
    private void getReturnListBatch(final String mOrderNumber) {
        showProgress(true);
        // If onSuccess never runs (the request failed), onComplete still falls back to the
        // no-order flow, so the scan is never left without a next step.
        SearchSaleBillModel.getReturnListBatch(mOrderNumber, ownerId, new DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>>(getActivity(), false) {
            boolean successed = false;

            @Override
            public void onSuccess(DFResponse<List<SearchReturnOrderBean>> response) {
                successed = true;
                if (response.getCode() == 200) {
                    List<SearchReturnOrderBean> dataBeans = response.getResult().getData();
                    if (dataBeans == null || dataBeans.size() <= 0) {
                        noOrderScanOrder();
                    } else {
                        DialogUtil.confirm(getActivity(), getString(R.string.dis_return_goods_to_w_scan_match_order), (view) -> doOrderReturn(response, dataBeans),
                                (view) -> noOrderScanOrder());
                    }
                } else {
                    // Only this sub code gets the "continue on PC" tip; any other non-200 result
                    // is treated as no order found. The message is cut after its first full-width
                    // comma, so "A，B" becomes "A，" followed by the continuation text.
                    if ("0051310034".equals(response.getSubCode())) {
                        Util.playFail();
                        String msg = response.getMsg();
                        // A null message is treated as empty so the indexOf and concatenation
                        // below cannot throw.
                        if (msg == null) msg = "";
                        int to = msg.indexOf("，");
                        if (to != -1) {
                            msg = msg.substring(0, to + 1);
                        }
                        msg += Util.getString(R.string.dis_trade_return_go_pc_continue);
                        DialogUtil.tip(getActivity(), msg);
                    } else {
                        noOrderScanOrder();
                    }
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
                if (!successed) {
                    noOrderScanOrder();
                }
            }
        });
    }

    /**
     * 按货主类型处理扫描到的售后单
     */
    private void doOrderReturn(DFResponse<List<SearchReturnOrderBean>> response, List<SearchReturnOrderBean> dataBeans) {
        Util.playSuccess();
        // 自营
        if (OwnerUtil.isSelfOwner(ownerId)) {
            String local = DFCacheHelper.getStore();
            List<SearchReturnOrderBean> tmpBean = new ArrayList<>();
            for (SearchReturnOrderBean bean : dataBeans) {
                // For a self-operated owner an order counts for this store when it has no
                // warehouse, warehouse "0", or the store from the cache.
                if (TextUtils.isEmpty(bean.getWarehouseId()) || "0".equals(bean.getWarehouseId())
                        || ObjectUtil.equals(local, bean.getWarehouseId())) {
                    tmpBean.add(bean);
                }
            }

            // Only with two or more matching orders is a choice offered: combining takes just the
            // filtered orders, while one-by-one still passes the full result list.
            if (tmpBean.size() > 1) {
                DialogUtil.confirm(getActivity(), getString(R.string.dis_order_return_get_more_order_tip),
                        getString(R.string.dis_order_return_combine_return), (view -> {//合并处理
                            SummaryReturnGoodsActivity.startFromAfterSales(getActivity(), tmpBean);
                            finish();
                        }), getString(R.string.dis_order_return_order_return), (view -> {
                            OrderReturnToWarehouseActivity.start(getActivity(), dataBeans, ownerId, response.getResult().getContextId(), true);
                            finish();
                        }));
            } else {
                //逐单处理
                OrderReturnToWarehouseActivity.start(getActivity(), dataBeans, ownerId, response.getResult().getContextId(), true);
                finish();
            }
        } else {// 第三方货主,退货入库 只支持退到第三方仓库
            List<SearchReturnOrderBean> errorOrderList = new ArrayList<>();
            List<SearchReturnOrderBean> successOrderList = new ArrayList<>();
            for (SearchReturnOrderBean bean : dataBeans) {
                // Until loadThirdPartWarehouses has answered, this list is empty and every
                // third-party order lands in errorOrderList.
                if (canReturnWarehouses.contains(bean.getWarehouseId())) {
                    successOrderList.add(bean);
                } else {
                    errorOrderList.add(bean);
                }
            }

            if (errorOrderList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.dis_ass_return_order_warehouse_err));
                builder.append("\n");
                for (SearchReturnOrderBean bean : errorOrderList) {
                    // Rejected orders are listed one after-sale number per line below the error
                    // title.
                    builder.append(bean.getTradeAfterNo());
                    builder.append("\n");
                }

                // 只能退到可退货的第三方仓库
                DialogUtil.tip(getActivity(), builder, null, dialog -> {
                    // After the tip closes, only the accepted orders move on; if none were
                    // accepted the user stays on this screen.
                    if (successOrderList.size() > 0) {
                        OrderReturnToWarehouseActivity.start(getActivity(), successOrderList, ownerId, response.getResult().getContextId(), true);
                        finish();
                    }
                });
            } else {
                OrderReturnToWarehouseActivity.start(getActivity(), dataBeans, ownerId, response.getResult().getContextId(), true);
                finish();
            }
        }
    }


    // 电话号码搜索
    private void searchHistory(final String mobile) {
        showProgress(true);
        mModel.searchHistory(ownerId, mobile, new DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SearchReturnOrderBean>> response) {
                if (response.getCode() == 200) {
                    List<SearchReturnOrderBean> dataBeans = null;
                    // A missing result is tolerated here and handled the same as an empty list.
                    try {
                        dataBeans = response.getResult().getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataBeans != null && dataBeans.size() > 0) {
                        // One order opens directly; several open the history list so the user can
                        // pick one.
                        if (dataBeans.size() == 1) {
                            SearchReturnOrderBean dataBean = dataBeans.get(0);
                            Util.playSuccess();
                            OrderReturnToWarehouseActivity.start(getActivity(), dataBean, ownerId, response.getResult().getContextId());
                        } else {
                            Util.playSuccess();
                            CheckHistoryActivity.start(getActivity(), dataBeans, ownerId);
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_edit_return_information));
                        // With no history for the number, the screen switches to manual entry: the
                        // phone and logistics numbers are shown and scanning moves on to goods.
                        viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
                        viewBinding.btnToBottom.setVisibility(View.GONE);
                        viewBinding.tvPhoneNum.setText(mobile);
                        viewBinding.tvLogisticsNum.setText(mOrderNumber);
                        setCameraOsd(mOrderNumber);
                        setScanGoodsPosition();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    //已添加的退货商品
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();

    private ScanEditText scanEditText;

    private void noOrderScanOrder() {
        viewBinding.tvLogisticsNum.setText(mOrderNumber);
        setCameraOsd(mOrderNumber);
        Util.playSuccess();
        // 开启“无单，售后退货时，默认输入手机号”才需要搜这个
        if (OrderReturnCacheUtil.getVo().isNoOrderReturnRecordPhone()) {
            setScanPhone();
        } else {
            setScanGoodsPosition();
        }
    }


    private void setScanPhone() {
        searchType = "1";
        onScanTypeChange();
        scanEditText.setHint(Util.getString(R.string.dis_input_phone_number));
    }

    private void setScanOrder() {
        searchType = "0";
        onScanTypeChange();
        scanEditText.setHint(HintUtil.hint(true, Hint.LOGISTIC, Hint.AFTER_SALE, Hint.ARRIVAL_ORDER, Hint.QUALITY_INSPECTION));
    }

    private void setScanGoodsPosition() {
        searchType = "2";
        onScanTypeChange();
        if (PdaTypeUtil.isWdgjNormal()) {
            scanEditText.setHint(HintUtil.hint(Hint.GOODS));// 商品
        } else {
            scanEditText.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION) + BoxUtil.getBoxStr() + "/" + getString(R.string.util_serial_no));
        }
        // The RFID menu appears only when RFID is configured and rapid identification is on for
        // this screen.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            initMenu(true);
        }
    }

    /**
     * 扫单的scanIv或search显示/隐藏
     */
    private void onScanTypeChange() {
        // Goods scanning ("2") shows the search icon; order and phone scanning show the scan icon.
        if ("2".equals(searchType)) {
            viewBinding.tvContext.searchIv.setVisibility(View.VISIBLE);
            viewBinding.tvContext.scanIv.setVisibility(View.GONE);
        } else {
            viewBinding.tvContext.searchIv.setVisibility(View.GONE);
            viewBinding.tvContext.scanIv.setVisibility(View.VISIBLE);
        }
    }

    private void initOwner() {
        Intent intent = getActivity().getIntent();
        ownerId = intent.getStringExtra("OWNER_ID");
        // The owner is taken from the intent first, then the member id, and finally the first
        // owner in the list.
        if (TextUtils.isEmpty(ownerId)) {
            ownerId = DFCacheHelper.getMemberId();
        }

        List<UserOwnerBean> ownerList = OwnerUtil.getAllOwner();
        if (ownerList.size() > 1) {// 多个货主再显示 货主按钮
            viewBinding.ownerView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.ownerView.setVisibility(View.GONE);
        }

        String ownerName = "";
        if (TextUtils.isEmpty(ownerId)) {
            if (ownerList.size() > 0) {
                ownerId = ownerList.get(0).getId();
                ownerName = ownerList.get(0).getName();
            }
        } else {
            // If ownerId matches no owner the name stays empty; with duplicate ids the last match
            // wins.
            for (UserOwnerBean bean : ownerList) {
                if (StringUtil.equals(ownerId, bean.getId())) {
                    ownerName = bean.getName();
                }
            }
        }

        onOwnerSelected(ownerId);

        viewBinding.ownerView.setText(StringUtil.val(ownerName));
        viewBinding.ownerView.setOnClickListener(v -> {
            DialogUtil.ownerPopupNew(ownerList, viewBinding.ownerView.getOwnerNameTextView(), viewBinding.ownerView.getOwnerNameTextView().getWidth(), ownerBean -> {
                // Picking the same owner again only refreshes the name and reloads its warehouses.
                if (ObjectUtil.equals(ownerId, ownerBean.getId())) {
                    ownerId = ownerBean.getId();
                    viewBinding.ownerView.setText(StringUtil.val(ownerBean.getName()));
                    onOwnerSelected(ownerId);
                } else {
                    //已有商品时，确认后清空商品再切换货主
                    if (goodsList.size() > 0) {
                        DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_shipper_switching_tips), view -> {
                            Util.playSuccess();
                            viewBinding.ownerView.setText(StringUtil.val(ownerBean.getName()));
                            ownerId = ownerBean.getId();
                            goodsList.clear();
                            mAdapter.notifyDataSetChanged();
                            viewBinding.layoutBtn.setVisibility(View.GONE);
                            onOwnerSelected(ownerId);
                        });
                    } else {
                        ownerId = ownerBean.getId();
                        viewBinding.ownerView.setText(StringUtil.val(ownerBean.getName()));
                        onOwnerSelected(ownerId);
                    }
                }
            });
        });
    }

    /**
     * 自营货主 没有canReturnWarehouses
     * 第三方货主,退货入库 只支持退到第三方仓库
     */
    private void onOwnerSelected(final String ownerId) {
        // The list is cleared first so warehouses of the previous owner never carry over; a
        // self-operated owner keeps it empty, since doOrderReturn does not read it on that path.
        canReturnWarehouses.clear();//初始化
        if (!OwnerUtil.isSelfOwner(ownerId)) {//第三方
            loadThirdPartWarehouses();
        }
    }

    private void loadThirdPartWarehouses() {
        showProgress(true);
        OrderReturnToWarehouseModel.getThirdOwnerWarehouses(ownerId, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<WareHouseBean> wareBeans = response.getResult().getData();
                    // An empty warehouse list is reported through onError, and the list stays
                    // empty.
                    if (wareBeans == null || wareBeans.size() == 0) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    } else {
                        for (WareHouseBean bean : wareBeans) {
                            // Only warehouses with type code "1" are accepted as return targets.
                            if ("1".equals(bean.getWarehouseTypeCode())) {
                                canReturnWarehouses.add(bean.getWarehouseId());
                            }
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(msg);
            }
        });
    }

    private void reCalReturnCount() {
        if (!CollectionUtil.isEmpty(goodsList)) {
            viewBinding.layoutBtn.setVisibility(View.VISIBLE);
            double all = 0;
            for (TradeAfterGoodsDtoArrBean bean : goodsList) {
                // With unit selection on, each line is converted through its unit list before
                // summing; otherwise the raw return counts are added.
                all += allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getReturnCount()) : bean.getReturnCount();
            }
            viewBinding.tvGoodsAmount.setText(CountUtil.countToStr(all));
        } else {
            // With no goods the bottom button bar is hidden.
            viewBinding.layoutBtn.setVisibility(View.GONE);
        }
    }

    private void processScan(String barcode, String origin) {
        //先匹配主条码
        boolean isFind = false;
        // A code equal to the main barcode of added goods (case ignored) is looked up again
        // through getGoods instead of being matched locally.
        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                isFind = true;
                break;
            }
        }
        if (isFind) {
            getGoods(barcode, origin);
        } else {
            scanNormalBarcode(barcode, origin);
        }
    }

    //按商品条码匹配已添加的商品
    private void scanNormalBarcode(String barcode, String origin) {
        TradeAfterGoodsDtoArrBean goods = null;
        for (TradeAfterGoodsDtoArrBean temp : goodsList) {
            // Any nonzero result from BarcodeUtil.match counts as a match; the first matching line
            // wins.
            if (BarcodeUtil.match(temp.getBarcode(), barcode) != 0) {
                goods = temp;
                break;
            }
        }
        if (goods == null) {
            getGoods(barcode, origin);
        } else {
            // Serial-only goods are never added by count: the scan leads to serial entry, through
            // a batch first for batch goods.
            if (isSnOnly && "1".equals(goods.getIsSn())) {
                if ("1".equals(goods.getIsBatch())) {
                    BatchBean batch = null;
                    for (BatchBean b : goods.getBatchInfoList()) {
                        if (!b.isLock()) {// 取第一个未锁定的批次
                            batch = b;
                            break;
                        }
                    }
                    if (batch != null) {
                        // 需要添加序列号
                        goToAddBatchSn(goods, batch);
                    } else {
                        // 需要先添加批次
                        goToChooseBatch(goods, 0);
                    }
                } else {
                    goToAddSnPage(goods);
                }
            } else {
                // 辅助条码转换比例
                TradeAfterGoodsDtoArrBean finalTempGoods = goods;
                // The count added is the assist barcode's conversion into the goods' unit, so one
                // scan can add more than one piece.
                CommonPresenter.getAssistBarcodeConvert(barcode, goods.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        addGoodsNo(finalTempGoods, BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalTempGoods.getUnit()));
                    }
                });

            }
        }
    }

    // 处理批次、序列号、单据的添加
    private void addGoodsNo(final TradeAfterGoodsDtoArrBean tempGoodsBean, final double count) {
        addGoodsNo(tempGoodsBean, count, null);
    }

    // 处理批次、序列号、单据的添加
    private void addGoodsNo(final TradeAfterGoodsDtoArrBean tempGoodsBean, final double count, final LabelBean linkOrderBean) {
        // Batch goods send the count to the first unlocked batch; if every batch is locked, the
        // user must choose a batch first.
        boolean isBatchGoods = "1".equals(tempGoodsBean.getIsBatch());
        BatchBean batchBean = null;
        if (isBatchGoods) {
            for (BatchBean b : tempGoodsBean.getBatchInfoList()) {
                if (!b.isLock()) {// 取第一个未锁定的批次
                    batchBean = b;
                    break;
                }
            }
            if (batchBean != null) {
                addBatchNo(tempGoodsBean, count, batchBean);
            } else {
                goToChooseBatch(tempGoodsBean, count);
            }
        } else {
            Util.playSuccess();
            if (linkOrderBean != null) {
                tempGoodsBean.getLabelList().add(linkOrderBean);
            } else {
                // A plain count add releases the serials chosen earlier for this line, so they can
                // be scanned again and the line no longer carries them.
                mUsedSNs.removeAll(tempGoodsBean.getChooseSnList());
                tempGoodsBean.getChooseSnList().clear();
            }
            tempGoodsBean.setReturnCount(tempGoodsBean.getReturnCount() + count);

            // The touched line is moved to the top so the latest scan is shown first.
            goodsList.remove(tempGoodsBean);
            goodsList.add(0, tempGoodsBean);
            mAdapter.setNewData(goodsList);
            viewBinding.recyclerview.scrollToPosition(0);

            //异步去获取是否能单位转换
            getItemAssistUnit(goodsList.get(0), null);
        }
    }

    // 添加批次
    private void goToChooseBatch(TradeAfterGoodsDtoArrBean goodsBean, double addCount) {
        // The goods and the pending count are kept before the batch page opens for a result with
        // request code 4.
        mChooseBatchBean = goodsBean;
        goodsBean.setTempBatchCount(addCount);
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", goodsBean.getSpecId())
                .withInt("isPeriodManage", goodsBean.getIsPeriodManage())
                .withString("shelfLife", goodsBean.getShelfLife())
                .withString("shelfLiftUnit", goodsBean.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)
                .navigation(getActivity(), 4);
    }

    private void addBatchNo(TradeAfterGoodsDtoArrBean tempGoodsBean, double count, BatchBean chooseBatch) {
        // The goods' return count is rebuilt as the sum of all its batches, not incremented:
        // batches at 2 and 3, adding 1 to the first, gives 3 + 3 = 6.
        chooseBatch.setChooseCount(chooseBatch.getChooseCount() + count);

        // 重算总数
        double newCount = 0;
        for (BatchBean bean : tempGoodsBean.getBatchInfoList()) {
            newCount += bean.getChooseCount();
        }
        // Serials of this batch are released and cleared because the batch is now counted by
        // quantity.
        mUsedSNs.removeAll(chooseBatch.getSnList());
        chooseBatch.getSnList().clear();
        tempGoodsBean.setReturnCount(newCount);

        goodsList.remove(tempGoodsBean);
        goodsList.add(0, tempGoodsBean);
        mAdapter.setNewData(goodsList);
        Util.playSuccess();
        //异步去获取是否能单位转换
        getItemAssistUnit(goodsList.get(0), chooseBatch);
    }

    /**
     * 返回监听，一旦有数据进行提示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is taken over so added goods are not dropped without a confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //退出
    private void back() {
        returnAll = 0;
        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
            // Whichever branch runs, this yields the running sum of return counts.
            returnAll = returnAll == 0 ? bean.getReturnCount() : returnAll + bean.getReturnCount();
        }
        // The prompt appears only when the total is nonzero; lines whose counts sum to 0 exit
        // without asking.
        if (returnAll == 0) {
            getActivity().finish();
        } else {
            DialogUtil.confirm(getActivity(), getString(R.string.common_cancle_return_purchase_prompt), view -> getActivity().finish());
        }
    }
}
