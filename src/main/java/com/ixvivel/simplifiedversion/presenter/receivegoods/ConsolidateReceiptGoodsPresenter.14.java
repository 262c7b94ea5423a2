package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the consolidated receipt screen; it takes scanner input and list load-more events.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private boolean toRefreshData;//是否需要刷新订单
    private String ownerId;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;//刷新数据后，用来和刷新后的订单数据进行对比
    /**
     * Lines removed because nothing is left to receive; each setOrderData adds to it.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;//key = skuId+isCertified,需要GSP认证管理（指定批次）的商品
    private boolean lastBarcodeIsSn = false;//上次扫码的是否是SN码
    private double amount;
    private ReceivePrintBean settingBean;//配置
    private boolean isExist;//是否已存在
    private StockInOrderBean orderBean;//订单对象
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;

    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * Prepares a loaded order for display: normalises lines and batches, drops empty lines,
     * applies a pending refresh, then fills totals and header fields.
     */
    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Lines with nothing left to receive still get the processing below. They are moved to
            // emptGoods after the loop, so the list is not changed while it is iterated.
            if (TextUtils.isEmpty(goods.getUninnerCount()) || NumberUtil.parseFloat(goods.getUninnerCount()) == 0) {
                emptyGoods.add(goods);
            }
            // Gives every line a key for matching on refresh.
            if (TextUtils.isEmpty(goods.getGoodsIdentifyId())) {
                goods.setGoodsIdentifyId(goods.getInDetailId());
            }
            // Scanned SNs are cleared whenever the order is loaded.
            goods.setSnList(null);
            ImageBean image = GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class);
            goods.setImg(image);

            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                List<ReceiveGoods.BatchInfoBean> items = new ArrayList<>();
                if ("1".equals(goods.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                        batchInfoBean.setBatchAmount("0");
                        batchInfoBean.setAppointBatch(true);
                        // The batch number is copied only when just appointed batches may be
                        // chosen; otherwise it stays as received.
                        if (settingBean.isChooseAppointedBatch()) {
                            batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                        }
                        if (items.size() == 0) {
                            items.add(batchInfoBean);
                        } else {
                            boolean isRepeat = false;
                            for (ReceiveGoods.BatchInfoBean batchInfo : items) {
                                // Batch numbers are compared ignoring case, with null read through
                                // StringUtil.val. The first occurrence is kept and later
                                // duplicates are dropped with their dates.
                                if (StringUtil.val(batchInfo.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                            if (!isRepeat) {
                                items.add(batchInfoBean);
                            }
                        }
                    }
                    goods.setBatchList(items);
                } else if ("1".equals(goods.getIsBatch())) {
                    if (goods.getBatchList() != null && goods.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                        if (settingBean.isChooseAppointedBatch()) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                                batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                batchInfoBean.setAppointBatch(true);
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                        }
                        gspBatchMap.put(goods.getSkuId() + goods.getIsCertified(), goods.getBatchList());
                    }
                } else {
                    // Non-batch goods drop any batch list they came with.
                    goods.setBatchList(null);
                }
            }
        }

        if (emptyGoods.size() > 0) {
            initOrderGoods.removeAll(emptyGoods);
            emptGoods.addAll(emptyGoods);
        }

        // Must run after zero-remaining lines are removed and before the totals, since it replaces
        // initOrderGoods with the refreshed old list.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCount = 0;
        double count = 0;
        // A blank remaining count is stored back as "0", so later parsing and display see a
        // number.
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (TextUtils.isEmpty(goods.getUninnerCount())) {
                goods.setUninnerCount("0");
            }
            uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
            count = DoubleUtil.doubleAdd(count, goods.getPickedCount());
        }
        // Shows the picked total against the remaining total, the same pair orderIsFinished sets
        // to 0/0.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(count), CountUtil.countToStr(uninnerCount)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.sv_receive_goods_in_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        initAdapter();
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        // Cleared only after the refresh and adapter setup, so a later load without the flag uses
        // the order as received.
        toRefreshData = false;

        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        String logisticNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {//订单存在则优先选择订单上的物流单号
            logisticNo = orderBean.getLogisticNo();
        } else {
            if (!CollectionUtil.isEmpty(initOrderGoods)) {//其次取第一个商品上的物流单号
                logisticNo = initOrderGoods.get(0).getLogisticNo();
            }
        }
        // The camera overlay is set only for a non-empty number; the field is still filled, blank
        // when there is none.
        if (!TextUtils.isEmpty(logisticNo)) {
            setCameraOsd(logisticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logisticNo));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
    }

    /**
     * 用刷新后的订单数据更新原商品列表
     */
    private void toRefreshData() {
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> items = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Lines are matched by skuId joined with goodsIdentifyId. This is why setOrderData
            // fills goodsIdentifyId from inDetailId when it is blank.
            items.put(goods.getSkuId() + goods.getGoodsIdentifyId(), goods);
        }

        for (StockInOrderBean.StockInDetailViewsBean goods : oldOrderGoods) {
            boolean isEmptyGoods = true;
            StockInOrderBean.StockInDetailViewsBean entity = items.get(goods.getSkuId() + goods.getGoodsIdentifyId());
            if (entity != null) {
                goods.setUninnerCount(entity.getUninnerCount());
                goods.setSkuBarcode(entity.getSkuBarcode());
                goods.setSkuAssBarcode(entity.getSkuAssBarcode());
                goods.setUnitAssistShow(entity.getUnitAssistShow());
                goods.setMainBarcode(entity.getMainBarcode());
                isEmptyGoods = false;
            }
            // A line missing from the refreshed order is kept at zero remaining only if something
            // was already picked on it. An unpicked one is dropped. Lines emptied on refresh count
            // as missing, because zero-remaining lines were removed before this ran.
            if (isEmptyGoods) {
                if (goods.getPickedCount() > 0) {
                    goods.setUninnerCount("0");
                    goods.setUnitAssistShow("0" + goods.getUnitName());
                } else {
                    emptyGoods.add(goods);
                }
            }
        }

        if (emptyGoods.size() > 0) {
            oldOrderGoods.removeAll(emptyGoods);
        }
        // The old list objects become the working list, so anything already picked or scanned on
        // them stays, and only counts and barcodes come from the refreshed order.
        initOrderGoods = oldOrderGoods;
    }

    private void orderIsFinished(DFResponse<?> response) {
        // With no earlier list, the shown list is left as it is; only the toast and the 0/0 total
        // change.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean bean : oldOrderGoods) {
                bean.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), response.getResult().getContextId(), response.getSubCode());

        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        String warehouseMessage = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        // Confirm continues with getSetting(true) and cancel closes the screen. The dialog is not
        // cancelable, so one of the two must be chosen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", warehouseMessage, view -> getSetting(true), view -> {
            getView().getActivity().finish();
        });
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * 根据配置显示收货信息
     *
     * @param showAll 是否显示全部已配置的信息项，否则只显示其中一项
     */
    private void initReceiptInformationSetting(boolean showAll) {
        // Nothing changes unless receipt information is on and at least one item is enabled;
        // otherwise the current visibility stays.
        if (settingBean.isInputReceiptInformation()) {
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse()) {
                getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
                if (showAll) {
                    if (settingBean.isInputLogisticNo()) {
                        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlLogsticNo().setVisibility(View.GONE);
                    }

                    if (settingBean.isInputLogisticsCompany()) {
                        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    }

                    if (settingBean.isInputRemarks()) {
                        getView().getLlRemarks().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlRemarks().setVisibility(View.GONE);
                    }

                    if (settingBean.isInputPostage()) {
                        getView().getLlPostage().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlPostage().setVisibility(View.GONE);
                    }

                    if (settingBean.isInWarehouse()) {
                        getView().getLlWarehouse().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlWarehouse().setVisibility(View.GONE);
                    }

                } else {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    getView().getLlRemarks().setVisibility(View.GONE);
                    getView().getLlPostage().setVisibility(View.GONE);
                    getView().getLlWarehouse().setVisibility(View.GONE);

                    // Shows one row, picked in this order: warehouse, logistic number, company,
                    // postage, remarks. Remarks is reached only when it is the sole enabled item,
                    // given the check above.
                    if (settingBean.isInWarehouse()) {
                        getView().getLlWarehouse().setVisibility(View.VISIBLE);
                    } else if (settingBean.isInputLogisticNo()) {
                        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                    } else if (settingBean.isInputLogisticsCompany()) {
                        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                    } else if (settingBean.isInputPostage()) {
                        getView().getLlPostage().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlRemarks().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void validSn(final String keyword, final boolean serialIsSearched) {
        // Checked locally first, so a repeated scan makes no network call.
        if (isSnRepeat(keyword)) {
            PrintUtil.toastMakeText(keyword + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> snList = new ArrayList<>();
        snList.add(keyword);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                // Only code 200 is handled; any other code just ends with the progress hidden.
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean csb = result.getData().get(0);
                        // Only a residual quantity of 0 or 3 lets the serial be received here; any
                        // other value is reported as an SN that already exists.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            // The first order line with the same skuId takes the SN; later lines
                            // with that skuId are not tried.
                            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                                if (good.getSkuId().equals(csb.getSkuId())) {
                                    goods = good;
                                    break;
                                }
                            }
                            if (goods != null) {
                                mGoods = goods;
                            } else {
                                // An SN with no skuId is not tied to an order item. For a searched
                                // serial, an amount of 0 fails and a nonzero amount goes to the
                                // position check. An unsearched serial is tried as a box number.
                                if (TextUtils.isEmpty(csb.getSkuId())) {
                                    if (serialIsSearched) {
                                        if (amount == 0) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                        } else {
                                            getVerifyPosition(keyword);
                                        }
                                    } else {
                                        verifyBoxNo(keyword, true);
                                    }
                                } else {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, response));
                                }
                                return;
                            }
                            // Set before the batch branches, so both flags also hold when the flow
                            // ends in the picker or in getGoodsDetail.
                            lastBarcodeIsSn = true;
                            isExist = true;
                            List<String> sn2List = new ArrayList<>();
                            if ("1".equals(mGoods.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                                    mBatchItem = null;
                                    // The SN goes to the first unlocked batch. A locked batch is
                                    // only reopened below, when an appointed batch has to be
                                    // picked.
                                    for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                                        if (!batchInfo.isLocked()) {
                                            mBatchItem = batchInfo;
                                            break;
                                        }
                                    }

                                    if (mBatchItem != null) {
                                        List<String> snList = new ArrayList<>();
                                        if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                            snList = new ArrayList<>();
                                        } else {
                                            snList = mBatchItem.getBatchSnList();
                                        }
                                        if (mBatchItem.getBatchSn2List() != null) {
                                            sn2List = mBatchItem.getBatchSn2List();
                                        }
                                        // dealSn takes an ArrayList, so the batch SN list must be
                                        // an ArrayList at runtime for this cast.
                                        dealSn((ArrayList<String>) snList, sn2List, csb);
                                    } else {
                                        // Every batch is locked here. If there is exactly one
                                        // appointed batch, it is unlocked and used. If there are
                                        // several, a picker opens and the SN is handled in its
                                        // callback. Otherwise the goods detail is loaded.
                                        if (settingBean.isChooseAppointedBatch()) {//如果只需要选择指定批次
                                            if (mGoods.getBatchList().get(0).isAppointBatch()) {
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    List<String> snList = new ArrayList<>();
                                                    if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                                        snList = new ArrayList<>();
                                                    } else {
                                                        snList = mBatchItem.getBatchSnList();
                                                    }
                                                    if (mBatchItem.getBatchSn2List() != null) {
                                                        sn2List = mBatchItem.getBatchSn2List();
                                                    }
                                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                                } else {
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                        mBatchItem.setLocked(false);
                                                        List<String> snList = new ArrayList<>();
                                                        // Unlike the other paths, the second SN list stays
                                                        // null here when the batch has none.
                                                        List<String> sn2List2 = null;
                                                        if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                                            snList = new ArrayList<>();
                                                        } else {
                                                            snList = mBatchItem.getBatchSnList();
                                                        }
                                                        if (mBatchItem.getBatchSn2List() != null) {
                                                            sn2List2 = mBatchItem.getBatchSn2List();
                                                        }
                                                        dealSn((ArrayList<String>) snList, sn2List2, csb);
                                                    });
                                                    return;
                                                }
                                            } else {
                                                getGoodsDetail(mGoods);
                                            }
                                        } else {
                                            getGoodsDetail(mGoods);
                                        }
                                    }
                                } else {
                                    getGoodsDetail(mGoods);
                                }
                            } else {
                                // Non-batch serial goods hold SNs as arrays, so they are copied
                                // into lists before dealSn.
                                List<String> snList = new ArrayList<>();
                                if (mGoods.getSnList() != null) {
                                    snList.addAll(Arrays.asList(mGoods.getSnList()));
                                }
                                if (mGoods.getSn2List() != null) {
                                    sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                }
                                dealSn((ArrayList<String>) snList, sn2List, csb);
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 判断SN码和S/N2是否重复
     */
    private boolean isSnRepeat(String sn) {
        // Only serial-managed lines are checked, across the whole order and ignoring case. SNs
        // held in batches count as well as those on the line itself.
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if ("1".equals(goods.getIsSerial())) {
                List<String> sn1 = new ArrayList<>();
                String[] sn2 = null;
                if (goods.getSnList() != null) {
                    sn1.addAll(Arrays.asList(goods.getSnList()));
                }
                if ("1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                sn1.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                sn2 = batchInfoBean.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2 = goods.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(sn1, sn) || StringUtil.containsIgnoreCase(sn2, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

}
