package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {

    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {

            if (o1.getGoodsSeq() > o2.getGoodsSeq()) {
                return 1;
            } else if (o1.getGoodsSeq() < o2.getGoodsSeq()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    private OutStoreCheckModel model;
    private String orderNo = null;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private int index;
    private PrintBean settingBean;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private OutStoreGoodsBean mOrder;
    private boolean isContainGift;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    private boolean pickCountAddByScan;
    private PrintTagManager printTagManager;
    private LinearLayout printLabel;

    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList; //自动完成隐藏的商品

    private String goodsNotCheckGoodTypes; //商品验货免验 商品类型
    private String notCheckType; //免验类型
    private GoodsNotCheckUtil goodsNotCheckUtil;

    private String vedioStartTime;
    /**
     * 有序列号商品不允许不验货直接出库
     */
    private boolean unExistSeriaUnCheckOut;
    /**
     * 出库业务模式
     */
    private String judgeSerialType;
    private boolean stockManagerClose;

    private boolean isContainSerizGoods;
    private List<String> serialList;
    private boolean allowSelectStorageUnit;

    /**
     * 验证序列号是否存在
     */
    private void verifySerialIsExist(List<SerizDetailBean> serizDetailBeans, String oldBarcode) {
        // Only the first lookup result is used. An empty or null result skips the goods search and
        // falls through to isBatchNo, so the scan is then treated as a batch number.
        if (!CollectionUtil.isEmpty(serizDetailBeans)) {
            SerizDetailBean serizDetailBean = serizDetailBeans.get(0);

            // With unExistSeriaUnCheckOut on and a mode containing "2", the serial must have
            // exactly 1 remaining; 0 or more than 1 blocks it. judgeSerialType must be non-null
            // whenever the flag is set.
            if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                return;
            }
            // A locked status of 1 forbids shipping this serial.
            if (serizDetailBean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", serizDetailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }

            // The first serial-managed line with the same SKU and a matching warehouse takes the
            // scan, and the method returns. A serial with an empty warehouse matches any
            // warehouse.
            for (int i = 0; i < mGoodsList.size(); i++) {
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);
                if (!"1".equals(temp.getIsSn())) {
                    continue;
                }
                if (StringUtil.val(temp.getSkuId()).equals(serizDetailBean.getSkuId())) {
                    if (mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId()) || TextUtils.isEmpty(serizDetailBean.getWarehouseId())) {

                        // Batch-managed lines are handed to the combined serial and batch check,
                        // so no counts change on this path.
                        if ("1".equals(temp.getIsBatch())) {
                            singleVerifySnAndBatch(serizDetailBean);
                            return;
                        }

                        List<String> tempSerialList = temp.getSerialList();
                        List<String> tempcurrentSerialList = temp.getCurrentSnList();

                        // The raw scan, the serial number and the second serial number are each
                        // compared ignoring case. Scanning either code of an item already taken is
                        // rejected.
                        boolean repetitionList = StringUtil.containsIgnoreCase(tempSerialList, oldBarcode)
                                || StringUtil.containsIgnoreCase(tempSerialList, serizDetailBean.getSerialNo())
                                || StringUtil.containsIgnoreCase(tempSerialList, serizDetailBean.getSerialNo2());

                        if (repetitionList) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_serial_exist));
                            return;
                        }
                        // A fully picked line accepts no more serials.
                        if (temp.getSellCount() == temp.getPickedCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                            return;
                        }

                        if (tempSerialList == null || tempSerialList.size() == 0) {
                            tempSerialList = new ArrayList<>();
                        }
                        if (tempcurrentSerialList == null || tempSerialList.size() == 0) {
                            tempcurrentSerialList = new ArrayList<>();
                        }
                        List<SerialAndSerial2Bean> serialBeans;
                        if (temp.getSnAndSn2List() == null) {
                            serialBeans = new ArrayList<>();
                        } else {
                            serialBeans = temp.getSnAndSn2List();
                        }

                        // The picked count is raised before it is copied, so the current count
                        // equals the new total: picked 2 becomes 3 and current becomes 3.
                        temp.setLastDeal(true);
                        temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                        tempSerialList.add(oldBarcode);
                        tempcurrentSerialList.add(oldBarcode);
                        serialBeans.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo()));
                        temp.setSerialList(tempSerialList);
                        temp.setSnAndSn2List(serialBeans);
                        temp.setCurrentPickedCount(temp.getPickedCount());
                        temp.setCurrentSnList(tempcurrentSerialList);
                        // index marks the line just changed so refreshData can point at it.
                        index = i;
                        temp.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    }
                }
            }
        }
        // Also reached when a serial was found but no line took it.
        isBatchNo(oldBarcode);
    }


    private void checkAndComfirm() {
        // Confirmation goes ahead only when the recalculation passes.
        if (!reCaculateData()) {
            return;
        }

        confirmOrder();
    }

    private void getOrderInfo(final String number) {
        getView().showProgress(true);
        // Every callback checks getView() for null, because the view may be gone before the reply
        // arrives.
        model.getOrderInfoBySupplementary(number, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                if (getView() == null) {
                    return;
                }
                // Flags are reset for each order so values from the previous order do not carry
                // over.
                isContainSerizGoods = false;
                isContainGift = false;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    stockManagerClose = false;
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);
                    if (response.getResult().getData().getGoodsList().isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.location__order_no_goods_data_promote), response.getResult().getContextId());
                    } else {
                        if (response.getResult().getData().getOrderInfoUpdateResponse() != null) {
                            AddrAndLogsticBean addrAndLogsticBean = response.getResult().getData().getOrderInfoUpdateResponse();
                            // When the address or logistics changed, the user is prompted, a fail
                            // sound plays, and the order is not loaded.
                            if (addrAndLogsticBean.isAddressAndLogisticUpdate() || addrAndLogsticBean.isLogisticUpdate()) {
                                showAddrOrLogsticUpdatePromote(addrAndLogsticBean, number, response);
                                Util.playFail();
                                return;
                            }
                        }
                        dealData(number, response);
                    }
                } else if (response.getCode() == 500) {
                    // A code of 500 opens an exception dialog; any other failure code only shows a
                    // toast.
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(response));
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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

    private void checkSerialNo(String result) {
        // Serials already scanned on a line are rejected locally before the network check runs.
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            if (!("1".equals(temp.getIsSn()) && temp.getSerialList() != null && isSnRepeat(temp, result))) {
                continue;
            }
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", result + Util.getString(R.string.common_add_sn_sn_scaned));
            return;
        }

        getView().showProgress(true);
        CommonPresenter.checkSerialNo(getView().getActivity(), result, mOrder.getOwnerId(), mOrder.getWarehouseId(), new CallBack<List<CheckSerialBean>>() {

            @Override
            public void onSuccess(List<CheckSerialBean> serialBeanList) {
                getView().showProgress(false);
                if (!CollectionUtil.isEmpty(serialBeanList)) {
                    List<OutStoreGoodsBean.GoodsListBean> tempDataBeans = new ArrayList<>();
                    CheckSerialBean bean = serialBeanList.get(0);

                    // Candidate lines are serial-managed, share the first result's SKU, have room
                    // for one more (picked + 1 <= sell), and have a batch that matches some
                    // result. A null batch counts as the same as an empty one, ignoring case.
                    for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                        if ("1".equals(temp.getIsSn()) && temp.getSkuId().equals(bean.getSkuId())) {
                            if (temp.getPickedCount() + 1 <= temp.getSellCount()) {
                                for (CheckSerialBean checkSerialBean : serialBeanList) {
                                    if (!StringUtil.val(temp.getBatchNo()).equalsIgnoreCase(StringUtil.val(checkSerialBean.getBatchNo()))) {
                                        continue;
                                    }
                                    tempDataBeans.add(temp);
                                    break;
                                }
                            }
                        }
                    }

                    if (!CollectionUtil.isEmpty(tempDataBeans)) {

                        // With one candidate the serial is applied directly; with several, the
                        // user picks the line.
                        if (tempDataBeans.size() == 1) {
                            addTraceSourceCode(tempDataBeans.get(0), result);
                        } else {
                            DialogUtil.showBatch(getView().getActivity(), tempDataBeans, (BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                                OutStoreGoodsBean.GoodsListBean temp = tempDataBeans.get(position);
                                addTraceSourceCode(temp, result);
                            });
                        }
                    } else {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    }

                } else {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                getView().showProgress(false);
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
            }
        });
    }

    /**
     * The scan is stored as the serial with no second serial, under the line's batch. Here the
     * current count is copied before the increment, so it keeps the old total: picked 2 gives
     * current 2, then picked 3.
     */
    private void addTraceSourceCode(OutStoreGoodsBean.GoodsListBean temp, String checkSerial) {
        List<String> tempSerialList;
        List<String> tempcurrentSerialList;
        List<SerialAndSerial2Bean> serialBeans;

        if (temp.getSerialList() != null) {
            tempSerialList = temp.getSerialList();
        } else {
            tempSerialList = new ArrayList<>();
        }
        if (temp.getCurrentSnList() != null) {
            tempcurrentSerialList = temp.getCurrentSnList();
        } else {
            tempcurrentSerialList = new ArrayList<>();
        }
        if (temp.getSnAndSn2List() != null) {
            serialBeans = temp.getSnAndSn2List();
        } else {
            serialBeans = new ArrayList<>();
        }

        tempSerialList.add(checkSerial);
        tempcurrentSerialList.add(checkSerial);
        serialBeans.add(new SerialAndSerial2Bean(checkSerial, null, temp.getBatchNo()));
        temp.setSerialList(tempSerialList);
        temp.setSnAndSn2List(serialBeans);
        temp.setCurrentPickedCount(temp.getPickedCount());
        temp.setCurrentSnList(tempcurrentSerialList);
        temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
        // indexOf finds the line because temp is the same object held in mGoodsList.
        index = mGoodsList.indexOf(temp);
        temp.setScanBarcoded(true);
        refreshData(true);
    }

    private void dealData(String number, DFResponse<OutStoreGoodsBean> response) {
        // The list is cleared first so goods hidden for a previous order are not removed from this
        // one.
        autoFinishHideGoodsList.clear();
        if (response.getResult().getData() == null) {
            return;
        }
        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId()); //用于视频配货
        mGoodsList = response.getResult().getData().getGoodsList();
        if (settingBean.isShowGoodsNumber()) {
            // 按商品序号排列
            Collections.sort(mGoodsList, new ComparatorSort());
        }
        // Batches cached on the order win. The master list is used only when the cached list is
        // null, not when it is empty.
        batchList = response.getResult().getData().getBatchInfoList(); //单据上缓存的
        if (batchList == null && response.getResult().getData().getBatchList() != null) {
            batchList = response.getResult().getData().getBatchList(); //总表里面的
        }
        batchListGoodsToGoods();

        orderNo = number;

        mOrder = response.getResult().getData();
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", mOrder.getOwnerId(), mOrder.getWarehouseId());
        setResponseData(response);

        if (!stockManagerClose) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode));
        }

        Util.playSuccess();

        setOrderTag(response.getResult().getData());

        getView().getButtonLayout().setVisibility(View.VISIBLE);
        verifyOrderSerialCheckEnable();
        // 出库判断是否含有赠品
        if (isContainGift) {
            giftGoodsDeal();
        } else {
            loadData();
        }

        // Labels print at this point only when printing is enabled and the trigger is "开始验货".
        if (settingBean.isPrintLabel() && settingBean.getPrintLabelOpp().equals("开始验货")) {
            printLabel();
        }
    }

    private void printLabel() {
        List<PrintBarCodeBean> goodsBeans = new ArrayList<>();
        // "打印全部" prints every line. Otherwise only lines whose outer SKU is set and differs from
        // the base form of the SKU barcode get printed. Counts come from the sell count.
        if (settingBean.getPrintLabelRules().equals("打印全部")) {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsListBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                bean.setBatchNo(goodsListBean.getBatchNo());
                bean.setGoodsNo(goodsListBean.getGoodsNo());
                bean.setSkuName(goodsListBean.getSkuName());
                goodsBeans.add(bean);
            }
        } else {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (!TextUtils.isEmpty(goodsListBean.getOuterSku()) && !goodsListBean.getOuterSku().equals(BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()))) {
                    PrintBarCodeBean bean = new PrintBarCodeBean();
                    bean.setSkuId(goodsListBean.getSkuId());
                    bean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                    bean.setBatchNo(goodsListBean.getBatchNo());
                    bean.setGoodsNo(goodsListBean.getGoodsNo());
                    bean.setSkuName(goodsListBean.getSkuName());
                    goodsBeans.add(bean);
                }
            }
        }
        if (!CollectionUtil.isEmpty(goodsBeans)) {
            printTagManager.receiptPrint(goodsBeans, null);
        }
    }

    private void loadData() {
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            // A null barcode becomes "" so later string handling sees no null.
            if (temp.getSkuBarcode() == null) {
                temp.setSkuBarcode("");
            }
            // Serials already on the order fill both the serial pair list and the plain code list.
            if (temp.getSnList() != null) {
                temp.setSnAndSn2List(temp.getSnList());
                temp.setSerialList(getSn2List(temp.getSnList(), false));
            }
            // The no-check rule skips serial-managed goods. Matched lines with a sell count above
            // 0 are marked fully picked, then collected.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && !"1".equals(temp.getIsSn())) {
                //验货免验判断，有序列号商品不进判断验货免验
                if (goodsNotCheckUtil.matchGoodsNotCheck(temp.getGoodsAttr(), temp.getIsGift(), notCheckType)) {
                    //增加已验货数量
                    if (temp.getSellCount() > 0) {
                        temp.setPickedCount(temp.getSellCount());
                    }
                    autoFinishHideGoodsList.add(temp);
                }
            }
        }
        if (autoFinishHideGoodsList.size() > 0) {
            // When every line matches, nothing is hidden. Otherwise matched lines are removed only
            // when notCheckType contains "2"; if not, they stay shown as already picked. Example:
            // 5 lines, 2 matched, type "2" gives 3 lines shown.
            if (autoFinishHideGoodsList.size() == mGoodsList.size()) {
                autoFinishHideGoodsList.clear();
            } else {
                //移除不验货的商品
                if (notCheckType.contains("2")) {
                    mGoodsList.removeAll(autoFinishHideGoodsList);
                } else {
                    autoFinishHideGoodsList.clear();
                }
            }
        }

        // Without storage unit selection the list is shown and totals recalculated at once. With
        // it, the distinct SKU ids are collected and goods info is fetched first.
        if (!allowSelectStorageUnit) {
            simpleAdapter.setNewData(mGoodsList);
            reCaculateData();
        } else {
            Set<String> skuIds = new HashSet<>(16);
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                skuIds.add(goodsListBean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(skuIds));
        }
    }

    private void assistUnitListConvert(String skuIds) {
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                Set<String> orderSkuIds = new HashSet<>();
                List<ErpSkuUnitInfo> list = response.getResult().getData();
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (ErpSkuUnitInfo unitInfo : list) {
                    orderSkuIds.add(unitInfo.getSkuId());
                }
                // Unit info is grouped by SKU id. A line whose SKU returned nothing passes a null
                // list to calcUnitShow.
                Map<String, List<ErpSkuUnitInfo>> erpSkuUnitInfoMap = new HashMap<>(orderSkuIds.size());
                for (String skuId : orderSkuIds) {
                    erpSkuUnitInfoMap.put(skuId, new ArrayList<>());
                }
                for (ErpSkuUnitInfo unitInfo : list) {
                    List<ErpSkuUnitInfo> unitInfoList = erpSkuUnitInfoMap.get(unitInfo.getSkuId());
                    if (unitInfoList != null) {
                        unitInfoList.add(unitInfo);
                    }
                }
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // BigDecimal.valueOf uses the double's string form, so 2.0 becomes 2.0 rather
                    // than a long binary expansion.
                    String unitAssistShow = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfoMap.get(goodsListBean.getSkuId()), BigDecimal.valueOf(goodsListBean.getSellCount()), goodsListBean.getUnit());
                    goodsListBean.setUnitAssistShow(unitAssistShow);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // loadData runs whenever the request completes, so the list loads even when the
                // unit request failed or returned nothing.
                loadData();
            }
        });
    }
}
